package com.obrevio.melleria.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J06: trying the app without an account shows the sample family (members, events, memos, birthdays,
 * anniversaries, recipes, trips and feed), which stays free.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class WelcomeExploreMelleriaActivityTest {

    @Before
    public void setUp() {
        Family.reset();
    }

    /** From the launcher to the welcome screen, where "try without an account" is touched; returns the main screen. */
    static Activity tryWithoutAnAccount() {
        Family.prefs().edit().putBoolean("haspermission", true).commit();
        Activity screen = Ui.launch();
        for (int i = 0; i < 3 && !(screen instanceof Welcoming); i++) {
            screen = Ui.follow(10);
        }
        Ui.tap(screen.findViewById(R.id.signup_tv));
        for (int i = 0; i < 4 && !(screen instanceof MainActivity); i++) {
            screen = Ui.follow(10);
        }
        return screen;
    }

    /** Each text is shown on the screen, the lists scrolled by a finger as far as needed to bring it into sight. */
    static void shows(Activity screen, String... texts) {
        View root = screen.getWindow().getDecorView();
        for (String text : texts) {
            for (int i = 0; i < 10 && !seen(Ui.withText(root, text)); i++) {
                for (View v : Ui.all(root)) {
                    if (v.isShown() && v.canScrollVertically(1)) {
                        Family.swipeUp(v);
                        break;
                    }
                }
            }
            Ui.assertSeen(Ui.withText(root, text));
        }
    }

    static boolean seen(View v) {
        Rect r = new Rect();
        return v.getGlobalVisibleRect(r) && r.height() >= v.getHeight();
    }

    @Test
    public void exploringWithoutAnAccountShowsTheSampleFamilyAndStaysFree() {
        MyApplication.isIAB = true;
        Activity main = tryWithoutAnAccount();
        assertTrue(main instanceof MainActivity);
        assertFalse("the sample family is free", MyApplication.isIAB);
        // Its day (the calendar screens keep 17 February 2024 while registration is skipped).
        shows(main, "Cindy's birthday", "Wedding anniversary", "Family dinner");

        Family.tapMenuItem(main.findViewById(R.id.toolbar), main.getString(R.string.activitycenter));
        Activity feed = Ui.follow(5);
        shows(feed, "Dad added an event", "Family dinner", "Mom added a memo", "The new Wi-Fi password",
                "Mom added a birthday", "Cindy", "Dad added an anniversary", "Wedding anniversary",
                "Mom added a recipe", "Chocolate chip cookies", "Dad added a trip", "Ski weekend");
        feed.onBackPressed();
        Family.returnTo(main);

        Family.openModule(main, "Calendar");
        shows(main, "Family dinner");
        Family.openModule(main, "Notes");
        shows(main, "The new Wi-Fi password is on the fridge door.", "Vika eats twice a day");
        Family.openModule(main, "Recipes");
        shows(main, "Sunday pancakes", "Tomato soup", "Chocolate chip cookies");
        Family.openModule(main, "Trip expenses");
        shows(main, "Ski weekend");

        // Settings, then Mom's own row: My Family lists the members.
        SettingActivity settings = SettingsFragmentTest.openSettings(main);
        SettingsFragmentTest.touchRow(settings, "Mom");
        MyFamilyActivity family = SettingsFragmentTest.follow(MyFamilyActivity.class);
        Family.settle(family);
        shows(family, "Dad", "Cindy", "Antonio");
    }
}
