/*
 * Handles the confirm button of the change-password dialog for MyFamilyActivity. It first rejects
 * an empty field with a toast and records the outcome in the activity's validInput flag. It then
 * compares the typed old password with the decrypted stored one and checks that the new and
 * confirmation entries match. On success it closes the dialog, shows a progress dialog and writes
 * the encrypted new password onto every user in the activity's circle. Finally it starts a
 * CHANGE_PASSWORD task on a new SyncManager that reports back to the activity.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ProgressDialogHelper;
import app.data.callback.BillingAwsLogger;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui.ViewFinder;

import java.util.ArrayList;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final EditText oldPasswordText;
    public final EditText newPasswordText;
    public final Activity context;
    public final MyFamilyActivity activity;
    public final AlertDialog dialog;
    public final EditText confirmPasswordText;

    public ChangePasswordClickListener(MyFamilyActivity activity, EditText oldPassword, EditText newPassword, EditText confirmPassword, Activity context, AlertDialog alertDialog) {
        this.activity = activity;
        this.oldPasswordText = oldPassword;
        this.newPasswordText = newPassword;
        this.confirmPasswordText = confirmPassword;
        this.context = context;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        MyFamilyActivity activity = this.activity;
        activity.validInput = true;
        String oldPass = oldPasswordText.getText().toString();
        String newPass = newPasswordText.getText().toString();
        String confirmPass = confirmPasswordText.getText().toString();

        Activity ctx = context;
        // The checks stop at the first empty field, so only one toast appears even when several
        // fields are blank.
        if (oldPass.equals("")) {
            Toast.makeText(ctx, R.string.nooldpasswordtip, Toast.LENGTH_SHORT).show();
            activity.validInput = false;
        } else if (newPass.equals("")) {
            Toast.makeText(ctx, R.string.nonewpasswordtip, Toast.LENGTH_SHORT).show();
            activity.validInput = false;
        } else if (confirmPass.equals("")) {
            Toast.makeText(ctx, R.string.noconfimpasswordtip, Toast.LENGTH_SHORT).show();
            activity.validInput = false;
        }

        if (activity.validInput) {
            String decryptedOld = ViewFinder.decrypt(activity.currentUser.getUserPwd());
            // The stored password is decrypted and compared with the typed text, so the comparison
            // is between plain strings.
            if (oldPass.equals(decryptedOld)) {
                if (newPass.equals(confirmPass)) {
                    // The input dialog closes only after every check passes. On a mismatch it
                    // stays open for another try.
                    dialog.dismiss();
                    Dialog progressDialog = ProgressDialogHelper.createProgressDialog(ctx);
                    progressDialog.show();
                    try {
                        ArrayList<UserSettings> members = activity.dataStore.getUsersInCircle(activity.circleId);
                        String encryptedNew = ViewFinder.encrypt(newPass);
                        // The encrypted value is kept on the activity as well as set on each
                        // member.
                        activity.pendingPassword = encryptedNew;
                        for (int i = 0; i < members.size(); i++) {
                            members.get(i).setUserPwd(encryptedNew);
                        }
                        BillingAwsLogger billingLogger = new BillingAwsLogger(ctx);
                        // A separate SyncManager carries only this request's data: the members,
                        // the e-mail, the raw new password and the encrypted old password.
                        SyncManager syncManager = new SyncManager(ctx, billingLogger, activity.dataStore);
                        syncManager.getProgressDialog = progressDialog;
                        syncManager.circleUserList = members;
                        syncManager.email = activity.userId;
                        syncManager.getRawPassword = newPass;
                        syncManager.getOldPassword = ViewFinder.encrypt(oldPass);
                        syncManager.getProgressCallback = activity;
                        // pendingAction is set to 1 before the task starts, so the value is
                        // already in place when the activity's callback runs.
                        activity.pendingAction = 1;
                        syncManager.runSyncTaskOnPool(ServerOperation.CHANGE_PASSWORD);
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, R.string.passwordnotsame, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctx, R.string.oldpasswordiswrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
