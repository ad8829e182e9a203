/*
 * Exercises the Gold paywall through the billing library's test hooks. A free family's module
 * opens the paywall, and a purchase tap with no completed store purchase changes nothing. After
 * completePurchaseForTest, the same tap closes the paywall, marks the user Gold and lets the
 * module open. Each test starts from a reset store with no purchases, and purchases are cleared
 * again afterwards. A second test checks that a destroyed paywall's page timer no longer moves its
 * pager.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.android.billingclient.api.BillingClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;

/**
 * J58: a free family's Gold module opens the paywall; a purchase the store does not complete
 * grants nothing, and one it completes makes the family Gold, after which the module opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoldPurchaseTest {
    /**
     * Used for sign-in and for each lookup of the user's row, so the Gold flag checked always
     * belongs to this user.
     */
    private static final String EMAIL = "gold-buy@family.example";

    @Before
    public void freeFamily() {
        Family.reset();
        // Purchases are cleared before sign-in as well, so none left by another test class counts
        // for this family.
        BillingClient.clearPurchasesForTest();
        UserSettings owner = Family.signIn("circle-gold-buy", EMAIL, "Fay");
        // The sign-up also left the owner's member row in the cloud.
        new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient()).save(DataMapper.circleToMember(owner));
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    /** Opens the module from the drawer; for a free family that starts the paywall, which opens. */
    private static CircleGoldNewNew paywallFrom(Activity main, String module) {
        Family.openModule(main, module);
        // For a free family the module does not open; the next started intent must target the
        // paywall, which is then opened by hand.
        Intent next = Ui.nextStarted(5);
        assertEquals(CircleGoldNewNew.class.getName(), next.getComponent().getClassName());
        CircleGoldNewNew paywall = (CircleGoldNewNew) Ui.open(next);
        TextView yearPrice = paywall.findViewById(R.id.year_price);
        // Returns only once the year price text starts with a dollar sign, which the test treats
        // as the store's prices having loaded.
        Ui.waitFor("the store's prices", () -> yearPrice.getText().toString().startsWith("$"), 10);
        return paywall;
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void purchaseTheStoreCompletesOnThePaywallMakesTheFamilyGold() {
        Activity main = Family.launchToMain();
        CircleGoldNewNew paywall = paywallFrom(main, "Contacts");
        Ui.shot(paywall, "gold-paywall-phone");

        Ui.tap(paywall.findViewById(R.id.li2));
        Ui.tap(paywall.findViewById(R.id.upgrade_rl));
        Ui.idle();
        // With no completed purchase, the tap must leave the paywall open, isIAB false and the
        // row's isgold 0.
        assertFalse("a purchase the store did not complete closed the paywall", paywall.isFinishing());
        assertFalse(MyApplication.isIAB);
        assertEquals(0, Family.store().findUserInCurrentCircle(EMAIL).getIsgold());

        // Completing the purchase first makes the second tap succeed: the paywall finishes, isgold
        // becomes 1 and the product id is saved under subscriptionID.
        BillingClient.completePurchaseForTest("fc_ars_1y_t40_notrial");
        Ui.tap(paywall.findViewById(R.id.upgrade_rl));
        Ui.waitFor("the paywall to close", paywall::isFinishing, 10);
        assertTrue(MyApplication.isIAB);
        assertEquals(1, Family.store().findUserInCurrentCircle(EMAIL).getIsgold());
        assertEquals("fc_ars_1y_t40_notrial", Family.prefs().getString("subscriptionID", ""));

        Family.openModule(main, "Contacts");
        // Opening Contacts again now puts ContactListFragment in the content frame instead of
        // starting the paywall.
        assertEquals("app.ui2.ContactListFragment", ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getName());
    }

    @Test
    public void aDestroyedPaywallStopsTurningItsPages() throws Exception {
        ActivityController<CircleGoldNewNew> controller = Robolectric.buildActivity(CircleGoldNewNew.class).setup();
        // The activity is taken through its whole life before the timer's first 4 s run out.
        controller.pause().stop().destroy();
        // the page timer first fires after 4 s
        Thread.sleep(4500);
        Ui.idle();
        // Page 0 after the delay and an idle shows that no page turn ran on the destroyed
        // activity.
        assertEquals(0, controller.get().viewPager.getCurrentItem());
    }
}
