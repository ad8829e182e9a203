package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import com.obrevio.melleria.activity.StartActivityTest.Kit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J11: signing out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
        Kit.reset();
    }

    @Test
    public void signOutClearsTheSessionAndOpensSignIn() {
        MyApplication.isIAB = true;
        String email = Kit.email("j11");
        Kit.signInLocally(Kit.owner(email, "circle-j11", "Ann", "The Elevens", "pw"));
        SettingActivity settings = Kit.show(SettingActivity.class, new Intent(Kit.app(), SettingActivity.class));
        Preference signOut = settings.settingsFragment.findPreference("setting_signout");
        signOut.getOnPreferenceClickListener().onPreferenceClick(signOut);

        Intent next = Kit.nextStarted();
        assertEquals(RemoveChangePasword.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Kit.prefs().getBoolean("hassingin", true));
        assertEquals("", Kit.prefs().getString("userID", "?"));
        assertEquals("", Kit.prefs().getString("circleID", "?"));
        assertFalse(MyApplication.isIAB);
        List<Intent> broadcasts = shadowOf(Kit.app()).getBroadcastIntents();
        assertTrue("widgets are told to redraw", broadcasts.stream().anyMatch(i -> "allchange".equals(i.getAction())));

        assertEquals(Welcoming.class.getName(), Kit.launch(Kit.launcher()).getComponent().getClassName());
    }
}
