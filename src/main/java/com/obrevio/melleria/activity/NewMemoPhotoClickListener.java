package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.obrevio.melleria.helper.PermissionHelper;

public final class NewMemoPhotoClickListener implements View.OnClickListener {
    public final NewMemo memo;
    public final AlertDialog dialog;
    public NewMemoPhotoClickListener(NewMemo memo, AlertDialog dialog) {
        this.memo = memo;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        int sdk = Build.VERSION.SDK_INT;
        // The picker mode depends on the platform's media permission model
        if (sdk >= 34) {
            // The request codes 7, 5 and 0 go to PermissionHelper unchanged for API 34+, 33 and
            // older.
            PermissionHelper.checkAndRequestPermission(memo, 7, memo.permissionCallback);
        } else if (sdk >= 33) {
            PermissionHelper.checkAndRequestPermission(memo, 5, memo.permissionCallback);
        } else {
            PermissionHelper.checkAndRequestPermission(memo, 0, memo.permissionCallback);
        }
        // Dismissed only after the picker has been requested.
        dialog.dismiss();
    }
}
