package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.PasswordEncoder;

/**
 * J09 manage my family and profile, J10 change password / cancel account: the My Family screen
 * reached from Settings, for a signed-in owner whose circle is in the local DynamoDB.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest {

    private String owner;
    private String other;
    private String circle;

    @Before
    public void setUp() throws Exception {
        Kit.reset();
        TestServers.start();
        owner = Kit.email("j09");
        other = Kit.email("j09b");
        circle = "circle-" + owner;
        UserSettings ann = Kit.owner(owner, circle, "Ann", "The Nines", "secret9");
        UserSettings bob = Kit.member(other, circle, "Bob", "secret9", false);
        bob.setCircleName("The Nines");
        bob.setUserOeder(1);
        Kit.saveRemote(ann, bob);
        Kit.signInLocally(ann, bob);
    }

    /** Settings, then the user row, as the phone reaches My Family. */
    private MyFamilyActivity openMyFamily() {
        SettingActivity settings = Kit.show(SettingActivity.class, new Intent(Kit.app(), SettingActivity.class));
        Preference userInfo = settings.settingsFragment.findPreference("user_info");
        userInfo.getOnPreferenceClickListener().onPreferenceClick(userInfo);
        Intent next = Kit.nextStarted();
        assertEquals(MyFamilyActivity.class.getName(), next.getComponent().getClassName());
        return Kit.show(MyFamilyActivity.class, next);
    }

    private static AlertDialog tap(MyFamilyActivity screen, int row) {
        screen.findViewById(row).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void type(AlertDialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    @Test
    public void renamingSelfIsUploadedWhenLeavingAndCircleNameReachesEveryMember() {
        MyFamilyActivity screen = openMyFamily();
        AlertDialog rename = tap(screen, R.id.user_name_lin);
        type(rename, R.id.send_name, "Annie");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog circleName = tap(screen, R.id.family_name_rl);
        type(circleName, R.id.send_name, "The Tens");
        circleName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The Tens", Kit.store().findUserInCurrentCircle(other).getCircleName());

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        Kit.waitFor("profile in the cloud", () -> "Annie".equals(Kit.remote(owner).getMemberName()));
    }

    @Test
    public void changingEmailMovesTheAccountToTheNewAddress() {
        String newEmail = Kit.email("j09new");
        MyFamilyActivity screen = openMyFamily();
        AlertDialog change = tap(screen, R.id.user_email_lin);
        type(change, R.id.send_name, newEmail);
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Kit.waitFor("session on the new address", () -> newEmail.equals(Kit.prefs().getString("userID", "")));
        assertEquals(circle, Kit.remote(newEmail).getMemberFamilyID());
        assertEquals(PasswordEncoder.hashPassword("secret9"), Kit.remote(newEmail).getMemberPwd());
        assertNull(Kit.remote(owner));
    }

    @Test
    public void deletingAMemberMarksThemDeletedInTheCloud() {
        MyFamilyActivity screen = openMyFamily();
        int bobRow = screen.adultMembers.indexOf(findMember(screen, other));
        screen.membersList.getOnItemLongClickListener().onItemLongClick(screen.membersList, null, bobRow, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        options.findViewById(R.id.longclickdelete_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Kit.waitFor("member marked deleted", () -> {
            String name = Kit.remote(other).getMemberFamilyName();
            return name != null && name.contains("------UserDelete------");
        });
        assertEquals(circle, Kit.remote(owner).getMemberFamilyID());
    }

    private static UserSettings findMember(MyFamilyActivity screen, String email) {
        for (UserSettings user : screen.adultMembers) {
            if (email.equals(user.getUserEmail())) {
                return user;
            }
        }
        throw new AssertionError(email + " not listed");
    }

    @Test
    public void changingPasswordStoresTheNewOneForSignIn() {
        MyFamilyActivity screen = openMyFamily();
        AlertDialog change = tap(screen, R.id.change_password_rl);
        type(change, R.id.old_pass, "secret9");
        type(change, R.id.new_pass, "better10");
        type(change, R.id.confirm_pass, "better10");
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String done = screen.getString(R.string.passwordchangesucess);
        Kit.waitFor("success toast", () -> ShadowToast.showedToast(done));
        assertEquals(PasswordEncoder.hashPassword("better10"), Kit.remote(owner).getMemberPwd());
    }

    @Test
    public void changingPasswordWithWrongOldOneChangesNothing() {
        MyFamilyActivity screen = openMyFamily();
        AlertDialog change = tap(screen, R.id.change_password_rl);
        type(change, R.id.old_pass, "guess");
        type(change, R.id.new_pass, "better10");
        type(change, R.id.confirm_pass, "better10");
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(ShadowToast.showedToast(screen.getString(R.string.oldpasswordiswrong)));
        assertTrue(change.isShowing());
        assertEquals(PasswordEncoder.hashPassword("secret9"), Kit.remote(owner).getMemberPwd());
    }

    @Test
    public void cancellingTheAccountDeletesItAndSignsOut() {
        MyFamilyActivity screen = openMyFamily();
        tap(screen, R.id.cancel_account_rl).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Kit.waitForStart(Welcoming.class);
        assertNull(Kit.remote(owner));
        assertFalse(Kit.prefs().getBoolean("hassingin", true));
        assertEquals("", Kit.prefs().getString("userID", "?"));
        assertNull(Kit.store().findUserInCurrentCircle(owner));
    }
}
