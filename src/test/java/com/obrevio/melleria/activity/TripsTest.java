package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import app.ui2.ContactsTest;
import app.ui2.TripFragment;

/** J41: the trips module lists, searches and creates trips; a free family has at most 3. J43: a fresh family's first expense. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    @Before
    public void setUp() {
        TripKit.reset();
    }

    @Test
    public void freeFamilyCreatesATripFromTheTripsList() {
        TripKit.signIn();
        MainActivity main = TripKit.mainOn(16);
        TripFragment trips = (TripFragment) main.currentFragment;
        trips.addButton.performClick();
        Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CreateTripActivity.class.getName(), create.getComponent().getClassName());

        CreateTripActivity screen = Robolectric.buildActivity(CreateTripActivity.class, create).setup().get();
        screen.titleEdit.setText("Rome");
        TripKit.pickDate(screen.binding.fromDate, 2027, 4, 1);
        TripKit.pickDate(screen.binding.toDate, 2027, 4, 8);
        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + screen.trip.getFc_startTime() + " " + screen.trip.getFc_endTime(), screen.isFinishing());
        assertEquals(30, shadowOf(screen).getResultCode());
        ArrayList<TripRecord> stored = TripKit.store().getTrips(TripKit.CIRCLE, 0, 2, TripKit.EMAIL, "");
        assertEquals(1, stored.size());
        TripRecord trip = stored.get(0);
        assertEquals("Rome", trip.getFc_title());
        assertEquals(TripKit.EMAIL, trip.getFc_whichPeople().trim());
        assertEquals(1, trip.getSyncstatus());
        assertEquals(TripKit.utc(2027, 4, 1), ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
        assertEquals(TripKit.utc(2027, 4, 9) - 1000, ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));
    }

    @Test
    public void tripWithoutDatesIsNotSaved() {
        TripKit.signIn();
        CreateTripActivity screen = Robolectric.buildActivity(CreateTripActivity.class,
                new Intent(TripKit.app(), CreateTripActivity.class).putExtra("neworupdate", 0)).setup().get();
        screen.titleEdit.setText("Rome");
        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertFalse(screen.isFinishing());
        assertTrue(TripKit.store().getTrips(TripKit.CIRCLE, 0, 2, TripKit.EMAIL, "").isEmpty());
    }

    @Test
    public void tripMarkedPrivateIsHiddenFromTheRestOfTheFamily() {
        TripKit.signIn();
        CreateTripActivity screen = Robolectric.buildActivity(CreateTripActivity.class,
                new Intent(TripKit.app(), CreateTripActivity.class).putExtra("neworupdate", 0)).setup().get();
        String privateLabel = screen.getString(R.string.privatestr);
        if (!privateLabel.contentEquals(screen.binding.privacyTv.getText())) {
            screen.binding.privacyRl.performClick();
        }
        assertEquals(privateLabel, screen.binding.privacyTv.getText().toString());
        screen.titleEdit.setText("Surprise");
        TripKit.pickDate(screen.binding.fromDate, 2027, 4, 1);
        TripKit.pickDate(screen.binding.toDate, 2027, 4, 2);
        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertEquals(1, TripKit.store().getTrips(TripKit.CIRCLE, 0, 2, TripKit.EMAIL, "").size());
        assertTrue(TripKit.store().getTrips(TripKit.CIRCLE, 0, 2, "kid@family.example", "").isEmpty());
    }

    @Test
    public void fourthTripOpensThePaywallForAFreeFamily() {
        TripKit.signIn();
        for (int i = 1; i <= 3; i++) {
            TripKit.addTrip("Trip " + i, TripKit.utc(2027, i, 1), TripKit.utc(2027, i, 5));
        }
        MainActivity main = TripKit.mainOn(16);
        ((TripFragment) main.currentFragment).addButton.performClick();

        Intent paywall = TripKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(16, paywall.getIntExtra("from", -1));
        assertEquals(7, paywall.getIntExtra("clickbuytype", -1));
        assertEquals(CircleGoldNewNew.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void sampleFamilyIsAskedToRegisterBeforeAddingATrip() {
        TripKit.prefs().edit().putBoolean("haspermission", true).commit();
        Robolectric.buildActivity(WelcomeExploreMelleriaActivity.class).setup();
        Intent restart = TripKit.nextStarted();
        Robolectric.buildActivity(StartActivity.class, restart).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TripKit.nextStarted()).setup().get();
        main.setview(16);
        TripKit.idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens of the start
        }
        ((TripFragment) main.currentFragment).addButton.performClick();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TripKit.store().getTrips(WelcomeExploreMelleriaActivity.SAMPLE_CIRCLE, 0, 2,
                WelcomeExploreMelleriaActivity.SAMPLE_USER, "").size() < 3);
    }

    @Test
    public void searchListsTheTripsWhoseTitleMatches() {
        TripKit.signIn();
        TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 5));
        TripKit.addTrip("Lisbon", TripKit.utc(2027, 6, 1), TripKit.utc(2027, 6, 5));
        MainActivity main = TripKit.mainOn(16);
        ((TripFragment) main.currentFragment).searchLayout.performClick();
        Intent search = TripKit.nextStarted();
        assertEquals(SearchTripActivity.class.getName(), search.getComponent().getClassName());

        SearchTripActivity screen = Robolectric.buildActivity(SearchTripActivity.class, search).setup().get();
        screen.searchText.setText("lis");
        assertEquals(1, screen.trips.size());
        assertEquals("Lisbon", screen.trips.get(0).getFc_title());
    }

    @Test
    public void freshFamilysFirstExpenseGoesUnderTheDefaultCategory() {
        TripKit.signIn();
        TripRecord rome = TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 5));
        CreateExpenseActivity screen = Robolectric.buildActivity(CreateExpenseActivity.class,
                new Intent(TripKit.app(), CreateExpenseActivity.class).putExtra("tripId", rome.getFc_dataId())).setup().get();
        assertEquals("Default", screen.categoryTextView.getText().toString());
        screen.titleEditText.setText("Taxi");
        screen.amountEditText.setText("9");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(screen.isFinishing());
        TripRecord expense = TripKit.store().loadTripsSorted(TripKit.CIRCLE, rome.getFc_dataId(), TripKit.EMAIL, 0).get(0);
        assertEquals("983b7c84-344d-4850-96f1-45c002272820-NULL", expense.getFc_priority());
    }

    /** Support for the trip and export tests (t5): a signed-in free family and its main screen. */
    public static final class TripKit extends ContactsTest.FamilyKit {
        public static final String EMAIL = "t5-owner@family.example";
        public static final String CIRCLE = "circle-t5";

        private TripKit() {
        }

        /** A registered owner made with the sign-up defaults, signed in on this device. */
        public static UserSettings signIn() {
            return signIn(CIRCLE, EMAIL, "Tess", "secret5", 5, "The Ts");
        }

        /** Lays out a list the way the screen shows it, so that its rows exist to be tapped. */
        public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position).itemView;
        }

        /** Taps a date field and sets the day in the date picker it opens (month 0-based). */
        public static void pickDate(View field, int year, int month, int day) {
            field.performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(year, month, day);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }

        public static long utc(int year, int month, int day) {
            GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            c.clear();
            c.set(year, month, day);
            return c.getTimeInMillis();
        }

        /** A trip of the owner, stored as CreateTripActivity stores one (times in seconds). */
        public static TripRecord addTrip(String title, long start, long end) {
            TripRecord trip = new TripRecord();
            trip.setFc_dataId(UUID.randomUUID().toString());
            trip.setFc_famliyId(CIRCLE);
            trip.setFc_type("0");
            trip.setFc_title(title);
            trip.setFc_startTime(DateTimeUtils.formatMillis(start));
            trip.setFc_endTime(DateTimeUtils.formatMillis(end));
            trip.setFc_whichPeople(EMAIL);
            trip.setFc_dataVisible(0);
            trip.setFc_publicString(EMAIL);
            trip.setFc_createTime(System.currentTimeMillis());
            trip.setFc_dataUpdateTime(System.currentTimeMillis());
            store().insertFamilyRecord(trip, true, EMAIL, "Tess");
            return trip;
        }

        /** An expense category (a type "2" trip row with a built-in icon) as the category screen stores one. */
        public static TripRecord addCategory(String id, String title) {
            TripRecord category = new TripRecord();
            category.setFc_dataId(id);
            category.setFc_famliyId(CIRCLE);
            category.setFc_type("2");
            category.setFc_title(title);
            category.setFc_imageId("1"); // a built-in icon
            category.setFc_dataVisible(1);
            category.setFc_createTime(System.currentTimeMillis());
            category.setFc_dataUpdateTime(System.currentTimeMillis());
            store().insertFamilyRecord(category, true, EMAIL, "Tess");
            return category;
        }

        /** An expense of the trip, shared by the owner, as the expense screen stores one. */
        public static TripRecord addExpense(TripRecord trip, String title, String amount, String category, long day) {
            TripRecord expense = new TripRecord();
            expense.setFc_dataId(UUID.randomUUID().toString());
            expense.setFc_famliyId(CIRCLE);
            expense.setFc_parentId(trip.getFc_dataId());
            expense.setFc_type("1");
            expense.setFc_title(title);
            expense.setFc_amount(amount);
            expense.setFc_priority(category);
            expense.setFc_whichPeople(EMAIL);
            expense.setFc_startTime(DateTimeUtils.formatMillis(day));
            expense.setFc_createTime(System.currentTimeMillis());
            expense.setFc_dataUpdateTime(System.currentTimeMillis());
            store().insertFamilyRecord(expense, true, EMAIL, "Tess");
            return expense;
        }

        /** Waits for a share chooser (Intent.ACTION_CHOOSER) started by the app's background work. */
        public static Intent waitForChooser() {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                idle();
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                        return next;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            throw new AssertionError("no chooser was started");
        }
    }
}
