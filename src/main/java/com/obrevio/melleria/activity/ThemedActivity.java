/*
 * Base activity that copies the saved theme choice from AppPreferences into
 * MyApplication.whichtheme, after super.onCreate, each time an instance is created.
 */
package com.obrevio.melleria.activity;

import android.os.Bundle;

import com.obrevio.melleria.helper.AppPreferences;

public class ThemedActivity extends BaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.whichtheme = AppPreferences.getInstance(this).getWhichTheme();
    }
}
