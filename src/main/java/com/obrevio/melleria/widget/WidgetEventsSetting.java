/*
 * Configuration screen for a placed events widget: it hosts WidgetEventsFragment for the settings
 * and, on save, redraws only this widget through ProvideEvents.updateWidgets and returns RESULT_OK
 * with its id. The result starts as RESULT_CANCELED, so leaving by cancel, back, a missing id or
 * the register prompt reports cancellation to the widget host.
 */
package com.obrevio.melleria.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import app.widget.WidgetEventsFragment;

public class WidgetEventsSetting extends Activity implements View.OnClickListener {
    public Button cancelButton;
    public Button saveButton;
    public int appWidgetId = 0;
    public AppPreferences helper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = AppPreferences.getInstance(this);
        // Set before anything else, so that any early exit tells the host to discard the widget.
        setResult(RESULT_CANCELED);
        setTheme(android.R.style.Theme_Material_Light);
        setContentView(R.layout.widgetsettings);
        // Phones are locked to portrait, while tablets may rotate.
        if (!CalendarUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appWidgetId = bundle.getInt("appWidgetId", 0);
        }
        // 0 is AppWidgetManager.INVALID_APPWIDGET_ID. finish only takes effect after onCreate
        // returns, so the layout setup below still runs.
        if (appWidgetId == 0) {
            finish();
        }
        int ffff = getResources().getColor(R.color.white);
        getActionBar().setSubtitle(R.string.events);
        getActionBar().setBackgroundDrawable(new ColorDrawable(ffff));
        cancelButton = (Button) findViewById(R.id.cancel_rl);
        saveButton = (Button) findViewById(R.id.save_rl);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.setting_fl,
                new WidgetEventsFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_rl:
                finish();
                break;
            case R.id.save_rl:
                if (helper != null) {
                    // Users who skipped registration get the prompt instead, and the widget result
                    // stays cancelled.
                    if (helper.isSkipRegister()) {
                        RegisterPromptDialog dialog = new RegisterPromptDialog(this, helper);
                        dialog.showRegisterDialog();
                        return;
                    }
                }
                final Context context = WidgetEventsSetting.this;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ProvideEvents.updateWidgets(WidgetEventsSetting.this, appWidgetManager, new int[]{appWidgetId});
                Intent resultValue = new Intent();
                // The host needs the widget id in the result along with RESULT_OK to keep the
                // widget.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
                break;

        }

    }


}
