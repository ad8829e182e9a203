/*
 * Handles OK on a TaskSortDialog: closes its alert dialog if present, then calls the listener's
 * onSubmit. The fragment's own onDismiss also calls onSubmit when that dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import listeners.NewTaskSubmitListener;

public final class SortDialogDismissListener implements View.OnClickListener {
    public final TaskSortDialog owner;

    public SortDialogDismissListener(TaskSortDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TaskSortDialog dialog = this.owner;
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
        NewTaskSubmitListener listener = dialog.listener;
        if (listener != null) {
            listener.onSubmit();
        }
    }
}
