package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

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

import app.tasks.LargeAgendaFragment;

/** J16: the phone agenda (whichview 8) lists the coming days' events in date order */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void agendaListsTheComingEventsByDay() {
        UserSettings me = Cal.family();
        GregorianCalendar later = Cal.today(9);
        later.add(Calendar.DAY_OF_MONTH, 5);
        Cal.event(me, "Swimming", later, null);
        Cal.event(me, "Dentist", Cal.today(10), null);

        MainActivity main = Cal.show(MainActivity.class, Cal.main(8));
        assertTrue(main.currentFragment instanceof CalendarFragment);
        Cal.waitFor("the agenda", () -> agenda(main) != null && agenda(main).ada != null);
        LargeAgendaFragment agenda = agenda(main);

        ArrayList<String> titles = new ArrayList<>();
        for (String day : agenda.dayKeys) {
            for (CalendarItem item : agenda.dayEvents.get(day)) {
                titles.add(item.getTitle());
            }
        }
        assertTrue(titles.toString(), titles.indexOf("Dentist") >= 0);
        assertTrue(titles.toString(), titles.indexOf("Dentist") < titles.indexOf("Swimming"));
        assertEquals(2, Cal.prefs().getInt("defaultview", 0));
    }

    static LargeAgendaFragment agenda(MainActivity main) {
        for (Fragment f : main.currentFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof LargeAgendaFragment) {
                return (LargeAgendaFragment) f;
            }
        }
        return null;
    }
}
