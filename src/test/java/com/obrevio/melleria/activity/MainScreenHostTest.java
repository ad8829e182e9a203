package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import app.ui2.TaskListsTest;
import app.ui2.TodayFragment;
import push.PushSenderTest;

/**
 * The main screen's own parts, by touch: Today's feed and sync, the anniversary sort, FAQ and help
 * from the drawer, the contacts import right after allowing (J33), reminders armed when the screen
 * is back after a change (J23, J29, J44), and the ad slot (J62).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MainScreenHostTest {
    private UserSettings user;

    @Before
    public void setUp() {
        Family.reset();
        user = Family.signIn("circle-host-parts", "host-parts@family.example", "Pia");
    }

    /** Gold as the sync leaves it: the owner's row marked Gold with an expiry ahead. */
    private void gold() {
        user.setIsgold(1);
        user.setUserSpareField3("2099-01-01 00:00:00");
        Family.store().updateUser(user, false);
    }

    /** The toolbar's icon for the item of this title. */
    private static View described(View toolbar, String title) {
        return Ui.all(toolbar).stream().filter(v -> title.contentEquals(String.valueOf(v.getContentDescription())))
                .findFirst().orElse(null);
    }

    private static String started() {
        Intent next = Ui.nextStarted(5);
        assertNotNull("nothing started", next);
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void todayOpensTheFamilyFeedAndRunsTheSync() {
        Activity main = Family.launchToMain();
        View toolbar = main.findViewById(R.id.toolbar);
        Ui.shot(main, "host-today-menu");
        Ui.tap(described(toolbar, main.getString(R.string.activitycenter)));
        assertEquals(ActionActivity.class.getName(), started());

        startSyncEnds();
        Ui.tap(described(toolbar, "Sync"));
        View spinning = ((androidx.appcompat.widget.Toolbar) toolbar).getMenu().findItem(R.id.title_sync_rl).getActionView();
        Ui.assertSeen(spinning);
        assertNotNull(spinning.getAnimation());
        spinnerGoesWhenTheSyncEnds((androidx.appcompat.widget.Toolbar) toolbar);
    }

    /** The sync the main screen ran at its start has ended (and its refresh rebuilt the module). */
    public static void startSyncEnds() {
        // getdataok is still true before the sync's background step has begun, the manager's currentTask is the
        // version check started after it, and the purchase-state checks refresh the screen too, so AsyncTask's pool
        // is waited for until none of its tasks runs; the last idle runs their ends and the refreshes they post.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Ui.waitFor("the start's sync to end", () -> MyApplication.getdataok && pool.getActiveCount() == 0, 60);
        Ui.idle();
    }

    /**
     * The sync's end rebuilds the toolbar's menu, and the icon spinning on the sync
     * item stops and goes with the old menu (a view taken off while it spins would still be drawn).
     */
    private static void spinnerGoesWhenTheSyncEnds(androidx.appcompat.widget.Toolbar bar) {
        View spinning = bar.getMenu().findItem(R.id.title_sync_rl).getActionView();
        Ui.waitFor("the sync's end", () -> bar.getMenu().findItem(R.id.title_sync_rl).getActionView() == null, 60);
        assertNull(spinning.getAnimation());
        assertFalse(spinning.isAttachedToWindow());
    }

    @Test
    public void anniversariesSortFromTheToolbar() {
        gold();
        Activity main = Family.launchToMain();
        Family.openModule(main, "Anniversaries");
        Ui.tapText(main.findViewById(R.id.toolbar), main.getString(R.string.tasksort));
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(sort);
        assertTrue(sort.isShowing());
    }

    @Test
    public void drawerOpensTheFaqAndTheFeedbackMail() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(Ui.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mail);
        Activity main = Family.launchToMain();

        Family.openModule(main, main.getString(R.string.faqs));
        assertEquals(FaqActivity.class.getName(), started());

        Family.openModule(main, "Help");
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        EditText words = (EditText) Ui.all(help.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof EditText).findFirst().get();
        Ui.type(words, "The month view is lovely");
        Ui.tap(help.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent chooser = Ui.nextStarted(5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("The month view is lovely"));
    }

    @Test
    public void contactsImportRightAfterAllowing() {
        gold();
        Activity main = Family.launchToMain();
        Family.openModule(main, "Contacts");
        Ui.tapText(main.findViewById(R.id.content_frame), main.getString(R.string.allcontacts));
        Ui.tapText(main.findViewById(R.id.toolbar), main.getString(R.string.importcontacts));

        // The system asks the user, who allows, and hands the answer back to the screen.
        String asked = shadowOf(main).getLastRequestedPermission().requestedPermissions[0];
        assertEquals(Manifest.permission.READ_CONTACTS, asked);
        shadowOf(Ui.app()).grantPermissions(asked);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{asked}, new int[]{PackageManager.PERMISSION_GRANTED});
        Ui.idle();
        assertEquals(SysContacts.class.getName(), started());
    }

    /**
     * J23/J29/J44: an event, a task and a trip saved with a reminder in their editors, opened from
     * the main screen, are armed at their reminder times when it comes back, with no new start.
     */
    @Test
    public void remindersSavedInTheEditorsAreArmedWhenTheMainScreenIsBack() throws Exception {
        TaskListsTest.list(user, "Home", false);
        MainActivity main = (MainActivity) Family.launchToMain();
        TodayFragment today = (TodayFragment) main.currentFragment;
        shadowOf(Ui.app()).clearStartedServices();

        // Tomorrow's tab, then its add menu: an event with a reminder an hour before it.
        Ui.tap(today.week1Layout);
        Family.settle(main);
        Ui.tap(today.fabCollection.mainFab);
        Family.settle(main);
        Ui.tap(today.fabView.findViewById(R.id.ffevent));
        CircleEvent event = (CircleEvent) Ui.follow(5);
        Ui.type(event.titleEdit, "Dentist");
        Ui.tap(event.addRemindButton);
        Ui.tapText(Cal.dialog(), "1 hour before");
        Family.tapMenuItem(event.toolbar, R.id.save_rl);
        Family.resume(main);
        // The circle's cloud rows may hold the other tests' events, which the start's sync brings.
        long eventAlarm = Family.store().getEvents(user.getCircleID()).stream().filter(e -> "Dentist".equals(e.getTitle()))
                .findFirst().get().getRepeatStartTime() - 3600000L;

        // A task with a reminder at the time the picker offers: tomorrow at 9:00.
        Ui.tap(today.fabCollection.mainFab);
        Family.settle(main);
        Ui.tap(today.fabView.findViewById(R.id.fftask));
        EditTask task = (EditTask) Ui.follow(5);
        Ui.type(task.titleEditText, "Pay rent");
        Ui.tap(task.addRemindTv);
        Ui.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Family.tapMenuItem(task.toolbar, main.getString(R.string.save));
        Family.resume(main);
        GregorianCalendar taskAlarm = Cal.today(9);
        taskAlarm.add(Calendar.DAY_OF_MONTH, 1);

        // A trip in three days, with the reminder it offers: the day before, at 9:00.
        Family.openModule(main, "Trip expenses");
        Ui.tap(main.findViewById(R.id.add_iv));
        CreateTripActivity trip = (CreateTripActivity) Ui.follow(5);
        Ui.type(trip.findViewById(R.id.title_et), "Rome");
        GregorianCalendar first = new GregorianCalendar();
        first.add(Calendar.DAY_OF_MONTH, 3);
        TripKit.pickDate(trip.findViewById(R.id.from_date), first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
        TripKit.pickDate(trip.findViewById(R.id.to_date), first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
        Ui.tap(trip.findViewById(R.id.addnewremind));
        Family.tapMenuItem(trip, "Save");
        Family.resume(main);
        GregorianCalendar tripAlarm = new GregorianCalendar(first.get(Calendar.YEAR), first.get(Calendar.MONTH),
                first.get(Calendar.DAY_OF_MONTH) - 1, 9, 0);

        // The system runs the services the screen started.
        for (Intent service; (service = shadowOf(Ui.app()).getNextStartedService()) != null; ) {
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
        }
        Ui.waitFor("the reminders", () -> armed("circleeventnotification").contains(eventAlarm)
                && armed("circletasknotification").contains(taskAlarm.getTimeInMillis())
                && armed("tripnotification").contains(tripAlarm.getTimeInMillis()), 20);
    }

    /** When the alarms of this action ring. */
    private static List<Long> armed(String action) {
        AlarmManager alarms = (AlarmManager) Ui.app().getSystemService(Context.ALARM_SERVICE);
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                times.add(alarm.getTriggerAtMs());
            }
        }
        return times;
    }

    @Test
    public void freeFamilySeesABannerInTheAdSlot() {
        Activity main = Family.launchToMain();
        ViewGroup slot = main.findViewById(R.id.add_view_container);
        Ui.assertSeen(slot.getChildAt(0));
        Ui.shot(main, "host-phone-ad");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void goldFamilySeesNoAdSlot() {
        gold();
        Activity main = Family.launchToMain();
        assertTrue(main instanceof CalneVoActivity);
        assertEquals(View.GONE, main.findViewById(R.id.add_view_container).getVisibility());
    }

    /** The tablet's Today is the phone's, with its day tabs, and its toolbar opens the feed and syncs. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletTodayHasItsDayTabsOpensTheFeedAndRunsTheSync() {
        Activity main = Family.launchToMain();
        assertTrue(main instanceof CalneVoActivity);
        Ui.shot(main, "host-tablet-today");
        Ui.assertSeen(main.findViewById(R.id.week1_rl));
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbarheng);
        Ui.tap(described(toolbar, main.getString(R.string.activitycenter)));
        assertEquals(ActionActivity.class.getName(), started());

        startSyncEnds();
        Ui.tap(described(toolbar, "Sync"));
        View spinning = toolbar.getMenu().findItem(R.id.title_sync_rl).getActionView();
        Ui.assertSeen(spinning);
        assertNotNull(spinning.getAnimation());
        spinnerGoesWhenTheSyncEnds(toolbar);
    }

    /**
     * After an event is saved in the editor opened from Today's "+", Today's sync
     * item still runs a sync that ends, when the main screen's refresh takes the spinning icon off.
     */
    @Test
    public void todaysSyncEndsAfterTheEventEditor() {
        syncEndsAfterTheEventEditor(R.id.toolbar);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletTodaysSyncEndsAfterTheEventEditor() {
        syncEndsAfterTheEventEditor(R.id.toolbarheng);
    }

    private static void syncEndsAfterTheEventEditor(int toolbarId) {
        Activity main = Family.launchToMain();
        startSyncEnds();
        Ui.tap(((FloatingActionButtonCollection) main.findViewById(R.id.floatingcollection)).mainFab);
        Family.settle(main);
        Ui.tap(main.findViewById(R.id.ffevent));
        CircleEvent event = (CircleEvent) Ui.follow(5);
        Ui.type(event.titleEdit, "Vet visit");
        Family.tapMenuItem(event.toolbar, R.id.save_rl);
        Family.resume(main);
        androidx.appcompat.widget.Toolbar bar = main.findViewById(toolbarId);
        Ui.tap(described(bar, "Sync"));
        spinnerGoesWhenTheSyncEnds(bar);
    }

    /** On the tablet: a feed entry tapped shows its module, here the birthdays at Dad's birthday. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletFeedEntryShowsTheBirthdaysAtItsBirthday() {
        user = Family.signIn(ActionActivityTest.CIRCLE, "me@sync-feed.example", "Mia");
        gold();
        // Zoe's birthday comes last of 25, below what the list first shows.
        for (int i = 0; i < 25; i++) {
            BirthdayRecord b = new BirthdayRecord();
            b.setCircleID(ActionActivityTest.CIRCLE);
            b.setBirthdayID("birthday-feed-" + i);
            b.setBirthdayName(i == 24 ? "Zoe" : "Guest " + i);
            b.setBirthdayDate(java.util.Date.UTC(100, 0, 1 + i, 0, 0, 0));
            Family.store().insertBirthday(b, false, null, null);
        }
        ActionActivityTest.feed(13, "birthday-feed-24", "Zoe", null, 0, 60000);

        Activity main = Family.launchToMain();
        Ui.tap(described(main.findViewById(R.id.toolbarheng), main.getString(R.string.activitycenter)));
        Intent started = Ui.nextStarted(5);
        Activity feed = Ui.open(started);
        Ui.tap(Ui.withText(feed.getWindow().getDecorView(), "Dad added a birthday"));
        Family.settle(feed);
        assertTrue(feed.isFinishing());
        TripKit.returnResult(main, started, feed);
        Family.settle(main);
        Ui.shot(main, "host-tablet-feed-birthday");
        Ui.assertSeen(Ui.withText(main.findViewById(R.id.content_frame), "Zoe"));
    }

    /** On the tablet: Mom's trip, synced to Dad's tablet, opens from his new entries in his main screen. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletNewTripEntryOpensTheTrip() throws Exception {
        String circle = "circle-feed-" + UUID.randomUUID();
        String mom = "mom@" + circle + ".example";
        String dad = "dad@" + circle + ".example";
        ActionActivityTest.install(circle, dad, "Dad", mom, "Mom");
        Family.launchToMain();
        Ui.waitFor("Dad's first sync", () -> !Family.prefs().getString(circle + "action", "").isEmpty(), 60);
        File dadsInstall = PushSenderTest.putAside();

        ActionActivityTest.install(circle, mom, "Mom", dad, "Dad");
        Activity main = Family.launchToMain();
        Ui.waitFor("Mom's first sync", () -> !Family.prefs().getString(circle + "action", "").isEmpty(), 60);
        Family.openModule(main, "Trip expenses");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity trip = Ui.follow(5);
        Ui.type(trip.findViewById(R.id.title_et), "Lake weekend");
        TripKit.pickDate(trip.findViewById(R.id.from_date), 2027, 4, 1);
        TripKit.pickDate(trip.findViewById(R.id.to_date), 2027, 4, 3);
        // A new trip is private; Mom makes it public for the family.
        Ui.tap(trip.findViewById(R.id.privacy_rl));
        Family.tapMenuItem(trip, "Save");
        Family.resume(main);
        Family.openModule(main, "Today");
        androidx.appcompat.widget.Toolbar bar = main.findViewById(R.id.toolbarheng);
        Ui.tap(described(bar, "Sync"));
        Ui.waitFor("Mom's sync", () -> bar.getMenu().findItem(R.id.title_sync_rl).getActionView() == null, 60);

        PushSenderTest.putBack(dadsInstall);
        Activity dadsMain = Family.launchToMain();
        Ui.waitFor("Mom's entry on Dad's tablet", () -> !Family.store().getActions(circle).isEmpty(), 60);
        Ui.tap(described(dadsMain.findViewById(R.id.toolbarheng), dadsMain.getString(R.string.activitycenter)));
        Intent feedStarted = Ui.nextStarted(5);
        Activity feed = Ui.open(feedStarted);
        Ui.tap(feed.findViewById(R.id.new_rl));
        Intent newsStarted = Ui.nextStarted(5);
        Activity news = Ui.open(newsStarted);
        Ui.tap(Ui.withText(news.getWindow().getDecorView(), "Mom added a trip"));
        Family.settle(news);
        TripKit.returnResult(feed, newsStarted, news);
        TripKit.returnResult(dadsMain, feedStarted, feed);
        Activity shown = Ui.follow(5);
        Family.settle(shown);
        Ui.shot(shown, "host-tablet-feed-trip");
        Ui.assertSeen(Ui.withText(shown.getWindow().getDecorView(), "Lake weekend"));
    }
}
