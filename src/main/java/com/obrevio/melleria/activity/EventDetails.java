/*
 * Shows one calendar event passed in the "eventdao" intent extra and lets the user change its
 * reminders and privacy, edit it, delete it, export it or share it. Events split on getIslocal():
 * when it is 1, reminders live in CalendarReminderHelper rows keyed by the local id; otherwise
 * they are encoded in the event's alarm string and saved through FamilyDataStore. refreshViews
 * rebuilds every view from the event field, both in onCreate and again when the edit screen
 * returns result code 1. Each reminder row in alertContainer carries its AlertItem as the tag of
 * its TextView, and the back key reads those tags to save reminders before finishing with result 1
 * and a "time" extra. Repeating events go through a "which occurrences" dialog whose OK button
 * stays disabled while saveWhich is -1.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventExtras;
import com.obrevio.melleria.dao.ReminderInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarReminderHelper;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.IcsExporter;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import app.dialog.PrivacyDialog;
import app.dialog.ReminderDialogFragment;
import util.DialogHelper;
import util.StringHelper;
import app.melleria.store.CalendarProvider;
import app.melleria.store.FamilyDataStore;
import androidx.core.content.ContextCompat;

/**
 * Serves as the click handler for the add-reminder, edit, share and privacy views, and as the
 * callback that PrivacyDialog reports its choice to.
 */
