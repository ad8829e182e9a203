package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;
import com.obrevio.melleria.testing.TestServers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;

/**
 * J59: at launch the app re-reads the purchases the store reports and restores Gold through its
 * own purchase path; purchases it must not trust are ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRestoreTest {
    private static final String EMAIL = "rita@family.example";
    private static final String CIRCLE = "circle-r";

    private Application app;
    private FamilyDataStore store;
    private SharedPreferences prefs;
    private UserSettings user;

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
        user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID(CIRCLE);
        user.setCircleName("Reeds");
        user.setUserName("Rita");
        user.setRegister(true);
        user.setIsgold(0);
        user.setUserSpareField3("2000-01-01 00:00:00");
        store.insertUser(user);
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", CIRCLE)
                // stored by an earlier visit of the general settings
                .putBoolean("user_darkmode", false)
                .putBoolean("haspermission", true).commit();
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void buy(String productId, String token, boolean acknowledged, int state) throws Exception {
        String type = productId.contains("_lt") ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        BillingClient.addPurchaseForTest(type, new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"" + token + "\",\"purchaseTime\":1700000000000,\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + "}", "sig"));
    }

    /** Opens the app from the launcher and lets the store answers of the start-up come in. */
    private void launch() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class))
                .setup().get();
        // The start-up connects its purchase check from a background thread; the store's answers
        // then arrive on the main thread.
        for (int i = 0; i < 1500 && (start.subscriptionHelper == null || !start.subscriptionHelper.connected); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("purchase check connected", start.subscriptionHelper.connected);
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    @Test
    public void ownedSubscriptionIsRestoredAtLaunch() throws Exception {
        buy("fc_ars_1y_t40", "token-year", true, 0);
        launch();
        assertTrue(MyApplication.ispro);
        assertEquals("token-year", prefs.getString("purchaseToken", ""));
        assertEquals("fc_ars_1y_t40", prefs.getString("subscriptionID", ""));
    }

    @Test
    public void unacknowledgedPurchaseIsAcknowledgedAndRestored() throws Exception {
        buy("fc_mp_lt_t60", "token-life", false, 0);
        launch();
        assertTrue(MyApplication.ispro);
        assertEquals("token-life", prefs.getString("purchaseToken", ""));
    }

    @Test
    public void purchaseWhoseTokenHasExpiredIsNotRestored() throws Exception {
        prefs.edit().putString("expirepurchaseToken", "token-old").commit();
        buy("fc_ars_1m_t3", "token-old", true, 0);
        launch();
        assertFalse(MyApplication.ispro);
    }

    @Test
    public void pendingPurchaseIsNotRestored() throws Exception {
        buy("fc_ars_1y_t40", "token-pending", false, 4);
        launch();
        assertFalse(MyApplication.ispro);
        assertEquals("", prefs.getString("purchaseToken", ""));
    }

    @Test
    public void launchWithoutPurchasesLeavesTheFamilyFree() throws Exception {
        launch();
        assertFalse(MyApplication.ispro);
        assertFalse(MyApplication.isIAB);
    }

    @Test
    public void lapsedSubscriptionTurnsTheGoldEntryIntoARenewOffer() throws Exception {
        user.setUserSpareField3("2025-06-01 00:00:00");
        store.updateUser(user, false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // Prices as the launch loads them, so the gate goes straight to the paywall.
        BillingHelper.getInstance(app);
        for (int i = 0; i < 1500 && MyApplication.price_list.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        clickPreference(settings.settingsFragment, "circle_gold");

        Intent paywall = shadowOf(settings).getNextStartedActivity();
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        assertEquals(13, paywall.getIntExtra("clickbuytype", -1));
    }

    @Test
    public void restoredPurchaseMakesTheCircleGoldAtTheNextStatusRefresh() throws Exception {
        TestServers.start();
        new DynamoDBMapper(new BillingAwsLogger(app).getDynamoDBClient()).save(DataMapper.circleToMember(user));
        buy("fc_ars_1y_t40", "token-family", true, 0);
        launch();

        SyncManager sync = new SyncManager(app, new BillingAwsLogger(app), store);
        sync.email = EMAIL;
        sync.circleId = CIRCLE;
        sync.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);
        for (int i = 0; i < 1500 && store.findUserInCurrentCircle(EMAIL).getIsgold() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, store.findUserInCurrentCircle(EMAIL).getIsgold());
        assertTrue(MyApplication.isIAB);

        // The Gold-only e-mail notifications now switch on without the paywall.
        GeneralSetting general = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        idle();
        clickPreference(general.settingsFragment, "email_notification");
        assertEquals(1, store.findUserInCurrentCircle(EMAIL).getEmailnotification());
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
