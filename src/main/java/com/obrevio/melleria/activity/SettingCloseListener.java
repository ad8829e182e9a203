package com.obrevio.melleria.activity;

import android.view.View;

/**
 * Closes the settings screen on click of the toolbar's back icon.
 */
public final class SettingCloseListener implements View.OnClickListener {
    public final SettingActivity settingActivity;

    public SettingCloseListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        settingActivity.finish();
    }
}
