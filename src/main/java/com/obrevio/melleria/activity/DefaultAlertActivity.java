/*
 * Hosts DefaultAlertFragment under a toolbar titled with the default-alert setting string.
 * onCreate applies the default theme and locks portrait on phones. It then inflates the shared
 * setting layout and styles the toolbar, plus the app bar in the new UI. Last, it puts a new
 * fragment into setting_fl. The navigation button closes the screen through
 * DefaultAlertCloseListener.
 */
package com.obrevio.melleria.activity;

import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;

import util.DialogHelper;

public class DefaultAlertActivity extends BaseActivity implements
        OnClickListener {

    public Toolbar toolbar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView below, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyDefaultTheme(this);
        if (MyApplication.ispad) {

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.setting);

        new ThemeHelper().initIconsWithExtra(this);
        // Universal theme already applied above

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_defaultalert));
        DialogHelper.setupToolbar(this.getResources(), toolbar);
        this.toolbar.setNavigationOnClickListener(new DefaultAlertCloseListener(this));

        LinearLayout all_lin = (LinearLayout) findViewById(R.id.all_lin);

        // In the new UI, the page and toolbar share the theme background, and the app bar loses
        // its elevation and shadow animator so it sits flat.
        if (MyApplication.newUI) {
            all_lin.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
            AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appbar);

            appBar.setElevation(0);
            appBar.setStateListAnimator(null);
            toolbar.setTitleTextAppearance(this, R.style.ToolbarTheme);
            toolbar.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
        }

        // This uses the framework FragmentManager, so the fragment is an android.app fragment.
        // replace removes any fragment already in setting_fl, so only one instance is shown.
        DefaultAlertFragment settingsFragment = new DefaultAlertFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.setting_fl, settingsFragment).commit();

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
