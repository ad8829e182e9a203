/*
 * Decides how the task editor closes. A save-or-discard dialog appears only when an existing task
 * is being edited and something differs from the stored task. Otherwise the editor finishes at
 * once.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

import util.DialogHelper;

public final class DiscardEditingClickListener implements View.OnClickListener {
    public final EditTask editTask;

    public DiscardEditingClickListener(EditTask task) {
        editTask = task;
    }

    @Override
    public void onClick(View v) {
        boolean promptUser = false;
        // Any other isNewOrUpdate value, or a null editingTask, skips the comparison and finishes
        // directly.
        if (editTask.isNewOrUpdate == 1 && editTask.editingTask != null) {
            promptUser = true;
            if (editTask.editingTask.getTpTitle().equals(editTask.titleEditText.getText().toString())
                    && editTask.editingTask.getTpStatus() == editTask.completeStatus
                    && editTask.editingTask.getTpNewPriority() == editTask.priority) {
                boolean sameAssignees;
                if (editTask.editingTask.getTpAssignToEmails() != null && !editTask.editingTask.getTpAssignToEmails().equals("")) {
                    if (editTask.assignEmails != null && !editTask.assignEmails.equals("")) {
                        // formatEmails rewrites assignEmails in place, so the editor keeps the
                        // formatted value even if no dialog follows.
                        editTask.assignEmails = DateTimeUtils.formatEmails(editTask.assignEmails);
                    }
                    sameAssignees = editTask.editingTask.getTpAssignToEmails().equals(editTask.assignEmails);
                } else {
                    // With no stored assignees, the current ones match only when null or empty;
                    // for example, stored "" and current null match.
                    sameAssignees = editTask.assignEmails == null || editTask.assignEmails.equals("");
                }
                // To count as unchanged, the parent's local PK must also equal the task's local
                // FK, and childChanged must be false. Any difference leads to the prompt.
                promptUser = !(sameAssignees
                        && editTask.parentTask.getTpLocalPK().equals(editTask.editingTask.getTpLocalFK()) && !editTask.childChanged);
            }
        }
        if (promptUser) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(editTask);
            AlertDialog alertDialog = DialogHelper.showWithNegativeButton(dialog.setTitle(R.string.Title_DiscardEditing).setMessage(R.string.Message_DiscardEditing).setPositiveButton(R.string.save, null), R.string.Title_Discard, null, dialog);
            // Listeners are set on the returned dialog's buttons, replacing the null ones given to
            // the builder. Each listener dismisses the dialog before doing anything else.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                alertDialog.dismiss();
                // The until-date check applies only to dated (hasWhen 1) tasks that are not shopping.
                boolean untilTooEarly = editTask.hasWhen == 1 && !editTask.isShopping ? EditTask.isRepeatEndAfterStart(editTask) : false;
                // An empty title or a true until check shows a toast but leaves the editor open,
                // because finish is not called on that path.
                if (DialogHelper.textEquals(editTask.titleEditText, "")) {
                    Toast.makeText(editTask, R.string.notasktitletip, Toast.LENGTH_SHORT).show();
                } else if (untilTooEarly) {
                    Toast.makeText(editTask, R.string.untillesswhen, Toast.LENGTH_SHORT).show();
                } else {
                    EditTask.saveTask(editTask);
                    // needupdate is raised only on a successful save.
                    MyApplication.needupdate = true;
                    editTask.finish();
                }
            });
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> {
                alertDialog.dismiss();
                editTask.finish();
            });
        } else {
            editTask.finish();
        }
    }
}
