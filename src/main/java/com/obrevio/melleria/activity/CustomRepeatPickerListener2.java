/*
 * Number picker listener that stores the newly picked value as the activity's weekOfMonth and then
 * has the activity rebuild its repeat summary from it.
 */
package com.obrevio.melleria.activity;

import android.widget.NumberPicker;

public final class CustomRepeatPickerListener2 implements NumberPicker.OnValueChangeListener {
    public final CustomRepeatActivity activity;

    public CustomRepeatPickerListener2(CustomRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.weekOfMonth = newVal;
        activity.updateRepeatSummary();
    }
}
