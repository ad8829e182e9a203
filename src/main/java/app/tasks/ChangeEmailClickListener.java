/*
 * Handles the confirm button of a change-email dialog. It rejects empty input or an invalid
 * address with a toast. Otherwise it dismisses the dialog, shows a progress dialog and starts a
 * CHANGE_EMAIL server operation. The SyncManager carries the old and new addresses, the current
 * user, the progress dialog and the owning fragment as its progress callback.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.data.callback.BillingAwsLogger;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ProgressDialogHelper;

public final class ChangeEmailClickListener implements View.OnClickListener {
    public final MyFamilyFragment owner;
    public final EditText emailInput;
    public final Activity activity;
    public final AlertDialog dialog;

    public ChangeEmailClickListener(MyFamilyFragment owner, EditText emailInput, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.emailInput = emailInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        var emailInput = this.emailInput;
        Activity activity = this.activity;
        // Checks the raw text, so whitespace-only input gets past this check; it is trimmed next
        // and then fails the address check.
        if (StringUtils2.isTextEqual(emailInput, "")) {
            Toast.makeText(activity, R.string.nousernametip, Toast.LENGTH_SHORT).show();
        } else {
            String email = emailInput.getText().toString().trim();
            if (DateTimeUtils.isValidEmail(email)) {
                var owner = this.owner;
                // Request code recorded on the fragment before the sync starts.
                owner.pendingRequest = 4;
                dialog.dismiss();
                var progressDialog = ProgressDialogHelper.create(activity);
                progressDialog.show();
                var awsMobileClient = new BillingAwsLogger(activity);
                var syncManager = new SyncManager(activity, awsMobileClient, owner.purchaseManager);
                // All of these fields are assigned before runSyncTaskOnPool, which reads them once
                // the operation runs.
                syncManager.getProgressDialog = progressDialog;
                syncManager.getProgressCallback = owner;
                syncManager.getNewEmail = email;
                syncManager.getOldEmail = owner.userId;
                syncManager.currentUser = owner.currentUser;
                syncManager.runSyncTaskOnPool(ServerOperation.CHANGE_EMAIL);
            } else {
                Toast.makeText(activity, R.string.unvaliableemail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
