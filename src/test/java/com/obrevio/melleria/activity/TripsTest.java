/*
 * Covers the trips list: creating a trip with dates, refusing one without, a private trip, adding
 * a member from the who dialog, the paywall on a fourth trip, and search by title. The nested
 * TripKit holds setup shared with the detail and export tests. Its signIn gives each test a new
 * circle and owner e-mail in static fields, which every add and query helper then reads, so signIn
 * must run before them. Its add helpers write trips, categories and expenses straight to the
 * store. Its touch helpers cover date pickers, activity results, delayed list clicks and a chooser
 * started from background work.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import push.PushSenderTest;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/** J41: the trips module lists, searches and creates trips; a free family has at most 3. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class TripsTest {

    @Before
    public void setUp() {
        // A new family for each test, so no trips are left from an earlier one.
        TripKit.signIn();
    }

    /** Trips module → "+" → title and dates → Save; the new trip's row opens its detail. */
    private static void createAndOpenRome(String shots) {
        Activity main = TripKit.tripsModule();
        Ui.shot(main, shots + "-trips");
        Ui.tap(main.findViewById(R.id.add_iv));
        Intent started = Ui.nextStarted(5);
        CreateTripActivity create = (CreateTripActivity) Ui.open(started);
        Ui.type(create.findViewById(R.id.title_et), "Rome");
        // Month 4 is 0-based.
        TripKit.pickDate(create.findViewById(R.id.from_date), 2027, 4, 1);
        TripKit.pickDate(create.findViewById(R.id.to_date), 2027, 4, 8);
        Ui.shot(create, shots + "-create-trip");
        Family.tapMenuItem(create, "Save");
        assertTrue(create.isFinishing());
        // Brings the trips list back to the front so it reloads with the new trip.
        Family.resume(main);

        ArrayList<TripRecord> stored = TripKit.trips();
        assertEquals(1, stored.size());
        TripRecord trip = stored.get(0);
        assertEquals("Rome", trip.getFc_title());
        assertEquals(TripKit.email, trip.getFc_whichPeople().trim());
        // The start is stored as midnight UTC of the first picked day.
        assertEquals(TripKit.utc(2027, 4, 1), ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
        // The end stores the last second of the picked day: picking day 8 gives midnight of day 9
        // minus 1000 ms, at seconds precision.
        assertEquals(TripKit.utc(2027, 4, 9) - 1000, ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));

        Ui.tapText(main.findViewById(R.id.recyleview), "Rome");
        TripActivity detail = (TripActivity) Ui.follow(5);
        // The detail is opened for the stored trip's id.
        assertEquals(trip.getFc_dataId(), detail.tripId);
        Ui.withText(detail.getWindow().getDecorView(), "Rome");
        Ui.shot(detail, shots + "-trip");
    }

    @Test
    public void tripIsCreatedFromTheTripsListAndOpens() {
        createAndOpenRome("trips-phone");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletTripIsCreatedFromTheTripsListAndOpens() {
        createAndOpenRome("trips-tablet");
    }

    @Test
    public void tripWithoutDatesIsNotSaved() {
        Activity main = TripKit.tripsModule();
        Ui.tap(main.findViewById(R.id.add_iv));
        CreateTripActivity create = (CreateTripActivity) Ui.follow(5);
        Ui.type(create.findViewById(R.id.title_et), "Rome");
        // No dates were picked before saving.
        Family.tapMenuItem(create, "Save");

        // The save is refused: the editor stays open and nothing is stored.
        assertFalse(create.isFinishing());
        assertTrue(TripKit.trips().isEmpty());
    }

    @Test
    public void tripMarkedPrivateIsHiddenFromTheRestOfTheFamily() {
        Activity main = TripKit.tripsModule();
        Ui.tap(main.findViewById(R.id.add_iv));
        CreateTripActivity create = (CreateTripActivity) Ui.follow(5);
        String privateLabel = create.getString(R.string.privatestr);
        // Tapping the privacy row toggles it, so it is tapped only when the private label is not
        // already shown.
        if (Ui.texts(create.findViewById(R.id.privacy_rl)).indexOf(privateLabel) < 0) {
            Ui.tap(create.findViewById(R.id.privacy_rl));
        }
        Ui.withText(create.findViewById(R.id.privacy_rl), privateLabel);
        Ui.type(create.findViewById(R.id.title_et), "Surprise");
        TripKit.pickDate(create.findViewById(R.id.from_date), 2027, 4, 1);
        TripKit.pickDate(create.findViewById(R.id.to_date), 2027, 4, 2);
        Family.tapMenuItem(create, "Save");

        assertEquals(1, TripKit.trips().size());
        // Querying as another member of the circle finds nothing.
        assertTrue(Family.store().getTrips(TripKit.circle, 0, 2, "kid@family.example", "").isEmpty());
    }

    @Test
    public void whoDialogAddsTheMemberTouched() {
        UserSettings kim = new UserSettings();
        kim.setUserEmail("kim@family.example");
        kim.setCircleID(TripKit.circle);
        kim.setUserName("Kim");
        Family.store().insertUser(kim);
        Activity main = TripKit.tripsModule();
        Ui.tap(main.findViewById(R.id.add_iv));
        CreateTripActivity create = (CreateTripActivity) Ui.follow(5);
        Ui.type(create.findViewById(R.id.title_et), "Rome");
        TripKit.pickDate(create.findViewById(R.id.from_date), 2027, 4, 1);
        TripKit.pickDate(create.findViewById(R.id.to_date), 2027, 4, 2);
        // Touches the who row and picks the member by name in the dialog it opens.
        PushSenderTest.choose(create.findViewById(R.id.assign_rl), "Kim");
        Family.tapMenuItem(create, "Save");

        // Spaces around the list let each contains match a whole entry, not part of a longer
        // address.
        String who = " " + TripKit.trips().get(0).getFc_whichPeople() + " ";
        assertTrue(who, who.contains(" kim@family.example ") && who.contains(" " + TripKit.email + " "));
    }

    @Test
    public void fourthTripOpensThePaywallForAFreeFamily() {
        // Three trips stored directly; the fourth is the one attempted through the screen.
        for (int i = 1; i <= 3; i++) {
            TripKit.addTrip("Trip " + i, TripKit.utc(2027, i, 1), TripKit.utc(2027, i, 5));
        }
        Activity main = TripKit.tripsModule();
        Ui.tap(main.findViewById(R.id.add_iv));

        // The "+" starts the paywall instead of the create screen.
        Intent paywall = Ui.nextStarted(5);
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        // The -1 defaults make a missing extra fail the check.
        assertEquals(16, paywall.getIntExtra("from", -1));
        assertEquals(7, paywall.getIntExtra("clickbuytype", -1));
    }

    @Test
    public void searchListsTheTripsWhoseTitleMatches() {
        TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 5));
        TripKit.addTrip("Lisbon", TripKit.utc(2027, 6, 1), TripKit.utc(2027, 6, 5));
        Activity main = TripKit.tripsModule();
        Ui.tap(main.findViewById(R.id.search_rl));
        SearchTripActivity search = (SearchTripActivity) Ui.follow(5);
        // A lowercase query matches "Lisbon", so the search ignores case.
        Ui.type(search.findViewById(R.id.search_et), "lis");

        View results = search.findViewById(R.id.recyleview);
        Ui.withText(results, "Lisbon");
        assertFalse(Ui.texts(results).contains("Rome"));
        Ui.shot(search, "trips-phone-search");
    }

    /**
     * Support for the trip and export tests: a signed-in free family of its own (a new circle each
     * test, so that rows the sync left in the local cloud by earlier runs never show), its trips,
     * categories and expenses stored as the app's screens store them, and the touches these screens need.
     */
    public static final class TripKit {
        /**
         * Per-test state set by signIn and read by every helper below.
         */
        public static String circle;
        public static String email;

        private TripKit() {
        }

        public static void signIn() {
            // Clears earlier state before the new ids are made.
            Family.reset();
            String id = UUID.randomUUID().toString();
            // A random UUID gives every test and run its own circle and owner.
            circle = "circle-t5-" + id;
            email = "t5-" + id + "@family.example";
            Family.signIn(circle, email, "Tess");
        }

        /** From the launcher to the main screen, and the trips module from the drawer. */
        public static Activity tripsModule() {
            Activity main = Family.launchToMain();
            Family.openModule(main, "Trip expenses");
            return main;
        }

        /** The owner's trips, newest first. */
        public static ArrayList<TripRecord> trips() {
            return Family.store().getTrips(circle, 0, 2, email, "");
        }

        /** The trip's expenses, as its detail lists them. */
        public static ArrayList<TripRecord> expenses(TripRecord trip) {
            return Family.store().loadTripsSorted(circle, trip.getFc_dataId(), email, 0);
        }

        /** A list row's click runs once the row's pressed state has shown (ListView posts it with that delay). */
        public static void settleList() {
            // Moves the main looper's clock on by 300 ms so the delayed click runs, then runs
            // whatever else is due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            Ui.idle();
        }

        /** Touches a date field and, in the date picker it opens, sets the day (month 0-based) and touches OK. */
        public static void pickDate(View field, int year, int month, int day) {
            Ui.tap(field);
            // The latest dialog must be the date picker the tap opened; any other dialog fails the
            // cast.
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(year, month, day);
            Ui.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }

        /** The screen that started another for a result gets it back, as Android hands it on when that one finishes. */
        public static void returnResult(Activity caller, Intent started, Activity finished) {
            // Passes on the finished screen's result code and data, then resumes the caller as
            // Android would on return.
            shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            Family.resume(caller);
        }

        public static long utc(int year, int month, int day) {
            GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // clear zeroes every field, the time of day included, so the result is midnight UTC;
            // the month is 0-based. Example: utc(2027, 4, 9) - 1000 is the last second of day 8 of
            // month index 4.
            c.clear();
            c.set(year, month, day);
            return c.getTimeInMillis();
        }

        /** A trip of the owner, stored as CreateTripActivity stores one (times in seconds). */
        public static TripRecord addTrip(String title, long start, long end) {
            TripRecord trip = new TripRecord();
            // A random data id per trip, so repeated titles still make distinct records.
            trip.setFc_dataId(UUID.randomUUID().toString());
            trip.setFc_famliyId(circle);
            // Type "0" marks a trip here, against "1" for expenses and "2" for categories below.
            trip.setFc_type("0");
            trip.setFc_title(title);
            // Times go through DateTimeUtils.formatMillis, as the screens store them.
            trip.setFc_startTime(DateTimeUtils.formatMillis(start));
            trip.setFc_endTime(DateTimeUtils.formatMillis(end));
            trip.setFc_whichPeople(email);
            trip.setFc_dataVisible(0);
            trip.setFc_publicString(email);
            trip.setFc_createTime(System.currentTimeMillis());
            trip.setFc_dataUpdateTime(System.currentTimeMillis());
            // Stored under the owner's e-mail and display name.
            Family.store().insertFamilyRecord(trip, true, email, "Tess");
            return trip;
        }

        /** An expense category (a type "2" trip row with a built-in icon) as the category screen stores one. */
        public static TripRecord addCategory(String id, String title) {
            TripRecord category = new TripRecord();
            category.setFc_dataId(id);
            category.setFc_famliyId(circle);
            category.setFc_type("2");
            category.setFc_title(title);
            category.setFc_imageId("1");
            category.setFc_dataVisible(1);
            category.setFc_createTime(System.currentTimeMillis());
            category.setFc_dataUpdateTime(System.currentTimeMillis());
            Family.store().insertFamilyRecord(category, true, email, "Tess");
            return category;
        }

        /** An expense of the trip, shared by the owner, as the expense screen stores one. */
        public static TripRecord addExpense(TripRecord trip, String title, String amount, String category, long day) {
            TripRecord expense = new TripRecord();
            expense.setFc_dataId(UUID.randomUUID().toString());
            expense.setFc_famliyId(circle);
            // The parent id ties the expense to its trip; expenses() looks expenses up by this id.
            expense.setFc_parentId(trip.getFc_dataId());
            expense.setFc_type("1");
            expense.setFc_title(title);
            expense.setFc_amount(amount);
            // The category id goes into the priority field.
            expense.setFc_priority(category);
            expense.setFc_whichPeople(email);
            expense.setFc_startTime(DateTimeUtils.formatMillis(day));
            expense.setFc_createTime(System.currentTimeMillis());
            expense.setFc_dataUpdateTime(System.currentTimeMillis());
            Family.store().insertFamilyRecord(expense, true, email, "Tess");
            return expense;
        }

        /** Waits for a share chooser (Intent.ACTION_CHOOSER) started by the app's background work. */
        public static Intent waitForChooser() {
            // A 30-second wall-clock limit, because the chooser comes from background work rather
            // than from the main looper.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                Intent next = Ui.nextStarted(0);
                // Started intents are taken one by one; any that is not a chooser is dropped.
                if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                    return next;
                }
                // Sleeps only when nothing was started, so a queue of other intents is drained
                // without pausing.
                if (next == null) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt fails the test instead of being swallowed.
                        throw new AssertionError(e);
                    }
                }
            }
            throw new AssertionError("no chooser was started");
        }

        /** Drops FileProvider's cached roots, which keep the first test's sandbox directories for the whole JVM. */
        public static void clearFileProviderCache() {
            try {
                // Reaches the private static field by reflection, since FileProvider offers no
                // call to clear it.
                java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                cache.setAccessible(true);
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible field fails the test here.
                throw new AssertionError(e);
            }
        }
    }
}
