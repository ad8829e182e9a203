/*
 * Runtime-permission flow keyed by request codes: codes 0–7 index ALL_PERMISSIONS, and 100 marks a
 * batch request made by PermissionRequestListener. checkAndRequestPermission either reports an
 * already-held permission to the PermissionCallback or asks the system and sets
 * MyApplication.requestpermission. The activity must then pass its result to
 * onRequestPermissionsResult. That method reports the granted code, 100 for a fully granted batch,
 * or 111 for a single denial. It may also show a try-again dialog or one leading to the app's
 * settings page.
 */
package com.obrevio.melleria.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PermissionHelper {
    /**
     * A request code is the index into this array, so reordering entries changes which permission
     * every code asks for. Code 7 checks entries 5 and 7 together and requests entry 5.
     */
    public static final String[] ALL_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
    };
    public static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Reported for a denial; it lies outside 0–7 and differs from 100, so callers can tell it
     * apart from every success code.
     */
    private static final int PERMISSION_DENIED = 111;

    public interface PermissionCallback {
        void onResult(int code);
    }

    /**
     * Code 100 is the batch result; any other code is a single-permission result from
     * checkAndRequestPermission. callback is used without a null check, and grantResults must be
     * at least as long as permissions.
     */
    public static void onRequestPermissionsResult(final Activity activity,
                                                  int requestCode,
                                                  @NonNull final String[] permissions,
                                                  @NonNull final int[] grantResults,
                                                  PermissionCallback callback) {
        if (activity == null) {
            return;
        }

        if (requestCode == 100) {
            Map<String, Integer> perms = new HashMap<>();
            ArrayList<String> neverAskPerms = new ArrayList<>();
            ArrayList<String> needAskPerms = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // The list named neverAskPerms collects denials for which the system would
                    // still show a rationale; needAskPerms collects those for which it would not.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        neverAskPerms.add(permissions[i]);
                    } else {
                        needAskPerms.add(permissions[i]);
                    }
                }else {
                    // Granted storage and calendar reads are reported as codes 0 and 3 as they are
                    // found, so these can arrive before the final 100.
                    if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) ) {
                        callback.onResult(0);
                    }
                    if (permissions[i].equals(Manifest.permission.READ_CALENDAR)) {
                        callback.onResult(3);
                    }
                }
            }
            // 100 is reported only when no permission was denied.
            if (neverAskPerms.size() == 0 && needAskPerms.size() == 0){
                callback.onResult(100);
            }else if (neverAskPerms.size() == permissions.length){
                showDeniedDialog(activity, callback);
            }else if (needAskPerms.size() > 0){
                showSettingsDialog(activity, activity.getString(R.string.permission_hint));
            }else {
                showDeniedDialog(activity, callback);
            }



        } else {
            // Codes outside the array are ignored silently, with no callback.
            if (requestCode < 0 || requestCode >= ALL_PERMISSIONS.length) {
                return;
            }
            // A single granted result is reported as the request code itself.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onResult(requestCode);
                return;
            }
            // An empty result means the request was cancelled and is reported as a denial.
            if (permissions == null || permissions.length == 0) {
                callback.onResult(PERMISSION_DENIED);
                return;
            }
            // Code 3 asks for both calendar permissions at once, so a granted READ_CALENDAR alone
            // is enough to report 3.
            if ((requestCode == 0 ||
                    requestCode == 1 ||
                    requestCode == 3)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onResult(requestCode);
                return;
            }
            if (requestCode == 7) {
                // Partial photo access still counts as granted
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A user-selected photo grant reports 7 here, while checkAndRequestPermission
                    // reports 5 for an already-held photo permission.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                        callback.onResult(requestCode);
                    }else {
                        showSettingsDialog(activity, activity.getResources().getString(R.string.permission_hint));
                        callback.onResult(PERMISSION_DENIED);
                    }
                }else {
                    // A full grant normally arrives as a single result and is reported above, so
                    // this branch is reached only when several results arrive with the first one
                    // granted.
                    callback.onResult(PERMISSION_DENIED);
                }
                return;
            }

            // While the system still allows asking again, the denial is reported first and the
            // try-again dialog hands the same code and callback to DialogClickListener.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                callback.onResult(PERMISSION_DENIED);
                Dialog deniedDialog = new AlertDialog.Builder(activity)
                        .setMessage("Are you sure? You won't be able to use MelleRia if you deny permission.")
                        .setPositiveButton("TRY AGAIN",
                                new DialogClickListener(activity, requestCode, callback))
                        .setNegativeButton("YES,DENY", null)
                        .create();
                deniedDialog.setCanceledOnTouchOutside(false);
                deniedDialog.show();
            } else {
                // When no rationale would be shown, as after the user chose not to be asked again,
                // only app settings can grant the permission.
                showSettingsDialog(activity, activity.getResources().getString(R.string.permission_hint));
                callback.onResult(PERMISSION_DENIED);

            }
        }

    }

    /**
     * Touching outside does not close the dialog. "TRY AGAIN" goes to RetryPermissionsListener,
     * while "YES,DENY" only closes the dialog and triggers no further callback.
     */
    public static void showDeniedDialog(Activity activity,PermissionCallback callback) {
        Dialog deniedDialog = new AlertDialog.Builder(activity)
                .setMessage("Are you sure? You won't be able to use MelleRia if you deny permission.")
                .setPositiveButton("TRY AGAIN",  new RetryPermissionsListener(activity, callback))
                .setNegativeButton("YES,DENY", null)
                .create();
        deniedDialog.setCanceledOnTouchOutside(false);
        deniedDialog.show();
    }

    /**
     * Reports the code at once when the permission is already held; otherwise it starts a system
     * request whose answer comes back through onRequestPermissionsResult. An out-of-range code, a
     * null activity, or a RuntimeException while checking ends the call with no callback.
     */
    public static void checkAndRequestPermission(Activity activity,
                                                 int requestCode,
                                                 PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        if (requestCode < 0 || requestCode >= ALL_PERMISSIONS.length) {
            return;
        }
        String requestPermission = ALL_PERMISSIONS[requestCode];

        int permissionState;
        try {
            if (requestCode == 7){
                // Either full or partial photo access is enough
                permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        != PackageManager.PERMISSION_GRANTED ? 1 : 0;
            }else {
                permissionState = ContextCompat.checkSelfPermission(activity, requestPermission);
            }
        } catch (RuntimeException e) {
            return;
        }
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            // Holding READ_CALENDAR still triggers a request for WRITE_CALENDAR under code 3 when
            // that is missing, yet 3 is reported immediately without waiting for it.
            if (requestCode == 3) {
                int writeCalendarState;
                try {
                    writeCalendarState = ContextCompat.checkSelfPermission(activity, ALL_PERMISSIONS[4]);
                } catch (RuntimeException e) {
                    return;
                }
                if (writeCalendarState != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{ALL_PERMISSIONS[4]}, 3);
                }
            }
            if (requestCode == 7) {
                // A held photo permission is reported as 5, the READ_MEDIA_IMAGES index, rather
                // than 7.
                callback.onResult(5);
            } else {
                callback.onResult(requestCode);
            }
            return;
        }
        String[] requestPermissionArray = new String[]{requestPermission};
        if (requestCode == 0) {
            requestPermissionArray = new String[]{ALL_PERMISSIONS[requestCode]};
        }
        if (requestCode == 1) {
            requestPermissionArray = new String[]{ALL_PERMISSIONS[requestCode]};
        }
        if (requestCode == 3) {
            // Code 3 asks for both calendar permissions in one system dialog.
            requestPermissionArray = new String[]{ALL_PERMISSIONS[requestCode],ALL_PERMISSIONS[4]};
        }
        if (requestCode == 7) {
            // Code 7 requests READ_MEDIA_IMAGES under request code 7, so the result arrives in the
            // code-7 branch of onRequestPermissionsResult.
            requestPermissionArray = new String[]{ALL_PERMISSIONS[5]};
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, requestPermission)) {
                ActivityCompat.requestPermissions(activity, requestPermissionArray, requestCode);
                MyApplication.requestpermission = true;
            } else {
                ActivityCompat.requestPermissions(activity, requestPermissionArray, requestCode);
                MyApplication.requestpermission = true;
            }
            return;
        }
        // The same request is made whether or not a rationale would be shown, and the flag is set
        // after every request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, requestPermission)) {
            ActivityCompat.requestPermissions(activity, requestPermissionArray, requestCode);
            MyApplication.requestpermission = true;
            return;
        } else {
            ActivityCompat.requestPermissions(activity, requestPermissionArray, requestCode);
            MyApplication.requestpermission = true;
            return;
        }
    }

    /**
     * The positive button opens the system app-details screen for this package via a "package:"
     * URI. The negative button only closes the dialog, and touching outside does not close it.
     */
    public static void showSettingsDialog(final Activity activity, String message) {
        Dialog settingsDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.go_to_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.not_now), null)
                .create();
        settingsDialog.setCanceledOnTouchOutside(false);
        settingsDialog.show();
    }
}
