package com.obrevio.melleria.activity;

import android.content.SharedPreferences;

import app.dialog.NeedUpdateDialog;
import app.dialog.UpdateDialogHelper;
import app.sync.SyncManager;

/**
 * Saves the version string returned by the sync call under "showversion", then shows one dialog.
 * NeedUpdateDialog appears when the result equals the hard-coded "7.8"; otherwise
 * UpdateDialogHelper shows its update dialog.
 */
public final class VersionSelectListener implements SyncManager.StringCallback {
    public final MainActivity activity;
    
    public VersionSelectListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(String result) {
        MainActivity activity = this.activity;
        SharedPreferences.Editor editor = activity.settingsHelper.prefs.edit();
        editor.putString("showversion", result);
        // commit writes synchronously, so the value is stored before either dialog opens.
        editor.commit();
        
        if (result.equals("7.8")) {
            new NeedUpdateDialog(activity).showNeedUpdateDialog();
        } else {
            new UpdateDialogHelper(activity).showUpdateDialog();
        }
    }
}
