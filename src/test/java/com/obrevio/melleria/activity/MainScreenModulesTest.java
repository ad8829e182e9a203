package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The way into every module: "try without an account" seeds the sample family and StartActivity
 * routes to the main screen (MainActivity on a phone, CalneVoActivity on a tablet), which opens
 * Today and then each module the drawer offers in its own fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenModulesTest {
    private static final int[] MODULES = {1, 3, 4, 5, 6, 7, 8, 9, 10, 14, 15, 16};

    /** Runs the demo path and returns the main screen it reaches. */
    private static Activity demoToMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Activity explore = Robolectric.buildActivity(WelcomeExploreMelleriaActivity.class).setup().get();
        Intent toStart = shadowOf(explore).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), toStart.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(StartActivity.class, toStart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toMain = shadowOf(start).getNextStartedActivity();
        if (toMain == null) {
            toMain = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(toMain);
        try {
            Class<? extends Activity> cls = Class.forName(toMain.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(cls, toMain).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return main;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void phoneOpensTodayThenEveryModule() {
        MyApplication.whichview = 1; // as at process start; an earlier test may have left another module
        Activity main = demoToMainScreen();
        assertTrue(main instanceof MainActivity);
        assertEquals("app.ui2.TodayFragment", shown(main).getClass().getName());
        for (int module : MODULES) {
            ((MainActivity) main).setview(module);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = shown(main);
            assertNotNull("module " + module, fragment);
            assertTrue("module " + module, fragment.isAdded());
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletOpensTheMainScreenWithEveryModule() {
        Activity main = demoToMainScreen();
        assertTrue(main instanceof CalneVoActivity);
        for (int module : MODULES) {
            ((CalneVoActivity) main).setview(module);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = shown(main);
            assertNotNull("module " + module, fragment);
            assertTrue("module " + module, fragment.isAdded());
        }
    }
}
