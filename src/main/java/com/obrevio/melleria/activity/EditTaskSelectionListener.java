package com.obrevio.melleria.activity;

import android.widget.AbsListView;

import app.dialog.ChooseEventDialogFragment;
import app.dialog.ReminderTimeDialog;

public final class EditTaskSelectionListener implements ReminderTimeDialog.TimeSetListener, ReminderTimeDialog.DeleteListener {
    public final EditTask task;
    
    public EditTaskSelectionListener(EditTask task) {
        this.task = task;
    }
    
    @Override
    public final void onTimeSet(int type, long selectedTime) {
        // The dialog type is ignored, and only the chosen time is applied.
        task.addRemindFromMillis(selectedTime);
    }
    
    @Override
    public final void onDelete() {
        EditTask tk = task;
        // Outside hasWhen 1, the choice dialog goes back to row 0. The list check and
        // `checked` are kept in step, and nothing happens if the dialog or list is null.
        if (tk.hasWhen != 1) {
            ChooseEventDialogFragment dialog = tk.pickerDialog;
            if (dialog != null) {
                final AbsListView list = dialog.choiceList;
                if (list != null) {
                    list.setItemChecked(0, true);
                    dialog.checked = 0;
                }
            }
        }
    }
}
