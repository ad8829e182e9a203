/*
 * Connects a time-picker dialog to a subtask editor. A picked time goes to applyDueTime and the
 * all-day flag is ignored. A delete checks the first due option again, unless dueState is 1.
 */
package com.obrevio.melleria.activity;

import android.widget.AbsListView;

import dialog.DateChoiceDialog;
import app.dialog.ReminderTimeDialog;

public final class EditSubTaskPickerListener implements ReminderTimeDialog.TimeSetListener, ReminderTimeDialog.DeleteListener {
    public final EditSubTask task;
    public EditSubTaskPickerListener(EditSubTask task) {
        this.task = task;
    }
    @Override
    public void onTimeSet(int dateOnly, long millis) {
        task.applyDueTime(millis);
    }
    @Override
    public void onDelete() {
        if (task.dueState != 1) {
            DateChoiceDialog dialog = task.dueDialog;
            // A null dialog or a null list view skips the recheck without error.
            if (dialog != null) {
                AbsListView list = dialog.listView;
                if (list != null) {
                    list.setItemChecked(0, true);
                    dialog.checkedPosition = 0;
                }
            }
        }
    }
}
