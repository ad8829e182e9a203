package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.GetItemRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.push.NotifyService;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

/**
 * J52 (and the cloud side of J49 and J51): the circle sync (SyncManager GET_CIRCLE_DATA) uploads
 * what was saved here to the local DynamoDB stand-in and brings down what another member saved,
 * feed entries included; the push-triggered NotifyService does the same; CREATE_TOKEN registers
 * this device's push token for the circle, and the members' tokens come down for PushSender.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleSyncTest {
    static final String ME = "me@family.test";

    Application app;
    FamilyDataStore store;
    String circle;
    AmazonDynamoDBClient dynamo;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        app = RuntimeEnvironment.getApplication();
        circle = "circle-" + UUID.randomUUID();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("userID", ME)
                .putString("circleID", circle).putBoolean("hassingin", true).commit();
        store = new FamilyDataStore(app);
        UserSettings me = new UserSettings();
        me.setUserEmail(ME);
        me.setCircleID(circle);
        me.setUserName("Me");
        me.setRegister(true);
        me.setUserSpareField3("2000-01-01 00:00:00");
        store.insertUser(me);
        dynamo = new AmazonDynamoDBClient(new BasicAWSCredentials("local", "local"));
        dynamo.setEndpoint("http://127.0.0.1:4567");
    }

    void syncCircle(Callable<Boolean> done) throws Exception {
        SyncManager sync = new SyncManager(app, new BillingAwsLogger(app), store);
        sync.email = ME;
        sync.circleId = circle;
        MyApplication.getdataok = true;
        sync.runSyncTaskOnPool(ServerOperation.GET_CIRCLE_DATA);
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the sync did not finish", done.call());
    }

    @Test
    public void eventSavedHereIsUploadedWithItsFeedEntry() throws Exception {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(circle);
        e.setTitle("Swimming");
        e.setRepeat("");
        e.setRepeatStartTime(1767261600000L);
        e.setRepeatEndTime(1767265200000L);
        e.setDataauserID(ME);
        store.insertEvent(e, ME, "Me", true);

        syncCircle(() -> store.getCalendarItems(circle, e.getEventID()).get(0).getSyncstatus() == 0);

        Map<String, AttributeValue> key = new HashMap<>();
        key.put("dataID", new AttributeValue(e.getEventID()));
        key.put("dataFamilyID", new AttributeValue(circle));
        Map<String, AttributeValue> item = dynamo.getItem(new GetItemRequest("FamilyAllData", key)).getItem();
        assertNotNull("the event is not in FamilyAllData", item);
        assertEquals("2", item.get("dataType").getN());

        Map<String, Condition> byCircle = new HashMap<>();
        byCircle.put("activityFamilyID", new Condition().withComparisonOperator(ComparisonOperator.EQ)
                .withAttributeValueList(new AttributeValue(circle)));
        int feed = dynamo.query(new QueryRequest("FamilyActivitys").withKeyConditions(byCircle)).getCount();
        assertEquals(1, feed);
    }

    CalendarItem savedByDad(String title) {
        CalendarItem theirs = new CalendarItem();
        theirs.seteCircleID(circle);
        theirs.setEventID("ev-" + UUID.randomUUID());
        theirs.setTitle(title);
        theirs.setRepeat("");
        theirs.setRepeatStartTime(1767261600000L);
        theirs.setRepeatEndTime(1767265200000L);
        theirs.setDataauserID("dad@family.test");
        theirs.setLastUpdatateTime(System.currentTimeMillis());
        FamilyAllData data = DataMapper.eventToData(theirs);
        new DynamoDBMapper(dynamo).save(data);
        return theirs;
    }

    @Test
    public void eventAnotherMemberSavedIsDownloaded() throws Exception {
        CalendarItem theirs = savedByDad("Piano lesson");

        syncCircle(() -> store.getCalendarItems(circle, theirs.getEventID()).size() == 1);

        CalendarItem got = store.getCalendarItems(circle, theirs.getEventID()).get(0);
        assertEquals("Piano lesson", got.getTitle());
        assertEquals(1767261600000L, got.getRepeatStartTime());
    }

    @Test
    public void pushStartsTheNotifySyncThatDownloadsTheChange() throws Exception {
        CalendarItem theirs = savedByDad("Football");

        Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        for (int i = 0; i < 600 && store.getCalendarItems(circle, theirs.getEventID()).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Football", store.getCalendarItems(circle, theirs.getEventID()).get(0).getTitle());
    }

    @Test
    public void feedEntryAnotherMemberMadeComesDownAsNew() throws Exception {
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putString(circle + "action", DateTimeUtils.toSecondsString(System.currentTimeMillis() - 3600 * 1000L)).commit();
        CalendarItem theirs = savedByDad("Piano lesson");
        syncCircle(() -> store.getCalendarItems(circle, theirs.getEventID()).size() == 1);

        FamilyActivitys entry = new FamilyActivitys();
        entry.setActivityFamilyID(circle);
        entry.setUpdateTime(DateTimeUtils.toSecondsString(System.currentTimeMillis() / 1000 * 1000));
        entry.setEditType("0");
        entry.setEditUserID("dad@family.test");
        entry.setEditUserName("Dad");
        entry.setEditItemName("Piano lesson");
        entry.setItemID(theirs.getEventID());
        new DynamoDBMapper(dynamo).save(entry);
        Thread.sleep(1500);
        syncCircle(() -> !store.getActions(circle).isEmpty());

        ActionRecord got = store.getActions(circle).get(0);
        assertEquals(theirs.getEventID(), got.actionID);
        assertEquals(2, got.syncstatus);
    }

    @Test
    public void deviceTokensAreRegisteredInTheCloudAndTheMembersOnesComeDown() throws Exception {
        String mine = "fcm-me-" + UUID.randomUUID();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("newdevicetoken", mine)
                .putString("newendpoint", "arn:aws:sns:us-east-1:000000000000:endpoint/GCM/MelleRia_Android_FCM/" + mine).commit();
        Map<String, AttributeValue> dads = new HashMap<>();
        dads.put("deviceToken", new AttributeValue("fcm-dad-" + UUID.randomUUID()));
        dads.put("circleID", new AttributeValue(circle));
        dads.put("userID", new AttributeValue("dad@family.test"));
        dads.put("endpointArn", new AttributeValue("arn:aws:sns:us-east-1:000000000000:endpoint/GCM/MelleRia_Android_FCM/dad"));
        dynamo.putItem("FamilyToken", dads);

        SyncManager sync = new SyncManager(app, new BillingAwsLogger(app), store);
        sync.email = ME;
        sync.circleId = circle;
        sync.isSignedIn = true;
        sync.runSyncTaskOnPool(ServerOperation.CREATE_TOKEN);
        Map<String, AttributeValue> key = new HashMap<>();
        key.put("deviceToken", new AttributeValue(mine));
        for (int i = 0; i < 200 && dynamo.getItem(new GetItemRequest("FamilyToken", key)).getItem() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Map<String, AttributeValue> registered = dynamo.getItem(new GetItemRequest("FamilyToken", key)).getItem();
        assertNotNull("this device's token is not in FamilyToken", registered);
        assertEquals(circle, registered.get("circleID").getS());
        assertEquals(ME, registered.get("userID").getS());

        syncCircle(() -> store.getTokensByCircle(circle).size() == 2);
    }
}
