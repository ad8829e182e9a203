package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * TRY AGAIN of the denied-permissions dialog: asks again, in one batch (request code 100), for
 * every permission of ALL_PERMISSIONS not yet granted. With none left the callback gets 100.
 */
public final class RetryPermissionsListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final PermissionHelper.PermissionCallback callback;

    public RetryPermissionsListener(Activity activity, PermissionHelper.PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PermissionHelper.ALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(100);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 100);
        }
    }
}
