package com.obrevio.melleria.activity;

import android.widget.TextView;

import com.obrevio.melleria.helper.DateTimeUtils;

import dialogs.TimePickerDialog2;

public final class TimePickListener implements TimePickerDialog2.TimeSetListener {
    public final EditTask editTask;
    public final TextView dateView;

    public TimePickListener(EditTask task, TextView date) {
        editTask = task;
        dateView = date;
    }

    /**
     * The formatted text uses editTask's time format. The raw value is kept as the view's tag
     * alongside it.
     */
    @Override
    public void onValuePicked(int type, long value) {
        String formatedDate = DateTimeUtils.formatDateTime(editTask, value, editTask.timeFormat);
        dateView.setText(formatedDate);
        dateView.setTag(value);
    }
}
