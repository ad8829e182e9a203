/*
 * Robolectric tests of the Today screen on a 360x720dp phone. Events are seeded through Cal, the
 * app is launched to MainActivity, and page() picks the attached TodayFragment2 for a day offset
 * so its rows, the title and the editor intent can be checked. The second test signs up through
 * the welcome and form screens and adds a task with Today's "+" menu. It then checks the task on
 * Today and in the rows of the ServiceList widget factory.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.ShareinfoActivity;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.activity.Welcoming;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;
import com.obrevio.melleria.widget.ServiceList;
import com.obrevio.melleria.widget.WidgetsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** J13: the Today screen lists the day's items by day tab, and its "+" menu opens the editor on that day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class TodayFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test in this class, ahead of the events each test seeds through Cal.
        Cal.reset();
    }

    /**
     * Scans every fragment for a TodayFragment2 with the wanted dayOffset whose view exists and is
     * attached to a window (non-null window token). Pages without an attached view are skipped. If
     * none matches, it throws an AssertionError rather than returning null.
     */
    static TodayFragment2 page(MainActivity main, int day) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TodayFragment2 && ((TodayFragment2) f).dayOffset == day && f.getView() != null
                    && f.getView().getWindowToken() != null) {
                return (TodayFragment2) f;
            }
        }
        throw new AssertionError("no page for day " + day);
    }

    /**
     * Keeps the items' order and any duplicate titles; an empty list gives an empty list.
     */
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
        // GregorianCalendar.add rolls over month and year, so the 31st of January becomes the 1st
        // of February.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Cal.event(me, "Football", tomorrow, null);

        Activity launched = Family.launchToMain();
        assertTrue(launched instanceof MainActivity);
        MainActivity main = (MainActivity) launched;
        assertTrue(main.currentFragment instanceof TodayFragment);
        TodayFragment today = (TodayFragment) main.currentFragment;
        // The page is looked up again on every poll, so the condition always reads the currently
        // attached page-0 fragment.
        Cal.waitFor("today's page", () -> Ui.texts(page(main, 0).recyclerView).contains("Dentist"));
        Ui.assertSeen(Ui.withText(page(main, 0).recyclerView, "Dentist"));
        // This checks page 0's item data rather than its rows; Football belongs to the next day
        // and must not be among today's items.
        assertFalse(titles(page(main, 0).items).contains("Football"));
        Ui.shot(main, "calendar-today-phone");

        Ui.tap(today.week1Layout);
        Family.settle(main);
        // Tapping the week1Layout tab moves the pager to item 1, which is tomorrow's page.
        assertEquals(1, today.pager.getCurrentItem());
        // the title names the tab's day, whole on one line
        TextView title = main.findViewById(R.id.mian_title_tv);
        String named = title.getText().toString();
        String month = main.getResources().getStringArray(R.array.monthStringsall)[tomorrow.get(Calendar.MONTH)];
        // Calendar.MONTH is 0-based, so January indexes element 0 of monthStringsall. The day must
        // appear as a whole word: with both sides padded, day 1 fails against "March 12" because "
        // March 12 " has no " 1 ".
        assertTrue(named, named.contains(month) && (" " + named + " ").contains(" " + tomorrow.get(Calendar.DAY_OF_MONTH) + " "));
        Ui.assertSeen(title);
        // A first line that ends at the full text length means the title did not wrap.
        assertEquals(named, named.length(), title.getLayout().getLineEnd(0));
        // The first line's drawn width must fit inside the view's width minus its left and right
        // padding, so the text is not cut off.
        assertTrue(named, title.getLayout().getLineWidth(0) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
        Ui.shot(main, "calendar-today-tomorrow-phone");
        Cal.waitFor("tomorrow's page", () -> Ui.texts(page(main, 1).recyclerView).contains("Football"));
        Ui.assertSeen(Ui.withText(page(main, 1).recyclerView, "Football"));

        Ui.tap(today.fabCollection.mainFab);
        Family.settle(main);
        Ui.tap(today.fabView.findViewById(com.obrevio.melleria.R.id.ffevent));
        Intent editor = Ui.nextStarted(5);
        assertEquals(CircleEvent.class.getName(), editor.getComponent().getClassName());
        // The default of -1 makes a missing extra fail as well as a wrong one.
        assertEquals(0, editor.getIntExtra("neworupdate", -1));
        GregorianCalendar day = (GregorianCalendar) editor.getSerializableExtra("calendar");
        assertNotNull(day);
        // Only day-of-year is compared, which is enough to tell tomorrow from today, including
        // across a year's end (365 or 366 against 1).
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));
    }

    /** A task added with Today's "+" into the sign-up's own list shows on Today and in the tasks widget. */
    @Test
    public void aTaskAddedOnTodayToTheSignUpsListShowsOnTodayAndInTheTasksWidget() throws Exception {
        // Committed before launch; the launch then expects the welcome screen as the next
        // activity.
        Family.prefs().edit().putBoolean("haspermission", true).commit();
        Ui.launch();
        Activity welcome = Ui.follow(5);
        assertTrue(welcome instanceof Welcoming);
        Ui.tap(welcome.findViewById(R.id.sign_up_iv));
        Activity form = Ui.follow(5);
        Ui.type(form.findViewById(R.id.name_et), "Ann");
        Ui.type(form.findViewById(R.id.email_et), Kit.email("today"));
        Ui.type(form.findViewById(R.id.newpassword_et), "secret1");
        Ui.tap(form.findViewById(R.id.ok_rl));
        ShareinfoActivity share = (ShareinfoActivity) Ui.open(Kit.waitForStart(ShareinfoActivity.class));
        Ui.type(share.circleNameEditText, "The Stamps");
        // The completed action on the circle-name screen ends the sign-up, and the next started
        // activity is MainActivity.
        Family.tapMenuItem(share.toolbar, share.getString(R.string.completed_label));
        MainActivity main = (MainActivity) Ui.open(Kit.waitForStart(MainActivity.class));

        TodayFragment today = (TodayFragment) main.currentFragment;
        Ui.tap(today.fabCollection.mainFab);
        Family.settle(main);
        Ui.tap(today.fabView.findViewById(R.id.fftask));
        EditTask edit = (EditTask) Ui.follow(5);
        Ui.type(edit.titleEditText, "Buy stamps");
        Family.tapMenuItem(edit.toolbar, main.getString(R.string.save));
        // Brings main back after the task editor closes, before polling Today's page.
        Family.resume(main);
        Cal.waitFor("the task on Today", () -> Ui.texts(page(main, 0).recyclerView).contains("Buy stamps"));
        Ui.assertSeen(Ui.withText(page(main, 0).recyclerView, "Buy stamps"));
        Ui.shot(main, "today-task-phone");

        // Builds the widget's RemoteViewsService directly and asks it for a factory with an empty
        // intent. The row whose shopping_title reads "Buy stamps" is then looked up in that
        // factory.
        RemoteViewsService.RemoteViewsFactory widget = Robolectric.buildService(ServiceList.class).create().get()
                .onGetViewFactory(new Intent());
        assertEquals("Buy stamps", WidgetsTest.rowText(widget, R.id.shopping_title, "Buy stamps"));
    }
}
