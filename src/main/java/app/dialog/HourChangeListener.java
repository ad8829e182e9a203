/*
 * Turns the hour wheel's index into a 24-hour value in the dialog's shared pickedHour. In 24-hour
 * mode the index is the hour itself.
 */
package app.dialog;

import android.widget.NumberPicker;

public final class HourChangeListener implements NumberPicker.OnValueChangeListener {
    public final ReminderTimeDialog eventEdit;

    public HourChangeListener(ReminderTimeDialog eventEdit) {
        this.eventEdit = eventEdit;
    }

    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

        if (this.eventEdit.is24Hour) {
            this.eventEdit.pickedHour = newVal;
        } else {
            // 12小时制：按上午/下午把滚轮索引换算为24小时制的小时
            if (newVal == 11) {
                // initialized is true on the AM side, as TimeButtonListener sets it for hours
                // below 12. Index 11 shows 12 and gives 0 for AM or 12 for PM. Index 2 shows 03
                // and gives 3 or 15.
                if (this.eventEdit.initialized) {
                    this.eventEdit.pickedHour = 0;
                } else {
                    this.eventEdit.pickedHour = 12;
                }
            } else {
                if (this.eventEdit.initialized) {
                    this.eventEdit.pickedHour = newVal + 1;
                } else {
                    this.eventEdit.pickedHour = newVal + 13;
                }
            }

        }
    }
}
