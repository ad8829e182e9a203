/*
 * Final step of account cancellation: it shows a progress dialog, flags the fragment with request
 * code 3 and starts a CANCEL_ACCOUNT task on a SyncManager. The fragment is the progress callback,
 * so its refresh later clears the sign-in preferences and opens Welcoming.
 */
package app.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;

import com.obrevio.melleria.helper.ProgressDialogHelper;

/**
 * 确认取消账户后的监听器，
 * 请求 SyncManager 发起取消账户请求。
 */
public final class CancelAccountConfirmListener implements View.OnClickListener {

    public final CancelAccountClickListener parent;
    public final AlertDialog dialog;

    public CancelAccountConfirmListener(CancelAccountClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MyFamilyFragment host = parent.fragment;
        Dialog progressDialog = ProgressDialogHelper.createProgressDialog(host.activity);
        progressDialog.show();
        // Set before the task starts, so that when CANCEL_ACCOUNT completes, refresh signs
        // out and opens Welcoming.
        host.pendingRequest = 3;
        // SyncManager is configured only through public fields before the task starts. The circle,
        // email and user are copied from the fragment's current state, so they reflect whatever
        // loadUserData or the last refresh stored there.
        SyncManager syncManager = new SyncManager(host.activity, host.cloudAccount, host.purchaseManager);
        syncManager.getProgressDialog = progressDialog;
        syncManager.getProgressCallback = host;
        syncManager.circleId = host.circleId;
        syncManager.email = host.userId;
        syncManager.currentUser = host.currentUser;
        syncManager.runSyncTaskOnPool(ServerOperation.CANCEL_ACCOUNT);
    }
}
