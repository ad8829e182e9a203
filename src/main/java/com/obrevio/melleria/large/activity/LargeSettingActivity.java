package com.obrevio.melleria.large.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BaseAppCompatActivity;
import com.obrevio.melleria.activity.GeneralSettingFragment;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SettingsFragment;
import com.obrevio.melleria.databinding.LargesettingBinding;
import com.obrevio.melleria.helper.ThemeUtils;

import app.calnevo.SettingOptionListener;
import app.calnevo.UpdateClickListener;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.tasks.MyFamilyFragment;
import util.DialogHelper;

/**
 * Tablet settings: SettingsFragment in left_fl, and in right_fl the page chosen there (1 the
 * user and family page, 2 general settings; MyApplication.whichsettingview picks the first one
 * shown). Closing from the toolbar pushes the user update to the server (UpdateClickListener).
 */
public class LargeSettingActivity extends BaseAppCompatActivity {

    /** Changes made on the user page: 2/4 colour, 3 icon, 5 email, 6 member deleted. */
    public interface SettingChangeCallback {
        void onSettingChanged(int type, int color, String text, String userId);
    }

    /** Type 1: the user name changed. */
    public interface SettingsChangeHandler {
        void onSettingsChange(int type, int color, String text, String userId);
    }

    public LargesettingBinding binding;
    public BillingAwsLogger dataHelper;
    public FamilyDataStore syncHelper;
    public SettingsFragment leftFragment;
    public android.app.Fragment settingsFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user page picks photos through activity results.
        if (settingsFragment != null) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ThemeUtils.applyDefaultTheme(this);
        binding = LargesettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        dataHelper = new BillingAwsLogger(this);
        syncHelper = new FamilyDataStore(this);

        binding.toolbar.setTitle(getResources().getString(R.string.settings));
        DialogHelper.setupToolbar(getResources(), binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(new UpdateClickListener(this));

        initLeftFragment();
        if (MyApplication.whichsettingview == 2) {
            new SettingOptionListener(this).onOptionSelected(2);
        } else {
            initUserFragment();
        }
        MyApplication.whichsettingview = 1;
    }

    public void initLeftFragment() {
        leftFragment = new SettingsFragment();
        leftFragment.navigationListener = new SettingOptionListener(this);
        getFragmentManager().beginTransaction().replace(R.id.left_fl, leftFragment).commit();
    }

    public void initUserFragment() {
        MyFamilyFragment userFragment = new MyFamilyFragment();
        userFragment.settingsListener = new UserChangeListener();
        settingsFragment = userFragment;
        getFragmentManager().beginTransaction().replace(R.id.right_fl, settingsFragment).commit();
    }

    /** The left list shows the user's name, icon, colour, email and Gold state: rebuild it. */
    public final class UserChangeListener implements MyFamilyFragment.OnSettingsChangeListener,
            SettingChangeCallback, SettingsChangeHandler {
        @Override
        public void onSettingChanged(int type, int color, String text, String userId) {
            initLeftFragment();
        }

        @Override
        public void onSettingsChange(int type, int color, String text, String userId) {
            initLeftFragment();
        }
    }
}
