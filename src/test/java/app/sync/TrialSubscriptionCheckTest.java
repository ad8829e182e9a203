package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/**
 * J60: after a weekly-trial purchase is uploaded, the expiry the store gave is compared with the
 * purchase time plus the three free days; any other expiry is announced as "subscribefree3day".
 */
@RunWith(RobolectricTestRunner.class)
public class TrialSubscriptionCheckTest {
    private static final String EMAIL = "tess@family.example";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString("userID", EMAIL).putString("circleID", "circle-s").commit();
    }

    private boolean checkWithExpiry(String buyTime, String expiry) {
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setCircleID("circle-s");
        user.setRegister(true);
        user.setUserSpareField3(expiry);
        FamilyDataStore store = new FamilyDataStore(app);
        store.insertUser(user);
        prefs.edit().putString("trialworksactivitybuytime", buyTime).commit();

        new SyncManager(app, new BillingAwsLogger(app), store).checkTrialSubscription();
        boolean announced = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced |= "subscribefree3day".equals(sent.getAction());
        }
        return announced;
    }

    @Test
    public void expiryThreeDaysAfterTheTrialPurchaseIsNotAnnounced() {
        assertFalse(checkWithExpiry("2026-12-01 10:00:00", "2026-12-04 10:01:00"));
        assertEquals("", prefs.getString("trialworksactivitybuytime", "x"));
    }

    @Test
    public void expiryOtherThanTheThreeFreeDaysIsAnnounced() {
        assertTrue(checkWithExpiry("2026-12-01 10:00:00", "2027-12-01 10:00:00"));
        assertEquals("", prefs.getString("trialworksactivitybuytime", "x"));
    }
}
