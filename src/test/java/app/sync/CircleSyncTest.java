/*
 * Runs the main screen's circle sync against a local DynamoDB endpoint and checks both directions.
 * Rows saved in the local store are uploaded to the FamilyAllData and FamilyActivitys tables, and
 * items written straight into those tables for another member come down into the local store. Each
 * test signs in to a fresh circle, seeds local and remote data, launches the main screen and polls
 * with Ui.waitFor, because the sync runs in the background. The event helper builds both the local
 * and the remote events, which the tests then look up by id.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.GetItemRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.LocalServers;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import app.melleria.store.DataMapper;
import app.ui2.TaskListFragment2;
import app.ui2.TaskListsTest;
import push.PushSenderTest;

/**
 * J52 (and the cloud side of J49): the main screen's circle sync uploads what was saved here, with its
 * feed entry, to the local DynamoDB stand-in, and brings down what another member saved and the feed
 * entries others made.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleSyncTest {
    /**
     * ME is the signed-in member. DAD is written as the author of items that should arrive as
     * saved on another install.
     */
    static final String ME = "me@sync-circle.example";
    static final String DAD = "dad@sync-circle.example";

    String circle;
    UserSettings me;
    AmazonDynamoDBClient dynamo;

    @Before
    public void setUp() throws Exception {
        // The local servers have to be running before the client below is pointed at them.
        TestServers.start();
        Family.reset();
        // A random circle id keeps remote rows from earlier runs out of this test's queries and
        // downloads.
        circle = "circle-sync-" + UUID.randomUUID();
        me = Family.signIn(circle, ME, "Mia");
        // This client uses fixed credentials and the local endpoint. The tests write and read the
        // tables directly through it to seed remote data and to inspect what was uploaded.
        dynamo = new AmazonDynamoDBClient(new BasicAWSCredentials("local", "local"));
        dynamo.setEndpoint("http://127.0.0.1:" + LocalServers.DYNAMODB);
    }

    /**
     * Builds a one-off event (empty repeat) with a unique id and a fixed start and end. The two
     * times are 3,600,000 ms apart, so the event lasts one hour.
     */
    static CalendarItem event(String circle, String title, String by) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(circle);
        e.setEventID("ev-" + UUID.randomUUID());
        e.setTitle(title);
        e.setRepeat("");
        e.setRepeatStartTime(1767261600000L);
        e.setRepeatEndTime(1767265200000L);
        e.setDataauserID(by);
        e.setLastUpdatateTime(System.currentTimeMillis());
        return e;
    }

    @Test
    public void mainScreenUploadsWhatWasSavedHereAndBringsDownWhatDadSaved() throws Exception {
        CalendarItem mine = event(circle, "Swimming", ME);
        // Stored only locally; the later wait for its sync status to drop to 0 is the sign that
        // the sync has uploaded it.
        Family.store().insertEvent(mine, ME, "Mia", true);
        CalendarItem dads = event(circle, "Piano lesson", DAD);
        // DataMapper.eventToData gives the event the remote row shape, so saving it directly looks
        // like another member's upload.
        new DynamoDBMapper(dynamo).save(DataMapper.eventToData(dads));

        Family.launchToMain();
        Ui.waitFor("Dad's event to come down", () -> Family.store().getCalendarItems(circle, dads.getEventID()).size() == 1, 60);
        Ui.waitFor("the event saved here to be uploaded",
                () -> Family.store().getCalendarItems(circle, mine.getEventID()).get(0).getSyncstatus() == 0, 60);

        assertEquals("Piano lesson", Family.store().getCalendarItems(circle, dads.getEventID()).get(0).getTitle());
        Map<String, AttributeValue> key = new HashMap<>();
        key.put("dataID", new AttributeValue(mine.getEventID()));
        key.put("dataFamilyID", new AttributeValue(circle));
        // A FamilyAllData item is keyed by dataID together with dataFamilyID, so both parts are
        // needed to fetch the uploaded event.
        Map<String, AttributeValue> item = dynamo.getItem(new GetItemRequest("FamilyAllData", key)).getItem();
        assertNotNull("the event is not in FamilyAllData", item);
        // The uploaded row carries dataType as the number 2 for this event.
        assertEquals("2", item.get("dataType").getN());
        Map<String, Condition> byCircle = new HashMap<>();
        byCircle.put("activityFamilyID", new Condition().withComparisonOperator(ComparisonOperator.EQ)
                .withAttributeValueList(new AttributeValue(circle)));
        // The circle's feed table must hold exactly one entry, the one written along with the
        // uploaded event.
        assertEquals(1, (int) dynamo.query(new QueryRequest("FamilyActivitys").withKeyConditions(byCircle)).getCount());
    }

    @Test
    public void todaysSyncItemBringsDownWhatDadSavedSinceTheStart() throws Exception {
        CalendarItem mine = event(circle, "Swimming", ME);
        Family.store().insertEvent(mine, ME, "Mia", true);
        android.app.Activity main = Family.launchToMain();
        // Waits until the start-up sync has finished (getdataok) and has uploaded the local event.
        // Dad's event is saved only after that, so only the later Sync can bring it down.
        Ui.waitFor("the start's sync to end", () -> com.obrevio.melleria.activity.MyApplication.getdataok
                && Family.store().getCalendarItems(circle, mine.getEventID()).get(0).getSyncstatus() == 0, 60);
        // The pauses on both sides of Dad's save put his event clearly after the start-up sync in
        // time.
        Thread.sleep(1500);
        CalendarItem dads = event(circle, "Football", DAD);
        new DynamoDBMapper(dynamo).save(DataMapper.eventToData(dads));
        Thread.sleep(1500);

        // Triggers the sync again through the toolbar menu's Sync item.
        Family.tapMenuItem(main.findViewById(com.obrevio.melleria.R.id.toolbar), "Sync");
        Ui.waitFor("Dad's new event to come down", () -> Family.store().getCalendarItems(circle, dads.getEventID()).size() == 1, 60);
    }

    @Test
    public void feedEntryAnotherMemberMadeComesDownAsNotSeenYet() throws Exception {
        // Sets the circle's "action" preference, a seconds string, to one hour ago, so Dad's feed
        // entry made now is newer than it.
        Family.prefs().edit().putString(circle + "action",
                DateTimeUtils.toSecondsString(System.currentTimeMillis() - 3600 * 1000L)).commit();
        CalendarItem dads = event(circle, "Piano lesson", DAD);
        new DynamoDBMapper(dynamo).save(DataMapper.eventToData(dads));
        FamilyActivitys entry = new FamilyActivitys();
        entry.setActivityFamilyID(circle);
        // Dividing by 1000 and multiplying back drops the milliseconds, e.g. 1234567 becomes
        // 1234000, to match the whole-second string format.
        entry.setUpdateTime(DateTimeUtils.toSecondsString(System.currentTimeMillis() / 1000 * 1000));
        entry.setEditType("0");
        entry.setEditUserID(DAD);
        entry.setEditUserName("Dad");
        entry.setEditItemName("Piano lesson");
        entry.setItemID(dads.getEventID());
        // The feed entry is written straight to the remote table, pointing at Dad's event through
        // its item id.
        new DynamoDBMapper(dynamo).save(entry);
        Thread.sleep(1500);

        Family.launchToMain();
        Ui.waitFor("Dad's feed entry to come down", () -> !Family.store().getActions(circle).isEmpty(), 60);

        ActionRecord got = Family.store().getActions(circle).get(0);
        assertEquals(dads.getEventID(), got.actionID);
        // The entry is expected to arrive with syncstatus 2, the value this test treats as not
        // seen yet.
        assertEquals(2, got.syncstatus);
    }

    /** A birthday another install saved without a deleted flag comes down, and so does what follows it. */
    @Test
    public void dadsBirthdaySavedWithoutADeletedFlagComesDownWithHisEvent() throws Exception {
        BirthdayRecord birthday = new BirthdayRecord();
        birthday.setBirthdayID("bd-" + UUID.randomUUID());
        birthday.setCircleID(circle);
        birthday.setBirthdayName("Grandma");
        birthday.setBirthdayDate(951782400000L);
        birthday.setCreateDate(System.currentTimeMillis() - 60000);
        birthday.setLastUpdateTime(System.currentTimeMillis() - 60000);
        FamilyAllData data = DataMapper.birthdayOrContactToData(birthday, null);
        // Clearing dataHasDeleted makes the remote row lack the deleted flag, which is the case
        // under test.
        data.setDataHasDeleted(null);
        new DynamoDBMapper(dynamo).save(data);
        // Dad's event is saved after the birthday, so waiting for the event shows that the
        // download got past the birthday row.
        CalendarItem dads = event(circle, "Piano lesson", DAD);
        new DynamoDBMapper(dynamo).save(DataMapper.eventToData(dads));

        Family.launchToMain();
        Ui.waitFor("Dad's event to come down", () -> Family.store().getCalendarItems(circle, dads.getEventID()).size() == 1, 60);
        // The circle's birthdays must be exactly Grandma.
        assertEquals("[Grandma]", Family.store().queryBirthdays(circle).stream().map(BirthdayRecord::getBirthdayName)
                .collect(Collectors.toList()).toString());
    }

    /** A task checked off and one deleted in a family list reach Dad's install, with their feed entries. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTaskCheckedOffAndOneDeletedInAFamilyListReachDadWithTheirFeedEntries() throws Exception {
        long now = System.currentTimeMillis();
        // Builds the Home list with two tasks, and each is stored before launch so the start-up
        // sync has them to upload.
        TaskDao home = TaskListsTest.list(me, "Home", false);
        TaskDao bills = TaskListsTest.task(me, home, "Pay bills", now, null);
        for (TaskDao t : new TaskDao[]{home, TaskListsTest.task(me, home, "Water plants", now, null), bills}) {
            Family.store().updateTask(t); // saved here, to be uploaded
        }
        android.app.Activity main = Family.launchToMain();
        // Waits until every task in the circle has sync status 0, meaning the start-up sync
        // uploaded them all.
        Ui.waitFor("the start's sync to upload the list", () -> com.obrevio.melleria.activity.MyApplication.getdataok
                && Family.store().getTasks(circle).stream().allMatch(t -> t.getSyncstatus() == 0), 60);
        TaskListFragment2 items = TaskListsTest.openList(main, "Tasks", "Home");
        // Tapping the row's check area checks off Water plants.
        Ui.tap(TaskListsTest.row(items.recyclerView, "Water plants").findViewById(R.id.taskitem_comp_rl));
        // A long press selects Pay bills; deleting from the toolbar and confirming with ok then
        // removes it.
        Ui.longPress(TaskListsTest.row(items.recyclerView, "Pay bills").findViewById(R.id.left_all));
        Family.tapMenuItem(items.toolbar, R.id.delete_rl);
        TaskListsTest.ok();
        // the toolbar's navigation button leaves the selection, then the list for the lists screen, whose button opens the drawer
        Family.openDrawer(main);
        Family.openDrawer(main);
        Family.openModule(main, "Today");
        // Runs a sync from the screen so that the check-off and the deletion are uploaded before
        // Dad's install starts.
        PushSenderTest.syncByTouch(main);
        // the deletion stands here after the sync: no undeleted row with its key, and the list no more shows it
        assertTrue(Family.store().getTasks(circle, bills.getTpLocalPK()).isEmpty());
        items = TaskListsTest.openList(main, "Tasks", "Home");
        assertEquals("[]", Ui.texts(items.recyclerView).toString()); // Water plants, checked off, left it
        Ui.assertSeen(Ui.withText(main.getWindow().getDecorView(), "No tasks yet"));

        // Dad's install, which last took the feed an hour ago
        PushSenderTest.putAside();
        // Signs in as Dad to the same circle, so his start-up sync downloads what Mia uploaded.
        Family.signIn(circle, DAD, "Dad");
        Family.prefs().edit().putString(circle + "action", DateTimeUtils.toSecondsString(now - 3600 * 1000L)).commit();
        Family.launchToMain();
        Ui.waitFor("Dad's sync to bring down Mia's list", () -> com.obrevio.melleria.activity.MyApplication.getdataok
                && !Family.store().getTasks(circle, home.getTpLocalPK()).isEmpty(), 60);
        // Pay bills must be gone and Water plants must come down with status 1. Titles are sorted,
        // so the comparison does not depend on store order.
        assertEquals("[Home 0, Water plants 1]", Family.store().getTasks(circle).stream()
                .map(t -> t.getTpTitle() + " " + t.getTpStatus()).sorted().collect(Collectors.toList()).toString());
        List<String> feed = Family.store().getActions(circle).stream().map(a -> a.editType + " " + a.editItemName).collect(Collectors.toList());
        // containsAll tolerates other feed entries. It requires 6 for checking off Water plants
        // and 5 for deleting Pay bills.
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList("6 Water plants", "5 Pay bills")));
    }
}
