/*
 * Tests ArranegModulesActivity, which shows enabled modules in recyleview1 and hidden ones in
 * recyleview2; each row's edit_iv icon moves it between them. Saving writes every module as a JSON
 * entry of {sort, visible, dataId} in the user's userSpareField6 and finishes the screen. setUp
 * clears singletons and event-bus subscribers, then marks EMAIL signed in to circle-m in the
 * default preferences. Most tests seed a user row with module JSON built by DataMapper, open the
 * screen directly, tap and save, and then read the entries back with stored(). The first test goes
 * through settings instead and checks the drawer's last rows.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

/**
 * J54: a new account arranges its modules from the same default the drawer shows, and the drawer
 * follows the saved order; enabling, disabling and resetting the modules, saved on the user's row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ArrangeModulesTest {
    /**
     * Used as email, user id and the preference's userID alike, so findUserInCurrentCircle finds
     * the seeded row.
     */
    private static final String EMAIL = "max@family.example";

    private Application app;
    private FamilyDataStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus; the work its start left running ends first.
        Family.awaitBackgroundWork();
        // Nulled so both singletons are built again against this test's application.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        // The same reflection reset that runs after each test, done here as well before the store
        // is made.
        clearEventBus();
        store = new FamilyDataStore(app);
        // packageName + "_preferences" is the file Android's default shared preferences use;
        // circleID matches the circle seedUser stores.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-m")
                .commit();
    }

    /**
     * The modules string goes into userSpareField6 as given; the screen reads it as the starting
     * arrangement.
     */
    private void seedUser(String modules) {
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-m");
        user.setCircleName("Millers");
        user.setUserName("Max");
        user.setRegister(true);
        user.setUserSpareField6(modules);
        store.insertUser(user);
    }

    private static String defaults() {
        return DataMapper.modulesToJson(DataMapper.defaultModules());
    }

    /** The default modules as stored JSON, with the one labelled label hidden. */
    public static String without(String label) {
        ArrayList<CategoryInfo> modules = DataMapper.defaultModules();
        for (CategoryInfo module : modules) {
            if (module.label.equals(label)) {
                module.count = 0;
            }
        }
        return DataMapper.modulesToJson(modules);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArranegModulesActivity open() {
        // Built and idled directly, without the settings route.
        ArranegModulesActivity screen = Robolectric.buildActivity(ArranegModulesActivity.class).setup().get();
        idle();
        return screen;
    }

    /** Taps the add or remove icon on the module's row in the given list. */
    private static void tapRow(ArranegModulesActivity screen, int listId, String title) {
        // Climbs from the text view to the list's direct child, so edit_iv is looked up within
        // that row only.
        View row = Ui.withText(screen.findViewById(listId), title);
        while (row.getParent() != screen.findViewById(listId)) {
            row = (View) row.getParent();
        }
        Ui.tap(row.findViewById(R.id.edit_iv));
    }

    private static void save(ArranegModulesActivity screen) {
        Ui.tapText(screen.toolbar, screen.getString(R.string.save));
    }

    /** The stored module entry for the label: {sort, visible, dataId}. */
    private JSONObject stored(String label) {
        // Parses the stored JSON afresh on each call, so it always reflects the last save. It
        // throws an AssertionError when no entry has that dataId.
        JSONArray modules = JSON.parseArray(store.findUserInCurrentCircle(EMAIL).getUserSpareField6());
        for (int i = 0; i < modules.size(); i++) {
            JSONObject module = modules.getJSONObject(i);
            if (label.equals(module.getString("dataId"))) {
                return module;
            }
        }
        throw new AssertionError("no stored module " + label);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moduleTakenOutAndBackMovesDownTheDrawer() {
        Family.reset();
        Family.signIn("circle-host-arrange", "host-arrange@family.example", "Ari");
        Activity main = Family.launchToMain();
        Family.openModule(main, main.getString(R.string.settings));
        Activity settings = Ui.follow(5);
        Ui.tapText(settings.getWindow().getDecorView(), "general");
        Family.settle(settings); // a list row takes its click once the press has shown
        Activity general = Ui.follow(5);
        Ui.tapText(general.getWindow().getDecorView(), "arrange");
        Family.settle(general);
        ArranegModulesActivity arrange = (ArranegModulesActivity) Ui.follow(5);
        Ui.shot(arrange, "arrange-modules");
        // Takes Notes out and adds it back, which moves it below the other enabled modules.
        tapRow(arrange, R.id.recyleview1, "Notes");
        tapRow(arrange, R.id.recyleview2, "Notes");
        save(arrange);
        assertTrue(arrange.isFinishing());

        Family.returnTo(main);
        Family.openDrawer(main);
        View drawerList = main.findViewById(R.id.left_lv);
        // Swipes until the drawer cannot scroll further down, so its last rows are laid out and
        // read.
        while (drawerList.canScrollVertically(1)) {
            Family.swipeUp(drawerList);
        }
        List<String> rows = Ui.texts(drawerList);
        assertEquals("[Anniversaries, Notes, Export]", rows.subList(rows.size() - 3, rows.size()).toString());
    }

    @Test
    public void removedModuleIsSavedHiddenAndWidgetsAreTold() {
        seedUser(defaults());
        ArranegModulesActivity screen = open();
        tapRow(screen, R.id.recyleview1, "Notes");
        save(screen);

        assertTrue(screen.isFinishing());
        // Notes (main_note) is stored with visible 0, while Recipes is untouched at 1.
        assertEquals(0, (int) stored("main_note").getInteger("visible"));
        assertEquals(1, (int) stored("main_recipe").getInteger("visible"));
        boolean told = false;
        // Passes if any broadcast sent so far carries the eventinfochange action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "eventinfochange".equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void enabledModulesAreSavedInTheirShownOrder() {
        seedUser(defaults());
        ArranegModulesActivity screen = open();
        tapRow(screen, R.id.recyleview1, "Notes");
        save(screen);

        // With Notes hidden, the saved sorts are 3 for main_task, 4 for main_recipe and 9 for
        // main_export.
        assertEquals(3, (int) stored("main_task").getInteger("sort"));
        assertEquals(4, (int) stored("main_recipe").getInteger("sort"));
        assertEquals(9, (int) stored("main_export").getInteger("sort"));
    }

    @Test
    public void moduleAddedBackIsShownAfterTheOthers() {
        seedUser(defaults());
        ArranegModulesActivity first = open();
        tapRow(first, R.id.recyleview1, "Recipes");
        save(first);
        ArranegModulesActivity second = open();
        tapRow(second, R.id.recyleview2, "Recipes");
        save(second);

        JSONObject recipe = stored("main_recipe");
        assertEquals(1, (int) recipe.getInteger("visible"));
        // Recipes comes back with sort 10, one past Export's 9, so it is shown after the others.
        assertEquals(10, (int) recipe.getInteger("sort"));
        assertEquals(9, (int) stored("main_export").getInteger("sort"));
    }

    @Test
    public void resetBringsBackEveryDefaultModule() {
        seedUser(without("main_trip"));
        ArranegModulesActivity screen = open();
        // The change_to_adult button restores the default set, bringing main_trip back as visible
        // with sort 6.
        Ui.tap(screen.findViewById(R.id.change_to_adult));
        save(screen);

        assertEquals(1, (int) stored("main_trip").getInteger("visible"));
        assertEquals(6, (int) stored("main_trip").getInteger("sort"));
    }

    @Test
    public void leavingWithoutChangesKeepsTheStoredModules() {
        String modules = without("main_contacts");
        seedUser(modules);
        ArranegModulesActivity screen = open();
        save(screen);

        assertTrue(screen.isFinishing());
        // Saving with no change writes back exactly the stored string.
        assertEquals(modules, store.findUserInCurrentCircle(EMAIL).getUserSpareField6());
    }

    /** Drops the event-bus subscribers (activities) this or an earlier test left behind. */
    @After
    public void clearEventBus() {
        // Sets EventBus's static defaultInstance to null by reflection. Any lookup failure is
        // rethrown as an IllegalStateException, so the test fails rather than running with an old
        // bus.
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
