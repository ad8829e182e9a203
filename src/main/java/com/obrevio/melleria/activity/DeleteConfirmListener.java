/*
 * Performs a confirmed delete. It closes the dialog, marks the activity's loaded anniversary as
 * deleted, sets sync status 1 and a new update time, and passes it to deleteAnniversary. It then
 * e-mails the notify list, sets needupdate and closes the activity. The delete item is hidden for
 * new records, so a loaded record exists when this runs.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

public final class DeleteConfirmListener implements View.OnClickListener {


    public final ToolbarMenuListener listener;
    public final AlertDialog dialog;


    public DeleteConfirmListener(ToolbarMenuListener toolbarMenuListener, AlertDialog alertDialog) {
        this.listener = toolbarMenuListener;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.listener.activity.anniver.setIsdelete(1);
        this.listener.activity.anniver.setLastupdatetime(System.currentTimeMillis());
        this.listener.activity.anniver.setSyncstatus(1);
        listener.activity.dataManager.deleteAnniversary(listener.activity.anniver, listener.activity.currentUser.getUserID(), listener.activity.currentUser.getUserName());
        this.listener.activity.sendNotifyEmails("Anniversary deleted", this.listener.activity.anniver);
        MyApplication.needupdate = true;

        this.listener.activity.finish();

    }
}
