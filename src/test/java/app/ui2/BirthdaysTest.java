/*
 * Exercises the birthdays module. One test adds a birthday through the editor and then edits it;
 * the other seeds birthdays and reads the order of the list. Each test gets a reset store plus its
 * own circle and owner email, and addBirthday passes that email to the store's insert.
 * birthdayInDays builds dates relative to today in the app's time zone, so the list's countdowns
 * come out the same whatever day the test runs.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

/** J34 and the save side of J35 by touch: a Gold family's birthday saved with its default reminder, then edited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class BirthdaysTest {
    private String circle;
    private String email;

    @Before
    public void setUp() {
        Family.reset();
        circle = "circle-family-" + UUID.randomUUID();
        // Kept as a field because addBirthday hands it to insertBirthday along with the circle.
        email = "owner-" + circle + "@family.example";
        ContactsTest.goldFamily(circle, email, "Tara");
    }

    /** A birthday as another device of the family stored it. */
    static BirthdayRecord addBirthday(String circle, String email, String name, long date) {
        BirthdayRecord b = new BirthdayRecord();
        // A fresh random id for each call lets one test insert several birthdays without them
        // colliding.
        b.setBirthdayID(UUID.randomUUID().toString());
        b.setCircleID(circle);
        b.setBirthdayName(name);
        b.setBirthdayNote("");
        b.setBirthdayDate(date);
        b.setWithoutyear(0);
        // Creation and update stamps both use the current time, like a record that was just
        // written.
        b.setCreateDate(System.currentTimeMillis());
        b.setLastUpdateTime(System.currentTimeMillis());
        Family.store().insertBirthday(b, false, email, "Tara");
        return b;
    }

    /** Midnight UTC of the day the given number of days from today (app time zone), in 2000. */
    static long birthdayInDays(int days) {
        // Today is taken in the app's configured time zone rather than the JVM default, so a run
        // near midnight still lands on the day the app counts from.
        GregorianCalendar today = new GregorianCalendar(AppPreferences.getInstance(Ui.app()).getTimeZone());
        today.add(Calendar.DAY_OF_MONTH, days);
        // Date.UTC counts years from 1900, so 100 means the year 2000. Month and day are read
        // after the add, so a shift across a month end also moves the month; for example, adding
        // 10 days on the 25th of a 31-day month gives the 4th of the next month.
        return java.util.Date.UTC(100, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    }

    @Test
    public void birthdayIsSavedWithItsDefaultReminderAndEdited() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Birthdays");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity screen = Ui.follow(5);
        assertTrue(screen instanceof BirthdayActivity);
        View form = screen.getWindow().getDecorView();
        // Used as a presence check: a new form already shows the default reminder, 1 day before.
        Ui.withText(form, "1 day before");
        // Without a name nothing is saved.
        ContactsTest.menu(screen, "Save");
        assertEquals(screen.getString(R.string.nameisneed), ShadowToast.getTextOfLatestToast());
        // The rejected save must leave the editor open.
        assertTrue(!screen.isFinishing());
        Ui.type((EditText) screen.findViewById(R.id.name_et), "Grandpa");
        Ui.shot(screen, "birthday-new");
        ContactsTest.menu(screen, "Save");
        assertTrue(screen.isFinishing());

        ArrayList<BirthdayRecord> stored = Family.store().findBirthdaysByCircle(circle);
        assertEquals(1, stored.size());
        assertEquals("Grandpa", stored.get(0).getBirthdayName());
        // One day before at 9:00, as the reminder chain reads it.
        assertEquals("-1:-9:0", stored.get(0).getDataSpareField1());
        // The freshly saved row is expected to carry syncstatus 1.
        assertEquals(1, stored.get(0).getSyncstatus());

        // Back in the list, which shows it; opened again, the editor reads the reminder back and renames it.
        Family.resume(main);
        Family.settle(main);
        Ui.tapText(ContactsTest.content(main), "Grandpa");
        Family.settle(main);
        Activity edit = Ui.follow(5);
        // Seeing 1 day before again shows that the editor parsed the stored -1:-9:0 back into its
        // label.
        Ui.withText(edit.getWindow().getDecorView(), "1 day before");
        Ui.type((EditText) edit.findViewById(R.id.name_et), "Grandpa Joe");
        ContactsTest.menu(edit, "Save");
        assertTrue(edit.isFinishing());
        stored = Family.store().findBirthdaysByCircle(circle);
        assertEquals(1, stored.size());
        assertEquals("Grandpa Joe", stored.get(0).getBirthdayName());
        // Renaming must leave the stored reminder field as it was.
        assertEquals("-1:-9:0", stored.get(0).getDataSpareField1());
    }

    @Test
    public void birthdaysAreListedSoonestFirstWithTomorrowMarked() {
        // Yesterday's date has already passed, and the check below expects it listed last, after
        // the one ten days away.
        addBirthday(circle, email, "Yesterday", birthdayInDays(-1));
        addBirthday(circle, email, "Tomorrow", birthdayInDays(1));
        addBirthday(circle, email, "In ten days", birthdayInDays(10));
        Activity main = Family.launchToMain();
        Family.openModule(main, "Birthdays");
        // Ui.texts returns every text in the module's view in layout order, so comparing indexes
        // compares the list's order.
        ArrayList<String> shown = new ArrayList<>(Ui.texts(ContactsTest.content(main)));
        int tomorrow = shown.indexOf("Tomorrow");
        assertTrue(shown.toString(), tomorrow >= 0 && tomorrow < shown.indexOf("In ten days")
                && shown.indexOf("In ten days") < shown.indexOf("Yesterday"));
        // Tomorrow's row shows the tomorrow string rather than a day count.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.tomorrow)));
        // The ten-day label is the birthday2daysleft string with its 2 replaced by 10.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.birthday2daysleft).replace("2", "10")));
    }
}
