package com.obrevio.melleria.activity;

import android.os.Bundle;

import com.obrevio.melleria.helper.AppPreferences;

/**
 * Like ThemedActivity, for screens that keep onCreate protected: copies the saved theme choice
 * into MyApplication.whichtheme on every create.
 */
public class BaseThemeActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.whichtheme = AppPreferences.getInstance(this).getWhichTheme();
    }
}
