/*
 * Year-wheel change listener for ExportFragment's date dialog; it only prints a fixed line to
 * standard output.
 */
package app.ui2;

import android.widget.NumberPicker;

public final class DebugValueChangeListener implements NumberPicker.OnValueChangeListener {
    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldval, int newval) {
       System.out.println("asdasdsaddd");
    }
}
