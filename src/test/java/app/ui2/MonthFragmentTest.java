/*
 * Robolectric tests for the phone month calendar. Each test seeds events through Cal, launches the
 * calendar and waits until the shown MonthViewFragment has built its cells and finished
 * refreshing. It then taps a day cell, the add button, the member menu or the view switch and
 * checks the day list, the editor intent, the saved member filter or the chosen view. The key
 * helper's yyyy-MM-dd form must match the page's dayKeys and eventsByDay keys, which cellOf and
 * the filter test look up. The weekday header check is public so the week-grid test can reuse it.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** J14 (the phone month: a day's list, add on that day; Gold's grid stays closed) and J19 (show only chosen members' events). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MonthFragmentTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    /** A day of this month other than today, at this hour. */
    static GregorianCalendar otherDayThisMonth(int hour) {
        GregorianCalendar day = Cal.today(hour);
        // Chooses the 10th, or the 11th when today is the 10th, so the day is never today and
        // always exists in the current month.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10);
        return day;
    }

    static String key(GregorianCalendar day) {
        // Locale.US keeps the digits ASCII under any default locale, and the month gets 1 added
        // because Calendar months start at 0. Month index 2 on day 5 becomes YYYY-03-05.
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
    }

    static MonthViewFragment shownMonth(MainActivity main) {
        MonthFragment month = (MonthFragment) main.currentFragment;
        // Pages are kept under their pager position as a string, so this waits until the current
        // page has been created.
        Cal.waitFor("the month page", () -> month.adapter.fragmentMap.get("" + month.pager.getCurrentItem()) != null);
        MonthViewFragment page = (MonthViewFragment) month.adapter.fragmentMap.get("" + month.pager.getCurrentItem());
        // Waits until loading is done and the day cells exist, since cellOf and the event maps
        // read them.
        Cal.waitFor("the month's events", () -> !page.isRefreshing && page.dayViews != null && !page.dayViews.isEmpty());
        return page;
    }

    static View cellOf(MonthViewFragment page, GregorianCalendar day) {
        for (int i = 0; i < page.dayKeys.length; i++) {
            // Also requires the cell to be flagged as part of the shown month before it is
            // returned.
            if (page.dayKeys[i].equals(key(day)) && page.dayViews.get(i).getisthismonth()) {
                return page.dayViews.get(i);
            }
        }
        throw new AssertionError("no cell for " + key(day));
    }

    static ArrayList<String> titles(ArrayList<CalendarItem> items) {
        ArrayList<String> titles = new ArrayList<>();
        // A null list gives an empty list, which prints as [] in the assertions.
        if (items != null) {
            for (CalendarItem item : items) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /** The weekday headers (seven a page) shown under root read the short names, each whole on one line. */
    public static void assertShortWeekdayHeaders(View root) {
        int found = 0;
        for (View v : Ui.all(root)) {
            // Hidden or non-text views become the empty string, which the length check below
            // rejects.
            String text = v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
            for (String day : root.getResources().getStringArray(R.array.weekstringall)) {
                // A header counts when it has at least three characters and is a prefix of a full
                // weekday name. It then must equal exactly the first three letters, so Mon passes
                // and Monday fails.
                if (text.length() >= 3 && day.startsWith(text)) {
                    found++;
                    assertEquals(day.substring(0, 3), text);
                    Layout line = ((TextView) v).getLayout();
                    // One line whose width fits the view's width minus its left and right padding,
                    // so the header is neither wrapped nor clipped.
                    assertTrue(text, line.getLineCount() == 1 && line.getLineWidth(0)
                            <= v.getWidth() - ((TextView) v).getTotalPaddingLeft() - ((TextView) v).getTotalPaddingRight());
                }
            }
        }
        // At least seven, one full week, and more are allowed.
        assertTrue("headers found: " + found, found >= 7);
    }

    @Test
    public void tappingADayListsItsEventsAndAddStartsOnThatDay() {
        UserSettings me = Cal.family();
        GregorianCalendar day = otherDayThisMonth(9);
        Cal.event(me, "Haircut", day, null);
        // Dentist is on today and Haircut on the other day, so the tapped day's list must hold
        // Haircut alone.
        Cal.event(me, "Dentist", Cal.today(10), null);

        MainActivity main = (MainActivity) Cal.calendar();
        MonthViewFragment page = shownMonth(main);
        Ui.tap(cellOf(page, day));
        Ui.assertSeen(page.eventListView);
        assertEquals("[Haircut]", titles(page.dayEvents).toString());
        Ui.assertSeen(Ui.withText(page.eventListView, "Haircut"));
        Ui.shot(main, "calendar-month-phone");
        assertShortWeekdayHeaders(page.getView());

        Ui.tap(main.findViewById(R.id.add_iv));
        Intent editor = Ui.nextStarted(5);
        assertEquals(CircleEvent.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("neworupdate", -1));
        // Compared by key, so the hour carried in the editor's calendar extra does not matter,
        // only that it is the tapped day.
        assertEquals(key(day), key((GregorianCalendar) editor.getSerializableExtra("calendar")));
    }

    @Test
    public void choosingOneMemberShowsOnlyTheirEventsAndIsRemembered() {
        UserSettings me = Cal.family();
        UserSettings bob = Cal.other(me);
        GregorianCalendar day = otherDayThisMonth(9);
        Cal.event(me, "Haircut", day, me.getUserEmail());
        // Both events fall on the same day, Haircut for the owner and Football for the other
        // member.
        Cal.event(me, "Football", otherDayThisMonth(15), bob.getUserEmail());

        MainActivity main = (MainActivity) Cal.calendar();
        MonthViewFragment page = shownMonth(main);
        // Before filtering, that day holds both members' events.
        assertEquals(2, page.eventsByDay.get(key(day)).size());

        Family.tapMenuItem(main.binding.toolbar, R.id.title_coll_rl);
        View choice = Cal.dialog();
        Ui.shot(choice, "calendar-members-phone");
        Ui.tapText(choice, "Bob");
        // button1 is the dialog's positive button, which confirms the choice.
        Ui.tap(choice.findViewById(android.R.id.button1));
        Cal.waitFor("the filtered month", () -> !page.isRefreshing);

        // The chosen member's e-mail is kept in the calendarshowemail preference, compared after
        // trimming.
        assertEquals(bob.getUserEmail(), Family.prefs().getString("calendarshowemail", "").trim());
        // After filtering, the same day shows only the chosen member's Football.
        assertEquals("[Football]", titles(page.eventsByDay.get(key(day))).toString());
    }

    /** The title's view switch offers the month grid; a free family stays on the month list. */
    @Test
    public void theGoldMonthGridStaysClosedForAFreeFamily() {
        Cal.family();
        MainActivity main = (MainActivity) Cal.calendar();
        Ui.tap(main.binding.mainTitleRl);
        Ui.tap(Cal.popup().findViewById(R.id.showcalendar_lin));
        assertTrue(main.currentFragment instanceof MonthFragment);
        // Still the month list with whichview 10, where the week-grid test reaches 9.
        assertEquals(10, MyApplication.whichview);
    }
}
