package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.UUID;

/** J36 by touch: a listed anniversary is edited, then deleted from its editor. */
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
        Ui.tapText(ContactsTest.content(main), title);
        Family.settle(main);
        Activity screen = Ui.follow(5);
        assertTrue(screen instanceof AnniverActivity);
        return (AnniverActivity) screen;
    }

    @Test
    public void listedAnniversaryIsRenamedThenDeleted() {
        EventRecord wedding = FamilyRulesTest.anniversary(owner, "Wedding", 10, 5);
        Activity main = Family.launchToMain();
        Family.openModule(main, "Anniversaries");
        AnniverActivity screen = open(main, "Wedding");
        assertEquals("Wedding", screen.nameEdit.getText().toString());
        Ui.type((EditText) screen.findViewById(R.id.name_et), "Silver wedding");
        ContactsTest.menu(screen, "Save");
        assertTrue(screen.isFinishing());
        EventRecord stored = Family.store().findAnniversary(circle, wedding.getDataID());
        assertEquals("Silver wedding", stored.getTitle());
        assertEquals(wedding.getDate(), stored.getDate());
        assertEquals(1, Family.store().findAnniversariesByCircle(circle).size());

        Family.resume(main);
        Family.settle(main);
        screen = open(main, "Silver wedding");
        ContactsTest.menu(screen, "Delete");
        ContactsTest.confirm();
        assertTrue(screen.isFinishing());
        assertTrue(Family.store().findAnniversariesByCircle(circle).isEmpty());
    }
}
