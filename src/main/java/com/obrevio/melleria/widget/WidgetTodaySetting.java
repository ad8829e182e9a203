/*
 * Configuration screen for the today widget. The result starts as cancelled, the widget id comes
 * from the launch intent, and the activity finishes when that id is invalid. WidgetTodayFragment
 * shows the options. On save, users who skipped registration see the register prompt; everyone
 * else gets every today widget redrawn and RESULT_OK returned with this id.
 */
package com.obrevio.melleria.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import app.widget.WidgetTodayFragment;

public class WidgetTodaySetting extends Activity implements android.view.View.OnClickListener {
	public Button cancelButton;
	public Button saveButton;
	/**
	 * Remains 0 without extras, which equals INVALID_APPWIDGET_ID, so the activity finishes.
	 */
	public int appWidgetId;
	public AppPreferences appConfig;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appConfig= AppPreferences.getInstance(this);
		// Left as the result unless save completes, so backing out reports a cancelled
		// configuration.
		setResult(RESULT_CANCELED);	
		setTheme(android.R.style.Theme_Material_Light);
		setContentView(R.layout.widgetsettings);
		// Portrait is enforced only when DateTimeUtils says the screen is not large.
		if(!DateTimeUtils.isLargeScreen(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			 appWidgetId=extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
			finish();
		}
		Resources resource = this.getResources();
		Drawable drawable = new ColorDrawable( resource.getColor(R.color.white));
	    getActionBar().setSubtitle(R.string.main_today);
		getActionBar().setBackgroundDrawable(drawable);
		cancelButton = (Button) findViewById(R.id.cancel_rl);
		saveButton = (Button) findViewById(R.id.save_rl);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		// WidgetTodayFragment fills setting_fl with the today widget options.
		getFragmentManager().beginTransaction().replace(R.id.setting_fl, new WidgetTodayFragment()).commit();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_rl:
			
			finish();
			break;

		case R.id.save_rl:
			// The register prompt takes the place of saving; the activity stays open and the
			// result stays cancelled.
			if(appConfig!=null&&appConfig.isSkipRegister()){
				RegisterPromptDialog dialog=new RegisterPromptDialog(this, appConfig);
				dialog.showRegisterDialog();
			}else {
				AppWidgetManager appWidgetManager= AppWidgetManager.getInstance(this);
				SharedPreferences widgetPreferences = ProvideToday.preferences;
				// Unlike the list and shopping screens, this redraws every placed today widget by
				// looking up all ids registered to ProvideToday. With two today widgets, both are
				// refreshed, not only the new one.
				ProvideToday.updateTodayWidgets(this,appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(this, ProvideToday.class)));
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
			
		
			break;
		}
	}

}
