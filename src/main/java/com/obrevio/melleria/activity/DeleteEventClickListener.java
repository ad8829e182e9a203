/*
 * Deletes the subtask at a given position of EditTask's visible list once the confirm button is
 * clicked. It also marks the children as changed and refreshes the list.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

public final class DeleteEventClickListener implements View.OnClickListener {

    public final EditTaskListener outer;
    public final AlertDialog dialog;
    public final int position;

    public DeleteEventClickListener(final EditTaskListener outer,
                                    final AlertDialog dialog,
                                    final int position) {
        this.outer = outer;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        outer.editTask.childChanged = true;
        dialog.dismiss();
        // The position indexes visibleSubTasks, but the match in subTasks is made by comparing
        // local primary keys with equals.
        final TaskDao t = outer.editTask.visibleSubTasks.get(position);
        for (int a = 0; a < outer.editTask.subTasks.size(); a++) {
            if (outer.editTask.subTasks.get(a).getTpLocalPK().equals(t.getTpLocalPK())) {
                // A subtask flagged as new is removed outright; an existing one stays in subTasks,
                // flagged as deleted and edited.
                if (t.isIsnew()) {
                    outer.editTask.subTasks.remove(t);
                } else {
                    t.setDelete(true);
                    t.setIsedit(true);
                    outer.editTask.subTasks.set(a, t);
                }
                break;
            }
        }

        outer.editTask.refreshSubTaskList();
    }

}
