/*
 * Drives the main screen's launch-time version check under Robolectric against local test servers.
 * One test lowers the installed version name so that the server's newer version raises a
 * dismissible update dialog. Tapping it opens the store's web listing, and the offered version is
 * remembered so a relaunch stays quiet. The other test feeds a must-update answer straight to
 * VersionSelectListener and checks for a dialog that cannot be dismissed and that targets the
 * store app. Every test starts from a reset family, a fresh event bus, running servers and a
 * signed-in user.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J56: the app-version check the main screen runs at launch, and the "update" / "must update" prompts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdatePromptTest {

    @Before
    public void setUp() throws Exception {
        Family.reset();
        // The bus is cleared here as well as after each test, so activities that a test in another
        // class left subscribed are gone before this launch.
        clearEventBus();
        TestServers.start();
        Family.signIn("circle-j56", Kit.email("j56"), "Una");
    }

    @Test
    public void newerVersionOnTheServerIsOfferedOnceAtLaunchAndOpensTheStoreListing() throws Exception {
        // the version servlet answers the manifest's version: this install is older
        shadowOf(Ui.app().getPackageManager()).getInternalMutablePackageInfo(Ui.app().getPackageName()).versionName = "0.9";
        MainActivity main = (MainActivity) Family.launchToMain();
        Kit.waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.shot(dialog.getWindow().getDecorView(), "j56-update");
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        // The offered version is saved under showversion, and the relaunch below depends on it to
        // stay quiet.
        assertEquals("1.0", main.settingsHelper.prefs.getString("showversion", ""));

        Ui.tap(dialog.findViewById(R.id.update_rl));
        assertFalse(dialog.isShowing());
        Intent store = Ui.nextStarted(5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obrevio.melleria", store.getDataString());

        // Forgets the first dialog, so any dialog seen below can only come from the second launch.
        ShadowDialog.reset();
        Family.launchToMain();
        // Polls for three seconds, idling the main looper every 50 ms, because the version check
        // answers asynchronously and a second prompt could appear late.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            Ui.idle();
            assertNull("the same version is not offered twice", ShadowDialog.getLatestDialog());
            Thread.sleep(50);
        }
    }

    @Test
    public void requiredUpdateGoesToThePlayStoreAppWhenInstalled() {
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        vending.applicationInfo = new ApplicationInfo();
        vending.applicationInfo.packageName = "com.android.vending";
        shadowOf(Ui.app().getPackageManager()).installPackage(vending);
        // With the store app present the analytics SDK binds the advertising-id service, which this
        // device lacks: the bind is refused.
        shadowOf(Ui.app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        MainActivity main = (MainActivity) Family.launchToMain();
        // the version servlet's answer for a version that must be replaced
        new VersionSelectListener(main).onResult("7.8");
        Ui.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.shot(dialog.getWindow().getDecorView(), "j56-must-update");
        assertTrue(dialog.isShowing());
        // Unlike the plain update prompt, this one cannot be dismissed by touching outside it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        Ui.tap(dialog.findViewById(R.id.update_rl));
        Intent store = Ui.nextStarted(5);
        assertEquals("market://details?id=com.obrevio.melleria&hl=en", store.getDataString());
        // The package pins the intent to the store app installed above, instead of the web listing
        // used in the first test.
        assertEquals("com.android.vending", store.getPackage());
    }

    /** Drops the event-bus subscribers (activities) this or an earlier test left behind. */
    @After
    public void clearEventBus() {
        try {
            // Nulling the static default instance makes the next EventBus.getDefault() build a
            // fresh bus with no subscribers.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the run loudly instead of leaving stale subscribers
            // in place.
            throw new IllegalStateException(e);
        }
    }
}
