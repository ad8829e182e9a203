/*
 * Keeps a time dialog's 12-hour state in step with its AM/PM picker. Each value change sets
 * owner's amSelected from the new index, shifts owner's 24-hour hour by twelve and rewrites
 * owner's time label.
 */
package app.dialog;

import android.widget.NumberPicker;

import com.obrevio.melleria.helper.DateTimeUtils;

public final class AmPmPickerListener implements android.widget.NumberPicker.OnValueChangeListener {
    public final CustomNotificationDialog owner;

    public AmPmPickerListener(CustomNotificationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int itemNumber, int itemIndex) {
        // Index 1 means PM, and any other index means AM.
        if (itemIndex == 1) {
            owner.amSelected = false;
        } else {
            owner.amSelected = true;
        }

        // The hour shifts on every callback. For example, hour 21 becomes 9 when AM is chosen and
        // returns to 21 when PM is chosen again.
        if (owner.amSelected) {
            owner.hour -= 12;
        } else {
            owner.hour += 12;
        }

        final String timeText = DateTimeUtils.formatTime(owner.hour, owner.minute);
        owner.timeText.setText(timeText);
    }
}
