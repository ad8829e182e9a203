package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** J14 (the phone month view: tap a day, add on it; Gold's grid stays closed) and J19 (show only chosen members' events). */
@RunWith(RobolectricTestRunner.class)
public class MonthFragmentTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    /** A day of this month other than today, at this hour. */
    static GregorianCalendar otherDayThisMonth(int hour) {
        GregorianCalendar day = Cal.today(hour);
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10);
        return day;
    }

    static String key(GregorianCalendar day) {
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
    }

    static MonthViewFragment shownMonth(MonthFragment month) {
        Cal.waitFor("the month page", () -> month.adapter.fragmentMap.get("" + month.pager.getCurrentItem()) != null);
        MonthViewFragment page = (MonthViewFragment) month.adapter.fragmentMap.get("" + month.pager.getCurrentItem());
        Cal.waitFor("the month's events", () -> !page.isRefreshing && page.dayViews != null && !page.dayViews.isEmpty());
        return page;
    }

    static ArrayList<String> titles(ArrayList<CalendarItem> items) {
        ArrayList<String> titles = new ArrayList<>();
        if (items != null) {
            for (CalendarItem item : items) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    static int cellOf(MonthViewFragment page, GregorianCalendar day) {
        for (int i = 0; i < page.dayKeys.length; i++) {
            if (page.dayKeys[i].equals(key(day)) && page.dayViews.get(i).getisthismonth()) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + key(day));
    }

    @Test
    public void tappingADayListsItsEventsAndAddStartsOnThatDay() {
        UserSettings me = Cal.family();
        GregorianCalendar day = otherDayThisMonth(9);
        Cal.event(me, "Haircut", day, null);
        Cal.event(me, "Dentist", Cal.today(10), null);

        MainActivity main = Cal.show(MainActivity.class, Cal.main(10));
        assertTrue(main.currentFragment instanceof MonthFragment);
        MonthFragment month = (MonthFragment) main.currentFragment;
        MonthViewFragment page = shownMonth(month);

        page.dayViews.get(cellOf(page, day)).performClick();
        assertEquals("[Haircut]", titles(page.dayEvents).toString());
        assertEquals(1, page.eventListView.getAdapter().getCount());

        month.addButton.performClick();
        Intent editor = Cal.lastStarted();
        assertEquals(CircleEvent.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("neworupdate", -1));
        assertEquals(key(day), key((GregorianCalendar) editor.getSerializableExtra("calendar")));
    }

    @Test
    public void choosingOneMemberShowsOnlyTheirEventsAndIsRemembered() {
        UserSettings me = Cal.family();
        UserSettings bob = Cal.other(me);
        GregorianCalendar day = otherDayThisMonth(9);
        Cal.event(me, "Haircut", day, me.getUserEmail());
        Cal.event(me, "Football", otherDayThisMonth(15), bob.getUserEmail());

        MainActivity main = Cal.show(MainActivity.class, Cal.main(10));
        MonthFragment month = (MonthFragment) main.currentFragment;
        MonthViewFragment page = shownMonth(month);
        assertEquals(2, page.eventsByDay.get(key(day)).size());

        Cal.clickToolbar(main.binding.toolbar, R.id.title_coll_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.choice_item_lv);
        int bobRow = 1 + month.users.indexOf(findById(month.users, bob.getUserEmail()));
        choices.performItemClick(null, bobRow, 0);
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.waitFor("the filtered month", () -> !page.isRefreshing);

        assertEquals(bob.getUserEmail(), Cal.prefs().getString("calendarshowemail", "").trim());
        assertEquals("[Football]", titles(page.eventsByDay.get(key(day))).toString());
    }

    @Test
    public void theGoldMonthGridOpensTheMonthListForAFreeFamily() {
        Cal.family();
        MainActivity main = Cal.show(MainActivity.class, Cal.main(2));
        assertTrue(main.currentFragment instanceof MonthFragment);
        assertEquals(10, com.obrevio.melleria.activity.MyApplication.whichview);
    }

    static UserSettings findById(ArrayList<UserSettings> users, String id) {
        for (UserSettings u : users) {
            if (id.equals(u.getUserID())) {
                return u;
            }
        }
        throw new AssertionError("no user " + id + " among " + users.size());
    }
}
