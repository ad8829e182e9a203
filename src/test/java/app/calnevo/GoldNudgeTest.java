package app.calnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;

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
 * J62: on the tablet main screen a free user who picks a Gold module gets the Gold nudge (the
 * paywall) once the limited offer is over; while it runs, nothing is pushed.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldNudgeTest {
    private static final String EMAIL = "nia@family.example";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void freeFamily() throws Exception {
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
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-n");
        user.setCircleName("Nashes");
        user.setUserName("Nia");
        user.setRegister(true);
        user.setUserSpareField3("2000-01-01 00:00:00");
        new FamilyDataStore(app).insertUser(user);
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("hassingin", true).putString("userID", EMAIL).putString("circleID", "circle-n")
                .putBoolean("haspermission", true).commit();
        // The launch loads the Gold prices from the store.
        Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup();
        for (int i = 0; i < 1500 && MyApplication.price_list.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The tablet screen below is opened without the cloud sync of a signed-in start.
        prefs.edit().putBoolean("hassingin", false).commit();
        drainStarted();
    }

    private void drainStarted() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the step under test
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer, taps the module's row and closes the drawer, as a user does. */
    private static void pickModule(CalneVoActivity screen, String label) {
        screen.drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        RecyclerView menu = screen.leftBinding.leftLv;
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menu.layout(0, 0, 600, menu.getMeasuredHeight());
        for (int i = 0; i < screen.eventList.size(); i++) {
            if (screen.eventList.get(i).label.equals(label)) {
                menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_rl).performClick();
                screen.drawerLayout.closeDrawer(GravityCompat.START, false);
                idle();
                return;
            }
        }
        throw new AssertionError("no module " + label);
    }

    @Test
    public void goldModuleAfterTheLimitedOfferOpensThePaywall() {
        prefs.edit().putBoolean("limited_time_offer_end", true).commit();
        CalneVoActivity screen = Robolectric.buildActivity(CalneVoActivity.class).setup().get();
        idle();
        drainStarted();
        pickModule(screen, "main_contacts");

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CircleGoldNewNew.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
        assertEquals(1, screen.settingsHelper.getBuyComeAppTimes());
    }

    @Test
    public void goldModuleDuringTheLimitedOfferPushesNothing() {
        prefs.edit().putBoolean("limited_time_offer_end", false).commit();
        CalneVoActivity screen = Robolectric.buildActivity(CalneVoActivity.class).setup().get();
        idle();
        drainStarted();
        pickModule(screen, "main_birthday");

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, screen.settingsHelper.getBuyComeAppTimes());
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
