/*
 * Confirms deletion of the member shown by MemberInfoActivity. It closes the confirm dialog, shows
 * a progress dialog and appends a delete marker to that member's circle name. It then runs an
 * UPDATE_USER sync for that member, with the activity and the progress dialog attached to the sync
 * manager.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ProgressDialogHelper;

public final class MemberDeleteConfirmListener implements View.OnClickListener {
    public final MenuItemListener menuItemListener;
    public final AlertDialog dialog;

    public MemberDeleteConfirmListener(MenuItemListener menuItemListener, AlertDialog alertDialog) {
        this.menuItemListener = menuItemListener;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        // This listener takes the place of the button's default handling, so it closes the dialog
        // itself.
        dialog.dismiss();
        Dialog progdialog = ProgressDialogHelper.create(menuItemListener.activity.activity);
        progdialog.show();
        SyncManager syncManager = new SyncManager(menuItemListener.activity.activity, menuItemListener.activity.helper, menuItemListener.activity.database);

        // the member is removed by marking its circle name
        UserSettings bb =menuItemListener.activity.member;
        // The member object is changed in place, so the activity's member field also carries the
        // marker.
        bb.setCircleName(bb.getCircleName()+"------UserDelete------");

        syncManager.currentUser = bb;
        syncManager.getProgressDialog = progdialog;
        syncManager.getProgressCallback = menuItemListener.activity;
        syncManager.emailChanged = true;
        syncManager.runSyncTask(ServerOperation.UPDATE_USER);
    }
}
