/*
 * Hosts GeneralSettingFragment for the general settings screen. The activity passes permission
 * results and activity results on to that fragment. It creates a FamilyDataStore and a
 * BillingAwsLogger in onCreate. When the back key is pressed, it hands both to a SyncManager that
 * runs UPDATE_NORMAL_USER, then finishes. The toolbar's navigation button goes to
 * UpdateUserClickListener instead.
 */
package com.obrevio.melleria.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.DialogHelper;

public class GeneralSetting extends BaseAppCompatActivity implements OnClickListener{
    public Toolbar toolbar;
    public BillingAwsLogger settingsTracker;
    public FamilyDataStore dataManager;
    /**
     * Kept in a field so onRequestPermissionsResult and onActivityResult can forward to it.
     */
    public GeneralSettingFragment settingsFragment;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and well before setContentView, which must come after any
        // window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ThemeUtils.applyDefaultTheme(this);
        setContentView(R.layout.setting);

        dataManager = new FamilyDataStore(this);
        settingsTracker = new BillingAwsLogger(this);
        new ThemeHelper().initIconsWithExtra(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_general));
        DialogHelper.setupToolbar(this.getResources(), toolbar);

        this.toolbar.setNavigationOnClickListener(new UpdateUserClickListener(this));

        // Use ThemeUtils for consistent AppBar styling across the app
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appbar);
        LinearLayout allLin = (LinearLayout) findViewById(R.id.all_lin);
        // The helper styles the app bar, toolbar and page together, so this screen matches the
        // others.
        ThemeUtils.applyAppBarLinearStyle(this, appBar, toolbar, allLin);

        settingsFragment = new GeneralSettingFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Uses the framework FragmentManager, so GeneralSettingFragment is an android.app
        // fragment; replace leaves only this instance in setting_fl.
        transaction.replace(R.id.setting_fl, settingsFragment).commit();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key press, push the user update to the server before closing
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SyncManager manger = new SyncManager(this,settingsTracker,dataManager);
            manger.runSyncTask(ServerOperation.UPDATE_NORMAL_USER);
            // Finishes right after the sync is started, without waiting for its result.
            this.finish();
        }
        // Every key returns false, and super.onKeyDown is never called.
        return false;
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("mtest", "permissionresult    ");

        // settingsFragment is set in onCreate, so it is available by the time the system delivers
        // results.
        settingsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check guards a result that arrives before onCreate has set the fragment.
        if (settingsFragment != null) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    @Override
    public final void onResume() {
        super.onResume();
    }
}
