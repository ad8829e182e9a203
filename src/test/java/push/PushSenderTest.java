package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.push.MessageReceiver;
import com.obrevio.melleria.testing.TestServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.UUID;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/**
 * J50: a change pushed to the members it names goes through SNS (local stand-in) to each of their
 * device endpoints, and (J51) the pushed data, delivered on that member's phone, opens the item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSenderTest {
    static final String ME = "me@family.test";
    static final String DAD = "dad@family.test";

    Application app;
    FamilyDataStore store;
    String circle;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        app = RuntimeEnvironment.getApplication();
        circle = "circle-" + UUID.randomUUID();
        store = new FamilyDataStore(app);
        store.insertUser(member(ME, "Me"));
        store.insertUser(member(DAD, "Dad"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    UserSettings member(String email, String name) {
        UserSettings u = new UserSettings();
        u.setUserEmail(email);
        u.setCircleID(circle);
        u.setUserName(name);
        return u;
    }

    FamilyToken token(String user, String device, String endpoint) {
        FamilyToken t = new FamilyToken();
        t.setUserID(user);
        t.setCircleID(circle);
        t.setDeviceToken(device);
        t.setEndpointArn(endpoint);
        store.insertToken(t, 0);
        return t;
    }

    static JSONArray outbox(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        }
    }

    /** The message published to this endpoint, as SNS keeps it (null when none). */
    static JSONObject publishedTo(String endpoint) throws Exception {
        JSONArray all = outbox("http://127.0.0.1:4569/_outbox");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (endpoint.equals(all.getJSONObject(i).optString("targetArn"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    CalendarItem event(String notify) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(circle);
        e.setEventID("ev-" + UUID.randomUUID());
        e.setTitle("Dinner");
        e.setRepeatStartTime(1767261600000L);
        e.setRepeatEndTime(1767265200000L);
        e.setNotifyMembers(notify);
        return e;
    }

    @Test
    public void eventChangeIsPublishedToTheMembersDeviceAndOpensTheEventThere() throws Exception {
        String dadPhone = "arn:aws:sns:us-east-1:000000000000:endpoint/GCM/MelleRia_Android_FCM/" + UUID.randomUUID();
        String myPhone = "arn:aws:sns:us-east-1:000000000000:endpoint/GCM/MelleRia_Android_FCM/" + UUID.randomUUID();
        token(DAD, "fcm-dad", dadPhone);
        token(ME, "fcm-me", myPhone);
        CalendarItem event = event(DAD);

        PushSender sender = new PushSender(activity, circle, store);
        String alert = sender.buildPushMessage(activity, event, null, null, null, null, null, "Me", true, ME);
        sender.notifyTaskAssignees();

        assertEquals(null, publishedTo(myPhone));
        JSONObject sent = publishedTo(dadPhone);
        assertNotNull("nothing published to Dad's phone", sent);
        assertEquals("json", sent.getString("messageStructure"));
        JSONObject data = new JSONObject(new JSONObject(sent.getString("message")).getString("GCM")).getJSONObject("data");
        assertEquals(event.getEventID(), data.getString("eventID"));
        assertEquals("fcm-dad", data.getString("devicetoken"));
        assertEquals(alert, data.getString("alert"));

        // Dad's phone: the pushed data arrives as the broadcast's extras.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("userID", DAD)
                .putString("circleID", circle).putString("newdevicetoken", "fcm-dad").commit();
        Intent push = new Intent();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            push.putExtra(key, data.getString(key));
        }
        new MessageReceiver().onReceive(app, push);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(event.getEventID(), tap.getStringExtra("eventID"));
        assertEquals(event.getRepeatStartTime(), tap.getLongExtra("starttime", 0));
        assertEquals(event.getRepeatEndTime(), tap.getLongExtra("endtime", 0));
    }

    @Test
    public void huaweiDevicesGoTogetherThroughTheRelayServlet() throws Exception {
        String device = "hcm-dad-" + UUID.randomUUID();
        token(DAD, device, "HCM");
        PushSender sender = new PushSender(activity, circle, store);
        sender.buildPushMessage(activity, event(DAD), null, null, null, null, null, "Me", true, ME);
        sender.notifyTaskAssignees();

        JSONArray relayed = outbox("http://127.0.0.1:4571/_outbox/hms");
        boolean found = false;
        for (int i = 0; i < relayed.length(); i++) {
            found |= relayed.getJSONObject(i).toString().contains(device);
        }
        assertTrue("the Huawei relay did not get " + device, found);
    }
}
