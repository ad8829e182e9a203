/*
 * Base activity that loads the saved theme into MyApplication.whichtheme on creation and reapplies
 * the language setting on configuration changes. It also recreates itself when the String event
 * "changelanguage" arrives on the default EventBus. Registering in onCreate and unregistering in
 * onDestroy limit event delivery to the activity's lifetime.
 */
package com.obrevio.melleria.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.obrevio.melleria.helper.LocaleHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.obrevio.melleria.helper.AppPreferences;

public class LanguageChangeActivity extends BaseAppCompatActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.checkLanguageSetting(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.whichtheme = AppPreferences.getInstance(this).getWhichTheme();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any other string posted on the default bus is ignored.
     */
    @Subscribe
    public void onEvent(String data){
        switch (data) {
            case "changelanguage":
                recreate();
                break;
            default:
                break;
        }
    }

}
