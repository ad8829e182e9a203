/*
 * Receives the TimePickerDialog result for the ReminderTimeDialog reached through owner.eventEdit.
 * It writes the hour and minute into its startCalendar, refreshes the time label, and shows the
 * delete row when the reminder setting's position is 1.
 */
package app.dialog;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import com.obrevio.melleria.dao.ReminderState;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TimeButtonListener owner;

    public TimeSetListener(TimeButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        final ReminderTimeDialog eventEdit = owner.eventEdit;
        // The hour arrives in the 0 to 23 range and goes into HOUR_OF_DAY; the date fields are
        // left unchanged. ConfirmClickListener2 later reads these hour and minute values.
        eventEdit.startCalendar.set(Calendar.HOUR_OF_DAY, hour);
        eventEdit.startCalendar.set(Calendar.MINUTE, minute);
        eventEdit.updateTimeText();

        ReminderState selection = owner.eventEdit.reminderSetting;
        // With no reminder setting, or any position other than 1, the delete row keeps its current
        // visibility.
        if (selection != null) {
            if (selection.position == 1) {
                owner.eventEdit.deleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
