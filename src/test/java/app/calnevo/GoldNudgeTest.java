package app.calnevo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J62: on the tablet main screen a free family that picks a Gold module gets the Gold nudge (the
 * paywall) once the limited offer is over; while the offer runs, the module's paywall opens as on the
 * phone (MainScreenModulesTest#tabletFreeFamilysBirthdaysOpensThePaywall).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoldNudgeTest {
    @Before
    public void freeFamily() {
        Family.reset();
        BillingClient.clearPurchasesForTest();
        Family.signIn("circle-gold-nudge", "gold-nudge@family.example", "Nia");
    }

    @Test
    public void goldModuleAfterTheLimitedOfferOpensThePaywall() {
        Family.prefs().edit().putBoolean("limited_time_offer_end", true).commit();
        Activity main = Family.launchToMain();
        Family.openModule(main, "Contacts");

        Intent next = Ui.nextStarted(5);
        assertEquals(CircleGoldNewNew.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
        assertEquals(1, AppPreferences.getInstance(main).getBuyComeAppTimes());
        Activity paywall = Ui.open(next);
        Ui.shot(paywall, "gold-paywall-tablet");
        for (int id : new int[]{R.id.back_rl, R.id.li1, R.id.li2, R.id.li3, R.id.upgrade_rl}) {
            Ui.assertSeen(paywall.findViewById(id));
        }
    }
}
