/*
 * Supplies the rows of a home-screen collection widget that lists upcoming calendar items. The
 * service hands out an EventViewsFactory, whose onCreate and onDataSetChanged both call
 * reloadEvents. That method loads events, trips, birthdays and anniversaries from today through a
 * configured number of days and groups them under yyyy-MM-dd keys. It then sorts each day and
 * flattens everything into one list, with a date title row before each day. getViewAt turns each
 * entry into RemoteViews, and fillEventView and applyTheme set text, icons, click intents, colors
 * and font sizes from shared preferences. The factory writes the outer fields and shares the outer
 * date formats, so reloadEvents must run before any row is built.
 */
package com.obrevio.melleria.widget;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.util.MonthNames;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class ServiceEvents extends RemoteViewsService {
	/**
	 * Formats a timed event's start as 24-hour text; reloadEvents sets its zone to the user's zone
	 * before fillEventView uses it.
	 */
	public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Produces the day keys; keys of this pattern sort in date order as plain strings, which the
	 * TreeMap grouping relies on. Its zone switches between UTC and the user's zone per item, and
	 * addEventToDates formats with whichever zone the caller set last.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Set by the factory constructor to the service that created it, and used for resources,
	 * package name and preferences.
	 */
	public Context context;

	public FamilyDataStore dbHelper;

	/**
	 * Assigned at the start of each reload, before any early return; applyTheme and fillEventView
	 * read it, so rows need a reload to have run first.
	 */
	public SharedPreferences prefs;

	/**
	 * Desc:	Calls the super method.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();
	}

	/**
	 * Desc:	Generate the factory that will create the rows of the event list widget.
	 *
	 * Returns:	A new {@link EventViewsFactory}
	 */
	@Override
	public final RemoteViewsFactory onGetViewFactory(Intent intent) {
		// The intent is not read, and each call gets a fresh factory bound to this service.
		return new EventViewsFactory(this);
	}

	/**
	 * Keeps its own list state but writes context, dbHelper, prefs, utcOffset and eventNextDays on
	 * the outer service, so they hold whatever the latest constructor or reload stored.
	 */
	public final class EventViewsFactory implements RemoteViewsService.RemoteViewsFactory {

		//to hold the members of the circle
		public ArrayList<UserSettings> users = new ArrayList<>();

		/** To hold all event data */
		public final ArrayList<CalendarItem> events = new ArrayList<>();
		/**
		 * Day key to that day's items, already sorted; rebuilt by each reload.
		 */
		public TreeMap<String, ArrayList<CalendarItem>> eventsByDate = new TreeMap<>();
		/**
		 * Day keys in ascending order, because they are copied out of a TreeMap.
		 */
		public final ArrayList<String> dateKeys = new ArrayList<>();

		/** To hold class and preference fields */
		public final AppPreferences settingsHelper;
		/**
		 * Comes from the app settings, not from the device default zone.
		 */
		public TimeZone timeZone;
		public String userId, circleId;

		/** To hold labels for all text */
		public String[] eventTimeLabels;
		public String allDayLabel;
		public String birthdayLabel, anniversaryLabel;

		/**
		 * When this boolean preference is true, timed rows show start and end instead of the start
		 * alone.
		 */
		private static final String WIDGET_EVENTSHOWEND = "preferences_widget_eventshowend";

		/**
		 * Desc:	Stores the given context and creates the data store and the settings helper.
		 *
		 * Params:
		 * 		appContext:	The context that should be used throughout
		 */
		public EventViewsFactory(final Context appContext) {
			// Stores into the outer service's field, not a field of the factory.
			context = appContext;
			dbHelper = new FamilyDataStore(appContext);

			settingsHelper = AppPreferences.getInstance(context);
		}

		/**
		 * Desc:	Rebuilds the list: reads labels and preferences, loads the events, birthdays and
		 * 			anniversaries from today up to the configured number of days, groups them by date
		 * 			and adds a title row (type 1) in front of each date.
		 *
		 * Called:	[call when creating the list or updating]
		 */
		public final void reloadEvents() {
			timeZone = settingsHelper.getTimeZone();
			// The DST savings are added whether or not daylight time is in effect now. For
			// example, a zone with a raw offset of one hour and one hour of savings gives
			// 7,200,000 ms all year.
			int zoneOffset = timeZone.getRawOffset();
			int dstOffset = timeZone.getDSTSavings();
			utcOffset = zoneOffset + dstOffset;

			allDayLabel = context.getResources().getString(
					R.string.allday);
			birthdayLabel = context.getResources().getString(
					R.string.main_birthday);
			anniversaryLabel = context.getResources().getString(
					R.string.main_anniversary);
			eventTimeLabels = getResources().getStringArray(
					R.array.event_time);

			// Clearing before the early return below means a missing user leaves the widget with
			// no rows.
			events.clear();
			timeFormat.setTimeZone(timeZone);

			// Package name plus "_preferences" is the name Android uses for the default shared
			// preferences, so this reads the same values the app's settings screens store.
			prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

			// Number of days after today to include, 7 when unset.
			eventNextDays = prefs.getInt("widget_eventnextday",7);

			userId = prefs.getString("userID","");
			// With no stored user id nothing is loaded and the list stays empty.
			if(userId.equals("")){
				return;
			}

			// A null result skips all loading as well, again leaving the list empty.
			UserSettings userSettings = dbHelper.findUserInCurrentCircle(userId);
			if (userSettings != null) {
				// Hour format 1 sets the app-wide static fields to 2 and true, and any other value
				// sets them to 1 and false; other code can read these values.
				if (userSettings.getHourformat() == 1) {
					MyApplication.systemhour = 2;
					MyApplication.syshour = true;

				} else {
					MyApplication.systemhour = 1;
					MyApplication.syshour = false;


				}

				circleId =  userSettings.getCircleID();
				users = dbHelper.getUsersWithColors(circleId, userSettings.getOtherusercolors(), userId);
				// each flag is set when the module has a count of 0
				boolean isTrip = false, isBirthday=false, isAnniversary=false, isRecipe=false;
				// Without a module string all four flags stay false, so every kind of item is
				// loaded. A module counts only when both its label and a zero count match.
				if (userSettings.getUserSpareField6() != null) {
					ArrayList<CategoryInfo> modules = DataMapper.parseModules(dbHelper.context, -1, userSettings.getUserSpareField6());
					for (CategoryInfo module : modules) {
						if (module.label.equals("main_trip") && module.count==0){
							isTrip = true;
						}
						if (module.label.equals("main_birthday") && module.count==0){
							isBirthday = true;
						}
						if (module.label.equals("main_anniversaries") && module.count==0){
							isAnniversary = true;
						}
						if (module.label.equals("main_recipe") && module.count==0){
							isRecipe = true;
						}
					}
				}


				// Builds the window from today at 00:00:00.000 to 23:59:59.999 eventNextDays
				// later, both in the user's zone. With the default of 7 that spans eight calendar
				// days.
				GregorianCalendar gcCurrent = new GregorianCalendar(timeZone);
				GregorianCalendar gcEnd = new GregorianCalendar(timeZone);
				//To check events between min time and max time
				gcCurrent.set(Calendar.HOUR_OF_DAY, 0);
				gcCurrent.set(Calendar.MINUTE, 0);
				gcCurrent.set(Calendar.MILLISECOND, 0);
				gcCurrent.set(Calendar.SECOND, 0);
				gcEnd.set(Calendar.HOUR_OF_DAY, 23);
				gcEnd.set(Calendar.MINUTE, 59);
				gcEnd.set(Calendar.MILLISECOND, 999);
				gcEnd.set(Calendar.SECOND, 59);
				gcEnd.add(Calendar.DATE, eventNextDays);


				//get local events
				String alluserId = "";
				// Each user's string form is followed by a space; with no users the string stays
				// empty.
				for(int i=0; i<users.size(); i++){
					alluserId = alluserId+users.get(i)+" ";
				}
				ArrayList<CalendarItem> localEvents = EventListBuilder.buildLocalEvents(dbHelper, circleId, userId, gcCurrent, gcEnd, alluserId, users, userSettings, timeZone);

				//trip events
				if (!isTrip){
					// Runs only when the trip module is not switched off, and receives localEvents
					// as the list to work on.
					dbHelper.collectEventsInRange(gcCurrent.getTimeInMillis(), gcEnd.getTimeInMillis(), localEvents,
							circleId, userId, "");
				}

				//recipe: drop recipe items
				if (isRecipe){
					// Keeps only items whose first spare field is null or empty; fillEventView
					// treats the others as recipe rows. The list is rebuilt from a copy instead of
					// removing items while iterating.
					ArrayList<CalendarItem> holdLocalEvents = new ArrayList<>();
					for (CalendarItem localEvent : localEvents) {
						if (localEvent.getDataSpareField1()==null || localEvent.getDataSpareField1().equals("")){
							holdLocalEvents.add(localEvent);
						}
					}
					localEvents.clear();
					localEvents.addAll(holdLocalEvents);
				}

				ArrayList<BirthdayRecord> birthdayWithoutYears;
				// An empty list here makes the size check below skip the conversion.
				if (isBirthday){
					birthdayWithoutYears = new ArrayList<>();
				} else {
					// Passes the start and end years separately, since the window can cross into a
					// new year.
					birthdayWithoutYears = dbHelper.getBirthdays(circleId, gcCurrent.getTimeInMillis(), gcEnd.getTimeInMillis(), gcCurrent.get(Calendar.YEAR), gcEnd.get(Calendar.YEAR), null, false, timeZone);
				}
				if (birthdayWithoutYears.size()>=1){
					// This local list shadows the events field, which is not touched here.
					ArrayList<CalendarItem> events = DataMapper.birthdaysToEvents(birthdayWithoutYears);
					for (int k=0; k<events.size(); k++){
						localEvents.add(events.get(k));
					}
				}

				ArrayList<EventRecord> anniversaryWithoutYears;
				if (isAnniversary){
					anniversaryWithoutYears = new ArrayList<>();
				} else {
					anniversaryWithoutYears = dbHelper.getAnniversaries(circleId, gcCurrent.getTimeInMillis(), gcEnd.getTimeInMillis(), null, false, timeZone, userSettings);
				}
				if (anniversaryWithoutYears.size()>=1) {
					ArrayList<CalendarItem> events = DataMapper.scheduleToBirthdayEvents(anniversaryWithoutYears);
					for (int k = 0; k < events.size(); k++) {
						localEvents.add(events.get(k));
					}
				}

				//group events by date
				TreeMap<String, ArrayList<CalendarItem>> eventGroup = new TreeMap<>();
				// Copies of the window bounds; addEventToDates changes the event's start calendar
				// but leaves these unchanged.
				GregorianCalendar gcShow = (GregorianCalendar)gcCurrent.clone();
				GregorianCalendar gcEndShow = (GregorianCalendar)gcEnd.clone();
				if (!localEvents.isEmpty()) {
					for (int i = 0; i < localEvents.size(); i++) {
						// Birthday-flagged items, anniversaries included, go under one key made
						// from their date read as a UTC day, whatever the user's zone, with no
						// window check here.
						if (localEvents.get(i).isIsbirthday()){
							Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
							cal.setTimeInMillis(localEvents.get(i).getBirthdaydate());
							dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							String datestr = dateFormat.format(cal.getTime());
							ArrayList<CalendarItem> eventgroupItems;
							if (!eventGroup.containsKey(datestr)) {
								eventgroupItems = new ArrayList<>();
							}else {
								eventgroupItems=eventGroup.get(datestr);
							}
							eventgroupItems.add(localEvents.get(i));
							eventGroup.put(datestr, eventgroupItems);
						} else {
							GregorianCalendar gcStartNew= new GregorianCalendar(timeZone);
							GregorianCalendar gcEndNew= new GregorianCalendar(timeZone);
							if (localEvents.get(i).isIsevent()){
								// All-day events are read in UTC. They are added only when the
								// local-midnight window start plus utcOffset lies strictly before
								// the event's end. With a utcOffset of one hour, local midnight is
								// 23:00 UTC of the previous day; adding the offset gives 00:00
								// UTC, so an all-day event ending exactly then is skipped.
								if (localEvents.get(i).getRepeatIsAllDay()==1){
									gcStartNew.setTimeZone(TimeZone.getTimeZone("UTC"));
									gcEndNew.setTimeZone(TimeZone.getTimeZone("UTC"));
									gcStartNew.setTimeInMillis(localEvents.get(i).getRepeatStartTime());
									gcEndNew.setTimeInMillis(localEvents.get(i).getRepeatEndTime());
									dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
									if(gcShow.getTimeInMillis()+utcOffset<localEvents.get(i).getRepeatEndTime()) {
										addEventToDates(localEvents.get(i), eventGroup, gcStartNew, gcEndNew, gcShow, gcEndShow);
									}
								}else{
									// Timed events are placed by the user's zone.
									gcStartNew.setTimeInMillis(localEvents.get(i).getRepeatStartTime());
									gcEndNew.setTimeInMillis(localEvents.get(i).getRepeatEndTime());
									// an event ending exactly at midnight belongs to the previous day
									if ((gcEndNew.get(Calendar.HOUR_OF_DAY) == 0 && gcEndNew.get(Calendar.MINUTE)==0&& gcEndNew.get(Calendar.SECOND)==0&&gcEndNew.get(Calendar.MILLISECOND)==0)){
										gcEndNew.add(Calendar.DATE,-1);
									}
									dateFormat.setTimeZone(timeZone);
									addEventToDates(localEvents.get(i), eventGroup, gcStartNew, gcEndNew, gcShow, gcEndShow);
								}
							} else{
								// Items that are neither birthdays nor events are listed only on
								// the UTC day of their start, with no span and no window check.
								dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
								gcStartNew.setTimeZone(TimeZone.getTimeZone("UTC"));
								gcEndNew.setTimeZone(TimeZone.getTimeZone("UTC"));
								gcStartNew.setTimeInMillis(localEvents.get(i).getRepeatStartTime());
								String datestr = dateFormat.format((gcStartNew.getTime()));
								ArrayList<CalendarItem> eventgroupItems;
								if (!eventGroup.containsKey(datestr)) {
									eventgroupItems = new ArrayList<>();
								}else {
									eventgroupItems=eventGroup.get(datestr);
								}
								eventgroupItems.add(localEvents.get(i));
								eventGroup.put(datestr, eventgroupItems);
							}
						}
					}
				}

				//collect the date keys
				ArrayList<String> datekeys = new ArrayList<>();
				for (Map.Entry<String, ArrayList<CalendarItem>> mapEntry:eventGroup.entrySet()){
					datekeys.add(mapEntry.getKey());
				}
				// Cleared only here, so on an early return above the previous keys remain while
				// the row list is already empty.
				dateKeys.clear();
				//sort each day's events, all-day events first
				TreeMap<String, ArrayList<CalendarItem>> sortEventGroup = new TreeMap<>();
				for (int i = 0; i< datekeys.size(); i++) {
					ArrayList<CalendarItem> sortEventItem = eventGroup.get(datekeys.get(i));
					// Collections.sort is stable, so items with equal all-day rank keep their
					// order.
					Collections.sort(sortEventItem, allDayFirst);
					sortEventGroup.put(datekeys.get(i), sortEventItem);
					dateKeys.add(datekeys.get(i));
				}
				eventsByDate = sortEventGroup;
				events.clear();
				for (int i=0; i<dateKeys.size();i++){
					Log.v("mtest","eventgroup"+dateKeys.size()+"  "+dateKeys.get(i));
					CalendarItem calendarItem = new CalendarItem();
					// Type 1 marks a title row; its typename carries the day key that getViewAt
					// parses back into a date.
					calendarItem.setType(1);
					calendarItem.setTypename(dateKeys.get(i));
					this.events.add(calendarItem);
					for (int j =0; j<eventsByDate.get(dateKeys.get(i)).size(); j++){
						ArrayList<CalendarItem> calendarItems = eventsByDate.get(dateKeys.get(i));
						// Sorts the day's list in place with eventOrder before each item is read.
						// The rows therefore follow eventOrder, and the earlier all-day sort
						// decides only ties.
						Collections.sort(calendarItems, eventOrder);
						this.events.add(calendarItems.get(j));
					}
				}
			}
		}

		/**
		 * Desc:	Adds the event to its first shown date and to every following date it covers, up to
		 * 			the end of the shown range.
		 */
		public final void addEventToDates(CalendarItem eventRecord,
									 TreeMap<String, ArrayList<CalendarItem>> eventsGroup,
									 GregorianCalendar gcStart, GregorianCalendar gcEnd, GregorianCalendar gcShowStart, GregorianCalendar gcShowEnd) {
			String date;
			// A start before the shown range is moved onto the first shown day, keeping its time
			// of day, so the event appears under today. The year is copied only when start minus
			// show start is below utcOffset, while month and day are always copied. The calendars
			// may use different zones, and the fields are copied as plain numbers.
			if(gcStart.before(gcShowStart)){
				if(gcStart.getTimeInMillis()-gcShowStart.getTimeInMillis()< utcOffset){
					gcStart.set(Calendar.YEAR, gcShowStart.get(Calendar.YEAR));
				}

				gcStart.set(Calendar.MONTH, gcShowStart.get(Calendar.MONTH));
				gcStart.set(Calendar.DAY_OF_MONTH, gcShowStart.get(Calendar.DAY_OF_MONTH));
				date = dateFormat.format((gcStart.getTime()));
			}else{
				date = dateFormat.format((gcStart.getTime()));
			}

			// Holds the extra day keys after the first. Nothing is added when the end lies before
			// the start or falls on the same calendar day.
			ArrayList<String> datesList = new ArrayList<>();
			if(gcEnd.before(gcStart)){

			}else if((gcEnd.get(Calendar.YEAR)==gcStart.get(Calendar.YEAR))&&
					(gcEnd.get(Calendar.MONTH)==gcStart.get(Calendar.MONTH))&&
					(gcEnd.get(Calendar.DAY_OF_MONTH)==gcStart.get(Calendar.DAY_OF_MONTH))){

			}else{
				// Steps the start forward one day at a time until it reaches the end's day, adding
				// a key for each step. The walk stops early once the start's day equals the
				// window's last day. For example, an event from day D to D+2 with the window
				// ending on D+1 adds only D+1, so it is listed under D and D+1.
				while((gcEnd.get(Calendar.YEAR)!=gcStart.get(Calendar.YEAR))||
						(gcEnd.get(Calendar.MONTH)!=gcStart.get(Calendar.MONTH))||
						(gcEnd.get(Calendar.DAY_OF_MONTH)!=gcStart.get(Calendar.DAY_OF_MONTH))){
					if((gcShowEnd.get(Calendar.YEAR)==gcStart.get(Calendar.YEAR))&&
							(gcShowEnd.get(Calendar.MONTH)==gcStart.get(Calendar.MONTH))&&
							(gcShowEnd.get(Calendar.DAY_OF_MONTH)==gcStart.get(Calendar.DAY_OF_MONTH))){
						break;
					}else{
						gcStart.add(Calendar.DATE, 1);
						// Receives the shared dateFormat, so the added keys use the zone the
						// caller chose for this event.
						ActivityUtils.addFormattedDate(gcStart, dateFormat, datesList);
					}
				}
			}

			ArrayList<CalendarItem> eventgroupItems;
			// The same record object is appended under the first key and each later key, so a
			// multi-day event appears once per day.
			if(!eventsGroup.containsKey(date)){
				eventgroupItems = new ArrayList<>();
			}else{
				eventgroupItems = eventsGroup.get(date);
			}
			eventgroupItems.add(eventRecord);
			eventsGroup.put(date, eventgroupItems);
			if (!datesList.isEmpty()) {
				Iterator<String> it = datesList.iterator();
				while (it.hasNext()) {
					String date1 = it.next();
					ArrayList<CalendarItem> eventgroupItems1;
					if(!eventsGroup.containsKey(date1)){
						eventgroupItems1 = new ArrayList<>();
					}else{
						eventgroupItems1 = eventsGroup.get(date1);
					}
					eventgroupItems1.add(eventRecord);
					eventsGroup.put(date1, eventgroupItems1);

				}
			}
		}

		/**
		 * Desc:	Builds the row at the given position: a date title row for type 1, otherwise an
		 * 			event row.
		 *
		 * Params:
		 * 		position:	The position in the list of the row that should be displayed
		 *
		 * Returns:	The filled remote views, or null when the position is out of range.
		 */
		@Override
		public final RemoteViews getViewAt(int position) {
			// Out-of-range positions, including any position in an empty list, yield null.
			if(events.size() == 0 || events.size()<=position) {
				return  null;
			}
			if (events.get(position).getType() == 1) {
				RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widgettitletype);
				String datateValue = events.get(position).getTypename();
				String datestr = null;
				// Parses the key by fixed offsets, characters 0–4 for the year, 5–7 for the month
				// and 8–10 for the day. The month is made zero-based for Calendar, so a key with
				// month 03 gives 2.
				Context tempContext = context;
				TimeZone tempZone = timeZone;
				try {

					GregorianCalendar gc = new GregorianCalendar(tempZone);

					int yearint = Integer.parseInt(datateValue.substring(0, 4));
					int monthint = Integer.parseInt(datateValue.substring(5, 7)) - 1;
					int dayint = Integer.parseInt(datateValue.substring(8, 10));

					// Takes the current time of day and the parsed date; it is used only to find
					// the weekday.
					GregorianCalendar calendar = new GregorianCalendar(tempZone);
					calendar.set(Calendar.YEAR, yearint);
					calendar.set(Calendar.MONTH, monthint);
					calendar.set(Calendar.DAY_OF_MONTH, dayint);
					int weekday = calendar.get(Calendar.DAY_OF_WEEK);
					// Today and tomorrow get their own labels, compared field by field in the
					// user's zone. Otherwise format type 0 gives day, month, weekday, and types 1
					// and 2 give month, day, weekday.
					if (yearint == gc.get(Calendar.YEAR) && monthint == gc.get(Calendar.MONTH) && dayint == gc.get(Calendar.DAY_OF_MONTH)) {
						datestr = tempContext.getResources().getString(
								R.string.main_today);
					}else {
						gc.add(Calendar.DATE,1);
						if (yearint == gc.get(Calendar.YEAR) && monthint == gc.get(Calendar.MONTH) && dayint == gc.get(Calendar.DAY_OF_MONTH)) {
							datestr = tempContext.getResources().getString(
									R.string.tomorrow);
						}else {
							int formatType = DateTimeUtils.getDateFormatType(tempContext);
							switch (formatType){
								case 0:
									datestr = dayint + " "+ MonthNames.getMonthName(monthint, tempContext)+", "+ MonthNames.getWeekdayName(weekday, tempContext);
									break;
								case 1:
								case 2:
									datestr = MonthNames.getMonthName(monthint, tempContext)+" "+dayint+", "+ MonthNames.getWeekdayName(weekday, tempContext);
									break;
								default:
									break;
							}
						}
					}
				}catch (Exception e){

				}
				remoteView.setTextViewText(R.id.type_tv, datestr);
				applyTheme(remoteView,2);
				return remoteView;
			}else {
				// Both branches use the same layout and fill, so birthday rows and event rows
				// differ only inside fillEventView.
				if(events.get(position).isIsbirthday()){
					RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widgeteventitem);
					fillEventView(events.get(position),remoteView);
					return remoteView;

				}else{
					RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widgeteventitem);
					fillEventView(events.get(position),remoteView);
					return remoteView;
				}
			}
		}

		/**
		 * Fills an item row: the time text, title, icon or color dot and click intent, then the
		 * row theme. Birthday-flagged items and all other items follow separate paths.
		 */
		public final void fillEventView(CalendarItem eventRecord, RemoteViews vi){
			// Birthday-flagged rows hide the privacy icon and show a fixed image instead of the
			// color dot. Anniversaries use intent type 6 and the anniversary label, and plain
			// birthdays use type 5 with the birthday label.
			if(eventRecord.isIsbirthday()){
				vi.setViewVisibility(R.id.privacy_iv, View.GONE);
				if (eventRecord.isIsanniverary()){
					vi.setTextViewText(R.id.event_time, anniversaryLabel);
					vi.setTextViewText(R.id.event_title, eventRecord.getBirthdayname());
					applyTheme(vi,1);
					Intent intent =
							ProvideEvents.createEventIntent(context,6,
									eventRecord.getBirthdayID(), null);
					vi.setOnClickFillInIntent(R.id.all_lin, intent);
					vi.setViewVisibility(R.id.widgetbirthiv,View.VISIBLE);
					vi.setViewVisibility(R.id.widgeteventcolor,View.GONE);
					vi.setInt(R.id.widgetbirthiv,"setImageResource",2131231645);
				}else {
					if (eventRecord.getBirthdayname()!= null) {
						// The title comes from the suffix string with "XXX" replaced by the name;
						// a null name sets the title text to null.
						vi.setTextViewText(R.id.event_title, context.getResources().getString(R.string.suffix_birthday).replace("XXX",eventRecord.getBirthdayname()));
					} else {
						vi.setTextViewText(R.id.event_title, eventRecord.getBirthdayname());
					}
					vi.setTextViewText(R.id.event_time, birthdayLabel);
					applyTheme(vi,1);
					Intent intent =
							ProvideEvents.createEventIntent(context,5,
									eventRecord.getBirthdayID(), null);
					vi.setOnClickFillInIntent(R.id.all_lin, intent);
					vi.setViewVisibility(R.id.widgetbirthiv,View.VISIBLE);
					vi.setViewVisibility(R.id.widgeteventcolor,View.GONE);
					vi.setInt(R.id.widgetbirthiv,"setImageResource",2131231647);
				}

			}else{
				// Rows with islocal 1 hide the privacy icon, and for all others showPrivacyIcon
				// receives the second spare field.
				if(eventRecord.getIslocal()==1){
					vi.setViewVisibility(R.id.privacy_iv, View.GONE);
				}else{
					MonthNames.showPrivacyIcon(vi,eventRecord.getDataSpareField2());
				}


				// A non-empty first spare field marks a recipe row and a trip gets a different
				// fixed image; both replace the color dot, and every other row shows the dot.
				boolean isrecipe = false;
				if(eventRecord.getDataSpareField1()!=null&&!eventRecord.getDataSpareField1().equals("")){
					isrecipe = true;
					vi.setViewVisibility(R.id.widgetbirthiv,View.VISIBLE);
					vi.setViewVisibility(R.id.widgeteventcolor,View.GONE);
					vi.setInt(R.id.widgetbirthiv,"setImageResource",2131231607);
				}else{
					if(eventRecord.isIstrip()){
						vi.setViewVisibility(R.id.widgetbirthiv,View.VISIBLE);
						vi.setViewVisibility(R.id.widgeteventcolor,View.GONE);
						vi.setInt(R.id.widgetbirthiv,"setImageResource",2131231706);
					}else{
						vi.setViewVisibility(R.id.widgetbirthiv,View.GONE);
						vi.setViewVisibility(R.id.widgeteventcolor,View.VISIBLE);
					}
				}

				int whichColor = eventRecord.getWhichcolor();
				// All-day rows start with the all-day label. A recipe row then takes the time
				// label indexed by its third spare field, and a trip takes its formatted date
				// span, with the trip text winning when both apply. A non-numeric or out-of-range
				// index throws, and the catch keeps the text set before it.
				if (eventRecord.getRepeatIsAllDay() == 1) {
					vi.setTextViewText(R.id.event_time, allDayLabel);
					try {
						if (isrecipe && eventRecord.getDataSpareField3() != null && !eventRecord.getDataSpareField3().equals("")) {
							vi.setTextViewText(R.id.event_time,eventTimeLabels[Integer.parseInt(eventRecord.getDataSpareField3())]);
						}
						if (eventRecord.isIstrip()) {
							vi.setTextViewText(R.id.event_time,DateTimeUtils.formatTripDates(""+eventRecord.getRepeatStartTime(), ""+eventRecord.getRepeatEndTime()));
						}
					} catch (Exception e) {

					}
				} else {
					long startTime = eventRecord.getRepeatStartTime();
					boolean isShowEnd = prefs.getBoolean(WIDGET_EVENTSHOWEND, false);
					// For example, with format type 1 and a span from one day to the next, the
					// text is the start's month and day, the start time, " - ", then the end's
					// month and day and the end time. Both times come from formatHourText.
					if (isShowEnd) {
						// start and end time, with the dates when they fall on different days
						Context tempContext = context;
						TimeZone tempZone = timeZone;
						int formatType = DateTimeUtils.getDateFormatType(tempContext);
						Calendar startCal = new GregorianCalendar(tempZone);
						Calendar endCal = new GregorianCalendar(tempZone);
						startCal.setTimeInMillis(eventRecord.getRepeatStartTime());
						endCal.setTimeInMillis(eventRecord.getRepeatEndTime());
						int startDay = startCal.get(Calendar.DAY_OF_MONTH);
						String startMonth = MonthNames.getMonthName(startCal.get(Calendar.MONTH), tempContext);
						int startYear = startCal.get(Calendar.YEAR);
						String startHour = DateTimeUtils.twoDigits(startCal.get(Calendar.HOUR_OF_DAY));
						String startMinute = DateTimeUtils.twoDigits(startCal.get(Calendar.MINUTE));
						int endDay = endCal.get(Calendar.DAY_OF_MONTH);
						String endMonth = MonthNames.getMonthName(endCal.get(Calendar.MONTH), tempContext);
						int endYear = endCal.get(Calendar.YEAR);
						String endHour = DateTimeUtils.twoDigits(endCal.get(Calendar.HOUR_OF_DAY));
						String endMinute = DateTimeUtils.twoDigits(endCal.get(Calendar.MINUTE));
						String startTimeStr = DateTimeUtils.formatHourText(startHour + ":" + startMinute);
						String endTimeStr = DateTimeUtils.formatHourText(endHour + ":" + endMinute);
						// Compares month names instead of month numbers, which still tells apart
						// different months because each month name is distinct.
						boolean sameDay = startYear == endYear && startMonth.equals(endMonth) && startDay == endDay;
						String startDateStr = "";
						String endDateStr = "";
						// Dates are added only for spans across days. Type 0 also adds years when
						// they differ, types 1 and 2 never add years, and any other type adds no
						// dates.
						if (!sameDay) {
							if (formatType == 0) {
								if (startYear == endYear) {
									startDateStr = startDay + " " + startMonth + ", ";
									endDateStr = endDay + " " + endMonth + ", ";
								} else {
									startDateStr = startDay + " " + startMonth + ", " + startYear + ", ";
									endDateStr = endDay + " " + endMonth + ", " + endYear + ", ";
								}
							} else if (formatType == 1 || formatType == 2) {
								startDateStr = startMonth + " " + startDay + ", ";
								endDateStr = endMonth + " " + endDay + ", ";
							}
						}
						String timeStr = startDateStr + startTimeStr + " - " + endDateStr + endTimeStr;
						vi.setTextViewText(R.id.event_time, timeStr);
					} else {
						// Without the end preference only the start shows, formatted in the user's
						// zone set by reloadEvents.
						Date start = new Date(startTime);
						String startStr = timeFormat.format(start);
						startStr = DateTimeUtils.formatHourText(startStr);
						vi.setTextViewText(R.id.event_time, startStr);
					}
				}
				// The dot is always tinted with the item's color, even on rows where it was hidden
				// above.
				vi.setInt(R.id.widgeteventcolor, "setImageResource", R.drawable.widget_event_oval);
				vi.setInt(R.id.widgeteventcolor, "setColorFilter", whichColor);
				vi.setTextViewText(R.id.event_title, eventRecord.getTitle());
				applyTheme(vi,1);
				Intent eventIntent;
				// Trip rows and normal rows get the same intent type 1 carrying the record.
				if (eventRecord.isIstrip()) {
					eventIntent = ProvideEvents.createEventIntent(context, 1,
							null ,eventRecord);
					vi.setOnClickFillInIntent(R.id.all_lin, eventIntent);
				} else {// normal event
					eventIntent = ProvideEvents.createEventIntent(context, 1,
							null ,eventRecord);
					vi.setOnClickFillInIntent(R.id.all_lin, eventIntent);
				}
			}
		}

		/**
		 * Desc:	Applies the widget theme and font size: tag 1 for event rows, tag 2 for date title rows.
		 */
		public final void applyTheme(RemoteViews remoteViews, int tag){
			// Font value "0" gives the smallest sizes and "1" the middle sizes; anything else,
			// including the empty default, gives the largest. A theme other than "0" to "3",
			// including empty, leaves backgrounds and colors unchanged.
			String timesize = prefs.getString("preferences_widget_font_event","");
			String themeset = prefs.getString("preferences_widget_theme_event","");
			switch (tag) {
				case 1:

					switch (themeset) {
						case "0":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
							remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linelight);
							// The first three numbers go with event_time and the next three with
							// event_title, following the argument order.
							ActivityUtils.setTwoTextColors(80, 80, 80, remoteViews, R.id.event_time, 41, 44, 47, R.id.event_title);
							remoteViews.setImageViewResource(R.id.privacy_iv, 2131231586);
							break;

						case "1":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
							remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linedark);
							ActivityUtils.setTwoTextColors(187, 187, 187, remoteViews, R.id.event_time, 255, 255, 255, R.id.event_title);
							remoteViews.setImageViewResource(R.id.privacy_iv, 2131231589);
							break;

						case "2":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
							remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linealphalight);
							ActivityUtils.setTwoTextColors(80, 80, 80, remoteViews, R.id.event_time, 41, 44, 47, R.id.event_title);
							remoteViews.setImageViewResource(R.id.privacy_iv, 2131231586);
							break;

						case "3":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
							remoteViews.setInt(R.id.event_line, "setBackgroundResource", R.color.linealphadark);
							ActivityUtils.setTwoTextColors(187, 187, 187, remoteViews, R.id.event_time, 255, 255, 255, R.id.event_title);
							remoteViews.setImageViewResource(R.id.privacy_iv, 2131231589);
							break;
					}

					// Event rows use 11/14, 13/16 or 15/18 dip for time/title, scaled by
					// MyApplication.scale.
					int eventtimesize = 0;
					int eventtitlesize = 0;
					if (timesize.equals("0")) {
						eventtimesize = 11;
						eventtitlesize = 14;
					} else if (timesize.equals("1")) {
						eventtimesize = 13;
						eventtitlesize = 16;
					} else {
						eventtimesize = 15;
						eventtitlesize = 18;
					}
					remoteViews.setTextViewTextSize(R.id.event_time, TypedValue.COMPLEX_UNIT_DIP, eventtimesize * MyApplication.scale);
					remoteViews.setTextViewTextSize(R.id.event_title, TypedValue.COMPLEX_UNIT_DIP, eventtitlesize * MyApplication.scale);
					break;
				case 2:

					// Title rows use 13, 15 or 17 dip, scaled the same way.
					int typesize = 0;
					if (timesize.equals("0")) {
						typesize = 13;
					} else if (timesize.equals("1")) {
						typesize = 15;
					} else {
						typesize = 17;
					}
					switch (themeset) {
						case "0":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
							break;
						case "1":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
							break;
						case "2":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
							break;
						case "3":
							remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
							break;
					}
					remoteViews.setTextViewTextSize(R.id.type_tv, TypedValue.COMPLEX_UNIT_DIP, typesize * MyApplication.scale);
					break;

				default:
					break;
			}




		}

		@Override
		public final int getCount() {
			// Counts title rows and item rows together.
			return events.size();
		}

		@Override
		public final RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public final int getViewTypeCount() {
			return 3;
		}

		@Override
		public final long getItemId(int position) {
			// Every row reports id 0, together with hasStableIds returning false.
			return 0;
		}

		@Override
		public final boolean hasStableIds() {
			return false;
		}

		@Override
		public final void onCreate() {
			// The list is filled as soon as the factory is created, so getCount has data before
			// the first rows are asked for.
			reloadEvents();
		}

		@Override
		public final void onDataSetChanged() {
			// Each data-change notification rebuilds everything from the store and preferences.
			reloadEvents();
		}

		@Override
		public final void onDestroy() {
			
		}
	
	}
	/**
	 * An all-day event goes ahead of every other item. Every other pair compares as equal.
	 */
	public static final Comparator allDayFirst = new Comparator() {
		@Override
		public final int compare(Object object1, Object object2) {
			CalendarItem item1 = (CalendarItem) object1;
			CalendarItem item2 = (CalendarItem) object2;
			if (item1==item2){
				return 0;
			}
			// Rank 0 requires both the event flag and the all-day flag, so birthday items rank 1.
			// An all-day event against a timed one gives 0 − 1 = −1.
			int rank1 = (item1.isIsevent() && item1.getRepeatIsAllDay()==1) ? 0 : 1;
			int rank2 = (item2.isIsevent() && item2.getRepeatIsAllDay()==1) ? 0 : 1;
			return rank1 - rank2;
		}
	};

	/**
	 * Orders a day's items with anniversaries first, sorted by title, then birthdays sorted by
	 * name. Remaining items put all-day before timed ones (the higher all-day value first), then
	 * sort by start time ascending, then by title. When titles also match, a lower islocal value
	 * comes first.
	 */
	public static final Comparator eventOrder = new Comparator() {
		@Override
		public final int compare(Object object1, Object object2) {
			CalendarItem item1 = (CalendarItem) object1;
			CalendarItem item2 = (CalendarItem) object2;
			int isAnniver1 = item1.isIsanniverary() ? 1 : 0;
			int isAnniver2 = item2.isIsanniverary() ? 1 : 0;
			int isBirth1 = item1.isIsbirthday() ? 1 : 0;
			int isBirth2 = item2.isIsbirthday() ? 1 : 0;
			if (isAnniver1 == isAnniver2) {
				if (isAnniver1 != 0) {
					String name1 = item1.getTitle();
					String name2 = item2.getTitle();
					if (name1.equals(name2)) {
						return 0;
					}
					return name1.compareTo(name2);
				} else if (isBirth1 == isBirth2) {
					if (isBirth1 != 0) {
						String name1 = item1.getBirthdayname();
						String name2 = item2.getBirthdayname();
						if (name1.equals(name2)) {
							return 0;
						}
						return name1.compareTo(name2);
					} else {
						if (item1.getRepeatIsAllDay() == item2.getRepeatIsAllDay()) {
							if (item1.getRepeatStartTime() == item2.getRepeatStartTime()) {
								// Here the start times are equal; differing titles decide by
								// string order, and identical titles fall through to the islocal
								// comparison.
								if (!item1.getTitle().equals(item2.getTitle())) {
									String name1 = item1.getTitle();
									String name2 = item2.getTitle();
									if (name1.equals(name2)) {
										return 0;
									}
									return name1.compareTo(name2);
								} else {
									if (item1.getIslocal() > item2.getIslocal()) {
										return 1;
									} else if (item1.getIslocal() < item2.getIslocal()) {
										return -1;
									} else {
										return 0;
									}
								}
							} else {
								if (item1.getRepeatStartTime() > item2.getRepeatStartTime()) {
									return 1;
								} else if (item1.getRepeatStartTime() < item2.getRepeatStartTime()) {
									return -1;
								} else {
									return 0;
								}
							}
						} else {
							if (item1.getRepeatIsAllDay() > item2.getRepeatIsAllDay()) {
								return -1;
							} else if (item1.getRepeatIsAllDay() < item2.getRepeatIsAllDay()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				} else {
					if (isBirth1 > isBirth2) {
						return -1;
					} else if (isBirth1 < isBirth2) {
						return 1;
					} else {
						return 0;
					}
				}
			} else if (isAnniver1 > isAnniver2) {
				return -1;
			} else if (isAnniver1 < isAnniver2) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	/**
	 * Offset in milliseconds, set by reloadEvents and read while grouping all-day events and
	 * inside addEventToDates.
	 */
	public int utcOffset;

	/**
	 * Days after today covered by the list, read from preferences by reloadEvents.
	 */
	public int eventNextDays;
	
}
