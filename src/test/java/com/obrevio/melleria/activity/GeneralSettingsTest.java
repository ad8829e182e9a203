package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.widget.ProvideToday;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

/** J53: general settings are kept on the user's row and pushed to the cloud on leaving. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {
    private static final String EMAIL = "gina@family.example";

    private Application app;
    private FamilyDataStore store;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        clearEventBus();
        MyApplication.isIAB = false;
        store = new FamilyDataStore(app);
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-g");
        user.setCircleName("Greens");
        user.setUserName("Gina");
        user.setRegister(true);
        user.setUserSpareField3("2000-01-01 00:00:00");
        store.insertUser(user);
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-g")
                // stored by an earlier visit of the general settings
                .putBoolean("user_darkmode", false)
                .commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPreference(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private GeneralSetting open() {
        GeneralSetting screen = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        return screen;
    }

    private UserSettings user() {
        return store.findUserInCurrentCircle(EMAIL);
    }

    @Test
    public void weekNumbersSwitchedOnAreKeptOnTheUserRow() {
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "show_weeknumber");
        assertEquals(1, user().getShowweeknum());
    }

    @Test
    public void twentyFourHourClockIsKeptOnTheUserRow() {
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "user_24hourformat");
        assertEquals(1, user().getHourformat());
    }

    @Test
    public void showCompletedIsKeptAndTheTodayWidgetIsRefreshed() {
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "user_showcompleted");
        assertEquals(1, user().getShowcompleted());
        boolean refreshed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "todaywidgetrefresh".equals(sent.getAction())
                    && ProvideToday.class.getName().equals(sent.getComponent().getClassName());
        }
        assertTrue(refreshed);
    }

    @Test
    public void startViewChoicesFollowTheArrangedModulesAndLeaveOutGoldViews() {
        ArrayList<CategoryInfo> modules = DataMapper.defaultModules();
        for (CategoryInfo module : modules) {
            if (module.label.equals("main_shopping")) {
                module.count = 0;
            }
        }
        store.updateUserSpareField6(user(), DataMapper.modulesToJson(modules));
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "user_view");

        List<CharSequence> offered = Arrays.asList(screen.settingsFragment.viewPreference.getEntryValues());
        assertTrue(offered.contains("3"));
        assertFalse(offered.contains("2"));
        assertFalse(offered.contains("1"));
        assertFalse(offered.contains("15"));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(offered.indexOf("3"));
        idle();
        assertEquals(3, user().getWhichview());
    }

    @Test
    public void darkModeRebuildsTheSettingsScreenInTheDarkTheme() {
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "user_darkmode");
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GeneralSetting.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.backtheme);
    }

    @Test
    public void languagePickedIsKeptAndTheScreenIsRebuiltInIt() {
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "setting_language");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).clickOnItem(1);
        idle();

        assertEquals(1, user().getWhichlanguage());
        assertEquals("de", screen.getResources().getConfiguration().locale.getLanguage());
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GeneralSetting.class.getName(), next.getComponent().getClassName());
    }

    @After
    public void lightTheme() {
        MyApplication.backtheme = false;
    }

    @Test
    public void arrangeModulesEntryOpensTheArrangeScreen() {
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "user_arrange_center");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArranegModulesActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingWithBackPushesTheChangedUserToTheCloud() throws Exception {
        TestServers.start();
        GeneralSetting screen = open();
        clickPreference(screen.settingsFragment, "show_weeknumber");
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());

        DynamoDBMapper cloud = new DynamoDBMapper(new BillingAwsLogger(app).getDynamoDBClient());
        FamilyMember member = null;
        for (int i = 0; i < 750 && (member == null || member.isShowWeekNumber() == null); i++) {
            Thread.sleep(40);
            idle();
            member = cloud.load(FamilyMember.class, EMAIL);
        }
        assertNotNull(member);
        assertEquals(Boolean.TRUE, member.isShowWeekNumber());
        assertEquals("circle-g", member.getMemberFamilyID());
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
