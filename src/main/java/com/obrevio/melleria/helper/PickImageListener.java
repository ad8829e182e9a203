/*
 * Closes the dialog, then asks the system to pick any image with request code 100, so the result
 * comes back to result.activity under that code. An exception from starting the picker is ignored.
 */
package com.obrevio.melleria.helper;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class PickImageListener implements View.OnClickListener {
    public final PhotoHelper result;
    public final AlertDialog dialog;

    public PickImageListener(PhotoHelper result, AlertDialog dialog) {
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();

        try {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            result.activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
        }
    }
}
