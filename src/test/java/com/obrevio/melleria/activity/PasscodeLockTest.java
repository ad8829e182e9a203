/*
 * Drives the passcode lock through the real screens under Robolectric, starting each test from a
 * reset family that is signed in. A test either writes a passcode straight into the shared
 * preferences with storePasscode or sets one through General settings, then launches the app and
 * types digits with enter. The preference keys "setpasscode" and "password" are the shared state
 * the tests read back to see what the screens stored. The intent's "which" extra tells the modes
 * of SettingPasscodeActivity apart: 0 when a launch, notification or widget asks for the code, 2
 * for changing it and 3 for turning it off.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;
import com.obrevio.melleria.widget.WidgetIntent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J12: setting, using, changing and turning off the 4-digit passcode lock, by touch from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasscodeLockTest {

    @Before
    public void signIn() {
        // Reset runs before sign-in so the family, preferences and store start without anything an
        // earlier test wrote.
        Family.reset();
        Family.signIn("circle-j12", "ann-j12@family.example", "Ann");
    }

    private static GeneralSetting openGeneralSettings() {
        // Reaches settings from the main screen that launchToMain opens; tests that store a
        // passcode first go through openPasscodeSettings instead, which types the code to get past
        // the lock.
        return SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
    }

    private static void storePasscode(String code) {
        // Writes the flag and the code in one synchronous commit so the very next launch reads
        // them, skipping the setting screen to start from an already locked app.
        Family.prefs().edit().putBoolean("setpasscode", true).putString("password", code).commit();
    }

    /** Types the four digits into the passcode field. */
    private static void enter(Activity screen, String digits) {
        EditText field = screen.findViewById(R.id.passedit);
        // Because this check sits in the one typing helper, every test that enters digits also
        // proves the field is masked.
        assertTrue("the passcode is hidden", field.getTransformationMethod() instanceof PasswordTransformationMethod);
        Ui.type(field, digits);
    }

    /** The launcher's first screen after StartActivity. */
    private static Activity launch() {
        Ui.launch();
        return Ui.follow(5);
    }

    @Test
    public void passcodeSetInGeneralSettingsLocksTheNextLaunchAndOpensMainWithIt() {
        GeneralSetting general = openGeneralSettings();
        SettingsFragmentTest.touchRow(general, "Passcode");
        SettingPasscodeActivity set = SettingsFragmentTest.follow(SettingPasscodeActivity.class);
        Ui.shot(set, "j12-set-passcode");
        // Entered twice, first the new code and then its confirmation; only a match finishes the
        // screen, which mismatchedConfirmationStoresNoPasscode checks from the other side.
        enter(set, "1234");
        enter(set, "1234");
        assertTrue(set.isFinishing());

        // With the code now stored, the next launch lands on the passcode screen in mode 0 instead
        // of the main screen.
        Activity lock = launch();
        assertTrue(lock instanceof SettingPasscodeActivity);
        assertEquals(0, lock.getIntent().getIntExtra("which", -1));
        enter(lock, "1234");
        // The right code starts MainActivity and also finishes the lock screen itself.
        assertEquals(MainActivity.class.getName(), Ui.nextStarted(5).getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void rightPasscodeOnATabletOpensTheTabletMainScreenWithTheForwardedType() {
        storePasscode("1234");
        // The launcher intent carries type 5, and the test expects the lock to forward it
        // unchanged once unlocked.
        Ui.open(Kit.launcher().putExtra("type", 5));
        Activity lock = Ui.follow(5);
        Ui.shot(lock, "j12-passcode-tablet");
        enter(lock, "1234");
        Intent next = Ui.nextStarted(5);
        // In the xlarge landscape configuration the main screen after unlocking is
        // CalneVoActivity, not MainActivity.
        assertEquals(CalneVoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("type", 0));
    }

    @Test
    public void wrongPasscodeKeepsTheLockAndClearsTheEntry() {
        storePasscode("1234");
        Activity lock = launch();
        enter(lock, "9999");
        // A wrong code starts nothing and leaves the lock open, and the field is emptied so the
        // next try begins from four fresh digits.
        assertNull(Ui.nextStarted(0));
        assertFalse(lock.isFinishing());
        assertEquals("", ((EditText) lock.findViewById(R.id.passedit)).getText().toString());
    }

    @Test
    public void mismatchedConfirmationStoresNoPasscode() {
        GeneralSetting general = openGeneralSettings();
        SettingsFragmentTest.touchRow(general, "Passcode");
        SettingPasscodeActivity set = SettingsFragmentTest.follow(SettingPasscodeActivity.class);
        enter(set, "1234");
        enter(set, "4321");
        assertFalse(set.isFinishing());
        // On a mismatch neither key is written, so both reads fall back to their defaults.
        assertFalse(Family.prefs().getBoolean("setpasscode", false));
        assertEquals("", Family.prefs().getString("password", ""));
    }

    /**
     * With the passcode set: the launch asks for it, then the General settings' Passcode row opens
     * the passcode settings.
     */
    private static ChangePasscodeActivity openPasscodeSettings() {
        Activity lock = launch();
        enter(lock, "1234");
        // The unlocked launch continues to MainActivity; with a passcode stored, the same Passcode
        // row then opens ChangePasscodeActivity rather than SettingPasscodeActivity.
        Activity main = Ui.follow(5);
        assertTrue(main instanceof MainActivity);
        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(main);
        SettingsFragmentTest.touchRow(general, "Passcode");
        return SettingsFragmentTest.follow(ChangePasscodeActivity.class);
    }

    @Test
    public void changedPasscodeReplacesTheOldOne() {
        storePasscode("1234");
        ChangePasscodeActivity change = openPasscodeSettings();
        Ui.shot(change, "j12-passcode-settings");
        SettingsFragmentTest.touchRow(change, "Change passcode");
        SettingPasscodeActivity screen = SettingsFragmentTest.follow(SettingPasscodeActivity.class);
        // Mode 2 takes three entries: the current code 1234, then the new 5678 and its
        // confirmation.
        assertEquals(2, screen.getIntent().getIntExtra("which", -1));
        enter(screen, "1234");
        enter(screen, "5678");
        enter(screen, "5678");
        assertTrue(screen.isFinishing());
        assertEquals("5678", Family.prefs().getString("password", ""));
        assertTrue(Family.prefs().getBoolean("setpasscode", false));
    }

    @Test
    public void turningThePasscodeOffUnlocksLaunch() {
        storePasscode("1234");
        ChangePasscodeActivity change = openPasscodeSettings();
        SettingsFragmentTest.touchRow(change, "Turn off");
        SettingPasscodeActivity screen = SettingsFragmentTest.follow(SettingPasscodeActivity.class);
        // Mode 3 asks only for the current code before the lock is cleared.
        assertEquals(3, screen.getIntent().getIntExtra("which", -1));
        enter(screen, "1234");
        assertTrue(screen.isFinishing());
        assertFalse(Family.prefs().getBoolean("setpasscode", true));

        // launchToMain reaches MainActivity again because setpasscode is now false.
        assertTrue(Family.launchToMain() instanceof MainActivity);
    }

    @Test
    public void notificationTapWithPasscodeAsksForThePasscodeFirst() {
        storePasscode("1234");
        // With a passcode stored, a notification's intent must not reach the note directly; the
        // next start is the lock in mode 0.
        Ui.open(new Intent(Ui.app(), NotifiIntent.class).putExtra("noteID", "note-1"));
        Intent next = Ui.nextStarted(5);
        assertEquals(SettingPasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("which", -1));
    }

    @Test
    public void widgetTapWithPasscodeAsksForThePasscodeFirst() {
        storePasscode("1234");
        // A widget tap is gated the same way as a notification, by the lock in mode 0.
        Ui.open(new Intent(Ui.app(), WidgetIntent.class).putExtra("which", 1));
        Intent next = Ui.nextStarted(5);
        assertEquals(SettingPasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("which", -1));
    }

    /** Drops the event-bus subscribers (activities) this or an earlier test left behind. */
    @After
    public void clearEventBus() {
        try {
            // Sets EventBus's private static default instance to null by reflection, so the next
            // getDefault builds a new bus; the field is static, so set takes null as its object.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field or refused access is rethrown unchecked, so the @After method needs
            // no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
