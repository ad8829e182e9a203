package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** J13: the Today screen lists the day's items by day tab and its "+" opens the editor for that day. */
@RunWith(RobolectricTestRunner.class)
public class TodayFragmentTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    static TodayFragment2 page(MainActivity main, int day) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TodayFragment2 && ((TodayFragment2) f).dayOffset == day) {
                return (TodayFragment2) f;
            }
        }
        throw new AssertionError("no page for day " + day);
    }

    static ArrayList<String> titles(ArrayList<CalendarItem> items) {
        ArrayList<String> titles = new ArrayList<>();
        for (CalendarItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void todayListsTodaysEventsAndAddOpensTheEditorOnTheChosenDay() {
        UserSettings me = Cal.family();
        Cal.event(me, "Dentist", Cal.today(10), null);
        GregorianCalendar tomorrow = Cal.today(11);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Cal.event(me, "Football", tomorrow, null);

        MainActivity main = Cal.show(MainActivity.class, Cal.main(1));
        assertTrue(main.currentFragment instanceof TodayFragment);
        TodayFragment today = (TodayFragment) main.currentFragment;
        ArrayList<String> shown = titles(page(main, 0).items);
        assertTrue(shown.toString(), shown.contains("Dentist"));
        assertFalse(shown.toString(), shown.contains("Football"));

        today.week1Layout.performClick();
        Cal.idle();
        assertEquals(1, today.pager.getCurrentItem());
        assertTrue(titles(page(main, 1).items).contains("Football"));

        View addEvent = today.fabView.findViewById(R.id.ffevent);
        addEvent.performClick();
        Intent editor = Cal.lastStarted();
        assertEquals(CircleEvent.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("neworupdate", -1));
        GregorianCalendar day = (GregorianCalendar) editor.getSerializableExtra("calendar");
        assertNotNull(day);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));
    }
}
