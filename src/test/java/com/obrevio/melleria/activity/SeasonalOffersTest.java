/*
 * Drives the sale and offer screens of a free family through Robolectric and checks the shared
 * preferences and static flags that the app's start-up offer task writes. Each test starts from a
 * reset, signed-in family with a stale sale banner seeded, so launch() can tell when the task has
 * run by watching that banner flag turn false. Purchases queued in the test billing client are
 * cleared before and after every test.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.android.billingclient.api.BillingClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J61: the sale page a free family opens from Today's menu shows the store's price on its buy
 * button, and a purchase the store completes there makes the family Gold; each launch sets the
 * limited-time offer clock and the seasonal sale flags (the hard-coded sale windows all lie in the
 * past).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeasonalOffersTest {
    private static final String EMAIL = "gold-sale@family.example";
    /**
     * Thirty minutes in milliseconds, 1,800,000; three of them make the 90-minute limit the clock
     * test probes.
     */
    private static final long HALF_HOUR = 30L * 60 * 1000;

    @Before
    public void freeFamily() {
        Family.reset();
        // Clears any purchase an earlier test queued, so the family starts free and no stale
        // purchase completes here.
        BillingClient.clearPurchasesForTest();
        Family.signIn("circle-gold-sale", EMAIL, "Sam");
        // A sale banner left over from an earlier season; every launch outside a sale clears it.
        Family.prefs().edit().putBoolean("isshowbuy", true).putBoolean("ischristmas", true).commit();
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    /** Launches the app to its main screen and waits until the offer task of the start has run. */
    private static Activity launch() {
        Activity main = Family.launchToMain();
        // The default true keeps the wait going while the key is absent; only an explicit false
        // written after launch ends it, which is why every relaunch first sets the flag back to
        // true.
        Ui.waitFor("the offer task", () -> !Family.prefs().getBoolean("isshowbuy", true), 10);
        return main;
    }

    @Test
    public void salePageFromTodayShowsTheStorePriceAndItsPurchaseMakesTheFamilyGold() {
        Activity main = launch();
        Family.tapMenuItem(main.findViewById(R.id.toolbar), main.getString(R.string.Christmassale));
        Intent next = Ui.nextStarted(5);
        assertEquals(ChristmasActivity.class.getName(), next.getComponent().getClassName());
        ChristmasActivity sale = (ChristmasActivity) Ui.open(next);
        TextView price = sale.findViewById(R.id.howmuch_tv);
        // The price arrives from the store after the page opens, so it is polled; only the prefix
        // is checked, leaving the text after the slash unconstrained.
        Ui.waitFor("the store's price", () -> price.getText().toString().startsWith("$14.99/"), 10);
        Ui.shot(sale, "gold-sale-phone");

        // Queued before the tap so the purchase flow the button starts finds it already completed.
        BillingClient.completePurchaseForTest("fc_ars_1y_t15");
        Ui.tap(sale.findViewById(R.id.upgrade_rl));
        Ui.waitFor("the sale page to close", sale::isFinishing, 10);
        assertTrue(MyApplication.isIAB);
        assertEquals(1, Family.store().findUserInCurrentCircle(EMAIL).getIsgold());
    }

    @Test
    public void offerFromTheCalendarShowsWhatTheStorePriceSaves() {
        Activity main = launch();
        Family.openModule(main, "Calendar");
        Family.tapMenuItem(main.findViewById(R.id.toolbar), "Offers");
        // Offers opens a dialog, not an activity, so the newest dialog's window is searched for
        // its text.
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // $23.99 a year against $39.99
        Ui.waitFor("the store's prices", () -> Ui.texts(offer).contains("Save 40%"), 10);
        Ui.shot(offer, "gold-offer-phone");
    }

    @Test
    public void firstEligibleLaunchStartsTheLimitedOfferClockAndThreeHalfHoursEndIt() {
        // Set before launch so the start-up task finds the family eligible and writes the clock's
        // start time.
        Family.prefs().edit().putBoolean("isoffereligible", true).commit();
        long before = System.currentTimeMillis();
        launch();
        long started = Family.prefs().getLong("limited_time_offer", 0);
        // The stored start must fall between the times read just before and just after the launch.
        assertTrue(started >= before && started <= System.currentTimeMillis());
        assertFalse(Family.prefs().getBoolean("limited_time_offer_end", false));

        Family.prefs().edit().putBoolean("isshowbuy", true)
                .putLong("limited_time_offer", System.currentTimeMillis() - 3 * HALF_HOUR + 60000).commit();
        launch();
        assertFalse(Family.prefs().getBoolean("limited_time_offer_end", false));

        Family.prefs().edit().putBoolean("isshowbuy", true)
                .putLong("limited_time_offer", System.currentTimeMillis() - 3 * HALF_HOUR - 60000).commit();
        launch();
        assertTrue(Family.prefs().getBoolean("limited_time_offer_end", false));
    }

    @Test
    public void familyThatPurchasedGetsNoLimitedOffer() {
        // Eligible but already purchased: the clock must stay at its unset default of 0.
        Family.prefs().edit().putBoolean("isoffereligible", true).putBoolean("ispurchased", true).commit();
        launch();
        assertEquals(0L, Family.prefs().getLong("limited_time_offer", 0));
    }

    @Test
    public void launchOutsideEverySaleClearsTheSaleFlags() {
        launch();
        // The default here is true, so false proves the launch wrote over the value seeded in
        // freeFamily.
        assertFalse(Family.prefs().getBoolean("ischristmas", true));
        assertEquals(-1, MyApplication.typefestival);
    }
}
