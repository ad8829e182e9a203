package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.widget.WidgetIntent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/** J12: setting, using, changing and turning off the 4-digit passcode lock. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest {
    private static final String EMAIL = "ann@family.example";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        clearEventBus();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-1");
        user.setCircleName("Smiths");
        user.setUserName("Ann");
        user.setRegister(true);
        user.setUserSpareField3("2000-01-01 00:00:00");
        new FamilyDataStore(app).insertUser(user);
        prefs.edit().putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-1")
                // stored by an earlier visit of the general settings
                .putBoolean("user_darkmode", false)
                .putBoolean("haspermission", true).commit();
    }

    /** Starts the launcher and returns the screen it routes to. */
    private Intent launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(app, StartActivity.class)).setup().get();
        idle();
        return shadowOf(start).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingPasscodeActivity passcodeScreen(Intent intent) {
        return Robolectric.buildActivity(SettingPasscodeActivity.class, intent).setup().get();
    }

    private static Intent passcodeIntent(int which) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPasscodeActivity.class);
        intent.putExtra("which", which);
        return intent;
    }

    /** Types the digits one by one into the passcode field, as the keyboard does. */
    private static void type(Activity screen, String digits) {
        EditText field = screen.findViewById(R.id.passedit);
        for (char c : digits.toCharArray()) {
            field.append(String.valueOf(c));
            idle();
        }
    }

    static void clickPreference(PreferenceFragment fragment, String key) {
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

    private void storePasscode(String code) {
        prefs.edit().putBoolean("setpasscode", true).putString("password", code).commit();
    }

    @Test
    public void passcodeSetInGeneralSettingsLocksTheNextLaunch() {
        GeneralSetting settings = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        clickPreference(settings.settingsFragment, "passcode");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingPasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("which", -1));

        SettingPasscodeActivity screen = passcodeScreen(next);
        type(screen, "1234");
        type(screen, "1234");
        assertTrue(screen.isFinishing());

        Intent routed = launch();
        assertEquals(SettingPasscodeActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(0, routed.getIntExtra("which", -1));
    }

    @Test
    public void rightPasscodeAtLaunchOpensTheMainScreen() {
        storePasscode("1234");
        SettingPasscodeActivity screen = passcodeScreen(launch());
        type(screen, "1234");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void rightPasscodeOnATabletOpensTheTabletMainScreenWithTheForwardedType() {
        storePasscode("1234");
        Intent intent = passcodeIntent(0);
        intent.putExtra("type", 5);
        SettingPasscodeActivity screen = passcodeScreen(intent);
        type(screen, "1234");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalneVoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("type", 0));
    }

    @Test
    public void wrongPasscodeKeepsTheLockAndClearsTheEntry() {
        storePasscode("1234");
        SettingPasscodeActivity screen = passcodeScreen(passcodeIntent(0));
        type(screen, "9999");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertEquals("", ((EditText) screen.findViewById(R.id.passedit)).getText().toString());
    }

    @Test
    public void mismatchedConfirmationStoresNoPasscode() {
        SettingPasscodeActivity screen = passcodeScreen(passcodeIntent(1));
        type(screen, "1234");
        type(screen, "4321");
        assertFalse(screen.isFinishing());
        assertFalse(prefs.getBoolean("setpasscode", false));
        assertEquals("", prefs.getString("password", ""));
    }

    @Test
    public void passcodeEntryWithAPasscodeSetOpensTheChangeScreen() {
        storePasscode("1234");
        GeneralSetting settings = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        clickPreference(settings.settingsFragment, "passcode");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasscodeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changedPasscodeReplacesTheOldOne() {
        storePasscode("1234");
        ChangePasscodeActivity change = Robolectric.buildActivity(ChangePasscodeActivity.class).setup().get();
        idle();
        clickPreference((PreferenceFragment) change.getFragmentManager().findFragmentById(R.id.setting_fl),
                "changepasscode");
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("which", -1));
        SettingPasscodeActivity screen = passcodeScreen(next);
        type(screen, "1234");
        type(screen, "5678");
        type(screen, "5678");
        assertTrue(screen.isFinishing());
        assertEquals("5678", prefs.getString("password", ""));
        assertTrue(prefs.getBoolean("setpasscode", false));
    }

    @Test
    public void turningThePasscodeOffFromPasscodeSettingsUnlocksLaunch() {
        storePasscode("1234");
        ChangePasscodeActivity change = Robolectric.buildActivity(ChangePasscodeActivity.class).setup().get();
        idle();
        PreferenceFragment fragment = (PreferenceFragment) change.getFragmentManager()
                .findFragmentById(R.id.setting_fl);
        clickPreference(fragment, "turnoff");
        Intent next = shadowOf(change).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(3, next.getIntExtra("which", -1));

        SettingPasscodeActivity screen = passcodeScreen(next);
        type(screen, "1234");
        assertTrue(screen.isFinishing());
        assertFalse(prefs.getBoolean("setpasscode", true));

        Intent routed = launch();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
    }

    @Test
    public void notificationTapWithPasscodeAsksForThePasscodeFirst() {
        storePasscode("1234");
        Intent tap = new Intent(app, NotifiIntent.class);
        tap.putExtra("noteID", "note-1");
        NotifiIntent trampoline = Robolectric.buildActivity(NotifiIntent.class, tap).setup().get();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(SettingPasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("which", -1));
    }

    @Test
    public void widgetTapWithPasscodeAsksForThePasscodeFirst() {
        storePasscode("1234");
        WidgetIntent trampoline = Robolectric.buildActivity(WidgetIntent.class,
                new Intent(app, WidgetIntent.class).putExtra("which", 1)).setup().get();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(SettingPasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("which", -1));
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
