/*
 * On click, starts an UPDATE_NORMAL_USER sync through a new SyncManager built from the settings
 * activity's dataHelper and syncHelper, then finishes that activity.
 */
package app.calnevo;

import android.view.View;

import com.obrevio.melleria.large.activity.LargeSettingActivity;

import app.sync.ServerOperation;
import app.sync.SyncManager;

public final class UpdateClickListener implements View.OnClickListener{
    private final LargeSettingActivity activity;
    public UpdateClickListener(LargeSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SyncManager syncManager = new SyncManager(activity, activity.dataHelper,
                activity.syncHelper);
        syncManager.runSyncTask(ServerOperation.UPDATE_NORMAL_USER);
        activity.finish();
    }
}
