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
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.melleria.store.DataMapper;
import util.PasswordEncoder;

/**
 * J03 create an account, J04 sign in on a new device, J05 forgot password: the account screen
 * reached from the welcome screen, against the local DynamoDB and login server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveChangePaswordTest {

    @Before
    public void setUp() throws Exception {
        Kit.reset();
        TestServers.start();
    }

    /** Launches the app (disclosure already accepted) and taps this choice on the welcome screen. */
    static RemoveChangePasword openFromWelcome(int choice) {
        Kit.prefs().edit().putBoolean("haspermission", true).commit();
        Intent welcome = Kit.launch(Kit.launcher());
        Welcoming welcoming = Kit.show(Welcoming.class, welcome);
        welcoming.findViewById(choice).performClick();
        return Kit.show(RemoveChangePasword.class, Kit.nextStarted());
    }

    static void fill(RemoveChangePasword screen, String name, String email, String password) {
        if (name != null) {
            screen.nameEt.setText(name);
        }
        screen.emailEt.setText(email);
        screen.passwordEt.setText(password);
    }

    @Test
    public void createAccountRegistersOwnerInCloudAndOpensCircleNaming() {
        String email = Kit.email("j03");
        RemoveChangePasword screen = openFromWelcome(R.id.sign_up_iv);
        assertEquals(2, screen.type);
        fill(screen, "Ann", email, "secret1");
        assertTrue(screen.okRl.isEnabled());
        screen.okRl.performClick();

        Kit.waitForStart(ShareinfoActivity.class);
        assertTrue(Kit.prefs().getBoolean("hassingin", false));
        assertEquals(email, Kit.prefs().getString("userID", ""));
        String circleId = Kit.prefs().getString("circleID", "");
        UserSettings local = Kit.store().findUserInCurrentCircle(email);
        assertTrue(local.isRegister());
        assertEquals(circleId, local.getCircleID());
        assertEquals(PasswordEncoder.hashPassword("secret1"), local.getUserPwd());
        try (Cursor c = Kit.store().database.rawQuery(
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
        Kit.saveRemote(Kit.owner(email, "circle-" + email, "Bob", "Bobs", "pw"));
        RemoveChangePasword screen = openFromWelcome(R.id.sign_up_iv);
        fill(screen, "Ann", email, "secret1");
        screen.okRl.performClick();

        String refused = screen.getString(R.string.emailexisted);
        Kit.waitFor("refusal toast", () -> ShadowToast.showedToast(refused));
        assertFalse(Kit.prefs().getBoolean("hassingin", false));
        assertFalse(Kit.hasUserRow(email));
        assertEquals("circle-" + email, Kit.remote(email).getMemberFamilyID());
    }

    @Test
    public void createAccountWithMalformedEmailSendsNothing() {
        RemoveChangePasword screen = openFromWelcome(R.id.sign_up_iv);
        fill(screen, "Ann", "ann.example.com", "secret1");
        screen.okRl.performClick();

        assertTrue(ShadowToast.showedToast(screen.getString(R.string.unvaliableemail)));
        assertNull(screen.progressDialog);
        assertNull(org.robolectric.Shadows.shadowOf(Kit.app()).getNextStartedActivity());
        assertNull(Kit.remote("ann.example.com"));
    }

    @Test
    public void signInOnNewDeviceDownloadsTheFamilyAndOpensMain() throws Exception {
        String email = Kit.email("j04");
        String child = Kit.email("j04kid");
        String circle = "circle-" + email;
        Kit.saveRemote(Kit.owner(email, circle, "Ann", "The J4s", "secret2"),
                Kit.member(child, circle, "Kid", "", false));
        RemoveChangePasword screen = openFromWelcome(R.id.logo_in_rl);
        assertEquals(1, screen.type);
        fill(screen, null, email, "secret2");
        screen.okRl.performClick();

        Intent main = Kit.waitForStart(MainActivity.class);
        assertTrue(main.getBooleanExtra("issignin", false));
        assertTrue(Kit.prefs().getBoolean("hassingin", false));
        assertEquals(email, Kit.prefs().getString("userID", ""));
        assertEquals(circle, Kit.prefs().getString("circleID", ""));
        assertEquals(2, Kit.store().getUsersInCircle(circle).size());
        assertEquals("The J4s", Kit.store().findUserInCurrentCircle(email).getCircleName());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void signInOnATabletShowsTheFormAsACentredColumn() {
        RemoveChangePasword screen = openFromWelcome(R.id.logo_in_rl);
        assertTrue(MyApplication.ispad);
        assertEquals(1, screen.type);
        assertEquals(DateTimeUtils.dpToPx(screen, 500), screen.scrollView.getWidth());
    }

    @Test
    public void mainScreenAfterSignInPullsTheFamilysLists() throws Exception {
        signInAndWaitForTheFamilysList(MainActivity.class);
    }

    /** A list saved in the cloud by another device reaches this one through the main screen's sync. */
    private static void signInAndWaitForTheFamilysList(Class<? extends Activity> host) throws Exception {
        String email = Kit.email("j04data");
        String circle = "circle-" + email;
        Kit.saveRemote(Kit.owner(email, circle, "Ann", "The J4s", "secret4"));
        TaskDao list = new TaskDao();
        list.setTpCircleID(circle);
        list.setTpLocalPK("list-" + email);
        list.setTpTitle("Hardware store");
        list.setTpIsList(true);
        list.setTpShowCompleted(true);
        list.setLastUpdateTime(System.currentTimeMillis() - 60000);
        Kit.mapper().save(DataMapper.taskOrNoteToData(list, null));
        RemoveChangePasword screen = openFromWelcome(R.id.logo_in_rl);
        fill(screen, null, email, "secret4");
        screen.okRl.performClick();

        Kit.show(host, Kit.waitForStart(host));
        Kit.waitFor("the family's list on this device", () -> {
            try (Cursor c = Kit.store().database.rawQuery(
                    "select count(*) from task where tpCircleID=? and tpTitle='Hardware store'", new String[]{circle})) {
                return c.moveToFirst() && c.getInt(0) == 1;
            }
        });
    }

    @Test
    public void signInWithWrongPasswordIsRefused() throws Exception {
        String email = Kit.email("j04bad");
        Kit.saveRemote(Kit.owner(email, "circle-" + email, "Ann", "The J4s", "secret2"));
        RemoveChangePasword screen = openFromWelcome(R.id.logo_in_rl);
        fill(screen, null, email, "wrong");
        screen.okRl.performClick();

        String refused = screen.getString(R.string.nosignin);
        Kit.waitFor("refusal toast", () -> ShadowToast.showedToast(refused));
        assertFalse(Kit.prefs().getBoolean("hassingin", false));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheResetMailForAnOwner() throws Exception {
        String email = Kit.email("j05");
        Kit.saveRemote(Kit.owner(email, "circle-" + email, "Ann", "The J5s", "secret3"));
        RemoveChangePasword screen = openFromWelcome(R.id.logo_in_rl);
        screen.emailEt.setText(email);
        screen.forgetPasswordTv.performClick();
        AlertDialog dialog = screen.forgetPasswordDialog;
        assertEquals(email, ((EditText) dialog.findViewById(R.id.send_email)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Kit.waitFor("reset request at the login server", () -> Kit.loginOutbox().contains(email));
        assertEquals(4, screen.type);
        String sent = screen.getString(R.string.resetemailok);
        Kit.waitFor("reset notice", () -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && sent.contentEquals(shadowOfMessage(shown));
        });
    }

    @Test
    public void forgotPasswordForUnknownEmailSendsNothing() {
        String email = Kit.email("j05none");
        RemoveChangePasword screen = openFromWelcome(R.id.logo_in_rl);
        screen.emailEt.setText(email);
        screen.forgetPasswordTv.performClick();
        screen.forgetPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String noAccount = screen.getString(R.string.noemail);
        Kit.waitFor("no-account notice", () -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && noAccount.contentEquals(shadowOfMessage(shown));
        });
        assertFalse(Kit.loginOutbox().contains(email));
        assertNull(Kit.remote(email));
    }

    @Test
    public void removedMemberSigningInSetsANewPasswordAndRegisters() throws Exception {
        String email = Kit.email("j05removed");
        UserSettings removed = Kit.member(email, "circle-" + email, "Rita", "shared", false);
        removed.setCircleName("Olds------UserDelete------");
        Kit.saveRemote(removed);
        RemoveChangePasword screen = openFromWelcome(R.id.logo_in_rl);
        fill(screen, null, email, "shared");
        screen.okRl.performClick();

        Kit.waitFor("the re-register form", () -> screen.type == 0);
        assertEquals(email, screen.emailEt.getText().toString());
        screen.passwordEt.setText("fresh5");
        screen.okRl.performClick();

        Kit.waitForStart(ShareinfoActivity.class);
        FamilyMember remote = Kit.remote(email);
        assertEquals(PasswordEncoder.hashPassword("fresh5"), remote.getMemberPwd());
        assertTrue(remote.getIsRegister());
        assertFalse(remote.getMemberFamilyName() != null && remote.getMemberFamilyName().contains("------UserDelete------"));
        assertTrue(Kit.prefs().getBoolean("hassingin", false));
        assertEquals(email, Kit.prefs().getString("userID", ""));
    }

    static CharSequence shadowOfMessage(AlertDialog dialog) {
        CharSequence message = org.robolectric.Shadows.shadowOf(dialog).getMessage();
        return message == null ? "" : message;
    }
}
