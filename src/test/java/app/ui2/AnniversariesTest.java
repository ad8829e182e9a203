/*
 * Drives the anniversaries module by touch under Robolectric on a 360x720dp window, starting from
 * a freshly reset store. Setup gives each run its own circle and a Gold owner. The test seeds one
 * anniversary in the store and adds a second through the editor. It then sorts the list by date
 * and checks both the saved sort preference and the order of the rows on screen.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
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
import java.util.UUID;

/** J36 by touch: a Gold family adds an anniversary and sorts the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AnniversariesTest {
    private String circle;
    private UserSettings owner;

    @Before
    public void setUp() {
        Family.reset();
        // A random circle id keeps rows left by other tests out of circle-scoped queries such as
        // findAnniversariesByCircle.
        circle = "circle-family-" + UUID.randomUUID();
        owner = ContactsTest.goldFamily(circle, "owner-" + circle + "@family.example", "Tara");
    }

    @Test
    public void anniversaryIsAddedAndTheListSorted() {
        // Seeded in the store before launch, so after the editor saves, the circle holds two
        // anniversaries.
        FamilyRulesTest.anniversary(owner, "Move-in", 8, 20);
        Activity main = Family.launchToMain();
        Family.openModule(main, "Anniversaries");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity screen = Ui.follow(5);
        assertTrue(screen instanceof AnniverActivity);
        Ui.type((EditText) screen.findViewById(R.id.name_et), "Wedding");
        // Without a date nothing is saved.
        ContactsTest.menu(screen, "Save");
        // Here the form has a name but no date, and the save only brings back the dateisneed
        // toast.
        assertEquals(screen.getString(R.string.dateisneed), ShadowToast.getTextOfLatestToast());
        Ui.tap(screen.findViewById(R.id.anniver_date));
        // Confirming the date picker as it opens keeps its preset date, which the sort check below
        // counts as today.
        ContactsTest.confirm();
        Ui.shot(screen, "anniversary-new");
        ContactsTest.menu(screen, "Save");
        // isFinishing turning true shows that the editor accepted the save and closed itself.
        assertTrue(screen.isFinishing());
        ArrayList<EventRecord> stored = Family.store().findAnniversariesByCircle(circle);
        // Two records: the seeded Move-in plus the new Wedding.
        assertEquals(2, stored.size());

        // Listed and sorted by date: today's wedding before the move-in twenty days away.
        Family.resume(main);
        // Sort opens a dialog. Choosing By date and confirming stores the choice in the choosetype
        // preference, which is checked below as 0.
        ContactsTest.menu(main, "Sort");
        ContactsTest.tapInDialog("By date");
        ContactsTest.confirm();
        // The list is settled so it rebuilds before the rows are measured.
        Family.settle(main);
        Ui.shot(main, "anniversaries-sorted");
        assertEquals(0, Family.prefs().getInt("choosetype", -1));
        View wedding = FamilyRulesTest.row(ContactsTest.content(main), "Wedding");
        View moveIn = FamilyRulesTest.row(ContactsTest.content(main), "Move-in");
        // Comparing on-screen tops checks the order the user actually sees, not only the adapter's
        // order.
        assertTrue(wedding.getTop() < moveIn.getTop());
    }
}
