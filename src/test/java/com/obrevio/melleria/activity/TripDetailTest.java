/*
 * Drives a trip's screens end to end under Robolectric with native graphics: from the trips list
 * into a trip's detail, its expense list and chart pages, the expense and category editors, the
 * all-trips filter, and the trip's edit and delete actions. Before each test, setUp signs in a
 * fresh family through TripKit, stores two categories and a one-week trip, and keeps that trip in
 * a field for later checks. The static helpers open, addButton, page and addExpense are
 * package-visible, and the export tests reach a trip's detail through open. The checks read both
 * the views on screen and the records the store holds afterwards.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;
import com.obrevio.melleria.view.PieChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import app.ui2.ChartFragment2;

/** J42, J43: a trip's detail with its expenses, total, chart and filter; adding and editing an expense. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class TripDetailTest {
    /**
     * Category ids as an expense stores them in its priority field; the tests pass them to
     * TripKit.addExpense and compare them with what the editor saves.
     */
    static final String FOOD = "7b959377-97e8-48e4-b3d6-e0631a911cef";
    static final String TAXI = "e8f37991-f73e-4a8b-bb8f-530b71ba412a";
    /** The built-in Default category as an expense stores it when the family has no categories. */
    static final String DEFAULT = "983b7c84-344d-4850-96f1-45c002272820-NULL";

    /**
     * Set anew by setUp, so its data id differs in every test.
     */
    private TripRecord rome;

    @Before
    public void setUp() {
        // Must run first: it calls Family.reset and sets TripKit's circle and email, which every
        // later add call reads.
        TripKit.signIn();
        TripKit.addCategory(FOOD, "Food");
        TripKit.addCategory(TAXI, "Taxi");
        // Months are 0-based, and the end is one millisecond before midnight UTC of day 8, so the
        // trip covers days 1 to 7 of month index 4.
        rome = TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 8) - 1);
    }

    /** Trips module → the trip's row → its detail, with the expense list shown. */
    static TripActivity open(String title) {
        Activity main = TripKit.tripsModule();
        // Tapping the title starts the detail; the cast fails with a ClassCastException if some
        // other screen opens instead.
        Ui.tapText(main.findViewById(R.id.recyleview), title);
        TripActivity detail = (TripActivity) Ui.follow(5);
        // The expense page is built after the detail starts, so waiting for its "+" means the list
        // is up before any caller taps in it.
        Ui.waitFor("the expense list", () -> addButton(detail) != null, 10);
        return detail;
    }

    /** The expense list's "+" (the trip header holds another add_iv, which stays hidden). */
    static View addButton(Activity detail) {
        // Walks every view under the decor view and returns the first add_iv for which isShown is
        // true, which also rejects one under a hidden ancestor; null while none is shown, which
        // the wait in open relies on.
        for (View v : Ui.all(detail.getWindow().getDecorView())) {
            if (v.getId() == R.id.add_iv && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Finds the pager fragment whose tabIndex matches: tab 0 is the expense list and tab 1 the
     * chart, as the tests use them. get throws NoSuchElementException if that page does not exist
     * yet, so callers tap the chart header before asking for tab 1.
     */
    static ChartFragment2 page(TripActivity detail, int tab) {
        return (ChartFragment2) detail.pagerAdapter.fragments.values().stream()
                .filter(f -> ((ChartFragment2) f).tabIndex == tab).findFirst().get();
    }

    /** "+" on the list → the expense editor, filled in and saved; back on the detail. */
    static CreateExpenseActivity addExpense(TripActivity detail, String title, String amount) {
        Ui.tap(addButton(detail));
        CreateExpenseActivity editor = (CreateExpenseActivity) Ui.follow(5);
        Ui.type(editor.findViewById(R.id.payee_et), title);
        Ui.type(editor.findViewById(R.id.amount_et), amount);
        Family.tapMenuItem(editor, "Save");
        // An editor that refuses the input stays open, so a rejected title or amount fails here
        // rather than later.
        assertTrue(editor.isFinishing());
        // Brings the detail back to the front, as it would come back when the editor closes.
        Family.resume(detail);
        return editor;
    }

    private void detailAndChartShowTheDefaultCategory(String shots) {
        // Worked total: 12.50 plus 7.5 is 20, which the chart header must show as "$20.00".
        TripKit.addExpense(rome, "Pizza", "12.50", FOOD, TripKit.utc(2027, 4, 2));
        // An expense with the Default id has no stored category row behind it; the list and chart
        // must still show it.
        TripKit.addExpense(rome, "Taxi", "7.5", DEFAULT, TripKit.utc(2027, 4, 3));
        TripActivity detail = open("Rome");
        View list = detail.findViewById(R.id.viewpager);
        // Both conditions, because the fragment's item count can reach 2 before the rows are
        // drawn.
        Ui.waitFor("both expenses", () -> page(detail, 0).listItems.size() == 2 && Ui.texts(list).contains("Taxi"), 10);
        Ui.withText(list, "Pizza");
        Ui.withText(list, "Taxi");
        Ui.withText(detail.findViewById(R.id.chart_li), "$20.00");
        Ui.shot(detail, shots + "-trip-expenses");

        // Tapping the chart header switches to tab 1 and creates its fragment, so page(detail, 1)
        // is only called after this.
        Ui.tap(detail.findViewById(R.id.chart_li));
        ChartFragment2 chart = page(detail, 1);
        Ui.waitFor("the categories", () -> chart.categoryItems != null && chart.categoryItems.size() == 2, 10);
        // The worker fills the items before it hands the rows to the list.
        Ui.waitFor("the category rows", () -> String.join(" ", Ui.texts(chart.binding.categoryListView1)).contains("$12.50"), 10);
        for (CategoryPieItemDao item : chart.categoryItems) {
            // BigDecimal.compareTo ignores scale, so the stored "7.5" matches 7.50; equals would
            // fail on the different scale.
            String expected = item.getCategoryName().equals("Food") ? "12.50" : "7.50";
            assertTrue(item.getCategoryName(), item.getCategoryName().equals("Food") || item.getCategoryName().equals("Default"));
            assertEquals(item.getCategoryName(), 0, new BigDecimal(expected).compareTo(item.getAllamount()));
        }
        Ui.assertSeen(chart.binding.categoryPager);
        Ui.withText(chart.binding.categoryListView1, "$12.50");
        Ui.shot(detail, shots + "-trip-chart");

        // A category row opens a list of that category's expenses only.
        Ui.tapText(chart.binding.categoryListView1, "Food");
        ShowExpenseListActivity food = (ShowExpenseListActivity) Ui.follow(5);
        Ui.waitFor("the category's expense", () -> Ui.texts(food.binding.recyclerView).contains("Pizza"), 10);
        Ui.assertSeen(Ui.withText(food.binding.recyclerView, "Pizza"));
        Ui.shot(food, shots + "-category-expenses");
    }

    @Test
    public void detailListsTheExpensesAndTheChartShowsTheDefaultCategory() {
        // Phone layout; screenshots carry the prefix passed in.
        detailAndChartShowTheDefaultCategory("detail-phone");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletDetailListsTheExpensesAndTheChartShowsTheDefaultCategory() {
        // Same flow in the tablet landscape configuration.
        detailAndChartShowTheDefaultCategory("detail-tablet");
    }

    /**
     * Three categories: each slice of the donut has its row's swatch colour, and every category row
     * and, on the Who page, every member row shows whole, the page scrolling under the finger where
     * the lists need more room.
     */
    @Test
    public void chartSlicesMatchTheirRowsAndEveryRowShowsWhole() {
        String shots = "detail-phone";
        String hotel = "0c6f1f0e-5d1a-4f43-9a51-2b7e3c6d8a90";
        TripKit.addCategory(hotel, "Hotel");
        TripKit.addExpense(rome, "Pizza", "12.50", FOOD, TripKit.utc(2027, 4, 2));
        TripKit.addExpense(rome, "Cab", "7.5", TAXI, TripKit.utc(2027, 4, 3));
        // Worked weights: 12.50, 7.5 and 40 make 60, so the three slices take about 0.21, 0.13 and
        // 0.67 of the ring.
        TripKit.addExpense(rome, "Inn", "40", hotel, TripKit.utc(2027, 4, 4));
        TripActivity detail = open("Rome");
        Ui.waitFor("the expenses", () -> page(detail, 0).listItems.size() == 3, 10);
        Ui.tap(detail.findViewById(R.id.chart_li));
        ChartFragment2 chart = page(detail, 1);
        Ui.waitFor("the rows", () -> chart.categoryItems.size() == 3 && chart.peopleItems.size() == 1
                && String.join(" ", Ui.texts(chart.binding.categoryListView1)).contains("Hotel"), 10);
        // Lets pending layout and animation finish before the screenshot and pixel reads.
        Family.settle(detail);
        Ui.shot(detail, shots + "-trip-chart-three");

        // The colour drawn halfway along each slice, across the ring.
        PieChartView pie = chart.categoryChart.binding.pieChart;
        // One capture before any scrolling, while the whole pie is on screen.
        Bitmap screen = screen(detail);
        int[] at = new int[2];
        // The pie's top-left corner in window coordinates; the centre is taken as radius pixels
        // right of it and radius pixels down.
        pie.getLocationInWindow(at);
        HashMap<String, Integer> slices = new HashMap<>();
        // Angles start at -90 degrees, straight up, because screen y grows downward; each slice
        // then runs clockwise.
        float start = -90;
        for (LabelStyle slice : pie.items) {
            // The middle of the slice is half its sweep of weight × 360. Example: a first slice of
            // weight 0.25 gives -90 + 45 = -45 degrees, up and to the right of the centre.
            double mid = Math.toRadians(start + slice.weight * 180f);
            // The sample point lies at 0.78 of the radius, inside the donut's ring rather than in
            // its hole or on its edge.
            slices.put(slice.title, screen.getPixel((int) (at[0] + pie.radius + 0.78f * pie.radius * Math.cos(mid)),
                    (int) (at[1] + pie.radius + 0.78f * pie.radius * Math.sin(mid))));
            start += slice.weight * 360f;
        }
        // Three keys also shows that the three titles differ, since a repeated title would
        // overwrite an entry.
        assertEquals(3, slices.size());

        // Rows to check in each list: the three categories, then the owner as the single member
        // row.
        String[][] names = {{"Food", "Taxi", "Hotel"}, {"Tess"}};
        View[] lists = {chart.binding.categoryListView1, chart.binding.categoryListView2};
        for (int l = 0; l < 2; l++) {
            if (l == 1) {
                // The member rows show under the Who pie, the pie pager's second page.
                Family.swipeLeft(chart.binding.categoryPager);
                Family.settle(detail);
            }
            for (String name : names[l]) {
                View row = Ui.withText(lists[l], name);
                // Climbs from the matched text to the list's direct child, so visibility and the
                // swatch are measured on the whole row.
                while (row.getParent() != lists[l]) {
                    row = (View) row.getParent();
                }
                // Where the row is not whole, the finger drags up the page that holds the list, if it scrolls.
                Rect seen = new Rect();
                // Tries each ancestor of the list, innermost first; only ancestors that can still
                // scroll down get swipes.
                for (View page = (View) lists[l].getParent(); page != null;
                     page = page.getParent() instanceof View ? (View) page.getParent() : null) {
                    // At most five swipes per ancestor, stopping as soon as the row's visible rect
                    // has the row's full height.
                    for (int i = 0; i < 5 && page.canScrollVertically(1)
                            && !(row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight()); i++) {
                        Family.swipeUp(page);
                        Family.settle(detail);
                    }
                }
                assertTrue(name + " is not shown", row.getGlobalVisibleRect(seen));
                // A visible height below the row's own height means part of the row is clipped.
                assertEquals(name + " is cut", row.getHeight(), seen.height());
                Ui.shot(detail, shots + "-trip-chart-" + name);
                // Only category rows carry a colour swatch; member rows are only checked for being
                // whole.
                if (l == 0) {
                    View swatch = row.findViewById(R.id.color_view);
                    swatch.getLocationInWindow(at);
                    // A fresh capture, because the page may have scrolled since the slices were
                    // sampled; the swatch is read at its centre pixel.
                    int colour = screen(detail).getPixel(at[0] + swatch.getWidth() / 2, at[1] + swatch.getHeight() / 2);
                    // Hex strings make a mismatch readable as two ARGB colours.
                    assertEquals(name + "'s swatch and slice", Integer.toHexString(slices.get(name)), Integer.toHexString(colour));
                }
            }
        }
    }

    /** What the window shows now. */
    private static Bitmap screen(Activity a) {
        // Runs pending layout and drawing first, so the bitmap matches what the window shows.
        Ui.idle();
        View root = a.getWindow().getDecorView();
        // ARGB_8888 keeps full colour, so these pixels compare exactly with the slice samples;
        // native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void expenseIsAddedUnderAChosenCategoryAndEditedInPlace() {
        TripActivity detail = open("Rome");
        Ui.tap(addButton(detail));
        // The intent is taken instead of followed and kept, because the category result must later
        // be delivered back to this editor.
        Intent started = Ui.nextStarted(5);
        CreateExpenseActivity editor = (CreateExpenseActivity) Ui.open(started);
        Ui.type(editor.findViewById(R.id.payee_et), "Airport");
        Ui.type(editor.findViewById(R.id.amount_et), "35");
        Ui.shot(editor, "detail-phone-expense");
        Ui.tap(editor.findViewById(R.id.category_rl));
        // returnResult needs the intent the editor started the picker with.
        Intent pick = Ui.nextStarted(5);
        CategoryActivity categories = (CategoryActivity) Ui.open(pick);
        Ui.shot(categories, "detail-phone-categories");
        Ui.tapText(categories.findViewById(R.id.recyleview), "Taxi");
        // Picking a row finishes the picker with its result; Robolectric does not hand that result
        // back by itself, so returnResult does it.
        assertTrue(categories.isFinishing());
        TripKit.returnResult(editor, pick, categories);
        Ui.withText(editor.findViewById(R.id.category_rl), "Taxi");
        Family.tapMenuItem(editor, "Save");
        Family.resume(detail);

        ArrayList<TripRecord> stored = TripKit.expenses(rome);
        assertEquals(1, stored.size());
        assertEquals("Airport", stored.get(0).getFc_title());
        // The chosen category's id is stored in the priority field.
        assertEquals(TAXI, stored.get(0).getFc_priority());
        // A new expense is assigned to the signed-in owner; trim drops the padding around the
        // stored e-mail list.
        assertEquals(TripKit.email, stored.get(0).getFc_whichPeople().trim());
        long day = ColorUtil.parseSecondsToMillis(stored.get(0).getFc_startTime());
        // With no date set, the stored day lies inside the trip: from day 1 up to, but not
        // including, day 8.
        assertTrue(day >= TripKit.utc(2027, 4, 1) && day < TripKit.utc(2027, 4, 8));

        Ui.waitFor("the new expense", () -> Ui.texts(detail.findViewById(R.id.viewpager)).contains("Airport"), 10);
        Ui.tapText(detail.findViewById(R.id.viewpager), "Airport");
        CreateExpenseActivity edit = (CreateExpenseActivity) Ui.follow(5);
        assertEquals("Airport", ((android.widget.EditText) edit.findViewById(R.id.payee_et)).getText().toString());
        Ui.type(edit.findViewById(R.id.amount_et), "18.50");
        Family.tapMenuItem(edit, "Save");

        stored = TripKit.expenses(rome);
        // Still one record: saving an opened expense updates it rather than adding another.
        assertEquals(1, stored.size());
        assertEquals(18.5, Double.parseDouble(stored.get(0).getFc_amount()), 0.0001);
        // Dividing by 86400000 gives the UTC day number, so the edit must keep the day, though not
        // necessarily the time.
        assertEquals(day / 86400000L, ColorUtil.parseSecondsToMillis(stored.get(0).getFc_startTime()) / 86400000L);
    }

    /** Category → "+" → the grid's photo cell → Choose photo → crop: the new category shows the photo. */
    @Test
    public void aNewCategoryTakesAPhotoFromItsPhotoCell() throws Exception {
        // Installed before the app starts, so the photo choice below has an answer.
        MyFamilyActivityTest.Gallery.install();
        TripActivity detail = open("Rome");
        Ui.tap(addButton(detail));
        CreateExpenseActivity editor = (CreateExpenseActivity) Ui.follow(5);
        Ui.tap(editor.findViewById(R.id.category_rl));
        CategoryActivity categories = (CategoryActivity) Ui.follow(5);
        // The toolbar's add item opens the new-category fragment whose view is read next.
        Family.tapMenuItem(categories.toolbar, R.id.add_rl);
        View dialog = categories.photoPickerFragment.getView();
        Ui.shot(dialog, "detail-phone-new-category");
        // The grid's first child is the photo cell; tapping it opens a dialog that offers the
        // choose photo entry.
        Ui.tap(((GridView) dialog.findViewById(R.id.category_gridView)).getChildAt(0));
        Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), categories.getString(R.string.choosephoto));
        MyFamilyActivityTest.Gallery.pickAndCrop(categories);
        Ui.type(dialog.findViewById(R.id.name_et), "Beach");
        Ui.tap(dialog.findViewById(R.id.save_te));

        // Categories are stored as type "2" records, so the new one is looked up by its title
        // among those.
        TripRecord beach = Family.store().getTrips(TripKit.circle, 2, 0, TripKit.email, "Beach").get(0);
        // The cropped photo is saved under the app's external files directory, named by the
        // category's image id.
        assertTrue(new File(categories.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", beach.getFc_imageId()).exists());
        Ui.shot(categories, "detail-phone-photo-category");
    }

    @Test
    public void expenseUnderTheDefaultCategoryIsEditedInPlace() {
        TripKit.addExpense(rome, "Tip", "3", DEFAULT, TripKit.utc(2027, 4, 2));
        TripActivity detail = open("Rome");
        Ui.waitFor("the expense", () -> Ui.texts(detail.findViewById(R.id.viewpager)).contains("Tip"), 10);
        Ui.tapText(detail.findViewById(R.id.viewpager), "Tip");
        CreateExpenseActivity edit = (CreateExpenseActivity) Ui.follow(5);
        // The Default id shows in the editor as "Default", as it does in the chart.
        Ui.withText(edit.findViewById(R.id.category_rl), "Default");
        Ui.type(edit.findViewById(R.id.amount_et), "4");
        Family.tapMenuItem(edit, "Save");

        TripRecord stored = TripKit.expenses(rome).get(0);
        assertEquals(4.0, Double.parseDouble(stored.getFc_amount()), 0.0001);
    }

    /**
     * An install from before the new screens (its trips show the title bar whose date range opens
     * the filter): all trips' expenses, then only this month's after the filter.
     */
    @Test
    public void tripFilterOpensAndFilters() {
        // commit writes the preferences synchronously, before the launch below reads them.
        Family.prefs().edit().putInt("comeapptimes", 3).putBoolean("runUIAB", false).commit();
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        long today = System.currentTimeMillis();
        // 40 days back is always in an earlier month, since no month has more than 31 days, so the
        // Month filter must drop it; it may still be in this year.
        long earlier = today - 40L * 86400000L;
        long lastYear = TripKit.utc(now.get(Calendar.YEAR) - 1, 5, 2);
        // The trip runs from 40 days ago to tomorrow, so both new expenses fall inside it.
        TripRecord recent = TripKit.addTrip("Now", earlier, today + 86400000L);
        TripKit.addExpense(recent, "Today", "4", FOOD, today);
        TripKit.addExpense(recent, "Earlier", "10", FOOD, earlier);
        TripKit.addExpense(rome, "Last year", "300", FOOD, lastYear);
        Activity main = TripKit.tripsModule();
        Family.tapMenuItem(main, main.getString(R.string.maintrip_expenses));
        TripActivity all = (TripActivity) Ui.follow(5);
        // The first view holds this year's expenses: last year's is absent, and "Earlier" is
        // present exactly when 40 days ago is still in this year.
        ArrayList<String> before = titles(all);
        assertFalse(before.contains("Last year"));
        assertTrue(before.contains("Today"));
        GregorianCalendar earlierDay = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        earlierDay.setTimeInMillis(earlier);
        assertEquals(earlierDay.get(Calendar.YEAR) == now.get(Calendar.YEAR), before.contains("Earlier"));

        Ui.tap(all.findViewById(R.id.main_title_rl));
        Dialog filter = ShadowDialog.getLatestDialog();
        View sheet = filter.getWindow().getDecorView();
        Ui.shot(sheet, "detail-phone-filter");
        Ui.tapText(sheet, "Month");
        Ui.tapText(sheet, all.getString(R.string.save));
        // Saving closes the filter sheet.
        assertFalse(filter.isShowing());

        // Only today's expense is left, and the total is its amount 4, written "4.00".
        assertEquals(java.util.Collections.singletonList("Today"), titles(all));
        assertEquals("4.00", all.totalAmount);
    }

    /** A day tapped in the custom tab's month grid becomes the start of the range. */
    @Test
    public void aDayTappedInTheFilterGridStartsTheCustomRange() {
        Family.prefs().edit().putInt("comeapptimes", 3).putBoolean("runUIAB", false).commit();
        int lastYear = new GregorianCalendar(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR) - 1;
        // 43200000 ms is 12 hours, so each expense sits at noon UTC of its day.
        TripKit.addExpense(rome, "Dec 30", "5", FOOD, TripKit.utc(lastYear, 11, 30) + 43200000L);
        TripKit.addExpense(rome, "Dec 31", "7", FOOD, TripKit.utc(lastYear, 11, 31) + 43200000L);
        Activity main = TripKit.tripsModule();
        Family.tapMenuItem(main, main.getString(R.string.maintrip_expenses));
        TripActivity all = (TripActivity) Ui.follow(5);

        Ui.tap(all.findViewById(R.id.main_title_rl));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.tapText(sheet, all.getString(R.string.custom));
        Ui.tap(sheet.findViewById(R.id.custom_start));
        // One tap on the grid's left arrow before the day is chosen.
        Ui.tap(sheet.findViewById(com.appsflyer.R.id.left));
        View grid = sheet.findViewById(R.id.monthDateView);
        // The index of the 31st in a 7-wide grid whose rows start on Sunday is the first's offset
        // from Sunday plus 30. Example: a Friday first gives 6 - 1 + 30 = 35, column 0 of row 5.
        int cell = new GregorianCalendar(lastYear, 11, 1).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 30;
        // Taps the centre of that cell, with the grid split into 7 equal columns and 6 equal rows.
        Ui.tapAt(grid, (cell % 7 + 0.5f) * grid.getWidth() / 7f, (cell / 7 + 0.5f) * grid.getHeight() / 6f);
        Ui.tapText(sheet, all.getString(R.string.save));

        // A range starting on the 31st keeps that expense and drops the 30th's.
        assertTrue(titles(all).contains("Dec 31"));
        assertFalse(titles(all).contains("Dec 30"));
    }

    private static ArrayList<String> titles(TripActivity all) {
        ArrayList<String> titles = new ArrayList<>();
        // Titles in the order the activity holds its expenses.
        for (TripRecord e : all.expenseList) {
            titles.add(e.getFc_title());
        }
        return titles;
    }

    @Test
    public void editingTheTripFromItsDetailKeepsOneRecord() {
        TripActivity detail = open("Rome");
        Family.tapMenuItem(detail, "Edit");
        CreateTripActivity edit = (CreateTripActivity) Ui.follow(5);
        // The edit screen opens with the current title filled in.
        assertEquals("Rome", ((android.widget.EditText) edit.findViewById(R.id.title_et)).getText().toString());
        Ui.type(edit.findViewById(R.id.title_et), "Rome and Naples");
        TripKit.pickDate(edit.findViewById(R.id.to_date), 2027, 4, 12);
        Family.tapMenuItem(edit, "Save");

        assertTrue(edit.isFinishing());
        ArrayList<TripRecord> stored = TripKit.trips();
        // One record with the original data id: the edit replaced the trip rather than adding a
        // copy.
        assertEquals(1, stored.size());
        assertEquals("Rome and Naples", stored.get(0).getFc_title());
        assertEquals(rome.getFc_dataId(), stored.get(0).getFc_dataId());
        // Picking day 12 stores the end as one second before midnight UTC of day 13, because times
        // are stored in seconds.
        assertEquals(TripKit.utc(2027, 4, 13) - 1000, ColorUtil.parseSecondsToMillis(stored.get(0).getFc_endTime()));
    }

    @Test
    public void deletingTheTripAfterConfirmingRemovesIt() {
        TripActivity detail = open("Rome");
        Family.tapMenuItem(detail, "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete.
        Ui.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(detail.isFinishing());
        // The trip leaves the owner's list, yet findLatestTrip still returns it: the record is
        // kept, marked deleted and with syncstatus 1.
        assertTrue(TripKit.trips().isEmpty());
        TripRecord stored = Family.store().findLatestTrip(0, rome.getFc_dataId(), TripKit.circle);
        assertEquals(1, stored.getFc_hasDelete());
        assertEquals(1, stored.getSyncstatus());
    }
}
