/*
 * Robolectric tests of a Gold family's calendar month grid, reached through the main screen's
 * title popup. The first test stores two events for today and one for tomorrow. It finds today's
 * cell among the page's cells by date key, taps near the cell's top and checks that the day list
 * holds exactly today's events. It then checks that the list's add button starts the editor on
 * today. The second test checks, with week numbers shown and again after switching them off in the
 * general settings, that each weekday header is centred over its column.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.ui2.CalendarFragment;
import app.ui2.MonthPagerFragment;

/** J18: in a Gold family's month grid a touch on a day opens that day's list, which adds on that day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class CalendarShowEventListTest {

    @Before
    public void setUp() throws Exception {
        // Clears the family, store purchases and MyApplication's static event fields, so an
        // earlier test's Gold flag or events cannot show in this grid.
        Cal.reset();
    }

    /**
     * Builds the zero-padded key matched against the page's dateStrings; Calendar.MONTH counts
     * from zero, hence the +1, so 5 March 2027 gives "2027-03-05".
     */
    static String key(GregorianCalendar day) {
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aDayOfTheMonthGridOpensItsListAndAddsOnThatDay() throws Exception {
        UserSettings me = Cal.goldFamily();
        UserSettings bob = Cal.other(me);
        // Today's two events go to different members, and tomorrow's goes to Bob, so the list is
        // expected to show both of today's events and leave out Swimming whoever it belongs to.
        Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail());
        Cal.event(me, "Football", Cal.today(16), bob.getUserEmail());
        GregorianCalendar tomorrow = Cal.today(9);
        // Adding to DAY_OF_MONTH carries over the month's end, so on the last day of a month
        // tomorrow lands in the next month.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Cal.event(me, "Swimming", tomorrow, bob.getUserEmail());

        MainActivity main = (MainActivity) Cal.calendar();
        Ui.tap(main.binding.mainTitleRl);
        Ui.tap(Cal.popup().findViewById(R.id.showcalendar_lin));
        // The popup row must switch the view before currentFragment is read as a CalendarFragment.
        assertEquals(2, MyApplication.whichview);
        CalendarFragment grid = (CalendarFragment) main.currentFragment;
        // The adapter's fragments map is keyed by the page position as a string, and the page may
        // not exist yet, so the main looper runs until it does.
        Cal.waitFor("the month page", () -> grid.pagerAdapter.fragments.get("" + grid.viewPager.getCurrentItem()) != null);
        MonthPagerFragment page = (MonthPagerFragment) grid.pagerAdapter.fragments.get("" + grid.viewPager.getCurrentItem());
        Cal.waitFor("the month's cells", () -> page.dayViews != null && !page.dayViews.isEmpty());
        View today = null;
        // The grid also holds cells of neighbouring months, so a cell counts only if its date
        // matches and it belongs to this month; if no cell matches, today stays null and the tap
        // below fails.
        for (int i = 0; i < page.dateStrings.length; i++) {
            if (page.dateStrings[i].equals(key(Cal.today(0))) && page.dayViews.get(i).isThisMonth) {
                today = page.dayViews.get(i);
            }
        }
        // The screenshot is taken before the tap, while the grid is still on top.
        Ui.shot(main, "calendar-monthgrid-phone");
        // the day's number, above the event bars that lie over the cell
        Ui.tapAt(today, today.getWidth() / 2f, 8 * today.getResources().getDisplayMetrics().density);

        // The tap starts the day list, which is followed as the newly started screen.
        CalendarShowEventList list = (CalendarShowEventList) Ui.follow(5);
        // Rows fill in after the screen starts, so the test waits until Football is listed before
        // checking the rest.
        Cal.waitFor("the day's rows", () -> Ui.texts(list.listView).contains("Football"));
        Ui.assertSeen(Ui.withText(list.listView, "Dentist"));
        Ui.assertSeen(Ui.withText(list.listView, "Football"));
        assertTrue(!Ui.texts(list.listView).contains("Swimming"));
        Ui.shot(list, "calendar-daylist-phone");

        Ui.tap(list.addButton);
        Intent editor = Ui.nextStarted(5);
        assertEquals(CircleEvent.class.getName(), editor.getComponent().getClassName());
        // Only the date part is compared, so the hour the editor's calendar carries does not
        // matter.
        assertEquals(key(Cal.today(0)), key((GregorianCalendar) editor.getSerializableExtra("calendar")));
    }

    /** The Gold month grid's weekday headers stand over their columns, beside the week numbers and without them. */
    @Test
    public void theWeekdayHeadersStandOverTheirColumnsWithAndWithoutWeekNumbers() throws Exception {
        Cal.goldFamily();
        MainActivity main = (MainActivity) Cal.calendar();
        Ui.tap(main.binding.mainTitleRl);
        Ui.tap(Cal.popup().findViewById(R.id.showcalendar_lin));
        MonthPagerFragment page = monthPage(main);
        // A Gold grid starts with week numbers shown; this is checked before the setting is
        // toggled off below.
        Ui.assertSeen(page.weekNumberLayout);
        Ui.shot(main, "calendar-monthgrid-weeknumbers-phone");
        assertHeadersOverColumns(page);

        GeneralSetting settings = SettingsFragmentTest.openGeneralSettings(main);
        SettingsFragmentTest.touchRow(settings, "Show week numbers");
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the back key closes settings, main is resumed and Calendar reopened, so a new grid
        // is built with the setting off and must be fetched again.
        Family.resume(main);
        Family.openModule(main, "Calendar");
        page = monthPage(main);
        assertTrue(!page.weekNumberLayout.isShown());
        Ui.shot(main, "calendar-monthgrid-noweeknumbers-phone");
        assertHeadersOverColumns(page);
    }

    /** The month page shown, once its cells are laid out. */
    static MonthPagerFragment monthPage(MainActivity main) {
        CalendarFragment grid = (CalendarFragment) main.currentFragment;
        Cal.waitFor("the month page", () -> grid.pagerAdapter.fragments.get("" + grid.viewPager.getCurrentItem()) != null);
        MonthPagerFragment page = (MonthPagerFragment) grid.pagerAdapter.fragments.get("" + grid.viewPager.getCurrentItem());
        Cal.waitFor("the month's cells", () -> page.dayViews != null && !page.dayViews.isEmpty());
        return page;
    }

    /** Each weekday header's span is centred over its column's day cells (the first row's, in order). */
    static void assertHeadersOverColumns(MonthPagerFragment page) {
        // Header ids in column order; header i is paired with dayViews entry i, the first row's
        // cell in that column.
        int[] headers = {R.id.week1_tv, R.id.week2_tv, R.id.week3_tv, R.id.week4_tv, R.id.week5_tv, R.id.week6_tv, R.id.week7_tv};
        for (int i = 0; i < 7; i++) {
            TextView header = page.getView().findViewById(headers[i]);
            View cell = page.dayViews.get(i);
            Ui.assertSeen(header);
            Ui.assertSeen(cell);
            Rect over = new Rect();
            Rect column = new Rect();
            header.getGlobalVisibleRect(over);
            cell.getGlobalVisibleRect(column);
            // Centres may differ by at most one pixel; the message carries both rectangles to show
            // how far apart they are.
            assertEquals(header.getText() + " over " + column + " spans " + over, column.exactCenterX(), over.exactCenterX(), 1.0);
        }
    }
}
