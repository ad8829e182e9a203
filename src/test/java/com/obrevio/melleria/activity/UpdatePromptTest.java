package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.TestServers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;
import app.sync.FamilySync;
import app.sync.SyncState;

/** J56: the app-version check and the "update" / "must update" prompts the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private static final String EMAIL = "una@family.example";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        clearEventBus();
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-u");
        user.setCircleName("Underwoods");
        user.setUserName("Una");
        user.setRegister(true);
        new FamilyDataStore(app).insertUser(user);
        // Signed out of the cloud sync, so the main screen starts without network work of its own.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("userID", EMAIL).putString("circleID", "circle-u").commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own
        }
        return main;
    }

    @Test
    public void versionCheckReadsTheServerVersionAndOffersNoUpdateForTheInstalledOne() throws Exception {
        TestServers.start();
        SyncState result = new SyncState();
        new FamilySync(app, new BillingAwsLogger(app), new FamilyDataStore(app), AppPreferences.getInstance(app))
                .checkAppVersion(app, result);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                result.getVersion());
        assertFalse(result.isVisible());
    }

    @Test
    public void newerVersionIsOfferedOnceAndOpensTheStoreListing() {
        MainActivity main = mainScreen();
        new VersionSelectListener(main).onResult("9.9");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals("9.9", main.settingsHelper.prefs.getString("showversion", ""));

        dialog.findViewById(R.id.update_rl).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obrevio.melleria", store.getDataString());
    }

    @Test
    public void requiredUpdateGoesToThePlayStoreAppWhenInstalled() {
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        vending.applicationInfo = new ApplicationInfo();
        vending.applicationInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(vending);
        // With the store app present the analytics SDK binds the advertising-id service, which this
        // device lacks: the bind is refused.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        MainActivity main = mainScreen();
        new VersionSelectListener(main).onResult("7.8");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.findViewById(R.id.update_rl).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.obrevio.melleria&hl=en", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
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
