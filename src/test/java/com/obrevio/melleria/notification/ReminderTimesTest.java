package com.obrevio.melleria.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.widget.AnniverWork;
import com.obrevio.melleria.widget.BirthdayWork;
import com.obrevio.melleria.widget.EventWork;
import com.obrevio.melleria.widget.TaskWork;
import com.obrevio.melleria.widget.TripWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/**
 * The times at which the birthday, anniversary, task, trip (and all-day event) reminders
 * are armed, both by the scheduler Service and by the daily Worker that re-arms them, for
 * reminders stored in the editors' form ("days:-hours:-minutes", e.g. "-1:-9:0" for "1 day before
 * at 09:00"), on a device whose zone keeps daylight saving but is not in it now.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderTimesTest {
    static final String ME = "me@family.test";
    static final String CIRCLE = "circle-rem7";
    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    /**
     * The device zone: an hour ahead of UTC (like Berlin in winter), with an hour of daylight
     * saving in effect only on the first day of the month half a year away, so not in the coming
     * weeks whatever today's date.
     */
    static TimeZone winterZone() {
        int month = (new GregorianCalendar().get(Calendar.MONTH) + 6) % 12;
        return new SimpleTimeZone((int) HOUR, "Test/Winter", month, 1, 0, 0, month, 2, 0, 0, (int) HOUR);
    }

    Context context;
    FamilyDataStore store;
    TimeZone savedZone;
    TimeZone zone;

    @Before
    public void setUp() throws InterruptedException {
        savedZone = TimeZone.getDefault();
        zone = winterZone();
        TimeZone.setDefault(zone);
        // The birthday and anniversary reminders fall at 23:59 on the device's clock today; a run
        // in the last two minutes of its day waits for the next one.
        long toMidnight = DAY - (System.currentTimeMillis() + HOUR) % DAY;
        if (toMidnight < 2 * MINUTE) {
            Thread.sleep(toMidnight + 1000);
        }
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                .putString("userID", ME).putString("circleID", CIRCLE).putBoolean("hassingin", true)
                .putString("timezone", "Etc/GMT-1").commit();
        store = new FamilyDataStore(context);
        UserSettings me = new UserSettings();
        me.setUserEmail(ME);
        me.setCircleID(CIRCLE);
        me.setUserName("Me");
        store.insertUser(me);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /** UTC midnight of the device's date today plus days (how the editors store a date). */
    long dateIn(int year, int days) {
        GregorianCalendar local = new GregorianCalendar(zone);
        local.add(Calendar.DAY_OF_MONTH, days);
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year < 0 ? local.get(Calendar.YEAR) : year, local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /** The device's date today plus days, at hour:minute on the device's clock. */
    long localAt(int days, int hour, int minute) {
        GregorianCalendar c = new GregorianCalendar(zone);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Runs a scheduler Service as the app starts it and returns the alarm times it armed. */
    List<Long> runService(Class<? extends Service> service, String countKey, String action) throws InterruptedException {
        SharedPreferences counts = context.getSharedPreferences("famcalnotification", 0);
        counts.edit().remove(countKey).commit();
        Robolectric.buildService(service).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !counts.contains(countKey); i++) {
            Thread.sleep(50);
        }
        assertTrue(service.getSimpleName() + " did not finish", counts.contains(countKey));
        return armed(action);
    }

    /** Runs the daily Worker (which cancels the Service's alarms first) and returns the alarm times it armed. */
    List<Long> runWorker(Class<? extends Worker> worker, String action) throws Exception {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        Constructor<? extends Worker> c = worker.getConstructor(Context.class, WorkerParameters.class);
        c.newInstance(context, params).doWork();
        return armed(action);
    }

    List<Long> armed(String action) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ArrayList<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                times.add(alarm.getTriggerAtMs());
            }
        }
        Collections.sort(times);
        return times;
    }

    /** "On the day at 23:59" ("0:-23:-59", as BirthdayActivity writes it) rings at 23:59 on the device's clock. */
    @Test
    public void aBirthdayReminderRingsAtItsTimeOnTheDevicesClock() throws Exception {
        BirthdayRecord birthday = new BirthdayRecord();
        birthday.setCircleID(CIRCLE);
        birthday.setBirthdayName("Grandma");
        birthday.setBirthdayDate(dateIn(1992, 0));
        birthday.setDataSpareField1("0:-23:-59");
        store.insertBirthday(birthday, true, ME, "Me");

        List<Long> expected = Collections.singletonList(localAt(0, 23, 59));
        assertEquals(expected, runService(BirthdayService.class, "birthdaynum", "circlebirthdaynotification"));
        assertEquals(expected, runWorker(BirthdayWork.class, "circlebirthdaynotification"));
    }

    /** "On the day at 23:59" as AnniverActivity writes it rings at 23:59 on the device's clock. */
    @Test
    public void anAnniversaryReminderRingsAtItsTimeOnTheDevicesClock() throws Exception {
        EventRecord anniversary = new EventRecord();
        anniversary.setCircleID(CIRCLE);
        anniversary.setTitle("Wedding day");
        anniversary.setDate(dateIn(1992, 0));
        anniversary.setWhoMembers(ME);
        anniversary.setDataSpareField1("0:-23:-59");
        store.insertAnniversary(anniversary, true, ME, "Me");

        List<Long> expected = Collections.singletonList(localAt(0, 23, 59));
        assertEquals(expected, runService(AnniverService.class, "annivernum", "circleannivernotification"));
        assertEquals(expected, runWorker(AnniverWork.class, "circleannivernotification"));
    }

    /** An all-day task's "1 day before at 09:00" ("-1:-9:0", as EditTask writes it) rings at 09:00 the day before. */
    @Test
    public void anAllDayTaskReminderRingsAtItsTimeOfDayTheDayBefore() throws Exception {
        TaskDao task = new TaskDao();
        task.setTpCircleID(CIRCLE);
        task.setTpTitle("Pay rent");
        task.setTpAssignToEmails(ME);
        task.setDataSpareField5("{\"whenTime\":\"" + (dateIn(-1, 3) / 1000) + "\",\"whenAlert\":\"-1:-9:0\",\"whenAllday\":\"1\"}");
        store.insertTask(task, true, ME, "Me", false);

        List<Long> expected = Collections.singletonList(localAt(2, 9, 0));
        assertEquals(expected, runService(TasksService.class, "tasknum", "circletasknotification"));
        assertEquals(expected, runWorker(TaskWork.class, "circletasknotification"));
    }

    /** A trip's "1 day before at 09:00" (as CreateTripActivity writes it) rings at 09:00 the day before it starts. */
    @Test
    public void aTripReminderRingsAtItsTimeOfDayTheDayBefore() throws Exception {
        TripRecord trip = new TripRecord();
        trip.setFc_famliyId(CIRCLE);
        trip.setFc_dataId("trip-1");
        trip.setFc_type("0");
        trip.setFc_title("Lisbon");
        trip.setFc_startTime(String.valueOf(dateIn(-1, 3) / 1000));
        trip.setFc_endTime(String.valueOf((dateIn(-1, 6) - 1) / 1000));
        trip.setFc_alertString("-1:-9:0");
        trip.setFc_publicString(ME);
        trip.setFc_dataVisible(1);
        store.insertFamilyRecord(trip, true, ME, "Me");

        List<Long> expected = Collections.singletonList(localAt(2, 9, 0));
        assertEquals(expected, runService(TripService.class, "tripnum", "tripnotification"));
        assertEquals(expected, runWorker(TripWork.class, "tripnotification"));
    }

    /** The daily EventWork re-arms an all-day event's "1 day before at 09:00" at 09:00 the day before, as EventService does. */
    @Test
    public void theDailyWorkRearmsAnAllDayEventReminderAtItsTimeOfDay() throws Exception {
        CalendarItem e = new CalendarItem();
        e.setEventID(UUID.randomUUID().toString());
        e.seteCircleID(CIRCLE);
        e.setTitle("Holiday");
        e.setRepeat("one time event");
        e.setRepeatIsAllDay(1);
        e.setRepeatStartTime(dateIn(-1, 3));
        e.setRepeatEndTime(dateIn(-1, 4) - MINUTE);
        e.setWhoMembers(ME);
        e.setDataauserID(ME);
        e.setHasDeleted(0);
        e.setDataSpareField2("0");
        e.setAlarmsString("-1:-9:0");
        store.insertEvent(e, ME, "Me", true);

        List<Long> expected = Collections.singletonList(localAt(2, 9, 0));
        assertEquals(expected, runService(EventService.class, "eventnum", "circleeventnotification"));
        assertEquals(expected, runWorker(EventWork.class, "circleeventnotification"));
    }
}
