/*
 * Number picker listener that stores the newly picked value as the activity's dayOfWeek and then
 * has the activity rebuild its repeat summary from it.
 */
package com.obrevio.melleria.activity;

import android.widget.NumberPicker;

public final class CustomRepeatEndPickerListener implements NumberPicker.OnValueChangeListener {
    public final CustomRepeatActivity activity;

    public CustomRepeatEndPickerListener(CustomRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.dayOfWeek = newVal;
        activity.updateRepeatSummary();
    }
}
