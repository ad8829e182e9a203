/*
 * Edits or creates one calendar event on a single form, either for an event held in the Android
 * calendar provider (isLocal 1) or for an event held in the app's circle store. onCreate binds the
 * views and helpers, then loadEventData fills the form from intent extras, preferences and stored
 * data. Pickers and dialogs then change shared state: startCal, endCal, the repeat rule strings,
 * the member id strings and the reminder rows in alertLayout, each row tagged with its AlertItem.
 * The toolbar save listener reads that state and picks a write path by editMode, isLocal and
 * saveWhich. It writes ContentValues, reminders and attendees through eventDbHelper, or builds a
 * CalendarItem for eventManager; most paths then put the result in an Intent with code 1, set
 * MyApplication.needupdate and finish.
 */
package com.obrevio.melleria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.binding.AddToCalendarBinding;
import app.dialog.EventColorChoiceDialog;
import app.dialog.ShareChoiceDialog;
import app.dialog.PrivacyDialog;
import app.dialog.ReminderDialogFragment;
import app.dialog.RepeatEndDialog;
import app.dialog.RepeatRuleDialog;
import listeners.EndListener;
import listeners.NotifySelectionListener;
import listeners.OnNotifyWhoChangedListener;
import listeners.OnUserChangedListener;
import app.util.MonthNames;
import push.PushSender;
import app.recipient.AttendeeStore;
import app.recipient.NoopRecipientDelegate;
import app.recipient.RecipientAddressValidator;
import recipient.RecipientEntry;
import app.recipient.RecipientSeparatorFilter;
import app.melleria.store.CalendarProvider;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.attentent.RecipientEditTextView;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventExtras;
import com.obrevio.melleria.dao.EventRecord2;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarReminderHelper;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyNumberPicker;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The activity implements its listener interfaces itself, so the date picker, share, color,
 * privacy and repeat dialogs all receive this instance as their callback.
 */
public class CircleEvent extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		DatePickerDialog.OnDateSetListener, NotifySelectionListener, OnNotifyWhoChangedListener, OnUserChangedListener, EndListener, PrivacyDialog.PrivacyChoiceListener {

	/**
	 * Static, so it is shared across instances. The save listener compares its text with "one time
	 * event" to tell whether the form currently describes a non-repeating event.
	 */
	public static TextView repeatText;
	/**
	 * One filter array shared by every recipient field; setupRecipientView installs it on the
	 * invite field.
	 */
	public static final InputFilter[] inputFilters = {new RecipientSeparatorFilter()};
	public LinearLayout shareLayout;
	public EditText titleEdit;
	public RelativeLayout colorLayout;
	public TextView locationView;
	public LinearLayout colorContainer;
	public EditText noteEdit;
	public ImageView colorIcon;
	public TextView fromDateView;
	public TextView fromTimeView;
	/**
	 * Index into MyApplication.COLOR_RGB_CALEN used to tint colorIcon. It is paired with
	 * showColorKey, which holds the id of the user whose color it is, or "ColorForJointEvents".
	 */
	public int showColor;
	public String otherUserColors;
	public TextView toDateView;
	public TextView toTimeView;
	public CheckBox allDayBox;
	public TextView repeatEndView;
	public TextView addRemindButton;
	public String latitude;
	public TextView assignView;
	public String longitude;
	public RelativeLayout assignLayout;
	/**
	 * Space-separated ids read from the calendarshowemail preference. The circle save paths append
	 * showColorKey to it when none of the event's members is already listed.
	 */
	public String showWhoEmail;
	/**
	 * 1 when the event is all-day. All-day times are kept in UTC calendars and timed ones in
	 * timeZone, and onCheckedChanged switches between the two.
	 */
	public int allDayFlag;
	public String[] showWhoEmails;
	public int editMode; // 0 for new,  1 for edit
	public int jointColor;
	public AppPreferences prefsHelper;
	/**
	 * Event being edited, loaded in loadEventData. Several save paths both read it and change it
	 * before passing it back in the result intent.
	 */
	public CalendarItem eventDao;
	public TimeZone timeZone;
	/**
	 * Start as edited on the form. The pickers change it in place, so originalStartCal keeps a
	 * separate copy of the value first loaded.
	 */
	public GregorianCalendar startCal;
	public Toolbar toolbar;
	public GregorianCalendar endCal;
	/**
	 * Copy of the user's show-alert setting; when 1, a new event starts with the default reminder
	 * row.
	 */
	public int showAlertFlag;
	public DatePickerDialog fromDateDialog;
	public int textColor;
	public DatePickerDialog toDateDialog;
	public int hintColor;
	public TimePickerDialog fromTimeDialog;
	public TimePickerDialog toTimeDialog;
	/**
	 * Repeat rule without its WKST, UNTIL or COUNT parts, used for the summary text and the repeat
	 * dialog. Null or empty means the event does not repeat.
	 */
	public String repeatRulePlain;
	/**
	 * User setting code for the default length of a new event: 1 to 7 give 5, 15, 30, 45, 60, 90
	 * and 120 minutes, 8 gives one day, and any other value leaves the end equal to the start.
	 */
	public int defaultDuration;
	public int firstDayOfWeek;
	/**
	 * Length of the edited event in whole minutes, taken in loadEventData before the end is cut to
	 * midnight. Start-date and start-time changes in edit mode add it again to keep the length.
	 */
	public long durationMinutes;
	public int timeFormat;
	public RelativeLayout privacyLayout;
	public UserSettings currentUser;
	public TextView privacyText;
	public FamilyDataStore eventManager;
	public int privacyType;
	public ArrayList<UserSettings> circleUsers;
	public ImageView privacyIcon;
	public ThemeHelper colorHelper;
	public Drawable publicIcon;
	public String assignText;
	public Drawable privateIcon;
	/**
	 * Full rule written on save after a dialog change: repeatRulePlain followed by untilRule.
	 */
	public String repeatRule;
	public LinearLayout alertLayout;
	/**
	 * Scope of an edit, read from the savewhich extra. As the save paths treat it: 0 is this and
	 * following occurrences, 1 the whole series, 2 only this occurrence, and 3 a copy saved as a
	 * new event.
	 */
	public int saveWhich;
	public FirebaseAnalytics analytics;
	public ShareChoiceDialog assignDialog;
	public ReminderDialogFragment remindDialog;
	public CalendarProvider eventDbHelper;
	public RelativeLayout noteDeleteLayout;
	/**
	 * Reminders loaded for the event. In an in-place edit, saveReminders updates these by position
	 * and deletes the ones past the last row on screen.
	 */
	public ArrayList<EventExtras> reminderList;
	/**
	 * True when the event carries DataSpareField1. The form then shows a day and a time-slot label
	 * instead of start and end date and time pickers.
	 */
	public boolean hasSpareFields;
	public TextView eventTimeText;
	/**
	 * Filled from reminderDao.defaultReminders(0, ...). The code uses this list when allDayFlag is
	 * 0, and defaultReminders when it is 1.
	 */
	public ArrayList<EventExtras> allDayReminders;
	public LinearLayout notAllDayLayout;
	public ArrayList<EventExtras> defaultReminders;
	public RelativeLayout allDayLayout;
	public EventExtras currentReminder;
	public String[] eventTimeLabels;
	public CalendarReminderHelper reminderDao;
	public LinearLayout dateAllDayLayout;
	public MultiAutoCompleteTextView inviteEdit;
	public String circleId;
	public RecipientAddressValidator recipientValidator;
	/**
	 * From the sharelocal extra; saveNewEvent then reuses the loaded event's EventID and local_id
	 * instead of a fresh id.
	 */
	public boolean shareByLocal;
	public AttendeeStore attendeeDao;
	/**
	 * Attendee rows read from the provider for an isLocal event; their title fields fill the
	 * invite box.
	 */
	public ArrayList<EventRecord2> attendeeList;
	/**
	 * Start of the opened occurrence as first loaded. The save paths compare its date with
	 * startCal to see whether the user moved the event to another day, and use its distance from
	 * eventstarttime to shift the series.
	 */
	public GregorianCalendar originalStartCal;
	/**
	 * Month currently shown by the day picker dialog.
	 */
	public GregorianCalendar pickerCal;
	/**
	 * Months between the picker month and the current month in timeZone; the arrow icons add or
	 * subtract one.
	 */
	public int monthOffset;
	public TextView calendarNameView;
	public int iconSize;
	public RelativeLayout calendarLayout;
	/**
	 * Day of month chosen in the day picker, clamped to the month's length by updateDayPicker.
	 */
	public int pickedDay;
	public int iconMargin;
	/**
	 * Index into eventTimeLabels for spare-field events, stored as DataSpareField3.
	 */
	public int selectedTimeIndex;
	/**
	 * 1 when the event lives in the device calendar provider. It is copied from eventDao in edit
	 * mode and stays 0 for new events.
	 */
	public int isLocal = 0;
	/**
	 * Space-separated participant user ids. loadEventData leaves a trailing space so the string
	 * can be compared directly with allUserIds.
	 */
	public String whoMembers = "";
	/**
	 * Space-separated ids of members to notify; onChoice sets it to null when the event becomes
	 * private.
	 */
	public String notifyMembers = "";
	/**
	 * ISO 8601 duration written for repeating provider events: whole days for all-day events (P1D)
	 * and whole seconds otherwise (P3600S).
	 */
	public String durationIso = "";
	/**
	 * Options offered by ReminderDialogFragment. populateReminders rebuilds it, and
	 * formatReminderLabel appends any reminder that no option equals.
	 */
	public final ArrayList<AlertItem> remindersTemp = new ArrayList<>();
	public final ArrayList<String> recipientNames = new ArrayList<>();
	/**
	 * Every circle user id followed by a space, e.g. "a b ". It equals whoMembers exactly when all
	 * users are chosen, which selects the single "all" icon.
	 */
	public String allUserIds = "";
	public String showColorKey = "";
	/**
	 * Users chosen as participants; they drive the event color and the entries of the color
	 * dialog.
	 */
	public ArrayList<UserSettings> selectedUsers = new ArrayList<>();
	/**
	 * Circle members from getUsers2, offered in the notify dialog; participants come from
	 * circleUsers, which carry colors.
	 */
	public ArrayList<UserSettings> circleMembers = new ArrayList<>();
	public final ArrayList<String> notifyNames = new ArrayList<>();
	/**
	 * UNTIL= or COUNT= part split off the rule, possibly with a trailing semicolon. Empty means
	 * the repeat never ends.
	 */
	public String untilRule = "";
	/**
	 * Set when the repeat dialog opens. Only when it or repeatEndChanged is set do saves use
	 * repeatRule instead of the stored rule.
	 */
	public boolean repeatChanged = false;
	public boolean repeatEndChanged = false;
	/**
	 * 1 while the repeat dialog is open and 2 while the end dialog is open; onRepeatRuleSelected
	 * uses it to tell the two callbacks apart.
	 */
	public int repeatPickerMode = 1;
	/**
	 * From the changealert extra. With saveWhich 3 it replaces the copied provider reminders with
	 * the defaults.
	 */
	public boolean changeAlert = false;

