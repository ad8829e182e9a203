/*
 * Hosts PasscodeSettingsFragment inside the setting layout under a toolbar titled for changing the
 * passcode. The theme is chosen from the black-theme flag and the color index, and phones are
 * locked to portrait while tablets may rotate.
 */
package com.obrevio.melleria.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import app.ui2.PasscodeSettingsFragment;
import app.ui.StringUtils2;

public class ChangePasscodeActivity extends LanguageChangeActivity implements View.OnClickListener {


    public Toolbar toolbar;
    public boolean isTablet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Computed before the superclass setup so the orientation decision below already has it.
        isTablet = DateTimeUtils.isTablet(ChangePasscodeActivity.this);


        // Requested before super.onCreate and before any content view, as a window feature must
        // be.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (MyApplication.backtheme) {
            // Indexes 0 to 3 pick the blue, orange, green and purple styles; any other value keeps
            // the theme already applied.
            switch (MyApplication.whichtheme) {
                case 0:
                    setTheme(R.style.BlackCirclebluetheme);
                    break;
                case 1:
                    setTheme(R.style.BlackCircleorangetheme);
                    break;
                case 2:
                    setTheme(R.style.BlackCirclegreentheme);
                    break;
                case 3:
                    setTheme(R.style.BlackCirclepurpletheme);
                    break;
                default:
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    setTheme(R.style.Circlebluetheme);
                    break;
                case 1:
                    setTheme(R.style.Circleorangetheme);
                    break;
                case 2:
                    setTheme(R.style.Circlegreentheme);
                    break;

                case 3:
                    setTheme(R.style.Circlepurpletheme);
                    break;
                default:
                    break;
            }
        }
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.setting);
        ThemeHelper helper = new ThemeHelper();
        helper.initIconsWithExtra(ChangePasscodeActivity.this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.changepasscode));
        StringUtils2.styleToolbar(getResources(), toolbar);
        ChangePasscodeCloseListener changePasscodeCloseListener = new ChangePasscodeCloseListener(this);
        toolbar.setNavigationOnClickListener(changePasscodeCloseListener);
        // Uses the framework fragment manager, so the hosted fragment has to be a framework
        // fragment; replace swaps out whatever is already in setting_fl.
        getFragmentManager().beginTransaction().replace(R.id.setting_fl, new PasscodeSettingsFragment()).commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

}
