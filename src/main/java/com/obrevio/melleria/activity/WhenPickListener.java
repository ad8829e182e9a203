package com.obrevio.melleria.activity;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.helper.DateTimeUtils;

import app.dialog.ChooseEventDialogFragment;
import app.dialog.ReminderTimeDialog;

/**
 * Takes the date picked for the "when" row of EditTask (requestCode 1 of its choice dialog). The
 * choice dialog is rebuilt as "no date" and the picked date, with the date row checked; the row
 * itself is refreshed when the choice dialog is confirmed (EditTask.onChoiceSelected).
 */
public final class WhenPickListener implements ReminderTimeDialog.TimeSetListener {
    public final int requestCode;
    public final EditTask task;
    public final ReminderState state;

    public WhenPickListener(int requestCode, EditTask task, ReminderState state) {
        this.requestCode = requestCode;
        this.task = task;
        this.state = state;
    }

    @Override
    public void onTimeSet(int dateOnly, long millis) {
        ChooseEventDialogFragment dialog = task.pickerDialog;
        if (dialog == null) {
            return;
        }
        // dateOnly 1 is an all-day date, kept in UTC.
        task.whenMode = dateOnly;
        task.whenStartMillis = millis;
        state.allDay = dateOnly == 1;
        state.timeMillis = millis;
        task.whenOptions.clear();
        task.whenOptions.add(task.getResources().getString(R.string.nodate));
        task.whenOptions.add(DateTimeUtils.formatWhen(task, dateOnly, millis, task.timeZone));
        AbsListView list = dialog.choiceList;
        if (list != null) {
            list.setItemChecked(1, true);
            dialog.checked = 1;
        }
        ArrayAdapter adapter = dialog.adapter;
        if (adapter != null) {
            dialog.items = task.whenOptions;
            adapter.notifyDataSetChanged();
        }
    }
}