	/**
	 * Handles the save item. It checks the title, then chooses a write path by editMode (0 new, 1
	 * edit), by isLocal and by saveWhich. It returns true for every item, so no further menu
	 * handling runs.
	 */
	public final Toolbar.OnMenuItemClickListener toolbarMenuListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public final boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() == R.id.save_rl) {
				// An empty title stops the save and the form stays open.
				if (titleEdit.getText().toString().equals("")) {
					Toast.makeText(CircleEvent.this, "Event title is needed.", Toast.LENGTH_SHORT).show();
				} else if (editMode == 1) {
					// Provider event: changes go to the device calendar as ContentValues through
					// eventDbHelper.
					if (eventDao.getIslocal() == 1) {
						boolean emptyTitle = titleEdit.getText().toString().equals("");
						if (emptyTitle) {
							Toast.makeText(CircleEvent.this, "Empty event not created.", Toast.LENGTH_SHORT)
									.show();
							MyApplication.needupdate = true;
						} else {
							// Read before startCal or eventDao change, so the saveWhich 2 branch
							// can send the occurrence's original time as originalInstanceTime.
							long repeatStartTime = eventDao.getRepeatStartTime();
							String rule = eventDao.getRepeat();
							boolean adjustDates = false;
							boolean starttimeChanged = false;
							// Only a whole-series edit shifts the series. starttimeChanged
							// compares dates only, so a new time on the same day leaves it false.
							if (saveWhich == 1) {
								adjustDates = true;
								if (originalStartCal.get(Calendar.DAY_OF_MONTH) != startCal
										.get(Calendar.DAY_OF_MONTH)
										|| originalStartCal.get(Calendar.MONTH) != startCal
										.get(Calendar.MONTH)
										|| originalStartCal.get(Calendar.YEAR) != startCal
										.get(Calendar.YEAR)) {
									starttimeChanged = true;
								}
							}
							// Provider flag: 1 when at least one reminder row is on screen.
							int hasAlarm = alertLayout.getChildCount() == 0 ? 0 : 1;

							ContentValues values = new ContentValues();
							// Series dates are recomputed only when both the stored rule and the
							// form still repeat.
							if (adjustDates && !eventDao.getRepeat().equals("one time event")
									&& !repeatText.getText().toString().equals("one time event")) {
								Calendar tempCalForComputeDiff;
								if (starttimeChanged) {
									if (allDayFlag == 1) {
										tempCalForComputeDiff = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
										startCal.set(Calendar.HOUR_OF_DAY, 0);
										startCal.set(Calendar.MINUTE, 0);
										startCal.set(Calendar.SECOND, 0);
										startCal.set(Calendar.MILLISECOND, 0);
										endCal.set(Calendar.HOUR_OF_DAY, 23);
										endCal.set(Calendar.MINUTE, 59);
										endCal.set(Calendar.SECOND, 59);
										endCal.set(Calendar.MILLISECOND, 0);
									} else {
										tempCalForComputeDiff = new GregorianCalendar(timeZone);
										startCal.set(Calendar.SECOND, 0);
										endCal.set(Calendar.SECOND, 0);
										startCal.set(Calendar.MILLISECOND, 0);
										endCal.set(Calendar.MILLISECOND, 0);
									}
									// The offset originalStartCal minus eventstarttime is how far
									// the opened occurrence lies from eventstarttime; taking it
									// off the new start moves eventstarttime by the same amount.
									// E.g. eventstarttime Mar 1 10:00, opened occurrence Mar 8
									// 10:00, user picks Mar 9: temp becomes Mar 2.
									tempCalForComputeDiff.setTimeInMillis(startCal.getTimeInMillis() - (originalStartCal.getTimeInMillis() - eventDao.getEventstarttime()));
									long durationResult = endCal.getTimeInMillis() - startCal.getTimeInMillis();

									// Only the date fields are copied, so the time the user picked
									// stays. The end then gets the date of the new start plus the
									// old length.
									startCal.set(Calendar.YEAR, tempCalForComputeDiff.get(Calendar.YEAR));
									startCal.set(Calendar.MONTH, tempCalForComputeDiff.get(Calendar.MONTH));
									startCal.set(Calendar.DAY_OF_MONTH, tempCalForComputeDiff.get(Calendar.DAY_OF_MONTH));
									tempCalForComputeDiff.setTimeInMillis(durationResult + tempCalForComputeDiff.getTimeInMillis());
									endCal.set(Calendar.YEAR, tempCalForComputeDiff.get(Calendar.YEAR));
									endCal.set(Calendar.MONTH, tempCalForComputeDiff.get(Calendar.MONTH));
									endCal.set(Calendar.DAY_OF_MONTH, tempCalForComputeDiff.get(Calendar.DAY_OF_MONTH));
								} else {
									// Same day chosen: the dates come back from eventstarttime
									// while the picked times stay, so across the series only the
									// time of day changes.
									tempCalForComputeDiff = new GregorianCalendar(timeZone);
									tempCalForComputeDiff.setTimeInMillis(eventDao.getEventstarttime());
									long durationResult = endCal.getTimeInMillis() - startCal.getTimeInMillis();

									startCal.set(Calendar.YEAR, tempCalForComputeDiff.get(Calendar.YEAR));
									startCal.set(Calendar.MONTH, tempCalForComputeDiff.get(Calendar.MONTH));
									startCal.set(Calendar.DAY_OF_MONTH, tempCalForComputeDiff.get(Calendar.DAY_OF_MONTH));
									tempCalForComputeDiff.setTimeInMillis(durationResult + eventDao.getEventstarttime());
									endCal.set(Calendar.YEAR, tempCalForComputeDiff.get(Calendar.YEAR));
									endCal.set(Calendar.MONTH, tempCalForComputeDiff.get(Calendar.MONTH));
									endCal.set(Calendar.DAY_OF_MONTH, tempCalForComputeDiff.get(Calendar.DAY_OF_MONTH));
								}
							}
							long starttime = startCal.getTimeInMillis();
							// eventColor_index is written only for a nonzero color key; eventColor
							// is written in both cases.
							if (eventDao.getEvent_color_key() != null && eventDao.getEvent_color_key().intValue() != 0) {
								values.put("eventColor_index", eventDao.getEvent_color_key());
							}
							values.put("eventColor", eventDao.getOldevent_color());
							values.put("calendar_id", Long.valueOf(eventDao.getCalendar_id()));
							values.put("hasAlarm", Integer.valueOf(hasAlarm));
							// The form's title, note and location go into eventDao first, so the
							// result intent carries them.
							eventDao.setTitle(titleEdit.getText().toString());
							eventDao.setContent(noteEdit.getText().toString());
							eventDao.setWhere(locationView.getText().toString());
							values.put("title", eventDao.getTitle());
							values.put("description", eventDao.getContent());
							values.put("eventLocation", eventDao.getWhere());
							long dtstart = eventDao.getDtstart();
							// All-day: after one day is added to the end, the duration counts
							// whole days. E.g. start and end both Mar 1 00:00 give end Mar 2 00:00
							// and P1D; the integer division drops any part of a day.
							if (allDayFlag == 1) {
								endCal.add(Calendar.DAY_OF_MONTH, 1);
								durationIso = "P" + (int) ((
										endCal.getTimeInMillis() - startCal.getTimeInMillis()) / 86400000L) + "D";
								values.put("allDay", 1);
								startCal.set(Calendar.HOUR_OF_DAY, 0);
								startCal.set(Calendar.MINUTE, 0);
								startCal.set(Calendar.SECOND, 0);
								startCal.set(Calendar.MILLISECOND, 0);
								endCal.set(Calendar.HOUR_OF_DAY, 0);
								endCal.set(Calendar.MINUTE, 0);
								endCal.set(Calendar.SECOND, 0);
								endCal.set(Calendar.MILLISECOND, 0);
								// dtstart becomes midnight of the start day in the UTC calendar.
								eventDao.setDtstart(startCal.getTimeInMillis());
								values.put("dtstart", eventDao.getDtstart());
								values.put("eventTimezone", "UTC");
								eventDao.setRepeatIsAllDay(1);
							} else {
								eventDao.setRepeatIsAllDay(0);
								values.put("allDay", 0);
								// Timed: duration in whole seconds, e.g. 10:00 to 11:00 gives
								// P3600S.
								durationIso = "P" + (int) ((
										(endCal.getTimeInMillis()) / 1000 - startCal.getTimeInMillis() / 1000)) + "S";
								values.put("dtstart", startCal.getTimeInMillis());
								eventDao.setDtstart(eventDao.getDtstart());
								values.put("eventTimezone", startCal.getTimeZone().getID());
								values.put("eventTimezone", eventDao.getTimezone());
							}
							// The repeat times on eventDao follow the form, so the caller receives
							// the edited span.
							eventDao.setRepeatStartTime(startCal.getTimeInMillis());
							eventDao.setRepeatEndTime(endCal.getTimeInMillis());
							// Calendar provider rule: a non-repeating row carries dtend, while a
							// repeating one carries rrule plus duration.
							if (repeatText.getText().toString().equals("one time event")) {
								values.put("dtend", endCal.getTimeInMillis());
								eventDao.setRepeat("one time event");
							} else {
								// A rule edited in the dialogs replaces the stored one; otherwise
								// the stored rule is written back.
								if (repeatChanged || repeatEndChanged) {
									if (repeatRulePlain == null || repeatRulePlain.equals("")) {
										eventDao.setRepeat("one time event");
									} else {
										eventDao.setRepeat(repeatRule);
									}
									values.put("rrule", repeatRule);
								} else {
									values.put("rrule", eventDao.getRepeat());
								}
								values.put("duration", durationIso);
							}
							int isAllDay;
							isAllDay = eventDao.getRepeatIsAllDay() == 0 ? 0 : 1;

							// This and following: the existing series is cut to end before the
							// opened occurrence, and the edited values become a new row.
							if (saveWhich == 0) {
								Log.v("mtest", "comehere savewhcih");
								// local_id holds the provider row id as a string.
								long id = Long.parseLong(eventDao.getLocal_id());

								// When the opened occurrence is the series start (dtstart equals
								// the repeat start), the old series is deleted instead of being
								// cut.
								if (dtstart == eventDao.getRepeatStartTime()) {
									eventDbHelper.deleteEvent(CircleEvent.this, id);
								}
								EventRecurrence recurrence = new EventRecurrence();
								recurrence.parse(rule);
								long temptime;

								// UNTIL for the old series. All-day: one day before the
								// occurrence. Timed: one second before local midnight of the
								// occurrence's day in the event's zone, so an occurrence on Mar 8
								// ends the old series at Mar 7 23:59:59.
								if (isAllDay != 0) {
									originalStartCal.add(Calendar.DAY_OF_MONTH, -1);
									temptime = originalStartCal.getTimeInMillis();
								} else {
									Calendar gc = new GregorianCalendar(TimeZone.getTimeZone(eventDao.getTimezone()));
									gc.set(Calendar.YEAR, originalStartCal.get(Calendar.YEAR));
									gc.set(Calendar.MONTH, originalStartCal.get(Calendar.MONTH));
									gc.set(Calendar.DAY_OF_MONTH, originalStartCal.get(Calendar.DAY_OF_MONTH));
									gc.set(Calendar.HOUR_OF_DAY, 0);
									gc.set(Calendar.MINUTE, 0);
									gc.set(Calendar.SECOND, 0);
									gc.set(Calendar.MILLISECOND, 0);
									temptime = gc.getTimeInMillis() - 1000L;
								}
								recurrence.until = DateTimeUtils.formatUtc(temptime);
								ContentValues valuesParentEvent = new ContentValues();
								valuesParentEvent.put("dtstart", dtstart);
								valuesParentEvent.put("rrule", recurrence.toString());
								ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
								Log.v("mtest", "comehere savewhcih222" + recurrence.toString());
								// A COUNT rule carried over unchanged is shortened by the
								// occurrences already used. countIndex skips "COUNT=", and up to
								// five following characters are scanned for digits. E.g. COUNT=10
								// with occurretimes 3 becomes COUNT=7; a remainder that is not
								// positive keeps the original count.
								if (rule.contains("COUNT") && eventDao.getOccurretimes() > 0
										&& ((!repeatChanged && !repeatEndChanged) || repeatRule.equals(rule))) {
									Log.v("mtest", "repeat".concat(rule));

									int countIndex = rule.indexOf("COUNT") + 6;
									String countString = "";
									for (int i = countIndex; i < countIndex + 5 && i < rule.length(); i++) {
										if (rule.charAt(i) >= '0' && rule.charAt(i) <= '9') {
											countString = countString + rule.charAt(i);
										}
									}
									int count;
									if (!countString.equals("")) {
										count = Integer.parseInt(countString);
									} else {
										count = 0;
									}

									int remaining = count - eventDao.getOccurretimes();
									int newCount = remaining > 0 ? remaining : count;
									StringBuilder newrepeat = new StringBuilder(rule);
									newrepeat.replace(countIndex, countString.length() + countIndex, "" + newCount);
									eventDao.setRepeat(newrepeat.toString());
									values.put("rrule", newrepeat.toString());
								}
								// The old row is updated before the new row is inserted; reminders
								// and attendees go to the new id.
								eventDbHelper.updateEvent(CircleEvent.this, id, valuesParentEvent);
								long local_eventid = eventDbHelper.insertEvent(CircleEvent.this, values);

								eventDao.setLocal_id("" + local_eventid);
								saveReminders(local_eventid, true);
								saveAttendees(local_eventid);

								// The caller gets the updated eventDao under "eventdao" with
								// result code 1.
								Intent intent = new Intent();
								intent.putExtra("eventdao", eventDao);
								setResult(1, intent);
								MyApplication.needupdate = true;
								CircleEvent.this.finish();

							} else if (saveWhich == 1) {
								// Whole-series edit of a provider event, branching on whether the
								// loaded item has a dtend of 0.
								long tempid;
								if (eventDao.getDtend() == 0) {
									// Switching to one-time: the row is deleted and inserted
									// again, so it gets a new id. That id is written back to
									// eventDao before reminders and attendees are saved.
									if (repeatText.getText().toString().equals("one time event")) {
										eventDao.setDtend(endCal.getTimeInMillis());
										tempid = Long.parseLong(eventDao.getLocal_id());
										eventDbHelper.deleteEvent(CircleEvent.this, tempid);
										long local_eventid = eventDbHelper.insertEvent(CircleEvent.this, values);

										eventDao.setLocal_id("" + local_eventid);

										saveReminders(local_eventid, true);
										saveAttendees(local_eventid);

										Intent intent = new Intent();
										intent.putExtra("eventdao", eventDao);
										setResult(1, intent);

										MyApplication.needupdate = true;
										CircleEvent.this.finish();

									} else {
										// Still repeating: updated in place under the same id, so
										// reminders are updated by position (willRecreate false).
										if (adjustDates) {
											eventDao.setDtend(0);
											values.put("dtstart", starttime);
											tempid = Long.parseLong(eventDao.getLocal_id());
											// updateEvent returns -1 on failure, and a toast
											// reports either outcome.
											int result = eventDbHelper.updateEvent(CircleEvent.this, tempid, values);
											if (result != -1) {
												Toast.makeText(CircleEvent.this, "Update successfully.", Toast.LENGTH_LONG).show();
											} else {
												Toast.makeText(CircleEvent.this, "Fail to Update.", Toast.LENGTH_LONG).show();
											}

											saveReminders(Long.parseLong(eventDao.getLocal_id()), false);
											saveAttendees(Long.parseLong(eventDao.getLocal_id()));
											Intent intent = new Intent();
											long temptime;
											// Maps the new series start back to the opened
											// occurrence for the caller: new start plus
											// (originalStartCal minus eventstarttime). Continuing
											// the example, a series now starting Mar 2 plus the
											// 7-day offset gives Mar 9.
											if (starttimeChanged) {
												Calendar tempCalForComputeDiff;
												if (allDayFlag == 1) {
													tempCalForComputeDiff = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
												} else {
													tempCalForComputeDiff = new GregorianCalendar(timeZone);
												}

												temptime = startCal.getTimeInMillis();
												tempCalForComputeDiff.setTimeInMillis(originalStartCal.getTimeInMillis() - eventDao.getEventstarttime() + temptime);
												long durationResult = endCal.getTimeInMillis() - startCal.getTimeInMillis();
												eventDao.setRepeatStartTime(tempCalForComputeDiff.getTimeInMillis());
												eventDao.setRepeatEndTime(tempCalForComputeDiff.getTimeInMillis() + durationResult);
											} else {
												// Date unchanged: the result keeps the occurrence's
												// date with the new time, and the end moves by the
												// same amount as the start.
												GregorianCalendar tempCalForComputeDiff = (GregorianCalendar) startCal.clone();
												GregorianCalendar tempCalForComputeDiff1 = (GregorianCalendar) endCal.clone();
												tempCalForComputeDiff.set(Calendar.YEAR, originalStartCal.get(Calendar.YEAR));
												tempCalForComputeDiff.set(Calendar.MONTH, originalStartCal.get(Calendar.MONTH));
												tempCalForComputeDiff.set(Calendar.DAY_OF_MONTH, originalStartCal.get(Calendar.DAY_OF_MONTH));

												eventDao.setRepeatStartTime(tempCalForComputeDiff.getTimeInMillis());
												long durationResult = endCal.getTimeInMillis() + tempCalForComputeDiff.getTimeInMillis() - startCal.getTimeInMillis();
												eventDao.setRepeatEndTime(durationResult);
											}

											intent.putExtra("eventdao", eventDao);
											setResult(1, intent);
											MyApplication.needupdate = true;
										}
										CircleEvent.this.finish();

									}
								} else {
									// The loaded item has a dtend.
									if (repeatText.getText().toString().equals("one time event")) {

										// Stays one-time: updated in place, keeping the id.
										tempid = Long.parseLong(eventDao.getLocal_id());
										int result = eventDbHelper.updateEvent(CircleEvent.this, tempid, values);
										if (result != -1) {
											Toast.makeText(CircleEvent.this, "Update successfully", Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(CircleEvent.this, "Fail to Update.", Toast.LENGTH_LONG).show();
										}

										eventDao.setDtend(endCal.getTimeInMillis());
										saveReminders(Long.parseLong(eventDao.getLocal_id()), false);
										saveAttendees(Long.parseLong(eventDao.getLocal_id()));

										Intent intent = new Intent();
										intent.putExtra("eventdao", eventDao);
										setResult(1, intent);

										MyApplication.needupdate = true;
										CircleEvent.this.finish();

									} else {
										// Becomes repeating: deleted and inserted again with the
										// rrule values, which gives a new id for reminders and
										// attendees.
										eventDao.setDtend(0);

										tempid = Long.parseLong(eventDao.getLocal_id());
										eventDbHelper.deleteEvent(CircleEvent.this, tempid);

										long local_eventid = eventDbHelper.insertEvent(CircleEvent.this, values);

										eventDao.setLocal_id("" + local_eventid);
										saveReminders(local_eventid, true);
										saveAttendees(local_eventid);

										MyApplication.needupdate = true;

										Intent intent = new Intent();
										intent.putExtra("eventdao", eventDao);
										setResult(1, intent);
										CircleEvent.this.finish();

									}
								}
							} else if (saveWhich == 2) {
								Log.v("mtest", "tests comehere");

								// Without a sync id there is nothing for the exception row to
								// reference, so no row is written and the form stays open.
								if (eventDao.getEvent_sync_id() != null) {

									Log.v("mtest", "tests comehere");
									ContentValues valuesEvent = new ContentValues();
									valuesEvent.put("title", eventDao.getTitle());
									valuesEvent.put("eventTimezone", eventDao.getTimezone());
									valuesEvent.put("allDay", isAllDay);
									valuesEvent.put("calendar_id", eventDao.getCalendar_id());
									valuesEvent.put("dtstart", eventDao.getRepeatStartTime());
									valuesEvent.put("dtend", eventDao.getRepeatEndTime());
									valuesEvent.put("original_sync_id", eventDao.getEvent_sync_id());
									valuesEvent.put("originalInstanceTime", repeatStartTime);
									valuesEvent.put("eventStatus", 2);
									if (eventDao.getRepeatIsAllDay() == 1) {
										valuesEvent.put("originalAllDay", 1);
									}
									// Exception row first, then the standalone event with the form
									// values, whose id receives the reminders and attendees.
									eventDbHelper.insertEvent(CircleEvent.this, valuesEvent);
									long local_eventid = eventDbHelper.insertEvent(CircleEvent.this, values);

									eventDao.setLocal_id("" + local_eventid);
									saveReminders(local_eventid, true);
									saveAttendees(local_eventid);

									Intent data = new Intent();
									data.putExtra("eventdao", eventDao);
									setResult(1, data);

									MyApplication.needupdate = true;
									CircleEvent.this.finish();

								}
							} else if (saveWhich == 3) {

								long local_eventid = eventDbHelper.insertEvent(CircleEvent.this, values);

								eventDao.setLocal_id("" + local_eventid);
								saveReminders(local_eventid, true);
								saveAttendees(local_eventid);

								Intent intent = new Intent();
								intent.putExtra("eventdao", eventDao);
								setResult(1, intent);
								MyApplication.needupdate = true;
								CircleEvent.this.finish();

							}
						}
					} else {
						// Circle store event. If none of the chosen member ids appears in the
						// show-who preference, showColorKey is appended to that preference and
						// MyApplication.changeshowwho is set.
						String[] temparra = whoMembers.split(" ");
						boolean hasShow = false;
						for (int i = 0; i < temparra.length; i++) {
							for (int j = 0; j < showWhoEmails.length; j++) {
								if (temparra[i].equals(showWhoEmails[j])) {
									hasShow = true;
									break;
								}
							}
						}

						if (!hasShow) {
							SharedPreferences sharedPreferences = getSharedPreferences(
									getPackageName() + "_preferences", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							showWhoEmail = showWhoEmail.trim();
							showWhoEmail = showWhoEmail + " " + showColorKey;
							editor.putString("calendarshowemail", showWhoEmail);
							MyApplication.changeshowwho = true;
							editor.commit();
						}

						// Choosing this and following while on the first occurrence is handled as
						// a whole-series edit.
						if (saveWhich == 0) {
							if (originalStartCal.getTimeInMillis() == eventDao.getEventstarttime()) {
								saveWhich = 1;
							}
						}
						switch (saveWhich) {
							case 0:
								// saveAsNewEvent stores the edited occurrence onward as a new
								// event; the old series is then cut with an UNTIL just before it
								// and saved through updateRepeatEvent.
								saveAsNewEvent();
								String parentRule = eventDao.getRepeat();
								// UNTIL time for the old series, in UTC. All-day uses the repeat
								// start minus one day. Timed takes the day of month as seen in
								// timeZone, steps back one day and sets 23:59:59.
								GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

								if (eventDao.getRepeatIsAllDay() == 1) {
									gc.setTimeInMillis(eventDao.getRepeatStartTime());
									gc.add(Calendar.DAY_OF_MONTH, -1);
								} else {
									GregorianCalendar gc1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
									gc1.setTimeZone(timeZone);
									gc1.setTimeInMillis(eventDao.getRepeatStartTime());
									gc.setTimeInMillis(eventDao.getRepeatStartTime());
									gc.set(Calendar.DAY_OF_MONTH, gc1.get(Calendar.DAY_OF_MONTH));
									gc.add(Calendar.DAY_OF_MONTH, -1);
									gc.set(Calendar.HOUR_OF_DAY, 23);
									gc.set(Calendar.MINUTE, 59);
									gc.set(Calendar.SECOND, 59);
								}

								// The new UNTIL part ends with a semicolon, so other parts can
								// follow it.
								String untilpre = "UNTIL=" + DateTimeUtils.formatUtc(gc.getTimeInMillis()) + ";";
								String wkst;
								// WKST is removed here and appended after the other edits, COUNT
								// is dropped, and UNTIL is replaced or added. E.g.
								// FREQ=WEEKLY;COUNT=10;WKST=SU becomes
								// FREQ=WEEKLY;UNTIL=<time>;WKST=SU.
								if (parentRule.contains("WKST")) {
									int wkstIndext = parentRule.indexOf("WKST=") + 5;
									String value = "";
									while (wkstIndext < parentRule.length() && wkstIndext < parentRule.length()
											&& (parentRule.charAt(wkstIndext) != ';')) {
										value = value + parentRule.charAt(wkstIndext);
										++wkstIndext;
									}
									wkst = "WKST=" + value + ";";
									// The part is matched with its semicolon when present and
									// without it otherwise, so a part at the end of the rule is
									// removed too.
									if (!parentRule.contains(wkst)) {
										wkst = "WKST=" + value;
									}
									parentRule = parentRule.replace(wkst, "");
								} else {
									wkst = "";
								}
								// RFC 5545 does not allow COUNT and UNTIL in one rule, so COUNT
								// goes before UNTIL is set.
								if (parentRule.contains("COUNT")) {
									int countIndext = parentRule.indexOf("COUNT=") + 6;
									String value = "";
									while (countIndext < parentRule.length() && countIndext < parentRule.length()
											&& (parentRule.charAt(countIndext) != ';')) {
										value = value + parentRule.charAt(countIndext);
										++countIndext;
									}
									String countpre = "COUNT=" + value + ";";
									if (!parentRule.contains(countpre)) {
										countpre = "COUNT=" + value;
									}
									parentRule = parentRule.replace(countpre, "");
								}

								if (parentRule.contains("UNTIL")) {
									int untilIndex = parentRule.indexOf("UNTIL=") + 6;
									String value = "";
									while (untilIndex < parentRule.length() && untilIndex < parentRule.length()
											&& (parentRule.charAt(untilIndex) != ';')) {
										value = value + parentRule.charAt(untilIndex);
										++untilIndex;
									}
									String oldUntil = "UNTIL=" + value + ";";
									if (!parentRule.contains(oldUntil)) {
										oldUntil = "UNTIL=" + value;
									}
									parentRule = parentRule.replace(oldUntil, untilpre);
								} else {
									// A separator is added only when the rule does not already end
									// with one.
									if (parentRule.length() >= 1) {
										String lastChar = parentRule.substring(parentRule.length() - 1, parentRule.length());
										if (lastChar.equals(";")) {
											parentRule = parentRule + untilpre;
										} else {
											parentRule = parentRule + ";" + untilpre;
										}
									} else {
										parentRule = parentRule + untilpre;
									}
								}

								// the week start is moved to the end of the rule
								eventDao.setRepeat(parentRule + wkst);

								// The old series starts at eventstarttime again, and the end moves
								// by the same amount so the length stays. E.g. repeat span Mar 8
								// 10:00 to 11:00 with eventstarttime Mar 1 10:00 becomes Mar 1
								// 10:00 to 11:00.
								eventDao.setRepeatEndTime(eventDao.getRepeatEndTime() + eventDao.getEventstarttime() -
										eventDao.getRepeatStartTime());
								eventDao.setRepeatStartTime(eventDao.getEventstarttime());
								eventDao.setLastUpdatateTime(System.currentTimeMillis());
								eventManager.updateRepeatEvent(eventDao, currentUser.getUserID(), currentUser.getUserName());
								MyApplication.needupdate = true;
								CircleEvent.this.finish();

								break;
							// Whole series. The first updateEvent flag is true for a repeating
							// event that stays repeating; the second says whether its start date
							// moved.
							case 1:

								if (eventDao.getRepeat().equals("one time event")) {
									updateEvent(false, false);
								} else {
									if (repeatText.getText().toString().equals("one time event")) {
										updateEvent(false, false);
									} else {

										if (originalStartCal.get(Calendar.DAY_OF_MONTH) == startCal.get(Calendar.DAY_OF_MONTH) &&
												originalStartCal.get(Calendar.MONTH) == startCal.get(Calendar.MONTH) &&
												originalStartCal.get(Calendar.YEAR) == startCal.get(Calendar.YEAR)) {
											updateEvent(true, false);
										} else {
											updateEvent(true, true);
										}
									}

								}
								CircleEvent.this.finish();

								break;
							// Only this occurrence: stored as a new event linked to the original;
							// loadEventData already set its rule to one time.
							case 2:
								saveAsNewEvent();
								MyApplication.needupdate = true;
								CircleEvent.this.finish();

								break;
							// Copy: stored as a new circle event.
							case 3:
								saveNewEvent();
								MyApplication.needupdate = true;
								CircleEvent.this.finish();

								break;
							default:
								break;
						}
					}

				} else {
					// New event: the same show-who update as for edits, without trimming the
					// stored list first.
					String[] temparra = whoMembers.split(" ");
					boolean hasShow = false;
					for (int i = 0; i < temparra.length; i++) {
						for (int j = 0; j < showWhoEmails.length; j++) {
							if (temparra[i].equals(showWhoEmails[j])) {
								hasShow = true;
								break;
							}
						}
					}

					if (!hasShow) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								getPackageName() + "_preferences", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						showWhoEmail = showWhoEmail + " " + showColorKey;
						editor.putString("calendarshowemail", showWhoEmail);
						MyApplication.changeshowwho = true;
						editor.commit();
					}

					// Counts new events only while getPopTimes is 1 or 2 and MyApplication.isIAB
					// is false.
					if (!MyApplication.isIAB && prefsHelper.getPopTimes() > 0 && prefsHelper.getPopTimes() < 3) {
						int eventtimes = prefsHelper.prefs.getInt("neweventtimes", 0);
						prefsHelper.setNewEventTimes(eventtimes + 1);
					}
					analytics.logEvent("S_Event_CreateQuantity", null);
					saveNewEvent();
				}
			}
			return true;
		}
	};

	/**
	 * Set when an edit target cannot be loaded; loadEventData stops early once it is set.
	 */
	public boolean isCanceled = false;

	/**
	 * Receives permission results. Request code 2 is the READ_CONTACTS request made when the
	 * invite field gains focus; after it, the field is set up as a recipient field.
	 */
	public final PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
		@Override
		public final void onResult(int requestCode) {
			if (requestCode == 2) {
				CircleEvent context = CircleEvent.this;

				context.inviteEdit.setTokenizer(new Rfc822Tokenizer());
				context.setupRecipientView((RecipientEditTextView) context.inviteEdit);
			}
		}
	};

	/**
	 * Converts dp to pixels, rounding to nearest: at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Color dialog callback; currentcolor indexes COLOR_RGB_CALEN, and the key is stored with the
	 * event on save.
	 */
	@Override
	public final void onUserChanged(int currentcolor, String currentcolorKey) {
		showColorKey = currentcolorKey;
		showColor = currentcolor;
		colorIcon.setColorFilter(MyApplication.COLOR_RGB_CALEN[currentcolor]);
	}

	/**
	 * Notify dialog callback. Stores the ids and shows their names joined with commas, or the hint
	 * in hintColor when empty. assignText keeps that label, and notifyMembersAsync sends nothing
	 * while it is empty.
	 */
	@Override
	public final void onShareSelected(String notifyString) {
		notifyMembers = notifyString;

		String tempText = "";
		if (notifyString != null && !notifyString.equals("")) {
			String[] notifyids = notifyMembers.split(" ");
			for (int i = 0; i < notifyids.length; i++) {
				UserSettings user = findUserById(notifyids[i]);
				if (i != notifyids.length - 1) {
					tempText = tempText + user.getUserName() + ", ";
				} else {
					tempText = tempText + user.getUserName();
				}
			}
		}
		if (tempText.equals("")) {
			assignView.setText(R.string.notifywho);
			assignView.setTextColor(hintColor);
		} else {
			assignView.setText(tempText);
			assignView.setTextColor(textColor);
		}
		assignText = tempText;
	}

	/**
	 * Adds one reminder row to alertLayout. The row's text view is tagged with its AlertItem,
	 * which buildAlarmsString and saveReminders read back. When autoSpawnEditor is false, as for
	 * the add button, the title loses focus and the reminder dialog opens at once; cancelling it
	 * removes the new row.
	 */
	public final void addAlertRow(final AlertItem item, boolean autoSpawnEditor) {
		View alertView;
		if (MyApplication.newUI) {
			alertView = LayoutInflater.from(this).inflate(R.layout.alertviewitemnew, null);
			ImageView deleteView = (ImageView) alertView
					.findViewById(R.id.delete);
			deleteView.setImageDrawable(ContextCompat.getDrawable(this, ThemeUtils.getLeftIconRes()));

		} else {
			alertView = LayoutInflater.from(this)
					.inflate(R.layout.alertviewitem, null);
		}
		alertLayout.addView(alertView);

		if (!autoSpawnEditor) {
			titleEdit.clearFocus();
		}
		final TextView remindText = (TextView) alertView.findViewById(R.id.remind_tv);
		RelativeLayout delete = (RelativeLayout) alertView
				.findViewById(R.id.remind_delete);
		RelativeLayout timeRel = (RelativeLayout) alertView.findViewById(R.id.remind_rl);
		remindText.setText(formatReminderLabel(item));
		remindText.setTag(item);
		// Tapping the row opens an editor through TagClickListener, which gets the tagged text
		// view.
		timeRel.setOnClickListener(new TagClickListener(this, remindText, alertView));
		final View rowRef = alertView;
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertLayout.removeView(rowRef);
				int row = alertLayout.getChildCount();
				titleEdit.clearFocus();
				// The limit is five rows; the add button returns as soon as a row is removed.
				if (row >= 5) {
					addRemindButton.setVisibility(View.GONE);
				} else {
					addRemindButton.setVisibility(View.VISIBLE);
				}
			}
		});
		if (alertLayout.getChildCount() >= 5) {
			addRemindButton.setVisibility(View.GONE);
		} else {
			addRemindButton.setVisibility(View.VISIBLE);
		}
		if (!autoSpawnEditor) {
			// The dialog gets canEdit only for provider events.
			final boolean canEdit = (isLocal == 1);
			remindDialog = new ReminderDialogFragment(CircleEvent.this, allDayFlag, canEdit, remindersTemp, item);
			remindDialog.listener = new ReminderDialogFragment.ReminderListener() {
				@Override
				public void onReminderSaved(AlertItem updated) {
					remindText.setText(formatReminderLabel(updated));
					remindText.setTag(updated);
				}

				@Override
				public void onCancel() {
					alertLayout.removeView(rowRef);
					if (alertLayout.getChildCount() >= 5) {
						addRemindButton.setVisibility(View.GONE);
					} else {
						addRemindButton.setVisibility(View.VISIBLE);
					}
				}
			};
			remindDialog.show(getFragmentManager(), "");
		}
	}

	/**
	 * Encodes the reminder rows as space-separated "days:hours:minutes" offsets, each negative for
	 * before the event. Timed (typef 0): 0 gives 0:0:0, 90 min 0:0:-90, 120 0:-2:0, 1440 -1:0:0.
	 * All-day (typef 1): days from the minutes, hour and minute from attime with 9:00 as default,
	 * so 2880 with attime 0830 gives -2:-8:-30. No rows give an empty string.
	 */
	public final String buildAlarmsString(int typef) {
		int childCount = alertLayout.getChildCount();
		String result = "";
		if (childCount > 0) {
			String repeatAlarms = "";
			for (int i = 0; i < childCount; i++) {
				View alertRow = alertLayout.getChildAt(i);
				TextView alertTV = (TextView) alertRow.findViewById(R.id.remind_tv);
				AlertItem item = (AlertItem) alertTV.getTag();
				int minutes = item.getMinute();
				String alarmTimeValue;
				if (typef == 1) {
					String attimestring = item.getAttime();
					String offday = "0";
					String afterHour;
					String afterMinute;
					if (attimestring != null && !attimestring.equals("")) {
						// attime is HHmm: the first two digits are the hour, the next two the
						// minute.
						int hour = Integer.parseInt(attimestring.substring(0, 2));
						int attimeMinute = Integer.parseInt(attimestring.substring(2, 4));
						if (hour != 0) {
							afterHour = "-" + hour;
						} else {
							afterHour = "0";
						}
						if (attimeMinute != 0) {
							afterMinute = "-" + attimeMinute;
						} else {
							afterMinute = "0";
						}
					} else {
						afterHour = "-9";
						afterMinute = "0";
					}
					if (minutes == 0) {
						alarmTimeValue = "0:" + afterHour + ":" + afterMinute;
					} else {
						// Whole days only; 1500 minutes gives -1.
						int days = minutes / 60 / 24;
						if (days != 0) {
							offday = "-" + days;
						}
						alarmTimeValue = offday + ":" + afterHour + ":" + afterMinute;
					}
				} else if (minutes == 0) {
					alarmTimeValue = "0:0:0";
				} else if (minutes % 60 == 0) {
					int hours = minutes / 60;
					if (hours % 24 == 0) {
						int days = hours / 24;
						alarmTimeValue = -days + ":0:0";
					} else {
						alarmTimeValue = "0:" + -hours + ":0";
					}
				} else {
					alarmTimeValue = "0:0:" + -minutes;
				}
				repeatAlarms = repeatAlarms + alarmTimeValue + " ";
			}
			// drop the trailing separator
			result = repeatAlarms.substring(0, repeatAlarms.length() - 1);
		}

		return result;
	}

	/**
	 * Linear search over circleUsers. The last match is returned, or null when the id is not in
	 * the circle.
	 */
	public final UserSettings findUserById(String targetId) {
		UserSettings result = null;
		for (int idx = 0; idx < circleUsers.size(); idx++) {
			if (circleUsers.get(idx).getUserID().equals(targetId)) {
				result = circleUsers.get(idx);
			}
		}
		return result;
	}

	/**
	 * Turns the invite field into a recipient field: adapter, RFC 822 tokenizer, address validator
	 * and separator filter.
	 */
	public final void setupRecipientView(RecipientEditTextView view) {
		view.setAdapter(new NoopRecipientDelegate(this));
		view.setOnFocusListShrinkRecipients(false);
		view.setTokenizer(new Rfc822Tokenizer());
		view.setValidator(recipientValidator);
		view.setFilters(inputFilters);
	}

	/**
	 * Participant dialog callback. Rebuilds the icon strip: one "all" icon when every user is
	 * chosen, otherwise as many icons as fit plus a "+N" label. Then picks the color: the joint
	 * color for several users, or that user's own color for one.
	 */
	@Override
	public final void onWhoChanged(String newUserList) {

		whoMembers = newUserList;

		shareLayout.removeAllViews();
		if (newUserList != null && !newUserList.equals("")) {
			if (newUserList.equals(allUserIds)) {
				MyUserIcon icon = new MyUserIcon(this);
				icon.bindUser(null, 5, true);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
				params.setMargins(0, 0, iconMargin, 0);
				icon.setLayoutParams(params);
				shareLayout.addView(icon);

				// A shallow copy, so a later clear() of selectedUsers does not empty circleUsers.
				selectedUsers = (ArrayList<UserSettings>) circleUsers.clone();
			} else {
				selectedUsers.clear();
				// Icons that fit: (screen width minus 88 dp) divided by 30 dp with integer
				// division. E.g. 1080 px at density 3 gives (1080 - 264) / 90 = 9, so 12 members
				// show 9 icons and "+3".
				int deviceScreenHalf = (int) ((float) getWindowManager().getDefaultDisplay().getWidth() - dpToPx(this, 88.0f))
						/ dpToPx(this, 30.0f);

				if (whoMembers != null && !whoMembers.equals("")) {
					String[] whoMemberIds = whoMembers.split(" ");
					for (int i = 0; i < whoMemberIds.length; i++) {
						UserSettings user = findUserById(whoMemberIds[i]);
						selectedUsers.add(user);
					}
				}

				String[] whoMemberIds = whoMembers.split(" ");
				if (whoMemberIds.length > deviceScreenHalf) {
					for (int i = 0; i < deviceScreenHalf; i++) {
						MyUserIcon icon = new MyUserIcon(this);
						UserSettings user = findUserById(whoMemberIds[i]);
						// The stored base64 picture is used when it decodes; otherwise the user's
						// default icon is bound.
						Bitmap decodedBitmap = ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), true);
						if (decodedBitmap != null) {
							icon.setImageBitmap(decodedBitmap);
						} else {
							icon.bindUser(user, 5, false);
						}

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
						params.setMargins(0, 0, iconMargin, 0);
						icon.setLayoutParams(params);
						shareLayout.addView(icon);
					}
					TextView moreParticipants = new TextView(this);
					moreParticipants.setPadding(0, 0, 0, iconMargin);
					StringBuilder remainderLabelBuilder = new StringBuilder();
					remainderLabelBuilder.append(" ").append("+");
					int additionalMembers = whoMemberIds.length - deviceScreenHalf;
					remainderLabelBuilder.append(additionalMembers);
					moreParticipants.setText(remainderLabelBuilder.toString());
					shareLayout.addView(moreParticipants);

				} else {
					for (int i = 0; i < whoMemberIds.length; i++) {
						MyUserIcon icon = new MyUserIcon(this);
						UserSettings user = findUserById(whoMemberIds[i]);
						Bitmap decodedBitmap = ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), true);
						if (decodedBitmap != null) {
							icon.setImageBitmap(decodedBitmap);
						} else {
							icon.bindUser(user, 5, false);
						}
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
						params.setMargins(0, 0, iconMargin, 0);
						icon.setLayoutParams(params);
						shareLayout.addView(icon);
					}
				}

			}
		} else {
			// An empty choice leaves the strip empty and restores the event's stored members into
			// whoMembers.
			if (eventDao != null && eventDao.getWhoMembers() != null) {
				whoMembers = eventDao.getWhoMembers();
			}

		}

		if (selectedUsers != null && selectedUsers.size() > 0) {
			if (selectedUsers.size() > 1) {
				showColorKey = "ColorForJointEvents";
				showColor = jointColor;
			} else {
				showColorKey = selectedUsers.get(0).getUserID();
				showColor = selectedUsers.get(0).getSetedshowcolor();

			}
		}
		colorIcon.setColorFilter(MyApplication.COLOR_RGB_CALEN[showColor]);
	}

	/**
	 * Fills the form. Loads the current user and circle from preferences and eventManager, then
	 * either loads the event to edit (editMode 1) or sets defaults for a new one. It then lays out
	 * the provider or circle rows and finally the reminder rows. It must run after onCreate has
	 * bound the views and set timeZone, which the calendars are built with.
	 */
	public final void loadEventData() {
		String preferenceName = getPackageName() + "_preferences";
		SharedPreferences preferences = getSharedPreferences(preferenceName, MODE_PRIVATE);
		String userId = preferences.getString("userID", "");

		showWhoEmail = preferences.getString("calendarshowemail", "");
		currentUser = eventManager.findUserInCurrentCircle(userId);
		circleId = currentUser.getCircleID();
		jointColor = currentUser.getJointColor();
		otherUserColors = currentUser.getOtherusercolors();
		firstDayOfWeek = currentUser.getFirstDayofWeek();
		circleUsers = eventManager.getUsersWithColors(currentUser.getCircleID(), otherUserColors, userId);

		circleMembers = eventManager.getUsers2(currentUser.getCircleID());
		// An "All" entry leads a name list only when the list has more than one user.
		if (circleUsers.size() > 1) {
			recipientNames.add("All");
		}

		if (circleMembers.size() > 1) {
			notifyNames.add("All");
		}

		for (int i = 0; i < circleMembers.size(); i++) {
			if (circleMembers.get(i).getUserName() == null) {
				notifyNames.add(circleMembers.get(i).getUserEmail());
			} else {
				notifyNames.add(circleMembers.get(i).getUserName());
			}
		}

		for (int i = 0; i < circleUsers.size(); i++) {
			if (circleUsers.get(i).getUserName() == null) {
				recipientNames.add(circleUsers.get(i).getUserEmail());
			} else {
				recipientNames.add(circleUsers.get(i).getUserName());
			}

			// allUserIds keeps a trailing space, e.g. "u1 u2 ".
			allUserIds = allUserIds + circleUsers.get(i).getUserID() + " ";
		}
		// With no saved show-who list, all users are shown.
		if (showWhoEmail == null || showWhoEmail.equals("")) {
			showWhoEmail = allUserIds;
		}
		showWhoEmails = showWhoEmail.split(" ");

		defaultDuration = currentUser.getDefaultDuration();
		showAlertFlag = currentUser.getIsshowalert();

		timeFormat = DateTimeUtils.getDateFormat(this);
		Bundle data = getIntent().getExtras();
		// neworupdate 1 edits an event; any other value creates one.
		editMode = data.getInt("neworupdate");
		shareByLocal = data.getBoolean("sharelocal");

		if (editMode == 1) {
			toolbar.setTitle(getResources().getString(R.string.editevent));
			isCanceled = false;
			// Event source, in order: the serialized eventdao extra, then MyApplication.setevent
			// copied with DataMapper, then a lookup by eventID with occurrence times from the
			// extras. If no source gives an event, the activity finishes and isCanceled stops the
			// rest.
			if (getIntent().getSerializableExtra("eventdao") == null) {
				if (MyApplication.setevent == null) {
					String eventID = getIntent().getStringExtra("eventID");
					if (eventID != null) {
						long starttime = getIntent().getLongExtra("starttime", 0);
						long endtime = getIntent().getLongExtra("repeatendtime", 0);
						long repeatstarttime = getIntent().getLongExtra("repeatstarttime", 0);
						int occurtimes = getIntent().getIntExtra("occurtimes", 0);
						ArrayList<CalendarItem> dbEvents = eventManager.getCalendarItems(circleId, eventID);
						if (dbEvents.size() > 0) {
							eventDao = dbEvents.get(0);
							eventDao.setRepeatEndTime(endtime);
							eventDao.setRepeatStartTime(repeatstarttime);
							eventDao.setEventstarttime(starttime);
							eventDao.setOccurretimes(occurtimes);
						}
					}
					if (eventDao == null) {
						CircleEvent.this.isCanceled = true;
						CircleEvent.this.finish();
						return;
					}
				} else {
					CalendarItem sourceEvent = MyApplication.setevent;
					eventDao = DataMapper.copyEventWithLimits(sourceEvent);
				}
			} else {
				eventDao = (CalendarItem) getIntent().getSerializableExtra("eventdao");
			}

			saveWhich = getIntent().getIntExtra("savewhich", 0);
			changeAlert = getIntent().getBooleanExtra("changealert", false);

			// saveWhich 2 edits a single occurrence as a one-time event; saveWhich 3 makes the
			// current user the owner of the copy.
			if (saveWhich == 2) {
				eventDao.setRepeat("one time event");
			} else if (saveWhich == 3) {
				eventDao.setDataauserID(currentUser.getUserEmail());
			}

			allDayFlag = eventDao.getRepeatIsAllDay();
			if (eventDao.getDataSpareField2() != null && !eventDao.getDataSpareField2().equals("")) {
				privacyType = Integer.parseInt(eventDao.getDataSpareField2());
			}
			startCal = new GregorianCalendar(timeZone);
			endCal = new GregorianCalendar(timeZone);
			originalStartCal = new GregorianCalendar(timeZone);
			isLocal = eventDao.getIslocal();
			// Events with DataSpareField1 show a day and a time-slot label instead of start and
			// end. DataSpareField3 holds the slot index, 0 when missing.
			if (eventDao.getDataSpareField1() != null && !eventDao.getDataSpareField1().equals("")) {
				selectedTimeIndex = 0;
				if (eventDao.getDataSpareField3() != null &&
						!eventDao.getDataSpareField3().equals("")) {
					selectedTimeIndex = Integer.parseInt(eventDao.getDataSpareField3());
				}
				notAllDayLayout.setVisibility(View.GONE);
				allDayLayout.setVisibility(View.GONE);
				hasSpareFields = true;
				eventTimeText.setText(eventTimeLabels[selectedTimeIndex]);
			} else {
				notAllDayLayout.setVisibility(View.VISIBLE);
				allDayLayout.setVisibility(View.VISIBLE);
				hasSpareFields = false;
			}
			// For spare-field events only the day row stays enabled, and the slot label is
			// display-only.
			if (hasSpareFields) {
				eventTimeText.setVisibility(View.VISIBLE);
				dateAllDayLayout.setEnabled(true);
				eventTimeText.setEnabled(false);
			} else {
				eventTimeText.setVisibility(View.GONE);
				dateAllDayLayout.setEnabled(false);
			}
			whoMembers = eventDao.getWhoMembers();
			notifyMembers = eventDao.getNotifyMembers();
			// A trailing space is added to match the allUserIds form used in the equality checks
			// below.
			if (whoMembers == null) {
				whoMembers = "";
			} else {
				whoMembers = whoMembers + " ";
			}

			if (notifyMembers == null) {
				notifyMembers = "";
			} else {
				notifyMembers = notifyMembers + " ";
			}
			// All-day events are read in UTC, so the day fields match the stored midnight times.
			if (allDayFlag == 1) {
				startCal.setTimeZone(TimeZone.getTimeZone("UTC"));
				endCal.setTimeZone(TimeZone.getTimeZone("UTC"));
				originalStartCal.setTimeZone(TimeZone.getTimeZone("UTC"));
			}
			startCal.setTimeInMillis(eventDao.getRepeatStartTime());
			endCal.setTimeInMillis(eventDao.getRepeatEndTime());
			// Length taken before the end is cut to midnight below, e.g. 10:00 to 11:30 gives 90.
			durationMinutes = (endCal.getTimeInMillis() - startCal.getTimeInMillis()) / 1000 / 60;
			if (allDayFlag == 1) {
				endCal.set(Calendar.HOUR_OF_DAY, 0);
				endCal.set(Calendar.HOUR, 0);
				endCal.set(Calendar.MINUTE, 0);
				endCal.set(Calendar.SECOND, 0);
				endCal.set(Calendar.MILLISECOND, 0);
			}
			// originalStartCal must be a copy, since the pickers change startCal in place.
			originalStartCal = (GregorianCalendar) startCal.clone();
			titleEdit.setText(eventDao.getTitle());
			if (eventDao.getTitle() != null) {
				titleEdit.setSelection(eventDao.getTitle().length());
			}
			noteEdit.setText(eventDao.getContent());
			if (noteEdit.getText().toString() != null && !noteEdit.getText().toString().equals("")) {
				noteDeleteLayout.setVisibility(View.VISIBLE);
			} else {
				noteDeleteLayout.setVisibility(View.GONE);
			}
			locationView.setText(eventDao.getWhere());
			repeatRule = eventDao.getRepeat();
			// Splits the stored rule. WKST is removed, then an UNTIL part, or failing that a COUNT
			// part, moves into untilRule; the rest is repeatRulePlain. E.g. FREQ=DAILY;COUNT=5
			// gives repeatRulePlain "FREQ=DAILY;" and untilRule "COUNT=5".
			if (repeatRule != null) {
				if (repeatRule.equals("one time event")) {
					repeatText.setText("one time event");
					repeatEndView.setVisibility(View.GONE);
				} else {
					repeatRulePlain = repeatRule;
					if (repeatRulePlain.contains("WKST")) {
						int wkstartIndex = repeatRulePlain.indexOf("WKST=") + 5;
						String value = "";
						while (wkstartIndex < repeatRulePlain.length() && wkstartIndex < repeatRulePlain.length()
								&& (repeatRulePlain.charAt(wkstartIndex) != ';')) {
							value = value + repeatRulePlain.charAt(wkstartIndex);
							++wkstartIndex;
						}
						String targetStr = "WKST=" + value + ";";
						if (!repeatRulePlain.contains(targetStr)) {
							targetStr = "WKST=" + value;
						}
						repeatRulePlain = repeatRulePlain.replace(targetStr, "");
					}
					if (repeatRulePlain.contains("UNTIL")) {
						int untilIndex = repeatRulePlain.indexOf("UNTIL=") + 6;
						String value = "";
						while (untilIndex < repeatRulePlain.length() && untilIndex < repeatRulePlain.length()
								&& (repeatRulePlain.charAt(untilIndex) != ';')) {
							value = value + repeatRulePlain.charAt(untilIndex);
							++untilIndex;
						}
						untilRule = "UNTIL=" + value + ";";
						if (!repeatRulePlain.contains(untilRule)) {
							untilRule = "UNTIL=" + value;
						}
						repeatRulePlain = repeatRulePlain.replace(untilRule, "");
					} else if (repeatRulePlain.contains("COUNT")) {
						int countIndex = repeatRulePlain.indexOf("COUNT=") + 6;
						String value = "";
						while (countIndex < repeatRulePlain.length() && countIndex < repeatRulePlain.length()
								&& (repeatRulePlain.charAt(countIndex) != ';')) {
							value = value + repeatRulePlain.charAt(countIndex);
							++countIndex;
						}
						untilRule = "COUNT=" + value + ";";
						if (!repeatRulePlain.contains(untilRule)) {
							untilRule = "COUNT=" + value;
						}
						repeatRulePlain = repeatRulePlain.replace(untilRule, "");
					} else {
						untilRule = "";
					}
					String repeatText1 = RepeatUtil.getRepeatSummary(CircleEvent.this, repeatRulePlain, startCal, false);
					repeatText.setText(repeatText1);
					refreshRepeatEndText();
					repeatEndView.setVisibility(View.VISIBLE);
				}
			} else {
				repeatText.setText("one time event");
				repeatEndView.setVisibility(View.GONE);
			}

			// The privacy row shows only for the event's creator, when DataauserID equals the
			// current user's email.
			if (eventDao.getDataauserID() != null && currentUser.getUserEmail().equals(eventDao.getDataauserID())) {
				privacyLayout.setVisibility(View.VISIBLE);
			} else {
				privacyLayout.setVisibility(View.GONE);
			}
		} else {
			// New event: the start comes from the calendar extra, the end from defaultDuration,
			// and the event does not repeat.
			dateAllDayLayout.setEnabled(false);

			allDayFlag = getIntent().getIntExtra("allday", 0);
			startCal = (GregorianCalendar) getIntent().getSerializableExtra("calendar");

			endCal = (GregorianCalendar) startCal.clone();
			switch (defaultDuration) {
				case 1:
					endCal.add(Calendar.MINUTE, 5);
					break;
				case 2:
					endCal.add(Calendar.MINUTE, 15);
					break;
				case 3:
					endCal.add(Calendar.MINUTE, 30);
					break;
				case 4:
					endCal.add(Calendar.MINUTE, 45);
					break;
				case 5:
					endCal.add(Calendar.MINUTE, 60);
					break;
				case 6:
					endCal.add(Calendar.MINUTE, 90);
					break;
				case 7:
					endCal.add(Calendar.MINUTE, 120);
					break;
				case 8:
					endCal.add(Calendar.DAY_OF_YEAR, 1);
					break;
				default:
					break;
			}

			repeatText.setText("one time event");
			repeatEndView.setVisibility(View.GONE);
			// Default notify ids from preferences, keeping only ids of users in this circle.
			String defaultnotify = prefsHelper.prefs.getString("defaultnofify", "");
			if (!defaultnotify.equals("")) {
				String[] notifys = defaultnotify.split(" ");
				String tempMembers = "";
				for (int i = 0; i < notifys.length; i++) {
					boolean changed = true;
					for (int j = 0; j < circleUsers.size(); j++) {
						if (notifys[i].equals(circleUsers.get(j).getUserID())) {
							changed = false;
							break;
						}
					}

					if (!changed) {
						UserSettings userSettings = findUserById(notifys[i]);
						tempMembers = tempMembers + userSettings.getUserID() + " ";
					}
				}

				notifyMembers = tempMembers;
			}

			// whoMembers starts as every user; a default list other than "all" that holds at least
			// one circle user replaces it.
			String tempWho = prefsHelper.getDefaultMembers();
			for (UserSettings userSettings : circleUsers) {
				whoMembers = whoMembers + userSettings.getUserID() + " ";
			}
			if (!tempWho.equals("all")) {
				String[] defaultsharewhos = tempWho.split(" ");
				String n = "";
				for (int i = 0; i < defaultsharewhos.length; i++) {
					boolean changed = true;
					for (int j = 0; j < circleUsers.size(); j++) {
						if (defaultsharewhos[i].equals(circleUsers.get(j).getUserID())) {
							changed = false;
							break;
						}

					}
					if (!changed) {
						UserSettings settings = findUserById(defaultsharewhos[i]);
						n = n + settings.getUserID() + " ";
					}
				}
				if (!n.equals("")) {
					whoMembers = n;
				}
			}

			toolbar.setTitle(getResources().getString(R.string.addevent));

		}

		if (isCanceled) {
			return;
		}
		titleEdit.requestFocus();
		// The keyboard is requested 200 ms later from a Timer thread.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) titleEdit.getContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(titleEdit, 0);
			}
		}, 200);

		// setChecked fires onCheckedChanged when it changes the box, which moves startCal and
		// endCal into the matching zone and rebuilds the reminder options before the rest of this
		// method runs.
		if (allDayFlag == 1) {
			allDayBox.setChecked(true);
		} else {
			allDayBox.setChecked(false);
		}

		fromTimeView.setText(DateTimeUtils.formatTime(startCal.get(Calendar.HOUR_OF_DAY),
				startCal.get(Calendar.MINUTE)));
		toTimeView.setText(DateTimeUtils.formatTime(endCal.get(Calendar.HOUR_OF_DAY), endCal
				.get(Calendar.MINUTE)));
		fromDateView.setText(DateTimeUtils.formatDate(CircleEvent.this, startCal.get(Calendar.DAY_OF_WEEK),
				startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH),
				startCal.get(Calendar.DAY_OF_MONTH), timeFormat));
		toDateView.setText(DateTimeUtils.formatDate(CircleEvent.this, endCal.get(Calendar.DAY_OF_WEEK),
				endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH),
				endCal.get(Calendar.DAY_OF_MONTH), timeFormat));

		getResources().getStringArray(R.array.reminder_method_labels);
		// defaultReminders is filled with flag 1 and used for all-day events; allDayReminders is
		// filled with flag 0 and used for timed events.
		defaultReminders = reminderDao.defaultReminders(1, currentUser);
		allDayReminders = reminderDao.defaultReminders(0, currentUser);
		if (allDayFlag == 1) {
			if (defaultReminders != null && defaultReminders.size() > 0) {
				defaultReminders.get(0).syncState.intValue();
			}
		} else if (allDayReminders.size() > 0) {
			allDayReminders.get(0).syncState.intValue();
		}

		// Provider event: the invite field and calendar name replace the member, color, notify and
		// privacy rows, and reminders come from the provider.
		if (isLocal == 1) {
			colorLayout.setVisibility(View.GONE);
			recipientValidator = new RecipientAddressValidator();
			reminderList = reminderDao.queryReminders(eventDao.getLocal_id());
			// A copy made with changealert drops the source reminders and starts from the defaults
			// when alerts are on.
			if (saveWhich == 3 && changeAlert) {
				reminderList.clear();
				if (currentUser.getIsshowalert() == 1) {
					if (allDayFlag == 1) {
						reminderList = defaultReminders;
					} else {
						reminderList = allDayReminders;
					}
				}
			}

			attendeeList = attendeeDao.loadAttendees(eventDao.getLocal_id());

			getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
			// 0 is PackageManager.PERMISSION_GRANTED. Without the permission, the request is made
			// only once the invite field gains focus.
			if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0) {
				inviteEdit.setTokenizer(new Rfc822Tokenizer());
				setupRecipientView((RecipientEditTextView) inviteEdit);
			}

			if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != 0) {
				inviteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							ActivityCompat.requestPermissions(CircleEvent.this,
									new String[]{"android.permission.READ_CONTACTS"}, 2);
						}
					}
				});
			}
			// Existing attendees are listed by address, each followed by ", ".
			if (attendeeList != null && !attendeeList.isEmpty()) {
				ArrayList<EventRecord2> attendees = attendeeList;
				inviteEdit.setText(null);
				for (EventRecord2 enttry : attendees) {
					inviteEdit.append(enttry.title + ", ");
				}
			}
			inviteEdit.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			assignLayout.setVisibility(View.GONE);
			privacyLayout.setVisibility(View.GONE);
			calendarLayout.setVisibility(View.VISIBLE);
			calendarNameView.setText(eventDao.getCalendar_name());

		} else {
			// Circle event: member, notify, privacy and color rows.
			colorLayout.setVisibility(View.VISIBLE);
			assignLayout.setVisibility(View.VISIBLE);
			shareLayout.removeAllViews();
			inviteEdit.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			calendarLayout.setVisibility(View.GONE);

			// Applies the stored privacy. Private sets notifyMembers to null before the label is
			// built, which the null check below handles.
			onChoice(privacyType);
			String tempText = "";
			if (notifyMembers != null && !notifyMembers.equals("") && !notifyMembers.equals(" ")) {
				String[] notifyids = notifyMembers.split(" ");
				for (int i = 0; i < notifyids.length; i++) {
					UserSettings user = findUserById(notifyids[i]);
					if (user != null) {
						if (i != notifyids.length - 1) {
							tempText = tempText + (user.getUserName()) + ", ";
						} else {
							tempText = tempText + (user.getUserName());
						}
					}

				}
			}
			if (tempText.equals("")) {
				assignView.setText(R.string.notifywho);
				assignView.setTextColor(hintColor);
			} else {
				// Drops a trailing ", " that remains when the last id has no matching user.
				if (tempText.length() >= 2 && tempText.substring(tempText.length() - 2, tempText.length()).equals(", ")) {
					tempText = tempText.substring(0, tempText.length() - 2);
				}
				assignView.setText(tempText);
				assignView.setTextColor(textColor);
			}
			assignText = tempText;

			// Exact equality needs both strings in the same "id id " form.
			if (allUserIds.equals(whoMembers)) {
				MyUserIcon icon = new MyUserIcon(this);
				icon.bindUser(null, 5, true);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
				params.setMargins(0, 0, iconMargin, 0);
				icon.setLayoutParams(params);
				shareLayout.addView(icon);

				selectedUsers = (ArrayList<UserSettings>) circleUsers.clone();
			} else {
				selectedUsers.clear();
				if (!whoMembers.equals("")) {
					int deviceScreenHalf = (int) ((float) getWindowManager().getDefaultDisplay().getWidth() - dpToPx(this, 88.0f))
							/ dpToPx(this, 30.0f);

					// Ids not in this circle are dropped from whoMembers and selectedUsers.
					if (whoMembers != null && !whoMembers.equals("")) {
						String[] whoMemberIds = whoMembers.split(" ");
						String tempWho = "";
						for (int i = 0; i < whoMemberIds.length; i++) {
							boolean changed = true;
							for (int j = 0; j < circleUsers.size(); j++) {
								if (whoMemberIds[i].equals(circleUsers.get(j).getUserID())) {
									changed = false;
									break;
								}
							}
							if (!changed) {
								UserSettings user = findUserById(whoMemberIds[i]);
								selectedUsers.add(user);
								tempWho = tempWho + whoMemberIds[i] + " ";
							}
						}
						whoMembers = tempWho;
					}

					if (whoMembers != null && !whoMembers.equals("")) {
						String[] whoMemberIds = whoMembers.split(" ");
						if (whoMemberIds.length > deviceScreenHalf) {
							for (int i = 0; i < deviceScreenHalf; i++) {
								MyUserIcon icon = new MyUserIcon(this);
								UserSettings user = findUserById(whoMemberIds[i]);
								Bitmap decodedBitmap = ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), true);
								if (decodedBitmap != null) {
									icon.setImageBitmap(decodedBitmap);
								} else {
									icon.bindUser(user, 5, false);
								}

								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
								params.setMargins(0, 0, iconMargin, 0);
								icon.setLayoutParams(params);
								shareLayout.addView(icon);
							}
							TextView moreParticipants = new TextView(this);
							moreParticipants.setPadding(0, 0, 0, iconMargin);
							StringBuilder remainderLabelBuilder = new StringBuilder();
							remainderLabelBuilder.append(" ").append("+");
							int additionalMembers = whoMemberIds.length - deviceScreenHalf;
							remainderLabelBuilder.append(additionalMembers);
							moreParticipants.setText(remainderLabelBuilder.toString());
							shareLayout.addView(moreParticipants);

						} else {
							for (int i = 0; i < whoMemberIds.length; i++) {
								MyUserIcon icon = new MyUserIcon(this);
								UserSettings user = findUserById(whoMemberIds[i]);
								Bitmap decodedBitmap = ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), true);
								if (decodedBitmap != null) {
									icon.setImageBitmap(decodedBitmap);
								} else {
									icon.bindUser(user, 5, false);
								}
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
								params.setMargins(0, 0, iconMargin, 0);
								icon.setLayoutParams(params);
								shareLayout.addView(icon);
							}
						}

					}
				}
				// If the filtered list now equals every user, the single "all" icon replaces the
				// individual ones.
				if (whoMembers.equals(allUserIds)) {
					shareLayout.removeAllViews();
					MyUserIcon icon = new MyUserIcon(this);
					icon.bindUser(null, 5, true);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
					params.setMargins(0, 0, iconMargin, 0);
					icon.setLayoutParams(params);
					shareLayout.addView(icon);
				}
			}
			// Edit mode keeps the stored color key if it is a circle user id or
			// ColorForJointEvents. It then takes that member's color; otherwise the current user's
			// own color when they are a member, else the first selected user's. New events use the
			// joint color for several users and the single user's color otherwise.
			if (selectedUsers != null && selectedUsers.size() > 0) {
				if (editMode == 1) {
					showColorKey = eventDao.getShowcolor();
					if (showColorKey == null) {
						showColorKey = "";
					}
					// contains is a substring test on the space-separated id list.
					if (allUserIds != null && !allUserIds.contains(showColorKey) && !showColorKey.equals("ColorForJointEvents")) {
						showColorKey = "";
					}

					if (showColorKey != null && !showColorKey.equals("")) {
						if (showColorKey.equals("ColorForJointEvents")) {
							showColor = jointColor;
						} else if (whoMembers.contains(showColorKey)) {
							for (int i = 0; i < selectedUsers.size(); i++) {
								if (showColorKey.equals(selectedUsers.get(i).getUserID())) {
									showColor = selectedUsers.get(i).getSetedshowcolor();
									break;
								}
							}
						} else if (whoMembers.contains(currentUser.getUserID())) {
							showColorKey = currentUser.getUserID();
							showColor = currentUser.getUserownercolor();
						} else {
							showColorKey = selectedUsers.get(0).getUserID();
							showColor = selectedUsers.get(0).getSetedshowcolor();
						}
					} else if (whoMembers.contains(currentUser.getUserID())) {
						showColorKey = currentUser.getUserID();
						showColor = currentUser.getUserownercolor();

					} else {
						showColorKey = selectedUsers.get(0).getUserID();
						showColor = selectedUsers.get(0).getSetedshowcolor();
					}
				} else {
					if (selectedUsers.size() > 1) {
						showColorKey = "ColorForJointEvents";
						showColor = jointColor;
					} else {
						showColorKey = selectedUsers.get(0).getUserID();
						showColor = selectedUsers.get(0).getSetedshowcolor();
					}
				}
			} else {
				// With no selected users, only edit mode sets a color: the joint one, or the
				// current user's own.
				if (editMode == 1) {
					showColorKey = eventDao.getShowcolor();
					if (showColorKey == null) {
						showColorKey = "";
					}
					if (showColorKey.equals("ColorForJointEvents")) {
						showColor = jointColor;
					} else {
						showColorKey = eventDao.getShowcolor();
						showColor = currentUser.getUserownercolor();
					}
					if (showColorKey == null) {
						showColorKey = "";
					}
					if (allUserIds != null && !allUserIds.contains(showColorKey)) {
						showColorKey = "";
					}

				}

			}
			colorIcon.setColorFilter(MyApplication.COLOR_RGB_CALEN[showColor]);
			// Edit: reminders parsed from the event's alarm string. New: the defaults when alerts
			// are on, else none.
			if (editMode == 1) {
				reminderList = reminderDao.parseAlarmString(eventDao);
			} else {
				if (showAlertFlag == 1) {
					if (allDayFlag == 1) {
						reminderList = defaultReminders;
					} else {
						reminderList = allDayReminders;
					}
				} else {
					reminderList = new ArrayList<EventExtras>();
				}
			}

		}

		populateReminders(reminderList);
	}

	/**
	 * Rebuilds remindersTemp, the option list given to ReminderDialogFragment, for the current
	 * all-day state, then adds rows for the first five entries of reminderList. The argument only
	 * sets how many rows are added; null adds none, which onCheckedChanged uses to refresh the
	 * options alone.
	 */
	public final void populateReminders(ArrayList<EventExtras> reminders) {
		remindersTemp.clear();
		// The at-time resource contains "09:00"; it is replaced with 9:00 formatted for the user's
		// clock.
		String timestring = getResources().getString(R.string.attime);
		String hourminute = DateTimeUtils.formatHourMinute(9, 0);
		timestring = timestring.replace("09:00", hourminute);
		AlertItem item;

		if (allDayFlag == 1) {
			item = new AlertItem();
			item.setMinute(-1);
			item.setName(getString(R.string.deletenotification));
			item.setType(0);
			AlertItem atOne = ActivityUtils.addAndCreateEntry(remindersTemp, item, 0);
			// Circle all-day options carry a 09:00 reminder time; provider options do not.
			if (isLocal != 1) {
				atOne.setAttime("0900");
				atOne.setName(getString(R.string.ondayofevent) + " " + timestring);
			} else {
				atOne.setName(getString(R.string.ondayofevent));
			}

			item.setType(0);
			remindersTemp.add(atOne);

			AlertItem dayminusone = new AlertItem();
			dayminusone.setMinute(24 * 60);
			if (isLocal != 1) {
				dayminusone.setAttime("0900");
				dayminusone.setName(
						"1 " + getString(R.string.beforebyday)
								+ " " + timestring);
			} else {
				dayminusone.setName("1 " + getString(R.string.beforebyday));
			}
			item.setType(0);
			remindersTemp.add(dayminusone);

			dayminusone = new AlertItem();
			dayminusone.setMinute(2 * 24 * 60);
			if (isLocal != 1) {
				dayminusone.setAttime("0900");
				dayminusone.setName(
						"2 " + getString(R.string.beforebydays)
								+ " " + timestring);
			} else {
				dayminusone.setName("2 " + getString(R.string.beforebydays));
			}
			dayminusone.setType(0);
			remindersTemp.add(dayminusone);

			dayminusone = new AlertItem();
			dayminusone.setMinute(7 * 24 * 60);
			if (isLocal != 1) {
				dayminusone.setAttime("0900");
				dayminusone.setName(
						"1 " + getString(R.string.beforebyweek)
								+ " " + timestring);
			} else {
				dayminusone.setName("1 " + getString(R.string.beforebyweek));
			}
			dayminusone.setType(0);
			remindersTemp.add(dayminusone);

		} else {
			item = new AlertItem();
			item.setMinute(-1);
			item.setName(getString(R.string.deletenotification));
			item.setType(0);
			AlertItem atTime = ActivityUtils.addAndCreateEntry(remindersTemp, item, 0);
			atTime.setName(getString(R.string.attimeofevent));
			atTime.setType(0);
			AlertItem atone = ActivityUtils.addAndCreateEntry(remindersTemp, atTime, 5);
			atone.setName("5 " + getString(R.string.beforebyminutes));
			atone.setType(0);
			remindersTemp.add(atone);

			atone = new AlertItem();
			atone.setMinute(15);
			atone.setName("15 " + getString(R.string.beforebyminutes));
			atone.setType(0);
			remindersTemp.add(atone);

			atone = new AlertItem();
			atone.setMinute(30);
			atone.setName("30 " + getString(R.string.beforebyminutes));
			atone.setType(0);
			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 60);
			atone.setName("1 " + getString(R.string.beforebyhour));
			atone.setType(0);
			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 120);
			atone.setName("2 " + getString(R.string.beforebyhours));
			atone.setType(0);
			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 180);
			atone.setName("3 " + getString(R.string.beforebyhours));
			atone.setType(0);
			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 240);
			atone.setName("4 " + getString(R.string.beforebyhours));
			atone.setType(0);

			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 720);
			atone.setName("12 " + getString(R.string.beforebyhours));
			atone.setType(0);
			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 1440);
			atone.setName("1 " + getString(R.string.beforebyday));
			atone.setType(0);
			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 2880);
			atone.setName("2 " + getString(R.string.beforebydays));
			atone.setType(0);
			atone = ActivityUtils.addAndCreateEntry(remindersTemp, atone, 10080);
			atone.setName("1 " + getString(R.string.beforebyweek));
			atone.setType(0);
			remindersTemp.add(atone);

		}

		// at most five reminders are shown
		int reminderItems = reminders != null ? (reminders.size() > 5 ? 5 : reminders.size()) : 0;
		// Each EventExtras maps onto an AlertItem: note becomes attime, flags the type, and
		// syncState the minutes.
		for (int i = 0; i < reminderItems; i++) {
			AlertItem curr = new AlertItem();
			curr.setAttime(reminderList.get(i).note);
			curr.setType(reminderList.get(i).flags);
			curr.setMinute(reminderList.get(i).syncState);
			addAlertRow(curr, true);
		}

		// The label is discarded. The call adds the default reminder to remindersTemp when no
		// equal option exists, so the dialog can offer it.
		if (allDayFlag == 1) {
			if (defaultReminders != null && defaultReminders.size() > 0) {
				EventExtras defaultReminder = defaultReminders.get(0);
				AlertItem temp = new AlertItem();
				temp.setAttime(defaultReminder.note);
				if (isLocal == 1) {
					temp.setAttime("");
				}
				temp.setType(defaultReminder.flags);
				temp.setMinute(defaultReminder.syncState);
				formatReminderLabel(temp);
			}
		}

		if (allDayFlag == 0) {
			if (allDayReminders != null && allDayReminders.size() > 0) {
				EventExtras defaultReminder = allDayReminders.get(0);
				AlertItem temp = new AlertItem();
				temp.setAttime(defaultReminder.note);
				temp.setType(defaultReminder.flags);
				temp.setMinute(defaultReminder.syncState);
				formatReminderLabel(temp);
			}
		}
	}

	/**
	 * Saves the form as a new circle event through eventManager, sets the result with the start
	 * day, and finishes.
	 */
	public final void saveNewEvent() {
		CalendarItem eventDao1 = new CalendarItem();
		eventDao1.setContent(noteEdit.getText().toString());

		eventDao1.seteCircleID(currentUser.getCircleID());
		// shareByLocal keeps the loaded provider event's ids; otherwise a random UUID becomes the
		// event id.
		if (shareByLocal) {
			eventDao1.setEventID(eventDao.getEventID());
			eventDao1.setLocal_id(eventDao.getLocal_id());
			eventDao1.setSharebylocal(1);
		} else {
			eventDao1.setEventID(UUID.randomUUID().toString());
			eventDao1.setSharebylocal(0);
		}

		eventDao1.setHasDeleted(0);
		eventDao1.setLastUpdatateTime(System.currentTimeMillis());

		Log.e("Tag", "aaaaa::::::" + repeatChanged + " " + repeatEndChanged + " " + repeatRule);

		// Without dialog changes, the repeat is copied only when sharing a provider event; any
		// other new event is one-time.
		if (!repeatChanged && !repeatEndChanged) {
			if (shareByLocal) {
				if (eventDao != null) {
					eventDao1.setRepeat(eventDao.getRepeat());
				} else {
					eventDao1.setRepeat("one time event");
				}
			} else {
				eventDao1.setRepeat("one time event");
			}
		} else {
			if (repeatRulePlain != null && !repeatRulePlain.equals("")) {
				eventDao1.setRepeat(repeatRule);
			} else {
				eventDao1.setRepeat("one time event");
			}
		}
		// trimMembers runs before storing. The fields keep the trimmed form, and
		// notifyMembersAsync later reads notifyMembers.
		if (whoMembers != null && !whoMembers.equals("")) {
			whoMembers = DateTimeUtils.trimMembers(whoMembers);
		}

		if (notifyMembers != null && !notifyMembers.equals("")) {
			notifyMembers = DateTimeUtils.trimMembers(notifyMembers);
		}
		eventDao1.setNotifyMembers(notifyMembers);
		eventDao1.setWhoMembers(whoMembers);

		eventDao1.setRepeatIsAllDay(allDayFlag);
		// All-day spans 00:00:00 to 23:59:59 of the chosen days; timed events drop seconds and
		// milliseconds.
		if (allDayFlag == 1) {
			startCal.set(Calendar.HOUR_OF_DAY, 0);
			startCal.set(Calendar.MINUTE, 0);
			startCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			endCal.set(Calendar.HOUR_OF_DAY, 23);
			endCal.set(Calendar.MINUTE, 59);
			endCal.set(Calendar.SECOND, 59);
			endCal.set(Calendar.MILLISECOND, 0);
		} else {
			startCal.set(Calendar.SECOND, 0);
			endCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			endCal.set(Calendar.MILLISECOND, 0);
		}
		eventDao1.setRepeatStartTime(startCal.getTimeInMillis());
		eventDao1.setRepeatEndTime(endCal.getTimeInMillis());
		eventDao1.setTitle(titleEdit.getText().toString());
		eventDao1.setWhere(locationView.getText().toString());
		eventDao1.setWhoEdit("Android");
		eventDao1.setAlarmsString(buildAlarmsString(allDayFlag));
		Log.v("mtest", "sssaev" + buildAlarmsString(allDayFlag));
		eventDao1.setSyncstatus(1);
		eventDao1.setShowcolor(showColorKey);

		if (latitude != null && !latitude.equals("")) {
			eventDao1.setEventCoordinate(latitude + "," + longitude);
		}
		eventDao1.setDataSpareField2("" + privacyType);
		// A copy keeps the spare fields, taking the time slot from the form when it is shown.
		if (saveWhich == 3) {
			eventDao1.setDataSpareField1(eventDao.getDataSpareField1());
			if (hasSpareFields) {
				eventDao1.setDataSpareField3("" + selectedTimeIndex);
			} else {
				eventDao1.setDataSpareField3(eventDao.getDataSpareField3());
			}
			eventDao1.setDataSpareField4(eventDao.getDataSpareField4());
			eventDao1.setDataSpareField5(eventDao.getDataSpareField5());

		}
		eventDao1.setIsaddorType(getResources().getString(R.string.event));
		eventManager.insertEvent(eventDao1, currentUser.getUserID(), currentUser.getUserName(), true);
		// Only editMode 0 schedules the DelayedTask, given the event's type label.
		if (editMode == 0) {
			new DelayedTask(CircleEvent.this, eventDao1.getIsaddorType()).scheduleDelayedTask();
		}
		Intent data = new Intent();
		// The caller gets the start of the event's day in timeZone under "time".
		data.putExtra("time", DateTimeUtils.toDayStart(eventDao1.getRepeatStartTime(), timeZone));
		setResult(1, data);
		// createeventtimes is read before the increment, so showtodayad is set to 1 on the tenth
		// creation unless it already has a value.
		if (!MyApplication.isIAB) {
			int createeventtimes = prefsHelper.prefs.getInt("createeventtimes", 0);
			prefsHelper.prefs.edit().putInt("createeventtimes", createeventtimes + 1).commit();
			if (createeventtimes != 0) {
				if (createeventtimes == 9) {
					int a = prefsHelper.prefs.getInt("showtodayad", -1);
					if (a == -1) {
						prefsHelper.prefs.edit().putInt("showtodayad", 1).commit();
					}
				}
			}
		}
		MyApplication.needupdate = true;
		notifyMembersAsync(eventDao1, "Event added");

		finish();
	}

	/**
	 * Sends notifications on a new thread, only when a notify label exists and the event is
	 * public. It sends the push first, then an email to each notify member who has email
	 * notification on, skipping the current user. The first line of the built message is the
	 * subject and the rest the body.
	 */
	public final void notifyMembersAsync(final CalendarItem eventDao2, final String action) {
		if (assignText != null && !assignText.equals("") && privacyType == 0) {
			notifyMembers = notifyMembers + " ";
			new Thread(new Runnable() {
				@Override
				public void run() {
					PushSender notifySender = new PushSender(CircleEvent.this, currentUser.getCircleID(), eventManager);
					boolean isAdd = action.contains("added");
					String display = notifySender.buildPushMessage(CircleEvent.this, eventDao2, null, null, null, null, null, currentUser.getUserName(), isAdd, currentUser.getUserID());
					try {
						notifySender.notifyTaskAssignees();

					} catch (IOException e) {
						e.printStackTrace();
					}

					int positionOfDelimiter = display.indexOf("\n");
					int messageLength = display.length();
					String subject = display.substring(0, positionOfDelimiter);
					String toDisplay = display.substring(positionOfDelimiter + 1, messageLength);
					String[] whoIds = notifyMembers.split(" ");

					for (int i = 0; i < whoIds.length; i++) {
						UserSettings targetUser = findUserById(whoIds[i]);

						if (targetUser != null && targetUser.getEmailnotification() == 1
								&& !targetUser.getUserEmail().equals(currentUser.getUserEmail())) {

							GregorianCalendar tempCall = new GregorianCalendar(timeZone);
							tempCall.setTimeInMillis(eventDao2.getRepeatStartTime());
							DateTimeUtils.sendNotifyEmail(CircleEvent.this,
									targetUser.getUserEmail(), subject, toDisplay, currentUser.getUserName(), targetUser.getUserName());
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Replaces the provider attendees with the addresses in the invite field. In edit mode the
	 * loaded event's attendee rows are deleted first, each by the id that AttendeeStore keeps in
	 * startTime; delete failures are ignored.
	 */
	public final void saveAttendees(long targetEventId) {
		if (editMode == 1) {
			ArrayList<EventRecord2> attendees = attendeeDao.loadAttendees(eventDao.getLocal_id());
			if (attendees != null && !attendees.isEmpty()) {
				for (EventRecord2 attendeeItem : attendees) {
					Long attendeeId = attendeeItem.startTime;
					try {
						attendeeDao.resolver.delete(CalendarContract.Attendees.CONTENT_URI, "Attendees._id = ?",
								new String[]{"" + attendeeId});
					} catch (Exception e) {
					}
				}
			}
		}
		if (inviteEdit != null) {

			// requireValid is on only while validating and tokenizing here, and is turned off
			// again at the end.
			recipientValidator.requireValid = true;
			inviteEdit.performValidation();
			String source = inviteEdit.getText().toString();
			RecipientAddressValidator addressValidator = recipientValidator;
			// LinkedHashSet keeps the order typed; tokens with invalid addresses are removed
			// before saving.
			LinkedHashSet<Rfc822Token> dedupedTokens = new LinkedHashSet<Rfc822Token>();
			Rfc822Tokenizer.tokenize(source, dedupedTokens);
			if (addressValidator != null) {
				Iterator<Rfc822Token> iterator = dedupedTokens.iterator();
				while (iterator.hasNext()) {
					if (!addressValidator.isValid((iterator.next()).getAddress())) {
						iterator.remove();
					}
				}
			}
			synchronized (CircleEvent.this) {
				for (Rfc822Token token : dedupedTokens) {
					// The name falls back to the address when empty.
					RecipientEntry recipientEntry = new RecipientEntry(token.getName(), token.getAddress());
					if (TextUtils.isEmpty(recipientEntry.mName)) {
						recipientEntry.mName = recipientEntry.mEmail;
					}
					// EventRecord2 fields are reused: endTime holds the event id, title the
					// address, description the name.
					EventRecord2 attendeeItem = new EventRecord2();
					attendeeItem.endTime = targetEventId;
					attendeeItem.description = token.getName();
					attendeeItem.title = recipientEntry.mEmail;
					attendeeItem.allDay = 1;
					attendeeItem.repeatType = 3;
					attendeeItem.reminderMinutes = 2;

					attendeeDao.saveAttendee(attendeeItem);
				}
			}
			recipientValidator.requireValid = false;
		}
	}

	/**
	 * Writes reminder rows to the provider. New events, copies (saveWhich 3) and recreated rows
	 * (willRecreate) get every on-screen row inserted under targetEventId. An in-place edit pairs
	 * rows with reminderList by position: update the overlap, insert extra rows, delete leftovers.
	 * E.g. 3 rows over 5 stored reminders updates 3 and deletes 2.
	 */
	public final void saveReminders(long targetEventId, boolean willRecreate) {
		int alertCount = alertLayout.getChildCount();

		boolean freshEntry = (editMode != 1) ? true : willRecreate;
		if (saveWhich != 3 && !freshEntry) {
			if (alertCount > 0) {
				for (int i = 0; i < alertCount; i++) {
					View view = alertLayout.getChildAt(i);
					TextView text = (TextView) view.findViewById(R.id.remind_tv);
					AlertItem item = (AlertItem) text.getTag();
					if (reminderList.size() > i) {
						currentReminder = reminderList.get(i);
						currentReminder.syncState = item.getMinute();
						// Type 1 is stored as flags 2, and any other type as 0.
						currentReminder.flags = (item.getType() == 0
								? 0 : (item.getType() == 1 ? 2 : 0));

						reminderDao.updateReminder(currentReminder);
					} else {
						currentReminder = new EventExtras();
						currentReminder.updatedTime = targetEventId;

						currentReminder.syncState = item.getMinute();
						currentReminder.flags = (item.getType() == 0 ? 0 : (item.getType() == 1 ? 2 : 0));
						reminderDao.insertReminder(currentReminder);
					}
				}
			}
			if (alertCount < reminderList.size()) {
				for (int i = alertCount; i < reminderList.size(); i++) {
					currentReminder = reminderList.get(i);
					// createdTime holds the reminder's id here.
					reminderDao.deleteReminder(currentReminder.createdTime);
				}
			}
		} else if (alertCount > 0) {
			for (int i = 0; i < alertCount; i++) {
				View view = alertLayout.getChildAt(i);
				TextView text = (TextView) view.findViewById(R.id.remind_tv);
				AlertItem item = (AlertItem) text.getTag();

				currentReminder = new EventExtras();
				currentReminder.updatedTime = targetEventId;

				currentReminder.syncState = item.getMinute();
				currentReminder.flags = (item.getType() == 0 ? 0 : (item.getType() == 1 ? 2 : 0));
				reminderDao.insertReminder(currentReminder);
			}
		}
	}

	/**
	 * Saves the form over an existing circle event with eventManager. invited is true for a
	 * repeating series, and removeLimitClause when its start date moved; together they shift
	 * startCal and endCal as the provider path does. The result intent then carries the occurrence
	 * times for the caller, but the caller finishes the activity.
	 */
	public final void updateEvent(boolean invited, boolean removeLimitClause) {
		CalendarItem eventDao1 = new CalendarItem();
		eventDao1.setDataSpareField1(eventDao.getDataSpareField1());

		eventDao1.setDataSpareField2("" + privacyType);
		if (hasSpareFields) {
			eventDao1.setDataSpareField3("" + selectedTimeIndex);
		} else {
			eventDao1.setDataSpareField3(eventDao.getDataSpareField3());
		}
		eventDao1.setDataSpareField4(eventDao.getDataSpareField4());
		eventDao1.setDataSpareField5(eventDao.getDataSpareField5());

		eventDao1.setContent(noteEdit.getText().toString());

		eventDao1.seteCircleID(currentUser.getCircleID());
		eventDao1.setEventID(eventDao.getEventID());

		eventDao1.setHasDeleted(eventDao.getHasDeleted());
		eventDao1.setLastUpdatateTime(System.currentTimeMillis());

		eventDao1.setOriginalEndTime(eventDao.getOriginalEndTime());
		eventDao1.setOriginalStartTime(eventDao.getOriginalStartTime());
		eventDao1.setOriginalEventID(eventDao.getOriginalEventID());
		eventDao1.setLocal_id(eventDao.getLocal_id());

		if (!repeatChanged && !repeatEndChanged) {
			if (eventDao != null) {
				eventDao1.setRepeat(eventDao.getRepeat());
			} else {
				eventDao1.setRepeat("one time event");
			}
		} else {
			if (repeatRulePlain != null && !repeatRulePlain.equals("")) {
				eventDao1.setRepeat(repeatRule);
			} else {
				eventDao1.setRepeat("one time event");
			}
		}

		if (whoMembers != null && !whoMembers.equals("")) {
			whoMembers = DateTimeUtils.trimMembers(whoMembers);
		}

		if (notifyMembers != null && !notifyMembers.equals("")) {
			notifyMembers = DateTimeUtils.trimMembers(notifyMembers);
		}
		eventDao1.setNotifyMembers(notifyMembers);
		eventDao1.setWhoMembers(whoMembers);

		eventDao1.setRepeatIsAllDay(allDayFlag);
		Log.v("mtest", "aaaaaa" + invited + "  " + removeLimitClause);
		if (invited) {
			// Date moved: the offset between the opened occurrence and eventstarttime is taken off
			// the new start, so eventstarttime moves by the same number of days.
			if (removeLimitClause) {
				Calendar temp;
				if (allDayFlag == 1) {
					temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
					startCal.set(Calendar.HOUR_OF_DAY, 0);
					startCal.set(Calendar.MINUTE, 0);
					startCal.set(Calendar.SECOND, 0);
					startCal.set(Calendar.MILLISECOND, 0);
					endCal.set(Calendar.HOUR_OF_DAY, 23);
					endCal.set(Calendar.MINUTE, 59);
					endCal.set(Calendar.SECOND, 59);
					endCal.set(Calendar.MILLISECOND, 0);
				} else {
					temp = new GregorianCalendar(timeZone);
					startCal.set(Calendar.SECOND, 0);
					endCal.set(Calendar.SECOND, 0);
					startCal.set(Calendar.MILLISECOND, 0);
					endCal.set(Calendar.MILLISECOND, 0);
				}
				temp.setTimeInMillis(startCal.getTimeInMillis() - (originalStartCal.getTimeInMillis() - eventDao.getEventstarttime()));
				long durationResult = endCal.getTimeInMillis() - startCal.getTimeInMillis();

				startCal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
				startCal.set(Calendar.MONTH, temp.get(Calendar.MONTH));
				startCal.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH));
				temp.setTimeInMillis(temp.getTimeInMillis() + durationResult);
				endCal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
				endCal.set(Calendar.MONTH, temp.get(Calendar.MONTH));
				endCal.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH));
			} else {
				Calendar temp = new GregorianCalendar(timeZone);
				if (eventDao.getRepeatIsAllDay() == 1) {
					temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				}
				temp.setTimeInMillis(eventDao.getEventstarttime());
				long durationResult = endCal.getTimeInMillis() - startCal.getTimeInMillis();

				startCal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
				startCal.set(Calendar.MONTH, temp.get(Calendar.MONTH));
				startCal.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH));
				temp.setTimeInMillis(eventDao.getEventstarttime() + durationResult);
				endCal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
				endCal.set(Calendar.MONTH, temp.get(Calendar.MONTH));
				endCal.set(Calendar.DAY_OF_MONTH, temp.get(Calendar.DAY_OF_MONTH));
			}
		}
		// All-day spans 00:00:00 to 23:59:59; timed events drop seconds and milliseconds.
		if (allDayFlag == 1) {
			startCal.set(Calendar.HOUR_OF_DAY, 0);
			startCal.set(Calendar.MINUTE, 0);
			startCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			endCal.set(Calendar.HOUR_OF_DAY, 23);
			endCal.set(Calendar.MINUTE, 59);
			endCal.set(Calendar.SECOND, 59);
			endCal.set(Calendar.MILLISECOND, 0);
		} else {
			startCal.set(Calendar.SECOND, 0);
			endCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			endCal.set(Calendar.MILLISECOND, 0);
		}
		eventDao1.setRepeatStartTime(startCal.getTimeInMillis());
		eventDao1.setRepeatEndTime(endCal.getTimeInMillis());
		eventDao1.setTitle(titleEdit.getText().toString());
		eventDao1.setWhere(locationView.getText().toString());
		eventDao1.setWhoEdit("Android");
		eventDao1.setSharebylocal(eventDao.getSharebylocal());
		eventDao1.setAlarmsString(buildAlarmsString(allDayFlag));
		Log.v("mtest", "sssaev" + buildAlarmsString(allDayFlag));
		eventDao1.setSyncstatus(1);
		eventDao1.setEventstarttime(eventDao.getEventstarttime());
		eventDao1.setDataauserID(eventDao.getDataauserID());
		eventDao1.setShowcolor(showColorKey);

		// An empty coordinate string is written when no location was picked in this session.
		if (latitude != null && !latitude.equals("")) {
			eventDao1.setEventCoordinate(latitude + "," + longitude);
		} else {
			eventDao1.setEventCoordinate("");
		}

		eventManager.updateEvent(eventDao1, currentUser.getUserID(), currentUser.getUserName(), eventDao.getTitle(), true);

		notifyMembersAsync(eventDao1, "Event updated");

		Intent data = new Intent();
		// Maps the saved series times back to the opened occurrence for the caller, as in the
		// provider path.
		if (invited) {
			if (removeLimitClause) {
				Calendar temp;
				if (allDayFlag == 1) {
					temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				} else {
					temp = new GregorianCalendar(timeZone);
				}
				long durationResult = startCal.getTimeInMillis();
				temp.setTimeInMillis(originalStartCal.getTimeInMillis() - eventDao.getEventstarttime() + durationResult);
				durationResult = endCal.getTimeInMillis() - startCal.getTimeInMillis();

				eventDao1.setRepeatStartTime(temp.getTimeInMillis());
				eventDao1.setRepeatEndTime(temp.getTimeInMillis() + durationResult);
			} else {
				GregorianCalendar temp = (GregorianCalendar) startCal.clone();
				GregorianCalendar temp1 = (GregorianCalendar) endCal.clone();
				temp.set(Calendar.YEAR, originalStartCal.get(Calendar.YEAR));
				temp.set(Calendar.MONTH, originalStartCal.get(Calendar.MONTH));
				temp.set(Calendar.DAY_OF_MONTH, originalStartCal.get(Calendar.DAY_OF_MONTH));

				eventDao1.setRepeatStartTime(temp.getTimeInMillis());
				long durationResult = endCal.getTimeInMillis() + temp.getTimeInMillis() - startCal.getTimeInMillis();
				eventDao1.setRepeatEndTime(durationResult);
			}

		}
		data.putExtra("eventdao", eventDao1);
		setResult(1, data);
		MyApplication.needupdate = true;
	}

	/**
	 * Opens the start date picker (1) or the end date picker (any other value) on the current
	 * date. The tag "1" or "2" tells onDateSet which side changed.
	 */
	public final void showDatePicker(int dateflag) {
		Calendar earliest = Calendar.getInstance();
		earliest.setTimeZone(timeZone);
		// Allowed range from 1902-01-01 to 2036-12-31 in timeZone.
		earliest.set(1902, 0, 1, 0, 0, 0);
		Calendar latest = (Calendar) earliest.clone();
		latest.set(2036, 11, 31, 23, 59, 59);
		if (dateflag == 1) {
			fromDateDialog = new DatePickerDialog(this, this, startCal.get(Calendar.YEAR), startCal
					.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH));
			// The stored first day is offset by one for setFirstDayOfWeek, which takes Calendar
			// day constants where SUNDAY is 1.
			fromDateDialog.getDatePicker().setFirstDayOfWeek(firstDayOfWeek + 1);
			fromDateDialog.getDatePicker().setMinDate(earliest.getTimeInMillis());
			fromDateDialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
			fromDateDialog.getDatePicker().setTag("1");

			fromDateDialog.show();
		} else {
			toDateDialog = new DatePickerDialog(this, this, endCal.get(Calendar.YEAR), endCal
					.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH));
			toDateDialog.getDatePicker().setFirstDayOfWeek(firstDayOfWeek + 1);
			toDateDialog.getDatePicker().setMinDate(earliest.getTimeInMillis());
			toDateDialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
			toDateDialog.getDatePicker().setTag("2");
			toDateDialog.show();
		}
	}

	/**
	 * Opens the start time picker (1) or the end time picker; MyApplication.syshour chooses the
	 * 24-hour layout.
	 */
	public final void showTimePicker(int timeflag) {
		if (timeflag == 1) {
			fromTimeDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker timePicker, int hour,
											  int minute) {
							// A new start time resets the end: the event's length in edit mode,
							// the default length for new events.
							startCal.set(Calendar.HOUR_OF_DAY, hour);
							startCal.set(Calendar.MINUTE, minute);

							endCal = (GregorianCalendar) startCal.clone();
							if (editMode == 1) {
								endCal.add(Calendar.MINUTE, (int) (durationMinutes));
							} else {
								switch (defaultDuration) {
									case 1:
										endCal.add(Calendar.MINUTE, 5);
										break;
									case 2:
										endCal.add(Calendar.MINUTE, 15);
										break;
									case 3:
										endCal.add(Calendar.MINUTE, 30);
										break;
									case 4:
										endCal.add(Calendar.MINUTE, 45);
										break;
									case 5:
										endCal.add(Calendar.MINUTE, 60);
										break;
									case 6:
										endCal.add(Calendar.MINUTE, 90);
										break;
									case 7:
										endCal.add(Calendar.MINUTE, 120);
										break;
									case 8:
										endCal.add(Calendar.DAY_OF_YEAR, 1);
										break;
									default:
										break;
								}
							}

							toDateView.setText(DateTimeUtils.formatDate(
									CircleEvent.this,
									endCal.get(Calendar.DAY_OF_WEEK),
									endCal.get(Calendar.YEAR),
									endCal.get(Calendar.MONTH),
									endCal.get(Calendar.DAY_OF_MONTH), timeFormat));

							fromDateView.setText(DateTimeUtils.formatDate(
									CircleEvent.this,
									startCal.get(Calendar.DAY_OF_WEEK),
									startCal.get(Calendar.YEAR),
									startCal.get(Calendar.MONTH),
									startCal.get(Calendar.DAY_OF_MONTH), timeFormat));
							toTimeView
									.setText(DateTimeUtils.formatTime(
											endCal.get(Calendar.HOUR_OF_DAY),
											endCal.get(Calendar.MINUTE)));
							fromTimeView.setText(DateTimeUtils.formatTime(hour, minute));
						}
					}, startCal.get(Calendar.HOUR_OF_DAY), startCal
					.get(Calendar.MINUTE), MyApplication.syshour);
			fromTimeDialog.show();
		} else {
			toTimeDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker timePicker, int hour,
											  int minute) {
							// A new end earlier than the start pulls the start to the same moment.
							endCal.set(Calendar.HOUR_OF_DAY, hour);
							endCal.set(Calendar.MINUTE, minute);
							if (endCal.before(startCal)) {
								startCal = (GregorianCalendar) endCal.clone();
							}
							fromDateView.setText(DateTimeUtils.formatDate(
									CircleEvent.this,
									startCal.get(Calendar.DAY_OF_WEEK),
									startCal.get(Calendar.YEAR),
									startCal.get(Calendar.MONTH),
									startCal.get(Calendar.DAY_OF_MONTH), timeFormat));
							fromTimeView
									.setText(DateTimeUtils.formatTime(
											startCal.get(Calendar.HOUR_OF_DAY),
											startCal.get(Calendar.MINUTE)));
							toTimeView.setText(DateTimeUtils.formatTime(hour, minute));

						}
					}, endCal.get(Calendar.HOUR_OF_DAY), endCal
					.get(Calendar.MINUTE), MyApplication.syshour);
			toTimeDialog.show();
		}
	}

	/**
	 * Request 1 is the location search and 2 a repeat rule; other codes are ignored.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// Coordinates are saved only when the location picker returned
				// them.
				if (resultCode == Activity.RESULT_OK) {
					locationView.setText(data.getExtras().getString("Location", ""));
					// Coordinates are kept as strings and written as "lat,lng" on save.
					if (data.getExtras().getBoolean("hascoor")) {
						latitude = "" + data.getExtras().getDouble("lat");
						longitude = "" + data.getExtras().getDouble("lng");
					} else {
						data.getExtras().getString("Location", "");
					}
				}
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					repeatRulePlain = data.getExtras().getString("repeatrule", "");
					refreshRepeatText();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * All-day toggle. Both calendars change zone while keeping their dates, and the time rows hide
	 * or show. Reminder rows are cleared; a new event with alerts on gets the default row, and
	 * populateReminders(null) rebuilds the options for the new mode.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AlertItem atone = new AlertItem();
		boolean hasAlarm = false;
		if (isChecked) {
			allDayFlag = 1;
			Calendar temp1 = (GregorianCalendar) startCal.clone();
			Calendar temp2 = (GregorianCalendar) endCal.clone();
			// setTimeZone keeps the instant, and the date can differ between zones, so the old
			// year, month and day are set back from the copies.
			startCal.setTimeZone(TimeZone.getTimeZone("UTC"));
			endCal.setTimeZone(TimeZone.getTimeZone("UTC"));
			startCal.set(Calendar.YEAR, temp1.get(Calendar.YEAR));
			startCal.set(Calendar.MONTH, temp1.get(Calendar.MONTH));
			startCal.set(Calendar.DAY_OF_MONTH, temp1.get(Calendar.DAY_OF_MONTH));
			endCal.set(Calendar.YEAR, temp2.get(Calendar.YEAR));
			endCal.set(Calendar.MONTH, temp2.get(Calendar.MONTH));
			endCal.set(Calendar.DAY_OF_MONTH, temp2.get(Calendar.DAY_OF_MONTH));
			fromTimeView.setVisibility(View.GONE);
			toTimeView.setVisibility(View.GONE);
			if (defaultReminders != null && defaultReminders.size() > 0) {
				hasAlarm = true;
				EventExtras defaultReminder = defaultReminders.get(0);
				atone.setMinute(defaultReminder.syncState);
				atone.setType(defaultReminder.flags);

				atone.setAttime(defaultReminder.note);
			}
		} else {
			allDayFlag = 0;
			Calendar temp1 = (GregorianCalendar) startCal.clone();
			Calendar temp2 = (GregorianCalendar) endCal.clone();
			startCal.setTimeZone(timeZone);
			endCal.setTimeZone(timeZone);
			startCal.set(Calendar.YEAR, temp1.get(Calendar.YEAR));
			startCal.set(Calendar.MONTH, temp1.get(Calendar.MONTH));
			startCal.set(Calendar.DAY_OF_MONTH, temp1.get(Calendar.DAY_OF_MONTH));
			endCal.set(Calendar.YEAR, temp2.get(Calendar.YEAR));
			endCal.set(Calendar.MONTH, temp2.get(Calendar.MONTH));
			endCal.set(Calendar.DAY_OF_MONTH, temp2.get(Calendar.DAY_OF_MONTH));
			fromTimeView.setVisibility(View.VISIBLE);
			toTimeView.setVisibility(View.VISIBLE);
			if (allDayReminders != null && allDayReminders.size() > 0) {
				hasAlarm = true;
				EventExtras defaultReminder = allDayReminders.get(0);
				atone.setMinute(defaultReminder.syncState);
				atone.setType(defaultReminder.flags);
			}
		}
		alertLayout.removeAllViews();
		addRemindButton.setVisibility(View.VISIBLE);
		if (editMode == 0 && showAlertFlag == 1 && hasAlarm) {
			addAlertRow(atone, true);
		}

		populateReminders(null);
	}

	/**
	 * Routes taps to pickers, dialogs and activities by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Eventlocation_et:
				Intent intent = new Intent();
				intent.setClass(this, LocationSearchActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.addnewremind:
				AlertItem item = new AlertItem();
				if (allDayFlag == 1) {
					if (defaultReminders != null && defaultReminders.size() > 0) {
						EventExtras defaultReminder = defaultReminders.get(0);
						item.setMinute(defaultReminder.syncState);
						item.setType(defaultReminder.flags);
						item.setAttime(defaultReminder.note);
					} else {
						item.setMinute(15);
						item.setType(0);
						item.setAttime("0900");
					}
				} else {
					if (allDayReminders != null && allDayReminders.size() > 0) {
						EventExtras defaultReminder = allDayReminders.get(0);
						item.setMinute(defaultReminder.syncState);
						item.setType(defaultReminder.flags);
					} else {
						item.setMinute(15);
						item.setType(0);
					}
				}
				addAlertRow(item, false);
				break;
			case R.id.assign_tv:
				assignDialog = new ShareChoiceDialog(this, circleMembers, notifyMembers, notifyNames, null, 0, false);
				assignDialog.hintType = getResources().getString(R.string.notify);
				assignDialog.show(this.getFragmentManager(), "");
				assignDialog.callback = this;
				break;
			case R.id.color_lin:
				if (selectedUsers != null && selectedUsers.size() > 0) {
					boolean isJoin = false;
					if (selectedUsers.size() > 1) {
						isJoin = true;
					}
					EventColorChoiceDialog eventColorChoiceDialog = new EventColorChoiceDialog(this, selectedUsers, showColorKey, showColor, isJoin, jointColor);
					eventColorChoiceDialog.defaultTitle = getResources().getString(R.string.event_color);
					eventColorChoiceDialog.show(this.getFragmentManager(), "");
					eventColorChoiceDialog.listener = this;
				}
				break;
			case R.id.date_allrl:
				showMonthDayDialog();
				break;
			case R.id.from_date:
				// Spare-field events pick a day and a time slot instead of a date.
				if (hasSpareFields) {
					showMonthDayDialog();
				} else {
					showDatePicker(1);
				}
				break;
			case R.id.from_time:
				showTimePicker(1);
				break;
			case R.id.note_delete:
				noteEdit.setText("");
				break;
			case R.id.privacy_tv:
				PrivacyDialog privacyPopup = new PrivacyDialog(this, privacyType);
				privacyPopup.listener = this;
				privacyPopup.show();
				break;
			case R.id.repeat_btn:
				titleEdit.clearFocus();
				// The repeat and end dialogs share onRepeatRuleSelected. repeatPickerMode records which
				// one is open.
				RepeatRuleDialog repeatRuleDialog = new RepeatRuleDialog(this, repeatRulePlain, startCal);
				repeatRuleDialog.show(getFragmentManager(), "");
				repeatRuleDialog.callback = this;
				// The flags are set when the dialog opens, even if no rule is then chosen.
				repeatChanged = true;
				repeatPickerMode = 1;
				break;
			case R.id.repeatend_tv:
				repeatPickerMode = 2;
				repeatEndChanged = true;

				RepeatEndDialog repeatEndDialog = new RepeatEndDialog(this, untilRule, startCal, timeZone);
				repeatEndDialog.show(getFragmentManager(), "");
				repeatEndDialog.listener = this;
				break;
			case R.id.share_lin:
				ShareChoiceDialog shareDialog = new ShareChoiceDialog(this, circleUsers, whoMembers, recipientNames, null, 1, false);
				shareDialog.hintType = getResources().getString(R.string.participants);
				shareDialog.show(this.getFragmentManager(), "");
				shareDialog.resultCallback = this::onWhoChanged;
				break;
			case R.id.to_date:
				showDatePicker(2);
				break;
			case R.id.to_time:
				showTimePicker(2);
				break;
			default:
				break;
		}

	}

	/**
	 * Dialogs showing during a configuration change are dismissed and rebuilt with their saved
	 * state; the reminder dialog restores its time picker.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!isFinishing()) {
			if (fromDateDialog != null && fromDateDialog.isShowing()) {
				Bundle state = fromDateDialog.onSaveInstanceState();
				fromDateDialog.dismiss();
				showDatePicker(1);
				fromDateDialog.onRestoreInstanceState(state);
			}
			if (toDateDialog != null && toDateDialog.isShowing()) {
				Bundle state = toDateDialog.onSaveInstanceState();
				toDateDialog.dismiss();
				showDatePicker(2);
				toDateDialog.onRestoreInstanceState(state);
			}
			if (fromTimeDialog != null && fromTimeDialog.isShowing()) {
				Bundle state = fromTimeDialog.onSaveInstanceState();
				fromTimeDialog.dismiss();
				showTimePicker(1);
				fromTimeDialog.onRestoreInstanceState(state);
			}
			if (toTimeDialog != null && toTimeDialog.isShowing()) {
				Bundle state = toTimeDialog.onSaveInstanceState();
				toTimeDialog.dismiss();
				showTimePicker(2);
				toTimeDialog.onRestoreInstanceState(state);
			}
			if (remindDialog != null && remindDialog.dialog != null && remindDialog.dialog.isShowing()) {
				remindDialog.restoreTimePicker();
			}

		}
		try {
			String click = MyApplication.S_Text_CopyToolbar_Tap;
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the window feature and theme before setContentView, creates the helpers, tints icons,
	 * binds views and wires listeners. loadEventData runs last because it needs those views,
	 * timeZone and the text colors.
	 */
	@Override
	@SuppressLint({"NewApi", "ResourceAsColor"})
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (DateTimeUtils.isTablet(this)) {
			MyApplication.ispad = true;
		} else {
			MyApplication.ispad = false;
		}
		ThemeUtils.applyActivityThemeLocked(this);

		if (MyApplication.newUI) {
			setContentView(R.layout.circleevent_new);
		} else {
			setContentView(R.layout.circleevent);
		}
		eventManager = new FamilyDataStore(this);
		eventDbHelper = new CalendarProvider();
		iconSize = dpToPx(this, 25f);
		iconMargin = dpToPx(this, 5f);
		attendeeDao = new AttendeeStore(this);
		reminderDao = new CalendarReminderHelper(CircleEvent.this);
		prefsHelper = AppPreferences.getInstance(this);
		timeZone = prefsHelper.getTimeZone();
		colorHelper = new ThemeHelper();
		colorHelper.initIcons(this);
		if (MyApplication.newUI) {
			publicIcon = getResources().getDrawable(R.drawable.newighobbyout);
			privateIcon = getResources().getDrawable(R.drawable.newighobbyout);
		} else {
			publicIcon = getResources().getDrawable(R.drawable.newpublic);
			privateIcon = getResources().getDrawable(R.drawable.private_icon);
		}

		// drawables that are tinted with the theme colour
		ThemeHelper themeHelper = colorHelper;
		if (MyApplication.newUI) {
			themeHelper.context = this;
			themeHelper.color = ThemeUtils.getIconColor(this);
			StringHelper.tintIcons(themeHelper, 2131231185, 2131231186, 2131231173, 2131231199);
			StringHelper.tintIcons(themeHelper, 2131231176, 2131231172, 2131231188, 2131231194);
			StringHelper.tintIcons(themeHelper, 2131231187, R.drawable.newighobbyout, 2131231196, 2131231180);
		} else {
			if (MyApplication.backtheme) {
				themeHelper.color = getResources().getColor(R.color.blackthemetextcolor);
			} else {
				themeHelper.color = getResources().getColor(R.color.signin_user_bg);
			}
			themeHelper.context = this;
			StringHelper.tintIcons(themeHelper, 2131231023, 2131231030, 2131231025, 2131231029);
			StringHelper.tintIcons(themeHelper, 2131231024, 2131231032, 2131230966, 2131231034);
			themeHelper.setIconTint(2131231031);
			themeHelper.setIconTint(R.drawable.private_icon);
			themeHelper.setIconTint(R.drawable.newpublic);
		}

		analytics = FirebaseAnalytics.getInstance(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.inflateMenu(R.menu.circleeventmenu);
		toolbar.setOnMenuItemClickListener(toolbarMenuListener);
		StringHelper.applyToolbarStyle(getResources(), toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CircleEvent.this.finish();
			}
		});

		allDayLayout = (RelativeLayout) findViewById(R.id.allday_rl);
		notAllDayLayout = (LinearLayout) findViewById(R.id.toNotAllDayLayout);
		eventTimeText = (TextView) findViewById(R.id.recipetime_tv);
		eventTimeLabels = getResources().getStringArray(R.array.event_time);
		dateAllDayLayout = (LinearLayout) findViewById(R.id.date_allrl);
		inviteEdit = (MultiAutoCompleteTextView) findViewById(R.id.invite_people);

		shareLayout = (LinearLayout) findViewById(R.id.share_lin);
		calendarLayout = (RelativeLayout) findViewById(R.id.caledar_rl);

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);

		colorContainer = (LinearLayout) findViewById(R.id.color_lin);
		colorLayout = (RelativeLayout) findViewById(R.id.color_rl);
		colorIcon = (ImageView) findViewById(R.id.color_iv);

		titleEdit = (EditText) findViewById(R.id.EventTitle_et);
		locationView = (TextView) findViewById(R.id.Eventlocation_et);
		noteEdit = (EditText) findViewById(R.id.Description_et);
		noteDeleteLayout = (RelativeLayout) findViewById(R.id.note_delete);

		fromDateView = (TextView) findViewById(R.id.from_date);
		toDateView = (TextView) findViewById(R.id.to_date);
		fromTimeView = (TextView) findViewById(R.id.from_time);
		toTimeView = (TextView) findViewById(R.id.to_time);
		allDayBox = (CheckBox) findViewById(R.id.all_day_checkBox);

		repeatText = (TextView) findViewById(R.id.repeat_btn);

		alertLayout = (LinearLayout) findViewById(R.id.alert_lin);
		repeatEndView = (TextView) findViewById(R.id.repeatend_tv);
		addRemindButton = (TextView) findViewById(R.id.addnewremind);
		calendarNameView = (TextView) findViewById(R.id.calendar_tv);
		assignLayout = (RelativeLayout) findViewById(R.id.assign_rl);
		assignView = (TextView) findViewById(R.id.assign_tv);

		privacyLayout = (RelativeLayout) findViewById(R.id.privacy_rl);
		privacyText = (TextView) findViewById(R.id.privacy_tv);
		privacyIcon = (ImageView) findViewById(R.id.privacy_iv);

		assignView.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		colorContainer.setOnClickListener(this);

		locationView.setOnClickListener(this);
		calendarNameView.setOnClickListener(this);
		allDayBox.setOnCheckedChangeListener(this);

		addRemindButton.setOnClickListener(this);
		repeatText.setOnClickListener(this);
		repeatEndView.setOnClickListener(this);

		shareLayout.setOnClickListener(this);

		noteDeleteLayout.setOnClickListener(this);
		fromDateView.setOnClickListener(this);
		fromTimeView.setOnClickListener(this);
		toDateView.setOnClickListener(this);
		toTimeView.setOnClickListener(this);

		dateAllDayLayout.setOnClickListener(this);
		// The clear-note button shows only while the note is not empty.
		noteEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String note = noteEdit.getText().toString();
				if (note != null && !note.equals("")) {
					noteDeleteLayout.setVisibility(View.VISIBLE);
				} else {
					noteDeleteLayout.setVisibility(View.GONE);
				}
			}
		});
		// Text and hint colors depend on the dark theme flag and the layout choice; hintColor
		// marks the notify row when it is empty.
		if (MyApplication.backtheme) {
			if (MyApplication.newUI) {
				textColor = getResources().getColor(R.color.white);
				hintColor = getResources().getColor(R.color.blacktexthintnew);
			} else {
				textColor = getResources().getColor(R.color.blackthemetextcolor);
				hintColor = getResources().getColor(R.color.blackgraytext);
			}

		} else {
			if (MyApplication.newUI) {
				textColor = getResources().getColor(R.color.textcolorblack1);
				hintColor = getResources().getColor(R.color.addphotograynew);
			} else {
				textColor = getResources().getColor(R.color.textcolorblack);
				hintColor = getResources().getColor(R.color.signin_user_bg);
			}
		}
		loadEventData();
	}

	/**
	 * Date picker callback. The tag set in showDatePicker says which side changed; a missing tag
	 * ignores the call.
	 */
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
		String tag = (String) view.getTag();
		if (tag == null) {
			return;
		}
		if (tag.equals("1")) {
			startCal.set(Calendar.YEAR, year);
			startCal.set(Calendar.MONTH, monthOfYear);
			startCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			String fromString = DateTimeUtils.formatDate(CircleEvent.this, startCal.get(Calendar.DAY_OF_WEEK), year, monthOfYear, dayOfMonth, timeFormat);
			fromDateView.setText(fromString);

			endCal.set(Calendar.YEAR, year);
			endCal.set(Calendar.MONTH, monthOfYear);
			endCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// The end is rebuilt from the new start: edit mode keeps durationMinutes, and new
			// events use defaultDuration.
			endCal = (GregorianCalendar) startCal.clone();

			if (editMode == 1) {
				endCal.add(Calendar.MINUTE, (int) (durationMinutes));
				// durationMinutes is whole minutes, so a stored span of 00:00:00 to 23:59:59 gives
				// 1439; start 00:00 plus 1439 min and 1 s lands at 23:59:01 of the same day.
				if (allDayFlag == 1) {
					endCal.add(Calendar.SECOND, 1);
				}

			} else {
				switch (defaultDuration) {
					case 1:
						endCal.add(Calendar.MINUTE, 5);
						break;
					case 2:
						endCal.add(Calendar.MINUTE, 15);
						break;
					case 3:
						endCal.add(Calendar.MINUTE, 30);
						break;
					case 4:
						endCal.add(Calendar.MINUTE, 45);
						break;
					case 5:
						endCal.add(Calendar.MINUTE, 60);
						break;
					case 6:
						endCal.add(Calendar.MINUTE, 90);
						break;
					case 7:
						endCal.add(Calendar.MINUTE, 120);
						break;
					case 8:
						endCal.add(Calendar.DAY_OF_YEAR, 1);
						break;
					default:
						break;
				}

			}
			toDateView.setText(DateTimeUtils.formatDate(CircleEvent.this, endCal.get(Calendar.DAY_OF_WEEK), endCal.get(Calendar.YEAR),
					endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), timeFormat));

		} else {
			GregorianCalendar temp = new GregorianCalendar(timeZone);
			temp.set(Calendar.YEAR, year);
			temp.set(Calendar.MONTH, monthOfYear);
			temp.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			endCal.set(Calendar.YEAR, year);
			endCal.set(Calendar.MONTH, monthOfYear);
			endCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			String fromString = DateTimeUtils.formatDate(CircleEvent.this, endCal.get(Calendar.DAY_OF_WEEK), year, monthOfYear, dayOfMonth, timeFormat);
			toDateView.setText(fromString);
			// An end that is not after the start pulls the start to it.
			if (!endCal.after(startCal)) {
				startCal = (GregorianCalendar) endCal.clone();
				fromDateView.setText(DateTimeUtils.formatDate(CircleEvent.this, startCal.get(Calendar.DAY_OF_WEEK), year, monthOfYear, dayOfMonth, timeFormat));
				fromTimeView.setText(DateTimeUtils.formatTime(startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE)));
			}
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Fills the day picker for pickerCal's month with "weekday day" labels and clamps pickedDay.
	 * Months 1, 3, 5, 7, 8, 10 and 12 have 31 days, February 29 in leap years and 28 otherwise,
	 * and the rest 30. E.g. moving from Jan 31 to Feb 2023 sets pickedDay to 28.
	 */
	public final void updateDayPicker(AddToCalendarBinding binding) {
		int max;
		int month = pickerCal.get(Calendar.MONTH) + 1;
		int year = pickerCal.get(Calendar.YEAR);
		pickerCal.get(Calendar.DAY_OF_MONTH);
		if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			max = 31;
		} else if (month == 2) {
			if (DateTimeUtils.isLeapYear(year)) {
				max = 29;
			} else {
				max = 28;
			}
		} else {
			max = 30;
		}
		if (pickedDay > max) {
			pickedDay = max;
		}
		String[] data = new String[max];
		for (int i = 0; i < max; i++) {
			GregorianCalendar temp = new GregorianCalendar(timeZone);
			temp.set(Calendar.YEAR, year);
			temp.set(Calendar.MONTH, month - 1);
			temp.set(Calendar.DAY_OF_MONTH, i + 1);
			data[i] = MonthNames.dayOfWeekName(temp.get(Calendar.DAY_OF_WEEK), this) + " " + (i + 1);
		}

		// Displayed values are cleared before the range changes, since NumberPicker needs the
		// array to cover the whole range.
		binding.datePicker.setDisplayedValues(null);
		NumberPicker dayPicker = binding.datePicker;
		dayPicker.setMinValue(1);
		dayPicker.setMaxValue(max);
		dayPicker.setDisplayedValues(data);
		dayPicker.setValue(pickedDay);
		String titleText = MonthNames.monthName(
				pickerCal.get(Calendar.MONTH), this) + "  "
				+ pickerCal.get(Calendar.YEAR);
		binding.titleText.setText(titleText);
	}

	/**
	 * Inserts the form as a new circle event with a random id, for this-and-following and
	 * single-occurrence edits. It sets the result intent but does not finish; the caller does.
	 */
	public final void saveAsNewEvent() {
		String repeat = eventDao.getRepeat();

		CalendarItem eventDao1 = new CalendarItem();
		eventDao1.setContent(noteEdit.getText().toString());
		eventDao1.seteCircleID(currentUser.getCircleID());

		eventDao1.setEventID(UUID.randomUUID().toString());
		eventDao1.setHasDeleted(0);

		eventDao1.setLastUpdatateTime(System.currentTimeMillis());
		// For saveWhich 2 the new event records the original event id and the occurrence's times.
		if (eventDao != null && saveWhich == 2) {
			eventDao1.setOriginalEventID(eventDao.getEventID());
			eventDao1.setOriginalStartTime(eventDao.getRepeatStartTime());
			eventDao1.setOriginalEndTime(eventDao.getRepeatEndTime());

		}
		if (eventDao != null) {
			eventDao1.setLocal_id(eventDao.getLocal_id());
			eventDao1.setDataSpareField1(eventDao.getDataSpareField1());
			eventDao1.setDataSpareField2("" + privacyType);
			if (hasSpareFields) {
				eventDao1.setDataSpareField3("" + selectedTimeIndex);
			} else {
				eventDao1.setDataSpareField3(eventDao.getDataSpareField3());
			}
			eventDao1.setDataSpareField4(eventDao.getDataSpareField4());
			eventDao1.setDataSpareField5(eventDao.getDataSpareField5());

		}

		if (!repeatChanged && !repeatEndChanged) {
			if (eventDao != null) {
				eventDao1.setRepeat(eventDao.getRepeat());
			} else {
				eventDao1.setRepeat("one time event");
			}
		} else {
			if (repeatRulePlain == null || repeatRulePlain.equals("")) {
				eventDao1.setRepeat("one time event");
			} else {
				eventDao1.setRepeat(repeatRule);
			}
		}

		// This and following: a COUNT rule kept as is loses the occurrences already used. COUNT=10
		// with 3 used becomes COUNT=7, and a result that is not positive keeps 10.
		if (saveWhich == 0 && repeat.contains("COUNT") && eventDao.getOccurretimes() > 0
				&& ((!repeatChanged && !repeatEndChanged) || repeatRule.equals(repeat))) {
			Log.v("mtest", "repeat".concat(repeat));
			int countIndex = repeat.indexOf("COUNT") + 6;
			String countString = "";
			for (int i = countIndex; i < countIndex + 5 && i < repeat.length(); i++) {
				if (repeat.charAt(i) >= '0' &&
						repeat.charAt(i) <= '9') {
					countString = countString + repeat.charAt(i);
				}
			}
			int count;
			if (!countString.equals("")) {
				count = Integer.parseInt(countString);
			} else {
				count = 0;
			}

			int newCount = count - eventDao.getOccurretimes();
			if (newCount <= 0) {
				newCount = count;
			}
			StringBuilder newrepeat = new StringBuilder(repeat);
			newrepeat.replace(countIndex, countString.length() + countIndex, "" + newCount);
			Log.v("mtest", "newrepeat" + newrepeat.toString() + "  " + count + "  " + newCount + "  " + countIndex + "   " + countString.length() + "   " +
					eventDao.getOccurretimes());
			eventDao1.setRepeat(newrepeat.toString());
		}
		if (whoMembers != null && !whoMembers.equals("")) {
			whoMembers = DateTimeUtils.trimMembers(whoMembers);
		}

		if (notifyMembers != null && !notifyMembers.equals("")) {
			notifyMembers = DateTimeUtils.trimMembers(notifyMembers);
		}
		eventDao1.setWhoMembers(whoMembers);
		eventDao1.setNotifyMembers(notifyMembers);

		eventDao1.setRepeatIsAllDay(allDayFlag);
		// All-day spans 00:00:00 to 23:59:59; timed events drop seconds and milliseconds.
		if (allDayFlag == 1) {
			startCal.set(Calendar.HOUR_OF_DAY, 0);
			startCal.set(Calendar.MINUTE, 0);
			startCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			endCal.set(Calendar.HOUR_OF_DAY, 23);
			endCal.set(Calendar.MINUTE, 59);
			endCal.set(Calendar.SECOND, 59);
			endCal.set(Calendar.MILLISECOND, 0);
		} else {
			startCal.set(Calendar.SECOND, 0);
			endCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			endCal.set(Calendar.MILLISECOND, 0);

		}

		eventDao1.setRepeatStartTime(startCal.getTimeInMillis());
		eventDao1.setRepeatEndTime(endCal.getTimeInMillis());

		eventDao1.setTitle(titleEdit.getText().toString());
		eventDao1.setWhere(locationView.getText().toString());
		eventDao1.setWhoEdit("Android");
		eventDao1.setSharebylocal(0);
		eventDao1.setAlarmsString(buildAlarmsString(allDayFlag));

		eventDao1.setSyncstatus(1);
		eventDao1.setEventstarttime(eventDao.getEventstarttime());
		eventDao1.setDataauserID(eventDao.getDataauserID());

		eventDao1.setShowcolor(showColorKey);

		if (latitude != null && !latitude.equals("")) {
			eventDao1.setEventCoordinate(latitude + "," + longitude);
		}
		eventManager.insertEvent(eventDao1, currentUser.getUserID(), currentUser.getUserName(), true);
		notifyMembersAsync(eventDao1, "Event updated");

		Intent intent = new Intent();
		intent.putExtra("eventdao", eventDao1);
		setResult(1, intent);
	}

	/**
	 * Builds a reminder label such as "2 hours before" from the item's minutes. It adds the email
	 * text for a nonzero type and the at-time for circle all-day events. It clears attime for
	 * provider or timed events, and adds the item to remindersTemp when no equal option exists.
	 */
	public final String formatReminderLabel(AlertItem item) {
		int minute = item.getMinute();
		int type = item.getType();
		if (isLocal == 1 || allDayFlag == 0) {
			item.setAttime("");
		}
		String attimestring = item.getAttime();
		String minuteString;
		if (minute == 0) {
			if (allDayFlag == 1) {
				minuteString = getResources().getString(R.string.ondayofevent);
			} else {
				minuteString = getResources().getString(R.string.attimeofevent);
			}
		} else {
			int timeUnitIndex;
			// All-day counts days, or weeks for a whole number of weeks: 2880 gives 2 days, 10080
			// gives 1 week. Timed picks the largest exact unit: 90 gives 90 minutes, 120 gives 2
			// hours, 2880 gives 2 days, 20160 gives 2 weeks.
			if (allDayFlag == 1) {
				if (minute % 10080 != 0) {
					minute /= 1440;
					timeUnitIndex = 2;
				} else {
					minute /= 10080;
					timeUnitIndex = 3;
				}
			} else if (minute % 60 != 0) {
				timeUnitIndex = 0;
			} else {
				minute /= 60;
				if (minute % 24 != 0) {
					timeUnitIndex = 1;
				} else {
					minute /= 24;
					if (minute % 7 != 0) {
						timeUnitIndex = 2;
					} else {
						minute /= 7;
						timeUnitIndex = 3;
					}
				}
			}
			switch (timeUnitIndex) {
				case 0:
					if (minute == 1) {
						minuteString = minute + " " + getResources().getString(R.string.beforebyminute);
					} else {
						minuteString = minute + " " + getResources().getString(R.string.beforebyminutes);
					}
					break;
				case 1:
					if (minute == 1) {
						minuteString = minute + " " + getResources().getString(R.string.beforebyhour);
					} else {
						minuteString = minute + " " + getResources().getString(R.string.beforebyhours);
					}
					break;
				case 2:
					if (minute == 1) {
						minuteString = minute + " " + getResources().getString(R.string.beforebyday);
					} else {
						minuteString = minute + " " + getResources().getString(R.string.beforebydays);
					}
					break;
				case 3:
					if (minute == 1) {
						minuteString = minute + " " + getResources().getString(R.string.beforebyweek);
					} else {
						minuteString = minute + " " + getResources().getString(R.string.beforebyweeks);
					}
					break;
				default:
					minuteString = null;
					break;
			}
		}
		if (type != 0) {
			minuteString = minuteString + " " + getString(R.string.asemail);
		}
		boolean hasAdded = false;
		// attime HHmm is formatted and put into the at-time resource text in place of 09:00.
		if (allDayFlag == 1 && isLocal != 1) {
			Log.v("mtest", "sssaev attime" + attimestring);
			if (attimestring != null && !attimestring.equals("")) {
				int hour = Integer.parseInt(attimestring.substring(0, 2));
				int minute2 = Integer.parseInt(attimestring.substring(2, 4));
				String hourminute = DateTimeUtils.formatHourMinute(hour, minute2);
				String attimeString = getResources().getString(R.string.attime).replace("09:00", hourminute);
				minuteString = minuteString + " " + attimeString;
			}
		}
		for (int i = 0; i < remindersTemp.size(); i++) {
			AlertItem check = remindersTemp.get(i);
			if (check.equals(item)) {
				hasAdded = true;
				break;
			}
		}
		if (!hasAdded) {
			item.setName(minuteString);
			remindersTemp.add(item);
		}
		return minuteString;
	}

	/**
	 * Privacy dialog callback. 1 is private, which hides the notify row and clears notifyMembers;
	 * any other value is public.
	 */
	@Override
	public final void onChoice(int privacyOption) {
		privacyType = privacyOption;
		if (privacyOption == 1) {
			assignLayout.setVisibility(View.GONE);
			privacyText.setText(getResources().getString(R.string.privatestr));
			privacyIcon.setImageDrawable(privateIcon);
			notifyMembers = null;
		} else {
			assignLayout.setVisibility(View.VISIBLE);
			privacyText.setText(getResources().getString(R.string.publicstr));
			privacyIcon.setImageDrawable(publicIcon);
		}
	}

	/**
	 * Dialog for spare-field events: a day picker that moves between months with arrow icons, and
	 * a time-slot picker over eventTimeLabels. Nothing changes until the positive button, which
	 * moves the start and end dates to the picked day and stores the slot index.
	 */
	public final void showMonthDayDialog() {
		monthOffset = 0;
		final AddToCalendarBinding binding = AddToCalendarBinding.inflate(LayoutInflater.from(CircleEvent.this));
		AlertDialog.Builder builder = new AlertDialog.Builder(CircleEvent.this);
		// The slot choice is held here until confirmed, so cancelling keeps selectedTimeIndex.
		final int[] pendingTimeIndex = {selectedTimeIndex};
		builder.setView(binding.rootView)
				.setPositiveButton(R.string.completed_label, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						startCal.set(Calendar.YEAR, pickerCal.get(Calendar.YEAR));
						startCal.set(Calendar.MONTH, pickerCal.get(Calendar.MONTH));
						startCal.set(Calendar.DAY_OF_MONTH, pickedDay);

						String fromString = DateTimeUtils.formatDate(CircleEvent.this, startCal.get(Calendar.DAY_OF_WEEK), pickerCal.get(Calendar.YEAR)
								, pickerCal.get(Calendar.MONTH), pickedDay, timeFormat);
						fromDateView.setText(fromString);

						endCal.set(Calendar.YEAR, pickerCal.get(Calendar.YEAR));
						endCal.set(Calendar.MONTH, pickerCal.get(Calendar.MONTH));
						endCal.set(Calendar.DAY_OF_MONTH, pickedDay);

						selectedTimeIndex = pendingTimeIndex[0];
						eventTimeText.setText(eventTimeLabels[selectedTimeIndex]);
					}
				})
				.setNegativeButton(R.string.dialogcancel, null);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		MyNumberPicker tempDay = binding.datePicker;
		tempDay.setFocusable(false);
		MyNumberPicker tempTime = binding.timePicker;
		tempTime.setFocusable(false);
		tempDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		tempTime.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		int minValue = selectedTimeIndex;
		tempTime.setMinValue(0);
		// Four slots: values 0 to 3 index eventTimeLabels.
		tempTime.setMaxValue(3);
		tempTime.setValue(minValue);
		tempTime.setDisplayedValues(eventTimeLabels);

		timeZone = prefsHelper.getTimeZone();
		final GregorianCalendar baseCal = new GregorianCalendar(timeZone);
		pickerCal = new GregorianCalendar(startCal.getTimeZone());
		pickerCal.setTimeInMillis(startCal.getTimeInMillis());
		pickedDay = pickerCal.get(Calendar.DAY_OF_MONTH);
		updateDayPicker(binding);

		// Months from the current month in timeZone to the start's month; March to May of the same
		// year gives 2. The arrows change it by one and rebuild pickerCal from baseCal.
		int distanceInMonth = ((pickerCal.get(Calendar.YEAR) * 12) + pickerCal.get(Calendar.MONTH)) - ((baseCal.get(Calendar.YEAR) * 12) + baseCal.get(Calendar.MONTH));
		monthOffset = distanceInMonth;

		binding.rightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				monthOffset++;
				pickerCal = (GregorianCalendar) baseCal.clone();
				pickerCal.add(Calendar.MONTH, monthOffset);
				updateDayPicker(binding);
			}
		});
		binding.leftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				monthOffset--;
				pickerCal = (GregorianCalendar) baseCal.clone();
				pickerCal.add(Calendar.MONTH, monthOffset);
				updateDayPicker(binding);
			}
		});

		tempDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				pickedDay = newVal;
			}
		});
		tempTime.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				pendingTimeIndex[0] = newVal;
			}
		});
	}

	/**
	 * Shows the repeat summary or "one time event", hides the end row when there is no rule, then
	 * rebuilds repeatRule from its two parts.
	 */
	public final void refreshRepeatText() {
		if (repeatRulePlain != null && !repeatRulePlain.equals("")) {
			repeatEndView.setVisibility(View.VISIBLE);
			if (repeatRulePlain.equals("one time event")) {
				repeatText.setText("one time event");
			} else {
				String repeatText1 = RepeatUtil.getRepeatSummary(CircleEvent.this, repeatRulePlain, startCal, false);
				repeatText.setText(repeatText1);
			}

		} else {
			repeatText.setText("one time event");
			repeatEndView.setVisibility(View.GONE);
		}
		refreshRepeatEndText();
		repeatRule = repeatRulePlain + untilRule;
	}

	/**
	 * Shows how the repeat ends: a date for UNTIL, an occurrence count for COUNT, or never_end
	 * when untilRule is empty.
	 */
	public final void refreshRepeatEndText() {
		String untilText = "";
		if (untilRule != null && !untilRule.equals("")) {
			if (untilRule.contains("UNTIL")) {
				int index = untilRule.indexOf("UNTIL=") + 6;
				String target = "";
				while (index < untilRule.length() && index < untilRule.length()
						&& untilRule.charAt(index) != ';') {
					target = target + untilRule.charAt(index);
					++index;
				}

				// UNTIL is yyyyMMdd with an optional THHmmss. E.g. 20240315T235959Z gives year
				// 2024, month index 2, day 15 and 23:59:59. A date-only value fails the time
				// substrings and keeps the calendar's current time of day.
				int year = Integer.parseInt(target.substring(0, 4));
				int monthday = Integer.parseInt(target.substring(4, 6)) - 1;
				int hourday = Integer.parseInt(target.substring(6, 8));

				GregorianCalendar untilCal = new GregorianCalendar();
				untilCal.setTimeZone(TimeZone.getTimeZone("UTC"));
				untilCal.set(Calendar.YEAR, year);
				untilCal.set(Calendar.MONTH, monthday);
				untilCal.set(Calendar.DAY_OF_MONTH, hourday);
				try {
					int hour = Integer.parseInt(target.substring(9, 11));
					int minute = Integer.parseInt(target.substring(11, 13));
					int second = Integer.parseInt(target.substring(13, 15));
					untilCal.set(Calendar.HOUR_OF_DAY, hour);
					untilCal.set(Calendar.MINUTE, minute);
					untilCal.set(Calendar.SECOND, second);
				} catch (Exception e) {
				}
				// Shown in timeZone, which can move the date across midnight from the UTC value.
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				dateFormat.setTimeZone(timeZone);
				untilText = getResources().getString(R.string.ends) + " " + dateFormat.format(untilCal.getTime());
			} else if (untilRule.contains("COUNT")) {
				int index = untilRule.indexOf("COUNT=") + 6;
				String target = "";
				int count = 0;
				// Reads the digits after COUNT=. 0 or 1 shows the single-occurrence text; other
				// counts replace "2" in the plural resource, so COUNT=12 shows 12.
				while (index < untilRule.length() && index < untilRule.length()
						&& untilRule.charAt(index) != ';'
						&& untilRule.charAt(index) >= '0'
						&& untilRule.charAt(index) <= '9') {
					target = target + untilRule.charAt(index);
					count = Integer.parseInt(target);
					++index;
				}
				if (count == 1 || count == 0) {
					untilText = getResources().getString(R.string.after1occurences);
				} else {
					untilText = getResources().getString(R.string.after2occurences).replace("2", count + "");
				}

			}
		} else {
			untilText = getResources().getString(R.string.never_end);

		}
		repeatEndView.setText(untilText);
	}

	/**
	 * Shared callback for the repeat and end dialogs. Mode 1 stores the rule body; mode 2 stores
	 * the end part, hides the keyboard after 200 ms and rebuilds repeatRule.
	 */
	@Override
	public final void onRepeatRuleSelected(String rule) {

		Log.v("mtest", "testrepeat  a " + rule + "   " + repeatRulePlain);
		if (repeatPickerMode == 1) {
			repeatRulePlain = rule;
			refreshRepeatText();
		} else {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) CircleEvent.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
			}, 200);
			untilRule = rule;

			repeatRule = repeatRulePlain + untilRule;
			refreshRepeatEndText();

		}
	}
}
