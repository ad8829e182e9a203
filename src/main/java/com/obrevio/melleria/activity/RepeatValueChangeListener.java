/*
 * Forwards picker changes to CustomRepeatActivity. The new value becomes repeatType, and then the
 * activity updates view visibility, the frequency text and the repeat summary, in that order.
 */
package com.obrevio.melleria.activity;

import android.widget.NumberPicker;

public final class RepeatValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final CustomRepeatActivity activity;

    public RepeatValueChangeListener(CustomRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only the new value is used; the picker and the old value are ignored.
        activity.repeatType = newVal;
        activity.updateViewVisibility();
        activity.updateFrequencyText();
        activity.updateRepeatSummary();
    }
}
