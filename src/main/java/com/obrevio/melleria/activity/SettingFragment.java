/*
 * A settings screen built from a preference XML resource that shows the signed-in user's name,
 * avatar, email and subscription expiry, and routes each preference click to an action. onCreate
 * loads the views and then the current user, whose ID is read from the default shared preferences.
 * showbuy scans every member of that user's circle to find the latest purchase timestamp, shows or
 * hides the gold and manager entries, and rebuilds the user summary. onResume repeats this and
 * reloads the avatar, and setuserinfo lets the host push single edits without a reload. The fields
 * userDao, time, isremove and showrenew carry state between these calls.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.push.PushHelper;
import app.calendar.view.RenewGoldDrawable;
import com.obrevio.melleria.view.MyIconDrawable;
import com.obrevio.melleria.view.MyPreference;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * <p>
 * 首页的设置Fragment
 * <br>进入后根据当前数据设置UI，Preference 的点击事件用于执行对应操作，隐藏Preference 用于表示当前的使用状态。</p>
 *
 */
public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	private MyPreference user_info_pr;

	private Preference user_privacy_pr, user_general_pr,

	user_myfamily_pr, contact_pr, signout_pr, gold_pr, manager_pr;
	private PreferenceCategory user_pc, setting_support;
	private Activity context;
	private CircleDBHelper db;
	private UserDao userDao, registeruser;
	private String userID, circleID, info;
	private onItemClickListener onItemClickListener;
	private SPHelper spHelper;
	private SharedPreferences prefs;
	private static final int RC_REQUEST = 10001;
	private boolean isremove;// 表示移除
	private boolean showrenew;// 表示renew
	/**
	 * Compares the raw timestamp strings in spare field 3; with a fixed-width "yyyy-MM-dd
	 * HH:mm:ss" layout, string order matches time order, so the last element after sorting is the
	 * latest.
	 */
	static Comparator<UserDao> comparator = new Comparator<UserDao>() {
		public int compare(UserDao lhs, UserDao rhs) {

			return lhs.getUserSpareField3().compareTo(rhs.getUserSpareField3());

		}
	};
	private String[] priorityid = { "0", "1", "2", "3" };
	private TimeZone timeZone;
	/**
	 * sdf parses stored purchase timestamps, which onCreate pins to UTC; the display time zone is
	 * applied later, when formatting.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), thissdf =

	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String buypush, time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		context = getActivity();
		db = new CircleDBHelper(context);
		spHelper = new SPHelper(context);
		timeZone = spHelper.getTimeZone();

		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		thissdf.setTimeZone(timeZone);

		buypush = context.getResources().getString(R.string.upgradesuccesspush);

		// initviews must run first, because showbuy (called from initdata) uses user_pc, gold_pr
		// and the expireson/expiredon strings that it sets up.
		initviews();
		initdata();
	}

	private void initviews() {

		gold_pr = findPreference("circle_gold");

		user_info_pr = (MyPreference) findPreference("user_info");
		user_pc = (PreferenceCategory) findPreference("user_cat");
		setting_support = (PreferenceCategory) findPreference("setting_support");
		contact_pr = findPreference("setting_contact");

		signout_pr = findPreference("setting_signout");

		user_privacy_pr = findPreference("setting_privacy");

		user_general_pr = findPreference("setting_general");
		user_myfamily_pr = findPreference("setting_myfamily");
		manager_pr = findPreference("setting_manager");

		user_info_pr.setOnPreferenceClickListener(this);

		user_privacy_pr.setOnPreferenceClickListener(this);

		user_general_pr.setOnPreferenceClickListener(this);
		user_myfamily_pr.setOnPreferenceClickListener(this);

		contact_pr.setOnPreferenceClickListener(this);

		signout_pr.setOnPreferenceClickListener(this);

		gold_pr.setOnPreferenceClickListener(this);
		manager_pr.setOnPreferenceClickListener(this);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The listener is registered here, but onSharedPreferenceChanged does nothing, so
		// preference changes have no effect on this screen.
		prefs.registerOnSharedPreferenceChangeListener(this);

		expireson = context.getResources().getString(R.string.expireson);
		expiredon = context.getResources().getString(R.string.expiredon);
	}

	private void initdata() {

		// packageName + "_preferences" is the name Android uses for the default shared
		// preferences, so this is the same store as prefs.
		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		userID = preferences.getString("userID", "");
		userDao = db.getuserbyuserID(userID);
		// With no stored user there is nothing to show, so the host activity is closed and the
		// rest of setup is skipped.
		if (null == userDao) {

			context.finish();
			return;
		}

		circleID = userDao.getCircleID();
		ArrayList<UserDao> userjsonlist = db.getuserbycircleid(circleID);
		// registeruser ends up as the first member flagged as registered, or stays null if there
		// is none.
		for (int i = 0; i < userjsonlist.size(); i++) {

			if (userjsonlist.get(i).isRegister()) {

				registeruser = userjsonlist.get(i);
				break;
			}
		}

		showbuy();

	}

	/**
	 * Decides the subscription display from circle members' spare field 3. Members with a real
	 * timestamp are collected; a non-child member whose field is empty stops the scan and cancels
	 * the expiry display. Example: A holds a real timestamp, B holds a sentinel, C is a child
	 * account with an empty field; lasttime becomes A's value. If C were not a child account, no
	 * lasttime would be set.
	 */
	private void showbuy() {

		boolean ishave = false;

		ArrayList<UserDao> userjsonlist = db.getuserbycircleid(circleID);

		ArrayList<UserDao> userlist = new ArrayList<UserDao>();
		for (int i = 0; i < userjsonlist.size(); i++) {

			UserDao userDao = userjsonlist.get(i);
			// The two fixed sentinel timestamps are treated like "no purchase" and are kept out of
			// the list.
			if (userDao.getUserSpareField3() != null && !userDao.getUserSpareField3().equals("") && !userDao.getUserSpareField3().equals("2000-01-01 00:00:00") && !userDao.getUserSpareField3().equals("2001-01-01 00:00:00")) {
				userlist.add(userjsonlist.get(i));
			} else {

				// Only an empty field on a non-child account cancels the expiry; empty fields on
				// child accounts and the sentinels are just skipped.
				if ((userDao.getUserSpareField3() == null || userDao.getUserSpareField3().equals("")) && userDao.getIschildaccount() == 0) {
					ishave = true;
					break;
				}

			}

		}
		String lasttime = null;

		boolean haspurchase = false;
		if (!ishave && userlist.size() > 0) {
			// Sorting ascending puts the newest timestamp last, which becomes lasttime.
			Collections.sort(userlist, comparator);

			lasttime = userlist.get(userlist.size() - 1).getUserSpareField3();
			haspurchase = true;
		}

		// With the in-app billing flag set, time is cleared and the gold entry is detached;
		// isremove records this so the else branch re-adds it only once.
		if (MyApplication.isIAB) {
			time = "";
			user_pc.removePreference(gold_pr);
			isremove = true;
		} else {
			if (isremove) {
				user_pc.addPreference(gold_pr);
				isremove = false;
			}
			// Both branches give the same icon; only the title and the showrenew flag differ.
			if (haspurchase) {
				showrenew = true;
				gold_pr.setTitle(getResources().getString(R.string.renew));
				String summary = getResources().getString(R.string.renew);

			} else {
				time = "";
				gold_pr.setTitle(getResources().getString(R.string.circle_gold));
				String summary = getResources().getString(R.string.circle_gold);

			}

			RenewGoldDrawable myGoldDrawable = new RenewGoldDrawable(context);
			gold_pr.setIcon(myGoldDrawable);
		}

		// The subscription manager entry stays only when MyApplication.haspurchase is true.
		if (!MyApplication.haspurchase) {

			setting_support.removePreference(manager_pr);

		}

		if (lasttime != null) {

			Date theDate = new Date();
			try {
				// Parses lasttime as UTC and formats it in the user's time zone. On a
				// ParseException, time keeps whatever value it had before.
				theDate = sdf.parse(lasttime);
				time = DateFormateHelper.getpurchaseyearmonthdaytime(context, theDate.getTime(), timeZone, false);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		String summary = null;
		// A display email, when set, takes priority over the raw account email.
		if (userDao.getShowEmail() == null) {

			summary = userDao.getUserEmail();

		} else {

			summary = userDao.getShowEmail();

		}

		if (time != null && !time.equals("")) {

			// The "XXXX" placeholder in the chosen expiry string is replaced with the formatted
			// time; the line is added only when time is non-empty.
			if (MyApplication.isIAB) {

				summary = summary + "\n" + expireson.replace("XXXX", time);

			} else {

				summary = summary + "\n" + expiredon.replace("XXXX", time);

			}

		}

		user_info_pr.setSummary(summary);
	}

	/**
	 * Reloads the user on every resume, because the stored user ID can change while the screen is
	 * hidden. The overview summary is rebuilt first, then the title and avatar are refreshed.
	 */
	@Override
	public void onResume() {

		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		userID = preferences.getString("userID", "");

		userDao = db.getuserbyuserID(userID);
		if (null == userDao) {
			super.onResume();
			context.finish();
			return;
		}
		showbuy();

		user_info_pr.setTitle(userDao.getUserName());
		String usericon = userDao.getUserIcon();

		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		Bitmap icon = null;
		// Tablets always get the 0.4 scale. Phones pick by screen width in pixels: up to 560 gives
		// 0.4, up to 720 gives 0.9, and anything wider decodes the full-size Base64 image.
		if (MyApplication.ispad) {
			icon = ImageUtils.toCircleScaledBitmap(usericon, 0.4f);

		} else {

			if (w <= 560) {

				icon = ImageUtils.toCircleScaledBitmap(usericon, 0.4f);

			} else if (w <= 720) {
				icon = ImageUtils.toCircleScaledBitmap(usericon, 0.9f);

			} else {
				icon = ImageUtils.toCircleBitmapFromBase64(usericon, false);
			}
		}
		// When no bitmap could be made, a drawable built from the user name and owner colour is
		// used instead.
		if (icon == null) {

			MyIconDrawable iconDrawable = new MyIconDrawable(context, userDao.getUserName(), userDao.getUserownercolor());
			user_info_pr.setIcon(iconDrawable);
		} else {

			BitmapDrawable idc = new BitmapDrawable(getResources(), icon);
			user_info_pr.setIcon(idc);
		}
		super.onResume();
	}

	private String expireson, expiredon;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
	}

	/**
	 * Puts the user name into the "XXXX" slot of the upgrade message, then sends it to the circle
	 * on a background thread so the push work stays off the UI thread.
	 */
	private void publish() {

		buypush = buypush.replace("XXXX", userDao.getUserName());
		new Thread(new Runnable() {

			@Override
			public void run() {
				PushHelper pushHelper = new PushHelper(context, userDao.getCircleID(), db);
				pushHelper.setbuygoldmessage(buypush);
				pushHelper.setpublishbuyinfos();

			}
		}).start();
	}

	/**
	 * Each key is checked in turn, and each click runs at most one matching block. Returning false
	 * reports the click as not consumed.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent;

		if (preference.getKey().equals("user_info")) {
			// When a host listener is set, it handles navigation (1 for the family screen, 2 for
			// general settings); otherwise the activity is started directly.
			if (onItemClickListener != null) {

				onItemClickListener.click(1);
			} else {

				intent = new Intent();
				intent.setClass(context, MyFamilyActivity.class);
				startActivity(intent);

			}
		}
		if (preference.getKey().equals("setting_privacy")) {

			// Any exception is swallowed, for example when no app can open the web page.
			try {
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");

				Uri content_url = Uri.parse("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID");
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {

			}
		}

		if (preference.getKey().equals("setting_general")) {
			if (onItemClickListener != null) {

				onItemClickListener.click(2);
			} else {

				intent = new Intent();
				intent.setClass(context, GeneralSetting.class);
				startActivity(intent);
			}

		}

		if (preference.getKey().equals("setting_myfamily")) {

			if (onItemClickListener != null) {

				onItemClickListener.click(1);
			} else {

				intent = new Intent();
				intent.setClass(context, MyFamilyActivity.class);
				startActivity(intent);
			}
		}
		// Both the renew and first-purchase cases open the purchase flow with source code 10.
		if (preference.getKey().equals("circle_gold")) {

			if (showrenew) {

				buyactivity(10);

			} else {

				buyactivity(10);

			}

		}
		if (preference.getKey().equals("user_circle")) {
			buyactivity(10);

		}

		if (preference.getKey().equals("setting_manager")) {
			
			// Opens the store's subscription management page in whatever app handles that URI.
			Intent intent2=new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/account/subscriptions"));
			startActivity(intent2);

		}

		if (preference.getKey().equals("setting_contact")) {

			// Builds the device/app info text that becomes the email body below.
			fillinfo();

			Intent Email = new Intent(Intent.ACTION_SEND);

			Email.setType("text/plain");
			String[] emailReciver = new String[] { "feedback@mail.example" };

			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			// Asks which activities accept a plain-text send, so that a separate intent bound to
			// each matching package can be made.
			List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(Email, 0);
			// Only handlers whose package or activity name matches the listed substrings get the
			// recipient, subject and body.
			if (!activities.isEmpty()) {
				for (ResolveInfo ri : activities) {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Melleria");
					// only offer apps that look like mail clients
					if (ri.activityInfo.packageName.toLowerCase().contains("mail") || ri.activityInfo.name.toLowerCase().contains("mail") || ri.activityInfo.packageName.toLowerCase().contains("inbox")
							|| ri.activityInfo.packageName.toLowerCase().contains("com.fsck.k9") || ri.activityInfo.name.toLowerCase().contains("blue")) {

						shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);

						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MelleRia Feedback");// 主题
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, info);

						shareIntent.setPackage(ri.activityInfo.packageName);
						targetedShareIntents.add(shareIntent);

					}
				}
				if (targetedShareIntents.size() > 0) {
					// The first targeted intent becomes the chooser's main entry, and the rest are
					// passed as extra initial intents; the result comes back with request code 3.
					final Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.user_email));
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
					this.startActivityForResult(chooserIntent, 3);
				} else {
					Toast.makeText(context, "Can't find mail application", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "Can't find mail application", Toast.LENGTH_SHORT).show();
			}

		}

		// Sign-out clears the billing flag and the stored sign-in state; commit writes
		// synchronously, so the cleared values are saved before the widgets are told.
		if (preference.getKey().equals("setting_signout")) {
			MyApplication.isIAB = false;
			SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = preferences.edit();
			mEditor.putBoolean("hassingin", false);
			mEditor.putString("circleID", "");
			mEditor.putString("userID", "");
			mEditor.commit();
			// One intent with action "allchange" is retargeted with setClass to each of the five
			// widget providers in turn.
			intent = new Intent(context, ProvideMonth.class);
			intent.setAction("allchange");
			context.sendBroadcast(intent);
			intent.setClass(context, ProvideToday.class);
			context.sendBroadcast(intent);
			intent.setClass(context, ProvideEvents.class);
			context.sendBroadcast(intent);
			intent.setClass(context, ProvideShopping.class);
			context.sendBroadcast(intent);
			intent.setClass(context, ProvideList.class);
			context.sendBroadcast(intent);
			intent = new Intent();
			// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing welcome screen in the
			// task, so it comes to the front.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(context, Welcoming.class);
			startActivity(intent);

		}
		return false;
	}

	/**
	 * The from value is passed through as the purchase source code; the other arguments are fixed.
	 */
	private void buyactivity(int from) {

		ColorUtil.startGoldPurchase(context, false, from, -1);
	}

	/**
	 * Resets info and builds three lines: device model, OS release and app version name.
	 */
	public void fillinfo() {

		info = "";

		info = info + "Model : " + Build.MODEL + "\n";

		info = info + "Release : " + Build.VERSION.RELEASE + "\n";

		info = info + "App : " + getVersion() + "\n";

	}

	/**
	 * Looks up this package's own PackageInfo and returns its versionName.
	 */
	public String getVersion() {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}

	/**
	 * With systemhour 2, returns a 24-hour "HH:mm" built with changedate; otherwise returns a
	 * 12-hour clock string with an AM/PM suffix.
	 */
	public String set24hour(int hour, int min) {
		String showtime;
		if (MyApplication.systemhour == 2) {
			showtime = DateFormateHelper.changedate(hour) + ":" + DateFormateHelper.changedate(min);
		} else {
			String ampm = " PM";
			// Hours 13–23 become PM with 12 subtracted; for example, 13 and 5 gives "1:05 PM".
			if (hour > 12) {
				showtime = min < 10 ? (hour - 12) + ":0" + min + " PM" : (hour - 12) + ":" + min + " PM";
			} else {
				if (hour != 12) {
					ampm = " AM";
				}
				// Hour 0 is shown as 12 AM, and hour 12 keeps the PM default; for example, 0 and
				// 30 gives "12:30 AM".
				int shown = hour == 0 ? 12 : hour;
				showtime = min < 10 ? shown + ":0" + min + ampm : shown + ":" + min + ampm;
			}
		}
		return showtime;
	}

	/**
	 * Once set, this listener replaces direct activity starts for the user info, family and
	 * general clicks.
	 */
	public void setOnItemClickListener(onItemClickListener onItemclickListener) {

		onItemClickListener = onItemclickListener;
	}

	public interface onItemClickListener {

		public void click(int position);

	}

	/**
	 * Applies one edit from the host to the cached user and the header preference: 1 sets the
	 * name, 2 or 4 the colour, 3 the icon, 5 the emails, and 6 reruns showbuy. Other values do
	 * nothing.
	 */
	public void setuserinfo(int userflag, String showname, int color, String rawname) {

		switch (userflag) {
		case 1:

			if (showname != null) {

				userDao.setUserName(showname);

				user_info_pr.setTitle(userDao.getUserName());
				// The generated drawable depends on name and colour, so it is redrawn only when
				// there is no custom icon.
				if (userDao.getUserIcon() == null) {

					MyIconDrawable iconDrawable = new MyIconDrawable(context, userDao.getUserName(), userDao.getUserownercolor());
					user_info_pr.setIcon(iconDrawable);
				}
			}
			break;
		case 2:
			userDao.setUserownercolor(color);
			if (userDao.getUserIcon() == null) {

				MyIconDrawable iconDrawable = new MyIconDrawable(context, userDao.getUserName(), userDao.getUserownercolor());
				user_info_pr.setIcon(iconDrawable);
			}

			break;
		case 3:
			userDao.setUserIcon(rawname);
			String usericon = userDao.getUserIcon();
			int w = context.getWindowManager().getDefaultDisplay().getWidth();
			Bitmap icon = null;
			// Uses the same width thresholds as onResume, but without the tablet case.
			if (w <= 560) {

				icon = ImageUtils.toCircleScaledBitmap(usericon, 0.4f);

			} else if (w <= 720) {
				icon = ImageUtils.toCircleScaledBitmap(usericon, 0.9f);

			} else {
				icon = ImageUtils.toCircleBitmapFromBase64(usericon, false);
			}
			if (icon == null) {

				MyIconDrawable iconDrawable = new MyIconDrawable(context, userDao.getUserName(), userDao.getUserownercolor());
				user_info_pr.setIcon(iconDrawable);
			} else {

				BitmapDrawable idc = new BitmapDrawable(getResources(), icon);
				user_info_pr.setIcon(idc);
			}
			break;
		// Unlike case 2, this always replaces the icon with the generated drawable, even when a
		// custom icon exists.
		case 4:
			userDao.setUserownercolor(color);
			MyIconDrawable iconDrawable = new MyIconDrawable(context, userDao.getUserName(), userDao.getUserownercolor());
			user_info_pr.setIcon(iconDrawable);

			break;

		case 5:

			if (showname != null) {

				userDao.setShowEmail(showname);

				userDao.setUserEmail(rawname);

				String summary = null;
				if (userDao.getShowEmail() == null) {

					summary = userDao.getUserEmail();

				} else {

					summary = userDao.getShowEmail();

				}
				// Reuses the time set by the last showbuy, so the expiry line survives an email
				// change.
				if (time != null && !time.equals("")) {

					if (MyApplication.isIAB) {

						summary = summary + "\n" + expireson.replace("XXXX", time);

					} else {

						summary = summary + "\n" + expiredon.replace("XXXX", time);

					}

				}

				user_info_pr.setSummary(summary);

			}
			break;
		// Recomputes the whole subscription display, for example after a purchase.
		case 6:
			showbuy();
			break;
		default:
			break;
		}

	}

}
