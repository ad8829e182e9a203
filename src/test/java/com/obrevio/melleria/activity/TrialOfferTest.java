/*
 * One test follows a free family from closing the Gold paywall to buying the weekly trial. setUp
 * signs in an owner and saves the owner's member row to the cloud table. The test opens Birthdays,
 * closes the paywall it starts, and launches again to get the trial offer. It checks the billing
 * date shown, turns on the reminder, and has BillingClient complete the weekly product before
 * tapping buy. Afterwards the family is Gold, the reminder preferences are set, and
 * TrialWorksService has been started.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.android.billingclient.api.BillingClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.notification.TrialWorksService;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;

/**
 * J60: once a free family has closed the Gold paywall, Today offers the weekly trial; the offer
 * names the day billing starts, and a trial the store completes makes the family Gold and, when
 * asked, arms the trial-ending reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrialOfferTest {
    private static final String EMAIL = "gold-trial@family.example";

    @Before
    public void freeFamily() {
        Family.reset();
        BillingClient.clearPurchasesForTest();
        // The owner is signed in with no purchase, so Gold screens show the paywall.
        UserSettings owner = Family.signIn("circle-gold-trial", EMAIL, "Tom");
        // The sign-up also left the owner's member row in the cloud.
        new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient()).save(DataMapper.circleToMember(owner));
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void trialOfferedAfterThePaywallWasClosedIsBoughtWithItsReminder() {
        // For a free family, opening Birthdays starts the paywall, whose intent is opened on the
        // next line.
        Family.openModule(Family.launchToMain(), "Birthdays");
        Activity paywall = Ui.open(Ui.nextStarted(5));
        // Closing the paywall through its back button is the step that makes the next launch offer
        // the trial.
        Ui.tap(paywall.findViewById(R.id.back_rl));
        assertTrue(paywall.isFinishing());

        // The next time the app opens, Today offers the weekly trial.
        Family.launchToMain();
        Intent next = Ui.nextStarted(5);
        assertEquals(TrialWorksActivity.class.getName(), next.getComponent().getClassName());
        TrialWorksActivity offer = (TrialWorksActivity) Ui.open(next);
        Ui.shot(offer, "gold-trial-phone");
        // Billing starts 3 × 24 × 3600 × 1000 = 259,200,000 ms from now, formatted as "MMM dd" in
        // the default locale and time zone.
        String billingStarts = new SimpleDateFormat("MMM dd").format(System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        assertTrue(((TextView) offer.findViewById(R.id.date_te)).getText().toString().contains(billingStarts));

        CheckBox remind = offer.findViewById(R.id.remind);
        Ui.tap(remind);
        assertTrue(remind.isChecked());
        // The completed purchase is registered before buy is tapped, so the purchase flow that buy
        // starts finds it ready.
        BillingClient.completePurchaseForTest("fc_ars_1w_t5");
        Ui.tap(offer.findViewById(R.id.buy));
        Ui.waitFor("the offer to close", offer::isFinishing, 10);

        assertTrue(MyApplication.isIAB);
        assertEquals(1, Family.store().findUserInCurrentCircle(EMAIL).getIsgold());
        // The reminder time must lie in the future, which shows that checking the box armed it.
        assertTrue(Family.prefs().getLong("trialworks_remind", 0) > System.currentTimeMillis());
        assertTrue(Family.prefs().getString("trialworksactivitybuytime", "").length() > 0);
        boolean reminderStarted = false;
        // Drains every started service, and |= keeps the flag true once any of them is
        // TrialWorksService.
        for (Intent started; (started = Shadows.shadowOf(Ui.app()).getNextStartedService()) != null; ) {
            reminderStarted |= TrialWorksService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(reminderStarted);
    }
}
