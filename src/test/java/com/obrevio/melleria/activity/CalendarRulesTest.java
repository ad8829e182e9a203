package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.notification.EventService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Issue 9's calendar rules, through the screens as the app opens them: an event across midnight,
 * monthly/yearly repeats with their end, a custom repeat from CustomRepeatActivity, a device
 * calendar chosen in ShowCalendarActivity, and the alarm times EventService arms for all-day,
 * repeating and other-zone events.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    TimeZone savedZone;

    @Before
    public void setUp() throws Exception {
        savedZone = TimeZone.getDefault();
        Cal.reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    static String titlesOn(GregorianCalendar day, UserSettings me) {
        return CalendarShowEventListTest.titles(CalendarShowEventListTest.openDay(day, me.getUserEmail()).events).toString();
    }

    static GregorianCalendar plus(GregorianCalendar c, int field, int amount) {
        GregorianCalendar d = (GregorianCalendar) c.clone();
        d.add(field, amount);
        return d;
    }

    /** Picks a value on a wheel as a user's scroll does: the picker's own change listener hears it. */
    static void pick(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        listener.onValueChange(picker, old, value);
    }

    static void chooseRepeat(CircleEvent screen, int position) {
        screen.repeatText.performClick();
        Cal.idle();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.theme_lv);
        choices.performItemClick(null, position, 0);
        Cal.idle();
    }

    /** Opens the "Ends" dialog, taps the row and, for a count, types it; then OK. */
    static void chooseEnd(CircleEvent screen, int row, String count) {
        screen.repeatEndView.performClick();
        Cal.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        if (count != null) {
            ((EditText) dialog.findViewById(R.id.edit_et)).setText(count);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.idle();
    }

    @Test
    public void anEventFrom22To02ShowsOnBothDaysInTheDayList() {
        UserSettings me = Cal.family();
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.newEventIntent(Cal.today(22), 0));
        screen.titleEdit.setText("Night shift");
        GregorianCalendar tomorrow = plus(Cal.today(0), Calendar.DAY_OF_MONTH, 1);
        screen.toDateView.performClick();
        screen.toDateDialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        screen.toDateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.idle();
        screen.toTimeView.performClick();
        screen.toTimeDialog.updateTime(2, 0);
        screen.toTimeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.idle();
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        CalendarItem saved = Cal.store().getEvents(me.getCircleID()).get(0);
        assertEquals(Cal.today(22).getTimeInMillis(), saved.getRepeatStartTime());
        assertEquals(plus(Cal.today(2), Calendar.DAY_OF_MONTH, 1).getTimeInMillis(), saved.getRepeatEndTime());
        assertEquals("[Night shift]", titlesOn(Cal.today(0), me));
        assertEquals("[Night shift]", titlesOn(tomorrow, me));
        assertEquals("[]", titlesOn(plus(tomorrow, Calendar.DAY_OF_MONTH, 1), me));
    }

    @Test
    public void monthlyAndYearlyRepeatsShowOnTheirDaysAndStopAtTheirEnd() {
        UserSettings me = Cal.family();
        CircleEvent monthly = Cal.show(CircleEvent.class, Cal.newEventIntent(Cal.today(8), 0));
        monthly.titleEdit.setText("Rent");
        chooseRepeat(monthly, 3);
        // "Ends on a date": the dialog offers two months after the start.
        chooseEnd(monthly, R.id.date_rl, null);
        Cal.clickToolbar(monthly.toolbar, R.id.save_rl);
        CircleEvent yearly = Cal.show(CircleEvent.class, Cal.newEventIntent(Cal.today(12), 0));
        yearly.titleEdit.setText("Checkup");
        chooseRepeat(yearly, 4);
        chooseEnd(yearly, R.id.occur_rl, "2");
        Cal.clickToolbar(yearly.toolbar, R.id.save_rl);

        GregorianCalendar today = Cal.today(0);
        assertEquals("[Rent, Checkup]", titlesOn(today, me));
        assertEquals("[]", titlesOn(plus(today, Calendar.DAY_OF_MONTH, 1), me));
        assertEquals("[Rent]", titlesOn(plus(today, Calendar.MONTH, 1), me));
        assertEquals("[Rent]", titlesOn(plus(today, Calendar.MONTH, 2), me));
        assertEquals("[]", titlesOn(plus(today, Calendar.MONTH, 3), me));
        assertEquals("[Checkup]", titlesOn(plus(today, Calendar.YEAR, 1), me));
        assertEquals("[]", titlesOn(plus(today, Calendar.YEAR, 2), me));
    }

    @Test
    public void aCustomRepeatEveryTwoWeeksOnMondayAndThursdayIsSavedAndExpanded() {
        UserSettings me = Cal.family();
        GregorianCalendar monday = Cal.today(18);
        do {
            monday.add(Calendar.DAY_OF_MONTH, 1);
        } while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.newEventIntent(monday, 0));
        screen.titleEdit.setText("Swim");
        chooseRepeat(screen, 5);
        Intent request = Cal.lastStarted();
        CustomRepeatActivity custom = Cal.show(CustomRepeatActivity.class, request);
        pick(custom.unitPicker, 2);
        pick(custom.intervalPicker, 2);
        custom.weekListView.performItemClick(null, 4, 0);
        Cal.clickToolbar(custom.toolbar, R.id.save_rl);
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
        Cal.idle();
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        assertEquals("FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,TH;", Cal.store().getEvents(me.getCircleID()).get(0).getRepeat());
        int[] shown = {0, 3, 14, 17, 28};
        int[] notShown = {1, 7, 10, 21, 24};
        for (int d : shown) {
            assertEquals("day +" + d, "[Swim]", titlesOn(plus(monday, Calendar.DAY_OF_MONTH, d), me));
        }
        for (int d : notShown) {
            assertEquals("day +" + d, "[]", titlesOn(plus(monday, Calendar.DAY_OF_MONTH, d), me));
        }
    }

    /** A custom "monthly on the last Friday" (BYDAY with BYSETPOS) shows on each month's last Friday. */
    @Test
    public void aCustomMonthlyRepeatOnTheLastFridayShowsOnEachMonthsLastFriday() {
        UserSettings me = Cal.family();
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.newEventIntent(Cal.today(10), 0));
        screen.titleEdit.setText("Book club");
        chooseRepeat(screen, 5);
        Intent request = Cal.lastStarted();
        CustomRepeatActivity custom = Cal.show(CustomRepeatActivity.class, request);
        pick(custom.unitPicker, 3);
        custom.secondOptionLayout.performClick();
        pick(custom.whichWeekPicker, 6);
        pick(custom.weekWhichPicker, Calendar.FRIDAY);
        Cal.clickToolbar(custom.toolbar, R.id.save_rl);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
        Cal.idle();
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        assertEquals("FREQ=MONTHLY;INTERVAL=1;BYDAY=FR;BYSETPOS=-1;", Cal.store().getEvents(me.getCircleID()).get(0).getRepeat());
        for (int m = 1; m <= 2; m++) {
            GregorianCalendar lastFriday = plus(Cal.today(0), Calendar.MONTH, m);
            lastFriday.set(Calendar.DAY_OF_MONTH, lastFriday.getActualMaximum(Calendar.DAY_OF_MONTH));
            while (lastFriday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
                lastFriday.add(Calendar.DAY_OF_MONTH, -1);
            }
            assertEquals("[Book club]", titlesOn(lastFriday, me));
            assertEquals("[]", titlesOn(plus(lastFriday, Calendar.DAY_OF_MONTH, -7), me));
        }
    }

    /** The device's calendar store: two calendars of one account, the second hidden on the device. */
    public static final class DeviceCalendar extends ContentProvider {
        static long standup;
        static long review;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> path = uri.getPathSegments();
            if (path.get(0).equals("calendars")) {
                MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.NAME,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
                        CalendarContract.Calendars.VISIBLE, CalendarContract.Calendars.SYNC_EVENTS,
                        CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL});
                c.addRow(new Object[]{7, "ann@gmail.com", "com.google", "Family", "Family", 0xff3366cc, 1, 1, 700});
                c.addRow(new Object[]{8, "ann@gmail.com", "com.google", "Work", "Work", 0xffcc3366, 0, 1, 700});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.CALENDAR_ID,
                    CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.EVENT_LOCATION,
                    CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END});
            long from = Long.parseLong(path.get(2));
            long to = Long.parseLong(path.get(3));
            Object[][] rows = {{70, 7, "Standup", "", "", 0, standup, standup + 30 * MINUTE},
                    {80, 8, "Review", "", "", 0, review, review + HOUR}};
            for (Object[] row : rows) {
                if ((Long) row[6] <= to && (Long) row[7] >= from) {
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aDeviceCalendarsEventShowsOnceItsCalendarIsChosen() {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        DeviceCalendar.standup = Cal.today(9).getTimeInMillis();
        DeviceCalendar.review = Cal.today(14).getTimeInMillis();
        UserSettings me = Cal.family();
        // what the general settings' "use_local" switch stores
        me.setIsShowLocalCal(1);
        Cal.store().updateUser(me);
        assertEquals("[Standup]", titlesOn(Cal.today(0), me));

        ShowCalendarActivity screen = Cal.show(ShowCalendarActivity.class, new Intent(Cal.app(), ShowCalendarActivity.class));
        ExpandableListView list = screen.calendarListView;
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 1, false, null, list), 2, 0);
        assertEquals("[Standup, Review]", titlesOn(Cal.today(0), me));

        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
        assertEquals("[Review]", titlesOn(Cal.today(0), me));
    }

    // ------------------------------------------------------------------ reminder alarm times

    /** An event stored as the editor stores it, with these reminders. */
    static CalendarItem event(UserSettings me, String title, long start, long end, int allDay, String rule, String alarms) {
        CalendarItem e = new CalendarItem();
        e.setEventID(UUID.randomUUID().toString());
        e.seteCircleID(me.getCircleID());
        e.setTitle(title);
        e.setRepeat(rule);
        e.setRepeatIsAllDay(allDay);
        e.setRepeatStartTime(start);
        e.setRepeatEndTime(end);
        e.setWhoMembers(me.getUserEmail());
        e.setDataauserID(me.getUserEmail());
        e.setHasDeleted(0);
        e.setWhoEdit("Android");
        e.setDataSpareField2("0");
        e.setAlarmsString(alarms);
        e.setLastUpdatateTime(System.currentTimeMillis());
        Cal.store().insertEvent(e, me.getUserEmail(), me.getUserName(), true);
        return e;
    }

    /** Runs the event scheduler service and returns the reminder alarm times it armed, in order. */
    static ArrayList<Long> armedReminders() throws InterruptedException {
        SharedPreferences counts = Cal.app().getSharedPreferences("famcalnotification", 0);
        counts.edit().clear().commit();
        Robolectric.buildService(EventService.class).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !counts.contains("eventnum"); i++) {
            Thread.sleep(50);
        }
        assertTrue("EventService did not finish", counts.contains("eventnum"));
        AlarmManager alarms = (AlarmManager) Cal.app().getSystemService(Context.ALARM_SERVICE);
        ArrayList<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("circleeventnotification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                times.add(alarm.getTriggerAtMs());
            }
        }
        Collections.sort(times);
        return times;
    }

    static void zones(String device, String app) {
        TimeZone.setDefault(TimeZone.getTimeZone(device));
        Cal.prefs().edit().putString("timezone", app).commit();
    }

    /** "1 day before at 09:00" (as CircleEvent writes it) rings at 09:00 on the device's clock the day before. */
    @Test
    public void anAllDayReminderRingsAtItsTimeOfDayTheDayBefore() throws Exception {
        zones("Europe/Berlin", "Europe/Berlin");
        UserSettings me = Cal.family();
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DAY_OF_MONTH, 3);
        GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        event(me, "Holiday", date.getTimeInMillis(), date.getTimeInMillis() + DAY - MINUTE, 1, "one time event", "-1:-9:0");

        GregorianCalendar expected = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
        expected.clear();
        expected.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) - 1, 9, 0);
        assertEquals("[" + expected.getTimeInMillis() + "]", armedReminders().toString());
    }

    /** A weekly event begun two weeks ago rings before its coming occurrences, not its first. */
    @Test
    public void aRepeatingEventsReminderIsArmedForItsNextOccurrences() throws Exception {
        zones("UTC", "UTC");
        UserSettings me = Cal.family();
        long next = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        event(me, "Piano", next - 14 * DAY, next - 14 * DAY + HOUR, 0, "FREQ=WEEKLY;", "0:0:-30");
        assertEquals("[" + (next - 30 * MINUTE) + ", " + (next + 7 * DAY - 30 * MINUTE) + "]", armedReminders().toString());
    }

    /**
     * With the app set to New York on a Tokyo device, a weekly 09:00 event begun 40 weeks ago
     * (so across a New York daylight-saving change) rings half an hour before 09:00 New York.
     */
    @Test
    public void aWeeklyEventKeepsItsHourInTheAppsTimeZone() throws Exception {
        zones("Asia/Tokyo", "America/New_York");
        UserSettings me = Cal.family();
        GregorianCalendar at = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));
        at.add(Calendar.DAY_OF_MONTH, 2);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        GregorianCalendar first = plus(at, Calendar.WEEK_OF_YEAR, -40);
        event(me, "Standup", first.getTimeInMillis(), first.getTimeInMillis() + HOUR, 0, "FREQ=WEEKLY;", "0:0:-30");
        assertEquals("[" + (at.getTimeInMillis() - 30 * MINUTE) + ", " + (plus(at, Calendar.WEEK_OF_YEAR, 1).getTimeInMillis() - 30 * MINUTE) + "]",
                armedReminders().toString());
    }
}
