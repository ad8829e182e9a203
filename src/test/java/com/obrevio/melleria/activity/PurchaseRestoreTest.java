/*
 * Checks the restore of store purchases at launch. Each test registers purchases with
 * BillingClient's test hooks through owns, launches to the main screen, then polls until the
 * static MyApplication flags and the owner's isgold value in the local store reach the expected
 * state. Setup resets the family, clears purchases and saves the owner's member row through
 * DynamoDBMapper, and the @After method clears purchases again so none carry into the next test.
 * Opening Contacts shows whether the paywall, CircleGoldNewNew, starts.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;

/**
 * J59: at launch the app re-reads the purchases the store reports, and the sync's membership pass
 * turns one it trusts into Gold for the family within that first start; purchases it must not
 * trust grant nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PurchaseRestoreTest {
    /**
     * Shared by sign-in and by isgold, so both refer to the same owner.
     */
    private static final String EMAIL = "gold-restore@family.example";

    /**
     * Kept from setup so a test can change the owner and then save the cloud row again.
     */
    private UserSettings owner;

    @Before
    public void freeFamily() {
        Family.reset();
        BillingClient.clearPurchasesForTest();
        owner = Family.signIn("circle-gold-restore", EMAIL, "Rita");
        // The sign-up also left the owner's member row in the cloud.
        saveMemberInTheCloud();
    }

    private void saveMemberInTheCloud() {
        // Maps the local owner to a member row and saves it; the lapsed-subscription test calls it
        // again after changing the owner so the cloud copy matches.
        new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient()).save(DataMapper.circleToMember(owner));
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    /** The store owns the purchase: the test's own call of the billing stand-in's hook. */
    private static Purchase owns(String productId, String token, boolean acknowledged, int state) throws Exception {
        // Product ids containing "_lt" are registered as one-time in-app products and all others
        // as subscriptions: fc_mp_lt_t60 goes in as INAPP, fc_ars_1y_t40 as SUBS.
        String type = productId.contains("_lt") ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS;
        // The purchase is built from its JSON form; the pending-purchase test passes state 4 and
        // the rest pass 0, while acknowledged comes from the caller.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"" + token + "\",\"purchaseTime\":1700000000000,\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + "}", "sig");
        BillingClient.addPurchaseForTest(type, purchase);
        return purchase;
    }

    private static int isgold() {
        return Family.store().findUserInCurrentCircle(EMAIL).getIsgold();
    }

    @Test
    public void subscriptionTheStoreOwnsMakesTheFamilyGoldWithinTheFirstStart() throws Exception {
        owns("fc_ars_1y_t40", "token-year", true, 0);
        Activity main = Family.launchToMain();
        // Waits for both the in-memory flag and the stored isgold, so the test passes only once
        // the pass has updated memory and the store alike.
        Ui.waitFor("Gold from the membership pass", () -> MyApplication.isIAB && isgold() == 1, 30);
        assertEquals("token-year", Family.prefs().getString("purchaseToken", ""));

        Family.openModule(main, "Contacts");
        Intent next = Ui.nextStarted(2);
        // Either nothing starts or something other than the paywall does; the content frame must
        // then hold the contact list.
        assertTrue("the paywall opened: " + next, next == null
                || !CircleGoldNewNew.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("app.ui2.ContactListFragment", ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getName());
    }

    @Test
    public void unacknowledgedLifetimePurchaseIsAcknowledgedAndMakesTheFamilyGold() throws Exception {
        Purchase lifetime = owns("fc_mp_lt_t60", "token-life", false, 0);
        Family.launchToMain();
        Ui.waitFor("Gold from the membership pass", () -> MyApplication.isIAB && isgold() == 1, 30);
        // The purchase object the test kept is the one read back, so acknowledging it at launch
        // shows up here.
        assertTrue(lifetime.isAcknowledged());
    }

    @Test
    public void pendingPurchaseAndOneWhoseTokenHasExpiredGrantNothing() throws Exception {
        // Marks token-old as expired before launch, so the completed monthly purchase carrying
        // that token must not grant Gold.
        Family.prefs().edit().putString("expirepurchaseToken", "token-old").commit();
        owns("fc_ars_1y_t40", "token-pending", false, 4);
        owns("fc_ars_1m_t3", "token-old", true, 0);
        Family.launchToMain();
        // The store's answer has come once the expired purchase's token is stored.
        Ui.waitFor("the store's answer", () -> "token-old".equals(Family.prefs().getString("purchaseToken", "")), 30);
        Thread.sleep(2000);
        Ui.idle();
        assertFalse(MyApplication.ispro);
        assertFalse(MyApplication.isIAB);
        assertEquals(0, isgold());
    }

    @Test
    public void lapsedSubscriptionTheStoreNoLongerReportsTakesGoldAway() {
        // Puts the owner into Gold locally and in the cloud, with a value in the third spare field
        // and no purchase in the store to back it.
        owner.setUserSpareField3("2025-06-01 00:00:00");
        Family.store().updateUser(owner, false);
        Family.store().updateUserGold(1, owner);
        saveMemberInTheCloud();
        Activity main = Family.launchToMain();
        Ui.waitFor("Gold taken away", () -> !MyApplication.isIAB, 30);

        Family.openModule(main, "Contacts");
        // With Gold taken away, opening Contacts starts the paywall.
        assertEquals(CircleGoldNewNew.class.getName(), Ui.nextStarted(5).getComponent().getClassName());
    }
}
