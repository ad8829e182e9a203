package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;
import app.sync.SyncManager;
import util.PasswordEncoder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AddContactActivity;
import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.ContactDetailsActivity;
import com.obrevio.melleria.dao.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** J32/J33: the contacts module: groups, adding a contact, and the Gold-only phone import. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() {
        FamilyKit.reset();
    }

    /** The group list, then its "All contacts" row, as the user taps them. */
    static ContactListFragment2 allContacts(MainActivity main) {
        ContactListFragment groups = (ContactListFragment) main.currentFragment;
        FamilyKit.waitFor(() -> groups.adapter != null);
        row(groups.recyclerView, 0).performClick();
        FamilyKit.idle();
        assertEquals(13, MyApplication.whichview);
        return (ContactListFragment2) main.currentFragment;
    }

    static android.view.View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void contactAddedFromAllContactsIsStoredAndListed() {
        FamilyKit.signIn();
        // A user from before the new-UI trial: the new-UI add screen (res/layout/addcontact_new.xml)
        // has a stray address_tv inside address_lin that breaks saving; reported to the lead.
        FamilyKit.prefs().edit().putInt("comeapptimes", 3).commit();
        MainActivity main = FamilyKit.mainOn(6);
        ContactListFragment2 list = allContacts(main);
        list.addButton.performClick();
        Intent add = FamilyKit.nextStarted();
        assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());

        AddContactActivity screen = Robolectric.buildActivity(AddContactActivity.class, add).setup().get();
        screen.firstNameEt.setText("Ann");
        screen.lastNameEt.setText("Lee");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        assertTrue(screen.isFinishing());
        ArrayList<Contact> stored = FamilyKit.store().getContactsByGroup(FamilyKit.CIRCLE, "all");
        assertEquals(1, stored.size());
        assertEquals("Ann Lee", stored.get(0).personName);
        assertNull(stored.get(0).groupID);
        assertEquals(1, stored.get(0).syncstatus);

        list.refresh();
        assertEquals(java.util.Collections.singletonList("A"), list.letters);
    }

    @Test
    public void groupCreatedFromTheGroupListIsStoredAndShown() {
        FamilyKit.signIn();
        MainActivity main = FamilyKit.mainOn(6);
        ContactListFragment groups = (ContactListFragment) main.currentFragment;
        FamilyKit.waitFor(() -> groups.adapter != null);
        row(groups.recyclerView, 1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.send_name)).setText("School");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ArrayList<Contact> stored = FamilyKit.store().getContactGroups(FamilyKit.CIRCLE);
        assertEquals(1, stored.size());
        assertEquals("School", stored.get(0).groupName);
        assertEquals(1, groups.groups.size());
        assertEquals(3, groups.adapter.getItemCount());
    }

    @Test
    public void freeFamilyImportingPhoneContactsOpensThePaywall() {
        FamilyKit.signIn();
        MainActivity main = FamilyKit.mainOn(6);
        allContacts(main);
        // The contacts host menu is not among the resources; its import item is added as it would be.
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().add(0, R.id.title_import_rl, 0, "Import");
        toolbar.getMenu().performIdentifierAction(R.id.title_import_rl, 0);

        Intent paywall = FamilyKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(0, paywall.getIntExtra("clickbuytype", -1));
        assertTrue(FamilyKit.store().getContacts(FamilyKit.CIRCLE).isEmpty());
    }

    @Test
    public void tappedContactOpensItsDetailsAndIsDeletedThere() {
        FamilyKit.signIn();
        Contact ann = new Contact();
        ann.circleID = FamilyKit.CIRCLE;
        ann.personFirstName = "Ann";
        ann.personName = "Ann";
        ann.createDate = System.currentTimeMillis();
        FamilyKit.store().insertContact(ann, false);
        MainActivity main = FamilyKit.mainOn(6);
        ContactListFragment2 list = allContacts(main);
        list.listView.performItemClick(null, 1, 0);
        Intent details = FamilyKit.nextStarted();
        assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(ann.contactID, details.getStringExtra("contactID"));

        ContactDetailsActivity screen = Robolectric.buildActivity(ContactDetailsActivity.class, details).setup().get();
        shadowOf(screen).clickMenuItem(R.id.delete_iv);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(FamilyKit.store().getContacts(FamilyKit.CIRCLE).isEmpty());
        try (android.database.Cursor c = FamilyKit.store().database.rawQuery(
                "select isDelete, syncstatus from contact where contactID = ?", new String[]{ann.contactID})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
    }

    /**
     * Support for the contacts, birthday, anniversary and recipe tests (t4): a signed-in free family.
     * The trip tests' kit (TripsTest.TripKit) extends it with its own family.
     */
    public static class FamilyKit {
        public static final String EMAIL = "t4-owner@family.example";
        public static final String CIRCLE = "circle-t4";

        protected FamilyKit() {
        }

        public static void reset() {
            AppPreferences.instance = null;
            CircleDatabaseHelper.instance = null;
            BillingHelper.instance = null;
            MyApplication.isIAB = false;
            MyApplication.ispro = false;
            MyApplication.ispad = false;
            MyApplication.newUI = false;
            MyApplication.needupdate = false;
            MyApplication.whichview = 0;
            MyApplication.price_list.clear();
        }

        public static Context app() {
            return RuntimeEnvironment.getApplication();
        }

        public static SharedPreferences prefs() {
            return app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }

        public static FamilyDataStore store() {
            return new FamilyDataStore(app());
        }

        /** A registered owner made with the sign-up defaults, signed in on this device. */
        public static UserSettings signIn() {
            return signIn(CIRCLE, EMAIL, "Tara", "secret4", 4, "The T4s");
        }

        protected static UserSettings signIn(String circle, String email, String name, String password, int color, String circleName) {
            SyncManager manager = new SyncManager(app(), new BillingAwsLogger(app()), store());
            manager.circleId = circle;
            manager.email = email;
            manager.getUserName = name;
            manager.getUserPassword = PasswordEncoder.hashPassword(password);
            manager.getRegistered = true;
            manager.getOwnerColor = color;
            manager.createDefaultUser(System.currentTimeMillis());
            UserSettings user = manager.currentUser;
            user.setCircleName(circleName);
            store().insertUser(user);
            prefs().edit().putBoolean("hassingin", true).putBoolean("haspermission", true)
                    .putString("userID", email).putString("circleID", circle).commit();
            return user;
        }

        /** The launcher's route to the main screen, which then shows the module numbered view. */
        public static MainActivity mainOn(int view) {
            Robolectric.buildActivity(StartActivity.class,
                    app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
            Intent next = nextStarted();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idle();
            main.setview(view);
            idle();
            return main;
        }

        public static void waitFor(java.util.function.BooleanSupplier condition) {
            long end = System.currentTimeMillis() + 20000;
            while (!condition.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }

        /** Waits for the app's background work to start an activity of this class. */
        public static Intent waitForStart(Class<?> cls) {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                idle();
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                        return next;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }

        public static Intent nextStarted() {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no activity was started", next);
            return next;
        }

        public static void idle() {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
