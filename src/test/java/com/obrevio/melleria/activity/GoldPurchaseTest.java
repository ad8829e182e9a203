package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/**
 * J58: the Gold gates open the paywall for a free user, and a purchase flow that the store does
 * not complete grants nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldPurchaseTest {
    private static final String EMAIL = "fay@family.example";

    private Application app;
    private FamilyDataStore store;
    private SharedPreferences prefs;
    private ActivityController<CircleGoldNewNew> paywallController;

    @Before
    public void freeFamily() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        clearEventBus();
        BillingClient.clearPurchasesForTest();
        BillingHelper.instance = null;
        MyApplication.price_list.clear();
        MyApplication.isIAB = false;
        MyApplication.ispro = false;
        store = new FamilyDataStore(app);
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-f");
        user.setCircleName("Fords");
        user.setUserName("Fay");
        user.setRegister(true);
        user.setIsgold(0);
        user.setUserSpareField3("2000-01-01 00:00:00");
        store.insertUser(user);
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-f")
                // stored by an earlier visit of the general settings
                .putBoolean("user_darkmode", false)
                .putBoolean("haspermission", true).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app, which loads the Gold prices from the store, and waits for them. */
    private void launchAndLoadPrices() throws InterruptedException {
        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup();
        for (int i = 0; i < 1500 && MyApplication.price_list.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse("prices loaded at launch", MyApplication.price_list.isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the launch routed to
        }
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

    private Intent paywallFromSettings() throws InterruptedException {
        launchAndLoadPrices();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        clickPreference(settings.settingsFragment, "circle_gold");
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void goldEntryInSettingsOpensThePaywallForAFreeUser() throws Exception {
        Intent paywall = paywallFromSettings();
        assertNotNull(paywall);
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        assertEquals(10, paywall.getIntExtra("from", -1));
        assertEquals(12, paywall.getIntExtra("clickbuytype", -1));
    }

    @Test
    public void emailNotificationsForAFreeUserOpenThePaywallAndStayOff() throws Exception {
        launchAndLoadPrices();
        GeneralSetting general = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        clickPreference(general.settingsFragment, "email_notification");

        Intent paywall = shadowOf(general).getNextStartedActivity();
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        assertEquals(0, store.findUserInCurrentCircle(EMAIL).getEmailnotification());
        assertFalse(general.settingsFragment.emailNotificationPreference.isChecked());
    }

    private CircleGoldNewNew openPaywall() throws InterruptedException {
        paywallController = Robolectric.buildActivity(CircleGoldNewNew.class, paywallFromSettings()).setup();
        return paywallController.get();
    }

    @Test
    public void purchaseFlowTheStoreDoesNotCompleteGrantsNoGold() throws Exception {
        CircleGoldNewNew paywall = openPaywall();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
        paywall.findViewById(R.id.upgrade_rl).performClick();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }

        assertFalse(paywall.isFinishing());
        assertFalse(MyApplication.isIAB);
        assertEquals(0, store.findUserInCurrentCircle(EMAIL).getIsgold());
        assertEquals("", prefs.getString("purchaseToken", ""));
    }

    @Test
    public void closingThePaywallIsRemembered() throws Exception {
        CircleGoldNewNew paywall = openPaywall();
        paywall.findViewById(R.id.back_rl).performClick();

        assertTrue(paywall.isFinishing());
        assertEquals(31, shadowOf(paywall).getResultCode());
        assertTrue(prefs.getBoolean("isclosegold", false));
    }

    @Test
    public void aDestroyedPaywallStopsTurningItsPages() throws Exception {
        CircleGoldNewNew paywall = openPaywall();
        paywallController.pause().stop().destroy();
        paywallController = null;
        // the page timer first fires after 4 s
        Thread.sleep(4500);
        idle();

        assertEquals(0, paywall.viewPager.getCurrentItem());
    }

    @After
    public void destroyPaywall() {
        if (paywallController != null) {
            paywallController.pause().stop().destroy();
        }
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
