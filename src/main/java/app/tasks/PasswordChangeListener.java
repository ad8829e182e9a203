/*
 * Checks the three password fields of a change-password dialog, compares the old password with the
 * current user's stored one, and then starts a background password-change sync for every user of
 * the circle. The owner's initialized flag doubles as the validation result: it is set to true and
 * cleared by the first empty field. A progress dialog is shown here and handed to the sync
 * manager, and the owner is registered as the progress callback.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.data.callback.BillingAwsLogger;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui.ViewFinder;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ProgressDialogHelper;

import java.util.ArrayList;

public final class PasswordChangeListener implements View.OnClickListener {
    public final MyFamilyFragment owner;
    public final EditText oldPasswordField;
    public final EditText newPasswordField;
    public final EditText confirmPasswordField;
    public final Activity activity;
    public final AlertDialog dialog;

    public PasswordChangeListener(MyFamilyFragment owner, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The flag starts as true and any empty field below sets it back to false.
        owner.initialized = true;
        String password = oldPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // Because of the else-if chain, only the first empty field gets a hint.
        if (password.equals("")) {
            Toast.makeText(activity, R.string.nooldpasswordtip, Toast.LENGTH_SHORT).show();
            owner.initialized = false;
        } else if (newPassword.equals("")) {
            Toast.makeText(activity, R.string.nonewpasswordtip, Toast.LENGTH_SHORT).show();
            owner.initialized = false;
        } else if (confirmPassword.equals("")) {
            Toast.makeText(activity, R.string.noconfimpasswordtip, Toast.LENGTH_SHORT).show();
            owner.initialized = false;
        }
        if (owner.initialized) {
            // The stored password is decrypted before it is compared with the plain text the user
            // typed.
            if (password.equals(ViewFinder.decrypt(owner.currentUser.getUserPwd()))) {
                if (newPassword.equals(confirmPassword)) {
                    // The input dialog is dismissed only on this path; a wrong old password or a
                    // confirmation mismatch leaves it open with a hint.
                    dialog.dismiss();

                    Dialog progressDialog = ProgressDialogHelper.create(activity);
                    progressDialog.show();

                    try {
                        // The encrypted new password is written into each circle user record
                        // before the list goes to the sync manager.
                        ArrayList<UserSettings> users = owner.purchaseManager.getCircleUsers(owner.circleId);

                        owner.newPassword = ViewFinder.encrypt(newPassword);
                        for (int i = 0; i < users.size(); i++) {
                            users.get(i).setUserPwd(owner.newPassword);
                        }
                        BillingAwsLogger billingAwsLogger = new BillingAwsLogger(activity);
                        // The sync manager receives the progress dialog, the updated users, the
                        // owner's user id as email, the new password in plain form and the old one
                        // encrypted.
                        SyncManager syncManager = new SyncManager(activity, billingAwsLogger, owner.purchaseManager);
                        syncManager.getProgressDialog = progressDialog;
                        syncManager.circleUserList = users;
                        syncManager.email = owner.userId;
                        syncManager.getRawPassword = newPassword;
                        syncManager.getOldPassword = ViewFinder.encrypt(password);
                        syncManager.getProgressCallback = owner;
                        // The owner's pending request is set before the task starts.
                        owner.pendingRequest = 1;
                        syncManager.runSyncTaskOnPool(ServerOperation.CHANGE_PASSWORD);

                    } catch (Exception e) {
                        // If setup fails, the progress dialog is closed here and the exception
                        // text is shown.
                        progressDialog.dismiss();
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.passwordnotsame, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.oldpasswordiswrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
