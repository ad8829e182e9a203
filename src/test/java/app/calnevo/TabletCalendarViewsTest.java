/*
 * Robolectric tests of a Gold family's tablet calendar in a large landscape configuration. They
 * cover switching between the agenda, week and month views, leaving hidden recipes out of the
 * agenda, weekday headers lining up with their columns, an event that runs past midnight, and the
 * drawing of a tapped day. Each test creates the family with Cal.goldFamily, adds its events and
 * opens the calendar with Cal.calendar. monthPage waits until the month grid is laid out, and the
 * column checks need that before they measure anything.
 */
package app.calnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ArrangeModulesTest;
import com.obrevio.melleria.activity.CalendarShowEventList;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SettingsFragmentTest;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.large.activity.LargeSettingActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;
import com.obrevio.melleria.view.LargeMonthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.tasks.LargeAgendaFragment;
import app.tasks.LargeCalendarFragment;
import app.tasks.LargeCalendarAllFragment;
import app.tasks.LargeWeekFragment;
import app.tasks.MonthFragment;

/** J14/J15/J16 on the tablet: a Gold family's calendar opens in the agenda, the week and the month, each showing the event. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletCalendarViewsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the family and events it creates itself.
        Cal.reset();
    }

    @Test
    public void theCalendarOpensInEachView() throws Exception {
        UserSettings me = Cal.goldFamily();
        Cal.event(me, "Dentist", Cal.today(10), null);
        Activity launched = Cal.calendar();
        assertTrue(launched instanceof CalneVoActivity);
        CalneVoActivity main = (CalneVoActivity) launched;
        // The activity's fragment is a container whose own currentFragment is replaced each time a
        // view tab is tapped; the checks below read that inner fragment.
        LargeCalendarAllFragment calendar = (LargeCalendarAllFragment) main.currentFragment;
        View root = main.getWindow().getDecorView();

        Ui.tapText(root, "Agenda");
        // MyApplication.whichview records the chosen view: 8 after Agenda, 10 after Week and 2
        // after Month, as asserted.
        assertEquals(8, MyApplication.whichview);
        assertTrue(calendar.currentFragment instanceof LargeAgendaFragment);
        // Cal.waitFor is used instead of an immediate assert, so the event text may appear some
        // time after the tap returns.
        Cal.waitFor("the agenda's rows", () -> Ui.texts(calendar.currentFragment.getView()).contains("Dentist"));
        Ui.assertSeen(Ui.withText(calendar.currentFragment.getView(), "Dentist"));
        Ui.shot(main, "calendar-agenda-tablet");

        Ui.tapText(root, "Week");
        assertEquals(10, MyApplication.whichview);
        assertTrue(calendar.currentFragment instanceof LargeWeekFragment);
        Cal.waitFor("the week's events", () -> Ui.texts(calendar.currentFragment.getView()).contains("Dentist"));
        Ui.shot(main, "calendar-week-tablet");

        Ui.tapText(root, "Month");
        assertEquals(2, MyApplication.whichview);
        assertTrue(calendar.currentFragment instanceof LargeCalendarFragment);
        Cal.waitFor("the month's events", () -> Ui.texts(calendar.currentFragment.getView()).contains("Dentist"));
        View dentist = Ui.withText(calendar.currentFragment.getView(), "Dentist");
        Ui.assertSeen(dentist);
        Ui.shot(main, "calendar-month-tablet");
        // Reuses the phone month test's weekday header check on the tablet grid.
        app.ui2.MonthFragmentTest.assertShortWeekdayHeaders(calendar.currentFragment.getView());
        // The grid is sized to the room beside the left pane, so the event is drawn under its weekday.
        String weekday = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays()[Cal.today(10).get(Calendar.DAY_OF_WEEK)];
        Rect column = new Rect();
        Rect event = new Rect();
        Ui.withText(calendar.currentFragment.getView(), weekday).getGlobalVisibleRect(column);
        dentist.getGlobalVisibleRect(event);
        // The event's horizontal centre must lie strictly between the left and right edges of its
        // weekday header.
        assertTrue(event + " is not in the column of " + weekday + " " + column,
                event.centerX() > column.left && event.centerX() < column.right);
        // After the views are switched, the stored "defaultview" preference must read 1; 0 is what
        // getInt returns when the key is absent.
        assertEquals(1, Family.prefs().getInt("defaultview", 0));
    }

    /** With the Recipes module hidden, the agenda leaves out a recipe planned on the calendar. */
    @Test
    public void theAgendaLeavesOutPlannedRecipesWhileRecipesAreHidden() throws Exception {
        UserSettings me = Cal.goldFamily();
        // Saves a module arrangement without "main_recipe" on the user, which hides the Recipes
        // module.
        Family.store().updateUserSpareField6(me, ArrangeModulesTest.without("main_recipe"));
        Cal.event(me, "Dentist", Cal.today(10), null);
        CalendarItem lasagne = Cal.event(me, "Lasagne", Cal.today(18), null);
        // The spare field links Lasagne to a recipe, so it counts as a planned recipe; updateEvent
        // saves the link.
        lasagne.setDataSpareField1("recipe-lasagne");
        Family.store().updateEvent(lasagne, null, null, null, false);
        CalneVoActivity main = (CalneVoActivity) Cal.calendar();
        LargeCalendarAllFragment calendar = (LargeCalendarAllFragment) main.currentFragment;

        Ui.tapText(main.getWindow().getDecorView(), "Agenda");
        Cal.waitFor("the agenda's rows", () -> Ui.texts(calendar.currentFragment.getView()).contains("Dentist"));
        // Dentist has already appeared, so the agenda has loaded and the missing Lasagne is not
        // just a timing effect.
        assertFalse(Ui.texts(calendar.currentFragment.getView()).contains("Lasagne"));
    }

    /** The tablet month's weekday headers stand over their columns, beside the week numbers and without them. */
    @Test
    public void theMonthsWeekdayHeadersStandOverTheirColumnsWithAndWithoutWeekNumbers() throws Exception {
        Cal.goldFamily();
        CalneVoActivity main = (CalneVoActivity) Cal.calendar();
        LargeCalendarAllFragment calendar = (LargeCalendarAllFragment) main.currentFragment;
        Ui.tapText(main.getWindow().getDecorView(), "Month");
        MonthFragment month = monthPage(calendar);
        // Week numbers are shown at the start; the settings steps below turn them off.
        Ui.assertSeen(month.weekNumContainer);
        Ui.shot(main, "calendar-monthgrid-weeknumbers-tablet");
        assertHeadersOverColumns(month);

        Family.openModule(main, "Settings");
        LargeSettingActivity settings = SettingsFragmentTest.follow(LargeSettingActivity.class);
        SettingsFragmentTest.touchRow(settings, settings.findViewById(android.R.id.list), "General");
        // Touches the "Show week numbers" row in the right-hand list that opens after "General".
        SettingsFragmentTest.touchRow(settings, settings.findViewById(R.id.right_fl).findViewById(android.R.id.list), "Show week numbers");
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Resumes the calendar activity and reopens Calendar, so the month is rebuilt with the new
        // setting. The month page is then looked up again rather than reused.
        Family.resume(main);
        Family.openModule(main, "Calendar");
        month = monthPage((LargeCalendarAllFragment) main.currentFragment);
        assertTrue(!month.weekNumContainer.isShown());
        Ui.shot(main, "calendar-monthgrid-noweeknumbers-tablet");
        assertHeadersOverColumns(month);
    }

    /** An event running past midnight is in the next day's list too: a tap on that day opens the day's list. */
    @Test
    public void anEventRunningIntoTheNextDayIsListedOnThatDayOfTheMonth() throws Exception {
        UserSettings me = Cal.goldFamily();
        GregorianCalendar start = Cal.today(20);
        // Moves the start to the 10th of the current month while keeping the time that
        // Cal.today(20) set.
        start.set(Calendar.DAY_OF_MONTH, 10);
        CalendarItem camp = Cal.event(me, "Camp", start, null);
        // 26 * 3600000 ms is 93,600,000 ms, or 26 hours. From any time on the 10th, that end falls
        // after midnight and reaches into the 11th.
        camp.setRepeatEndTime(start.getTimeInMillis() + 26 * 3600000L);
        Cal.store().updateEvent(camp, me.getUserEmail(), null, null, true);
        CalneVoActivity main = (CalneVoActivity) Cal.calendar();
        Ui.tapText(main.getWindow().getDecorView(), "Month");
        MonthFragment month = monthPage((LargeCalendarAllFragment) main.currentFragment);
        // Waits until eventsByDate holds entries, so the day cells have the event before the tap.
        Cal.waitFor("the month's events", () -> !month.eventsByDate.isEmpty());

        // Builds the key of the 11th in the same form as dateKeys: a four-digit year, a two-digit
        // month, then "-11". Locale.US keeps the digits ASCII.
        String next = String.format(Locale.US, "%1$tY-%1$tm-11", start);
        for (int i = 0; i < month.dateKeys.length; i++) {
            // Both dateKeys and dayCells are indexed by grid position. The isThisMonth check keeps
            // the tap on the cell that belongs to the month shown.
            if (month.dateKeys[i].equals(next) && month.dayCells.get(i).isThisMonth) {
                // the day's number, above the event's bar
                Ui.tapAt(month.dayCells.get(i), month.dayCells.get(i).getWidth() / 2f, 10);
            }
        }
        Intent opened = Ui.nextStarted(5);
        assertEquals(CalendarShowEventList.class.getName(), opened.getComponent().getClassName());
        // The list that opens must be for the 11th, where the event continues, not the 10th, where
        // it starts.
        assertEquals(next, opened.getStringExtra("date"));
    }

    /** A tapped day of the tablet month is drawn in the selection colour. */
    @Test
    public void aTappedDayOfTheMonthIsDrawnSelected() throws Exception {
        Cal.goldFamily();
        CalneVoActivity main = (CalneVoActivity) Cal.calendar();
        Ui.tapText(main.getWindow().getDecorView(), "Month");
        MonthFragment month = monthPage((LargeCalendarAllFragment) main.currentFragment);
        LargeMonthView day = null;
        // Keeps the last cell of this month that is not today, so today's own marking cannot stand
        // in for the selection colour.
        for (LargeMonthView cell : month.dayCells) {
            if (cell.isThisMonth && !cell.isToday) day = cell;
        }
        // y = 10 taps near the top of the cell, where the day's number is.
        Ui.tapAt(day, day.getWidth() / 2f, 10);
        Bitmap drawn = Bitmap.createBitmap(day.getWidth(), day.getHeight(), Bitmap.Config.ARGB_8888);
        day.draw(new Canvas(drawn));
        // Renders the cell off screen and samples the pixel at its horizontal centre, two pixels
        // above the bottom edge. That pixel must be the theme's calendar back colour.
        assertEquals(ThemeHelper.getCalendarBackColor(main), drawn.getPixel(day.getWidth() / 2, day.getHeight() - 2));
    }

    /** The month page shown, once its cells are laid out. */
    static MonthFragment monthPage(LargeCalendarAllFragment calendar) {
        // Waits in three stages: for the month fragment, then for the pager adapter's page stored
        // under the current item number as a string, then for dayCell11 to have a width above
        // zero.
        Cal.waitFor("the month view", () -> calendar.currentFragment instanceof LargeCalendarFragment);
        LargeCalendarFragment grid = (LargeCalendarFragment) calendar.currentFragment;
        Cal.waitFor("the month page", () -> grid.pagerAdapter.fragments.get("" + grid.viewPager.getCurrentItem()) != null);
        MonthFragment month = (MonthFragment) grid.pagerAdapter.fragments.get("" + grid.viewPager.getCurrentItem());
        Cal.waitFor("the month's cells", () -> month.dayCell11 != null && month.dayCell11.getWidth() > 0);
        return month;
    }

    /** Each weekday header's span is centred over its column's first-row day cell. */
    static void assertHeadersOverColumns(MonthFragment month) {
        // Pairs the seven header views index by index with the first-row cells dayCell11 to
        // dayCell17.
        int[] headers = {R.id.week1_tv, R.id.week2_tv, R.id.week3_tv, R.id.week4_tv, R.id.week5_tv, R.id.week6_tv, R.id.week7_tv};
        View[] cells = {month.dayCell11, month.dayCell12, month.dayCell13, month.dayCell14, month.dayCell15, month.dayCell16, month.dayCell17};
        for (int i = 0; i < 7; i++) {
            TextView header = month.getView().findViewById(headers[i]);
            Ui.assertSeen(header);
            Ui.assertSeen(cells[i]);
            Rect over = new Rect();
            Rect column = new Rect();
            header.getGlobalVisibleRect(over);
            cells[i].getGlobalVisibleRect(column);
            // The two horizontal centres may differ by at most one pixel; the message names the
            // header text and both rectangles.
            assertEquals(header.getText() + " over " + column + " spans " + over, column.exactCenterX(), over.exactCenterX(), 1.0);
        }
    }
}
