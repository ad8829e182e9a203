package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ProgressDialogHelper;

// Delete action for a family member: dismiss the dialog, show progress,
// mark the user's circle name as deleted and send the user update.
public final class UserDeleteClickListener implements View.OnClickListener {
    public final MyFamilyActivity familyActivity;
    public final AlertDialog dialog;
    public final UserSettings user;

    public UserDeleteClickListener(MyFamilyActivity familyActivity, AlertDialog dialog,
                                   UserSettings user) {
        this.familyActivity = familyActivity;
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Action code 6 is recorded before any work starts.
        familyActivity.pendingAction = 6;
        dialog.dismiss();

        final Dialog progressDialog = ProgressDialogHelper.createDialog(familyActivity);
        progressDialog.show();

        final SyncManager syncManager = new SyncManager(
                familyActivity, familyActivity.dataCallback,
                familyActivity.dataStore);
        familyActivity.userSettings = user;
        // The user's circle name becomes the circle's name plus a marker, e.g. "Home" ->
        // "Home------UserDelete------"; the UPDATE_USER task below sends this changed user.
        String fakeCloudId = familyActivity.circleOwner.getCircleName()
                + "------UserDelete------";
        user.setCircleName(fakeCloudId);

        // userSettings is the same object as user, so the changed circle name is what gets sent.
        syncManager.currentUser = familyActivity.userSettings;
        syncManager.getProgressDialog = progressDialog;
        syncManager.getProgressCallback = familyActivity;
        syncManager.emailChanged = true;
        syncManager
                .runSyncTaskOnPool(ServerOperation.UPDATE_USER);

    }
}
