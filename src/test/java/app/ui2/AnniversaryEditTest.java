package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

import app.ui2.ContactsTest.FamilyKit;

/** J36: the anniversaries module lists the circle's anniversaries and edits one. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryEditTest {

    @Before
    public void setUp() {
        FamilyKit.reset();
    }

    /** An annual anniversary as the sync stores one from another device: ten years ago, five days from today. */
    static EventRecord seeded(UserSettings me, String title) {
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DAY_OF_MONTH, 5);
        day.add(Calendar.YEAR, -10);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        EventRecord e = new EventRecord();
        e.setDataID(UUID.randomUUID().toString());
        e.setCircleID(FamilyKit.CIRCLE);
        e.setTitle(title);
        e.setNote("");
        e.setNotify("");
        e.setRepeat("Annual");
        e.setWhoMembers(me.getUserID());
        e.setIsdelete(0);
        e.setAlerts("");
        e.setDate(day.getTimeInMillis());
        e.setCreateUserID(FamilyKit.EMAIL);
        e.setCreateDate(System.currentTimeMillis());
        e.setLastupdatetime(System.currentTimeMillis());
        FamilyKit.store().saveAnniversary(e, false, FamilyKit.EMAIL, me.getUserName());
        return e;
    }

    static AnniverActivity openFromList(MainActivity main, int row) {
        AnniverFragment list = (AnniverFragment) main.currentFragment;
        list.listView.performItemClick(null, row, row);
        Intent edit = FamilyKit.nextStarted();
        assertEquals(AnniverActivity.class.getName(), edit.getComponent().getClassName());
        AnniverActivity screen = Robolectric.buildActivity(AnniverActivity.class, edit).setup().get();
        FamilyKit.idle();
        return screen;
    }

    @Test
    public void aSeededAnniversaryIsListedAndEditingItRenamesTheStoredOne() {
        UserSettings me = FamilyKit.signIn();
        EventRecord wedding = seeded(me, "Wedding");
        MainActivity main = FamilyKit.mainOn(14);
        AnniverFragment list = (AnniverFragment) main.currentFragment;
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals(wedding.getDataID(), list.visibleItems.get(0).getDataID());

        AnniverActivity screen = openFromList(main, 0);
        assertEquals("Wedding", screen.nameEdit.getText().toString());
        screen.nameEdit.setText("Silver wedding");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);
        FamilyKit.idle();

        EventRecord stored = FamilyKit.store().findAnniversary(FamilyKit.CIRCLE, wedding.getDataID());
        assertEquals("Silver wedding", stored.getTitle());
        assertEquals(wedding.getDate(), stored.getDate());
        assertEquals(1, FamilyKit.store().findAnniversariesByCircle(FamilyKit.CIRCLE).size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingFromTheEditorRemovesItFromTheList() {
        UserSettings me = FamilyKit.signIn();
        EventRecord wedding = seeded(me, "Wedding");
        MainActivity main = FamilyKit.mainOn(14);
        AnniverActivity screen = openFromList(main, 0);
        screen.toolbar.getMenu().performIdentifierAction(R.id.delete_iv, 0);
        FamilyKit.idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        FamilyKit.idle();

        assertTrue(FamilyKit.store().findAnniversariesByCircle(FamilyKit.CIRCLE).isEmpty());
        ((AnniverFragment) main.currentFragment).refresh();
        assertTrue(((AnniverFragment) main.currentFragment).visibleItems.isEmpty());
    }
}
