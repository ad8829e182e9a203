package com.obrevio.melleria.activity;

import android.widget.TextView;

import com.obrevio.melleria.helper.DateTimeUtils;

import app.dialog.ReminderTimeDialog;

public final class TimePickListener implements ReminderTimeDialog.TimeSetListener {
    public final EditTask editTask;
    public final TextView dateView;

    public TimePickListener(EditTask task, TextView date) {
        editTask = task;
        dateView = date;
    }

    /**
     * The formatted text uses editTask's time zone. The raw value is kept as the view's tag
     * alongside it.
     */
    @Override
    public void onTimeSet(int type, long value) {
        String formatedDate = DateTimeUtils.formatRemindTime(editTask, value, editTask.timeZone);
        dateView.setText(formatedDate);
        dateView.setTag(value);
    }
}
