/*
 * Runs the contacts module by touch and also serves as a shared toolkit: goldFamily, content,
 * menu, confirm and tapInDialog are called from the anniversary and birthday tests. The tests add,
 * view and delete a contact, and import two phone contacts through the PhoneContacts provider.
 * Another test checks that the import closes each per-contact data cursor. A further test checks
 * that editing one address leaves the phone and the other address's coordinates as stored. Every
 * test starts from a reset store with a new Gold circle, and reaches the full contact list through
 * allContacts.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AddContactActivity;
import com.obrevio.melleria.activity.ContactDetailsActivity;
import com.obrevio.melleria.activity.SysContacts;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.ReadOnlyProvider;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** J32/J33 by touch: a contact added, viewed and deleted; two phone contacts picked and imported. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class ContactsTest {
    private String circle;

    @Before
    public void setUp() {
        Family.reset();
        circle = "circle-family-" + UUID.randomUUID();
        // The circle field is used by the tests to read back only this run's contacts.
        goldFamily(circle, "owner-" + circle + "@family.example", "Tara");
    }

    /**
     * A registered owner whose family is Gold as the app's own data says of a paying family: the
     * user row marked gold, its subscription running for another year.
     */
    public static UserSettings goldFamily(String circle, String email, String name) {
        // signIn creates the owner's user row. The gold flag and the expiry are then written back
        // through updateUser, so the app reads the family as paying.
        UserSettings owner = Family.signIn(circle, email, name);
        // The expiry is formatted as a UTC timestamp one year ahead. The 365L makes the
        // millisecond product a long: 365*24*3600*1000 is 31,536,000,000, which would overflow
        // int.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        owner.setUserSpareField3(utc.format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
        // Both the flag and the expiry are set before the single update, so the row is stored with
        // both at once.
        owner.setIsgold(1);
        Family.store().updateUser(owner);
        return owner;
    }

    /** The module's own screen under the main screen's toolbar. */
    static View content(Activity main) {
        // Callers search within this frame rather than the whole window, so toolbar texts do not
        // match row lookups.
        return main.findViewById(R.id.content_frame);
    }

    /** Touches the first shown text with these words in the dialog shown last. */
    public static void tapInDialog(String words) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails with a readable message instead of a null pointer when no dialog is showing.
        assertNotNull("no dialog is shown", dialog);
        Ui.tapText(dialog.getWindow().getDecorView(), words);
    }

    /** Touches the toolbar item of this title as the toolbar shows it. */
    public static void menu(Activity screen, String title) {
        // The item is found by the title the toolbar displays, so a caller passes the visible
        // text, for example the completed_label string in the import test.
        Family.tapMenuItem((Toolbar) screen.findViewById(R.id.toolbar), title);
    }

    /** The dialog shown last: its positive button, as a finger touches it. */
    public static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog is shown", dialog);
        // Pressed through the button view, as a finger would, so the dialog's own click handling
        // runs.
        Ui.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Main screen, Contacts, the group list's "All contacts" row. */
    static Activity allContacts() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Contacts");
        // The group list opens on its groups; this row leads to every contact of the circle.
        Ui.tapText(content(main), "All contacts");
        // Settled so the list is in place before callers look up rows or the add button.
        Family.settle(main);
        return main;
    }

    @Test
    public void contactIsAddedViewedAndDeleted() {
        Activity main = allContacts();
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity add = Ui.follow(5);
        assertTrue(add instanceof AddContactActivity);
        Ui.type((EditText) add.findViewById(R.id.firstname_et), "Ann");
        Ui.type((EditText) add.findViewById(R.id.lastname_et), "Lee");
        // The phone field lives inside the phone_lin row, so it is looked up within that row.
        Ui.type((EditText) ((View) add.findViewById(R.id.phone_lin)).findViewById(R.id.phone_et), "555 0101");
        Ui.shot(add, "contact-add-phone");
        menu(add, "Save");
        assertTrue(add.isFinishing());
        ArrayList<Contact> stored = Family.store().getContacts(circle);
        assertEquals(1, stored.size());
        // personName is stored as the first and last names joined by a space.
        assertEquals("Ann Lee", stored.get(0).personName);
        // A contact added from the all-contacts list belongs to no group.
        assertNull(stored.get(0).groupID);

        // Back in the list, which shows her.
        Family.resume(main);
        Family.settle(main);
        Ui.tapText(content(main), "Ann");
        Family.settle(main);
        Activity details = Ui.follow(5);
        assertTrue(details instanceof ContactDetailsActivity);
        Ui.withText(details.getWindow().getDecorView(), "555 0101");
        Ui.shot(details, "contact-details-phone");
        menu(details, "Delete");
        confirm();
        assertTrue(details.isFinishing());
        // The circle's list comes back empty, yet the raw row below is still in the table, flagged
        // isDelete 1 and syncstatus 1.
        assertTrue(Family.store().getContacts(circle).isEmpty());
        try (Cursor c = Family.store().database.rawQuery(
                "select isDelete, syncstatus from contact where contactID = ?", new String[]{stored.get(0).contactID})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
    }

    /** The phone's address book as the system's contacts provider serves it: two people. */
    public static final class PhoneContacts extends ReadOnlyProvider {
        /**
         * Each entry holds id, display name, given name, family name and phone, which query reads
         * as p[0] to p[4].
         */
        static final String[][] PEOPLE = {{"1", "Bea Stone", "Bea", "Stone", "555 0102"}, {"2", "Carl Reed", "Carl", "Reed", "555 0103"}};
        /** The per-contact data cursors handed out, in order. */
        static final List<Cursor> DATA = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so only the requested columns get values
            // and the rest stay null.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                for (String[] p : PEOPLE) {
                    cursor.addRow(row(projection, ContactsContract.Contacts._ID, p[0], ContactsContract.Contacts.DISPLAY_NAME, p[1]));
                }
            } else {
                // Recorded before any rows are added, so a query for an unknown id is still
                // counted.
                DATA.add(cursor);
                for (String[] p : PEOPLE) {
                    if (p[0].equals(args[0])) {
                        cursor.addRow(row(projection, ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, p[2],
                                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, p[3]));
                        cursor.addRow(row(projection, ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                                ContactsContract.CommonDataKinds.Phone.NUMBER, p[4],
                                ContactsContract.CommonDataKinds.Phone.TYPE, String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)));
                    }
                }
            }
            return cursor;
        }

        /**
         * Lays name/value pairs onto the projection's column order; a column not named stays null.
         * The null check lets the first value win if a name repeats. Example: projection
         * {display_name, _id} with pairs (_id, "1") and (display_name, "Bea Stone") gives {"Bea
         * Stone", "1"}.
         */
        private static Object[] row(String[] projection, String... columnValues) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                for (int k = 0; k < columnValues.length; k += 2) {
                    if (columnValues[k].equals(projection[i]) && row[i] == null) {
                        row[i] = columnValues[k + 1];
                    }
                }
            }
            return row;
        }
    }

    @Test
    public void twoPhoneContactsArePickedAndImported() {
        // Registers PhoneContacts under the contacts authority, so the app's contact queries reach
        // it instead of the system provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity main = allContacts();
        menu(main, "Import contacts");
        // The system asks the user, who allows it; the answer comes back to the main screen.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is read back so the answer reaches the same branch of the main screen's
        // permission handler that made the request.
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        // Granting the permission on the shadow too keeps the app's later permission checks in
        // line with the answer delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity phone = Ui.follow(5);
        assertTrue(phone instanceof SysContacts);
        // The phone list loads in the background; the test waits, with 20 passed as the limit,
        // until the screen's adapter is set.
        Ui.waitFor("the phone's contacts", () -> ((SysContacts) phone).adapter != null, 20);
        View list = phone.findViewById(R.id.ed_list);
        Ui.tapText(list, "Bea Stone");
        // Each tap is settled before the next, so both picks are registered.
        Family.settle(phone);
        Ui.tapText(list, "Carl Reed");
        Family.settle(phone);
        Ui.shot(phone, "contacts-import-picked");
        // The completed_label item ends the pick, imports both people and closes the screen.
        menu(phone, phone.getString(R.string.completed_label));
        assertTrue(phone.isFinishing());

        ArrayList<Contact> stored = Family.store().getContacts(circle);
        assertEquals(2, stored.size());
        ArrayList<String> names = new ArrayList<>();
        for (Contact c : stored) {
            names.add(c.personName);
            // endsWith rather than equality, because personPhones can carry a type prefix before
            // the number, as the stored format in the edit test shows.
            assertTrue(c.personPhones.endsWith("555 0102") || c.personPhones.endsWith("555 0103"));
        }
        assertTrue(names.contains("Bea Stone") && names.contains("Carl Reed"));
    }

    /** Each phone contact's data cursor is closed once read, while the import screen is still open. */
    @Test
    public void eachPhoneContactsDataCursorIsClosedOnceRead() {
        // DATA is static and shared across tests, so it is emptied before this run counts cursors.
        PhoneContacts.DATA.clear();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Activity main = allContacts();
        menu(main, "Import contacts");
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity phone = Ui.follow(5);
        Ui.waitFor("the phone's contacts", () -> ((SysContacts) phone).adapter != null, 20);
        // Two data queries, one for each listed person. Each must already be closed when the
        // adapter is ready, which is while the import screen is still open.
        assertEquals(2, PhoneContacts.DATA.size());
        for (Cursor c : PhoneContacts.DATA) {
            assertTrue("a contact's data cursor is left open", c.isClosed());
        }
    }

    /**
     * An imported contact is edited and its first address gets a new place. Its phone keeps
     * the type the import stored, and its second address keeps its coordinates.
     */
    @Test
    public void editingAContactKeepsItsPhoneTypeAndTheOtherAddressCoordinates() {
        Contact bea = new Contact();
        bea.circleID = circle;
        bea.personFirstName = "Bea";
        bea.personLastName = "Stone";
        bea.personName = "Bea Stone";
        // The phone is stored as its type and number joined by one separator. Addresses and
        // coordinates use another separator, with one entry per address in the same order.
        bea.personPhones = "home-/*:Separator:*/-555 0102";
        bea.personAddresses = "1 Elm St-/* Separator */-2 Oak Rd";
        // Each coordinate entry is lat,lng for the address in the same position.
        bea.personCoordinate = "40.7,-74.0-/* Separator */-51.5,-0.1";
        Family.store().insertContact(bea, false);
        Activity main = allContacts();
        Ui.tapText(content(main), "Bea");
        Family.settle(main);
        Activity details = Ui.follow(5);
        menu(details, "Edit");
        Activity edit = Ui.follow(5);
        assertTrue(edit instanceof AddContactActivity);

        // The first address is touched, and the place search hands back a place with coordinates.
        Ui.tapText(edit.getWindow().getDecorView(), "1 Elm St");
        // Tapping the address starts the place search for a result. Its id extra is sent back
        // unchanged so the editor knows which address row to update.
        Intent search = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The reply carries the place's text, hascoor true, and lat and lng for the chosen place.
        Intent place = new Intent().putExtra("id", search.getIntExtra("id", 0)).putExtra("Location", "3 Pine Ave")
                .putExtra("hascoor", true).putExtra("lat", 48.8).putExtra("lng", 2.3);
        shadowOf(edit).receiveResult(search, Activity.RESULT_OK, place);
        // Idling lets the editor apply the result before the save.
        Ui.idle();
        menu(edit, "Save");
        assertTrue(edit.isFinishing());

        Contact stored = Family.store().getContacts(circle).get(0);
        // Only the first entries change: 3 Pine Ave replaces 1 Elm St, and 48.8,2.3 replaces its
        // coordinates in the same lat,lng form, while the second entries stay as inserted.
        assertEquals("3 Pine Ave-/* Separator */-2 Oak Rd", stored.personAddresses);
        assertEquals("48.8,2.3-/* Separator */-51.5,-0.1", stored.personCoordinate);
        // The phone string, with its home type, is written back unchanged.
        assertEquals("home-/*:Separator:*/-555 0102", stored.personPhones);
    }
}
