package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.view.MyNumberPicker;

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
    public void onClick(View paramView) {
        dialog.dismiss();
        owner.startCalendar.set(11, owner.pickedHour);
        // the picker counts minutes in steps of five
        owner.startCalendar.set(12,  picker.getValue() * 5);
        owner.updateTimeText();
        if ((owner.reminderSetting != null) && (owner.reminderSetting.position == 1))
            owner.deleteLayout.setVisibility(View.VISIBLE);
    }
}
