/*
 * Closes the wrapped alert dialog when the view is clicked; a null dialog turns the click into a
 * no-op.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class OkDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public OkDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
