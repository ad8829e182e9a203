/*
 * Dismisses the AlertDialog given to its constructor on each click; it is attached to the
 * create-account failure dialog's OK button.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

public final class CreateFailedDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CreateFailedDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
