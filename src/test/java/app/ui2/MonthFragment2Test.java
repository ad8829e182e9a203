package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import app.calendar.view.GestureView;

/**
 * J15/J22 on the phone: the title's view switch opens the week grid (whichview 9) on this week with
 * the week's events; a long press on an event copies it, a long press on an empty hour of
 * another day pastes it there through the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MonthFragment2Test {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    /** The calendar from the launcher, switched by the title to the week grid; returns its shown page. */
    static WeekFragment2 weekGrid(MainActivity main) {
        Ui.tap(main.binding.mainTitleRl);
        Ui.tap(Cal.popup().findViewById(R.id.showweek_lin));
        assertEquals(9, MyApplication.whichview);
        assertTrue(main.currentFragment instanceof MonthFragment2);
        MonthFragment2 week = (MonthFragment2) main.currentFragment;
        Cal.waitFor("the week page", () -> week.pagerAdapter.fragments.get("" + week.viewPager.getCurrentItem()) != null);
        WeekFragment2 page = (WeekFragment2) week.pagerAdapter.fragments.get("" + week.viewPager.getCurrentItem());
        Cal.waitFor("the week's events", () -> page.loadTask != null
                && page.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        return page;
    }

    public static View eventView(WeekFragment2 page, String title) {
        for (int i = 0; page.eventFrame != null && i < page.eventFrame.getChildCount(); i++) {
            View child = page.eventFrame.getChildAt(i);
            if (child instanceof GestureView && title.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("the week grid shows no " + title);
    }

    @Test
    public void anEventIsCopiedAndPastedOnAnotherDayByLongPress() {
        UserSettings me = Cal.family();
        Cal.event(me, "Dentist", Cal.today(10), null);
        MainActivity main = (MainActivity) Cal.calendar();
        WeekFragment2 page = weekGrid(main);
        assertEquals(6000, ((MonthFragment2) main.currentFragment).viewPager.getCurrentItem());

        View dentist = eventView(page, "Dentist");
        Family.scrollIntoView(page.scrollView, dentist);
        // on a Friday or Saturday the event's column runs under the floating "+" at the bottom
        android.graphics.Rect seen = new android.graphics.Rect();
        page.scrollView.getGlobalVisibleRect(seen);
        int[] at = new int[2];
        dentist.getLocationOnScreen(at);
        if (at[1] > seen.centerY()) {
            Family.swipeUp(page.scrollView);
            // the drag ends in a fling, and the grid takes no press while that still runs
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        }
        Ui.shot(main, "calendar-week-phone");
        MonthFragmentTest.assertShortWeekdayHeaders(page.getView());
        Ui.longPress(dentist);
        Ui.tapText(Cal.popup(), "Copy");
        assertNotNull(MyApplication.copyevent);

        // an empty hour at 10:00 on another day of the shown week, away from the "+" button
        int today = -1;
        for (int i = 0; i < page.weekDays.size(); i++) {
            if (page.weekDays.get(i).get(Calendar.DAY_OF_YEAR) == Cal.today(0).get(Calendar.DAY_OF_YEAR)) {
                today = i;
            }
        }
        int column = today == 0 ? 1 : 0;
        GregorianCalendar target = (GregorianCalendar) page.weekDays.get(column).clone();
        float x = page.timeColumnWidth + page.dayColumnWidth / 7f * (column + 0.5f);
        Ui.longPressAt(page.eventFrame, x, dentist.getY() + page.gridHourHeight / 4f);
        Ui.tapText(Cal.popup(), "Paste");
        CircleEvent editor = (CircleEvent) Ui.follow(5);
        Family.tapMenuItem(editor.toolbar, R.id.save_rl);

        ArrayList<CalendarItem> saved = Cal.store().getEvents(me.getCircleID());
        assertEquals(2, saved.size());
        assertEquals("[Dentist]", Cal.titlesOn(target, me).toString());
        target.setTimeZone(Cal.zone());
        target.set(Calendar.HOUR_OF_DAY, 10);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        CalendarItem pasted = saved.get(0).getRepeatStartTime() == Cal.today(10).getTimeInMillis() ? saved.get(1) : saved.get(0);
        assertEquals(target.getTimeInMillis(), pasted.getRepeatStartTime());
        assertEquals("Dentist", pasted.getTitle());
    }
}
