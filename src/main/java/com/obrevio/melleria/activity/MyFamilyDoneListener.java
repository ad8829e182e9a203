package com.obrevio.melleria.activity;

import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;

/**
 * Done button for the family screen. It pushes a user update to the server only when dataChanged
 * is set, then always closes the screen.
 */
public final class MyFamilyDoneListener implements View.OnClickListener {
    public final MyFamilyActivity activity;

    public MyFamilyDoneListener(MyFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MyFamilyActivity activity = this.activity;
        if (activity.dataChanged) {
            new SyncManager(activity, activity.dataCallback, activity.dataStore).runSyncTask(ServerOperation.UPDATE_NORMAL_USER);
        }
        activity.finish();
    }
}
