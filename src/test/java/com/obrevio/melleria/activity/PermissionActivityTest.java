/*
 * Checks the first-run disclosure from a reset app with no one signed in. Accepting writes
 * "haspermission" to the preferences and starts Welcoming, and later launches go straight to
 * Welcoming. Denying finishes the screen, writes nothing, and the disclosure appears again on the
 * next launch.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J02: the first-run disclosure records consent and leads on to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionActivityTest {

    @Before
    public void setUp() {
        Family.reset();
    }

    @Test
    public void acceptingRecordsConsentAndLaterLaunchesSkipTheDisclosure() {
        Ui.launch();
        Activity disclosure = Ui.follow(5);
        assertTrue(disclosure instanceof PermissionActivity);
        // Drains any starts already queued, so the nextStarted call after the tap sees only what
        // accepting starts.
        while (Ui.nextStarted(0) != null) {
            // the screen it leads on to
        }
        Ui.shot(disclosure, "j02-disclosure");
        Ui.tap(disclosure.findViewById(R.id.accept_rl));
        assertEquals(Welcoming.class.getName(), Ui.nextStarted(5).getComponent().getClassName());
        assertTrue(Family.prefs().getBoolean("haspermission", false));
        assertTrue(disclosure.isFinishing());

        Ui.launch();
        assertTrue(Ui.follow(5) instanceof Welcoming);
    }

    @Test
    public void theDisclosureWaitsForAnAnswerAndDenyingRecordsNoConsent() {
        Ui.launch();
        Activity disclosure = Ui.follow(5);
        assertTrue(disclosure instanceof PermissionActivity);
        // With no tap nothing else starts, so the disclosure holds the user until they answer.
        assertNull(Ui.nextStarted(1));
        assertFalse(Family.prefs().getBoolean("haspermission", false));
        assertFalse(disclosure.isFinishing());
        Ui.assertSeen(disclosure.findViewById(R.id.deny_rl));

        Ui.tap(disclosure.findViewById(R.id.deny_rl));
        assertTrue(disclosure.isFinishing());
        // Denying starts no screen; the disclosure simply closes.
        assertNull(Ui.nextStarted(0));
        assertFalse(Family.prefs().getBoolean("haspermission", false));

        Ui.launch();
        // Because no consent was stored, the next launch shows the disclosure again.
        assertTrue(Ui.follow(5) instanceof PermissionActivity);
    }
}
