/*
 * Click listener bound to one SettingActivity. Each click finishes that activity, whichever view
 * was clicked.
 */
package com.obrevio.melleria.activity;

import android.view.View;

/**
 * Ends the settings activity.
 */
public final class SettingsNavClickListener implements View.OnClickListener {
    public final SettingActivity settingActivity;

    public SettingsNavClickListener(SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        settingActivity.finish();
    }
}
