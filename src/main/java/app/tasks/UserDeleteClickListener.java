/*
 * Confirms a user deletion by sending an UPDATE_USER operation. The selected user's circle name is
 * marked with a delete suffix, and a progress dialog is shown with the fragment as callback.
 */
package app.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;

import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ProgressDialogHelper;

public final class UserDeleteClickListener implements View.OnClickListener {
    public final MyFamilyFragment owner;
    public final AlertDialog dialog;
    public final UserSettings user;

    public UserDeleteClickListener(MyFamilyFragment owner, AlertDialog dialog, UserSettings user) {
        this.owner = owner;
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        var owner = this.owner;
        // Request code recorded on the fragment before the sync starts.
        owner.pendingRequest = 6;
        dialog.dismiss();
        var progressDialog = ProgressDialogHelper.create(owner.activity);
        progressDialog.show();
        var syncManager = new SyncManager(owner.activity, owner.cloudAccount, owner.purchaseManager);
        // owner.userDao and userDao1 are the same object as user, so the rename below changes the
        // passed UserSettings itself.
        owner.userDao = user;
        var userDao1 = owner.userDao;
        // The circle name comes from the registered user, not the selected one, with the
        // "------UserDelete------" suffix appended.
        userDao1.setCircleName(owner.registeredUser.getCircleName() + "------UserDelete------");
        syncManager.currentUser = userDao1;
        syncManager.getProgressDialog = progressDialog;
        syncManager.getProgressCallback = owner;
        syncManager.emailChanged = true;
        syncManager.runSyncTaskOnPool(ServerOperation.UPDATE_USER);
    }
}
