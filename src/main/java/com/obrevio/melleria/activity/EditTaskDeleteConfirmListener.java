/*
 * Runs when OK is pressed in the delete-task dialog. It marks the task being edited as deleted,
 * stamps the update time and saves it under the current user's id and name. It then loads the task
 * linked by tpLocalFK to decide whether the item came from shopping and whether a notice is
 * needed. When one is needed and the task has assignee emails, a background SyncWithUserRunnable
 * sends it. Finally it flags MyApplication for refresh and closes the EditTask screen.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

/**
 * OnClick listener for delete dialog confirmation
 */
public final class EditTaskDeleteConfirmListener implements View.OnClickListener {
    /**
     * All task state is reached through this listener's editTask.
     */
    public final EditTaskToolbarMenuListener toolbarMenuListener;
    public final AlertDialog dialog;

    public EditTaskDeleteConfirmListener(EditTaskToolbarMenuListener mToolbarMenuListener,
                                 AlertDialog mDialog) {
        this.toolbarMenuListener = mToolbarMenuListener;
        this.dialog = mDialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the save and the lookup, so it is already gone when the
        // activity finishes.
        dialog.dismiss();
        toolbarMenuListener.editTask.editingTask.setDelete(true);
        toolbarMenuListener.editTask.editingTask.setLastUpdateTime(System.currentTimeMillis());
        toolbarMenuListener.editTask.dataAccess.updateTaskWithSharing(toolbarMenuListener.editTask.editingTask,
                toolbarMenuListener.editTask.currentUser.getUserID(), toolbarMenuListener.editTask.currentUser.getUserName());

        // Looks up the linked task in the same circle; a null result means no shopping flag is set
        // and a notice may be sent.
        TaskDao tempT = toolbarMenuListener.editTask.dataAccess.findTaskByLocalPk(
                toolbarMenuListener.editTask.circleID, toolbarMenuListener.editTask.editingTask.getTpLocalFK());
        boolean added = false;

        if (tempT != null) {
            // A linked task with status 10 marks the deleted task as a shopping item, which
            // changes the notice text below.
            if (tempT.getTpStatus() == 10) {
                toolbarMenuListener.editTask.editingTask.setFromshopping(true);
            }
            // The null check comes first because equals is called on the field's value; a value of
            // "1" suppresses the notice.
            if (tempT.getDataSpareField2() != null && tempT.getDataSpareField2().equals("1")) {
                added = true;
            }
        }
        if (!added) {
            String ntip;
            if (toolbarMenuListener.editTask.editingTask.isFromshopping()) {
                ntip = "Shopping item deleted";
            } else {
                ntip = "Task deleted";
            }
            EditTask editTask = toolbarMenuListener.editTask;
            TaskDao task = editTask.editingTask;
            // A null or empty assignee list sends nothing. Emails are split on single spaces, so
            // "a@x b@y" gives two recipients.
            if (task.getTpAssignToEmails() != null && !task.getTpAssignToEmails().equals("")) {
                String[] emails = task.getTpAssignToEmails().split(" ");
                new Thread(new SyncWithUserRunnable(editTask, ntip, task, emails)).start();
            }
        }
        // Set before finish so other screens see the pending refresh.
        MyApplication.needupdate = true;

        toolbarMenuListener.editTask.finish();
    }
}
