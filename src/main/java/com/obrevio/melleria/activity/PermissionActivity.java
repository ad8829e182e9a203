/*
 * Shows a disclosure screen listing the permissions the app needs and the data it collects, and
 * records the user's answer. onCreate picks a style from MyApplication's dark flag, theme index
 * and tablet check before inflating the layout. It then styles the accept button with the theme's
 * colors and builds spans. These spans underline and link the privacy and terms phrases, and
 * enlarge and recolor the named items in the two description strings. onClick handles the two
 * buttons: deny only logs an analytics event and closes, while accept also stores haspermission in
 * preferences and opens Welcoming.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class PermissionActivity extends BaseAppCompatActivity implements View.OnClickListener{

	public TextView permissionTitleTv;
	public TextView titleTv;
	public TextView subTv;
	public TextView privacyTv;

	public RelativeLayout acceptRl;
	public RelativeLayout denyRl;
	public Typeface regularTypeface;
	public Typeface mediumTypeface;
	public AppPreferences prefsHelper;

	public FirebaseAnalytics analytics;

	/**
	 * White under the dark theme and circle_black otherwise; it colors every highlighted phrase in
	 * the two description texts.
	 */
	public int themeTextColor;

	/**
	 * Read from theme attributes after setTheme, so both follow whichever style was applied.
	 */
	public int circleThemeColor;
	public int circleAlphaThemeColor;

	public TextView permissionCollTv;
	public TextView permissionTitleSubTv;
	public TextView permissionCollSubTv;

	public String needText;
	public String collText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, so it comes ahead of any layout
		// inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Tablets keep free orientation and use the dialog-when-large styles, while phones are
		// locked to portrait.
		if(DateTimeUtils.isTablet(this)) {
			MyApplication.ispad = true;

		}else {
			MyApplication.ispad = false;

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The style must be set before setContentView inflates views so that the layout resolves
		// its attributes from it. whichtheme 0 to 3 selects one of four styles, and any other
		// value leaves the manifest theme in place.
		if(MyApplication.backtheme){
			themeTextColor = this.getResources().getColor(R.color.white);
			if(!MyApplication.ispad)
			{
				switch (MyApplication.whichtheme){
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
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				switch (MyApplication.whichtheme){
					case 0:
						setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
						break;
					case 1:
						setTheme(R.style.BlackCircleorangethemedialogwhenlarge);
						break;
					case 2:
						setTheme(R.style.BlackCirclegreenthemedialogwhenlarge);

						break;
					case 3:
						setTheme(R.style.BlackCirclepurplethemedialogwhenlarge);
						break;
				}
			}

		}else {
			// Light variant of the same selection, with circle_black as the highlight text color.
			themeTextColor = this.getResources().getColor(R.color.circle_black);
			if(!MyApplication.ispad)
			{
				switch (MyApplication.whichtheme){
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
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				switch (MyApplication.whichtheme){
					case 0:
						setTheme(R.style.Circlebluethemedialogwhenlarge);
						break;
					case 1:
						setTheme(R.style.Circleorangethemedialogwhenlarge);
						break;
					case 2:
						setTheme(R.style.Circlegreenthemedialogwhenlarge);

						break;
					case 3:
						setTheme(R.style.Circlepurplethemedialogwhenlarge);
						break;
				}
			}
		}

		// Clearing the translucent flags and drawing system bar backgrounds lets the status bar
		// take the transparent color. The layout flags let content extend beneath the status bar.
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		setContentView(R.layout.permissionactivity);
		// Under the dialog-when-large styles, a tap outside the window does not dismiss the
		// disclosure.
		setFinishOnTouchOutside(false);
		prefsHelper = AppPreferences.getInstance(this);


		// Index 0 is circlethemecolor and index 1 is circlealphathemecolor, each falling back to a
		// blue resource when the theme lacks it. recycle releases the array once both colors are
		// read.
		TypedArray ta = getTheme().obtainStyledAttributes(new int[] {R.attr.circlethemecolor,R.attr.circlealphathemecolor});

		circleThemeColor = ta.getColor(0, getResources().getColor(R.color.blue_theme));
		circleAlphaThemeColor = ta.getColor(1, getResources().getColor(R.color.alphablue_theme));
		ta.recycle();
		analytics = FirebaseAnalytics.getInstance(this);
		// Logged on every onCreate, which includes recreation after a configuration change.
		analytics.logEvent("A_DisclosureView", null);


		regularTypeface = Typeface.createFromAsset (getAssets(), "fonts/Roboto-Regular.ttf");
		mediumTypeface = Typeface.createFromAsset (getAssets(), "fonts/Roboto-Medium.ttf");
		permissionCollSubTv = (TextView)findViewById(R.id.permissioncollsub_tv);
		permissionTitleSubTv = (TextView)findViewById(R.id.permissiontitlesub_tv);
		permissionCollTv = (TextView)findViewById(R.id.permissioncoll_tv);
		permissionTitleTv = (TextView)findViewById(R.id.permissiontitle_tv);
		titleTv = (TextView)findViewById(R.id.title_tv);
		subTv = (TextView)findViewById(R.id.sub_tv);
		privacyTv = (TextView)findViewById(R.id.privicy_tv);

		acceptRl = (RelativeLayout)findViewById(R.id.accept_rl);
		denyRl = (RelativeLayout)findViewById(R.id.deny_rl);
		acceptRl.setOnClickListener(this);
		denyRl.setOnClickListener(this);

		// A 100dp radius applied to all eight corner values, plus a 1dp stroke in the same color
		// as the fill, draws a solid rounded button.
		int corminRadius = 100;
		int dpmhh = DateTimeUtils.dpToPx(this, corminRadius);
		int dpmww = DateTimeUtils.dpToPx(this, 1);

		permissionCollSubTv.setTypeface(regularTypeface);
		permissionTitleSubTv.setTypeface(regularTypeface);
		permissionCollTv.setTypeface(mediumTypeface);
		permissionTitleTv.setTypeface(mediumTypeface);
		titleTv.setTypeface(regularTypeface);
		subTv.setTypeface(regularTypeface);
		privacyTv.setTypeface(regularTypeface);


		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setStroke(dpmww, circleThemeColor);
		gradientDrawable.setColor(circleThemeColor);
		gradientDrawable.setCornerRadii(new float[]{dpmhh, dpmhh, dpmhh, dpmhh, dpmhh, dpmhh, dpmhh, dpmhh});

		// Every state maps to the same drawable, so the only visible press feedback comes from the
		// ripple wrapped around it.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_focused},
				gradientDrawable);
		stateListDrawable.addState(new int[]{android.R.attr.state_selected},
				gradientDrawable);
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected},
				gradientDrawable);
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected},
				gradientDrawable);
		// default状态要放在最后
		stateListDrawable.addState(new int[]{},
				gradientDrawable);

		acceptRl.setBackgroundDrawable(stateListDrawable);

		// The ripple uses the translucent theme color over the state list as its content, and this
		// call replaces the background set just above.
		RippleDrawable who = new RippleDrawable(ColorStateList.valueOf(circleAlphaThemeColor), stateListDrawable, null);
		acceptRl.setBackground(who);

		int privacyLinkIndexStart;
		int privacyLinkIndexEnd;
		int termsLinkIndexStart;
		int termsLinkIndexEnd;
		String message = this.getResources().getString(R.string.permissiongopricacy);
		// Each span end is its start plus the phrase length: Privacy Policy is 14 characters and
		// Terms of Use is 12. If a phrase is missing from the localized string, both of its
		// offsets are 0.
		if (message.contains("Privacy Policy")){

			privacyLinkIndexStart = message.indexOf("Privacy Policy");
			privacyLinkIndexEnd = privacyLinkIndexStart + 14;
		}else{
			privacyLinkIndexStart = 0;
			privacyLinkIndexEnd = 0;
		}

		if (message.contains("Terms of Use")){

			termsLinkIndexStart = message.indexOf("Terms of Use");
			termsLinkIndexEnd = termsLinkIndexStart + 12;
		}else{
			termsLinkIndexStart = 0;
			termsLinkIndexEnd = 0;
		}
		SpannableString spStr = new SpannableString(message);

		spStr.setSpan(new UnderlineSpan(),privacyLinkIndexStart,privacyLinkIndexEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(new UnderlineSpan(),termsLinkIndexStart,termsLinkIndexEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Each phrase gets both an underline and a click span over the same range. The movement
		// method makes the TextView pass taps on to these spans.
		PrivacyLinkSpan2 privacyLinkSpan = new PrivacyLinkSpan2(this);
		PermissionTermsSpan permissionTermsSpan = new PermissionTermsSpan(this);
		spStr.setSpan(privacyLinkSpan, privacyLinkIndexStart, privacyLinkIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(permissionTermsSpan, termsLinkIndexStart, termsLinkIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
		privacyTv.setText(spStr);

		needText = getResources().getString(R.string.permissionneedsub);
		collText = getResources().getString(R.string.permissioncollsub);

		// highlight the names of the needed permissions
		int contactsIndex = needText.indexOf("Contacts");
		int calendarIndex = needText.indexOf("Calendar");
		int storageIndex = needText.indexOf("Storage");
		// Ends add the phrase lengths: Contacts 8, Calendar 8, Storage 7. For example, Calendar
		// found at index 20 gives the range 20 to 28. The start and end lists are parallel, so the
		// loop pairs them by index.
		ArrayList<Integer> needStartList = new ArrayList<>();
		needStartList.add(contactsIndex);
		needStartList.add(calendarIndex);
		needStartList.add(storageIndex);
		ArrayList<Integer> needEndList = new ArrayList<>();
		needEndList.add(contactsIndex + 8);
		needEndList.add(calendarIndex + 8);
		needEndList.add(storageIndex + 7);
		SpannableString needSpStr = new SpannableString(needText);
		for (int i = 0; i < needStartList.size(); i++) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(themeTextColor);
			// Each range gets a 16dp absolute size, converted to pixels, and the theme text color.
			needSpStr.setSpan(new AbsoluteSizeSpan(DateTimeUtils.dpToPx(this, 16)), needStartList.get(i),
					needEndList.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			needSpStr.setSpan(colorSpan, needStartList.get(i), needEndList.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// highlight the names of the collected data
		int cookiesIndex = collText.indexOf("Cookies");
		int deviceIndex = collText.indexOf("Device Information");
		int iapIndex = collText.indexOf("IAP information");
		int geoIndex = collText.indexOf("Geographic position");
		int supportIndex = collText.indexOf("Customer support information");
		int registrationIndex = collText.indexOf("Registration Data and Log-in Data");
		int usageIndex = collText.indexOf("Usage Data");
		// Phrase lengths are Cookies 7, Device Information 18, IAP information 15, Geographic
		// position 19, Customer support information 28, Registration Data and Log-in Data 33, and
		// Usage Data 10. The add order must match between the start and end lists.
		ArrayList<Integer> collStartList = new ArrayList<>();
		collStartList.add(cookiesIndex);
		collStartList.add(deviceIndex);
		collStartList.add(iapIndex);
		collStartList.add(geoIndex);
		collStartList.add(supportIndex);
		collStartList.add(registrationIndex);
		collStartList.add(usageIndex);
		ArrayList<Integer> collEndList = new ArrayList<>();
		collEndList.add(cookiesIndex + 7);
		collEndList.add(deviceIndex + 18);
		collEndList.add(iapIndex + 15);
		collEndList.add(geoIndex + 19);
		collEndList.add(supportIndex + 28);
		collEndList.add(registrationIndex + 33);
		collEndList.add(usageIndex + 10);
		SpannableString collSpStr = new SpannableString(collText);
		for (int i = 0; i < collStartList.size(); i++) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(themeTextColor);
			collSpStr.setSpan(new AbsoluteSizeSpan(DateTimeUtils.dpToPx(this, 16)), collStartList.get(i),
					collEndList.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			collSpStr.setSpan(colorSpan, collStartList.get(i), collEndList.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		permissionTitleSubTv.setText(needSpStr);
		permissionCollSubTv.setText(collSpStr);
	}

	@Override
	public void onClick(View view) {

		// Both buttons share this activity as their listener, so the view id decides the branch.
		switch (view.getId()){
			case R.id.deny_rl:
				// Deny writes nothing, so any stored haspermission value stays as it was.
				analytics.logEvent("A_Deny", null);
				finish();
				break;
			case R.id.accept_rl:
				analytics.logEvent("A_Accept", null);
				// commit stores the flag synchronously before Welcoming is started and this screen
				// closes.
				SharedPreferences.Editor prefsEditor = prefsHelper.prefs.edit();
				prefsEditor.putBoolean("haspermission", true);
				prefsEditor.commit();
				Intent intent = new Intent();
				intent.setClass(this, Welcoming.class);
				startActivity(intent);
				finish();
				break;
		}

	}
}
