package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

/** J54: enabling, disabling and resetting the main modules, saved on the user's row. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeModulesTest {
    private static final String EMAIL = "max@family.example";

    private Application app;
    private FamilyDataStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        clearEventBus();
        store = new FamilyDataStore(app);
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-m")
                .commit();
    }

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

    private static String without(String label) {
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
        ArranegModulesActivity screen = Robolectric.buildActivity(ArranegModulesActivity.class).setup().get();
        idle();
        return screen;
    }

    /** Taps the edit/add icon of the module's row in the given list. */
    private static void tapRow(ArranegModulesActivity screen, int listId, List<CategoryInfo> rows, String label) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).label.equals(label)) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.edit_iv).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static void save(ArranegModulesActivity screen) {
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);
        idle();
    }

    /** The stored module entry for the label: {sort, visible, dataId}. */
    private JSONObject stored(String label) {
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
    public void removedModuleIsSavedHiddenAndWidgetsAreTold() {
        seedUser(defaults());
        ArranegModulesActivity screen = open();
        tapRow(screen, R.id.recyleview1, screen.enabledModules, "main_note");
        save(screen);

        assertTrue(screen.isFinishing());
        assertEquals(0, (int) stored("main_note").getInteger("visible"));
        assertEquals(1, (int) stored("main_recipe").getInteger("visible"));
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "eventinfochange".equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void enabledModulesAreSavedInTheirShownOrder() {
        seedUser(defaults());
        ArranegModulesActivity screen = open();
        tapRow(screen, R.id.recyleview1, screen.enabledModules, "main_note");
        save(screen);

        assertEquals(3, (int) stored("main_task").getInteger("sort"));
        assertEquals(4, (int) stored("main_recipe").getInteger("sort"));
        assertEquals(9, (int) stored("main_export").getInteger("sort"));
    }

    @Test
    public void moduleAddedBackIsShownAfterTheOthers() {
        seedUser(defaults());
        ArranegModulesActivity first = open();
        tapRow(first, R.id.recyleview1, first.enabledModules, "main_recipe");
        save(first);
        ArranegModulesActivity second = open();
        tapRow(second, R.id.recyleview2, second.availableModules, "main_recipe");
        save(second);

        JSONObject recipe = stored("main_recipe");
        assertEquals(1, (int) recipe.getInteger("visible"));
        assertEquals(10, (int) recipe.getInteger("sort"));
        assertEquals(9, (int) stored("main_export").getInteger("sort"));
    }

    @Test
    public void resetBringsBackEveryDefaultModule() {
        seedUser(without("main_trip"));
        ArranegModulesActivity screen = open();
        screen.findViewById(R.id.change_to_adult).performClick();
        idle();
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
        assertEquals(modules, store.findUserInCurrentCircle(EMAIL).getUserSpareField6());
    }

    /** Drops the event-bus subscribers (activities) this or an earlier test left behind. */
    @After
    public void clearEventBus() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
