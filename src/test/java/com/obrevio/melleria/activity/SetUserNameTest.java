package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J07: a member whose cloud record has no name is asked for one on first sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SetUserNameTest {

    @Before
    public void setUp() {
        Kit.reset();
    }

    @Test
    public void signInWithoutNameAsksForItAndSavingOpensMain() throws Exception {
        TestServers.start();
        String email = Kit.email("j07");
        UserSettings nameless = Kit.owner(email, "circle-" + email, null, "The J7s", "secret7");
        Kit.saveRemote(nameless);
        RemoveChangePasword signIn = RemoveChangePaswordTest.openFromWelcome(R.id.logo_in_rl);
        RemoveChangePaswordTest.fill(signIn, null, email, "secret7");
        signIn.okRl.performClick();
        Intent ask = Kit.waitForStart(SetUserName.class);

        SetUserName screen = Kit.show(SetUserName.class, ask);
        screen.userNameEdit.setText("Jo");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        Intent main = Kit.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("fromfirstcoming", false));
        UserSettings saved = Kit.store().findUserInCurrentCircle(email);
        assertEquals("Jo", saved.getUserName());
        assertEquals(5, saved.getDefaultDuration());
        assertEquals(1, saved.getSyncstatus());
    }
}
