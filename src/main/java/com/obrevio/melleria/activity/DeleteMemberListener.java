/*
 * Confirms deletion of a member. It dismisses the confirmation dialog, shows a progress dialog and
 * sends the member to the server as a user update through SyncManager. The activity serves as the
 * progress callback, so it hears back when the request ends.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.obrevio.melleria.helper.ProgressDialogHelper;

import app.sync.ServerOperation;
import app.sync.SyncManager;

public final class DeleteMemberListener implements View.OnClickListener {
    public final AddMemberActivity activity;
    public final AlertDialog dialog;
    public final Activity context;

    public DeleteMemberListener(AddMemberActivity activity, AlertDialog dialog, Activity context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Activity mContext = context;
        Dialog progressDialog = ProgressDialogHelper.create(mContext);
        progressDialog.show();
        SyncManager request = new SyncManager(mContext, activity.requestHelper, activity.dbHelper);
        // Marks the member by appending a fixed suffix to its circle name. The member object
        // itself is changed before the request carries it as the current user.
        activity.member.setCircleName(activity.member.getCircleName() + "------UserDelete------");
        request.currentUser = activity.member;
        request.getProgressDialog = progressDialog;
        request.getProgressCallback = activity;
        request.emailChanged = true;
        request.runSyncTask(ServerOperation.UPDATE_USER);
    }
}
