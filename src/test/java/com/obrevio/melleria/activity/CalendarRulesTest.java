/*
 * Robolectric tests of the calendar's rules. The first group builds events through the CircleEvent
 * editor opened from the month's "+" and checks the stored repeat rule and the titles Cal.titlesOn
 * gives per day. setDate and setTime drive the pickers and press OK. pick fires a wheel's listener
 * by hand, and customRepeat with backToEditor carries CustomRepeatActivity's result back to the
 * editor. The second group stores events directly through event(), runs EventService, and collects
 * the reminder alarms it arms. The default time zone is process-wide state, so it is reset to
 * savedZone around each test, and zones sets the device and app zones separately.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.notification.EventService;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The calendar's rules, the events made through the editor's controls from the month's "+": an
 * event across midnight, monthly/yearly repeats with their end, custom repeats from
 * CustomRepeatActivity; and the alarm times EventService arms for all-day, repeating and
 * other-zone events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CalendarRulesTest {
    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    /**
     * DAY is 86,400,000 ms, used to place event ends and reminder times.
     */
    static final long DAY = 24 * HOUR;

    /**
     * The machine's zone, taken before any test sets another: Robolectric hands the next test the zone
     * a test set, whatever its tearDown restored, so each test starts from this one.
     */
    static final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(savedZone);
        Cal.reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    static String titlesOn(GregorianCalendar day, UserSettings me) {
        // The list's toString gives "[A, B]" or "[]" for an empty day, the form the assertions
        // compare.
        return Cal.titlesOn(day, me).toString();
    }

    static GregorianCalendar plus(GregorianCalendar c, int field, int amount) {
        // A clone keeps the caller's calendar unchanged; add carries over fields, so 31 January
        // plus one month gives the last day of February.
        GregorianCalendar d = (GregorianCalendar) c.clone();
        d.add(field, amount);
        return d;
    }

    /** Picks a value on a wheel as a user's scroll does: the picker's own change listener hears it. */
    static void pick(NumberPicker picker, int value) {
        Ui.assertSeen(picker);
        int old = picker.getValue();
        picker.setValue(value);
        // setValue alone does not notify the listener, so the private listener is read by
        // reflection and called with the old and new values.
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        listener.onValueChange(picker, old, value);
    }

    /** The label the wheel shows for its value. */
    static String label(NumberPicker picker) {
        // Displayed values are indexed from the minimum: with a minimum of 1, value 6 reads entry
        // 5.
        return picker.getDisplayedValues()[picker.getValue() - picker.getMinValue()];
    }

    /** The month view's "+" from the launcher: the editor for a new event on today. */
    static CircleEvent newEvent(Activity main, String title) {
        Ui.tap(main.findViewById(R.id.add_iv));
        CircleEvent editor = (CircleEvent) Ui.follow(5);
        Ui.type(editor.titleEdit, title);
        // At 10:00, so the default hour never runs past midnight, whatever the clock says.
        setTime(editor.fromTimeView, () -> editor.fromTimeDialog, 10);
        return editor;
    }

    static void chooseRepeat(CircleEvent screen, String choice) {
        Ui.tap(screen.repeatText);
        Ui.tapText(Cal.dialog(), choice);
    }

    /** The date wheel set as the finger leaves it, then the dialog's OK. */
    static void setDate(TextView field, java.util.function.Supplier<DatePickerDialog> dialog, GregorianCalendar day) {
        Ui.tap(field);
        // Calendar.MONTH is zero-based, the same as updateDate expects, so the day passes through
        // unchanged.
        dialog.get().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Ui.tap(dialog.get().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void setTime(TextView field, java.util.function.Supplier<TimePickerDialog> dialog, int hour) {
        Ui.tap(field);
        // Minutes are always 0, giving whole hours.
        dialog.get().updateTime(hour, 0);
        Ui.tap(dialog.get().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void anEventFrom22To02ShowsOnBothDays() {
        UserSettings me = Cal.family();
        Activity main = Cal.calendar();
        CircleEvent screen = newEvent(main, "Night shift");
        GregorianCalendar tomorrow = plus(Cal.today(0), Calendar.DAY_OF_MONTH, 1);
        setTime(screen.fromTimeView, () -> screen.fromTimeDialog, 22);
        setDate(screen.toDateView, () -> screen.toDateDialog, tomorrow);
        // The event runs from today at 22:00 to tomorrow at 02:00, so it must list on both days
        // and not on the day after.
        setTime(screen.toTimeView, () -> screen.toTimeDialog, 2);
        Family.tapMenuItem(screen.toolbar, R.id.save_rl);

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
        Activity main = Cal.calendar();
        CircleEvent monthly = newEvent(main, "Rent");
        chooseRepeat(monthly, "Monthly");
        // "Ends on a date": the dialog offers two months after the start.
        Ui.tap(monthly.repeatEndView);
        View ends = Cal.dialog();
        Ui.tap(ends.findViewById(R.id.date_rl));
        Ui.tap(ends.findViewById(android.R.id.button1));
        Family.tapMenuItem(monthly.toolbar, R.id.save_rl);
        CircleEvent yearly = newEvent(main, "Checkup");
        chooseRepeat(yearly, "Annually");
        Ui.tap(yearly.repeatEndView);
        ends = Cal.dialog();
        // The count option ending after 2 occurrences puts the checkup on today and one year on,
        // and not two years on.
        Ui.tap(ends.findViewById(R.id.occur_rl));
        Ui.type((EditText) ends.findViewById(R.id.edit_et), "2");
        Ui.tap(ends.findViewById(android.R.id.button1));
        Family.tapMenuItem(yearly.toolbar, R.id.save_rl);

        GregorianCalendar today = Cal.today(0);
        // Both new events start today, so today lists two titles.
        assertEquals(2, Cal.titlesOn(today, me).size());
        assertEquals("[]", titlesOn(plus(today, Calendar.DAY_OF_MONTH, 1), me));
        assertEquals("[Rent]", titlesOn(plus(today, Calendar.MONTH, 1), me));
        assertEquals("[Rent]", titlesOn(plus(today, Calendar.MONTH, 2), me));
        assertEquals("[]", titlesOn(plus(today, Calendar.MONTH, 3), me));
        assertEquals("[Checkup]", titlesOn(plus(today, Calendar.YEAR, 1), me));
        assertEquals("[]", titlesOn(plus(today, Calendar.YEAR, 2), me));
    }

    /** The custom repeat screen opened from the repeat choice; its result goes back to the editor as Android hands it on. */
    static CustomRepeatActivity customRepeat(CircleEvent screen) {
        chooseRepeat(screen, "Custom");
        return (CustomRepeatActivity) Ui.follow(5);
    }

    static void backToEditor(CircleEvent screen, CustomRepeatActivity custom) {
        Family.tapMenuItem(custom.toolbar, R.id.save_rl);
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
        // The editor's started-for-result intent lets the custom screen's result be delivered to
        // the editor as its reply.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
        // Idling runs the work the result queued before the editor is saved.
        Ui.idle();
    }

    @Test
    public void aCustomRepeatEveryTwoWeeksOnMondayAndThursdayIsSavedAndExpanded() {
        UserSettings me = Cal.family();
        GregorianCalendar monday = Cal.today(18);
        // The do-while adds at least one day, so this is the next Monday after today, at 18:00.
        do {
            monday.add(Calendar.DAY_OF_MONTH, 1);
        } while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        Activity main = Cal.calendar();
        CircleEvent screen = newEvent(main, "Swim");
        setDate(screen.fromDateView, () -> screen.fromDateDialog, monday);
        CustomRepeatActivity custom = customRepeat(screen);
        pick(custom.unitPicker, 2);
        pick(custom.intervalPicker, 2);
        Ui.tapText(custom.weekListView, "Thursday");
        backToEditor(screen, custom);
        Family.tapMenuItem(screen.toolbar, R.id.save_rl);

        // The picks above must produce this rule: weekly, every second week, on Monday and
        // Thursday.
        assertEquals("FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,TH;", Cal.store().getEvents(me.getCircleID()).get(0).getRepeat());
        // Counted from the start Monday, the on-weeks give Monday 0 and 14 and 28 and Thursday 3
        // and 17; the off-week gives 7 and 10, and 1 is Tuesday.
        int[] shown = {0, 3, 14, 17, 28};
        int[] notShown = {1, 7, 10, 21, 24};
        for (int d : shown) {
            assertEquals("day +" + d, "[Swim]", titlesOn(plus(monday, Calendar.DAY_OF_MONTH, d), me));
        }
        for (int d : notShown) {
            assertEquals("day +" + d, "[]", titlesOn(plus(monday, Calendar.DAY_OF_MONTH, d), me));
        }
    }

    /** The weekly custom repeat's weekday list ticks the start's weekday and the two touched ones, and no other. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWeekdaysChosenForAWeeklyCustomRepeatShowTicked() {
        Cal.family();
        CircleEvent screen = newEvent(Cal.calendar(), "Swim");
        CustomRepeatActivity custom = customRepeat(screen);
        pick(custom.unitPicker, 2);
        Ui.assertSeen(custom.weekListView);
        String[] days = custom.getResources().getStringArray(R.array.weekstringall);
        // DAY_OF_WEEK runs from 1 to 7, so minus 1 indexes the array; for a start of Wednesday (4)
        // the index is 3, and the taps hit 5 and (3 + 4) % 7 = 0.
        int start = Cal.today(0).get(Calendar.DAY_OF_WEEK) - 1;
        Ui.tapText(custom.weekListView, days[(start + 2) % 7]);
        Ui.tapText(custom.weekListView, days[(start + 4) % 7]);
        Ui.shot(custom, "calendar-customrepeat-weekly-phone");
        // All seven rows are checked, so exactly the three expected days may be ticked.
        for (int day = 0; day < 7; day++) {
            assertEquals(days[day], day == start || day == (start + 2) % 7 || day == (start + 4) % 7,
                    CircleEventTest.ticked(custom.weekListView, days[day]));
        }
    }

    /** A custom "monthly on the last Friday" (BYDAY with BYSETPOS), its wheels labelled, shows on each month's last Friday. */
    @Test
    public void aCustomMonthlyRepeatOnTheLastFridayShowsOnEachMonthsLastFriday() {
        UserSettings me = Cal.family();
        Activity main = Cal.calendar();
        CircleEvent screen = newEvent(main, "Book club");
        CustomRepeatActivity custom = customRepeat(screen);
        pick(custom.unitPicker, 3);
        Ui.tap(custom.secondOptionLayout);
        pick(custom.whichWeekPicker, 6);
        assertEquals("Last", label(custom.whichWeekPicker));
        pick(custom.weekWhichPicker, 10);
        assertEquals("Weekend day", label(custom.weekWhichPicker));
        Ui.assertSeen(Ui.withText(custom.repeatText, "on the last weekend day"));
        // The weekday wheel takes Calendar.FRIDAY as its value, and the rule saves it as BYDAY=FR
        // with BYSETPOS=-1.
        pick(custom.weekWhichPicker, Calendar.FRIDAY);
        backToEditor(screen, custom);
        Family.tapMenuItem(screen.toolbar, R.id.save_rl);

        assertEquals("FREQ=MONTHLY;INTERVAL=1;BYDAY=FR;BYSETPOS=-1;", Cal.store().getEvents(me.getCircleID()).get(0).getRepeat());
        for (int m = 1; m <= 2; m++) {
            GregorianCalendar lastFriday = plus(Cal.today(0), Calendar.MONTH, m);
            // Starting from the month's last day and stepping back finds its last Friday.
            lastFriday.set(Calendar.DAY_OF_MONTH, lastFriday.getActualMaximum(Calendar.DAY_OF_MONTH));
            while (lastFriday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
                lastFriday.add(Calendar.DAY_OF_MONTH, -1);
            }
            assertEquals("[Book club]", titlesOn(lastFriday, me));
            // The Friday a week earlier stays empty, so the rule is not every Friday.
            assertEquals("[]", titlesOn(plus(lastFriday, Calendar.DAY_OF_MONTH, -7), me));
        }
    }

    /** A monthly custom repeat by weekday, left on its default, takes the start's weekday count, not its calendar row. */
    @Test
    public void aCustomMonthlyRepeatByWeekdayDefaultsToTheStartsFirstWeekday() {
        UserSettings me = Cal.family();
        GregorianCalendar first = Cal.today(10);
        do {
            first.add(Calendar.DAY_OF_MONTH, 1);
        } while (first.get(Calendar.DAY_OF_MONTH) > 7 || first.get(Calendar.WEEK_OF_MONTH) != 2);
        Activity main = Cal.calendar();
        CircleEvent screen = newEvent(main, "Market");
        setDate(screen.fromDateView, () -> screen.fromDateDialog, first);
        CustomRepeatActivity custom = customRepeat(screen);
        pick(custom.unitPicker, 3);
        Ui.tap(custom.secondOptionLayout);
        backToEditor(screen, custom);
        Family.tapMenuItem(screen.toolbar, R.id.save_rl);

        String rule = Cal.store().getEvents(me.getCircleID()).get(0).getRepeat();
        assertTrue(rule, rule.startsWith("FREQ=MONTHLY;") && rule.endsWith(";BYSETPOS=1;"));
    }

    // ------------------------------------------------------------------ reminder alarm times

    /** An event stored as the editor stores it, with these reminders. */
    static CalendarItem event(UserSettings me, String title, long start, long end, int allDay, String rule, String alarms) {
        CalendarItem e = new CalendarItem();
        // Each stored event gets a fresh random ID.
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
        SharedPreferences counts = Ui.app().getSharedPreferences("famcalnotification", 0);
        // The counts are cleared so that "eventnum" appearing shows this run of the service has
        // finished.
        counts.edit().clear().commit();
        Robolectric.buildService(EventService.class).create().startCommand(0, 1);
        // The loop polls for up to 200 × 50 ms, about 10 seconds.
        for (int i = 0; i < 200 && !counts.contains("eventnum"); i++) {
            Thread.sleep(50);
        }
        assertTrue("EventService did not finish", counts.contains("eventnum"));
        AlarmManager alarms = (AlarmManager) Ui.app().getSystemService(Context.ALARM_SERVICE);
        ArrayList<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only alarms whose pending intent has the reminder action are kept; other alarms the
            // service sets are ignored.
            if ("circleeventnotification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                times.add(alarm.getTriggerAtMs());
            }
        }
        // The times are sorted so the string comparison does not depend on arming order.
        Collections.sort(times);
        return times;
    }

    static void zones(String device, String app) {
        // The device zone is the JVM default, while the app's own zone is read from the "timezone"
        // preference.
        TimeZone.setDefault(TimeZone.getTimeZone(device));
        Family.prefs().edit().putString("timezone", app).commit();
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
        // The all-day event is stored at UTC midnight three days ahead, ending at 23:59.
        date.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        event(me, "Holiday", date.getTimeInMillis(), date.getTimeInMillis() + DAY - MINUTE, 1, "one time event", "-1:-9:0");

        GregorianCalendar expected = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
        expected.clear();
        // If the day is the 1st, day minus one becomes 0, which the lenient calendar rolls to the
        // previous month's last day.
        expected.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) - 1, 9, 0);
        assertEquals("[" + expected.getTimeInMillis() + "]", armedReminders().toString());
    }

    /** A weekly event begun two weeks ago rings before its coming occurrences, not its first. */
    @Test
    public void aRepeatingEventsReminderIsArmedForItsNextOccurrences() throws Exception {
        zones("UTC", "UTC");
        UserSettings me = Cal.family();
        // This rounds down to the minute and adds two hours, so 10:15:30 gives 12:15:00.000, a
        // time that has not yet come.
        long next = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        event(me, "Piano", next - 14 * DAY, next - 14 * DAY + HOUR, 0, "FREQ=WEEKLY;", "0:0:-30");
        // Two alarms are expected, for the next occurrence and the one a week later, each 30
        // minutes before; the past first occurrence gets none.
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
        // Subtracting weeks in the New York calendar keeps 09:00 New York across daylight-saving
        // changes, so the expected times stay 09:00 there, not in Tokyo.
        GregorianCalendar first = plus(at, Calendar.WEEK_OF_YEAR, -40);
        event(me, "Standup", first.getTimeInMillis(), first.getTimeInMillis() + HOUR, 0, "FREQ=WEEKLY;", "0:0:-30");
        assertEquals("[" + (at.getTimeInMillis() - 30 * MINUTE) + ", " + (plus(at, Calendar.WEEK_OF_YEAR, 1).getTimeInMillis() - 30 * MINUTE) + "]",
                armedReminders().toString());
    }
}
