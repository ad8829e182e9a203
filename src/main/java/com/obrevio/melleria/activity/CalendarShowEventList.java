/*
 * Lists the calendar items that fall on one chosen day and lets the user add, edit, copy, paste or
 * delete them through a long-press popup. onCreate reads the member, circle, member filter and
 * date, then runs a pipeline that refresh repeats for the existing adapter: query the day's items,
 * drop recipe-linked ones when that module is off, filter by member, append local items, birthdays
 * and anniversaries, keep all-day items that cover the date, and sort with eventComparator. Copy
 * and paste share MyApplication.copyevent, and MyApplication flags steer theme, filter reloading
 * and refresh.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import adapter.EventListAdapter;
import app.melleria.dialog.CategorySyncHolder;
import listeners.RefreshListener;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import app.calendar.view.GestureView;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.MonthEventRenderer.EventViewListener;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

/**
 * Acts as its own click listener for the add button, as the RefreshListener the delete flow calls
 * back into, and as the EventViewListener that receives long-press actions; its state lives in
 * public fields filled in onCreate.
 */
public class CalendarShowEventList extends BaseAppCompatActivity implements View.OnClickListener, RefreshListener, EventViewListener {


	/**
	 * Selected day of month, parsed from the date extra; with month and year it fixes the day
	 * range, the add button's start date and the toolbar title.
	 */
	public int day;
	
	/**
	 * Month as 1 to 12, so each use subtracts 1 before handing it to Calendar or indexing
	 * monthNames.
	 */
	public int month;
	
	public int year;
	
	/**
	 * Date string from the launching intent; only its first ten characters are read, with the year
	 * at positions 0 to 3, the month at 5 and 6 and the day at 8 and 9, so a shorter string makes
	 * onCreate throw.
	 */
	public String selectedDate;
	
	
	
	/**
	 * Month labels from resources, indexed by month - 1 for the toolbar title.
	 */
	public String[] monthNames;
	
	/**
	 * Preference singleton; its isSkipRegister check puts both the add button and the popup
	 * actions behind a register prompt, and it supplies timeZone.
	 */
	public AppPreferences calendarHelper;
	
	/**
	 * Zone in which the selected day's start and end are computed; the all-day checks and all-day
	 * pastes switch to UTC instead.
	 */
	public TimeZone timeZone;
	

	/**
	 * Final ordered list given to the adapter; onCreate and refresh each replace it with a new
	 * list.
	 */
	public ArrayList<CalendarItem> events = new ArrayList<CalendarItem>();
	
	/**
	 * Created once in onCreate; refresh reuses it through updateEvents.
	 */
	public EventListAdapter adapter;
	
	/**
	 * Reference to this activity, set near the start of onCreate and used as the Context by
	 * helpers and inner listeners.
	 */
	public CalendarShowEventList activity;
	
	
	public ListView listView;
	
	/**
	 * Data store created in onCreate, used for the member and event queries and passed to the
	 * delete flow.
	 */
	public FamilyDataStore dbHelper;
	
	/**
	 * Member whose ID is stored under userID in the app's default preferences; onCreate reads its
	 * fields directly, so that member must exist in the current circle.
	 */
	public UserSettings currentUser;
	
    public String circleId;
	
    public String userId;

    /**
     * Circle members returned with their colors; an event whose creator ID matches one of them
     * takes that member's color.
     */
    public ArrayList<UserSettings> otherUsers = new ArrayList<UserSettings>();
	
	/**
	 * Each otherUsers element's string form followed by a space, in list order; it is compared
	 * verbatim with showWhoUserIds to decide whether events that match no filter token are still
	 * shown.
	 */
	public String userIdList;
	
	/**
	 * Space-separated member IDs used to filter events, first taken from the showwhouserid extra
	 * and reloaded from the calendarshowemail preference on resume when
	 * MyApplication.changeshowwho is set.
	 */
	public String showWhoUserIds;
	
	/**
	 * Popup from the latest onEventAction call; each popup action and onPause dismiss it.
	 */
	public PopupWindow popupWindow;
	
	public FloatingActionButton addButton;
	
	public RelativeLayout dialogLayout;
	
	
	/**
	 * Taken from MyApplication.copyevent when a popup opens; it is the same object, so a paste
	 * reschedules the shared copy in place.
	 */
	public CalendarItem copiedEvent;
	
	public Toolbar toolbar;
	
