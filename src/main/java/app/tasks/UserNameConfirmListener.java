/*
 * Accepts a new user name from a dialog. When the name is not empty, it updates the owner's label
 * and user record and saves the user through the purchase manager. It then sets the app-wide
 * update flag, redraws the user icon and notifies the owner's settings listener if one is set.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.StringUtils2;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.large.activity.LargeSettingActivity.SettingsChangeHandler;

public final class UserNameConfirmListener implements View.OnClickListener {
    public final MyFamilyFragment owner;
    public final EditText nameField;
    public final Activity activity;
    public final AlertDialog dialog;

    public UserNameConfirmListener(MyFamilyFragment owner, EditText nameField, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.nameField = nameField;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // An empty name shows a hint and keeps the dialog open.
        if (StringUtils2.isEmpty(nameField, "")) {
            Toast.makeText(activity, R.string.nousernametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            // The label, the user object and the saved copy all get the same text.
            owner.userNameTv.setText(nameField.getText().toString());
            owner.currentUser.setUserName(nameField.getText().toString());
            owner.purchaseManager.saveUser(owner.currentUser);
            MyApplication.needupdate = true;
            // The icon is decoded from the user's base64 image; if no bitmap comes back, the view
            // draws the user through bindUser instead.
            Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(owner.currentUser.getUserIcon(), false);
            if (bitmap == null) {
                owner.userIconView.bindUser(owner.currentUser, 2, false);
            } else {
                owner.userIconView.setImageBitmap(bitmap);
            }

            // The new name is passed as the third argument with change type 1.
            MyFamilyFragment.OnSettingsChangeListener settingsChangeListener = owner.settingsListener;
            if (settingsChangeListener != null) {
                // The listener is always the large-screen settings handler here
                ((SettingsChangeHandler) settingsChangeListener).onSettingsChange(1, 0, nameField.getText().toString(), null);
            }
        }

    }
}
