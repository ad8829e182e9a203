/*
 * Collects a display name and seeds the current user's settings before the main screen opens.
 * onCreate themes the window, loads the user by the stored id and shows that user's email. The
 * toolbar save item and onClick both run saveDefaults, which fills fixed defaults plus the typed
 * name and writes the user through the store. They then start MainActivity with fromfirstcoming
 * set and FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.melleria.store.FamilyDataStore;

public class SetUserName extends LanguageChangeActivity implements View.OnClickListener {

	public EditText userNameEdit;
	public FamilyDataStore dataManager;
	public String userId;
	public UserSettings user;
	public Toolbar toolbar;
	public String pendingName;


	/**
	 * Shared value 0, written as both the default priority and the user theme.
	 */
	public final static int defaultFlag = 0;
	/**
	 * Same save-then-navigate path as onClick, reached from the toolbar menu; it returns true for
	 * every item, marking the click as handled.
	 */
	public final Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() == R.id.save_rl) {
				saveDefaults();
				Intent tomain = new Intent();
				tomain.putExtra("fromfirstcoming", true);
				tomain.setClass(SetUserName.this, MainActivity.class);
				tomain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(tomain);


			}


			return true;
		}
	};

	public final void saveDefaults() {

		user.setDefaultAlert(1);
		user.setDefaultAllDayAlert(1);
		user.setDefaultDuration(5);
		user.setDefaultPriority(defaultFlag);
		user.setFirstDayofWeek(0);
		user.setIsShowLocalCal(1);
		// A UTC calendar starts at the current moment and only the time of day is replaced, so the
		// stored value is 17:00:00.000 on today's UTC date: called at 09:30 UTC it lands 7.5 hours
		// ahead, called at 20:00 UTC it lands three hours back.
		TimeZone targetTimeZone = TimeZone.getTimeZone("UTC");
		GregorianCalendar gregorianCalendar = new GregorianCalendar(targetTimeZone);
		gregorianCalendar.set(Calendar.HOUR_OF_DAY, 17);
		gregorianCalendar.set(Calendar.MINUTE, 0);
		gregorianCalendar.set(Calendar.SECOND, 0);
		gregorianCalendar.set(Calendar.MILLISECOND, 0);
		long ximaTiem = gregorianCalendar.getTimeInMillis();
		user.setTaskNotifiation(ximaTiem);
		user.setTaskNotificationOn(1);
		user.setTimePicInterval(1);
		user.setUpComingMean(1);
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version string is the literal Android followed directly by versionName, with no
		// separator.
		user.setUserVersion("Android" + packageInfo.versionName);
		// The name is read from the field at save time rather than from pendingName.
		user.setUserName(userNameEdit.getText().toString());
		user.setUserTheme(defaultFlag);
		dataManager.updateUser(user, true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Phones get the plain theme for whichtheme 0 to 3 and are locked to portrait; pads get
		// the dialog-when-large variant and keep free orientation. Any other whichtheme leaves the
		// manifest theme in place.
		if (!MyApplication.ispad) {
			switch (MyApplication.whichtheme) {
				case 0:
					this.setTheme(R.style.Circlebluetheme);
					break;
				case 1:
					this.setTheme(R.style.Circleorangetheme);
					break;
				case 2:
					this.setTheme(R.style.Circlegreentheme);
					break;
				case 3:
					this.setTheme(R.style.Circlepurpletheme);
					break;

				default:
					break;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			switch (MyApplication.whichtheme) {
				case 0:
					this.setTheme(R.style.Circlebluethemedialogwhenlarge);
					break;
				case 1:
					this.setTheme(R.style.Circleorangethemedialogwhenlarge);
					break;
				case 2:
					this.setTheme(R.style.Circlegreenthemedialogwhenlarge);
					break;
				case 3:
					this.setTheme(R.style.Circlepurplethemedialogwhenlarge);
					break;
				default:
					break;
			}
		}

		setContentView(R.layout.setusername);
		dataManager = new FamilyDataStore(this);
		SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
		userId = prefs.getString("userID", "");
		prefs.getString("circleID", "");
		// user is used for the email below and again in saveDefaults, so a record for the stored
		// id must exist.
		user = dataManager.findUserInCurrentCircle(userId);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.name));
		toolbar.inflateMenu(R.menu.circleeventmenu);
		// Reuses a shared menu and retitles its save item for this screen.
		toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.save));
		toolbar.setOnMenuItemClickListener(menuListener);
		userNameEdit = findViewById(R.id.user_name_et);
		TextView emailTvET = findViewById(R.id.email_tv);
		emailTvET.setText(user.getUserEmail());
		userNameEdit.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Keeps the latest text after each edit.
				pendingName = s.toString();
			}
		});
	}


	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Mirrors menuListener for clicks delivered to this activity as a View.OnClickListener.
		if (v.getId() == R.id.save_rl) {
			saveDefaults();
			Intent tomain = new Intent();
			tomain.putExtra("fromfirstcoming", true);
			tomain.setClass(SetUserName.this, MainActivity.class);
			tomain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			SetUserName.this.startActivity(tomain);

		}
	}
}
