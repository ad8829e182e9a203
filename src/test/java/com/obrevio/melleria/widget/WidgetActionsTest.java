/*
 * Exercises the widgets' buttons and configuration screens under Robolectric. Every test resets
 * the family store, signs Mia in, and installs a WorkManager on this test application, so work the
 * widgets enqueue runs here; tearDown removes it. Events come from event() and go either into the
 * local store or, for the sync test, straight into DynamoDB on the local servers. Tests then tap
 * widget views and wait for the header, the row text or the preferences to change. One test swaps
 * in an inline WorkManager and a chosen default time zone, and restores the zone in finally.
 */
package com.obrevio.melleria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.WidgetSortActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.LocalServers;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import app.melleria.store.DataMapper;

/** J57: the widgets' sync button, the month widget's navigation and member sort, and a configuration screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class WidgetActionsTest {
    static final String ME = WidgetsTest.ME;
    static final String DAD = "dad@sync-widgets.example";
    static final String CIRCLE = WidgetsTest.CIRCLE;
    /**
     * Milliseconds in an hour: 3600 * 1000 = 3,600,000; the L keeps products such as 10 * 24 *
     * HOUR in long arithmetic.
     */
    static final long HOUR = 3600 * 1000L;

    @Before
    public void setUp() {
        Family.reset();
        Family.signIn(CIRCLE, ME, "Mia");
        // WorkManager as the app configures it (MyApplication.getWorkManagerConfiguration), on an
        // in-memory database of this test's application.
        Configuration config = new Configuration.Builder().build();
        // setDelegate makes WorkManager lookups return this instance, so work the app enqueues
        // during a test lands here; tearDown clears it by passing null.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(Ui.app(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Builds a one-hour event in CIRCLE ending at start + HOUR, with the owner as both the data
     * user and the only who-member; only the sync test gives it an event id.
     */
    static CalendarItem event(String title, String owner, long start) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(CIRCLE);
        e.setTitle(title);
        e.setRepeat("");
        e.setRepeatStartTime(start);
        e.setRepeatEndTime(start + HOUR);
        e.setDataauserID(owner);
        e.setWhoMembers(owner);
        return e;
    }

    /** Today at noon, so the event stays on today's date in the grid. */
    static long todayAtNoon() {
        // Only the hour and minute are pinned; seconds and milliseconds keep their current values,
        // which stays on today's date.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    static String header(View monthWidget) {
        return ((TextView) monthWidget.findViewById(R.id.widget_month_tv)).getText().toString();
    }

    static String monthTitle(Context context, Calendar c) {
        // Builds the first of the month as a year-month-01 string for formatShortMonthDay; MONTH
        // is zero-based, so March (2) is written as month 3.
        return DateTimeUtils.formatShortMonthDay(context, c.get(Calendar.YEAR) + "-"
                + DateTimeUtils.twoDigits(c.get(Calendar.MONTH) + 1) + "-01");
    }

    @Test
    public void syncButtonRunsTheSyncWorkAndTheWidgetsRefresh() throws Exception {
        // Needs the local servers: the event is saved straight to DynamoDB, so only the widget's
        // sync can bring it into the local store.
        TestServers.start();
        CalendarItem theirs = event("Piano lesson", DAD, System.currentTimeMillis() + 2 * HOUR);
        // A random id keeps this event apart from items that earlier runs saved to the same local
        // DynamoDB.
        theirs.setEventID("ev-" + UUID.randomUUID());
        theirs.setLastUpdatateTime(System.currentTimeMillis());
        // Fixed credentials and an explicit endpoint send the client to the local DynamoDB port
        // from LocalServers rather than to a cloud region.
        AmazonDynamoDBClient dynamo = new AmazonDynamoDBClient(new BasicAWSCredentials("local", "local"));
        dynamo.setEndpoint("http://127.0.0.1:" + LocalServers.DYNAMODB);
        new DynamoDBMapper(dynamo).save(DataMapper.eventToData(theirs));
        View widget = WidgetsTest.place(ProvideEvents.class, R.layout.widget_today);
        // Clearing earlier broadcasts lets the refresh check below see only what was sent after
        // the tap.
        shadowOf(Ui.app()).clearBroadcastIntents();

        Ui.tap(widget.findViewById(R.id.sync_rl));

        // Polls until exactly one stored item has the event's id, giving up at the limit of 30.
        Ui.waitFor("the widget sync to bring the event down",
                () -> Family.store().getCalendarItems(CIRCLE, theirs.getEventID()).size() == 1, 30);
        // MyWrok sends one "mydatachange" intent, retargeted at each provider in turn.
        Ui.waitFor("the widgets to be told to refresh", () -> shadowOf(Ui.app()).getBroadcastIntents().stream()
                .anyMatch(sent -> "mydatachange".equals(sent.getAction())), 30);
        // A fresh ServiceEvents factory reads the store the way the widget list does, so the row
        // text shows the synced event reached the widget.
        ServiceEvents service = Robolectric.buildService(ServiceEvents.class).create().get();
        assertEquals("Piano lesson", WidgetsTest.rowText(service.onGetViewFactory(new Intent()),
                R.id.event_title, "Piano lesson"));
    }

    @Test
    public void monthWidgetNextAndPreviousMoveTheGridAMonth() throws Exception {
        View widget = WidgetsTest.placeMonthWidget(null);
        Calendar shown = Calendar.getInstance();
        assertEquals(monthTitle(Ui.app(), shown), header(widget));

        Ui.tap(widget.findViewById(R.id.right_day_rl));
        shown.set(Calendar.DAY_OF_MONTH, 1);
        // monthTitle ignores the day, so only the month step matters here.
        shown.add(Calendar.MONTH, 1);
        String next = monthTitle(Ui.app(), shown);
        Ui.waitFor("next to move the grid to " + next, () -> next.equals(header(widget)), 30);
        // The monthmonth preference holds the shown month one-based, so it is compared with MONTH
        // + 1.
        assertEquals(shown.get(Calendar.MONTH) + 1, Family.prefs().getInt("monthmonth", 0));

        Ui.tap(widget.findViewById(R.id.left_day_rl));
        Ui.tap(widget.findViewById(R.id.left_day_rl));
        // Two taps back from next month land on the month before the current one, hence the -2
        // step.
        shown.add(Calendar.MONTH, -2);
        String previous = monthTitle(Ui.app(), shown);
        Ui.waitFor("previous to move the grid to " + previous, () -> previous.equals(header(widget)), 30);
    }

    /** In the afternoon, the previous month's grid (drawn by MonthWork) still shows a morning event on its first day. */
    @Test
    public void monthWidgetPreviousShowsAMorningEventOnTheGridsFirstDay() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // Chooses a GMT offset that puts local time near 15:00. With UTC at 9:00 the offset is +6.
        // Only UTC 0:00 gives a result above 14 (15), which wraps to -9 and still gives 15:00 on
        // the previous day. %+03d then writes the offset signed and two digits wide, as in
        // GMT+06:00.
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset));
        TimeZone.setDefault(zone);
        // MonthWork runs on the thread that touches the button: the home screen drawn here takes
        // the RemoteViews on the thread that sends them (the launcher of a device draws its own).
        Configuration inline = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(Ui.app(), inline, new WorkManagerTaskExecutor(inline.getTaskExecutor()), true));
        try {
            // The app's own timezone preference gets the same zone as the JVM default, so the grid
            // and this test compute dates alike.
            Family.prefs().edit().putString("timezone", zone.getID()).commit();
            Calendar first = Calendar.getInstance(zone);
            first.set(Calendar.DAY_OF_MONTH, 1);
            first.add(Calendar.MONTH, -1);
            int firstDayOfWeek = Family.store().findUserInCurrentCircle(ME).getFirstDayofWeek();
            // Steps back to the first cell of the previous month's grid. DAY_OF_WEEK is 1 for
            // Sunday, so a firstDayOfWeek of 0 aligns with Sunday. With the 1st on a Wednesday
            // (4), the step is (4 - 1 - 0 + 7) % 7 = 3 days back. The +7 keeps the left operand
            // non-negative.
            first.add(Calendar.DAY_OF_MONTH, -((first.get(Calendar.DAY_OF_WEEK) - 1 - firstDayOfWeek + 7) % 7));
            // 08:00 in the chosen zone is a morning event while local time is afternoon, the case
            // the test's title names.
            first.set(Calendar.HOUR_OF_DAY, 8);
            first.set(Calendar.MINUTE, 0);
            Family.store().insertEvent(event("Early swim", ME, first.getTimeInMillis()), ME, "Mia", true);
            View widget = WidgetsTest.placeMonthWidget(null);

            Ui.tap(widget.findViewById(R.id.left_day_rl));
            Ui.waitFor("previous to show the morning event", () -> WidgetsTest.findText(widget, "Early swim") != null, 30);
        } finally {
            // Restoring the default zone in finally keeps the chosen zone from leaking into other
            // tests; tearDown resets the WorkManager delegate.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void sortChoiceIsStoredAndTheMonthWidgetShowsOnlyThatMember() throws Exception {
        // A second member in the circle gives the sort dialog a choice and gives the month widget
        // an event to hide.
        UserSettings dad = new UserSettings();
        dad.setUserEmail(DAD);
        dad.setCircleID(CIRCLE);
        dad.setUserName("Dad");
        Family.store().insertUser(dad);
        Family.store().insertEvent(event("Swimming", ME, todayAtNoon()), ME, "Mia", true);
        Family.store().insertEvent(event("Football", DAD, todayAtNoon()), DAD, "Dad", true);
        View widget = WidgetsTest.placeMonthWidget("Football");

        Ui.tap(widget.findViewById(R.id.sort_rl));
        Intent sort = Ui.nextStarted(5);
        assertEquals(WidgetSortActivity.class.getName(), sort.getComponent().getClassName());
        Activity activity = Ui.open(sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Ui.tapText(dialog.getWindow().getDecorView(), "Mia");
        Ui.idle();
        // Runs main-looper tasks posted up to 500 ms ahead, so work queued by the item tap
        // finishes before OK is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Ui.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // The choice is stored as the chosen member's email followed by one space.
        assertEquals(ME + " ", Family.prefs().getString("calendarshowemail", ""));
        assertEquals(true, activity.isFinishing());
        // Redraws the month until Football is gone; Swimming must remain, which shows the grid was
        // filtered to Mia rather than emptied.
        WidgetsTest.drawMonth(() -> WidgetsTest.findText(widget, "Football") == null);
        assertNotNull(WidgetsTest.findText(widget, "Swimming"));
    }

    @Test
    public void eventsConfigurationDaysAheadIsSavedAndShownByTheWidget() throws Exception {
        // The event starts ten days out: 10 * 24 * 3,600,000 = 864,000,000 ms from now.
        Family.store().insertEvent(event("Holiday trip", ME, System.currentTimeMillis() + 10 * 24 * HOUR), ME, "Mia", true);
        // createWidget returns the new widget id, which is passed to the configuration screen in
        // EXTRA_APPWIDGET_ID, as a launcher would pass it.
        int id = shadowOf(AppWidgetManager.getInstance(Ui.app())).createWidget(ProvideEvents.class, R.layout.widget_today);
        Activity setting = Ui.open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(Ui.app(), WidgetEventsSetting.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Ui.tapText(setting.getWindow().getDecorView(), Ui.app().getString(R.string.showeventforthenextday));
        Family.settle(setting);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar days = dialog.findViewById(R.id.next_bar);
        // Tapping moves the slider by an amount not fixed here, so the saved value is compared
        // with the resulting progress rather than a set number of days.
        Ui.tap(days);
        Ui.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.tap(setting.findViewById(R.id.save_rl));

        // RESULT_OK is the configuration result that tells the host to keep the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals(days.getProgress(), Family.prefs().getInt("widget_eventnextday", 0));
        ServiceEvents service = Robolectric.buildService(ServiceEvents.class).create().get();
        assertEquals("Holiday trip", WidgetsTest.rowText(service.onGetViewFactory(new Intent()),
                R.id.event_title, "Holiday trip"));
    }

    /**
     * The days-ahead slider is open while the configuration screen turns: the screen comes back
     * without it, and the slider opens again by touch and saves.
     */
    @Test
    public void eventsConfigurationDaysDialogOpenWhileTheScreenTurnsClosesAndOpensAgain() {
        int id = shadowOf(AppWidgetManager.getInstance(Ui.app())).createWidget(ProvideEvents.class, R.layout.widget_today);
        // setup() takes the activity through create, start and resume so it is ready for taps; the
        // controller is kept so recreate can rebuild it as a rotation would.
        ActivityController<WidgetEventsSetting> turned = Robolectric.buildActivity(WidgetEventsSetting.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(Ui.app(), WidgetEventsSetting.class)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        Ui.idle();
        Ui.tapText(turned.get().getWindow().getDecorView(), Ui.app().getString(R.string.showeventforthenextday));
        Family.settle(turned.get());
        AlertDialog open = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(open.isShowing());
        // recreate destroys the activity and builds a new one from its saved state; afterwards the
        // old dialog must be closed and no dialog may be showing.
        turned.recreate();
        Ui.idle();
        // turned.get() now returns the rebuilt instance, so views are looked up on it and not on
        // the screen from before the turn.
        Activity setting = turned.get();
        assertFalse(open.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ui.tapText(setting.getWindow().getDecorView(), Ui.app().getString(R.string.showeventforthenextday));
        Family.settle(setting);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A different dialog that is showing proves the slider was built anew for the rebuilt
        // screen rather than the dismissed one coming back.
        assertTrue(again != open && again.isShowing());
        Ui.tap(again.findViewById(R.id.next_bar));
        Ui.tap(again.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(((SeekBar) again.findViewById(R.id.next_bar)).getProgress(), Family.prefs().getInt("widget_eventnextday", 0));
    }
}
