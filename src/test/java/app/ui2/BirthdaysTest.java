package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.dao.BirthdayRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.ui2.ContactsTest.FamilyKit;

/** J34: the birthdays module lists birthdays, edits one, and keeps adding behind Gold. */
@RunWith(RobolectricTestRunner.class)
public class BirthdaysTest {

    @Before
    public void setUp() {
        FamilyKit.reset();
    }

    static BirthdayRecord addBirthday(String name, long date) {
        BirthdayRecord b = new BirthdayRecord();
        b.setBirthdayID(java.util.UUID.randomUUID().toString());
        b.setCircleID(FamilyKit.CIRCLE);
        b.setBirthdayName(name);
        b.setBirthdayNote("");
        b.setBirthdayDate(date);
        b.setWithoutyear(0);
        b.setCreateDate(System.currentTimeMillis());
        b.setLastUpdateTime(System.currentTimeMillis());
        FamilyKit.store().insertBirthday(b, false, FamilyKit.EMAIL, "Tara");
        return b;
    }

    @Test
    public void freeFamilyAddingABirthdayOpensThePaywall() {
        FamilyKit.signIn();
        MainActivity main = FamilyKit.mainOn(7);
        ((BirthdayFragment) main.currentFragment).addButton.performClick();

        Intent paywall = FamilyKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(3, paywall.getIntExtra("clickbuytype", -1));
        assertTrue(FamilyKit.store().findBirthdaysByCircle(FamilyKit.CIRCLE).isEmpty());
    }

    @Test
    public void tappedBirthdayIsEditedAndSavedForSync() {
        FamilyKit.signIn();
        long date = java.util.Date.UTC(80, 4, 17, 0, 0, 0);
        BirthdayRecord grandpa = addBirthday("Grandpa", date);
        MainActivity main = FamilyKit.mainOn(7);
        BirthdayFragment list = (BirthdayFragment) main.currentFragment;
        assertEquals(1, list.listView.getAdapter().getCount());
        list.listView.performItemClick(null, 0, 0);
        Intent edit = FamilyKit.nextStarted();
        assertEquals(BirthdayActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(grandpa.getBirthdayID(), edit.getStringExtra("birthdayID"));

        BirthdayActivity screen = Robolectric.buildActivity(BirthdayActivity.class, edit).setup().get();
        assertEquals("Grandpa", screen.nameEditText.getText().toString());
        screen.nameEditText.setText("Grandpa Joe");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(screen.isFinishing());
        ArrayList<BirthdayRecord> stored = FamilyKit.store().findBirthdaysByCircle(FamilyKit.CIRCLE);
        assertEquals(1, stored.size());
        assertEquals("Grandpa Joe", stored.get(0).getBirthdayName());
        assertEquals(date, stored.get(0).getBirthdayDate());
        assertEquals(1, stored.get(0).getSyncstatus());
    }

    /** Midnight UTC of the day the given number of days from today (app time zone), in 2000. */
    static long birthdayInDays(int days) {
        java.util.GregorianCalendar today = new java.util.GregorianCalendar(
                com.obrevio.melleria.helper.AppPreferences.getInstance(FamilyKit.app()).getTimeZone());
        today.add(java.util.Calendar.DAY_OF_MONTH, days);
        return java.util.Date.UTC(100, today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
    }

    @Test
    public void birthdaysAreListedSoonestFirstWithTomorrowMarked() {
        FamilyKit.signIn();
        addBirthday("Yesterday", birthdayInDays(-1));
        addBirthday("Tomorrow", birthdayInDays(1));
        addBirthday("In ten days", birthdayInDays(10));
        MainActivity main = FamilyKit.mainOn(7);
        BirthdayFragment list = (BirthdayFragment) main.currentFragment;

        ArrayList<String> names = new ArrayList<>();
        for (BirthdayRecord b : list.birthdays) {
            names.add(b.getBirthdayName());
        }
        assertEquals(java.util.Arrays.asList("Tomorrow", "In ten days", "Yesterday"), names);
        android.view.View first = list.adapter.getView(0, null, list.listView);
        assertEquals(list.adapter.tomorrowText,
                ((android.widget.TextView) first.findViewById(R.id.within_tv)).getText().toString());
    }

    @Test
    public void birthdayWithoutANameIsNotSaved() {
        FamilyKit.signIn();
        BirthdayRecord grandma = addBirthday("Grandma", java.util.Date.UTC(50, 1, 3, 0, 0, 0));
        MainActivity main = FamilyKit.mainOn(7);
        ((BirthdayFragment) main.currentFragment).listView.performItemClick(null, 0, 0);
        BirthdayActivity screen = Robolectric.buildActivity(BirthdayActivity.class, FamilyKit.nextStarted()).setup().get();
        screen.nameEditText.setText("");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(!screen.isFinishing());
        assertEquals(screen.getString(R.string.nameisneed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        BirthdayRecord stored = FamilyKit.store().findBirthdays(FamilyKit.CIRCLE, grandma.getBirthdayID()).get(0);
        assertEquals("Grandma", stored.getBirthdayName());
        assertEquals(0, stored.getSyncstatus());
    }
}
