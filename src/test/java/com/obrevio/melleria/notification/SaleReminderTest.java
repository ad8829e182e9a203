/*
 * Seeds a registered free user (isgold 0) and the preference keys that name them as signed in.
 * Each test then calls SaleRemindReceiver.onReceive directly with an int "type" extra and reads
 * what the shadow NotificationManager holds. Type 1 must post one notification with the
 * christmastitle string as its title, and tapping it must start StartActivity with the same type.
 * Once "removenewyearremind" is set, type 2 must post nothing while type 3 still posts.
 */
package com.obrevio.melleria.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/** J61: the sale notifications a free family gets, and the one they can turn off. */
@RunWith(RobolectricTestRunner.class)
public class SaleReminderTest {
    private static final String EMAIL = "sue@family.example";

    private Application app;

    @Before
    public void freeFamily() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        UserSettings user = new UserSettings();
        user.setUserEmail(EMAIL);
        user.setUserID(EMAIL);
        user.setCircleID("circle-sale");
        user.setUserName("Sue");
        user.setRegister(true);
        // Isgold 0 keeps the family free, the state in which these reminders are expected to post.
        user.setIsgold(0);
        new FamilyDataStore(app).insertUser(user);
        // The userID and circleID keys point the app at the user just inserted; commit writes them
        // synchronously, before any receiver call reads them.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("userID", EMAIL).putString("circleID", "circle-sale").commit();
    }

    private List<Notification> remind(int type) {
        new SaleRemindReceiver().onReceive(app, new Intent("saleremind").putExtra("type", type));
        // getAllNotifications lists everything posted so far in the test, so results add up across
        // calls: after type 2 posts nothing, type 3 brings the list to exactly 1.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void christmasSaleReminderIsPostedAndOpensTheApp() {
        List<Notification> posted = remind(1);
        assertEquals(1, posted.size());
        Notification sale = posted.get(0);
        assertEquals(app.getString(R.string.christmastitle), sale.extras.getString(Notification.EXTRA_TITLE));
        // The content intent's saved intents are read from the last one, which is the one that is
        // checked.
        Intent tap = shadowOf(sale.contentIntent).getSavedIntents()[shadowOf(sale.contentIntent).getSavedIntents().length - 1];
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the same type the reminder came with, with 0 as the default if it
        // is absent.
        assertEquals(1, tap.getIntExtra("type", 0));
    }

    @Test
    public void newYearReminderTurnedOffIsNotPosted() {
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("removenewyearremind", true).commit();
        assertTrue(remind(2).isEmpty());
        assertEquals(1, remind(3).size());
    }
}
