package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J11: signing out from Settings, reached from the main screen's drawer; its Support heading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
        Family.reset();
    }

    /** From the launcher to the main screen, then the drawer's Settings row. */
    static SettingActivity openSettings() {
        return openSettings(Family.launchToMain());
    }

    /** The main screen's drawer, then its Settings row. */
    static SettingActivity openSettings(Activity main) {
        Family.openModule(main, "Settings");
        return follow(SettingActivity.class);
    }

    /** The main screen's Settings, then General. */
    static GeneralSetting openGeneralSettings(Activity main) {
        touchRow(openSettings(main), "General");
        return follow(GeneralSetting.class);
    }

    /** Touches the row of a settings list (scrolling it into sight) and lets its click run. */
    static void touchRow(Activity screen, String words) {
        touchRow(screen, screen.findViewById(android.R.id.list), words);
    }

    /** Touches the row of this list whose text is these words, scrolling it into sight. */
    public static void touchRow(Activity screen, View list, String words) {
        for (int i = 0; i < 10; i++) {
            for (View v : Ui.all(list)) {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(words)
                        && wholeInSight(v, list)) {
                    Ui.tap(v);
                    Family.settle(screen);
                    return;
                }
            }
            Family.swipeUp(list);
            // the fling runs out before the finger comes down again
            for (int second = 0; second < 4; second++) {
                Family.settle(screen);
            }
        }
        throw new AssertionError("no row \"" + words + "\" in " + Ui.texts(list));
    }

    /** Whether the list's row holding the view lies whole inside the window. */
    private static boolean wholeInSight(View v, View list) {
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        Rect r = new Rect();
        return v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }

    /** The screen the app started next, opened, once it is of this class (others started meanwhile are skipped). */
    public static <T extends Activity> T follow(Class<T> cls) {
        return cls.cast(Ui.open(Kit.waitForStart(cls)));
    }

    @Test
    public void supportHeadingHoldsContactSupportForAFreeFamily() {
        Family.signIn("circle-j11s", Kit.email("j11s"), "Sue");
        ViewGroup list = openSettings().findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", Ui.texts(list.getChildAt(i))));
        }
        Ui.assertSeen(Ui.withText(list, "Support"));
        assertEquals(Arrays.asList("Support", "Contact support"), rows.subList(rows.indexOf("Support"), rows.size()));
    }

    /** The signed-in member's row is dropped (as the sync drops an account deleted elsewhere) while Settings is open: coming back to Settings closes it. */
    @Test
    public void settingsComingBackWithoutItsMemberCloses() {
        Family.signIn("circle-j11g", Kit.email("j11g"), "Gus");
        Family.openModule(Family.launchToMain(), "Settings");
        ActivityController<SettingActivity> settings =
                Robolectric.buildActivity(SettingActivity.class, Kit.waitForStart(SettingActivity.class)).setup();
        Family.store().removeUser(Family.prefs().getString("userID", ""));
        settings.pause().resume();
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void signOutClearsTheSessionAndOpensSignIn() {
        MyApplication.isIAB = true;
        Family.signIn("circle-j11", Kit.email("j11"), "Ann");
        SettingActivity settings = openSettings();
        Ui.shot(settings, "j11-settings");
        touchRow(settings, "Sign out");

        Intent next = Kit.waitForStart(RemoveChangePasword.class);
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(Family.prefs().getBoolean("hassingin", true));
        assertEquals("", Family.prefs().getString("userID", "?"));
        assertEquals("", Family.prefs().getString("circleID", "?"));
        assertFalse(MyApplication.isIAB);
        List<Intent> broadcasts = shadowOf(Ui.app()).getBroadcastIntents();
        assertTrue("widgets are told to redraw", broadcasts.stream().anyMatch(i -> "allchange".equals(i.getAction())));

        Ui.launch();
        assertTrue(Ui.follow(5) instanceof Welcoming);
    }
}
