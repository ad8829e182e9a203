/*
 * Stores a sync result string under "showversion" in the activity's settings preferences, rechecks
 * the language setting, then shows one of two update dialogs.
 */
package app.calnevo;

import android.content.SharedPreferences;

import com.obrevio.melleria.helper.LocaleHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import app.dialog.NeedUpdateDialog;
import app.dialog.UpdateDialogHelper;
import app.sync.SyncManager;

public final class UpdateResultListener implements SyncManager.StringCallback{

    private final CalneVoActivity activity;

    public UpdateResultListener(CalneVoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResult(String result) {
        SharedPreferences.Editor e = activity.settingsHelper.prefs.edit();
        e.putString("showversion",result);
        // commit writes synchronously, so the stored value is in place before either dialog
        // appears.
        e.commit();
        LocaleHelper.checkLanguageSetting(activity);
        // result must be non-null here. Exactly "7.8" shows NeedUpdateDialog, and any other string
        // shows the UpdateDialogHelper dialog.
        if (result.equals("7.8")){
            NeedUpdateDialog needUpdateDialog = new NeedUpdateDialog(activity);
            needUpdateDialog.showNeedUpdateDialog();
        }else {
            UpdateDialogHelper updateDialogHelp =  new UpdateDialogHelper(activity);
            updateDialogHelp.showUpdateDialog();
        }
    }
}
