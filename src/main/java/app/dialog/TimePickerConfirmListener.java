/*
 * Confirms a reminder time: closes the picker dialog, writes the owner's picked hour and the
 * picker's minute into its start calendar, refreshes the time text, and shows the delete control
 * when the reminder setting's position is 1. A picker value of 3, for example, sets minute 15.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.view.MyNumberPicker;

import java.util.Calendar;

public final class TimePickerConfirmListener
        implements View.OnClickListener {
    public final ReminderTimeDialog owner;
    public final AlertDialog dialog ;
    public final MyNumberPicker picker;

    public TimePickerConfirmListener(ReminderTimeDialog owner, AlertDialog alertDialog, MyNumberPicker picker) {
        this.owner = owner ;
        dialog = alertDialog ;
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.startCalendar.set(Calendar.HOUR_OF_DAY, owner.pickedHour);
        // the picker counts minutes in steps of five
        owner.startCalendar.set(Calendar.MINUTE,  picker.getValue() * 5);
        owner.updateTimeText();
        if ((owner.reminderSetting != null) && (owner.reminderSetting.position == 1))
            owner.deleteLayout.setVisibility(View.VISIBLE);
    }
}