public class EventDetails extends BaseAppCompatActivity implements View.OnClickListener,
		PrivacyDialog.PrivacyChoiceListener {
	/**
	 * Space-separated user ids. onCreate seeds it with every circle member; refreshViews replaces
	 * it with the event's members that match a known user; the share action writes it into the
	 * copied event.
	 */
	public String shareMembers = "";
	public CalendarItem event;
	public TextView createdByText;
	public TextView notifyText;
	public RelativeLayout notifyLayout;
	public TextView addRemindButton;
	public RelativeLayout descLayout;
	public RelativeLayout eventShareLayout;
	public TextView titleText;
	public RelativeLayout inviteLayout;
	public TextView descText;
	public TextView locationText;
	public TextView repeatText;
	public LinearLayout shareContainer;
	public TextView timeText;
	public Toolbar toolbar;
	public LinearLayout alertContainer;
	public CalendarReminderHelper reminderHelper;
	/**
	 * Scratch slot used by saveReminders for the reminder it is updating, inserting or deleting.
	 */
	public EventExtras currentReminder;
	/**
	 * Default reminders from CalendarReminderHelper.defaultReminders(0, ...) for timed events;
	 * only element 0 is read, as the default for a new row.
	 */
	public ArrayList<EventExtras> timedReminders;
	/**
	 * Same as timedReminders, but for all-day events (argument 1).
	 */
	public ArrayList<EventExtras> allDayReminders;
	public FamilyDataStore familyStore;
	/**
	 * Circle members. findUserById, the creator label and the member icons all look users up here,
	 * so ids that are not in this list are skipped or hidden.
	 */
	public ArrayList<UserSettings>	users;
	public RelativeLayout privacyLayout;
	public TextView privacyText;

	public ImageView privacyIcon;
	public CalendarProvider calendarProvider;
	/**
	 * -1 means no occurrence has been picked in the choice dialog; each dialog resets it to -1 and
	 * disables OK while it stays -1.
	 */
	public int saveWhich = -1;
	/**
	 * Stored reminders for the event. For local events they are read from reminderHelper;
	 * otherwise they are parsed from the event. Only the first five become rows.
	 */
	public ArrayList<EventExtras> reminders;
	/**
	 * Options offered by ReminderDialogFragment. refreshViews rebuilds it, and formatReminderLabel
	 * appends any alert that is not already equal to one of its items, so custom offsets still
	 * appear as choices.
	 */
	public final ArrayList<AlertItem> reminderItems = new ArrayList<AlertItem>();
	/**
	 * Kept so onConfigurationChanged can restore the time picker of the reminder dialog that is
	 * open.
	 */
	public ReminderDialogFragment reminderDialog;
	public UserSettings currentUser;
	public boolean fromNotification;
	public FloatingActionButton editButton;
	public TimeZone timeZone;
	public String userId;
	public String circleId;
	/**
	 * Member icon side in px (25dp), set in onCreate.
	 */
	public int iconSize;
	/**
	 * Gap in px (5dp) to the right of each member icon, also used as bottom padding for the "+n"
	 * label.
	 */
	public int iconMargin;
	public static final int DEFAULT_FLAG = 0;
	/**
	 * Each circle member id followed by one space, for example "A B " for users A and B. Used to
	 * tell when an event is shared with everyone.
	 */
	public String allUserIds = "";
	public IcsExporter exportHelper;
	public AppPreferences themeHelper;
	public String notifyMembers = "";
	/**
	 * 0 is shown as public and anything else as private. The value comes from dataSpareField2.
	 */
	public int privacyState;
	/**
	 * privacyState as loaded in refreshViews. The back key saves privacy only when privacyState no
	 * longer matches it.
	 */
	public int originalPrivacyState;

	public EventDetails() {
		new HashMap<>();
		new ArrayList<>();
		new HashMap<>();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeHelper = AppPreferences.getInstance(this);
		// The theme and the tablet flag are stored in MyApplication before the layout is inflated
		// below.
		MyApplication.whichtheme = themeHelper.getWhichTheme();
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (DateTimeUtils.isTablet(this)){
			MyApplication.ispad = true;
		} else {
			MyApplication.ispad = false;
		}
		ThemeUtils.applyActivityThemeLocked(this);
		setContentView(R.layout.eventdetails);
		timeZone = themeHelper.getTimeZone();
		familyStore = new FamilyDataStore(this);
		exportHelper = new IcsExporter(this,familyStore, timeZone);
		calendarProvider = new CalendarProvider();
		reminderHelper = new CalendarReminderHelper(this);
		iconSize = dpToPx(this, 25);
		iconMargin = dpToPx(this, 5);
		if (MyApplication.newUI)
		{
			AppBarLayout appBarLayout= findViewById(R.id.appbar);
			LinearLayout mainLayout= findViewById(R.id.mian);
			mainLayout.setBackgroundColor(MyApplication.newUI ? ThemeUtils.getBackgroundColor(this) :(MyApplication.backtheme ? ContextCompat.getColor(this, R.color.blacktheme) :ContextCompat.getColor(this, R.color.grayback)));
			appBarLayout.setElevation(0);
			appBarLayout.setStateListAnimator(null);

		}
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.eventdetails));

		toolbar.inflateMenu(R.menu.eventdetialsmenu);
		// Both toolbar actions are shown as icons with blank titles; save_rl carries the delete
		// icon, and menuListener treats it as delete.
		toolbar.getMenu().findItem(R.id.save_rl).setTitle("");

		toolbar.getMenu().findItem(R.id.save_rl).setIcon(getResources().getDrawable(R.drawable.delete_ic));

		toolbar.getMenu().findItem(R.id.export_rl).setTitle("");
		toolbar.getMenu().findItem(R.id.export_rl).setIcon(getResources().getDrawable( R.drawable.export_ic));
		toolbar.setOnMenuItemClickListener(menuListener);
		DialogHelper.styleToolbar(getResources(), toolbar);
		toolbar.setNavigationOnClickListener(new EventDetailsDoneListener(this));
		ScrollView scrollView = findViewById(R.id.scroll);
		createdByText = findViewById(R.id.details_bywho);
		notifyText = findViewById(R.id.notify_tv);
		notifyLayout = findViewById(R.id.notify_rl);
		TextView lineView = findViewById(R.id.line_tv);
		LinearLayout colorLayout = findViewById(R.id.details_color_lin);
		descLayout = findViewById(R.id.desc_rl);
		titleText = findViewById(R.id.details_title);
		inviteLayout = findViewById(R.id.invite_rl);
		descText = findViewById(R.id.details_desc);
		locationText = findViewById(R.id.details_location);
		repeatText = findViewById(R.id.details_repeat);
		shareContainer = findViewById(R.id.share_lin);
		timeText = findViewById(R.id.details_time);
		privacyLayout = findViewById(R.id.privacy_rl);
		privacyText = findViewById(R.id.privacy_tv);
		privacyIcon = findViewById(R.id.privacy_iv);
		alertContainer = findViewById(R.id.alert_lin);
		privacyLayout.setOnClickListener(this);
		addRemindButton = findViewById(R.id.addnewremind);
		editButton = findViewById(R.id.edit_iv);
		eventShareLayout = findViewById(R.id.event_share_rl);
		editButton.setOnClickListener(this);
		eventShareLayout.setOnClickListener(this);
		addRemindButton.setOnClickListener(this);
		new ThemeHelper().applyTextTheme(this);
		int tint;
		// The tint is white on the dark theme (backtheme) and the blacktheme color otherwise. It
		// is applied to the close, delete and export drawables.
		if (MyApplication.backtheme) {
			tint = getResources().getColor(R.color.white);
		} else {
			tint = getResources().getColor(R.color.blacktheme);
		}
		int x_icon_id = ThemeHelper.getCloseIconId();
		getResources().getDrawable(x_icon_id).setColorFilter(tint,PorterDuff.Mode.SRC_IN);
		getResources().getDrawable(R.drawable.delete_ic).setColorFilter(tint,PorterDuff.Mode.SRC_IN);
		getResources().getDrawable(R.drawable.export_ic).setColorFilter(tint,PorterDuff.Mode.SRC_IN);
		TextView line1View = findViewById(R.id.line1_tv);
		SharedPreferences sharedPreferences = getSharedPreferences(getPackageName()
				+ "_preferences", Context.MODE_PRIVATE);
		// An empty id is read when the preference is missing; queryUser must still return a user,
		// because currentUser is dereferenced right after.
		userId = sharedPreferences.getString("userID", "");
		circleId = sharedPreferences.getString("circleID", "");
		if (MyApplication.backtheme) {
			eventShareLayout.setBackgroundColor(getResources().getColor(R.color.memocommentsback));
			line1View.setBackgroundColor(getResources().getColor(
					R.color.blackline_color));
		} else {
			eventShareLayout.setBackgroundColor(getResources().getColor(R.color.white));
			line1View.setBackgroundColor(this.getResources().getColor(
					R.color.dark_line_color));
		}
		Intent i = getIntent();
		event = (CalendarItem) i
				.getSerializableExtra("eventdao");
		// getExtras() assumes that the launching intent carries extras; "fromnotification"
		// defaults to false.
		fromNotification = i.getExtras().getBoolean("fromnotification", false);
		String[] whoLabels = getResources().getStringArray(
				R.array.reminder_method_labels);
		// For local events the invite row is hidden and the share-to-circle row is shown. Delete
		// and edit appear only when the calendar access level is 500 or more, and export is always
		// hidden for local events.
		if (event.getIslocal() == 1) {
			inviteLayout.setVisibility(View.GONE);
			if (MyApplication.backtheme) {
				line1View.setVisibility(View.GONE);
			} else {
				line1View.setVisibility(View.VISIBLE);
			}
			eventShareLayout.setVisibility(View.VISIBLE);
			if (event.getCalendaracess_level() >= 500) {
				toolbar.getMenu().findItem(R.id.save_rl).setVisible(true);
				editButton.setVisibility(View.VISIBLE);
			} else {
				toolbar.getMenu().findItem(R.id.save_rl).setVisible(false);
				editButton.setVisibility(View.GONE);
			}
			toolbar.getMenu().findItem(R.id.export_rl).setVisible(false);
		} else {
			eventShareLayout.setVisibility(View.GONE);
		}
		currentUser = familyStore.queryUser(userId);
		users = familyStore.queryCircleUsers(circleId, currentUser.getOtherusercolors(), userId);

		// Both strings get every id plus a trailing space, in the order queryCircleUsers returns
		// the users. refreshViews relies on that order when it compares whoMembers with
		// allUserIds.
		for (UserSettings user : users) {
			allUserIds += user.getUserID() + " ";
			shareMembers += user.getUserID() + " ";
		}
		refreshViews();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// While a reminder dialog is open, a rotation or other configuration change asks it to
		// restore its time picker; nothing happens once the activity is finishing.
		if (!isFinishing() && reminderDialog != null
				&& reminderDialog.dialog!=null && reminderDialog.dialog.isShowing()) {
			reminderDialog.restoreTimePicker();
		}
		try {
			String s = MyApplication.S_Text_CopyToolbar_Tap;
		} catch (Exception e){

		}

	}

	/**
	 * Builds every view from the event field. It runs from onCreate and after the edit screen
	 * returns result 1. It clears rows and options first, so running it again does not duplicate
	 * them.
	 */
	public final void refreshViews() {
		alertContainer.removeAllViews();
		allDayReminders = CalendarReminderHelper.defaultReminders(1, currentUser);
		timedReminders = CalendarReminderHelper.defaultReminders(0, currentUser);
		if (event.getRepeatIsAllDay() == 1) {
			if (allDayReminders != null && allDayReminders.size() > 0) {
				allDayReminders.get(0).syncState.intValue();
			}
		} else {
			if (timedReminders != null && timedReminders.size() > 0) {
				timedReminders.get(0).syncState.intValue();
			}
		}
		// Local events keep their reminders in the calendar provider and have neither notify
		// members nor privacy, so both of those rows are hidden.
		if (event.getIslocal() == 1) {
			reminders = reminderHelper.queryReminders(event.getLocal_id());
			notifyLayout.setVisibility(View.GONE);
			privacyLayout.setVisibility(View.GONE);
		} else {
			// An empty or null field keeps the current privacyState (0 on first load, which shows
			// as public). A non-numeric value makes parseInt throw.
			if (event.getDataSpareField2()!=null &&!event.getDataSpareField2().equals("")){
				privacyState = Integer.parseInt(event.getDataSpareField2());
			}
			originalPrivacyState = privacyState;
			if (privacyState==0) {
				privacyText.setText(getResources().getString(R.string.publicstr));
				privacyIcon.setImageResource(R.drawable.ic_public_ic);
			} else {
				privacyText.setText(getResources().getString(R.string.privatestr));
				privacyIcon.setImageResource(R.drawable.ic_private_ic);
			}
			reminders = CalendarReminderHelper.parseAlarmString(event);
			notifyMembers = event.getNotifyMembers();
			// A null list becomes "". Otherwise a space is appended, so "A B" becomes "A B " and
			// always splits the same way.
			if (notifyMembers == null){
				notifyMembers = "";
			} else {
				notifyMembers =  notifyMembers+ " ";
			}
			String S_Member_all="";
			// The ", " separator is passed for every id except the last one. Ids with no matching
			// user are skipped, so if the last id is unknown the text ends with ", ", which the
			// step further down trims.
			if (notifyMembers!=null && !notifyMembers.equals("") && !notifyMembers.equals(" ")) {
				String[] split = notifyMembers.split(" ");
				for (int i = 0; i < split.length; i++){
					UserSettings user_split= findUserById(split[i]);
					if (user_split != null) {
						if (i!=split.length-1) {
							S_Member_all=DialogHelper.appendUserName(user_split, com.google.android.gms.measurement.internal.Snippets.builderOf(S_Member_all), ", ");
						} else {
							S_Member_all=StringHelper.appendUserName(user_split, com.google.android.gms.measurement.internal.Snippets.builderOf(S_Member_all));
						}
					}
				}
			}
			// Only the creator of the event (the data user id) sees the privacy row.
			if (event.getDataauserID()!=null &&userId.equals(event.getDataauserID())){
				privacyLayout.setVisibility(View.VISIBLE);
			}
			else {
				privacyLayout.setVisibility(View.GONE);
			}

			// Private events ("1") never show the notify row, and neither do events whose notify
			// ids match no user.
			if (event.getDataSpareField2()!=null &&event.getDataSpareField2().equals("1")){
				notifyLayout.setVisibility(View.GONE);
			}else {
				if (S_Member_all.equals("")){
					notifyLayout.setVisibility(View.GONE);
				} else {
					// Example: ids "A B X" with X unknown give "Alice, Bob, ", and the last two
					// characters are cut to leave "Alice, Bob".
					if (S_Member_all.length()>=2 && S_Member_all.substring(S_Member_all.length() - 2, S_Member_all.length()).equals(", ")){
						S_Member_all = StringHelper.dropEnd(S_Member_all, 2, 0);
					}
					notifyLayout.setVisibility(View.VISIBLE);
					String S_Member_Notify="Notify "+S_Member_all;
					notifyText.setText(S_Member_Notify);
				}
			}
		}
		// At most five stored reminders become rows. buildAlarmsString appends the ones past the
		// fifth, so they survive a save.
		int N = reminders != null ? reminders.size() : 0;
		if (N > 5) {
			N = 5;
		}
		reminderItems.clear();
		
		// The resource text holds the literal "09:00", which is swapped for 9:00 formatted by
		// DateTimeUtils.formatTime.
		String attime = getResources().getString(R.string.attime).replace("09:00", DateTimeUtils.formatTime(9, 0));
		// All-day options use minute offsets -1 (remove reminder), 0 (on the day), 1440, 2880 and
		// 10080. Only non-local events attach the "0900" time of day to them and show it in the
		// label.
		if (event.getRepeatIsAllDay() == 1) {
			AlertItem item = new AlertItem();
			item.setMinute(-1);
			item.setName(getString(R.string.deletenotification));
			item.setType(0);
			AlertItem item1 = ActivityUtils.addAndCreateEntry(reminderItems, item, 0);
			if (event.getIslocal() != 1) {
				item1.setAttime("0900");
				item1.setName(getString(R.string.ondayofevent) + " " + attime);
			} else {
				item1.setName(getString(R.string.ondayofevent));
			}
			item.setType(0);
			reminderItems.add(item1);
			AlertItem item2 = new AlertItem();
			item2.setMinute(1440);
			if (event.getIslocal() != 1) {
				item2.setAttime("0900");
				item2.setName("1 " + getString(R.string.beforebyday) + " " + attime);
			} else {
				item2.setName("1 " + getString(R.string.beforebyday));
			}
			item.setType(0);
			reminderItems.add(item2);
			AlertItem item3 = new AlertItem();
			item3.setMinute(2880);
			if (event.getIslocal() != 1) {
				item3.setAttime("0900");
				item3.setName("2 " + getString(R.string.beforebydays) + " " + attime);
			} else {
				item3.setName("2 " + getString(R.string.beforebydays));
			}
			item3.setType(0);
			reminderItems.add(item3);
			AlertItem item4 = new AlertItem();
			item4.setMinute(10080);
			if (event.getIslocal() != 1) {
				item4.setAttime("0900");
				item4.setName("1 " + getString(R.string.beforebyweek) + " " + attime);
			} else {
				item4.setName("1 " + getString(R.string.beforebyweek));
			}
			item4.setType(0);
			reminderItems.add(item4);
		} else {
			// Timed options cover minute offsets -1 (remove), 0 (at event time), 5, 15, 30, 60,
			// 120, 180, 240, 720, 1440, 2880 and 10080, each with a matching label.
			AlertItem item = new AlertItem();
			item.setMinute(-1);
			item.setName(getString(R.string.deletenotification));
			item.setType(0);
			
			AlertItem item0 = ActivityUtils.addAndCreateEntry(reminderItems, item, 0);
			item0.setName(getString(R.string.attimeofevent));
			item0.setType(0);

			AlertItem item1 = ActivityUtils.addAndCreateEntry(reminderItems, item0, 5);
			item1.setName("5 " + getString(R.string.beforebyminutes));
			item1.setType(0);
			reminderItems.add(item1);
			AlertItem item2 = new AlertItem();
			item2.setMinute(15);
			item2.setName("15 " + getString(R.string.beforebyminutes));
			item2.setType(0);
			reminderItems.add(item2);
			AlertItem item3 = new AlertItem();
			item3.setMinute(30);
			item3.setName("30 " + getString(R.string.beforebyminutes));
			item3.setType(0);

			AlertItem item4 = ActivityUtils.addAndCreateEntry(reminderItems, item3, 60);
			item4.setName("1 " + getString(R.string.beforebyhour));
			item4.setType(0);

			AlertItem item5 = ActivityUtils.addAndCreateEntry(reminderItems, item4, 120);
			item5.setName("2 " + getString(R.string.beforebyhours));
			item5.setType(0);

			AlertItem item6 = ActivityUtils.addAndCreateEntry(reminderItems, item5, 180);
			item6.setName("3 " + getString(R.string.beforebyhours));
			item6.setType(0);

			AlertItem item7 = ActivityUtils.addAndCreateEntry(reminderItems, item6, 240);
			item7.setName("4 " + getString(R.string.beforebyhours));
			item7.setType(0);

			AlertItem item8 = ActivityUtils.addAndCreateEntry(reminderItems, item7, 720);
			item8.setName("12 " + getString(R.string.beforebyhours));
			item8.setType(0);
			AlertItem item9 = ActivityUtils.addAndCreateEntry(reminderItems, item8, 1440);
			item9.setName("1 " + getString(R.string.beforebyday));
			item9.setType(0);
			AlertItem item10 = ActivityUtils.addAndCreateEntry(reminderItems, item9, 2880);
			item10.setName("2 " + getString(R.string.beforebydays));
			item10.setType(0);

			AlertItem item11 = ActivityUtils.addAndCreateEntry(reminderItems, item10, 10080);
			item11.setName("1 " + getString(R.string.beforebyweek));
			item11.setType(0);
			reminderItems.add(item11);
		}
		
		
		// Each stored reminder maps note to attime, flags to type and syncState to minute. true
		// means no dialog opens for these rows.
		for (int i = 0; i < N; i++) {
			AlertItem item = new AlertItem();
			item.setAttime(reminders.get(i).note);
			item.setType(reminders.get(i).flags);
			item.setMinute(reminders.get(i).syncState);
			addAlertRow(item, true);
		}
		
		// The default reminder for the event's kind is passed through formatReminderLabel only for
		// its side effect: if no existing option equals it, it is added to reminderItems as an
		// extra choice. For local all-day events its time of day is cleared first.
		if (event.getRepeatIsAllDay() == 1) {
			if (allDayReminders != null && allDayReminders.size() > 0) {
				EventExtras e = allDayReminders.get(0);
				AlertItem item = new AlertItem();
				item.setAttime(e.note);

				if (event.getIslocal() == 1)
					item.setAttime("");
				item.setType(e.flags);
				item.setMinute(e.syncState);
				formatReminderLabel(item);
			}
		}
		
		if (event.getRepeatIsAllDay() == 0) {
			if (timedReminders != null && timedReminders.size() > 0) {
				EventExtras e = timedReminders.get(0);
				AlertItem item = new AlertItem();
				item.setAttime(e.note);
				item.setType(e.flags);
				item.setMinute(e.syncState);
				formatReminderLabel(item);
			}
		}

		titleText.setText(event.getTitle());
		if (event.getWhere() == null || event.getWhere().equals("")) {
			locationText.setVisibility(View.GONE);
		} else {
			locationText.setVisibility(View.VISIBLE);
			locationText.setText(event.getWhere());
		}

		if (event.getContent() == null || event.getContent().equals("")) {
			descLayout.setVisibility(View.GONE);
		} else {
			descLayout.setVisibility(View.VISIBLE);
			descText.setText(event.getContent());
			// The description is turned into spans on one SpannableString. Phone numbers get an
			// underline plus a tap span, and URLs get a URLSpan. ReminderInfo supplies the match
			// start in minutes and the end in type.
			String s = event.getContent();
			ArrayList<ReminderInfo>
					infos = DateTimeUtils.findPhoneNumbers(s);
			SpannableString spannableString = new SpannableString(s);
			if (infos.size() > 0) {
				for (int i = 0; i < infos.size(); i++) {
					ReminderInfo info = infos.get(i);
					UnderlineSpan span = new UnderlineSpan();
					spannableString.setSpan(span, info.minutes, info.type,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					EventDetailsPhoneSpan phoneSpan = new EventDetailsPhoneSpan(
							EventDetails.this, info);
					spannableString.setSpan(phoneSpan, info.minutes,
							info.type, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				descText.setText(spannableString);
				descText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			ArrayList<ReminderInfo>
					linkInfos = DateTimeUtils.findUrls(s);
			if (linkInfos.size() > 0) {
				for (int i = 0; i < linkInfos.size(); i++) {
					ReminderInfo info = linkInfos.get(i);
					PackageManager packageManager = getPackageManager();
					if (!info.label.contains("http")) {
						info.label = "http://" + info.label;
					}
					Intent test = new Intent(Intent.ACTION_VIEW, Uri.parse(info.label));

					List<ResolveInfo> list = packageManager
							.queryIntentActivities(test, 0);
					if (list.isEmpty()) {

					} else {
						URLSpan span = new URLSpan(info.label);
						spannableString.setSpan(span, info.minutes, info.type,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// The same SpannableString is set again, so phone spans added above are kept
				// alongside the links.
				descText.setText(spannableString);
				descText.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		// The repeat summary reads the start in the user's time zone, except for all-day events,
		// which are read in UTC.
		GregorianCalendar caldendar = new GregorianCalendar(timeZone);
		if (event.getRepeatIsAllDay() == 1)
			caldendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		caldendar.setTimeInMillis(event.getRepeatStartTime());
		// "one time event" marks an event that does not repeat, so the repeat row is hidden.
		if (event.getRepeat().equals("one time event")) {
			repeatText.setVisibility(View.GONE);
		} else {
			repeatText.setVisibility(View.VISIBLE);
			String repeatD = RepeatUtil.getRepeatSummary(this, event.getRepeat(), caldendar, true);
			repeatText.setText(repeatD);
		}
		timeText.setText(DateTimeUtils.formatEventTime(this, event, timeZone));
		String whosedata = event.getDataauserID();
		String S_Name = "";
		// Uses the last user whose id equals the event's data user id; the "created by" row is
		// hidden when no user matches.
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserID().equals(whosedata)) {
				S_Name = users.get(i).getUserName();
			}
		}
		if (!S_Name.equals("")) {
			createdByText.setText(getString(R.string.Event_CreateBy) + " "
					+ S_Name);
			createdByText.setVisibility(View.VISIBLE);
		} else {
			createdByText.setVisibility(View.GONE);

		}
		
		String whomemmer = event.getWhoMembers();
		shareContainer.removeAllViews();

		// Adding a space makes whoMembers comparable with allUserIds. An exact match means
		// "everyone", shown as one group icon. A null whoMembers gives "null ", which fails this
		// test, and the next branch skips it.
		if ((whomemmer + " ").equals(allUserIds)) {
			MyUserIcon imageView = new MyUserIcon(this);
			imageView.bindUser(null, 5, true);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					iconSize, iconSize);
			layoutParams.setMargins(0, 0, iconMargin, 0);
			imageView.setLayoutParams(layoutParams);
			shareContainer.addView(imageView);
		} else if (whomemmer != null) {
			shareMembers = whomemmer;
			float width = ((float) getWindowManager().getDefaultDisplay()
					.getWidth() - dpToPx(this, 88));
			// The number of icons that fit is the screen width minus 88dp, divided by 30dp.
			// Example: 1080px at density 3 gives (1080 - 264) / 90 = 9.
			int displaySize = (int) (width / dpToPx(this, 30)); // based on
																// screen size
			String[] array;
			// Keep only IDs that belong to a known user
			if (shareMembers != null && !shareMembers.equals("")) {
				array = shareMembers.split(" ");
				shareMembers = "";
				for (int j = 0; j < array.length; j++) {
					boolean flag = true;
					for (int i = 0; i < users.size(); i++) {
						if (array[j].equals(users.get(i).getUserID())) {
							flag = false;
							break;
						}
					}
					if (flag) {
						continue;
					} else {
						shareMembers = DialogHelper.appendWithSuffix(new StringBuilder().append(shareMembers), array[j], " ");
					}
				}
			}
			if (shareMembers != null && !shareMembers.equals("")) {
				array = shareMembers.split(" ");
				// When there are more members than fit, only displaySize icons are drawn and a "
				// +" label carrying the remaining count is added after them.
				int lengthToShow = array.length > displaySize ? displaySize
						: array.length;
				for (int i = 0; i < lengthToShow; i++) {
					MyUserIcon imageView = new MyUserIcon(this);
					UserSettings findUser = findUserById(array[i]);
					// A member's base64 icon becomes a round bitmap; if that gives null,
					// MyUserIcon draws the user itself.
					Bitmap him = ImageUtils.toCircleBitmapFromBase64(findUser.getUserIcon(), true);
					if (him == null) {
						imageView.bindUser(findUser, 5, false);
					} else {
						imageView.setImageBitmap(him);
					}
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							iconSize, iconSize);
					layoutParams.setMargins(0, 0, iconMargin, 0);
					imageView.setLayoutParams(layoutParams);
					shareContainer.addView(imageView);
				}
				if (array.length > lengthToShow) {
					TextView textView = new TextView(this);
					textView.setPadding(0, 0, 0, iconMargin);
					StringBuilder builder = new StringBuilder();
					builder.append(" +");
					DialogHelper.setOverflowCount(array.length, lengthToShow, builder, "",
							textView);
					shareContainer.addView(textView);
				}
			}
			// If the filtered list turns out to equal allUserIds, the single icons are replaced by
			// the one "everyone" icon.
			if (shareMembers.equals(allUserIds)) {
				shareContainer.removeAllViews();
				MyUserIcon imageView = new MyUserIcon(this);
				imageView.bindUser(null, 5, true);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						iconSize, iconSize);
				layoutParams.setMargins(0, 0, iconMargin, 0);
				imageView.setLayoutParams(layoutParams);
				shareContainer.addView(imageView);
			}
		}
	}

	/**
	 * Linear scan of users. The last match wins, and null is returned when the id is not found,
	 * including for null or empty ids.
	 */
	public final UserSettings findUserById(String userID) {
		UserSettings user = null;
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserID().equals(userID)) {
				user = users.get(i);
			}
		}
		return user;
	}

	/**
	 * Adding 0.5 rounds to the nearest pixel. Example: 25dp at density 2.625 gives 65.625 + 0.5 =
	 * 66.125, which becomes 66.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public final Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Users who skipped registration get the register prompt instead of any menu action.
			if (themeHelper!=null && themeHelper.isSkipRegister()){
				new RegisterPromptDialog(EventDetails.this, themeHelper).showRegisterDialog();
				return true;
			}
			switch (item.getItemId()) {
			case R.id.save_rl:
				// Local one-time events get a plain confirm dialog. Local repeating events get a
				// choice list whose labels depend on whether the event has a sync id, and hassync
				// passes that fact on to the delete listener.
				if (event.getIslocal() == 1) {
					if (event.getRepeat().equals("one time event")) {
						LayoutInflater inflater = LayoutInflater
								.from(EventDetails.this);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EventDetails.this);
						 builder.setMessage(R.string.deleteeventtap).setPositiveButton(R.string.dialogok,null);
						AlertDialog dialog = DialogHelper.createWithCancel(builder,R.string.dialogcancel,null,builder);
						// getButton returns a button only once the dialog has been created, so
						// this relies on the dialog being shown by the helper before this point.
						Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
						button.setOnClickListener(new EventDetailsDismissListener(EventDetails.this, dialog));
					} else {
						boolean hassync = true;
						ArrayList<String> daween = null;
						if (event.getEvent_sync_id() != null) {
							daween = new ArrayList<String>(
									Arrays.asList(getResources()
											.getStringArray(
													R.array.delete_repeating_labels)));
						} else {
							hassync = false;
							daween = new ArrayList<String>(
									Arrays.asList(getResources()
											.getStringArray(
													R.array.delete_repeating_noonlythislabel)));
						}
						saveWhich = -1 ;
						LayoutInflater inflater = LayoutInflater
								.from(EventDetails.this);
						View choiceview = inflater.inflate(
								R.layout.savewhicheventchoice, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EventDetails.this);
						AlertDialog dialog = StringHelper
								.createDialog(DialogHelper.withViewTitleOk(builder,choiceview,R.string.dialogdelete, R.string.dialogok, null),R.string.dialogcancel,null,builder, true);
						
						Button button = dialog
								.getButton(DialogInterface.BUTTON_POSITIVE);
						
						ListView listview = choiceview.findViewById(R.id.choice_item_lv);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								EventDetails.this, R.layout.my_simple_list_item_single_choice, daween);
						listview.setAdapter(adapter);
						listview.setDivider(null);
						// saveWhich was just set to -1, so OK always starts disabled here; the
						// item click listener enables it.
						if (saveWhich == -1)
							button.setEnabled(false);
						listview.setOnItemClickListener(new EventDetailsItemClickListener3(EventDetails.this, button));
						button.setOnClickListener(new EventDetailsDeleteAllListener(EventDetails.this, dialog, hassync,EventDetails.this));

					}
				} else {
					// Non-local one-time events get a confirm dialog that deletes just this event
					// through EventDetailsDeleteSingleListener.
					if (event.getRepeat().equals("one time event")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EventDetails.this);
						 builder.setMessage(R.string.deleteeventtap).setPositiveButton(R.string.dialogok,null);
						AlertDialog dialog = DialogHelper.createWithCancel(builder,R.string.dialogcancel,null,builder);
						Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
						button.setOnClickListener(new EventDetailsDeleteSingleListener(EventDetails.this, dialog));
					}else {
						saveWhich = -1 ;
						LayoutInflater inflater = LayoutInflater
								.from(EventDetails.this);
						View choiceView = inflater.inflate(
								R.layout.savewhicheventchoice, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EventDetails.this);
						AlertDialog dialog = StringHelper
								.createDialog(DialogHelper.withViewTitleOk(builder,choiceView,R.string.dialogedit, R.string.dialogok, null),R.string.dialogcancel,null,builder, true);
						Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
						button.setOnClickListener(new EventDetailsSaveListener(EventDetails.this,dialog));
						ListView listview = (ListView) choiceView.findViewById(R.id.choice_item_lv);
						ArrayList<String> daween = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.delete_repeating_labels)));
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								EventDetails.this, R.layout.my_simple_list_item_single_choice, daween);
						listview.setAdapter(adapter);
						listview.setDivider(null);
						RelativeLayout layout = (RelativeLayout)  choiceView.findViewById(R.id.cancel);
						if (saveWhich == -1)
							button.setEnabled(false);
						listview.setOnItemClickListener(new EventDetailsItemClickListener2(EventDetails.this, button));
					}
				}
				break;
			case R.id.export_rl:
				// Passes the event as it is to IcsExporter.
				exportHelper.shareEvent(event);
				break;
			}
			return true;
		}
	};

	/**
	 * Adds a reminder row and tags its label with the AlertItem; save code later reads that tag
	 * back. adddb true is used for rows loaded from storage. false (from the add button) opens the
	 * reminder dialog at once, and cancelling it removes the new row.
	 */
	public final void addAlertRow(final AlertItem listItem, boolean adddb) {
		LayoutInflater inflater = LayoutInflater.from(EventDetails.this);
		final View itemView = inflater
				.inflate(R.layout.alertviewitem, null);
		alertContainer.addView(itemView);

		final TextView RemindTextView = itemView.findViewById(R.id.remind_tv);
		final RelativeLayout deleteLayout = itemView.findViewById(R.id.remind_delete);
		final RelativeLayout RemindLayout = itemView.findViewById(R.id.remind_rl);
		RemindTextView.setText(formatReminderLabel(listItem));
		// The delete control is hidden, so rows are removed through the dialog's cancel path
		// instead.
		deleteLayout.setVisibility(View.GONE);
		RemindTextView.setTag(listItem);
		RemindLayout.setOnClickListener(new RemindClickListener(this, RemindTextView, itemView));


		// delete the reminder
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertContainer.removeView(itemView);

				if (alertContainer.getChildCount() >= 5)
					addRemindButton.setVisibility(View.GONE);
				else
					addRemindButton.setVisibility(View.VISIBLE);

			}
		});
		// Five rows is the limit: at five or more the add button is hidden.
		int count = alertContainer.getChildCount();
		if (count >= 5)
			addRemindButton.setVisibility(View.GONE);
		else
			addRemindButton.setVisibility(View.VISIBLE);

		if (!adddb) {
			boolean local = event.getIslocal() == 1 ? true : false;
			reminderDialog = new ReminderDialogFragment(EventDetails.this, event.getRepeatIsAllDay(), local, reminderItems, listItem);
			reminderDialog.listener = new ReminderDialogFragment.ReminderListener() {
				@Override
				public void onReminderSaved(AlertItem savedAlert) {
					RemindTextView.setText(formatReminderLabel(savedAlert));
					RemindTextView.setTag(savedAlert);
				}

				@Override
				public void onCancel() {
					alertContainer.removeView(itemView);

					if (alertContainer.getChildCount() >= 5)
						addRemindButton.setVisibility(View.GONE);
					else
						addRemindButton.setVisibility(View.VISIBLE);

				}
			};
			// The dialog is not shown once the activity is finishing, because showing a fragment
			// then could fail.
			if (!isFinishing())
				reminderDialog.show(getFragmentManager(), "");
		}
	}

	
	//格式化主界面显示的文字
	public final String formatReminderLabel(AlertItem alert) {

		// Turns a minute offset into a label using the largest unit that divides it exactly. It
		// mutates alert: attime is cleared for local or timed events, and an alert that is new to
		// reminderItems gets this label as its name and is appended there.
		int mint = alert.getMinute();
		int type = alert.getType();
		if (event.getIslocal() == 1 || event.getRepeatIsAllDay() == 0)
			alert.setAttime("");
		String tt = alert.getAttime();
		
		String beforebyday = "";
		String time = "";
		if (mint == 0) {
			if (event.getRepeatIsAllDay() == 1) {
				beforebyday = getResources().getString(R.string.ondayofevent);
			} else {
				beforebyday = getResources().getString(R.string.attimeofevent);
			}
		} else {
			int val = 0;
			int flag = 0; 
			// For all-day events, whole weeks are shown as weeks; anything else is shown in days
			// by integer division, so 2000 minutes shows as 1 day.
			if (event.getRepeatIsAllDay() == 1) {
				if (mint % 10080 != 0) {
					val = mint / 1440;
					flag = 2;
				
				} else {
					val = mint / 10080;
					flag = 3;
				}
			} else {
				// For timed events, 90 gives 90 minutes, 120 gives 2 hours, 1440 gives 1 day,
				// 10080 gives 1 week, and 20160 gives 2 weeks.
				if (mint % 60 != 0) {
					val = mint;
					flag = 0;
				
				} else if ((mint / 60) % 24 != 0) {
					val = mint / 60;
					flag = 1;
				
				} else if ((mint / 60 / 24) % 7 != 0) {
					val = mint / 60 / 24;
					flag = 2;
				
				} else {
					val = mint / 60 / 24 / 7;
					flag = 3;

				}
			}
			switch (flag) {
			case 0: {
				if (val == 1) {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebyminute)).toString();
				} else {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebyminutes)).toString();
				}
			}
				break;
			case 1: {
				if (val == 1) {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebyhour)).toString();
				} else {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebyhours)).toString();
				}
			}
				break;
			case 2: {
				if (val == 1) {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebyday)).toString();
				} else {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebydays)).toString();
				}
			}
				break;
			case 3:
				if (val == 1) {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebyweek)).toString();
				} else {
					beforebyday = DialogHelper.numberWithSuffix(val,
							" ").append(
							getResources().getString(R.string.beforebyweeks)).toString();
				}
				break;

			}
		}
		// A nonzero type adds the "as email" text.
		if (type != 0) {
			beforebyday = StringHelper.builderWith(beforebyday,
					" ").append(getString(R.string.asemail)).toString();
		} 
		if (event.getRepeatIsAllDay() == 1) {
			if (event.getIslocal() != 1) {
				// For non-local all-day events, attime must be "HHMM": "0830" gives hour 8 and
				// minute 30, which replace "09:00" in the "at time" text. A shorter string makes
				// substring throw.
				if (tt != null && !tt.equals("")) {
					String hour = tt.substring(0, 2);
					String minute = tt.substring(2, 4);
					time = DateTimeUtils.formatTime(Integer.parseInt(hour),
							Integer.parseInt(minute));
					beforebyday = StringHelper.builderWith(beforebyday,
							" ").append(
							getResources().getString(R.string.attime).replace(
									"09:00", time)).toString();
				}
			}
		} 

		boolean has = false;
		// The check uses AlertItem.equals, so only alerts not equal to any existing option are
		// added.
		for (int i = 0; i < reminderItems.size(); i++) {
			if (reminderItems.get(i).equals(alert)) {
				has = true;
			}
		}
		if (!has) {
			alert.setName(beforebyday);
			reminderItems.add(alert);
		}
		return beforebyday;
	}

	// Each reminder becomes a "day:hour:minute" offset; reminders are separated by spaces
	public final String buildAlarmsString(int repeatIsAllDay) {
		int N = alertContainer.getChildCount();
		// Stored alarms past the five shown rows are kept after the rows.
		int extra = reminders != null && reminders.size() > 5 ? reminders.size() - 5 : 0;
		// An event whose reminders are all gone is stored as "".
		String dataSparseField3 = "";
		if (N + extra > 0) {
			String alarms = "";

			// Rows come first, in the order they appear on screen, followed by stored reminders
			// from index 5 on.
			for (int i = 0; i < N + extra; i++) {
				AlertItem item;
				if (i < N) {
					View view = alertContainer.getChildAt(i);
					TextView RemindTextView = view.findViewById(R.id.remind_tv);
					item = (AlertItem) RemindTextView.getTag();
				} else {
					EventExtras e = reminders.get(5 + i - N);
					item = new AlertItem();
					item.setAttime(e.note);
					item.setType(e.flags);
					item.setMinute(e.syncState);
				}
				StringBuilder builder = com.google.android.gms.measurement.internal.Snippets.builderOf(alarms);
				int minute = item.getMinute();
				String value;
				// Each all-day part is stored as a negative number or "0". With no attime, the
				// time of day defaults to hour -9, minute 0. The day is minute / 1440, so part of
				// a day is dropped.
				if (repeatIsAllDay == 1) {
					String tt = item.getAttime();
					String hhd = "0";
					String hour;
					String mi;
					if (tt != null && !tt.equals("")) {
						int _hour = Integer.parseInt(tt.substring(0, 2));
						int _mi = Integer.parseInt(tt.substring(2, 4));
						hour = _hour == 0 ? "0" : StringHelper.prefixNumber("-", _hour);
						mi = _mi == 0 ? "0" : StringHelper.prefixNumber("-", _mi);
					} else {
						hour = "-9";
						mi = "0";
					}
					if (minute == 0) 
						value = StringHelper.concat4("0:", hour, ":", mi);
					else {
						int day = minute / 60 / 24;
						if (day != 0) {
							hhd = StringHelper.prefixNumber("-", day);
						} 
						value = StringHelper.concat5(hhd, ":", hour, ":", mi);
					}
				} else {
					// Timed offsets go in one field: whole days in the first, whole hours in the
					// second, otherwise minutes in the third. For example, 90 becomes "0:0:-90"
					// and 0 becomes "0:0:0".
					if (minute == 0)
						value = "0:0:0";
					else if (minute % 60 == 0) {
						int hour = minute / 60;
						if (hour % 24 == 0) 
						{
							int day = hour / 24;
							value = ActivityUtils.appendIntAndString(new StringBuilder(), -day, ":0:0");
						} else {
							value = ActivityUtils.appendIntAndString(new StringBuilder("0:"), -hour, ":0");
						}
					} else {
						value = "0:0:" + -minute;
					}
				}
				
				alarms = DialogHelper.appendWithSuffix(builder, value, " ");
				
			}
			// The trailing space is dropped; with no alarms the result is "".
			dataSparseField3 = StringHelper.dropEnd(alarms, 1, 0);
		}
		return dataSparseField3;
	}

	/**
	 * Row i overwrites stored reminder i. Extra rows are inserted under event id, and stored
	 * reminders past the last row, up to the five shown, are deleted. Needs reminders loaded for a
	 * local event.
	 */
	public final void saveReminders(long id) {
		int N = alertContainer.getChildCount();
		if (N > 0) {
			for (int i = 0; i < N; i++) {
				View view = alertContainer.getChildAt(i);
				TextView RemindTextView = view.findViewById(R.id.remind_tv);
				AlertItem item = (AlertItem) RemindTextView.getTag();
				// reminders must be non-null here; an event without loaded reminders would throw
				// on this line.
				if (reminders.size() > i) {
					currentReminder = reminders.get(i);
					currentReminder.syncState = item.getMinute();
					// An email reminder (type 1) is stored with flags 2, and every other type with
					// 0.
					currentReminder.flags = (item.getType() == 1 ? 2 : 0);
					reminderHelper.updateReminder(currentReminder);
					
				} else {
					currentReminder = new EventExtras();
					// updatedTime carries the event id that a new reminder belongs to.
					currentReminder.updatedTime = id;
					currentReminder.syncState = item.getMinute();
					currentReminder.flags = (item.getType() == 1 ? 2 : 0);
					reminderHelper.insertReminder(currentReminder);
				}
			}
		}
		if (N < reminders.size()) {
			// Example: 3 rows and 5 stored reminders delete stored indices 3 and 4, using each
			// one's createdTime as the key.
			for (int j = N; j < Math.min(reminders.size(), 5); j++) {
				currentReminder = reminders.get(j);
				reminderHelper.deleteReminder(currentReminder.createdTime);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (themeHelper != null && themeHelper.isSkipRegister()) {
			new RegisterPromptDialog(EventDetails.this, themeHelper).showRegisterDialog();
			return;
		}
		switch (v.getId()) {
		case R.id.addnewremind:
			AlertItem alert = new AlertItem();
			// A new row starts from the first default reminder for the event's kind. Without one
			// it starts at 15 minutes as a normal reminder, with "0900" as the time of day for
			// all-day events.
			if (event.getRepeatIsAllDay() == 1) {
				if (allDayReminders != null && allDayReminders.size() > 0) {
					EventExtras e = allDayReminders.get(0);
					alert.setMinute(e.syncState);
					alert.setType(e.flags);
					alert.setAttime(e.note);
				} else {
					alert.setMinute(15);
					alert.setType(0);
					alert.setAttime("0900");
				}
			} else {
				if (timedReminders != null && timedReminders.size() > 0) {
					EventExtras e = timedReminders.get(0);
					alert.setMinute(e.syncState);
					alert.setType(e.flags);
				} else {
					alert.setMinute(15); //新加时，默认选中15分钟
					alert.setType(0);
				}
			}
			addAlertRow(alert, false);
			break;

		case R.id.edit_iv:
			// One-time events open CircleEvent directly with savewhich 1 and neworupdate 1, and
			// request code 1 brings the result back to onActivityResult. Repeating events first
			// ask which occurrences to edit.
			if (event.getIslocal() == 1) {
				if (event.getRepeat().equals("one time event")) {
					Intent i = new Intent();
					i.setClass(EventDetails.this,
							CircleEvent.class);
					Bundle bundle = new Bundle();
					saveWhich = 1;
					bundle.putInt("savewhich", 1);
					bundle.putInt("neworupdate", 1);
					bundle.putSerializable("eventdao", event);
					i.putExtras(bundle);
					startActivityForResult(i, 1);
				
				} else {
					ArrayList<String> daween = null;
					if (event.getEvent_sync_id() != null) {
						daween = new ArrayList<String>(
								Arrays.asList(getResources()
										.getStringArray(
												R.array.delete_repeating_labels)));
					} else {
						daween = new ArrayList<String>(
								Arrays.asList(getResources()
										.getStringArray(
												R.array.delete_repeating_noonlythislabel)));
					}
					saveWhich = -1 ;
					LayoutInflater inflater = LayoutInflater
							.from(EventDetails.this);
					View choiceview = inflater.inflate(
							R.layout.savewhicheventchoice, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EventDetails.this);
					 AlertDialog dialog = StringHelper
							.createDialog(DialogHelper.withViewTitleOk(builder,choiceview,R.string.dialogedit, R.string.dialogok, null),R.string.dialogcancel, null,builder, true);
					
					Button button = dialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					
					ListView listview = (ListView) choiceview.findViewById(R.id.choice_item_lv);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							EventDetails.this, R.layout.my_simple_list_item_single_choice, daween);
					listview.setAdapter(adapter);
					listview.setDivider(null);
					if (saveWhich == -1)
						button.setEnabled(false);
					listview.setOnItemClickListener(new EventDetailsItemClickListener(EventDetails.this, button));
					button.setOnClickListener(new EventEditClickListener(EventDetails.this, dialog));

					
				}
			} else {
				if (event.getRepeat().equals("one time event")) {

					Intent i = new Intent();
					i.setClass(EventDetails.this,
							CircleEvent.class);
					Bundle bundle = new Bundle();
					saveWhich = 1;
					bundle.putInt("savewhich", 1);
					bundle.putInt("neworupdate", 1);
					// For non-local events the editor gets the event through the static
					// MyApplication.setevent along with its times and id, not as a serializable
					// extra.
					MyApplication.setevent = event;
					bundle.putLong("starttime", MyApplication.setevent.getEventstarttime());
					bundle.putLong("repeatstarttime", MyApplication.setevent.getRepeatStartTime());
					bundle.putLong("repeatendtime", MyApplication.setevent.getRepeatEndTime());
					bundle.putInt("occurtimes", MyApplication.setevent.getOccurretimes());
					bundle.putString("eventID", event.getEventID());
					i.putExtras(bundle);
					startActivityForResult(i, 1);
				
				} else {

					saveWhich = -1 ;
					LayoutInflater inflater = LayoutInflater
							.from(EventDetails.this);
					View choiceview = inflater.inflate(
							R.layout.savewhicheventchoice, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EventDetails.this);
					AlertDialog dialog = StringHelper
							.createDialog(DialogHelper.withViewTitleOk(builder,choiceview,R.string.dialogedit, R.string.dialogok, null),R.string.dialogcancel,null, builder,true);
					Button button = dialog
							.getButton(DialogInterface.BUTTON_POSITIVE);
					button.setOnClickListener(new EventRepeatClickListener(EventDetails.this,dialog));
					ListView listview = (ListView) choiceview.findViewById(R.id.choice_item_lv);
					ArrayList<String> daween = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.delete_repeating_labels)));
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							EventDetails.this, R.layout.my_simple_list_item_single_choice, daween);
					listview.setAdapter(adapter);
					listview.setDivider(null);
					if (saveWhich == -1)
						button.setEnabled(false);
					listview.setOnItemClickListener(new EventDetailsItemClickListener2(EventDetails.this, button));
				}
			}
			break;
		case R.id.event_share_rl:
			// Copies the local event into a new circle event with a random id, the cleaned member
			// list and an empty alarm string, marked as shared from a local event and pending
			// sync.
			CalendarItem event2=new CalendarItem();
			event2.setContent(event.getContent());
			event2.seteCircleID(circleId);
			event2.setEventID(UUID.randomUUID().toString());
			event2.setLocal_id(event.getLocal_id());
			event2.setHasDeleted(0);
			String s_eventMember=shareMembers;
			if (s_eventMember!=null && !s_eventMember.equals("")) {
				shareMembers = DateTimeUtils.cleanMembers(shareMembers);
			}
			event2.setWhoMembers(shareMembers);
			event2.setLastUpdatateTime(System.currentTimeMillis());
			if (event.getRepeat()!=null && !event.getRepeat().equals("") && !event.getRepeat().equals("one time event")) {
				event2.setRepeat(event.getRepeat());
				// For repeating events the series is moved to start at this occurrence, and the
				// end keeps the same gap. Example: repeat start 1000, event start 5000, repeat end
				// 9000 give start 5000 and end 13000.
				long dur=event.getEventstarttime();
				event2.setRepeatEndTime(event.getRepeatEndTime()+dur-event.getRepeatStartTime());
				event2.setRepeatStartTime(event.getEventstarttime());
			} else {
				event2.setRepeat("one time event");
				event2.setRepeatStartTime(event.getRepeatStartTime());
				event2.setRepeatEndTime(event.getRepeatEndTime());
			}
			event2.setRepeatIsAllDay(event.getRepeatIsAllDay());
			event2.setTitle(event.getTitle());
			event2.setWhere(event.getWhere());
			event2.setWhoEdit("Android");
			event2.setSharebylocal(1);
			event2.setAlarmsString("");
			event2.setSyncstatus(1);
			event2.setShowcolor(userId);
			familyStore.insertEvent(event2, currentUser.getUserID(), currentUser.getUserName(),true);
			MyApplication.needupdate = true;
			// Finishes without setting a result and relies on needupdate to refresh the calendar.
			finish();
			break;
		case R.id.privacy_rl:
			// Opens the privacy dialog on the current state. The choice comes back in onChoice and
			// is saved only on back.
			PrivacyDialog privacyDialog = new PrivacyDialog(EventDetails.this,privacyState);
			privacyDialog.listener = this;
			privacyDialog.show();
			break;
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves before leaving: local events write their rows to the provider, and others
		// rebuild the alarm string and save only what changed since load. The method returns false
		// for every key, back included.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.event.getIslocal() == 1) {
				saveReminders(Long.parseLong(this.event.getLocal_id()));
			} else {
				String alarmsString = buildAlarmsString(this.event.getRepeatIsAllDay());
				Log.v("mtest", DialogHelper.builderOf("weizhi", alarmsString, "   ").append(this.event.getAlarmsString()).toString());
				boolean needUpdate = false;
				// Comparing strings avoids a needless update and sync when the rows produce the
				// same encoding as the stored one.
				if (!alarmsString.equals(this.event.getAlarmsString())) {
					this.event.setAlarmsString(alarmsString);
					this.event.setLastUpdatateTime(System.currentTimeMillis());
					this.event.setSyncstatus(1);
					familyStore.updateEventAlarm(this.event, userId, currentUser.getUserName());
					needUpdate = true;
				}
				if (originalPrivacyState != privacyState) {
					this.event.setDataSpareField2(String.valueOf(privacyState));
					this.event.setLastUpdatateTime(System.currentTimeMillis());
					this.event.setSyncstatus(1);
					familyStore.updateRepeatEvent(this.event, userId, currentUser.getUserName());
					needUpdate = true;
				}
				if (needUpdate) {
					MyApplication.needupdate = true;
				}
			}
			Intent intent = new Intent();
			// Result 1 with the event's start as "time" is returned on every path that leaves by
			// back.
			intent.putExtra("time", DateTimeUtils.toResultTime(this.event.getRepeatStartTime(),  timeZone));
			setResult(1, intent);
			EventDetails.this.finish();
		}
		return false;
	}


	@Override
	public final void onResume() {
		super.onResume();
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 carries the edited event under "eventdao". refreshViews then reloads
		// privacyState and the rows from it, which drops unsaved row changes.
		if (resultCode == 1) {
			event = (CalendarItem) data
					.getSerializableExtra("eventdao");
			refreshViews();
		}
	}

	@Override
	public final void onChoice(int choiceId) {
		// Choice 1 makes the event private. That also clears its notify members, since private
		// events show none. The choice goes to dataSpareField2 only as a string; onKeyDown
		// persists it.
		this.privacyState = choiceId;

		if (choiceId == 1) {
			// Private mode
			privacyText.setText(getResources().getString(R.string.privatestr));
			notifyMembers = null;
			notifyLayout.setVisibility(View.GONE);
			event.setNotifyMembers(notifyMembers);
			privacyIcon.setImageResource(R.drawable.ic_private_ic);
		} else {
			// Public mode
			privacyText.setText(getResources().getString(R.string.publicstr));
			privacyIcon.setImageResource(R.drawable.ic_public_ic);
		}
		event.setDataSpareField2(this.privacyState + "");
	}

	/**
	 * Soft delete: the event is marked hasDeleted 1 and its update time is refreshed before being
	 * saved through updateEvent2. The activity then finishes with result 1 and the event's start
	 * time.
	 */
	public static void deleteEvent(EventDetails eventDetails) {
		eventDetails.event.setHasDeleted(1);
		eventDetails.event
				.setLastUpdatateTime(System.currentTimeMillis());
		eventDetails.familyStore.updateEvent2(eventDetails.event,eventDetails.currentUser.getUserID(), eventDetails.currentUser.getUserName());
		Intent intent = new Intent();
		intent.putExtra("time", DateTimeUtils.toResultTime(eventDetails.event.getRepeatStartTime(), eventDetails.timeZone));
		eventDetails.setResult(1, intent);
		MyApplication.needupdate = true;
		eventDetails.finish();
	}

	/**
	 * A result of -1 or 0 rows shows a failure toast. The activity finishes with result 1 and sets
	 * needupdate whether or not the delete worked.
	 */
	public static void deleteLocalEvent(EventDetails eventDetails, Activity activity) {
		int rows = 0;
		rows = CalendarProvider.deleteEvent(activity, Long.parseLong(eventDetails.event.getLocal_id()));
		if (rows == -1 || rows == 0) {
			Toast.makeText(activity, R.string.deletefailed, Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(activity, R.string.deletesucess, Toast.LENGTH_SHORT).show();
		}
			Intent intent = new Intent();
			intent.putExtra("time", DateTimeUtils.toResultTime(eventDetails.event.getRepeatStartTime(),eventDetails. timeZone));
			eventDetails.setResult(1, intent);
			MyApplication.needupdate=true;
			eventDetails.finish();
	}

	/**
	 * Names are built as in refreshViews, but only to see whether any id matches a user. The
	 * notify task starts on a new thread only when at least one does and privacyState is 0
	 * (public), and it gets the raw id string.
	 */
	public static void notifyMembersAsync(EventDetails eventDetails, CalendarItem newEvent, String membersStr) {
		String notifyContent="";
		if (membersStr==null ||membersStr.equals("")) {

		}else {
			String[] split = membersStr.split(" ");
			for (int i = 0; i < split.length; i++){
				UserSettings user_split= eventDetails.findUserById(split[i]);
				if (user_split!=null) {
					if (i != split.length - 1) {
						notifyContent=DialogHelper.appendUserName(user_split, com.google.android.gms.measurement.internal.Snippets.builderOf(notifyContent), ", ");
					} else {
						notifyContent=StringHelper.appendUserName(user_split, com.google.android.gms.measurement.internal.Snippets.builderOf(notifyContent));
					}
				}

			}
		}

		if (notifyContent != null && !notifyContent.equals("") && eventDetails.privacyState==0) {


				Thread thread = new Thread(new EventNotifyTask(eventDetails, newEvent, membersStr));
				thread.start();

			}


	}

}
