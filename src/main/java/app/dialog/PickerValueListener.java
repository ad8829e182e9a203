/*
 * Reacts to the unit picker in a CustomNotificationDialog. It stores the new type, lets the host
 * recompute its maximum, clamps the amount, rebuilds the amount picker's labels and range, and
 * refreshes the host's label.
 */
package app.dialog;

import android.widget.NumberPicker;

import app.ui.StringUtils;

/**
 * 选择部分
 */
public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final CustomNotificationDialog host;

    public PickerValueListener(CustomNotificationDialog host) {
        this.host = host;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // The previous maximum is saved before it is recomputed, so the code can tell whether the
        // range grows or shrinks.
        int maxValue = host.maxValue;
        host.type = newValue;
        host.computeMaxValue();

        // An amount at or above the new maximum is pulled down to it. For example, 25 with a new
        // maximum of 12 becomes 12.
        if (host.amount >= host.maxValue) {
            host.amount = host.maxValue;
        }
        // One label per value from 0 to the maximum, so 12 gives 13 entries.
        String[] data = new String[host.maxValue + 1];
        for (int i = 0; i < host.maxValue + 1; i++) {
            data[i] = StringUtils.toDisplayString(i, "");
        }
        host.dayTimesPicker.setValue(host.amount);

        // NumberPicker rejects a label array shorter than its current range. When the range grows,
        // the longer array is set first. When it shrinks, the smaller maximum is set first: going
        // from 30 to 12, the 13 labels would not cover the old 31-value range.
        if (host.maxValue > maxValue) {
            host.dayTimesPicker.setDisplayedValues(data);
            host.dayTimesPicker.setMinValue(0);
            host.dayTimesPicker.setMaxValue(host.maxValue);
        } else {
            host.dayTimesPicker.setMinValue(0);
            host.dayTimesPicker.setMaxValue(host.maxValue);
            host.dayTimesPicker.setDisplayedValues(data);
        }
        host.updateLabel(host.amount, host.type);

    }
}
