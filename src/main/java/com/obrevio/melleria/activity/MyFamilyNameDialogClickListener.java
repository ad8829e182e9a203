/*
 * Applies the name typed in the rename dialog to MyFamilyActivity's current user. An empty entry
 * shows a toast and leaves the dialog open. Otherwise the dialog closes, and the label, user
 * object and dataStore record are updated, with dataChanged and needupdate set. The user icon is
 * then redrawn from the user's base64 image.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ImageUtils;

public final class MyFamilyNameDialogClickListener implements View.OnClickListener {

    public final MyFamilyActivity activity;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public MyFamilyNameDialogClickListener(final MyFamilyActivity activity,
                                           final EditText nameInput,
                                           final AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Only an exactly empty string is rejected, so whitespace-only names are accepted.
        if (nameInput.getText().toString().equals("")) {
            Toast.makeText(activity, R.string.nousernametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();

            activity.userNameText.setText(nameInput.getText().toString());
            activity.currentUser.setUserName(nameInput.getText().toString());
            activity.dataChanged = true;
            activity.dataStore.updateUser(activity.currentUser);
            MyApplication.needupdate = true;
            final Bitmap bmp = ImageUtils.toCircleBitmapFromBase64(activity.currentUser.getUserIcon(), false);
            // When no circular bitmap can be made from the stored icon, bindUser draws the icon
            // from the user object instead.
            if (bmp == null) {
                activity.userIcon.bindUser(activity.currentUser, 2, false);
            } else {
                activity.userIcon.setImageBitmap(bmp);
            }
        }
    }

}
