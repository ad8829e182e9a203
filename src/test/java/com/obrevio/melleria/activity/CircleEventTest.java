package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.SyncManager;
import app.ui2.MonthFragment2;
import app.ui2.WeekFragment2;
import util.PasswordEncoder;

/** J20: adding an event (with its reminders) in CircleEvent, as the "+" buttons open it. */
@RunWith(RobolectricTestRunner.class)
public class CircleEventTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void savingANewEventWritesItWithItsReminder() {
        UserSettings me = Cal.family();
        GregorianCalendar start = Cal.today(10);
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.newEventIntent(start, 0));
        screen.titleEdit.setText("Dentist");
        int before = screen.alertLayout.getChildCount();
        screen.addRemindButton.performClick();
        Cal.idle();
        assertEquals(before + 1, screen.alertLayout.getChildCount());
        View row = screen.alertLayout.getChildAt(before);
        int minutes = ((AlertItem) row.findViewById(R.id.remind_tv).getTag()).getMinute();
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        assertTrue(screen.isFinishing());
        ArrayList<CalendarItem> saved = Cal.store().getEvents(me.getCircleID());
        assertEquals(1, saved.size());
        CalendarItem event = saved.get(0);
        assertEquals("Dentist", event.getTitle());
        assertEquals(start.getTimeInMillis(), event.getRepeatStartTime());
        assertEquals("one time event", event.getRepeat());
        assertEquals(me.getUserEmail(), event.getDataauserID());
        String[] alarms = event.getAlarmsString().split(" ");
        assertEquals(before + 1, alarms.length);
        String expected = minutes % 1440 == 0 ? -(minutes / 1440) + ":0:0"
                : minutes % 60 == 0 ? "0:" + -(minutes / 60) + ":0" : "0:0:" + -minutes;
        assertEquals(expected, alarms[before]);
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void anAllDayEventFillsItsDayInTheDayList() {
        UserSettings me = Cal.family();
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.newEventIntent(Cal.today(10), 0));
        screen.titleEdit.setText("Holiday");
        screen.allDayBox.performClick();
        assertEquals(1, screen.allDayFlag);
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        CalendarItem event = Cal.store().getEvents(me.getCircleID()).get(0);
        assertEquals(1, event.getRepeatIsAllDay());
        assertEquals(1, CalendarShowEventListTest.openDay(Cal.today(0), me.getUserEmail()).events.size());
        GregorianCalendar tomorrow = Cal.today(0);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(0, CalendarShowEventListTest.openDay(tomorrow, me.getUserEmail()).events.size());
    }

    @Test
    public void aWeeklyEventShowsAgainNextWeek() {
        UserSettings me = Cal.family();
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.newEventIntent(Cal.today(18), 0));
        screen.titleEdit.setText("Piano");
        screen.repeatText.performClick();
        Cal.idle();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.theme_lv);
        choices.performItemClick(null, 2, 0);
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        assertEquals("FREQ=WEEKLY;", Cal.store().getEvents(me.getCircleID()).get(0).getRepeat());
        GregorianCalendar nextWeek = Cal.today(0);
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        ArrayList<CalendarItem> shown = CalendarShowEventListTest.openDay(nextWeek, me.getUserEmail()).events;
        assertEquals(1, shown.size());
        GregorianCalendar at = Cal.today(18);
        at.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(at.getTimeInMillis(), shown.get(0).getRepeatStartTime());
    }

    @Test
    public void anEventWithoutTitleIsNotSaved() {
        UserSettings me = Cal.family();
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.newEventIntent(Cal.today(9), 0));
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);
        assertTrue(Cal.store().getEvents(me.getCircleID()).isEmpty());
        assertTrue(!screen.isFinishing());
    }

    /** J23: a timed event pasted into the week's all-day row opens as an all-day copy with the default all-day reminder. */
    @Test
    public void pastingATimedEventIntoTheAllDayRowMakesAnAllDayCopy() {
        UserSettings me = Cal.family();
        me.setIsshowalert(1);
        Cal.store().updateUser(me);
        MyApplication.copyevent = DataMapper.copyEvent(Cal.event(me, "Dentist", Cal.today(10), null));
        MainActivity main = Cal.show(MainActivity.class, Cal.main(9));
        MonthFragment2 week = (MonthFragment2) main.currentFragment;
        Cal.waitFor("the week page", () -> week.pagerAdapter.fragments.get("" + week.viewPager.getCurrentItem()) != null);
        WeekFragment2 page = (WeekFragment2) week.pagerAdapter.fragments.get("" + week.viewPager.getCurrentItem());
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(Cal.today(0).get(Calendar.YEAR), Cal.today(0).get(Calendar.MONTH), Cal.today(0).get(Calendar.DAY_OF_MONTH));

        page.onEventAction(0, page.allDayContainer, null, day.getTimeInMillis(), 0f, 0f);
        week.popupWindow.getContentView().findViewById(R.id.paste_rl).performClick();
        CircleEvent screen = Cal.show(CircleEvent.class, Cal.lastStarted());
        assertEquals(1, screen.allDayFlag);
        assertEquals(1, screen.alertLayout.getChildCount());
        AlertItem reminder = (AlertItem) screen.alertLayout.getChildAt(0).findViewById(R.id.remind_tv).getTag();
        assertEquals(1440, reminder.getMinute());
        assertEquals("0900", reminder.getAttime());
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        ArrayList<CalendarItem> saved = Cal.store().getEvents(me.getCircleID());
        assertEquals(2, saved.size());
        CalendarItem copy = saved.get(0).getRepeatIsAllDay() == 1 ? saved.get(0) : saved.get(1);
        assertEquals("Dentist", copy.getTitle());
        assertEquals(1, copy.getRepeatIsAllDay());
        assertEquals(day.getTimeInMillis(), copy.getRepeatStartTime());
        assertEquals("-1:-9:0", copy.getAlarmsString());
    }

    /**
     * Support shared by the calendar job tests (t2): a signed-in family built with the app's own
     * defaults (SyncManager.createDefaultUser), events stored through FamilyDataStore, and screens
     * started as their callers start them.
     */
    public static final class Cal {
        private Cal() {
        }

        /** Screens started by show(); a sync still running from an earlier test must not refresh them. */
        private static final ArrayList<Activity> STARTED = new ArrayList<>();

        public static void reset() throws Exception {
            for (Activity activity : STARTED) {
                activity.finish();
            }
            STARTED.clear();
            TestServers.start();
            AppPreferences.instance = null;
            CircleDatabaseHelper.instance = null;
            BillingHelper.instance = null;
            MyApplication.isIAB = false;
            MyApplication.ispro = false;
            MyApplication.ispad = false;
            MyApplication.newUI = false;
            MyApplication.whichview = 0;
            MyApplication.whichtheme = 0;
            MyApplication.backtheme = false;
            MyApplication.needupdate = false;
            MyApplication.setevent = null;
            MyApplication.copyevent = null;
            MyApplication.gc = null;
            MyApplication.notifitime = 0;
        }

        public static Application app() {
            return RuntimeEnvironment.getApplication();
        }

        public static SharedPreferences prefs() {
            return app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }

        public static FamilyDataStore store() {
            return new FamilyDataStore(app());
        }

        public static UserSettings member(String email, String circleId, String name, boolean registered) {
            SyncManager manager = new SyncManager(app(), new BillingAwsLogger(app()), store());
            manager.circleId = circleId;
            manager.email = email;
            manager.getUserName = name;
            manager.getUserPassword = PasswordEncoder.hashPassword("secret6");
            manager.getRegistered = registered;
            manager.getOwnerColor = 5;
            manager.createDefaultUser(System.currentTimeMillis());
            UserSettings user = manager.currentUser;
            user.setCircleName("The Testers");
            return user;
        }

        /** A signed-in owner with one more member; returns the owner. */
        public static UserSettings family(UserSettings... others) {
            String circle = "circle-t2-" + UUID.randomUUID().toString().substring(0, 8);
            UserSettings me = member("t2-ann-" + circle + "@example.com", circle, "Ann", true);
            FamilyDataStore store = store();
            store.insertUser(me);
            store.insertUser(member("t2-bob-" + circle + "@example.com", circle, "Bob", true));
            prefs().edit().putBoolean("hassingin", true).putBoolean("haspermission", true)
                    .putString("userID", me.getUserEmail()).putString("circleID", circle).commit();
            return me;
        }

        public static UserSettings other(UserSettings me) {
            for (UserSettings u : store().getUsers2(me.getCircleID())) {
                if (!u.getUserEmail().equals(me.getUserEmail())) {
                    return u;
                }
            }
            throw new AssertionError("no other member");
        }

        public static TimeZone zone() {
            return AppPreferences.getInstance(app()).getTimeZone();
        }

        /** Today at this hour in the app's time zone, seconds cleared. */
        public static GregorianCalendar today(int hour) {
            GregorianCalendar c = new GregorianCalendar(zone());
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c;
        }

        /** A one-time event of one hour stored as the editor stores it. */
        public static CalendarItem event(UserSettings owner, String title, GregorianCalendar start, String who) {
            CalendarItem e = new CalendarItem();
            e.setEventID(UUID.randomUUID().toString());
            e.seteCircleID(owner.getCircleID());
            e.setTitle(title);
            e.setRepeat("one time event");
            e.setRepeatIsAllDay(0);
            e.setRepeatStartTime(start.getTimeInMillis());
            e.setRepeatEndTime(start.getTimeInMillis() + 3600000L);
            e.setWhoMembers(who == null ? owner.getUserEmail() : who);
            e.setHasDeleted(0);
            e.setWhoEdit("Android");
            e.setDataSpareField2("0");
            e.setAlarmsString("");
            e.setLastUpdatateTime(System.currentTimeMillis());
            store().insertEvent(e, owner.getUserEmail(), owner.getUserName(), true);
            return e;
        }

        /** The intent the "+" buttons build for a new event. */
        public static Intent newEventIntent(GregorianCalendar start, int allDay) {
            Intent intent = new Intent(app(), CircleEvent.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("calendar", start);
            bundle.putInt("neworupdate", 0);
            bundle.putInt("allday", allDay);
            intent.putExtras(bundle);
            return intent;
        }

        public static Intent main(int whichview) {
            Intent intent = new Intent(app(), MainActivity.class);
            intent.putExtra("whichview", whichview);
            intent.putExtra("fromfirstcoming", false);
            return intent;
        }

        public static <T extends Activity> T show(Class<T> cls, Intent intent) {
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            STARTED.add(activity);
            idle();
            return activity;
        }

        public static void idle() {
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Runs the main looper (background results post to it) until the condition holds. */
        public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
            long end = System.currentTimeMillis() + 20000;
            while (true) {
                idle();
                if (condition.getAsBoolean()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }

        public static void clickToolbar(Toolbar toolbar, int itemId) {
            assertNotNull("no menu item", toolbar.getMenu().findItem(itemId));
            toolbar.getMenu().performIdentifierAction(itemId, 0);
            idle();
        }

        /** The activities started since the last call, as class names (last one returned). */
        public static Intent nextStarted() {
            idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertNotNull("no activity was started", next);
            return next;
        }

        public static Intent lastStarted() {
            idle();
            Intent last = null;
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                last = next;
            }
            assertNotNull("no activity was started", last);
            return last;
        }
    }
}
