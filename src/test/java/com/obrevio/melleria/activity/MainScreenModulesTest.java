/*
 * Drives the main screen under Robolectric on phone and tablet screen configurations. Each test
 * opens drawer modules by name and checks which fragment lands in the content frame and that the
 * frame fills more than half the window; other tests check the toolbar title and the calendar
 * controls. Every test starts from setUp's reset and fresh sign-in, then launches to the main
 * screen. The private helpers opens, exportOpens and titled hold the shared assertions. Gold
 * modules open like the others only after the test marks the signed-in user Gold in the store
 * before launch; otherwise they start CircleGoldNewNew.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way into every module: from the launcher to the main screen (MainActivity on a phone,
 * CalneVoActivity on a tablet), whose drawer names each module; touching a row shows the module
 * under the toolbar, or for a free family the Gold screen of a Gold module.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenModulesTest {
    /**
     * Drawer rows that, for a family without Gold, start CircleGoldNewNew instead of showing a
     * fragment; the phone test loops over exactly these.
     */
    private static final String[] GOLD = {"Contacts", "Birthdays", "Anniversaries"};

    /**
     * The user signed in by setUp. Only the Gold tablet test changes it, and it stores the change
     * before launchToMain, so the main screen is created after the Gold row is written.
     */
    private UserSettings user;

    @Before
    public void setUp() {
        // Reset runs before signIn so that nothing from an earlier test is carried into the
        // sign-in or the screens launched after it.
        Family.reset();
        user = Family.signIn("circle-host-main", "host-main@family.example", "Hana");
    }

    /**
     * Returns whatever fragment occupies R.id.content_frame. The cast requires both main
     * activities to be FragmentActivity subclasses; if one were not, the test would fail with a
     * ClassCastException.
     */
    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void opens(Activity main, String module, String fragment) {
        Family.openModule(main, module);
        // The module name is the assertion message, so a failure names the drawer row. The
        // fragment is compared by its fully qualified class name as a string.
        assertEquals(module, fragment, shown(main).getClass().getName());
        View frame = main.findViewById(R.id.content_frame);
        Ui.assertSeen(frame);
        // The bound is half the decor view's height. On the w360dp-h720dp phone the frame must be
        // taller than about 360dp, so a module squeezed into a strip under the toolbar fails.
        assertTrue(module + " gets the room under the toolbar",
                frame.getHeight() > main.getWindow().getDecorView().getHeight() / 2);
    }

    /**
     * Export starts ExportSetActivity instead of replacing the fragment, so it is checked by the
     * started intent and gets no frame or height assertion.
     */
    private static void exportOpens(Activity main) {
        Family.openModule(main, "Export");
        assertEquals(ExportSetActivity.class.getName(), Ui.nextStarted(5).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void phoneDrawerNamesAndOpensEveryModule() {
        Activity main = Family.launchToMain();
        assertTrue(main instanceof MainActivity);
        Ui.shot(main, "main-phone-today");
        opens(main, "Calendar", "app.ui2.MonthFragment");
        opens(main, "Shopping", "app.ui2.TaskListFragment");
        opens(main, "Tasks", "app.ui2.TaskListFragment");
        opens(main, "Notes", "app.ui2.NotesFragment");
        opens(main, "Recipes", "app.ui2.RecipeFragment");
        opens(main, "Trip expenses", "app.ui2.TripFragment");
        opens(main, "Today", "app.ui2.TodayFragment");
        exportOpens(main);
        // Each Gold row must start the paywall. assertNotNull names the module when nothing was
        // started, instead of failing with a NullPointerException on getComponent.
        for (String module : GOLD) {
            Family.openModule(main, module);
            Intent paywall = Ui.nextStarted(5);
            assertNotNull(module, paywall);
            assertEquals(module, CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletDrawerNamesAndOpensEveryModuleOfAGoldFamily() {
        // Gold as the sync leaves it: the owner's row marked Gold with an expiry ahead.
        user.setIsgold(1);
        // The expiry lies far ahead, so the Gold state stays valid whenever the test runs.
        user.setUserSpareField3("2099-01-01 00:00:00");
        Family.store().updateUser(user, false);
        Activity main = Family.launchToMain();
        assertTrue(main instanceof CalneVoActivity);
        Ui.shot(main, "main-tablet-today");
        // In landscape the left pane stands beside the modules, as the calendar grids size themselves.
        Rect pane = new Rect();
        Rect frame = new Rect();
        main.findViewById(R.id.left_drawer).getGlobalVisibleRect(pane);
        main.findViewById(R.id.content_frame).getGlobalVisibleRect(frame);
        // The pane must have a width, and the content frame must begin at or right of the pane's
        // right edge. For example, a pane spanning 0 to 320 with a frame starting at 320 passes,
        // while a frame starting at 0 overlaps the pane and fails.
        assertTrue(pane + " beside " + frame, pane.width() > 0 && frame.left >= pane.right);
        // On the tablet the same drawer names map to app.tasks fragments, except Birthdays,
        // Anniversaries and Today, which stay on app.ui2 fragments.
        opens(main, "Calendar", "app.tasks.LargeCalendarAllFragment");
        Ui.shot(main, "main-tablet-calendar");
        opens(main, "Shopping", "app.tasks.TaskListFragment");
        opens(main, "Tasks", "app.tasks.TaskListFragment");
        opens(main, "Notes", "app.tasks.NotesFragment");
        opens(main, "Recipes", "app.tasks.RecipeListFragment");
        opens(main, "Trip expenses", "app.tasks.TripFragment");
        opens(main, "Contacts", "app.tasks.GroupContactsFragment");
        opens(main, "Birthdays", "app.ui2.BirthdayFragment");
        opens(main, "Anniversaries", "app.ui2.AnniverFragment");
        opens(main, "Today", "app.ui2.TodayFragment");
        exportOpens(main);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletFreeFamilysBirthdaysOpensThePaywall() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Birthdays");
        Intent paywall = Ui.nextStarted(5);
        assertNotNull(paywall);
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        // The paywall receives the clickbuytype extra, and Birthdays must pass 3. A missing extra
        // reads as the default 0 and fails.
        assertEquals(3, paywall.getIntExtra("clickbuytype", 0));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port")
    public void tabletInPortraitOpensModulesFromTheDrawer() {
        Activity main = Family.launchToMain();
        assertTrue(main instanceof CalneVoActivity);
        // getGlobalVisibleRect returns false when no part of the view is on screen, so in portrait
        // the pane must stay hidden until openDrawer is called.
        assertFalse("the pane waits in the drawer", main.findViewById(R.id.left_drawer).getGlobalVisibleRect(new Rect()));
        Family.openDrawer(main);
        Ui.shot(main, "main-tablet-portrait-drawer");
        opens(main, "Tasks", "app.tasks.TaskListFragment");
        Ui.shot(main, "main-tablet-portrait-tasks");
    }

    /** The toolbar's title names the module shown, as its drawer row does. */
    private static void titled(Activity main, String module) {
        TextView title = main.findViewById(R.id.mian_title_tv);
        Ui.assertSeen(title);
        assertEquals(module, title.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void phoneModulesAreTitledByTheirDrawerNames() {
        Activity main = Family.launchToMain();
        titled(main, "Today");
        Family.openModule(main, "Calendar");
        // Calendar is opened before Tasks, so the check below proves the calendar's arrow is
        // hidden once another module replaces the calendar.
        Family.openModule(main, "Tasks");
        Ui.shot(main, "main-phone-tasks");
        titled(main, "Tasks");
        assertFalse("the calendar's arrow stays by the title", main.findViewById(R.id.xiabiao_iv).isShown());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletModulesAreTitledByTheirDrawerNames() {
        Activity main = Family.launchToMain();
        titled(main, "Today");
        Family.openModule(main, "Notes");
        Ui.shot(main, "main-tablet-notes");
        titled(main, "Notes");
    }

    /** The calendar's arrow and view switch row, whose touches reach the calendar gone, leave with it. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletTodayAfterTheCalendarShowsNoCalendarViewSwitch() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Calendar");
        // The switch row is first asserted visible under Calendar. That way the later isShown
        // checks show it was hidden on leaving, not that it never appeared.
        Ui.assertSeen(main.findViewById(R.id.monthtitle_rl_new));
        Family.openModule(main, "Today");
        Ui.shot(main, "main-tablet-today-after-calendar");
        titled(main, "Today");
        assertFalse(main.findViewById(R.id.monthtitle_rl_new).isShown());
        assertFalse(main.findViewById(R.id.xiabiao_iv).isShown());
    }
}
