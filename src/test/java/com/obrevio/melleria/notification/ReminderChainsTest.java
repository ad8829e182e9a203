/*
 * Checks each reminder chain from end to end on a Robolectric device pinned to UTC. Items are
 * written straight into a FamilyDataStore for one signed-in user, and a scheduler service is
 * started and polled until it records its alarm count. The alarm it armed is then found through
 * the AlarmManager shadow, and its trigger time is compared with one computed here. Each test then
 * sends that alarm's broadcast and inspects the posted notification and the intent its tap
 * carries. Negative tests build the broadcast by hand to show that signed-out users, deleted or
 * completed items and items belonging to others produce nothing.
 */
package com.obrevio.melleria.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.widget.WidgetIntent;

import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/**
 * The reminder chains of jobs.md §4 (J23 events, J29 tasks, J35 birthdays, J37 anniversaries,
 * J44 trips): the scheduler service reads the store and arms an alarm, and the alarm's broadcast,
 * delivered to the receiver it names, posts the notification, whose tap opens the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderChainsTest {
    /**
     * The signed-in user's email. It is also the owner, assignee and member of most stored items,
     * so the schedulers treat them as this user's own.
     */
    static final String ME = "me@family.test";
    static final String CIRCLE = "circle-t6";
    /**
     * Long arithmetic matters in the derived times: 100 * 24 * HOUR is 8,640,000,000 ms, which
     * would overflow an int.
     */
    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;

    /**
     * The application context, shared by the preferences, the store and the alarm and notification
     * lookups.
     */
    Context context;
    FamilyDataStore store;
    TimeZone savedZone;

    @Before
    public void setUp() throws InterruptedException {
        // The birthday and anniversary reminders below fall at 23:59 UTC today; a run in the last
        // two minutes of the day waits for the next one.
        long toMidnight = 24 * HOUR - System.currentTimeMillis() % (24 * HOUR);
        // Example: at 23:59:00 UTC, toMidnight is 60,000 ms, which is under 120,000, so the test
        // sleeps 61 s and runs on the next day.
        if (toMidnight < 2 * MINUTE) {
            Thread.sleep(toMidnight + 1000);
        }
        savedZone = TimeZone.getDefault();
        // The default zone is restored in tearDown, so other test classes keep the JVM's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Both singletons are dropped so that they are rebuilt against this test's fresh
        // application, not one left over from an earlier test.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        context = RuntimeEnvironment.getApplication();
        // Fixes the signed-in flag under the key "hassingin" as spelled, together with the user,
        // circle and zone that the schedulers and receivers read.
        prefs().edit().putString("userID", ME).putString("circleID", CIRCLE).putBoolean("hassingin", true)
                .putString("timezone", "UTC").commit();
        store = new FamilyDataStore(context);
        UserSettings me = new UserSettings();
        me.setUserEmail(ME);
        me.setCircleID(CIRCLE);
        me.setUserName("Me");
        // The user row makes ME a member of the circle in the store.
        store.insertUser(me);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }

    /** Runs a scheduler service and waits until its thread has saved its alarm count. */
    void runScheduler(Class<? extends Service> service, String countKey) throws InterruptedException {
        // One start command runs the service once; its work finishes on another thread, so it is
        // polled for below.
        Robolectric.buildService(service).create().startCommand(0, 1);
        SharedPreferences counts = context.getSharedPreferences("famcalnotification", 0);
        // Waits at most 200 × 50 ms, which is 10 s, for the count key; a missing key after that
        // fails with the service's name.
        for (int i = 0; i < 200 && !counts.contains(countKey); i++) {
            Thread.sleep(50);
        }
        assertTrue(service.getSimpleName() + " did not finish", counts.contains(countKey));
    }

    /** The broadcast of the armed alarm with this action; checks it is armed at the given time. */
    Intent armed(String action, long at) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the first alarm carrying the action is checked, so a second alarm for the same
        // action at another time would go unnoticed.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                assertEquals(at, alarm.getTriggerAtMs());
                return intent;
            }
        }
        throw new AssertionError("no alarm armed for " + action);
    }

    /** The broadcast an alarm (or a notification's action) sends, delivered as the system does. */
    void deliver(Intent broadcast) {
        // The broadcast reaches the receiver named in its component, and the idle call then runs
        // the receiver on the main looper.
        context.sendBroadcast(broadcast);
        idle();
    }

    static void idle() {
        Ui.idle();
    }

    List<Notification> posted() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    String onlyTitle() {
        List<Notification> all = posted();
        // Requires exactly one notification, so a duplicate post or a missing post both fail here.
        assertEquals(1, all.size());
        return all.get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    /** UTC midnight of today's month and day in the leap year 1992 (a birthday or wedding date). */
    static long todayIn1992() {
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Clearing zeroes the time fields, so the result is exactly midnight.
        day.clear();
        // A leap year keeps 29 February valid, so the date exists on any day the test runs.
        day.set(1992, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return day.getTimeInMillis();
    }

    /** Today 23:59 in UTC, the time an all-day "0:-23:-59" reminder is due. */
    static long todayAt2359() {
        // The date stays today's; only the time of day is set.
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    CalendarItem storeEvent(String title, long start) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(CIRCLE);
        e.setTitle(title);
        e.setRepeatStartTime(start);
        e.setRepeatEndTime(start + HOUR);
        // One days:hours:minutes entry, thirty minutes before the start.
        e.setAlarmsString("0:0:-30");
        e.setDataauserID(ME);
        // The trailing flag is true here; the event that belongs to someone else in a later test
        // is stored with false.
        store.insertEvent(e, ME, "Me", true);
        return e;
    }

    @Test
    public void eventReminderIsArmedHalfAnHourAheadAndPostsTheEvent() throws Exception {
        // Rounds to a whole minute two hours ahead: at 10:15:42 the start becomes 12:15:00, so the
        // alarm is expected at exactly 11:45:00.
        long start = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        storeEvent("Dentist", start);

        runScheduler(EventService.class, "eventnum");
        Intent alarm = armed("circleeventnotification", start - 30 * MINUTE);
        // Besides the reminder, the run arms a recurring "everydaystart" alarm more than 22 hours
        // away.
        assertTrue(armedTime("everydaystart") > System.currentTimeMillis() + 22 * HOUR);

        deliver(alarm);
        assertEquals("Dentist", onlyTitle());
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        // The tap opens an intermediate activity, which then starts EventDetails.
        Activity trampoline = Ui.open(tap);
        assertEquals(EventDetails.class.getName(),
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
    }

    /** An entry that is not days:hours:minutes is skipped; the run goes on and arms the others. */
    @Test
    public void aMalformedEventReminderEntryDoesNotStopTheRun() throws Exception {
        long start = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        CalendarItem e = storeEvent("Dentist", start);
        // Two space-separated entries, "30" and "0:0:-30"; only the second is well formed and is
        // expected to be armed.
        e.setAlarmsString("30 0:0:-30");
        store.updateEvent(e, ME, "Me", null, true);

        runScheduler(EventService.class, "eventnum");
        armed("circleeventnotification", start - 30 * MINUTE);
    }

    long armedTime(String action) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.getTriggerAtMs();
            }
        }
        throw new AssertionError("no alarm armed for " + action);
    }

    @Test
    public void deletedEventOrSignedOutUserStaysSilent() {
        CalendarItem e = storeEvent("Dentist", System.currentTimeMillis() + 2 * HOUR);
        // Built by hand instead of taken from an armed alarm, with the event id and start time
        // that the receiver looks up.
        Intent alarm = new Intent(context, EventReceiver.class).setAction("circleeventnotification")
                .putExtra("eventid", e.getEventID()).putExtra("starttime", e.getRepeatStartTime());

        // Signed out: the receiver must post nothing even though the event exists.
        prefs().edit().putBoolean("hassingin", false).commit();
        deliver(alarm);
        assertTrue(posted().isEmpty());

        prefs().edit().putBoolean("hassingin", true).commit();
        // Signed back in but with the event marked deleted, and the same broadcast must again post
        // nothing.
        e.setHasDeleted(1);
        store.updateEvent(e, ME, "Me", null, true);
        deliver(alarm);
        assertTrue(posted().isEmpty());
    }

    @Test
    public void snoozeDismissesTheReminderAndRearmsItTenMinutesLater() throws Exception {
        CalendarItem e = storeEvent("Dentist", System.currentTimeMillis() + 2 * HOUR);
        deliver(new Intent(context, EventReceiver.class)
                .setAction("circleeventnotification").putExtra("eventid", e.getEventID())
                .putExtra("starttime", e.getRepeatStartTime()));
        Notification shown = posted().get(0);
        // The snooze action is taken as the last action on the notification.
        Notification.Action snooze = shown.actions[shown.actions.length - 1];

        snooze.actionIntent.send();
        idle();
        // The snooze only starts NewEventintentService, so the service is started here by hand
        // with the same intent.
        Intent service = shadowOf((Application) context).getNextStartedService();
        assertEquals(NewEventintentService.class.getName(), service.getComponent().getClassName());
        long before = System.currentTimeMillis();
        Robolectric.buildService(NewEventintentService.class, service).create().startCommand(0, 1);

        assertTrue(posted().isEmpty());
        long at = armedTime("circleeventnotification");
        // The new trigger time must fall ten minutes after a moment inside the service run, which
        // is bounded by the times read before and after it.
        assertTrue(at >= before + 10 * MINUTE && at <= System.currentTimeMillis() + 10 * MINUTE);
    }

    @Test
    public void taskReminderIsArmedForTheAssigneeAndPostsTheTask() throws Exception {
        long due = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        TaskDao task = new TaskDao();
        task.setTpCircleID(CIRCLE);
        task.setTpTitle("Pay rent");
        task.setTpAssignToEmails(ME);
        // The reminder lives in a JSON spare field with whenTime in seconds, so due / 1000 is
        // stored, and the alert is the same thirty-minutes-before entry.
        task.setDataSpareField5("{\"whenTime\":\"" + (due / 1000) + "\",\"whenAlert\":\"0:0:-30\",\"whenAllday\":\"0\"}");
        store.insertTask(task, true, ME, "Me", false);

        runScheduler(TasksService.class, "tasknum");
        Intent alarm = armed("circletasknotification", due - 30 * MINUTE);

        deliver(alarm);
        assertEquals("Pay rent", onlyTitle());
    }

    @Test
    public void othersItemsArmNothingAndACompletedTaskStaysSilent() throws Exception {
        long start = System.currentTimeMillis() + 2 * HOUR;
        CalendarItem theirs = new CalendarItem();
        theirs.seteCircleID(CIRCLE);
        theirs.setTitle("Dad's meeting");
        theirs.setRepeatStartTime(start);
        theirs.setRepeatEndTime(start + HOUR);
        theirs.setAlarmsString("0:0:-30");
        // Owned by and shared only with another member, so this user's scheduler has nothing to
        // arm.
        theirs.setDataauserID("dad@family.test");
        theirs.setWhoMembers("dad@family.test");
        store.insertEvent(theirs, "dad@family.test", "Dad", false);
        TaskDao task = new TaskDao();
        task.setTpCircleID(CIRCLE);
        task.setTpTitle("Mow the lawn");
        task.setTpAssignToEmails("dad@family.test");
        task.setDataSpareField5("{\"whenTime\":\"" + (start / 1000) + "\",\"whenAlert\":\"0:0:-30\"}");
        store.insertTask(task, false, "dad@family.test", "Dad", false);

        runScheduler(EventService.class, "eventnum");
        runScheduler(TasksService.class, "tasknum");
        SharedPreferences counts = context.getSharedPreferences("famcalnotification", 0);
        // Both counts must be present and zero; the default of -1 would show up if a service never
        // saved its count.
        assertEquals(0, counts.getInt("eventnum", -1));
        assertEquals(0, counts.getInt("tasknum", -1));

        task.setTpAssignToEmails(ME);
        // Now assigned to this user but with status 1; the receiver must still stay silent.
        task.setTpStatus(1);
        store.updateTask(task);
        deliver(new Intent(context, TasksReceiver.class)
                .setAction("circletasknotification").putExtra("taskid", task.getTpLocalPK()).putExtra("time", start));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void birthdayReminderIsArmedForTheDayAndOpensTheBirthdays() throws Exception {
        BirthdayRecord birthday = new BirthdayRecord();
        birthday.setCircleID(CIRCLE);
        birthday.setBirthdayName("Grandma");
        birthday.setBirthdayDate(todayIn1992());
        // The all-day entry "0:-23:-59" is due at 23:59 on the day itself, which setUp keeps from
        // slipping to tomorrow.
        birthday.setDataSpareField1("0:-23:-59");
        store.insertBirthday(birthday, true, ME, "Me");

        runScheduler(BirthdayService.class, "birthdaynum");
        Intent alarm = armed("circlebirthdaynotification", todayAt2359());

        deliver(alarm);
        Notification shown = posted().get(0);
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).contains("Grandma"));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap intent carries 7 in whichview, the value the birthday chain expects.
        assertEquals(7, tap.getIntExtra("whichview", 0));
    }

    @Test
    public void anniversaryReminderIsArmedForItsMemberAndPostsIt() throws Exception {
        EventRecord anniversary = new EventRecord();
        anniversary.setCircleID(CIRCLE);
        anniversary.setTitle("Wedding day");
        anniversary.setDate(todayIn1992());
        // The anniversary must list this user as a member for the scheduler to arm it.
        anniversary.setWhoMembers(ME);
        anniversary.setDataSpareField1("0:-23:-59");
        store.insertAnniversary(anniversary, true, ME, "Me");

        runScheduler(AnniverService.class, "annivernum");
        Intent alarm = armed("circleannivernotification", todayAt2359());

        deliver(alarm);
        Notification shown = posted().get(0);
        assertEquals("Wedding day", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(14, shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("whichview", 0));
    }

    /** A custom entry that is not days:hours:minutes is skipped, not fatal to the run. */
    @Test
    public void aMalformedAnniversaryReminderEntryDoesNotStopTheRun() throws Exception {
        EventRecord anniversary = new EventRecord();
        anniversary.setCircleID(CIRCLE);
        anniversary.setTitle("Wedding day");
        anniversary.setDate(todayIn1992());
        anniversary.setWhoMembers(ME);
        // A malformed "1" is followed by a valid all-day entry, which must still be armed for
        // 23:59.
        anniversary.setDataSpareField1("1 0:-23:-59");
        store.insertAnniversary(anniversary, true, ME, "Me");

        runScheduler(AnniverService.class, "annivernum");
        armed("circleannivernotification", todayAt2359());
    }

    /** Round numbers (days, as AnnualActivity saves them) are reminded on their day. */
    @Test
    public void anniversaryWithRoundNumbersIsArmedOnItsRoundNumberDay() throws Exception {
        EventRecord anniversary = new EventRecord();
        anniversary.setCircleID(CIRCLE);
        anniversary.setTitle("Moved in");
        // Subtracting 23 h 59 min from today's 23:59 gives UTC midnight today, and 100 more days
        // puts the date exactly 100 days ago.
        anniversary.setDate(todayAt2359() - (23 * 60 + 59) * MINUTE - 100 * 24 * HOUR);
        // With round numbers 50 and 100, the 100-day mark falls today, so the reminder is due
        // tonight at 23:59.
        anniversary.setRepeat("50 100");
        anniversary.setWhoMembers(ME);
        anniversary.setDataSpareField1("0:-23:-59");
        store.insertAnniversary(anniversary, true, ME, "Me");

        runScheduler(AnniverService.class, "annivernum");
        armed("circleannivernotification", todayAt2359());
    }

    @Test
    public void tripReminderIsArmedAtTheStartAndPostsTheTrip() throws Exception {
        long start = (System.currentTimeMillis() / MINUTE + 120) * MINUTE;
        TripRecord trip = new TripRecord();
        trip.setFc_famliyId(CIRCLE);
        trip.setFc_dataId("trip-1");
        trip.setFc_type("0");
        trip.setFc_title("Lisbon");
        // Trip times are stored as strings of seconds; the end is three days (259,200 s) after the
        // start.
        trip.setFc_startTime(String.valueOf(start / 1000));
        trip.setFc_endTime(String.valueOf(start / 1000 + 3 * 24 * 3600));
        // A zero offset arms the alarm at the start itself.
        trip.setFc_alertString("0:0:0");
        trip.setFc_publicString(ME);
        // The trip is shared with ME and visible, so TripService arms it.
        trip.setFc_dataVisible(1);
        store.insertFamilyRecord(trip, true, ME, "Me");

        runScheduler(TripService.class, "tripnum");
        Intent alarm = armed("tripnotification", start);

        deliver(alarm);
        assertEquals("Lisbon", onlyTitle());
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        Activity trampoline = Ui.open(tap);
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        // The trampoline forwards the trip's data id, so TripActivity opens this trip.
        assertEquals("trip-1", next.getStringExtra("fc_dataId"));
    }
}
