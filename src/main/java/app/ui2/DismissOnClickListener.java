/*
 * Holds one AlertDialog and closes it on any click; ExportFragment's year-and-month dialog wires
 * it to its cancel button.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

/** Click listener that dismisses the given dialog. */
public final class DismissOnClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DismissOnClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
