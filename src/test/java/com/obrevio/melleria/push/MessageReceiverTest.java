/*
 * Signs in a family, adds a second member, and stores this install's device token. Each test then
 * pushes key/value payloads through the receiver the manifest declares for the push service's
 * RECEIVE broadcast. deliver builds the intent, resolves its single receiver, creates a fresh
 * instance, calls onReceive and then Ui.idle. posted and tapOf read back the shadow
 * NotificationManager and a notification's saved content intent, so tests check the title, the
 * text and what a tap opens.
 */
package com.obrevio.melleria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J51: the rules by which a family push, delivered as the push service's broadcast, is posted and what
 * its notification opens (the push of a saved item is the round trip in push.PushSenderTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    static final String CIRCLE = "circle-sync-receive";
    static final String DAD = "dad@sync-receive.example";
    /**
     * A push is posted only when its "devicetoken" extra matches this value; one naming another
     * device is dropped.
     */
    static final String TOKEN = "token-of-this-install";

    @Before
    public void setUp() {
        Family.reset();
        Family.signIn(CIRCLE, "me@sync-receive.example", "Mia");
        // Stored under "newdevicetoken", this is the value each delivered push is compared
        // against.
        Family.prefs().edit().putString("newdevicetoken", TOKEN).commit();
        // A second member, so the comment push's userid resolves to someone in the circle.
        UserSettings dad = new UserSettings();
        dad.setUserEmail(DAD);
        dad.setCircleID(CIRCLE);
        dad.setUserName("Dad");
        Family.store().insertUser(dad);
    }

    /** The push service's broadcast to this app, with the pushed data as its extras. */
    static void deliver(String... keyValues) {
        // setPackage limits resolution to this app's own receivers.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(Ui.app().getPackageName());
        // Arguments alternate key, value; an odd count would make keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        deliver(intent);
    }

    /**
     * Delivers the broadcast as Android does: to the receiver the manifest names for it, a new instance
     * for each broadcast (Robolectric's own delivery would hand every broadcast to one instance).
     */
    public static void deliver(Intent broadcast) {
        List<ResolveInfo> receivers = Ui.app().getPackageManager().queryBroadcastReceivers(broadcast, 0);
        // Exactly one receiver must match, so a manifest with none or with two fails here with the
        // intent in the message.
        assertEquals("receivers of " + broadcast, 1, receivers.size());
        try {
            // The receiver class is loaded by the name the manifest gives and must have a
            // no-argument constructor; any reflection failure becomes a test failure.
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                    .getDeclaredConstructor().newInstance();
            receiver.onReceive(Ui.app(), broadcast);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Ui.idle();
    }

    static List<Notification> posted() {
        return shadowOf((NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Intent tapOf(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void commentPushShowsTheMemberAndOpensTheMemo() {
        // The alert "Dad: Looks good" is split into the title "Dad" and the text "Looks good"; the
        // memoid extra reaches the tap intent as noteID.
        deliver("userid", DAD, "memoid", "memo-1", "alert", "Dad: Looks good", "devicetoken", TOKEN);

        Notification shown = posted().get(0);
        assertEquals("Dad", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Looks good", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("memo-1", tapOf(shown).getStringExtra("noteID"));
    }

    @Test
    public void tripAndAnniversaryPushesOpenTheirViews() {
        deliver("tripID", "trip-1", "alert", "Trip changed\nLisbon", "devicetoken", TOKEN);
        Intent trip = tapOf(posted().get(0));
        assertEquals(StartActivity.class.getName(), trip.getComponent().getClassName());
        // A trip push opens StartActivity with whichview 15; the anniversary push below expects
        // 14, and the default 0 would fail both.
        assertEquals(15, trip.getIntExtra("whichview", 0));

        ((NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deliver("anniversaryID", "an-1", "alert", "Anniversary\nWedding", "devicetoken", TOKEN);
        assertEquals(14, tapOf(posted().get(0)).getIntExtra("whichview", 0));
    }

    @Test
    public void pushForAnotherDeviceOrBeforeSignInIsIgnored() {
        deliver("eventID", "ev-1", "alert", "Event added\nDinner", "devicetoken", "other-device");
        assertTrue(posted().isEmpty());

        // An empty userID stands for a device with nobody signed in; the push carries the right
        // token but is still ignored.
        Family.prefs().edit().putString("userID", "").commit();
        deliver("eventID", "ev-1", "alert", "Event added\nDinner", "devicetoken", TOKEN);
        assertTrue(posted().isEmpty());
        // Nothing is posted and no service is started either.
        assertNull(shadowOf(Ui.app()).getNextStartedService());
    }
}
