package app.tasks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler whose only action is to dismiss the AlertDialog it was built with.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
