/*
 * Copies the day tapped in a calendar view into the reminder dialog's shared state. The display
 * calendar and the start calendar both get the year, month and day, and the day is also kept in
 * dayOfMonth.
 */
package app.dialog;

import android.widget.CalendarView;

import androidx.annotation.NonNull;

import java.util.Calendar;

public final class DateChangeListener implements CalendarView.OnDateChangeListener {
    public final ReminderTimeDialog eventEdit;

    public DateChangeListener(ReminderTimeDialog eventEdit) {
        this.eventEdit = eventEdit;
    }

    public final void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int day) {
        this.eventEdit.displayCalendar.set(Calendar.YEAR, year);
        // CalendarView reports the month zero-based, the same as Calendar.MONTH, so it is stored
        // without any offset.
        this.eventEdit.displayCalendar.set(Calendar.MONTH, month);
        this.eventEdit.displayCalendar.set(Calendar.DAY_OF_MONTH, day);
        this.eventEdit.dayOfMonth = day;
        this.eventEdit.startCalendar.set(Calendar.YEAR, year);
        this.eventEdit.startCalendar.set(Calendar.MONTH, month);
        this.eventEdit.startCalendar.set(Calendar.DAY_OF_MONTH, day);
    }
}
