package com.obrevio.melleria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obrevio.melleria.activity.NotifiIntent;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/** J51: a family push reaches MessageReceiver, which posts it and starts the notify sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageReceiverTest {
    static final String ME = "me@family.test";
    static final String DAD = "dad@family.test";
    static final String CIRCLE = "circle-t6";
    static final String TOKEN = "fcm-token-me";

    Application app;
    FamilyDataStore store;

    @Before
    public void setUp() {
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("userID", ME)
                .putString("circleID", CIRCLE).putBoolean("hassingin", true).putString("newdevicetoken", TOKEN).commit();
        store = new FamilyDataStore(app);
        store.insertUser(member(ME, "Me"));
        store.insertUser(member(DAD, "Dad"));
    }

    static UserSettings member(String email, String name) {
        UserSettings u = new UserSettings();
        u.setUserEmail(email);
        u.setCircleID(CIRCLE);
        u.setUserName(name);
        u.setShownewcomments(1);
        return u;
    }

    Intent push(String... keyValues) {
        Intent intent = new Intent("com.obrevio.melleria.push");
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return intent;
    }

    List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    Intent tapOf(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eventPushIsPostedOpensTheEventAndStartsTheNotifySync() {
        new MessageReceiver().onReceive(app, push("eventID", "ev-1", "startDate", "1700000000", "endDate", "1700003600",
                "alert", "Event added by Dad\nDinner at Mario's", "sound", "default", "devicetoken", TOKEN));

        Notification shown = posted().get(0);
        assertEquals("Event added by Dad", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dinner at Mario's", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tapOf(shown);
        assertEquals(NotifiIntent.class.getName(), tap.getComponent().getClassName());
        assertEquals("ev-1", tap.getStringExtra("eventID"));
        assertEquals(1700000000000L, tap.getLongExtra("starttime", 0));
        assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tripAndAnniversaryPushesOpenTheirViews() {
        new MessageReceiver().onReceive(app, push("tripID", "trip-1", "alert", "Trip changed\nLisbon", "devicetoken", TOKEN));
        Intent trip = tapOf(posted().get(0));
        assertEquals(StartActivity.class.getName(), trip.getComponent().getClassName());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new MessageReceiver().onReceive(app, push("anniversaryID", "an-1", "alert", "Anniversary\nWedding", "devicetoken", TOKEN));
        assertEquals(14, tapOf(posted().get(0)).getIntExtra("whichview", 0));
    }

    @Test
    public void commentPushShowsTheMemberAndOpensTheMemo() {
        new MessageReceiver().onReceive(app, push("userid", DAD, "memoid", "memo-1", "alert", "Dad: Looks good",
                "devicetoken", TOKEN));

        Notification shown = posted().get(0);
        assertEquals("Dad", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Looks good", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("memo-1", tapOf(shown).getStringExtra("noteID"));
    }

    @Test
    public void pushForAnotherDeviceOrBeforeSignInIsIgnored() {
        new MessageReceiver().onReceive(app, push("eventID", "ev-1", "alert", "Event added\nDinner", "devicetoken", "other-device"));
        assertTrue(posted().isEmpty());

        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("userID", "").commit();
        new MessageReceiver().onReceive(app, push("eventID", "ev-1", "alert", "Event added\nDinner", "devicetoken", TOKEN));
        assertTrue(posted().isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
