/*
 * Runs sign-up, sign-in and password reset through the form reached from Welcoming, with Family
 * reset and TestServers started before each test. openFromWelcome marks the disclosure as accepted
 * so the launch skips it, while fill and ok type into the form and submit it. Results are checked
 * in three places: the preferences hassingin, userID and circleID, the local store, and the cloud
 * member row read through Kit. The form's type field tells its modes apart: 1 for sign-in, 4 after
 * a reset request and 0 for the re-register form. Toasts, dialogs and server results are polled
 * with Kit.waitFor rather than checked at once.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.melleria.store.DataMapper;
import util.PasswordEncoder;

/**
 * J03 create an account, J04 sign in on a new device, J05 forgot password: from the launcher's
 * welcome screen by touch, against the local DynamoDB and login server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveChangePaswordTest {

    @Before
    public void setUp() throws Exception {
        Family.reset();
        TestServers.start();
    }

    /** Launches the app (disclosure already accepted) and touches this choice on the welcome screen. */
    static RemoveChangePasword openFromWelcome(String choice) {
        // Committing haspermission before launch skips the disclosure, so the first screen
        // followed is Welcoming.
        Family.prefs().edit().putBoolean("haspermission", true).commit();
        Ui.launch();
        Activity welcome = Ui.follow(5);
        assertTrue(welcome instanceof Welcoming);
        // The choice is matched by its text anywhere in the window.
        Ui.tapText(welcome.getWindow().getDecorView(), choice);
        // The cast fails if the choice opened anything other than the form.
        return (RemoveChangePasword) Ui.follow(5);
    }

    /** Types into the form's shown fields (the name only where one is given). */
    static void fill(RemoveChangePasword screen, String name, String email, String password) {
        // Sign-in tests pass null because they fill in only the email and password.
        if (name != null) {
            Ui.type(screen.nameEt, name);
        }
        Ui.type(screen.emailEt, email);
        Ui.type(screen.passwordEt, password);
    }

    static void ok(RemoveChangePasword screen) {
        Ui.tap(screen.findViewById(R.id.ok_rl));
    }

    @Test
    public void createAccountRegistersOwnerInCloudAndOpensCircleNaming() {
        String email = Kit.email("j03");
        RemoveChangePasword screen = openFromWelcome("Create family account");
        Ui.shot(screen, "j03-create-account");
        assertTrue("the password is hidden", screen.passwordEt.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse("OK waits for the fields", screen.okRl.isEnabled());
        fill(screen, "Ann", email, "secret1");
        ok(screen);

        // Sign-up is done once ShareinfoActivity starts; everything below reads what it wrote.
        Kit.waitForStart(ShareinfoActivity.class);
        assertTrue(Family.prefs().getBoolean("hassingin", false));
        assertEquals(email, Family.prefs().getString("userID", ""));
        String circleId = Family.prefs().getString("circleID", "");
        UserSettings local = Family.store().findUserInCurrentCircle(email);
        assertTrue(local.isRegister());
        assertEquals(circleId, local.getCircleID());
        // The stored password is the PasswordEncoder hash of the typed text, both in the local row
        // and in the cloud row.
        assertEquals(PasswordEncoder.hashPassword("secret1"), local.getUserPwd());
        // A new account also gets one Shared To-Do task, counted by circle and title so that other
        // circles are left out.
        try (Cursor c = Family.store().database.rawQuery(
                "select count(*) from task where tpCircleID=? and tpTitle='Shared To-Do'", new String[]{circleId})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        FamilyMember remote = Kit.remote(email);
        assertNotNull(remote);
        assertEquals(circleId, remote.getMemberFamilyID());
        assertEquals(PasswordEncoder.hashPassword("secret1"), remote.getMemberPwd());
        assertTrue(remote.getIsRegister());
        assertEquals("Ann", remote.getMemberName());
    }

    @Test
    public void createAccountWithRegisteredEmailIsRefused() throws Exception {
        String email = Kit.email("j03taken");
        // The email is already registered in the cloud with its own circle; after the refusal that
        // row still carries that circle, so sign-up did not overwrite it.
        Kit.saveRemote(Kit.owner(email, "circle-" + email, "Bob", "Bobs", "pw"));
        RemoveChangePasword screen = openFromWelcome("Create family account");
        fill(screen, "Ann", email, "secret1");
        ok(screen);

        String refused = screen.getString(R.string.emailexisted);
        Kit.waitFor("refusal toast", () -> ShadowToast.showedToast(refused));
        assertFalse(Family.prefs().getBoolean("hassingin", false));
        assertFalse(Kit.hasUserRow(email));
        assertEquals("circle-" + email, Kit.remote(email).getMemberFamilyID());
    }

    @Test
    public void createAccountWithMalformedEmailSendsNothing() {
        RemoveChangePasword screen = openFromWelcome("Create family account");
        // An address without @ is refused at once, with no progress dialog, no started screen and
        // no cloud row.
        fill(screen, "Ann", "ann.example.com", "secret1");
        ok(screen);

        assertTrue(ShadowToast.showedToast(screen.getString(R.string.unvaliableemail)));
        assertNull(screen.progressDialog);
        assertNull(Ui.nextStarted(0));
        assertNull(Kit.remote("ann.example.com"));
    }

    @Test
    public void signInOnNewDeviceDownloadsTheFamilyAndOpensMain() throws Exception {
        String email = Kit.email("j04");
        String child = Kit.email("j04kid");
        String circle = "circle-" + email;
        // Two members share the circle, so after sign-in the local store must hold both, giving
        // the count of 2.
        Kit.saveRemote(Kit.owner(email, circle, "Ann", "The J4s", "secret2"),
                Kit.member(child, circle, "Kid", "", false));
        RemoveChangePasword screen = openFromWelcome("Sign in");
        Ui.shot(screen, "j04-sign-in");
        // The Sign in choice puts the form in type 1.
        assertEquals(1, screen.type);
        fill(screen, null, email, "secret2");
        ok(screen);

        Intent main = Kit.waitForStart(MainActivity.class);
        // The issignin extra tells MainActivity that it follows a sign-in.
        assertTrue(main.getBooleanExtra("issignin", false));
        assertTrue(Family.prefs().getBoolean("hassingin", false));
        assertEquals(email, Family.prefs().getString("userID", ""));
        assertEquals(circle, Family.prefs().getString("circleID", ""));
        assertEquals(2, Family.store().getUsersInCircle(circle).size());
        assertEquals("The J4s", Family.store().findUserInCurrentCircle(email).getCircleName());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void signInOnATabletShowsTheFormAsACentredColumn() {
        RemoveChangePasword screen = openFromWelcome("Sign in");
        Ui.shot(screen, "j04-sign-in-tablet");
        assertTrue(MyApplication.ispad);
        // The scroll view measures 500dp, converted to pixels for the comparison.
        assertEquals(DateTimeUtils.dpToPx(screen, 500), screen.scrollView.getWidth());
        Ui.assertSeen(screen.findViewById(R.id.ok_rl));
    }

    @Test
    public void mainScreenAfterSignInPullsTheFamilysLists() throws Exception {
        String email = Kit.email("j04data");
        String circle = "circle-" + email;
        Kit.saveRemote(Kit.owner(email, circle, "Ann", "The J4s", "secret4"));
        TaskDao list = new TaskDao();
        list.setTpCircleID(circle);
        list.setTpLocalPK("list-" + email);
        list.setTpTitle("Hardware store");
        list.setTpIsList(true);
        list.setTpShowCompleted(true);
        // Saved a minute in the past and only in the cloud before sign-in, so the local row has to
        // come from the download.
        list.setLastUpdateTime(System.currentTimeMillis() - 60000);
        Kit.mapper().save(DataMapper.taskOrNoteToData(list, null));
        RemoveChangePasword screen = openFromWelcome("Sign in");
        fill(screen, null, email, "secret4");
        ok(screen);

        // The started MainActivity intent is actually opened, since the pull is expected from the
        // main screen.
        Ui.open(Kit.waitForStart(MainActivity.class));
        Kit.waitFor("the family's list on this device", () -> {
            try (Cursor c = Family.store().database.rawQuery(
                    "select count(*) from task where tpCircleID=? and tpTitle='Hardware store'", new String[]{circle})) {
                // moveToFirst is checked so that an empty cursor counts as not yet arrived.
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        });
    }

    @Test
    public void signInWithWrongPasswordIsRefused() throws Exception {
        String email = Kit.email("j04bad");
        Kit.saveRemote(Kit.owner(email, "circle-" + email, "Ann", "The J4s", "secret2"));
        RemoveChangePasword screen = openFromWelcome("Sign in");
        fill(screen, null, email, "wrong");
        ok(screen);

        String refused = screen.getString(R.string.nosignin);
        Kit.waitFor("refusal toast", () -> ShadowToast.showedToast(refused));
        assertFalse(Family.prefs().getBoolean("hassingin", false));
        // After a wrong password the form stays open for another try.
        assertFalse(screen.isFinishing());
    }

    /** Touches "Forgot password?" and the reset dialog's OK; returns the dialog. */
    private static AlertDialog askForReset(RemoveChangePasword screen, String email) {
        Ui.type(screen.emailEt, email);
        Ui.tapText(screen.getWindow().getDecorView(), "Forgot password?");
        AlertDialog dialog = screen.forgetPasswordDialog;
        // The email typed into the form is carried into the reset dialog's field, and this is
        // checked before OK is pressed.
        assertEquals(email, ((EditText) dialog.findViewById(R.id.send_email)).getText().toString());
        Ui.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    @Test
    public void forgotPasswordSendsTheResetMailForAnOwner() throws Exception {
        String email = Kit.email("j05");
        Kit.saveRemote(Kit.owner(email, "circle-" + email, "Ann", "The J5s", "secret3"));
        RemoveChangePasword screen = openFromWelcome("Sign in");
        askForReset(screen, email);

        // The login server's outbox records the reset request for this email.
        Kit.waitFor("reset request at the login server", () -> Kit.loginOutbox().contains(email));
        // A reset request switches the form to type 4.
        assertEquals(4, screen.type);
        String sent = screen.getString(R.string.resetemailok);
        Kit.waitFor("reset notice", () -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // contentEquals compares the expected text with whatever CharSequence the dialog
            // holds, and an absent message compares as empty text.
            return shown != null && sent.contentEquals(shadowOfMessage(shown));
        });
    }

    @Test
    public void forgotPasswordForUnknownEmailSendsNothing() {
        String email = Kit.email("j05none");
        RemoveChangePasword screen = openFromWelcome("Sign in");
        askForReset(screen, email);

        String noAccount = screen.getString(R.string.noemail);
        Kit.waitFor("no-account notice", () -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && noAccount.contentEquals(shadowOfMessage(shown));
        });
        // An unknown email reaches neither the outbox nor the cloud.
        assertFalse(Kit.loginOutbox().contains(email));
        assertNull(Kit.remote(email));
    }

    @Test
    public void removedMemberSigningInSetsANewPasswordAndRegisters() throws Exception {
        String email = Kit.email("j05removed");
        UserSettings removed = Kit.member(email, "circle-" + email, "Rita", "shared", false);
        // The suffix on the circle name marks the member as removed; signing in with the old
        // password then leads to the re-register form, type 0.
        removed.setCircleName("Olds------UserDelete------");
        Kit.saveRemote(removed);
        RemoveChangePasword screen = openFromWelcome("Sign in");
        fill(screen, null, email, "shared");
        ok(screen);

        Kit.waitFor("the re-register form", () -> screen.type == 0);
        // Accepting the dialog keeps the email in the form, ready for the new password.
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(email, screen.emailEt.getText().toString());
        Ui.type(screen.passwordEt, "fresh5");
        ok(screen);

        Kit.waitForStart(ShareinfoActivity.class);
        FamilyMember remote = Kit.remote(email);
        assertEquals(PasswordEncoder.hashPassword("fresh5"), remote.getMemberPwd());
        assertTrue(remote.getIsRegister());
        // After registering again the removed marker must be gone from the family name; a null
        // name also passes.
        assertFalse(remote.getMemberFamilyName() != null && remote.getMemberFamilyName().contains("------UserDelete------"));
        assertTrue(Family.prefs().getBoolean("hassingin", false));
        assertEquals(email, Family.prefs().getString("userID", ""));
    }

    static CharSequence shadowOfMessage(AlertDialog dialog) {
        // Reads the message through Robolectric's shadow, since AlertDialog offers no public
        // getter for it.
        CharSequence message = org.robolectric.Shadows.shadowOf(dialog).getMessage();
        return message == null ? "" : message;
    }
}
