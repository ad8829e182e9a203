/*
 * Runs a two-step account cancellation on MyFamilyActivity. The first click swaps the current
 * dialog for a second confirmation, and ConfirmListener is then attached to that dialog's negative
 * button. ConfirmListener shows a progress dialog, sets the activity's pendingAction and starts
 * the CANCEL_ACCOUNT operation through a SyncManager. Every value that SyncManager gets comes from
 * the activity's fields.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ProgressDialogHelper;

import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.DialogHelper;

/**
 * First "cancel account" confirmation on MyFamilyActivity: closes it and asks a second time. As
 * before, yes is the negative button and no only closes the dialog.
 */
public final class CancelAccountClickListener implements View.OnClickListener {
    public final MyFamilyActivity activity;
    public final AlertDialog dialog;

    public CancelAccountClickListener(MyFamilyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog confirmDialog = DialogHelper.addConfirmButton(builder.setMessage(R.string.cancelaccounttap2)
                        .setTitle(R.string.cancelaccounttitle)
                        .setPositiveButton(R.string.dialogno, null),
                R.string.dialogyes, null, builder);
        // Setting a View.OnClickListener directly on the button replaces the null listener given
        // to the builder, so a click runs ConfirmListener rather than only dismissing the dialog.
        confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ConfirmListener(confirmDialog));
    }

    /** Starts CANCEL_ACCOUNT; refresh (pendingAction 3) then signs out and opens Welcoming. */
    public final class ConfirmListener implements View.OnClickListener {
        public final AlertDialog confirmDialog;

        public ConfirmListener(AlertDialog confirmDialog) {
            this.confirmDialog = confirmDialog;
        }

        @Override
        public void onClick(View v) {
            confirmDialog.dismiss();
            Dialog progressDialog = ProgressDialogHelper.createProgressDialog(activity);
            progressDialog.show();
            // Set before the task starts, so the activity already holds the value when the task
            // reports back.
            activity.pendingAction = 3;
            SyncManager syncManager = new SyncManager(activity, activity.dataCallback, activity.dataStore);
            // All SyncManager fields are assigned before runSyncTaskOnPool. The task gets the
            // progress dialog, the activity as its progress callback, and the activity's userId as
            // email.
            syncManager.getProgressDialog = progressDialog;
            syncManager.getProgressCallback = activity;
            syncManager.circleId = activity.circleId;
            syncManager.email = activity.userId;
            syncManager.currentUser = activity.currentUser;
            syncManager.runSyncTaskOnPool(ServerOperation.CANCEL_ACCOUNT);
        }
    }
}
