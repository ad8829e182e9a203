/*
 * Dialog button handler that requests a whole list of permissions in one call under request code
 * 100, the batch code handled by the first branch of PermissionHelper.onRequestPermissionsResult.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    /**
     * A raw list; every element must be a String, or the toArray call into String[] throws
     * ArrayStoreException.
     */
    public final List permissions;

    public PermissionRequestListener(Activity activity, ArrayList permissions) {
        this.activity = activity;
        this.permissions = permissions;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final String[] allPermissionsTransArray = (String[]) permissions
                .toArray(new String[permissions.size()]);
        // Code 100 must stay equal to the batch code checked in
        // PermissionHelper.onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, allPermissionsTransArray, PERMISSION_ALL_REQUEST_CODE);
        Log.v("mtest", "showMessageOKCancel requestPermissions");


    }
    private static final int PERMISSION_ALL_REQUEST_CODE = 100;
}
