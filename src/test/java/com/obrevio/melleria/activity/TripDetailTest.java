package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.ColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.ui2.ChartFragment2;
import app.ui2.TripFragment;

/** J42, J43: a trip's detail with its expenses and total; adding and editing an expense. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {
    static final String FOOD = "7b959377-97e8-48e4-b3d6-e0631a911cef";

    private TripRecord rome;

    @Before
    public void setUp() {
        TripKit.reset();
        TripKit.signIn();
        // An install from before the new layout: its trip header adds the members' icons to a
        // horizontal LinearLayout with RelativeLayout params, which the new layout cannot measure.
        TripKit.prefs().edit().putInt("comeapptimes", 3).putBoolean("runUIAB", false).commit();
        TripKit.addCategory(FOOD, "Food");
        rome = TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 8) - 1);
    }

    /** The trips list row opens the trip's detail screen. */
    private TripActivity openRome() {
        MainActivity main = TripKit.mainOn(16);
        TripFragment trips = (TripFragment) main.currentFragment;
        TripKit.row(trips.recyclerView, trips.trips.indexOf(trips.trips.stream().filter(t -> t.getFc_dataId().equals(rome.getFc_dataId())).findFirst().get())).performClick();
        Intent detail = TripKit.nextStarted();
        assertEquals(TripActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rome.getFc_dataId(), detail.getStringExtra("fc_dataId"));
        TripActivity screen = Robolectric.buildActivity(TripActivity.class, detail).setup().get();
        TripKit.idle();
        return screen;
    }

    private static ChartFragment2 page(TripActivity screen, int position) {
        return (ChartFragment2) screen.pagerAdapter.fragments.values().stream()
                .filter(f -> ((ChartFragment2) f).tabIndex == position).findFirst().get();
    }

    @Test
    public void detailShowsTheTripsExpensesAndTheirTotal() {
        TripKit.addExpense(rome, "Pizza", "10.005", FOOD, TripKit.utc(2027, 4, 2));
        TripKit.addExpense(rome, "Museum", "5", FOOD, TripKit.utc(2027, 4, 3));
        TripKit.addExpense(TripKit.addTrip("Oslo", TripKit.utc(2027, 7, 1), TripKit.utc(2027, 7, 3)),
                "Ferry", "40", FOOD, TripKit.utc(2027, 7, 2));

        TripActivity screen = openRome();
        assertEquals("Rome", screen.binding.mainTitleText.getText().toString());
        assertEquals("15.01", screen.totalAmount);
        assertEquals(2, screen.expenseList.size());
        ChartFragment2 list = page(screen, 0);
        TripKit.waitFor(() -> list.listItems.size() == 2);
        assertEquals("Museum", list.listItems.get(0).getFc_title());

        screen.binding.viewPager.setCurrentItem(1);
        ChartFragment2 chart = page(screen, 1);
        TripKit.waitFor(() -> !chart.categoryItems.isEmpty());
        assertEquals(1, chart.categoryItems.size());
        assertEquals("Food", chart.categoryItems.get(0).getCategoryName());
        assertEquals(0, new java.math.BigDecimal("15.01").compareTo(chart.categoryItems.get(0).getAllamount()));
    }

    @Test
    public void expenseAddedFromTheTripIsStoredUnderIt() {
        TripActivity trip = openRome();
        page(trip, 0).binding.addButton.performClick();
        Intent add = TripKit.nextStarted();
        assertEquals(CreateExpenseActivity.class.getName(), add.getComponent().getClassName());

        CreateExpenseActivity screen = Robolectric.buildActivity(CreateExpenseActivity.class, add).setup().get();
        screen.titleEditText.setText("Gelato");
        screen.amountEditText.setText("4.255");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(screen.isFinishing());
        ArrayList<TripRecord> stored = TripKit.store().loadTripsSorted(TripKit.CIRCLE, rome.getFc_dataId(), TripKit.EMAIL, 0);
        assertEquals(1, stored.size());
        TripRecord expense = stored.get(0);
        assertEquals("Gelato", expense.getFc_title());
        assertEquals(4.26, Double.parseDouble(expense.getFc_amount()), 0.0001);
        assertEquals(FOOD, expense.getFc_priority());
        assertEquals(TripKit.EMAIL, expense.getFc_whichPeople().trim());
        long day = ColorUtil.parseSecondsToMillis(expense.getFc_startTime());
        assertTrue(day >= TripKit.utc(2027, 4, 1) && day < TripKit.utc(2027, 4, 8));
    }

    @Test
    public void editingAnExpenseChangesItInPlace() {
        TripRecord pizza = TripKit.addExpense(rome, "Pizza", "12", FOOD, TripKit.utc(2027, 4, 2));
        CreateExpenseActivity screen = Robolectric.buildActivity(CreateExpenseActivity.class,
                new Intent(TripKit.app(), CreateExpenseActivity.class).putExtra("neworupdate", 1)
                        .putExtra("fc_dataId", pizza.getFc_dataId())).setup().get();
        assertEquals("Pizza", screen.titleEditText.getText().toString());
        screen.amountEditText.setText("18.50");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        ArrayList<TripRecord> stored = TripKit.store().loadTripsSorted(TripKit.CIRCLE, rome.getFc_dataId(), TripKit.EMAIL, 0);
        assertEquals(1, stored.size());
        assertEquals(18.5, Double.parseDouble(stored.get(0).getFc_amount()), 0.0001);
        assertEquals(TripKit.utc(2027, 4, 2), ColorUtil.parseSecondsToMillis(stored.get(0).getFc_startTime()) / 86400000L * 86400000L);
    }

    @Test
    public void expenseOfATripWithoutMembersIsNotSaved() {
        TripRecord alone = TripKit.addTrip("Nobody", TripKit.utc(2027, 8, 1), TripKit.utc(2027, 8, 3));
        alone.setFc_whichPeople(null);
        TripKit.store().updateFamilyRecord(alone, true, TripKit.EMAIL, "Tess");
        CreateExpenseActivity screen = Robolectric.buildActivity(CreateExpenseActivity.class,
                new Intent(TripKit.app(), CreateExpenseActivity.class).putExtra("tripId", alone.getFc_dataId())).setup().get();
        screen.titleEditText.setText("Taxi");
        screen.amountEditText.setText("9");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.no_member), ShadowToast.getTextOfLatestToast());
        assertTrue(TripKit.store().loadTripsSorted(TripKit.CIRCLE, alone.getFc_dataId(), TripKit.EMAIL, 0).isEmpty());
    }

    @Test
    public void allTripsViewTotalsOnlyThisYearsExpenses() {
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        int year = now.get(Calendar.YEAR);
        TripRecord old = TripKit.addTrip("Last year", TripKit.utc(year - 1, 5, 1), TripKit.utc(year - 1, 5, 9));
        TripKit.addExpense(old, "Hotel", "300", FOOD, TripKit.utc(year - 1, 5, 2));
        TripRecord recent = TripKit.addTrip("This year", TripKit.utc(year, 0, 1), TripKit.utc(year, 0, 9));
        TripKit.addExpense(recent, "Hotel", "120", FOOD, TripKit.utc(year, 0, 2));
        TripKit.addExpense(rome, "Gelato", "4", FOOD, TripKit.utc(year, 0, 3));

        TripActivity screen = Robolectric.buildActivity(TripActivity.class,
                new Intent(TripKit.app(), TripActivity.class).putExtra("isTabulateData", true)).setup().get();
        TripKit.idle();
        assertEquals("124.00", screen.totalAmount);
        assertEquals(2, screen.expenseList.size());
    }

    @Test
    public void editingTheTripFromItsDetailKeepsOneRecord() {
        TripActivity detail = openRome();
        shadowOf(detail).clickMenuItem(R.id.edit_iv);
        Intent edit = TripKit.nextStarted();
        assertEquals(CreateTripActivity.class.getName(), edit.getComponent().getClassName());
        CreateTripActivity screen = Robolectric.buildActivity(CreateTripActivity.class, edit).setup().get();
        assertEquals("Rome", screen.titleEdit.getText().toString());
        screen.titleEdit.setText("Rome and Naples");
        TripKit.pickDate(screen.binding.toDate, 2027, 4, 12);
        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(screen.isFinishing());
        ArrayList<TripRecord> stored = TripKit.store().getTrips(TripKit.CIRCLE, 0, 2, TripKit.EMAIL, "");
        assertEquals(1, stored.size());
        assertEquals("Rome and Naples", stored.get(0).getFc_title());
        assertEquals(rome.getFc_dataId(), stored.get(0).getFc_dataId());
        assertEquals(TripKit.utc(2027, 4, 1), ColorUtil.parseSecondsToMillis(stored.get(0).getFc_startTime()));
        assertEquals(TripKit.utc(2027, 4, 13) - 1000, ColorUtil.parseSecondsToMillis(stored.get(0).getFc_endTime()));
    }

    @Test
    public void categoryChosenForAnExpenseIsStoredWithIt() {
        String taxi = "e8f37991-f73e-4a8b-bb8f-530b71ba412a";
        TripKit.addCategory(taxi, "Taxi");
        CreateExpenseActivity screen = Robolectric.buildActivity(CreateExpenseActivity.class,
                new Intent(TripKit.app(), CreateExpenseActivity.class).putExtra("tripId", rome.getFc_dataId())).setup().get();
        screen.categoryLayout.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), pick.intent.getComponent().getClassName());

        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, pick.intent).setup().get();
        int row = -1;
        for (int i = 0; i < categories.recipes.size(); i++) {
            if (categories.recipes.get(i).getFc_dataId().equals(taxi)) {
                row = i;
            }
        }
        TripKit.row(categories.recyclerView, row).performClick();
        assertTrue(categories.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("Taxi", screen.categoryTextView.getText().toString());

        screen.titleEditText.setText("Airport");
        screen.amountEditText.setText("35");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);
        TripRecord expense = TripKit.store().loadTripsSorted(TripKit.CIRCLE, rome.getFc_dataId(), TripKit.EMAIL, 0).get(0);
        assertEquals(taxi, expense.getFc_priority());
    }

    @Test
    public void deletingTheTripAfterConfirmingRemovesItFromTheList() {
        TripActivity detail = openRome();
        shadowOf(detail).clickMenuItem(R.id.delete_iv);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(detail.isFinishing());
        assertTrue(TripKit.store().getTrips(TripKit.CIRCLE, 0, 2, TripKit.EMAIL, "").isEmpty());
        TripRecord stored = TripKit.store().findLatestTrip(0, rome.getFc_dataId(), TripKit.CIRCLE);
        assertEquals(1, stored.getFc_hasDelete());
        assertEquals(1, stored.getSyncstatus());
    }
}
