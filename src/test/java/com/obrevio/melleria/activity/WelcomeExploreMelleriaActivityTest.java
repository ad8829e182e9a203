package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.Preference;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J06: trying the app without an account in the sample family, and registering from there. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeExploreMelleriaActivityTest {

    @Before
    public void setUp() {
        Kit.reset();
    }

    /** Welcome screen, "try without an account": the sample family is written and the app restarts. */
    static Intent tryWithoutAccount() {
        Kit.prefs().edit().putBoolean("haspermission", true).commit();
        Welcoming welcoming = Kit.show(Welcoming.class, Kit.launch(Kit.launcher()));
        welcoming.findViewById(R.id.signup_tv).performClick();
        Intent explore = Kit.nextStarted();
        assertEquals(WelcomeExploreMelleriaActivity.class.getName(), explore.getComponent().getClassName());
        Kit.show(WelcomeExploreMelleriaActivity.class, explore);
        return Kit.nextStarted();
    }

    @Test
    public void tryingWithoutAccountOpensTheSampleFamilyWithoutGold() {
        MyApplication.isIAB = true;
        Intent restart = tryWithoutAccount();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(Kit.prefs().getBoolean("skip_register", false));
        assertEquals(WelcomeExploreMelleriaActivity.SAMPLE_USER, Kit.prefs().getString("userID", ""));
        assertFalse(Kit.store().getUsersInCircle(WelcomeExploreMelleriaActivity.SAMPLE_CIRCLE).isEmpty());
        try (Cursor c = Kit.store().database.rawQuery("select count(*) from task where tpCircleID=?",
                new String[]{WelcomeExploreMelleriaActivity.SAMPLE_CIRCLE})) {
            c.moveToFirst();
            assertTrue(c.getInt(0) > 0);
        }

        assertEquals(MainActivity.class.getName(), Kit.launch(restart).getComponent().getClassName());
        assertFalse(MyApplication.isIAB);
    }

    @Test
    public void editingTheSampleFamilyAsksToRegisterFirst() {
        tryWithoutAccount();
        SettingActivity settings = Kit.show(SettingActivity.class, new Intent(Kit.app(), SettingActivity.class));
        Preference userInfo = settings.settingsFragment.findPreference("user_info");
        userInfo.getOnPreferenceClickListener().onPreferenceClick(userInfo);
        MyFamilyActivity family = Kit.show(MyFamilyActivity.class, Kit.nextStarted());

        family.findViewById(R.id.user_name_lin).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.register).performClick();
        Intent register = Kit.nextStarted();
        assertEquals(RemoveChangePasword.class.getName(), register.getComponent().getClassName());
        assertEquals(2, register.getIntExtra("type", 0));
        assertEquals("Mom", Kit.store().findUserInCurrentCircle(WelcomeExploreMelleriaActivity.SAMPLE_USER).getUserName());
    }

    @Test
    public void registeringFromTheSampleFamilyReplacesItWithTheNewAccount() throws Exception {
        TestServers.start();
        tryWithoutAccount();
        SettingActivity settings = Kit.show(SettingActivity.class, new Intent(Kit.app(), SettingActivity.class));
        Preference signOut = settings.settingsFragment.findPreference("setting_signout");
        signOut.getOnPreferenceClickListener().onPreferenceClick(signOut);
        Intent register = Kit.nextStarted();
        assertEquals(2, register.getIntExtra("type", 0));
        assertTrue("the demo session stays until an account exists", Kit.prefs().getBoolean("hassingin", false));

        String email = Kit.email("j06");
        RemoveChangePasword screen = Kit.show(RemoveChangePasword.class, register);
        RemoveChangePaswordTest.fill(screen, "Mia", email, "secret6");
        screen.okRl.performClick();

        Kit.waitForStart(ShareinfoActivity.class);
        assertFalse(Kit.prefs().getBoolean("skip_register", true));
        assertEquals(email, Kit.prefs().getString("userID", ""));
        assertTrue(Kit.store().getUsersInCircle(WelcomeExploreMelleriaActivity.SAMPLE_CIRCLE).isEmpty());
        assertTrue(Kit.remote(email).getIsRegister());
    }
}
