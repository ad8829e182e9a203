/*
 * Value-change listener that ignores every change; TimeButtonListener passes the minute picker
 * itself to the confirm listener instead.
 */
package app.dialog;

import android.widget.NumberPicker;

/**
 * 分钟选择器值变化监听器，空实现，不做任何操作
 */
public final class NoOpValueListener implements NumberPicker.OnValueChangeListener {
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // No operation
    }
}
