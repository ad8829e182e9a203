/*
 * Closes its dialog when clicked, for buttons whose listener was replaced and so no longer dismiss
 * automatically.
 */
package app.tasks;

import android.app.AlertDialog;
import android.view.View;

/**
 * 仅仅处理取消或关闭对话框的简单任务。
 */
public final class DismissOnClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissOnClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
