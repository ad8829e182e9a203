/*
 * Shows a four-position passcode entry screen whose prompt depends on the which extra. A hidden
 * EditText holds the digits, and touch handlers plus a delayed timer keep it focused with the soft
 * keyboard up. Theme and orientation are fixed before the shared password layout is inflated. The
 * stored password is loaded into a field, and PasscodeTextWatcher, attached last with this
 * activity, handles each change to the text.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SettingPasscodeActivity extends LanguageChangeActivity {

	/**
	 * Refers to the activity from inner classes and helpers.
	 */
	public SettingPasscodeActivity self;
	public EditText passEdit;
	// passcode mode 
	// 0: check mode
	// 1: set password mode
	// 2: check old password mode
	public int passcodeMode;
	public TextView passText;
	public SharedPreferences prefs;
	public String password;
	// passcode type
	public int passcodeType;
	public ImageView passPoint1;
	public ImageView passPoint2;
	public ImageView passPoint3;
	public ImageView passPoint4;
	public ImageView passwordLine1;
	public ImageView passwordLine2;
	public ImageView passwordLine3;
	public ImageView passwordLine4;
	public boolean dispatched = false;
	public boolean isTablet;
	public String confirmPasscode;

	public boolean entered = false;

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// super is not called, so no view beneath receives touch events; any touch only refocuses
		// passEdit and asks for the soft keyboard, and returning true marks the touch as consumed.
		passEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(passEdit, 0);
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		self = this;
		// passcodeMode comes from the which extra; passcodeType stays 0 when there are no extras.
		passcodeMode = (getIntent().getExtras()).getInt("which");
		if (getIntent() != null && getIntent().getExtras() != null) {
			passcodeType = getIntent().getExtras().getInt("type");
		}
		isTablet = DateTimeUtils.isTablet(self);
		// The dark theme picks the Black variants; a whichtheme outside 0 to 3 keeps the manifest
		// theme.
		if (MyApplication.backtheme) {
			switch (MyApplication.whichtheme) {
				case 0:
					this.setTheme(R.style.BlackCirclebluetheme);
					break;
				case 1:
					this.setTheme(R.style.BlackCircleorangetheme);
					break;
				case 2:
					this.setTheme(R.style.BlackCirclegreentheme);
					break;
				case 3:
					this.setTheme(R.style.BlackCirclepurpletheme);
					break;
			}
		} else {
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
		}
		// Phones are locked to portrait while tablets may rotate, and both orientations inflate
		// the same password layout.
		if (!isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.password);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.password);
			
		}
		int pointcolor1;
		if (MyApplication.backtheme) {
			pointcolor1 = getResources().getColor(R.color.blackthemetextcolor);
		} else {
			pointcolor1 = getResources().getColor(R.color.signin_user_bg);

		}
		Drawable bottomLine = getResources().getDrawable(R.drawable.passpoint);
		// SRC_IN keeps the drawable's shape and paints it entirely in pointcolor1.
		bottomLine.setColorFilter(pointcolor1, PorterDuff.Mode.SRC_IN);
		prefs = getSharedPreferences(self.getPackageName() + "_preferences", MODE_PRIVATE);
		// An unset password reads as an empty string.
		password = prefs.getString("password", "");
		passwordLine1 = findViewById(R.id.passwordline1);
		passwordLine2 = findViewById(R.id.passwordline2);
		passwordLine3 = findViewById(R.id.passwordline3);
		passwordLine4 = findViewById(R.id.passwordline4);
		passPoint1 = findViewById(R.id.passpoint1);
		passPoint2 = findViewById(R.id.passpoint2);
		passPoint3 = findViewById(R.id.passpoint3);
		passPoint4 = findViewById(R.id.passpoint4);
		passEdit = findViewById(R.id.passedit);
		passText = findViewById(R.id.passtext);
		// Modes 0 and 3 share the enter prompt, 1 asks for a new passcode and 2 for the old one;
		// any other value keeps the layout's text.
		if (passcodeMode == 3) {
			passText.setText(R.string.enterpasscode);
		} else if (passcodeMode == 1) {
			passText.setText(R.string.setpasscode);
		} else if (passcodeMode == 2) {
			passText.setText(R.string.enteroldpasscode);
		} else if(passcodeMode == 0){
			passText.setText(R.string.enterpasscode);
		}
		LinearLayout passLinear = findViewById(R.id.passlinear);
		passLinear.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					passEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(passEdit, 0);
				return true;
			}
		});
		
		
		// The field is cleared before the watcher is attached, so clearing it does not count as
		// input.
		passEdit.setText("");
		passEdit.requestFocus();
		// The keyboard is requested once, from the UI thread, 200 ms later; cancel then ends the
		// timer thread.
		final Timer time = new Timer();
		 time.schedule(new TimerTask() {
		     @Override
		     public void run() {// 显示软键盘
		         runOnUiThread(new Runnable() {
		             @Override
		             public void run() {
		                 InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		                 keyboard.showSoftInput(passEdit, 0);
		             }
		         });
		         time.cancel();
		     }
		}, 200L);
		passEdit.addTextChangedListener(new PasscodeTextWatcher(this));
	}
}
