/*
 * Month-wheel listener for ExportFragment's date dialog that ignores each change; values are read
 * only on confirm.
 */
package app.ui2;

import android.widget.NumberPicker;

public final class NoOpValueChangeListener implements NumberPicker.OnValueChangeListener {
    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldval, int newval) {
        // Intentionally empty
    }
}
