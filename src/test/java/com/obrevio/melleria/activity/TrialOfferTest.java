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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** J60: the way to the weekly-trial offer for a free user. */
@RunWith(RobolectricTestRunner.class)
public class TrialOfferTest {
    private static final String EMAIL = "tom@family.example";

    private Application app;
    private SharedPreferences prefs;
    private FamilyDataStore store;

    @Before
    public void freeFamily() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files, and its
        // activities are still subscribed to the app's event bus.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        clearEventBus();
        BillingClient.clearPurchasesForTest();
        MyApplication.isIAB = false;
        store = new FamilyDataStore(app);
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-t");
        user.setCircleName("Turners");
        user.setUserName("Tom");
        user.setRegister(true);
        user.setIsgold(0);
        user.setUserSpareField3("2000-01-01 00:00:00");
        store.insertUser(user);
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString("userID", EMAIL).putString("circleID", "circle-t").commit();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void afterTheGoldPaywallWasClosedTheTodayScreenOffersTheWeeklyTrial() throws Exception {
        // What the Gold paywall's close button leaves behind.
        prefs.edit().putBoolean("isclosegold", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("whichview", 1)).setup().get();
        settle();
        Intent next;
        boolean offered = false;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            offered |= TrialWorksActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(offered);
    }

    @Test
    public void offerScreenIsRecordedAsShownAndNamesTheTrialEnd() throws Exception {
        TrialWorksActivity offer = Robolectric.buildActivity(TrialWorksActivity.class).setup().get();
        settle();

        assertTrue(prefs.getBoolean("trialworks", false));
        Calendar midnight = new GregorianCalendar();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), prefs.getLong("trialworkstime", 0));
        String trialEnd = new SimpleDateFormat("MMM dd").format(System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        assertTrue(((TextView) offer.findViewById(R.id.date_te)).getText().toString().contains(trialEnd));
    }

    @Test
    public void trialPurchaseTheStoreDoesNotCompleteArmsNoReminderAndGrantsNoGold() throws Exception {
        TrialWorksActivity offer = Robolectric.buildActivity(TrialWorksActivity.class).setup().get();
        settle();
        offer.findViewById(R.id.buy).performClick();
        settle();

        assertFalse(offer.isFinishing());
        assertEquals(0L, prefs.getLong("trialworks_remind", 0L));
        assertEquals("", prefs.getString("trialworksactivitybuytime", ""));
        assertEquals(0, store.findUserInCurrentCircle(EMAIL).getIsgold());
        assertFalse(MyApplication.isIAB);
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
