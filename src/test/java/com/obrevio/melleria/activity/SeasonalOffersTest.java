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
import android.widget.TextView;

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

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/**
 * J61: the limited-time offer clock and the seasonal sale flags that each launch sets for a free
 * user (the hard-coded sale windows all lie in the past).
 */
@RunWith(RobolectricTestRunner.class)
public class SeasonalOffersTest {
    private static final String EMAIL = "sam@family.example";
    private static final long HALF_HOUR = 30L * 60 * 1000;

    private Application app;
    private SharedPreferences prefs;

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
        MyApplication.isIAB = false;
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-o");
        user.setCircleName("Stones");
        user.setUserName("Sam");
        user.setRegister(true);
        user.setUserSpareField3("2000-01-01 00:00:00");
        new FamilyDataStore(app).insertUser(user);
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // A sale banner left over from an earlier season; every launch outside a sale clears it.
        prefs.edit().putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-o")
                .putBoolean("haspermission", true).putBoolean("isshowbuy", true).putBoolean("ischristmas", true)
                .commit();
    }

    /** Launches the app and waits until its offer task has run (the old sale flags are cleared). */
    private void launch() throws InterruptedException {
        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup();
        for (int i = 0; i < 1500 && prefs.getBoolean("isshowbuy", true); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        assertFalse("offer task ran", prefs.getBoolean("isshowbuy", true));
    }

    @Test
    public void firstEligibleLaunchStartsTheLimitedOfferClock() throws Exception {
        prefs.edit().putBoolean("isoffereligible", true).commit();
        long before = System.currentTimeMillis();
        launch();
        long started = prefs.getLong("limited_time_offer", 0);
        assertTrue(started >= before && started <= System.currentTimeMillis());
        assertFalse(prefs.getBoolean("limited_time_offer_end", false));
    }

    @Test
    public void limitedOfferEndsAfterThreeHalfHours() throws Exception {
        prefs.edit().putBoolean("isoffereligible", true)
                .putLong("limited_time_offer", System.currentTimeMillis() - 3 * HALF_HOUR - 60000).commit();
        launch();
        assertTrue(prefs.getBoolean("limited_time_offer_end", false));
    }

    @Test
    public void limitedOfferStillRunsWithinThreeHalfHours() throws Exception {
        prefs.edit().putBoolean("isoffereligible", true)
                .putLong("limited_time_offer", System.currentTimeMillis() - 3 * HALF_HOUR + 60000).commit();
        launch();
        assertFalse(prefs.getBoolean("limited_time_offer_end", false));
    }

    @Test
    public void userWhoPurchasedGetsNoLimitedOffer() throws Exception {
        prefs.edit().putBoolean("isoffereligible", true).putBoolean("ispurchased", true).commit();
        launch();
        assertEquals(0L, prefs.getLong("limited_time_offer", 0));
    }

    @Test
    public void launchOutsideEverySaleClearsTheSaleFlags() throws Exception {
        launch();
        assertFalse(prefs.getBoolean("ischristmas", true));
        assertEquals(-1, MyApplication.typefestival);
    }

    @Test
    public void salePageShowsTheStorePriceAndAnUnfinishedPurchaseGrantsNothing() throws Exception {
        ChristmasActivity sale = Robolectric.buildActivity(ChristmasActivity.class).setup().get();
        settle();
        String shown = ((TextView) sale.findViewById(R.id.howmuch_tv)).getText().toString();
        assertTrue(shown, shown.startsWith("$14.99/"));

        sale.findViewById(R.id.upgrade_rl).performClick();
        settle();
        assertFalse(sale.isFinishing());
        assertFalse(MyApplication.isIAB);
        assertEquals(0, new FamilyDataStore(app).findUserInCurrentCircle(EMAIL).getIsgold());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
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
