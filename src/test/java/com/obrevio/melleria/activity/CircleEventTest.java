package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.SyncManager;
import util.PasswordEncoder;

/** J20: from the month view's "+", an event with a reminder and a weekly repeat is added through the editor's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class CircleEventTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void anEventWithAReminderAndAWeeklyRepeatIsAddedThroughTheEditor() {
        UserSettings me = Cal.family();
        Activity main = Cal.calendar();
        Ui.tap(main.findViewById(R.id.add_iv));
        CircleEvent editor = (CircleEvent) Ui.follow(5);
        Ui.type(editor.titleEdit, "Piano");
        int rows = editor.alertLayout.getChildCount();
        Ui.tap(editor.addRemindButton);
        Ui.tapText(Cal.dialog(), "1 hour before");
        assertEquals(rows + 1, editor.alertLayout.getChildCount());
        Ui.tap(editor.repeatText);
        Ui.tapText(Cal.dialog(), "Weekly");
        Ui.shot(editor, "calendar-editor-phone");
        Family.tapMenuItem(editor.toolbar, R.id.save_rl);

        assertTrue(editor.isFinishing());
        ArrayList<CalendarItem> saved = Cal.store().getEvents(me.getCircleID());
        assertEquals(1, saved.size());
        CalendarItem event = saved.get(0);
        assertEquals("Piano", event.getTitle());
        assertEquals("FREQ=WEEKLY;", event.getRepeat());
        assertEquals(me.getUserEmail(), event.getDataauserID());
        String[] alarms = event.getAlarmsString().split(" ");
        assertEquals(rows + 1, alarms.length);
        assertEquals("0:-1:0", alarms[rows]);
        // the weekly repeat shows the event again a week later at the same time
        GregorianCalendar start = new GregorianCalendar(Cal.zone());
        start.setTimeInMillis(event.getRepeatStartTime());
        start.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals("[Piano]", Cal.titlesOn(start, me).toString());
    }

    /**
     * Participants ticked in the editor are the saved event's members, which the member filter
     * (J19) reads; Notify who stays. The choice list ticks the chosen rows.
     */
    @Test
    public void participantsChosenInTheEditorAreTheSavedEventsMembers() {
        UserSettings me = Cal.family();
        UserSettings bob = Cal.other(me);
        Activity main = Cal.calendar();
        Ui.tap(main.findViewById(R.id.add_iv));
        CircleEvent editor = (CircleEvent) Ui.follow(5);
        Ui.type(editor.titleEdit, "Football");
        String notify = editor.assignView.getText().toString();
        Ui.tap(editor.shareLayout);
        View choice = Cal.dialog();
        View list = choice.findViewById(R.id.choice_item_lv);
        assertTrue(ticked(list, "All"));
        Ui.tapText(list, "Bob");
        Ui.shot(choice, "calendar-participants-phone");
        assertTrue(ticked(list, "Bob"));
        assertTrue(!ticked(list, "All"));
        Ui.tap(choice.findViewById(android.R.id.button1));
        assertEquals(notify, editor.assignView.getText().toString());
        Family.tapMenuItem(editor.toolbar, R.id.save_rl);

        assertEquals(bob.getUserID(), Cal.store().getEvents(me.getCircleID()).get(0).getWhoMembers().trim());
    }

    /**
     * The reminder choice, its custom picker and the colour choice are each showing while the
     * editor turns: the editor comes back without them and each opens again by touch.
     */
    @Test
    public void theReminderAndColourChoicesOpenWhileTheEditorTurnsCloseAndOpenAgain() {
        UserSettings me = Cal.family();
        Cal.other(me);
        Activity main = Cal.calendar();
        Ui.tap(main.findViewById(R.id.add_iv));
        ActivityController<CircleEvent> turned = Robolectric.buildActivity(CircleEvent.class, Ui.nextStarted(5)).setup();
        Ui.idle();

        for (int step = 0; step < 3; step++) {
            Dialog open = openChoice(turned.get(), step);
            assertTrue(open.isShowing());
            turned.recreate();
            Ui.idle();
            assertFalse(open.isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            Dialog again = openChoice(turned.get(), step);
            assertTrue(again != open && again.isShowing());
            if (step == 0) {
                Ui.withText(again.getWindow().getDecorView(), "1 hour before");
            } else if (step == 2) {
                Ui.withText(again.getWindow().getDecorView(), main.getString(R.string.event_color));
            }
        }
    }

    /** Touches the reminder row (step 0), then its custom row (step 1), or the colour row (step 2). */
    static Dialog openChoice(CircleEvent editor, int step) {
        if (step < 2) {
            Ui.tap(editor.addRemindButton);
            if (step == 1) {
                Ui.tapText(Cal.dialog(), editor.getString(R.string.custom));
            }
        } else {
            Ui.tap(editor.colorContainer);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the list's row of this name shows itself chosen (a check mark that shows its state). */
    static boolean ticked(View list, String name) {
        View row = Ui.withText(list, name);
        assertTrue(Ui.describe(row) + " shows no chosen state",
                row instanceof CheckedTextView && ((CheckedTextView) row).getCheckMarkDrawable() != null);
        return ((CheckedTextView) row).isChecked();
    }

    /** The editor keeps an untitled event open and stores nothing. */
    @Test
    public void anEventWithoutTitleIsNotSaved() {
        UserSettings me = Cal.family();
        Activity main = Cal.calendar();
        Ui.tap(main.findViewById(R.id.add_iv));
        CircleEvent editor = (CircleEvent) Ui.follow(5);
        Family.tapMenuItem(editor.toolbar, R.id.save_rl);
        assertTrue(Cal.store().getEvents(me.getCircleID()).isEmpty());
        assertTrue(!editor.isFinishing());
    }

    /**
     * Support shared by the calendar job tests: a signed-in family of two (the shared kit's
     * sign-in and a second member made with the app's defaults), events stored through
     * FamilyDataStore as the editor stores them, the calendar opened from the launcher, and the
     * latest dialog or popup.
     */
    public static final class Cal {
        private Cal() {
        }

        /** Whether the store owns Gold for the family of this test. */
        private static boolean gold;

        /** Screens started by show(); a sync still running from an earlier test must not refresh them. */
        private static final ArrayList<Activity> STARTED = new ArrayList<>();

        public static void reset() throws Exception {
            for (Activity activity : STARTED) {
                activity.finish();
            }
            STARTED.clear();
            TestServers.start();
            Family.reset();
            BillingClient.clearPurchasesForTest();
            gold = false;
            MyApplication.setevent = null;
            MyApplication.copyevent = null;
            MyApplication.gc = null;
            MyApplication.notifitime = 0;
        }

        public static Application app() {
            return Ui.app();
        }

        public static SharedPreferences prefs() {
            return Family.prefs();
        }

        public static void idle() {
            Ui.idle();
        }

        // show() serves the search rule tests, which open their screen directly; the job tests go by
        // touch.
        public static <T extends Activity> T show(Class<T> cls, Intent intent) {
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            STARTED.add(activity);
            idle();
            return activity;
        }

        public static FamilyDataStore store() {
            return Family.store();
        }

        public static TimeZone zone() {
            return AppPreferences.getInstance(Ui.app()).getTimeZone();
        }

        /** A signed-in owner, Ann, of a new circle with one more member, Bob; returns Ann. */
        public static UserSettings family() {
            String circle = "circle-cal-" + UUID.randomUUID().toString().substring(0, 8);
            UserSettings me = Family.signIn(circle, "cal-ann-" + circle + "@family.example", "Ann");
            SyncManager manager = new SyncManager(Ui.app(), new BillingAwsLogger(Ui.app()), store());
            manager.circleId = circle;
            manager.email = "cal-bob-" + circle + "@family.example";
            manager.getUserName = "Bob";
            manager.getUserPassword = PasswordEncoder.hashPassword("secret-Bob");
            manager.getRegistered = true;
            manager.getOwnerColor = 5;
            manager.createDefaultUser(System.currentTimeMillis());
            store().insertUser(manager.currentUser);
            return me;
        }

        /**
         * The family of family() with Gold bought in the store: its owner's member row is in the
         * cloud (as the sign-up leaves it) and the store owns a yearly subscription, which the
         * app's first start finds (the billing stand-in's test hook).
         */
        public static UserSettings goldFamily() throws Exception {
            UserSettings me = family();
            gold = true;
            new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient()).save(DataMapper.circleToMember(me));
            BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase("{\"orderId\":\"GPA.cal\","
                    + "\"productId\":\"fc_ars_1y_t40\",\"purchaseToken\":\"token-" + me.getCircleID() + "\","
                    + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"acknowledged\":true}", "sig"));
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

        /** Today at this hour in the app's time zone. */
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
            e.setDataauserID(owner.getUserEmail());
            e.setHasDeleted(0);
            e.setWhoEdit("Android");
            e.setDataSpareField2("0");
            e.setAlarmsString("");
            e.setLastUpdatateTime(System.currentTimeMillis());
            store().insertEvent(e, owner.getUserEmail(), owner.getUserName(), true);
            return e;
        }

        /** The titles of the events the day shows for the member, in order (the day list's query). */
        public static ArrayList<String> titlesOn(GregorianCalendar day, UserSettings me) {
            GregorianCalendar from = (GregorianCalendar) day.clone();
            from.setTimeZone(zone());
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);
            ArrayList<String> titles = new ArrayList<>();
            long to = from.getTimeInMillis() + 86399999L;
            for (CalendarItem item : store().getEventsInRange(me.getCircleID(), me.getUserEmail(),
                    from.getTimeInMillis(), to, null, false, zone())) {
                titles.add(item.getTitle());
            }
            // the phone's own calendars, once the member chose to show them
            if (store().findUserByEmail(me.getUserEmail()).getIsShowLocalCal() == 1) {
                for (CalendarItem item : store().loadEventsInRange(null, me.getCircleID(), from.getTimeInMillis(), to)) {
                    titles.add(item.getTitle());
                }
            }
            return titles;
        }

        /** From the launcher to the main screen (Gold first, if the store owns it), then the drawer's Calendar row. */
        public static Activity calendar() {
            Activity main = Family.launchToMain();
            if (gold) {
                Ui.waitFor("Gold from the membership pass", () -> MyApplication.isIAB, 30);
            }
            Family.openModule(main, "Calendar");
            return main;
        }

        /** The dialog on top, as its window shows it. */
        public static View dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("no dialog is shown", dialog);
            assertTrue("the latest dialog is closed", dialog.isShowing());
            return dialog.getWindow().getDecorView();
        }

        /** The popup window on top, as it shows. */
        public static View popup() {
            PopupWindow popup = shadowOf(Ui.app()).getLatestPopupWindow();
            assertNotNull("no popup is shown", popup);
            assertTrue("the latest popup is closed", popup.isShowing());
            return popup.getContentView();
        }

        /** Runs the main looper (background results post to it) until the condition holds. */
        public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
            Ui.waitFor(what, condition, 20);
        }
    }
}
