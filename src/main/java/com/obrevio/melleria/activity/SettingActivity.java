/*
 * Hosts the settings fragment inside setting_fl. The toolbar and app bar are styled on create, and
 * the toolbar is recoloured on every resume from the global theme flags. Activity results are
 * handed to the fragment before the base class sees them.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import util.DialogHelper;

public class SettingActivity extends LanguageChangeActivity implements View.OnClickListener {
    public SettingsFragment settingsFragment;

    public Toolbar toolbar;
    public LinearLayout allLayout;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding is skipped when no fragment has been made yet.
        if(settingsFragment!=null){
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, ahead of any content being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ThemeUtils.applyDefaultTheme(this);
        setContentView(R.layout.setting);
        new ThemeHelper().initIconsWithExtra(this);
        toolbar = findViewById(R.id.toolbar);
        allLayout = findViewById(R.id.all_lin);
        toolbar.setTitle(getResources().getString(R.string.settings));
        DialogHelper.styleToolbar(getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new SettingCloseListener(this));
        ThemeUtils.applyAppBarLinearStyle(this,findViewById(R.id.appbar),toolbar,allLayout);
        settingsFragment = new SettingsFragment();
        // replace drops whatever was already in setting_fl, and the field points at the fragment
        // made here.
        getFragmentManager().beginTransaction().replace(R.id.setting_fl, settingsFragment).commit();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so flag changes made while away show on return: the dark theme
        // with the new UI gives iapblackback, the dark theme with the old UI gives
        // blackthemecardtoolbar, and otherwise the toolbar is white.
        if (MyApplication.backtheme) {
            if (MyApplication.newUI) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.iapblackback));
            }else{
                toolbar.setBackgroundColor(getResources().getColor(R.color.blackthemecardtoolbar));
            }
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
}
