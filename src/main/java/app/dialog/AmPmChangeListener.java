package app.dialog;

import android.widget.NumberPicker;

/**
 * AM/PM wheel of the 12-hour time picker: index 0 is AM and 1 is PM. initialized tells
 * HourChangeListener which half of the day the hour wheel stands for, and pickedHour moves into
 * that half.
 */
public final class AmPmChangeListener implements NumberPicker.OnValueChangeListener {
    public final ReminderTimeDialog eventEdit;

    public AmPmChangeListener(ReminderTimeDialog eventEdit) {
        this.eventEdit = eventEdit;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        if (newVal == 0) {
            eventEdit.initialized = true;
            if (eventEdit.pickedHour >= 12) {
                eventEdit.pickedHour -= 12;
            }
        } else {
            eventEdit.initialized = false;
            if (eventEdit.pickedHour < 12) {
                eventEdit.pickedHour += 12;
            }
        }
    }
}
