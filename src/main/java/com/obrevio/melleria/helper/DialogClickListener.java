/*
 * Dialog button handler that passes its stored activity, position and callback to
 * PermissionHelper.checkAndRequestPermission whenever the dialog is clicked.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int position;
    public final PermissionHelper.PermissionCallback callback;

    public DialogClickListener(Activity activity, int position, PermissionHelper.PermissionCallback callback) {
        this.activity = activity;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the pressed button are ignored, so every button wired to this listener
        // runs the same check.
        PermissionHelper.checkAndRequestPermission(activity, position, callback);
    }
}
