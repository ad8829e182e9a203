/*
 * Opens a seeded anniversary from the list, renames it and adds a round number through the repeat
 * screen. It then checks the stored record and the list row, and deletes the anniversary from the
 * same editor. The helper open taps a row by its title and returns the editor that the tap
 * started; it is used again for the second visit under the new name. The repeat screen runs as its
 * own activity, and its result is handed back to the editor by hand, so the editor's save includes
 * the round.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.AnnualActivity;
import com.obrevio.melleria.activity.TripsTest.TripKit;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** J36 by touch: a listed anniversary is edited (renamed, given a round number), then deleted from its editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AnniversaryEditTest {
    private String circle;
    private UserSettings owner;

    @Before
    public void setUp() {
        Family.reset();
        circle = "circle-family-" + UUID.randomUUID();
        owner = ContactsTest.goldFamily(circle, "owner-" + circle + "@family.example", "Tara");
    }

    /** The anniversaries' row of this title. */
    static AnniverActivity open(Activity main, String title) {
        // The list is settled before Ui.follow so the activity started by the click can be picked
        // up; the check below fails unless that activity is the editor.
        Ui.tapText(ContactsTest.content(main), title);
        Family.settle(main);
        Activity screen = Ui.follow(5);
        assertTrue(screen instanceof AnniverActivity);
        return (AnniverActivity) screen;
    }

    @Test
    public void listedAnniversaryIsRenamedGivenARoundNumberThenDeleted() {
        // Seeded straight into the store. Its id and date are the reference for the checks after
        // the edit.
        EventRecord wedding = FamilyRulesTest.anniversary(owner, "Wedding", 0, -20);
        Activity main = Family.launchToMain();
        Family.openModule(main, "Anniversaries");
        AnniverActivity screen = open(main, "Wedding");
        // Reading the name field first shows that the editor loaded the seeded record.
        assertEquals("Wedding", screen.nameEdit.getText().toString());
        Ui.type((EditText) screen.findViewById(R.id.name_et), "Silver wedding");
        // Rounds: the 25th day, five days from now.
        Ui.tap(screen.findViewById(R.id.repeat_tv));
        // Tapping the repeat row starts AnnualActivity for a result. The started intent is kept
        // because TripKit.returnResult needs it to route the answer back to the editor.
        Intent started = Ui.nextStarted(5);
        AnnualActivity rounds = (AnnualActivity) Ui.open(started);
        Ui.tapText(rounds.listView, "Rounds");
        Ui.tapText(rounds.listView, "Add round");
        // The round number goes into the dialog's send_name field; confirm then presses the
        // dialog's positive button.
        Ui.type(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.send_name), "25");
        ContactsTest.confirm();
        ContactsTest.menu(rounds, "Save");
        // Without this step the editor never receives the rounds screen's result, and the save
        // below would not carry the round.
        TripKit.returnResult(screen, started, rounds);
        ContactsTest.menu(screen, "Save");
        assertTrue(screen.isFinishing());
        EventRecord stored = Family.store().findAnniversary(circle, wedding.getDataID());
        assertEquals("Silver wedding", stored.getTitle());
        // The date must be unchanged, since the edit touched only the name and the repeat.
        assertEquals(wedding.getDate(), stored.getDate());
        // The round is stored as the bare number string, while the list row shows it as 25th.
        assertEquals("25", stored.getRepeat());
        // Still one record: the edit updated the existing row instead of adding a new one.
        assertEquals(1, Family.store().findAnniversariesByCircle(circle).size());

        Family.resume(main);
        Family.settle(main);
        Ui.shot(main, "anniversaries-round-number");
        View row = FamilyRulesTest.row(ContactsTest.content(main), "Silver wedding");
        assertTrue(Ui.texts(row).toString(), Ui.withText(row, "25th").getText().toString().endsWith("25th"));
        // The expected days-left text is the birthday2daysleft resource with its 2 replaced by 5,
        // the five days until the round.
        assertTrue(Ui.texts(row).contains(main.getString(R.string.birthday2daysleft).replace("2", "5")));
        screen = open(main, "Silver wedding");
        ContactsTest.menu(screen, "Delete");
        ContactsTest.confirm();
        assertTrue(screen.isFinishing());
        // After the delete the circle's anniversary list is empty.
        assertTrue(Family.store().findAnniversariesByCircle(circle).isEmpty());
    }
}
