/*
 * Signs in a member whose saved account has no display name through the sign-in screen, types a
 * name on the screen that follows, and checks that saving opens the main screen and stores the
 * name locally.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J07: a member signing in without a display name is asked for one before the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SetUserNameTest {

    @Before
    public void setUp() {
        Family.reset();
    }

    @Test
    public void signInWithoutNameAsksForItAndSavingOpensMain() throws Exception {
        TestServers.start();
        String email = Kit.email("j07");
        // The null is the missing display name this test is about; the account is saved on the
        // test server before signing in.
        UserSettings nameless = Kit.owner(email, "circle-" + email, null, "The J7s", "secret7");
        Kit.saveRemote(nameless);
        RemoveChangePasword signIn = RemoveChangePaswordTest.openFromWelcome("Sign in");
        RemoveChangePaswordTest.fill(signIn, null, email, "secret7");
        RemoveChangePaswordTest.ok(signIn);

        SetUserName screen = (SetUserName) Ui.open(Kit.waitForStart(SetUserName.class));
        Ui.type(screen.userNameEdit, "Jo");
        Family.tapMenuItem(screen.toolbar, screen.getString(R.string.save));

        // The next started activity must be the main screen, flagged as the first arrival.
        Intent main = Ui.nextStarted(5);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("fromfirstcoming", false));
        UserSettings saved = Family.store().findUserInCurrentCircle(email);
        assertEquals("Jo", saved.getUserName());
        // Saving the name also stores a default duration of 5 and a sync status of 1 on the local
        // row.
        assertEquals(5, saved.getDefaultDuration());
        assertEquals(1, saved.getSyncstatus());
    }
}
