package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;

import util.DialogHelper;

/**
 * Handle menu clicks (delete or save)
 */
public final class EditTaskToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    /**
     * Handles the delete and save items of the task editor toolbar.
     */
    public final EditTask editTask;

    public EditTaskToolbarMenuListener(EditTask mEditTask) {
        this.editTask = mEditTask;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.delete_iv) {
            AlertDialog.Builder alert = new AlertDialog.Builder(editTask);
            AlertDialog.Builder messageBuilder = alert.setMessage(R.string.deletetasktap).setPositiveButton(R.string.dialogok, null);
            // AlertDialog.getButton returns null until the dialog is created, so the dialog
            // returned here must already be shown.
            AlertDialog dialog = DialogHelper.createAlertDialog(messageBuilder, R.string.dialogcancel, null, alert);
            // This prevents the dismissal of the dialog box when the user presses OK
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new EditTaskDeleteConfirmListener(EditTaskToolbarMenuListener.this, dialog));
        } else if (i == R.id.save_rl) {
            // valid until date
            boolean subPriorityIsInvalid;
            // The until date is checked only for a dated task that is not a shopping item.
            subPriorityIsInvalid = (editTask.hasWhen == 1 && !editTask.isShopping && EditTask.isRepeatEndAfterStart(editTask));

            // The empty title is checked before the until date, so only one toast shows.
            if (DialogHelper.isEmptyText(editTask.titleEditText, "")) {
                Toast.makeText(editTask, R.string.notasktitletip, Toast.LENGTH_SHORT).show();
            } else if (subPriorityIsInvalid) {
                Toast.makeText(editTask, R.string.untillesswhen, Toast.LENGTH_SHORT).show();
            } else {
                EditTask.saveTask(editTask);
                MyApplication.needupdate = true;
                editTask.finish();
            }
        }
        // Returns true for every item, so the click always counts as handled.
        return true;
    }
}
