package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J02: the first-run disclosure records consent and leads on to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Before
    public void setUp() {
        Kit.reset();
    }

    @Test
    public void acceptingRecordsConsentAndLaterLaunchesSkipTheDisclosure() {
        Intent first = Kit.launch(Kit.launcher());
        assertEquals(PermissionActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(Kit.prefs().getBoolean("haspermission", false));

        PermissionActivity disclosure = Kit.show(PermissionActivity.class, first);
        Kit.nextStarted();
        disclosure.findViewById(R.id.accept_rl).performClick();
        assertEquals(Welcoming.class.getName(), Kit.nextStarted().getComponent().getClassName());
        assertTrue(Kit.prefs().getBoolean("haspermission", false));
        assertTrue(disclosure.isFinishing());

        assertEquals(Welcoming.class.getName(), Kit.launch(Kit.launcher()).getComponent().getClassName());
    }
}
