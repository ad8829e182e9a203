/*
 * Dismisses the AlertDialog passed to its constructor on each click; it is attached to the OK
 * button of the type 0 notice.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

public final class DeleteCircleDialogListener implements View.OnClickListener {
    public final AlertDialog dialog1;

    public DeleteCircleDialogListener(AlertDialog dialog1) {
        this.dialog1 = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog1.dismiss();
    }
}
