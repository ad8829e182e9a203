/*
 * Click listener that dismisses the AlertDialog given at construction, so any view it is set on
 * closes that dialog when tapped.
 */
package app.sync;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final AlertDialog dialog;


    public DismissDialogListener(AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
