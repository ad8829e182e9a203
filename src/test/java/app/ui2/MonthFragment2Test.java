package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.calendar.view.GestureView;

/** J15/J17: the phone week view (whichview 9, a 24-hour grid per day), reached through the title's view switch, shows the week's events; a tap opens the details. */
@RunWith(RobolectricTestRunner.class)
public class MonthFragment2Test {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void weekGridShowsTodaysEventAndATapOpensItsDetails() {
        UserSettings me = Cal.family();
        String id = Cal.event(me, "Dentist", Cal.today(10), null).getEventID();

        // The month list first, then the title's view switch: its last entry is the week grid.
        MainActivity main = Cal.show(MainActivity.class, Cal.main(10));
        main.binding.mainTitleRl.performClick();
        PopupWindow menu = shadowOf(Cal.app()).getLatestPopupWindow();
        assertNotNull("the title opened no view switch", menu);
        menu.getContentView().findViewById(R.id.showweek_lin).performClick();
        Cal.idle();
        assertFalse(menu.isShowing());
        assertEquals(9, MyApplication.whichview);
        assertTrue(main.currentFragment instanceof MonthFragment2);
        MonthFragment2 week = (MonthFragment2) main.currentFragment;
        Cal.waitFor("the week page", () -> week.pagerAdapter.fragments.get("" + week.viewPager.getCurrentItem()) != null);
        WeekFragment2 page = (WeekFragment2) week.pagerAdapter.fragments.get("" + week.viewPager.getCurrentItem());
        Cal.waitFor("the week's events", () -> page.loadTask != null
                && page.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED && eventView(page, "Dentist") != null);

        eventView(page, "Dentist").performClick();
        Intent details = Cal.lastStarted();
        assertEquals(EventDetails.class.getName(), details.getComponent().getClassName());
        CalendarItem shown = (CalendarItem) details.getSerializableExtra("eventdao");
        assertNotNull(shown);
        assertEquals(id, shown.getEventID());
    }

    /** The week grid as the first calendar view shown opens on this week (MyApplication.gc set from today). */
    @Test
    public void weekGridShownFirstOpensOnThisWeek() {
        Cal.family();
        MainActivity main = Cal.show(MainActivity.class, Cal.main(9));
        MonthFragment2 week = (MonthFragment2) main.currentFragment;
        assertEquals(6000, week.viewPager.getCurrentItem());
        assertEquals(Cal.today(0).get(Calendar.DAY_OF_YEAR), MyApplication.gc.get(Calendar.DAY_OF_YEAR));
    }

    static View eventView(WeekFragment2 page, String title) {
        if (page.eventFrame == null) {
            return null;
        }
        for (int i = 0; i < page.eventFrame.getChildCount(); i++) {
            View child = page.eventFrame.getChildAt(i);
            if (child instanceof GestureView && title.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }
}
