package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import app.ui2.ContactsTest.FamilyKit;

/** J34, J36, J39 rules: days left to a birthday, an anniversary's years and days left, a recipe without a title. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRulesTest {

    @Before
    public void setUp() {
        FamilyKit.reset();
    }

    /** An annual anniversary as the editor stores it: this many years ago, this many days from today. */
    static EventRecord anniversary(UserSettings me, String title, int yearsAgo, int daysAhead) {
        GregorianCalendar today = new GregorianCalendar(AppPreferences.getInstance(FamilyKit.app()).getTimeZone());
        today.add(Calendar.DAY_OF_MONTH, daysAhead);
        EventRecord e = new EventRecord();
        e.setDataID(UUID.randomUUID().toString());
        e.setCircleID(FamilyKit.CIRCLE);
        e.setTitle(title);
        e.setNote("");
        e.setNotify("");
        e.setRepeat("Annual");
        e.setWhoMembers(me.getUserID());
        e.setAlerts("");
        e.setDate(java.util.Date.UTC(today.get(Calendar.YEAR) - yearsAgo - 1900, today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 0, 0));
        e.setCreateUserID(FamilyKit.EMAIL);
        e.setCreateDate(System.currentTimeMillis());
        e.setLastupdatetime(System.currentTimeMillis());
        FamilyKit.store().saveAnniversary(e, false, FamilyKit.EMAIL, me.getUserName());
        return e;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aBirthdayTenDaysAwayShowsTheDaysLeft() {
        FamilyKit.signIn();
        BirthdaysTest.addBirthday("Cousin", BirthdaysTest.birthdayInDays(10));
        MainActivity main = FamilyKit.mainOn(7);
        BirthdayFragment list = (BirthdayFragment) main.currentFragment;
        int row = -1;
        for (int i = 0; i < list.birthdays.size(); i++) {
            if (list.birthdays.get(i).getBirthdayName().equals("Cousin")) {
                row = i;
            }
        }

        View cousin = list.adapter.getView(row, null, list.listView);
        assertEquals(main.getString(R.string.birthday2daysleft).replace("2", "10"), text(cousin, R.id.within_tv));
    }

    /** The anniversary list's row of the one with this ID. */
    static int rowOf(AnniverFragment list, EventRecord e) {
        for (int i = 0; i < list.visibleItems.size(); i++) {
            if (list.visibleItems.get(i).getDataID().equals(e.getDataID())) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + e.getTitle());
    }

    @Test
    public void anniversariesShowTheirYearAndDaysLeftSoonestFirst() {
        UserSettings me = FamilyKit.signIn();
        EventRecord moveIn = anniversary(me, "Move-in", 8, 20);
        EventRecord wedding = anniversary(me, "Wedding", 4, 5);
        MainActivity main = FamilyKit.mainOn(14);
        AnniverFragment list = (AnniverFragment) main.currentFragment;

        assertTrue(rowOf(list, wedding) < rowOf(list, moveIn));
        View row = list.adapter.getView(rowOf(list, wedding), null, list.listView);
        assertEquals(list.adapter.bulletText + "4th", text(row, R.id.times_tv));
        assertEquals(main.getString(R.string.birthday2daysleft).replace("2", "5"), text(row, R.id.within_tv));
        row = list.adapter.getView(rowOf(list, moveIn), null, list.listView);
        assertEquals(list.adapter.bulletText + "8th", text(row, R.id.times_tv));
        assertEquals(main.getString(R.string.birthday2daysleft).replace("2", "20"), text(row, R.id.within_tv));
    }

    @Test
    public void aRecipeWithoutATitleIsSavedAsUntitled() {
        FamilyKit.signIn();
        MainActivity main = FamilyKit.mainOn(15);
        ((RecipeFragment) main.currentFragment).createRecipeButton.performClick();
        RecipeActivity screen = Robolectric.buildActivity(RecipeActivity.class, FamilyKit.nextStarted()).setup().get();
        screen.binding.titleEt.setText("  ");
        shadowOf(screen).clickMenuItem(RecipeActivity.SAVE_ITEM);

        assertTrue(screen.isFinishing());
        Recipe stored = FamilyKit.store().getRecipeById(screen.recipe.recipeID);
        assertEquals(screen.getString(R.string.untitled), stored.title);
    }
}
