package com.obrevio.melleria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.LocalServers;
import com.obrevio.melleria.testing.TestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.widget.WidgetEventsFragment;

/** J57: the widgets' sync button, the month widget's navigation and member sort, and a configuration screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetActionsTest {
    static final String ME = "me@family.test";
    static final String DAD = "dad@family.test";
    static final long HOUR = 3600 * 1000L;

    Application context;
    SharedPreferences prefs;
    FamilyDataStore store;
    ShadowAppWidgetManager widgets;
    String circle;

    @Before
    public void setUp() {
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        context = RuntimeEnvironment.getApplication();
        // WorkManager as the app configures it (MyApplication.getWorkManagerConfiguration), on an
        // in-memory database of this test's application.
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        circle = "circle-" + UUID.randomUUID();
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        prefs.edit().putString("userID", ME).putString("circleID", circle).putBoolean("hassingin", true).commit();
        store = new FamilyDataStore(context);
        store.insertUser(member(ME, "Me"));
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    UserSettings member(String email, String name) {
        UserSettings u = new UserSettings();
        u.setUserEmail(email);
        u.setCircleID(circle);
        u.setUserName(name);
        u.setRegister(true);
        return u;
    }

    CalendarItem event(String title, String owner, long start) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(circle);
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
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.call());
    }

    /** Places a widget of the provider and sends it the launcher's update broadcast. */
    View place(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        int id = widgets.createWidget(provider, layout);
        provider.newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(id);
    }

    /** Places a month widget and runs the ServiceMonth its provider starts, as the launcher would. */
    View placeMonthWidget(String showing) throws Exception {
        View widget = place(ProvideMonth.class, R.layout.widget_month);
        drawMonth(shadowOf(context).getNextStartedService(), () -> showing == null || findText(widget, showing) != null);
        return widget;
    }

    static void drawMonth(Intent start, Callable<Boolean> drawn) throws Exception {
        assertEquals(ServiceMonth.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(ServiceMonth.class, start).create().startCommand(0, 1);
        waitFor("the month grid was not drawn", drawn);
    }

    static String header(View monthWidget) {
        return ((TextView) monthWidget.findViewById(R.id.widget_month_tv)).getText().toString();
    }

    static String monthTitle(Context context, Calendar c) {
        return DateTimeUtils.formatShortMonthDay(context, c.get(Calendar.YEAR) + "-"
                + DateTimeUtils.twoDigits(c.get(Calendar.MONTH) + 1) + "-01");
    }

    static TextView findText(View view, String text) {
        return WidgetsTest.findText(view, text);
    }

    @Test
    public void syncButtonRunsTheSyncWorkAndTheWidgetsRefresh() throws Exception {
        TestServers.start();
        CalendarItem theirs = event("Piano lesson", DAD, System.currentTimeMillis() + 2 * HOUR);
        theirs.setEventID("ev-" + UUID.randomUUID());
        theirs.setLastUpdatateTime(System.currentTimeMillis());
        AmazonDynamoDBClient dynamo = new AmazonDynamoDBClient(new BasicAWSCredentials("local", "local"));
        dynamo.setEndpoint("http://127.0.0.1:" + LocalServers.DYNAMODB);
        new DynamoDBMapper(dynamo).save(DataMapper.eventToData(theirs));
        View widget = place(ProvideEvents.class, R.layout.widget_today);
        shadowOf(context).clearBroadcastIntents();

        widget.findViewById(R.id.sync_rl).performClick();

        waitFor("the widget sync did not bring the event down",
                () -> store.getCalendarItems(circle, theirs.getEventID()).size() == 1);
        // MyWrok sends one "mydatachange" intent, retargeted at each provider in turn.
        waitFor("the widgets were not told to refresh", () -> shadowOf(context).getBroadcastIntents().stream()
                .anyMatch(sent -> "mydatachange".equals(sent.getAction())));
        ServiceEvents service = Robolectric.buildService(ServiceEvents.class).create().get();
        assertEquals("Piano lesson", WidgetsTest.rowText(context, service.onGetViewFactory(new Intent()),
                R.id.event_title, "Piano lesson"));
    }

    @Test
    public void monthWidgetNextAndPreviousMoveTheGridAMonth() throws Exception {
        View widget = placeMonthWidget(null);
        Calendar shown = Calendar.getInstance();
        assertEquals(monthTitle(context, shown), header(widget));

        widget.findViewById(R.id.right_day_rl).performClick();
        shown.set(Calendar.DAY_OF_MONTH, 1);
        shown.add(Calendar.MONTH, 1);
        String next = monthTitle(context, shown);
        waitFor("next did not move the grid to " + next, () -> next.equals(header(widget)));
        assertEquals(shown.get(Calendar.MONTH) + 1, prefs.getInt("monthmonth", 0));

        widget.findViewById(R.id.left_day_rl).performClick();
        widget.findViewById(R.id.left_day_rl).performClick();
        shown.add(Calendar.MONTH, -2);
        String previous = monthTitle(context, shown);
        waitFor("previous did not move the grid to " + previous, () -> previous.equals(header(widget)));
    }

    @Test
    public void sortChoiceIsStoredAndTheMonthWidgetShowsOnlyThatMember() throws Exception {
        store.insertUser(member(DAD, "Dad"));
        store.insertEvent(event("Swimming", ME, todayAtNoon()), ME, "Me", true);
        store.insertEvent(event("Football", DAD, todayAtNoon()), DAD, "Dad", true);
        View widget = placeMonthWidget("Football");

        widget.findViewById(R.id.sort_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sort = shadowOf(context).getNextStartedActivity();
        assertEquals(WidgetSortActivity.class.getName(), sort.getComponent().getClassName());
        WidgetSortActivity activity = Robolectric.buildActivity(WidgetSortActivity.class, sort).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView members = dialog.findViewById(R.id.choice_item_lv);
        // Row 0 is "All", then the members in circle order; pick the row that shows "Me".
        int mine = -1;
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            View row = members.getAdapter().getView(i, null, members);
            if (findText(row, "Me") != null) {
                mine = i;
            }
        }
        members.performItemClick(members.getAdapter().getView(mine, null, members), mine, mine);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ME + " ", prefs.getString("calendarshowemail", ""));
        assertTrue(activity.isFinishing());
        drawMonth(shadowOf(context).getNextStartedService(), () -> findText(widget, "Football") == null);
        assertNotNull(findText(widget, "Swimming"));
    }

    @Test
    public void eventsConfigurationDaysAheadIsSavedAndShownByTheWidget() throws Exception {
        store.insertEvent(event("Holiday trip", ME, System.currentTimeMillis() + 10 * 24 * HOUR), ME, "Me", true);
        int id = widgets.createWidget(ProvideEvents.class, R.layout.widget_today);
        WidgetEventsSetting setting = Robolectric.buildActivity(WidgetEventsSetting.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        WidgetEventsFragment fragment = (WidgetEventsFragment) setting.getFragmentManager().findFragmentById(R.id.setting_fl);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == fragment.nextDayPreference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.next_bar)).setProgress(14);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        setting.findViewById(R.id.save_rl).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals(14, prefs.getInt("widget_eventnextday", 0));
        ServiceEvents service = Robolectric.buildService(ServiceEvents.class).create().get();
        assertEquals("Holiday trip", WidgetsTest.rowText(context, service.onGetViewFactory(new Intent()),
                R.id.event_title, "Holiday trip"));
    }
}
