/*
 * Robolectric tests that give each case a fresh family circle, then drive the real screens or the
 * data store and assert what they show or record. Every test starts from setUp, which resets the
 * shared Family state and creates a circle and owner with unique IDs, so rows and feed entries
 * from other tests never match the queries here. The anniversary helper writes events straight
 * into the store before the main screen is launched. The row helper climbs from a matched text
 * view to its list row, so tests can compare row positions and read the texts inside one row.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import app.melleria.store.FamilyDataStore;

/** J36, J39 and J49 rules: an anniversary's years and days left, soonest first; a recipe without a title; feed entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class FamilyRulesTest {
    /**
     * A random UUID makes the circle unique per test, so store queries by circle see only rows
     * this test created.
     */
    private String circle;
    private String email;
    private UserSettings owner;

    @Before
    public void setUp() {
        Family.reset();
        circle = "circle-family-" + UUID.randomUUID();
        email = "owner-" + circle + "@family.example";
        owner = ContactsTest.goldFamily(circle, email, "Tara");
    }

    /** An annual anniversary as the editor stores it: this many years ago, this many days from today. */
    static EventRecord anniversary(UserSettings me, String title, int yearsAgo, int daysAhead) {
        // Built in the time zone from the app preferences, so the day moved forward below is the
        // calendar day in that zone.
        GregorianCalendar today = new GregorianCalendar(AppPreferences.getInstance(Ui.app()).getTimeZone());
        today.add(Calendar.DAY_OF_MONTH, daysAhead);
        EventRecord e = new EventRecord();
        e.setDataID(UUID.randomUUID().toString());
        e.setCircleID(me.getCircleID());
        e.setTitle(title);
        e.setNote("");
        e.setNotify("");
        e.setRepeat("Annual");
        e.setWhoMembers(me.getUserID());
        e.setAlerts("");
        // Date.UTC takes the year minus 1900 and a zero-based month, giving midnight UTC of the
        // shifted day. For example, with yearsAgo 4 and daysAhead 5, a shifted day that falls in
        // year Y is stored as the same month and day in year Y-4.
        e.setDate(java.util.Date.UTC(today.get(Calendar.YEAR) - yearsAgo - 1900, today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 0, 0));
        e.setCreateUserID(me.getUserID());
        e.setCreateDate(System.currentTimeMillis());
        e.setLastupdatetime(System.currentTimeMillis());
        // The false flag keeps this save out of the feed. eachKindSavedHereLeavesItsFeedEntry
        // expects no entry for it, only for its later update and delete.
        Family.store().saveAnniversary(e, false, me.getUserID(), me.getUserName());
        return e;
    }

    /** The list row that shows this text. */
    static View row(View list, String text) {
        View v = Ui.withText(list, text);
        // The text must sit inside an AdapterView. The loop stops at that view's direct child,
        // which is the row, so getTop compares positions within the list.
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void anniversariesShowTheirYearAndDaysLeftSoonestFirst() {
        anniversary(owner, "Move-in", 8, 20);
        anniversary(owner, "Wedding", 4, 5);
        Activity main = Family.launchToMain();
        Family.openModule(main, "Anniversaries");
        View wedding = row(ContactsTest.content(main), "Wedding");
        View moveIn = row(ContactsTest.content(main), "Move-in");
        // Wedding was inserted second but has 5 days left against Move-in's 20, so being higher
        // shows the list is ordered by days left.
        assertTrue(wedding.getTop() < moveIn.getTop());
        // The resource is the text for two days left. Replacing its 2 with a count gives the
        // expected text, which relies on that digit appearing once in it.
        String daysLeft = main.getString(R.string.birthday2daysleft);
        assertTrue(Ui.texts(wedding).contains(daysLeft.replace("2", "5")));
        // Four years ago must read as an ordinal ending in 4th. On failure the message lists every
        // text in the row.
        assertTrue(Ui.texts(wedding).toString(), Ui.withText(wedding, "4th").getText().toString().endsWith("4th"));
        assertTrue(Ui.texts(moveIn).contains(daysLeft.replace("2", "20")));
        assertTrue(Ui.texts(moveIn).toString(), Ui.withText(moveIn, "8th").getText().toString().endsWith("8th"));
    }

    @Test
    public void aRecipeWithoutATitleIsSavedAsUntitled() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Recipes");
        RecipeFragment recipes = (RecipeFragment) ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Ui.tap(recipes.floatingCollection.mainFab);
        Ui.tap(main.findViewById(R.id.createrecipe));
        Activity screen = Ui.follow(5);
        // Only spaces are typed, so the title is blank after trimming.
        Ui.type((EditText) screen.findViewById(R.id.title_et), "  ");
        ContactsTest.menu(screen, "Save");
        // Save finishes the screen instead of refusing the blank title.
        assertTrue(screen.isFinishing());
        ArrayList<Recipe> stored = Family.store().getRecipes(0, circle, email);
        assertEquals(1, stored.size());
        // The blank title is stored as the untitled string resource.
        assertEquals(screen.getString(R.string.untitled), stored.get(0).title);
    }

    /** J49: a birthday, anniversary, recipe or trip added, changed or deleted here leaves its feed entry; one from the cloud none. */
    @Test
    public void eachKindSavedHereLeavesItsFeedEntry() {
        FamilyDataStore db = Family.store();
        // The record carries only its circle ID, because the test checks feed entries and not the
        // record's fields.
        BirthdayRecord birthday = new BirthdayRecord();
        birthday.setCircleID(circle);
        db.saveBirthday(birthday, true, email, "Tara");
        db.updateBirthday(birthday, true, email, "Tara");
        db.deleteBirthday(birthday, "Tara", email);
        EventRecord wedding = anniversary(owner, "Wedding", 4, 5);
        db.updateAnniversary(wedding, true, email, "Tara");
        db.deleteAnniversary(wedding, email, "Tara");
        Recipe soup = new Recipe();
        soup.circleID = circle;
        db.insertRecipe(soup, true, email, "Tara");
        db.updateRecipe(soup, true, email, "Tara");
        db.deleteRecipe(soup, email, "Tara");
        TripRecord trip = new TripRecord();
        trip.setFc_famliyId(circle);
        trip.setFc_dataId("trip-" + circle);
        trip.setFc_type("0");
        db.insertFamilyRecord(trip, true, email, "Tara");
        db.updateFamilyRecord(trip, true, email, "Tara");
        db.deleteTrip(trip, email, "Tara");
        // Sorting the edit types makes the check independent of the order the store returns
        // entries in.
        List<Integer> types = db.getActions(circle).stream().map(a -> a.editType).sorted().collect(Collectors.toList());
        // Eleven values, one per call made with true: three birthday, three recipe and three trip
        // calls, plus the anniversary update and delete. The anniversary helper's save with false
        // adds none.
        assertEquals(Arrays.asList(13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 24), types);
    }
}
