package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.ColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.ui2.ChartFragment2;
import app.ui2.TripFragment;

/** J42, J43 rules: an expense without an amount, the totals per category, a row of the trip's expense list. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseRulesTest {
    static final String FOOD = "7b959377-97e8-48e4-b3d6-e0631a911cef";
    static final String TAXI = "e8f37991-f73e-4a8b-bb8f-530b71ba412a";

    private TripRecord rome;

    @Before
    public void setUp() {
        TripKit.reset();
        TripKit.signIn();
        TripKit.prefs().edit().putInt("comeapptimes", 3).putBoolean("runUIAB", false).commit();
        TripKit.addCategory(FOOD, "Food");
        TripKit.addCategory(TAXI, "Taxi");
        rome = TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 8) - 1);
    }

    /** The trips list row opens the trip's detail screen. */
    private TripActivity openRome() {
        MainActivity main = TripKit.mainOn(16);
        TripFragment trips = (TripFragment) main.currentFragment;
        int row = -1;
        for (int i = 0; i < trips.trips.size(); i++) {
            if (trips.trips.get(i).getFc_dataId().equals(rome.getFc_dataId())) {
                row = i;
            }
        }
        TripKit.row(trips.recyclerView, row).performClick();
        TripActivity screen = Robolectric.buildActivity(TripActivity.class, TripKit.nextStarted()).setup().get();
        TripKit.idle();
        return screen;
    }

    private static ChartFragment2 page(TripActivity screen, int position) {
        return (ChartFragment2) screen.pagerAdapter.fragments.values().stream()
                .filter(f -> ((ChartFragment2) f).tabIndex == position).findFirst().get();
    }

    @Test
    public void anExpenseWithAnEmptyAmountIsSavedAsZero() {
        CreateExpenseActivity screen = Robolectric.buildActivity(CreateExpenseActivity.class,
                new Intent(TripKit.app(), CreateExpenseActivity.class).putExtra("tripId", rome.getFc_dataId())).setup().get();
        screen.titleEditText.setText("Tip");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(screen.isFinishing());
        ArrayList<TripRecord> stored = TripKit.store().loadTripsSorted(TripKit.CIRCLE, rome.getFc_dataId(), TripKit.EMAIL, 0);
        assertEquals(1, stored.size());
        assertEquals("Tip", stored.get(0).getFc_title());
        assertEquals(0.0, Double.parseDouble(stored.get(0).getFc_amount()), 0.0);
    }

    @Test
    public void theChartTotalsEachCategoryOnItsOwn() {
        TripKit.addExpense(rome, "Pizza", "10", FOOD, TripKit.utc(2027, 4, 2));
        TripKit.addExpense(rome, "Airport", "20.5", TAXI, TripKit.utc(2027, 4, 2));
        TripKit.addExpense(rome, "Gelato", "4.25", FOOD, TripKit.utc(2027, 4, 3));
        TripActivity screen = openRome();
        assertEquals("34.75", screen.totalAmount);

        screen.binding.viewPager.setCurrentItem(1);
        ChartFragment2 chart = page(screen, 1);
        TripKit.waitFor(() -> chart.categoryItems.size() == 2);
        for (CategoryPieItemDao item : chart.categoryItems) {
            String expected = item.getCategoryName().equals("Food") ? "14.25" : "20.5";
            assertEquals(item.getCategoryName(), 0, new BigDecimal(expected).compareTo(item.getAllamount()));
        }
    }

    @Test
    public void anExpenseRowShowsItsTitleAndAmount() {
        TripKit.addExpense(rome, "Pizza", "12.5", FOOD, TripKit.utc(2027, 4, 2));
        ChartFragment2 list = page(openRome(), 0);
        TripKit.waitFor(() -> list.listItems.size() == 1);

        View row = TripKit.row(list.binding.recyclerView, 0);
        assertEquals("Pizza", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(MyApplication.symbol + ColorUtil.formatMoney("12.5"),
                ((TextView) row.findViewById(R.id.expense_tv)).getText().toString());
    }
}
