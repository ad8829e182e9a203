/*
 * Seeds two events for a family owner, opens the calendar on the main screen, and switches it to
 * the agenda through the popup behind the title. It waits until the child LargeAgendaFragment and
 * its rows are present. It then checks that the earlier event is listed first, that the later one
 * is visible, and that the choice was saved in the defaultview preference.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.MainActivity;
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
import java.util.List;

import app.tasks.LargeAgendaFragment;

/** J16: the title's view switch turns the phone calendar into the agenda, which lists the coming events in date order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class CalendarFragmentTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void agendaListsTheComingEventsByDay() {
        UserSettings me = Cal.family();
        // Swimming is placed two days after the day Dentist is on, so the agenda must list Dentist
        // first.
        GregorianCalendar later = Cal.today(9);
        later.add(Calendar.DAY_OF_MONTH, 2);
        Cal.event(me, "Swimming", later, null);
        Cal.event(me, "Dentist", Cal.today(10), null);

        MainActivity main = (MainActivity) Cal.calendar();
        Ui.tap(main.binding.mainTitleRl);
        Ui.tap(Cal.popup().findViewById(R.id.showada_lin));
        // The agenda is shown inside CalendarFragment, not as a fragment of its own on the main
        // screen.
        assertTrue(main.currentFragment instanceof CalendarFragment);
        // The agenda loads asynchronously, so the test polls until the child fragment exists and
        // its ada field is set before it reads any rows.
        Cal.waitFor("the agenda", () -> agenda(main) != null && agenda(main).ada != null);
        View list = main.findViewById(R.id.adagent_lv);
        // Waiting for the later event's text means both rows are in place before the order is
        // checked.
        Cal.waitFor("the agenda's rows", () -> Ui.texts(list).contains("Swimming"));
        Ui.shot(main, "calendar-agenda-phone");

        List<String> shown = Ui.texts(list);
        assertTrue(shown.toString(), shown.indexOf("Dentist") >= 0 && shown.indexOf("Dentist") < shown.indexOf("Swimming"));
        Ui.assertSeen(Ui.withText(list, "Swimming"));
        // Choosing the agenda stores 2 as the defaultview preference; 0 is only the fallback when
        // the preference is missing.
        assertEquals(2, Family.prefs().getInt("defaultview", 0));
    }

    /**
     * Returns the first LargeAgendaFragment among the current fragment's child fragments, or null
     * while none is attached; the wait above treats null as not ready yet.
     */
    static LargeAgendaFragment agenda(MainActivity main) {
        for (Fragment f : main.currentFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof LargeAgendaFragment) {
                return (LargeAgendaFragment) f;
            }
        }
        return null;
    }
}
