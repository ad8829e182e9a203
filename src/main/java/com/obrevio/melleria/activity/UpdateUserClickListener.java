/*
 * Click handler that builds a SyncManager from the GeneralSetting activity's tracker and data
 * manager, runs an UPDATE_NORMAL_USER task and then closes the activity.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;

public final class UpdateUserClickListener implements View.OnClickListener {
    public final GeneralSetting activity;

    public UpdateUserClickListener(GeneralSetting activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GeneralSetting activity = this.activity;
        SyncManager syncManager = new SyncManager(activity, activity.settingsTracker, activity.dataManager);
        syncManager.runSyncTask(ServerOperation.UPDATE_NORMAL_USER);
        activity.finish();
    }
}
