package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.obrevio.melleria.helper.PhotoPickerHelper;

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
            // The mode values 7, 5 and 0 go to PhotoPickerHelper unchanged for API 34+, 33 and
            // older.
            PhotoPickerHelper.pickImage(memo, 7, memo.pickLauncher);
        } else if (sdk >= 33) {
            PhotoPickerHelper.pickImage(memo, 5, memo.pickLauncher);
        } else {
            PhotoPickerHelper.pickImage(memo, 0, memo.pickLauncher);
        }
        // Dismissed only after the picker has been requested.
        dialog.dismiss();
    }
}