	/**
	 * Orders the day's list: anniversaries first, by title; then birthdays by name; then all-day
	 * items before timed ones; among those, trips before other items; non-trips run by ascending
	 * start time, then title, then smaller getIslocal first. For example, a timed item at 09:00
	 * sorts before one at 10:00, and with equal times and titles an item with islocal 0 precedes
	 * one with islocal 1.
	 */
	public static final Comparator<CalendarItem> eventComparator = new Comparator<CalendarItem>() {

		@Override
		public int compare(CalendarItem ci1, CalendarItem ci2) {
			int isAnniversary1 = ci1.isIsanniverary()?1:0;
			int isAnniversary2 = ci2.isIsanniverary()?1:0;
			
			int isBirthday1 = ci1.isIsbirthday()?1:0;
			int isBirthday2 = ci2.isIsbirthday()?1:0;
			
			int isTrip1 = ci1.isIstrip()?1:0;
			int isTrip2 = ci2.isIstrip()?1:0;
			
			if(isAnniversary1 == isAnniversary2){
				if(isAnniversary1 != 0){
					String dataatitle1 = ci1.getTitle();
					String dataatitle2 = ci2.getTitle();
					if(dataatitle1.equals(dataatitle2) || dataatitle2 == null)
						return 0;
					else
						return dataatitle1.compareTo(dataatitle2);
				}else{
					if(isBirthday1 == isBirthday2){
						if(isBirthday1 != 0){
							String dataatitle1 = ci1.getBirthdayname();
							String dataatitle2 = ci2.getBirthdayname();
							if(dataatitle1.equals(dataatitle2) || dataatitle2 == null)
								return 0;
							else
								return dataatitle1.compareTo(dataatitle2);
						}else{
							if(ci1.getRepeatIsAllDay() == ci2.getRepeatIsAllDay()){
								if(isTrip1 == isTrip2){
									if(isTrip1 == 0){
											// Equal start times fall through to the title
											// comparison and then to getIslocal.
											if(ci1.getRepeatStartTime() == ci2.getRepeatStartTime()){
												if(!ci1.getTitle().equals(ci2.getTitle())){
													String dataatitle1 = ci1.getTitle();
													String dataatitle2 = ci2.getTitle();
													if(dataatitle1.equals(dataatitle2) || dataatitle2 == null)
														return 0;
													else
														return dataatitle1.compareTo(dataatitle2);
												}else{
													// Same start time and same title: ordered by
													// getIslocal, smaller value first.
													if(ci1.getIslocal() > ci2.getIslocal()){
														return 1;
													}else if(ci1.getIslocal() < ci2.getIslocal()){
														return -1;
													}else{
														return 0;
													}
												}
											}else if(ci1.getRepeatStartTime() > ci2.getRepeatStartTime()){
												return 1;
											}else{
												return -1;
											}
									}else{
										// trips are ordered by descending start time
										if(ci1.getRepeatStartTime() <= ci2.getRepeatStartTime()){
											if(ci1.getRepeatStartTime() < ci2.getRepeatStartTime()){
												return 1;
											}else{
												return 0;
											}
										}else{
											return -1;
										}
									}
								}else{
									// Trip flags differ: returning 1 when only ci2 is a trip puts
									// the trip ahead of the non-trip.
									if(isTrip1<=isTrip2) {
										if(isTrip1<isTrip2){
											return 1;
										}else{
											return 0;
										}
									}else{
										return -1;
									}
								}
							}else{
								// All-day flags differ: the item with the larger flag, 1 for
								// all-day, sorts first.
								if(ci1.getRepeatIsAllDay()<=ci2.getRepeatIsAllDay()){
									if(ci1.getRepeatIsAllDay()<ci2.getRepeatIsAllDay()) {
										return 1;
									}else{
										return 0;
									}
								}else{
									return -1;
								}
							}
						}
					}else{
						// Birthday flags differ: the birthday sorts ahead of the other item.
						if(isBirthday1<=isBirthday2) {
							if(isBirthday1<isBirthday2){
								return 1;
							}else{
								return 0;
							}
						}else{
							return -1;
						}
					}

				}
			}else{
				// Anniversary flags differ; flags 1 and 0 give -1 and flags 0 and 1 give 1, so the
				// anniversary is placed first either way.
				if(isAnniversary1<=isAnniversary2) {
					if(isAnniversary1<isAnniversary2){
						return 1;
					}else{
						return 0;
					}
				}else{
					return -1;
				} 
			}
			 
		}
	};

