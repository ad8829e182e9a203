/*
 * Runs the member delete after confirmation: it closes the dialog, shows a progress dialog and
 * sends the member as an UPDATE_USER task with a marker appended to the member's circle name. The
 * fragment is the progress callback, so refresh then handles request 2.
 */
package app.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;

import com.obrevio.melleria.helper.ProgressDialogHelper;

/**
 * 确认删除成员后的监听器，设置 pendingRequest 并启动用户更新任务。
 */
public final class DeleteMemberConfirmListener implements View.OnClickListener {

    public final DeleteMemberClickListener parent;
    public final AlertDialog dialog;

    public DeleteMemberConfirmListener(DeleteMemberClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set before the request starts so refresh runs the member-delete case.
        parent.fragment.pendingRequest = 2;
        dialog.dismiss();
        Dialog progressDialog = ProgressDialogHelper.createProgressDialog(parent.context);
        progressDialog.show();
        SyncManager syncManager = new SyncManager(parent.context, parent.fragment.cloudAccount,
                parent.fragment.purchaseManager);
        // This changes the same UserSettings object the member list holds, because showMemberMenu
        // passed it straight from memberList or childList. The marker suffix is what the
        // UPDATE_USER request carries for this deletion.
        parent.user.setCircleName(parent.user.getCircleName() + "------UserDelete------");
        syncManager.currentUser = parent.user;
        syncManager.getProgressDialog = progressDialog;
        syncManager.getProgressCallback = parent.fragment;
        syncManager.emailChanged = true;
        syncManager.runSyncTaskOnPool(ServerOperation.UPDATE_USER);
    }
}