	/**
	 * Only the add button is handled. It opens CircleEvent for a new timed item on the selected
	 * day; the calendar sets only year, month and date, so the hour and minute are those of the
	 * moment of the tap. When isSkipRegister is true the register prompt is shown and nothing else
	 * happens.
	 */
	@Override
	public void onClick(View v) {
		if(calendarHelper!=null && calendarHelper.isSkipRegister()){
			RegisterPromptDialog registerPromptDialog=new RegisterPromptDialog(activity, calendarHelper);
			registerPromptDialog.showRegisterDialog();
			return;
		}
		switch (v.getId()) {
		case R.id.add_iv:
			Calendar calendar = new GregorianCalendar(timeZone);

			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DATE, day);

			Intent intent = new Intent();
			intent.setClass(activity, CircleEvent.class);
			Bundle bundle = new Bundle();
			// The new-item keys and values here are the same ones the popup's new action sends;
			// this path passes request code 1 to startActivityForResult.
			bundle.putInt("neworupdate", 0);
			bundle.putInt("allday", 0);
			bundle.putSerializable("calendar", calendar);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the screen and the first event list. The window feature and theme are applied before
	 * setContentView because both must precede content inflation; then the member, circle, filter
	 * and date are read, the views are wired, and the event pipeline fills events for a new
	 * adapter.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(R.style.MelleRiaNormalTextTheme);
		ThemeUtils.applyActivityThemeLocked(this);
		
		setContentView(R.layout.showeventlistdialog);
		
		activity = this;
		
		dbHelper = new FamilyDataStore(this);
		// Preferences file named after the package plus _preferences, the default
		// shared-preferences name; an absent userID gives an empty ID.
		SharedPreferences p = activity.getSharedPreferences(activity.getPackageName()+"_preferences", Context.MODE_PRIVATE);
		userId = p.getString("userID", "");
		currentUser = dbHelper.findUserInCurrentCircle(userId);
		String otherusercolors = currentUser.getOtherusercolors();
		
		circleId = currentUser.getCircleID();
	
		otherUsers = dbHelper.getUsersWithColors(circleId, otherusercolors,userId);
		
		// Rebuilt from scratch here; with no other users it stays empty.
		userIdList = "";
		for(int i = 0;i<otherUsers.size();i++){
			userIdList = userIdList+otherUsers.get(i)+" ";
		}
		
		// The launching intent must carry extras, since the bundle is used without a null check.
		Bundle targetbundle = getIntent().getExtras();
		showWhoUserIds = targetbundle.getString("showwhouserid","");
		selectedDate = targetbundle.getString("date","");
		
		new ThemeHelper().initIconsWithExtra(activity);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		DialogHelper.setupToolbar(getResources(), toolbar);

		toolbar.setNavigationOnClickListener(new CalendarListCloseListener(activity));
		addButton = (FloatingActionButton) findViewById(R.id.add_iv);
		addButton.setOnClickListener(this);

		dialogLayout = (RelativeLayout) findViewById(R.id.dialog_all);
		listView = (ListView) findViewById(R.id.listview);

		// The new UI swaps in the add icon and tints the button with the theme accent color.
		if (MyApplication.newUI) {
			addButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ui_add));
			addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
		}

		// Phones and the new UI get the shared app-bar style; only the old tablet layout skips it,
		// darkening the dialog background when MyApplication.backtheme is set.
		if (!MyApplication.ispad || MyApplication.newUI) {
			ThemeUtils.applyAppBarStyle(activity,
					(AppBarLayout) findViewById(R.id.appbar),
					toolbar,
					dialogLayout);
		} else {
			if (MyApplication.backtheme) {
				dialogLayout.setBackgroundColor(getResources().getColor(R.color.blackthemecard));
			}
		}
		
		// Taps on list rows go to CalendarShowEventItemClickListener, which receives this
		// activity.
		listView.setOnItemClickListener(new CalendarShowEventItemClickListener(this));
		calendarHelper = AppPreferences.getInstance(activity);
		// timeZone must be set here, before any day-range calendar below is built.
		timeZone = calendarHelper.getTimeZone();
		
		monthNames = activity.getResources().getStringArray(R.array.monthStringsall);

		new ArrayList<>();
		dbHelper.getCircleMembers(circleId);
		AppPreferences.getInstance(activity).getTimeZone();
		currentUser.getUserID();
		Calendar today = new GregorianCalendar(timeZone);
		
		year = Integer.parseInt(selectedDate.substring(0, 4));
		month = Integer.parseInt(selectedDate.substring(5, 7));
		day = Integer.parseInt(selectedDate.substring(8, 10));
		// Calendar.MONTH is 0-based, hence the + 1 when comparing with month; on today's date the
		// title is the localized today string, otherwise month name, day and year.
		if(today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DATE) == day)
			toolbar.setTitle(getResources().getString(R.string.main_today));
		else
			toolbar.setTitle(monthNames[month - 1] + " " + day + ", " + year);
		
		
		// Theme color for MyApplication.whichtheme values 0 to 3; any other value leaves it 0.
		int color = 0;
		int whichtheme = MyApplication.whichtheme;
		switch (whichtheme) {
		case 0:
			color = activity.getResources().getColor(R.color.blue_theme);
			break;
		case  1:
			color = activity.getResources().getColor(R.color.orange_theme);
			break;
		case 2:
			color = activity.getResources().getColor(R.color.green_theme);
			break;
		case 3:
			color = activity.getResources().getColor(R.color.purple_theme);
			break;
		default:
			break;
		}
		// a flag of 1 means the module is hidden for the user
		int istrip = 0;
		int istask = 0;
		int isbirthday = 0;
		int isnote = 0;
		int isshopping = 0;
		int isRecipe = 0;
		int isanniversary = 0;
		// Modules come from DataMapper.parseModules on the user's spare field 6; a main_trip,
		// main_birthday, main_anniversaries or main_recipe entry with count 0 sets its flag, while
		// the shopping, task and note labels leave their flags at 0.
		if(currentUser !=null && currentUser.getUserSpareField6()!=null){
			ArrayList<CategoryInfo> modules = DataMapper.parseModules(activity, -1, currentUser.getUserSpareField6());
			for(int index = 0; index < modules.size(); index++){
				CategoryInfo category = modules.get(index);
				if(category.label.equals("main_shopping"))
					isshopping = 0;
				if(category.label.equals("main_task"))
					istask = 0;
				if(category.label.equals("main_trip") && category.count == 0)
					istrip = 1;
				if(category.label.equals("main_note"))
					isnote = 0;
				if(category.label.equals("main_birthday") && category.count == 0)
					isbirthday = 1;
				if(category.label.equals("main_anniversaries") && category.count == 0)
					isanniversary = 1;
				if(category.label.equals("main_recipe") && category.count == 0)
					isRecipe = 1;
			}
		}
		
		// Day range in timeZone from 00:00:00.000 to 23:59:59.999; in a zone at UTC+2 the start
		// millis lie two hours before UTC midnight of that date.
		GregorianCalendar startTimeData = new GregorianCalendar(timeZone);
		Calendar endTimeData = new GregorianCalendar(timeZone);

		startTimeData.set(Calendar.YEAR, year);
		startTimeData.set(Calendar.MONTH, month - 1);
		startTimeData.set(Calendar.DATE, day);
		startTimeData.set(Calendar.HOUR_OF_DAY, 0);
		startTimeData.set(Calendar.MINUTE, 0);
		startTimeData.set(Calendar.MILLISECOND, 0);
		startTimeData.set(Calendar.SECOND, 0);

		endTimeData.set(Calendar.YEAR, year);
		endTimeData.set(Calendar.MONTH, month - 1);
		endTimeData.set(Calendar.DATE, day);
		endTimeData.set(Calendar.HOUR_OF_DAY, 23);
		endTimeData.set(Calendar.MINUTE, 59);
		endTimeData.set(Calendar.MILLISECOND, 999);
		endTimeData.set(Calendar.SECOND, 59);
		
		events = new ArrayList<CalendarItem>();
		// getEventsInRange returns the day's stored items; collectEventsInRange is handed that
		// same list with the filter and runs only while the trip flag is 0.
		ArrayList<CalendarItem> mEvents= dbHelper.getEventsInRange(this.circleId, this.userId, startTimeData.getTimeInMillis(), endTimeData.getTimeInMillis(), null, false, timeZone);
		if(istrip == 0) {
			dbHelper.collectEventsInRange(startTimeData.getTimeInMillis(), endTimeData.getTimeInMillis(), mEvents, this.circleId, this.userId, this.showWhoUserIds);
		}
		ArrayList<CalendarItem> temmEvents = new ArrayList<>();
		// Null entries are always dropped; an item with a non-empty getDataSpareField1 survives
		// only when isRecipe is 0, and every other item is kept. The filtered copy then replaces
		// the contents of mEvents.
		for(int index = 0; index < mEvents.size(); index++){
			if (mEvents.get(index) == null){
				continue;
			}
			if(mEvents.get(index).getDataSpareField1()!= null && !mEvents.get(index).getDataSpareField1().equals("")){
				if(isRecipe == 0){
					temmEvents.add(mEvents.get(index));
				}else{
					continue;
				}
			}else{
				temmEvents.add(mEvents.get(index));
			}
		}
		
		mEvents.clear();
		mEvents.addAll(temmEvents);
		ArrayList<CalendarItem> meventsTemp = new ArrayList<CalendarItem>();
		
		String[] temp = showWhoUserIds.split(" ");
		for(int i = 0;i< mEvents.size();i++){
			boolean isInclude = false;
			for(int j = 0; j< temp.length ;j++){
				// For filter token ab and who members abc x, contains passes but no split member
				// equals ab, so the event is not matched on that token.
				if(mEvents.get(i).getWhoMembers() !=null && mEvents.get(i).getWhoMembers().contains(temp[j])){
					String whoers = mEvents.get(i).getWhoMembers()+" ";
					String[] users = whoers.split(" ");
					// require an exact member match, not just a substring
					boolean whoUser = false;
					for (int m = 0; m < users.length; m++) {
						if(users[m].equals(temp[j])){
							whoUser = true;
							break;
						}
					}

					if(whoUser ){

						// A matched event takes the current member's owner color, replaced by the
						// creator's color when the creator is one of otherUsers.
						mEvents.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
						if(otherUsers != null && otherUsers.size()>0){
							for(int m =0;m<otherUsers.size();m++){
								if(mEvents.get(i).getDataauserID()!= null && mEvents.get(i).getDataauserID().equals(otherUsers.get(m).getUserID())){
									mEvents.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[otherUsers.get(m).getUserownercolor()]);
									break;
								}
							}
						}
						
						meventsTemp.add(mEvents.get(i));
						isInclude = true;
						break;
					}
				}
			
			}
			// Events that matched no token are kept only when userIdList equals the filter string
			// character for character.
			if(!isInclude){
				if(userIdList.equals(showWhoUserIds)){
					meventsTemp.add(mEvents.get(i));
				}
			}
		}

		// The filter check is a substring test on the user ID; each local item loaded takes the
		// owner color, and a No Title placeholder when its title is null or empty.
		if(showWhoUserIds.contains(currentUser.getUserID()) && currentUser.getIsShowLocalCal()==1) {
			ArrayList<CalendarItem> localevent = dbHelper.loadEventsInRange(null,circleId,startTimeData.getTimeInMillis(),endTimeData.getTimeInMillis());
			for (int i = 0; i < localevent.size(); i++) {
				localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
				localevent.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
				if(localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals(""))
					localevent.get(i).setTitle("No Title");
				meventsTemp.add(localevent.get(i));
			}
		}


		// Color assignment runs on the merged list before birthdays and anniversaries are
		// appended, so those later items are not passed to it.
		EventListBuilder.assignEventColors(meventsTemp, userIdList, userId, currentUser, otherUsers);
		
		ArrayList<CalendarItem> birthEvents = new ArrayList<>();
		// Birthdays are queried only when MyApplication.isIAB is set and the birthday flag is 0;
		// the start and end years are passed alongside the millis range.
		if(MyApplication.isIAB){
			if(isbirthday == 0) {
				ArrayList<BirthdayRecord> birthdays = dbHelper.getBirthdays(circleId, startTimeData.getTimeInMillis(), endTimeData.getTimeInMillis(), startTimeData.get(Calendar.YEAR), endTimeData.get(Calendar.YEAR), null, false, timeZone);
				if(birthdays.size()>0){
					birthEvents = DataMapper.birthdaysToEvents(birthdays);
					for(int te = 0; te < birthEvents.size(); te++){
						meventsTemp.add(birthEvents.get(te));
					}
				}
			}
		}
		
		ArrayList<CalendarItem> anniverEvents = new ArrayList<>();
		// Anniversaries are queried with currentUser, converted by
		// DataMapper.scheduleToBirthdayEvents and appended like birthdays.
		if(isanniversary == 0){
			ArrayList<EventRecord> anniversaries = dbHelper.getAnniversaries(circleId, startTimeData.getTimeInMillis(),endTimeData.getTimeInMillis(), null, false, timeZone, currentUser);
			if(anniversaries.size()>0){
				anniverEvents = DataMapper.scheduleToBirthdayEvents(anniversaries);
				for(int te = 0; te < anniverEvents.size(); te++){
					meventsTemp.add(anniverEvents.get(te));
				}
			}
		}
		
		// all-day events and birthdays come first, then timed events
		for(CalendarItem item:meventsTemp) {
			// An all-day item is kept only when it covers the selected date measured in UTC: it
			// must start at or before that date's UTC midnight and end no earlier than one minute
			// before the next UTC midnight. One starting at 00:30 UTC on the date is dropped, and
			// one ending at 23:58:00 UTC is dropped since 23:59:00 is the lower bound.
			if (!item.isIsbirthday() && item.getRepeatIsAllDay() == 1) {
				GregorianCalendar tempStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				// copyFieldAndGet is handed startTimeData and tempStart with the YEAR and MONTH
				// fields; its return value becomes tempStart's month, and the day of month is
				// copied next.
				int tmonth = DialogHelper.copyFieldAndGet(startTimeData, Calendar.YEAR, tempStart, Calendar.YEAR, Calendar.MONTH);
				tempStart.set(Calendar.MONTH, tmonth);
				tempStart.set(Calendar.DAY_OF_MONTH, startTimeData.get(Calendar.DAY_OF_MONTH));
				tempStart.set(Calendar.HOUR, 0);
				tempStart.set(Calendar.HOUR_OF_DAY, 0);
				tempStart.set(Calendar.MINUTE, 0);
				tempStart.set(Calendar.SECOND, 0);
				tempStart.set(Calendar.MILLISECOND, 0);

				// tempEnd is the next UTC midnight; cloning leaves tempStart unchanged.
				GregorianCalendar tempEnd = (GregorianCalendar) tempStart.clone();
				tempEnd.add(Calendar.DAY_OF_MONTH, 1);

				if (tempStart.getTimeInMillis() >= item.getRepeatStartTime()) {
					if ((tempEnd.getTimeInMillis() - 60 * 1000) <= item.getRepeatEndTime()) {
						events.add(item);
					}
				}
			}else if(item.isIsbirthday()){
				events.add(item);
			}
		}
		// Second pass appends timed items, so a non-birthday item whose all-day flag is neither 0
		// nor 1 appears in neither pass.
		for(CalendarItem item:meventsTemp){
			if(!item.isIsbirthday() && item.getRepeatIsAllDay() == 0){
				events.add(item);
			} 
		}

		// Collections.sort is stable, so items the comparator rates equal keep the order built by
		// the two passes.
		Collections.sort(events, eventComparator);
		
    	// This activity is passed twice along with the date string; afterwards the adapter gets
    	// new lists only through updateEvents in refresh.
    	adapter = new EventListAdapter(activity,events,otherUsers,currentUser,timeZone,this,selectedDate,this);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		
		
	} 

	
	/**
	 * Dismisses an open popup so it does not stay attached to a screen that is leaving the
	 * foreground.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	/**
	 * Reloads the member filter when MyApplication.changeshowwho is set and rebuilds the list when
	 * MyApplication.needupdate is set; neither flag is cleared here. The adapter check keeps
	 * refresh from running before onCreate has created the adapter.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (MyApplication.changeshowwho) {
			String packageName = activity.getPackageName();
			SharedPreferences pr = activity.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
			showWhoUserIds = pr.getString("calendarshowemail", "");
		}
		if (adapter != null && MyApplication.needupdate) {
				refresh();
		}
	}
	
	/**
	 * Called from onResume and after a delete completes; it needs adapter, currentUser, timeZone
	 * and the date fields that onCreate sets.
	 */
	@Override
	public final void refresh() {
		// Rebuilds the list as onCreate does and updates the existing adapter.
		int istrip = 0;
		int istask = 0;
		int isbirthday = 0;
		int isnote = 0;
		int isshopping = 0;
		int isRecipe = 0;
		int isanniversary = 0;
		// Module flags are recomputed from currentUser on each call.
		if(currentUser !=null && currentUser.getUserSpareField6()!=null){
			ArrayList<CategoryInfo> modules = DataMapper.parseModules(activity, -1, currentUser.getUserSpareField6());
			for(int index = 0; index < modules.size(); index++){
				CategoryInfo category = modules.get(index);
				if(category.label.equals("main_shopping"))
					isshopping = 0;
				if(category.label.equals("main_task"))
					istask = 0;
				if(category.label.equals("main_trip") && category.count == 0)
					istrip = 1;
				if(category.label.equals("main_note"))
					isnote = 0;
				if(category.label.equals("main_birthday") && category.count == 0)
					isbirthday = 1;
				if(category.label.equals("main_anniversaries") && category.count == 0)
					isanniversary = 1;
				if(category.label.equals("main_recipe") && category.count == 0)
					isRecipe = 1;
			}
		}
		
		// Same local-day range as in onCreate, built from the unchanged year, month and day.
		GregorianCalendar startTimeData = new GregorianCalendar(timeZone);
		Calendar endTimeData = new GregorianCalendar(timeZone);

		startTimeData.set(Calendar.YEAR, year);
		startTimeData.set(Calendar.MONTH, month - 1);
		startTimeData.set(Calendar.DATE, day);
		startTimeData.set(Calendar.HOUR_OF_DAY, 0);
		startTimeData.set(Calendar.MINUTE, 0);
		startTimeData.set(Calendar.MILLISECOND, 0);
		startTimeData.set(Calendar.SECOND, 0);

		endTimeData.set(Calendar.YEAR, year);
		endTimeData.set(Calendar.MONTH, month - 1);
		endTimeData.set(Calendar.DATE, day);
		endTimeData.set(Calendar.HOUR_OF_DAY, 23);
		endTimeData.set(Calendar.MINUTE, 59);
		endTimeData.set(Calendar.MILLISECOND, 999);
		endTimeData.set(Calendar.SECOND, 59);
		
		events = new ArrayList<CalendarItem>();
		ArrayList<CalendarItem> mEvents= dbHelper.getEventsInRange(this.circleId, this.userId, startTimeData.getTimeInMillis(), endTimeData.getTimeInMillis(), null, false, timeZone);
		if(istrip == 0) {
			dbHelper.collectEventsInRange(startTimeData.getTimeInMillis(), endTimeData.getTimeInMillis(), mEvents, this.circleId, this.userId, this.showWhoUserIds);
		}
		// Null items are skipped; recipe-linked items pass only while isRecipe is 0.
		ArrayList<CalendarItem> temmEvents = new ArrayList<CalendarItem>();
		for(int index = 0; index < mEvents.size(); index++){
			if (mEvents.get(index) == null){
				continue;
			}
			if(mEvents.get(index).getDataSpareField1()!= null && !mEvents.get(index).getDataSpareField1().equals("")){
				if(isRecipe == 0){
					temmEvents.add(mEvents.get(index));
				}else{
					continue;
				}
			}else{
				temmEvents.add(mEvents.get(index));
			}
		}
		
		mEvents.clear();
		mEvents.addAll(temmEvents);
		ArrayList<CalendarItem> meventsTemp = new ArrayList<CalendarItem>();
		
		String[] temp = showWhoUserIds.split(" ");
		for(int i = 0;i< mEvents.size();i++){
			boolean isInclude = false;
			for(int j = 0; j< temp.length ;j++){
				// Here the split list is tested for exact membership directly, and an event with
				// no who members gets the owner color while the loop goes on; it is still added
				// only by the userIdList check below.
				if(mEvents.get(i).getWhoMembers() !=null && !mEvents.get(i).getWhoMembers().equals("")){
					// With who members ab cd and filter token cd, the split list contains cd and
					// the event is kept on that token.
					if(Arrays.asList(mEvents.get(i).getWhoMembers().split(" ")).contains(temp[j])){
						mEvents.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
						if(otherUsers != null && otherUsers.size()>0){
							for(int m =0;m<otherUsers.size();m++){
								if(mEvents.get(i).getDataauserID()!= null && mEvents.get(i).getDataauserID().equals(otherUsers.get(m).getUserID())){
									mEvents.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[otherUsers.get(m).getUserownercolor()]);
									break;
								}
							}
						}
						meventsTemp.add(mEvents.get(i));
						isInclude = true;	
						break;
					}
				}else{
					mEvents.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
				}
			}
			if(!isInclude){
				if(userIdList.equals(showWhoUserIds)){
					meventsTemp.add(mEvents.get(i));
				}
			}
		}
		// Local calendar items are added only when the filter mentions the current user and that
		// user enabled them.
		if(showWhoUserIds.contains(currentUser.getUserID()) && currentUser.getIsShowLocalCal()==1) {
			ArrayList<CalendarItem> localevent = dbHelper.loadEventsInRange(null,circleId,startTimeData.getTimeInMillis(),endTimeData.getTimeInMillis());
			for (int i = 0; i < localevent.size(); i++) {
				localevent.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
				localevent.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
				if(localevent.get(i).getTitle() == null || localevent.get(i).getTitle().equals(""))
					localevent.get(i).setTitle("No Title");
				meventsTemp.add(localevent.get(i));
			}
		}


		// Same color pass as in onCreate, run before birthdays and anniversaries are appended.
		EventListBuilder.assignEventColors(meventsTemp, userIdList, userId, currentUser, otherUsers);
		
		ArrayList<CalendarItem> birthEvents = new ArrayList<>();
		if(MyApplication.isIAB){
			if(isbirthday == 0) {
				ArrayList<BirthdayRecord> birthdays = dbHelper.getBirthdays(circleId, startTimeData.getTimeInMillis(), endTimeData.getTimeInMillis(), startTimeData.get(Calendar.YEAR), endTimeData.get(Calendar.YEAR), null, false, timeZone);
				if(birthdays.size()>0){
					birthEvents = DataMapper.birthdaysToEvents(birthdays);
					for(int te = 0; te < birthEvents.size(); te++){
						// Verbose log of each birthday's date and name under the mtest tag.
						Log.v("mtest","birth    "+birthEvents.get(te).getBirthdaydate() +" "+birthEvents.get(te).getBirthdayname());
						meventsTemp.add(birthEvents.get(te));
					}
				}
			}
		}
		
		ArrayList<CalendarItem> anniverEvents = new ArrayList<>();
		if(isanniversary ==0){
			ArrayList<EventRecord> anniversaries = dbHelper.getAnniversaries(circleId, startTimeData.getTimeInMillis(),endTimeData.getTimeInMillis(), null, false, timeZone, currentUser);
			if(anniversaries.size()>0){
				anniverEvents = DataMapper.scheduleToBirthdayEvents(anniversaries);
				for(int te = 0; te < anniverEvents.size(); te++){
					meventsTemp.add(anniverEvents.get(te));
				}
			}
		}
		
		// Same all-day window as in onCreate: UTC midnight of the selected date up to the next UTC
		// midnight.
		for(CalendarItem item:meventsTemp) {
			if (!item.isIsbirthday() && item.getRepeatIsAllDay() == 1) {
				GregorianCalendar tempStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				int tmonth = DialogHelper.copyFieldAndGet(startTimeData, Calendar.YEAR, tempStart, Calendar.YEAR, Calendar.MONTH);
				tempStart.set(Calendar.MONTH, tmonth);
				tempStart.set(Calendar.DAY_OF_MONTH, startTimeData.get(Calendar.DAY_OF_MONTH));
				tempStart.set(Calendar.HOUR, 0);
				tempStart.set(Calendar.HOUR_OF_DAY, 0);
				tempStart.set(Calendar.MINUTE, 0);
				tempStart.set(Calendar.SECOND, 0);
				tempStart.set(Calendar.MILLISECOND, 0);

				GregorianCalendar tempEnd = (GregorianCalendar) tempStart.clone();
				tempEnd.add(Calendar.DAY_OF_MONTH, 1);
				if (tempStart.getTimeInMillis() >= item.getRepeatStartTime()) {
					// As in onCreate, the end may fall at most 60 seconds short of the next UTC
					// midnight, so an all-day item ending at 23:59:00 UTC is kept.
					if ((tempEnd.getTimeInMillis() - 60 * 1000) <= item.getRepeatEndTime()) {
						events.add(item);
					}
				}
			}else if(item.isIsbirthday()){
				events.add(item);
			}
		}
		// Timed, non-birthday items go after the first pass's all-day items and birthdays.
		for(CalendarItem item:meventsTemp){
			if(!item.isIsbirthday() && item.getRepeatIsAllDay() == 0){
				events.add(item);
			} 
		}

		Collections.sort(events, eventComparator);
		// The existing adapter receives the new list; refresh never creates one.
		adapter.updateEvents(events);
	}

	/**
	 * Time-change callback from the view listener; this screen takes no action.
	 */
	@Override
	public final void onTimeChanged(long newDateTime) {

	}

	/**
	 * Data-change callback; no action here, the list is rebuilt through refresh instead.
	 */
	@Override
	public final void onDataChanged() {
		
	}
	/**
	 * Shows the long-press popup for an item, or for empty space when event is null. mode picks
	 * the vertical placement and, when 0, requires something to paste; x and y are used as offsets
	 * from anchor's edges, and date is the target time for the new and paste actions.
	 */
	@Override
	public final void onEventAction(final int mode,final View anchor ,final CalendarItem event ,final long date ,final float x, final float y) {
		if(calendarHelper!=null && calendarHelper.isSkipRegister()){
			RegisterPromptDialog registerPromptDialog=new RegisterPromptDialog(activity, calendarHelper);
			registerPromptDialog.showRegisterDialog();
			return;
		}
		// copiedEvent is reread from the shared clipboard on each call; with mode 0 and nothing
		// copied the call returns without a popup.
		copiedEvent = MyApplication.copyevent;
		if(mode == 0)
			if(copiedEvent == null)
				return;
		if(event != null){
			// Local items with access level below 500 offer only paste, so with nothing copied
			// there is no popup and a GestureView anchor has its pressed background cleared.
			if(event.getIslocal()==1&&event.getCalendaracess_level()<500) {
				if(copiedEvent == null) {
					if (anchor instanceof GestureView)
						((GestureView) anchor).setbackcolor(false);
					return;
				}
			}
		}
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		final View popupView = layoutInflater.inflate(R.layout.showlongpopup, null);
		// The popup takes focus and closes on outside touches; its width is set later from the
		// measured rows.
		popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		

		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Arrow placement waits for the first layout, when the popup's screen position and the
		// arrow's width are known.
		popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// point the popup's arrow at the touch position
					int x1 = (int) x;
					ImageView im = (ImageView) popupView.findViewById(R.id.imageview);
					int loc[] = new int[2];
				    popupView.getLocationOnScreen(loc);
				    int x1left = loc[0];
				    anchor.getLocationOnScreen(loc);
				    int x2left = loc[0];
				    
					// The touch x becomes a position inside the popup: with anchor left 100, popup
					// left 40 and x 60, delta2 is 120; a 30-pixel arrow then gets leftMargin 105,
					// and anything below 20 is raised to 20.
					int delta2 = x1-x1left+x2left;
					
					int deltaimageview = delta2 - im.getWidth()/2;
					
					if (deltaimageview < 20) {
						deltaimageview = 20;
					}
					
					RelativeLayout.LayoutParams iml = (RelativeLayout.LayoutParams) im.getLayoutParams();
					iml.leftMargin = deltaimageview;
					im.setLayoutParams(iml);

					// Removing the listener makes the placement run once; the margin change would
					// otherwise trigger another layout and rerun it.
					popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
		    });		
		
		RelativeLayout copy_rl = (RelativeLayout) popupView.findViewById(R.id.copy_rl);
		RelativeLayout paste_rl = (RelativeLayout) popupView.findViewById(R.id.paste_rl);
		RelativeLayout edit_rl = (RelativeLayout) popupView.findViewById(R.id.edit_rl);
		RelativeLayout delete_rl = (RelativeLayout) popupView.findViewById(R.id.delete_rl);
		RelativeLayout new_rl = (RelativeLayout) popupView.findViewById(R.id.new_rl);
		LinearLayout contentlin = (LinearLayout) popupView.findViewById(R.id.content_lin);
		TextView pasteline = (TextView) popupView.findViewById(R.id.paste_line);
		ImageView imageView = (ImageView) popupView.findViewById(R.id.imageview);
		
		// Dark theme picks the dark background and arrow drawables.
		if(MyApplication.backtheme) {
			contentlin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
		}else{
			contentlin.setBackgroundResource(R.drawable.popupwindow_contentback);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
		}

		// number of half-button units, used to center the popup on the touch point
		int popupSize = 0;
		// Paste is offered only when something has been copied.
		if(copiedEvent == null){
			paste_rl.setVisibility(View.GONE);
		}else{
			popupSize += 1;
			paste_rl.setVisibility(View.VISIBLE);
		}
		
		// On empty space only new and possibly paste show, and the separator line is hidden.
		if(event == null){
			copy_rl.setVisibility(View.GONE);
			edit_rl.setVisibility(View.GONE);
			delete_rl.setVisibility(View.GONE);
			new_rl.setVisibility(View.VISIBLE);
			popupSize += 1;
			pasteline.setVisibility(View.GONE);
		}else{
			new_rl.setVisibility(View.GONE);
			copy_rl.setVisibility(View.VISIBLE);
			delete_rl.setVisibility(View.VISIBLE);
			edit_rl.setVisibility(View.VISIBLE);
			pasteline.setVisibility(View.VISIBLE);
			
			// Restricted local items hide edit, copy and delete.
			if(event.getIslocal() == 1 && event.getCalendaracess_level() < 500){
				copy_rl.setVisibility(View.GONE);
				delete_rl.setVisibility(View.GONE);
				edit_rl.setVisibility(View.GONE);
				popupSize += 1;
				pasteline.setVisibility(View.GONE);
			}else{
			// Birthdays and trips lose copy; a birthday adds 2 units and the trip check then adds
			// 2 for trips or 3 for others, so a non-trip birthday with paste counts 1 + 2 + 3 = 6.
			if(event.isIsbirthday()){
				copy_rl.setVisibility(View.GONE);
				popupSize += 2;
			}
			
			if(event.isIstrip()){
				copy_rl.setVisibility(View.GONE);
				popupSize += 2;
			}else{
				popupSize += 3;
			}	
		  }
		}
		
		// Width is measured only after each row's visibility has been set above.
		popupWindow.setWidth(ColorUtil.measureChildrenWidth(contentlin));
		
		if (!popupWindow.isShowing()) {
			
			// Half of 35 dp per unit centers the popup on the touch: with popupSize 4 at density
			// 2, offsetx is 70 * 4 / 2 = 140 px, so touch x 200 gives deltax 60; a left edge that
			// would fall before screen x 0 is clamped to it.
			int offsetx = DateTimeUtils.dpToPx(activity, 35) * popupSize / 2;
			int locs[] = new int[2];
			anchor.getLocationOnScreen(locs);

			int xs = locs[0];
			int deltax = -offsetx + (int) x;

			if (deltax + xs < 0) {
				deltax = -xs;
			}

			// mode 1 puts the popup's top 45 dp above the anchor's top, mode 2 puts it 95 dp above
			// the anchor's bottom, and other modes put it 45 dp above the touch y.
			if (mode == 1) {
				popupWindow.showAsDropDown(anchor, deltax, -anchor.getHeight() - DateTimeUtils.dpToPx(activity, 45));
			} else if (mode == 2) {
				popupWindow.showAsDropDown(anchor, deltax, -DateTimeUtils.dpToPx(activity, 95));
			} else {
				popupWindow.showAsDropDown(anchor, deltax, -anchor.getHeight() - DateTimeUtils.dpToPx(activity, 45) + (int) y);
			}
		}
		
		
		
		// New opens CircleEvent at the tapped time with the same new-item extras as the add
		// button, without waiting for a result.
		new_rl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				final Calendar calendar = new GregorianCalendar(timeZone);
				calendar.setTimeInMillis(date);
				Intent intent = new Intent();
				intent.setClass(activity, CircleEvent.class);
				Bundle bundle = new Bundle();
				bundle.putInt("neworupdate", 0);
				bundle.putInt("allday", 0);
				bundle.putSerializable("calendar", calendar);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		edit_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				// Edit goes through CategorySyncHolder.editEvent for the tapped item.
				CategorySyncHolder catsyncHolder = new CategorySyncHolder(activity);
				catsyncHolder.editEvent(event);
			}
		});
		
		copy_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Copy stores a DataMapper copy in the shared clipboard; this popup's copiedEvent
				// stays as it was until the next onEventAction.
				MyApplication.copyevent = DataMapper.copyEvent(event);
			}
		});
		
		paste_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				// Paste keeps the copied item's time of day and duration but moves it to the
				// tapped date, in UTC for all-day items. A copy from 09:30 to 10:45 pasted onto
				// another day starts there at 09:30 and ends 75 minutes later.
				if (copiedEvent != null) {
					long stime = copiedEvent.getRepeatStartTime();
					long etime = copiedEvent.getRepeatEndTime();
					long timetes = copiedEvent.getRepeatEndTime() - copiedEvent.getRepeatStartTime();
					GregorianCalendar tempStart = new GregorianCalendar(timeZone);
					Calendar pastTime = new GregorianCalendar(timeZone);
					pastTime.setTimeInMillis(date);
					GregorianCalendar cal = new GregorianCalendar(timeZone);
					if (copiedEvent.getRepeatIsAllDay() == 1) {
						cal.setTimeZone(TimeZone.getTimeZone("UTC"));
						tempStart.setTimeZone(TimeZone.getTimeZone("UTC"));
					}
					cal.setTimeInMillis(stime);
					// keep the copied time of day, move it to the target date
					tempStart.set(pastTime.get(Calendar.YEAR), pastTime.get(Calendar.MONTH), pastTime.get(Calendar.DAY_OF_MONTH),
							cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
					tempStart.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));

					// These setters change the shared clipboard object itself, since copiedEvent
					// refers to it.
					copiedEvent.setRepeatStartTime(tempStart.getTimeInMillis());
					copiedEvent.setRepeatEndTime(tempStart.getTimeInMillis() + timetes);

					Intent intent = new Intent();
					intent.setClass(activity, CircleEvent.class);
					Bundle bundle = new Bundle();
					bundle.putInt("neworupdate", 1);
					bundle.putInt("savewhich", 3);
					// The pasted item becomes a single occurrence; it is handed over through
					// MyApplication.setevent and the bundle, with neworupdate 1 and savewhich 3.
					copiedEvent.setRepeat("one time event");
					MyApplication.setevent = copiedEvent;
					bundle.putLong("starttime", copiedEvent.getEventstarttime());
					bundle.putLong("repeatstarttime", copiedEvent.getRepeatStartTime());
					bundle.putLong("repeatendtime", copiedEvent.getRepeatEndTime());
					bundle.putInt("occurtimes", copiedEvent.getOccurretimes());
					bundle.putString("eventID", copiedEvent.getEventID());
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			}
		});
		
		delete_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Delete runs through CategorySyncHolder with the store and member; its completion
				// callback rebuilds this list with refresh.
				CategorySyncHolder catsyncHolder = new CategorySyncHolder(activity);
				catsyncHolder.deleteEvent(event, dbHelper, currentUser, new CategorySyncHolder.EditActionCallback() {

					@Override
					public void onComplete() {
						refresh();
					}
					
				});
			}
		});
		
		
	}

	
	

}
