/*
 * Robolectric tests of the family activity feed, ActionActivity. setUp resets the Family store,
 * signs Mia in to CIRCLE and stores Dad as a second member. feed() writes entries as the feed sync
 * would, and openFeed() reaches the screen through Today's toolbar. The tests check each row's
 * wording and what tapping an entry starts or toasts. They also check the banner of unseen entries
 * (new_rl) with its count, and clearing. The two-install tests switch installs with
 * PushSenderTest.putAside and putBack, and count the circle's entries in the cloud's DynamoDB
 * table with inCloud.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.data.callback.BillingAwsLogger;
import app.ui2.TaskListFragment2;
import app.ui2.TaskListsTest;
import push.PushSenderTest;

/** J49: the family activity feed, opened from Today's toolbar, lists what members changed and opens the item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionActivityTest {
    /**
     * feed() and setUp share these, so every entry seeded through feed() is attributed to Dad in
     * this circle.
     */
    static final String CIRCLE = "circle-sync-feed";
    static final String DAD = "dad@sync-feed.example";

    /**
     * The signed-in member; the birthday test changes and stores this row.
     */
    UserSettings me;

    @Before
    public void setUp() {
        // Resets the store first, so each test starts without entries, members or items left by
        // another test.
        Family.reset();
        me = Family.signIn(CIRCLE, "me@sync-feed.example", "Mia");
        UserSettings dad = new UserSettings();
        dad.setUserEmail(DAD);
        dad.setCircleID(CIRCLE);
        dad.setUserName("Dad");
        // Dad is stored only as a member of the same circle; Mia stays the signed-in user.
        Family.store().insertUser(dad);
    }

    /** What Dad did, as the feed sync stores it (syncstatus 2 marks an entry not seen yet). */
    static void feed(int editType, String itemId, String name, String list, int syncstatus, long ago) {
        // In these tests editType picks the wording: 0 reads "added an event", 3 "added a task to
        // <list>", 10 "added a memo", 13 "added a birthday" and 22 "added a trip". actionID holds
        // the id of the item the entry opens.
        ActionRecord a = new ActionRecord();
        a.circleID = CIRCLE;
        a.actionID = itemId;
        a.editType = editType;
        a.editItemName = name;
        a.currentListName = list;
        a.editUserID = DAD;
        a.editUserName = "Dad";
        a.syncstatus = syncstatus;
        // ago is in milliseconds before now, so 60000 dates the entry one minute ago and 120000
        // two minutes ago.
        a.editDateTime = System.currentTimeMillis() - ago;
        Family.store().insertAction(a, false);
    }

    /** Launcher, main screen, and the feed's item in Today's toolbar. */
    static Activity openFeed() {
        // Returns the activity started by the feed's menu item, not the main screen.
        Activity main = Family.launchToMain();
        Family.tapMenuItem(main.findViewById(R.id.toolbar), main.getString(R.string.activitycenter));
        return Ui.follow(5);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void feedShowsWhatDadChangedAndOpensHisMemo() {
        NoteRecord memo = new NoteRecord();
        memo.setnCircleID(CIRCLE);
        memo.setnLocalPK("memo-feed-1");
        memo.setnContentHtml("Bring the tent");
        memo.setnCreateUserId(DAD);
        memo.setnDate(System.currentTimeMillis());
        // The memo is stored under the id the memo entry carries, so tapping the entry has a note
        // to open.
        Family.store().insertNote(memo, false, "Dad");
        // Three entries one, two and three minutes old, each with syncstatus 0, so none counts as
        // unseen.
        feed(10, "memo-feed-1", "Bring the tent", null, 0, 60000);
        feed(3, "task-feed-1", "Buy milk", "Groceries", 0, 120000);
        feed(22, "trip-feed-1", "Lake weekend", null, 0, 180000);

        Activity feed = openFeed();
        assertTrue(feed instanceof ActionActivity);
        View root = feed.getWindow().getDecorView();
        Ui.shot(feed, "feed-phone");
        Ui.assertSeen(Ui.withText(root, "Dad added a task to Groceries"));
        Ui.assertSeen(Ui.withText(root, "Buy milk"));
        Ui.assertSeen(Ui.withText(root, "Dad added a trip"));
        Ui.tap(Ui.withText(root, "Dad added a memo"));
        Family.settle(feed);

        Intent opened = Ui.nextStarted(5);
        assertEquals(NoteDetials.class.getName(), opened.getComponent().getClassName());
        // The started NoteDetials receives the entry's actionID as its "id" extra.
        assertEquals("memo-feed-1", opened.getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void unseenEntriesAreCountedAndAnEntryWhoseEventIsNotHereYetExplains() {
        // Both entries name an event id with no stored event. Only the second has syncstatus 2, so
        // the banner counts one.
        feed(0, "event-not-here", "Dinner", null, 0, 60000);
        feed(1, "event-not-here", "Dinner at eight", null, 2, 1000);

        Activity feed = openFeed();
        View root = feed.getWindow().getDecorView();
        Ui.shot(feed, "feed-phone-unseen");
        Ui.assertSeen(Ui.withText(root, "1 notification"));
        Ui.tap(Ui.withText(root, "Dad added an event"));
        Family.settle(feed);

        // Tapping an entry whose event is absent starts nothing; a toast containing the itemname1
        // string is shown instead.
        assertNull(Ui.nextStarted(1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(feed.getString(R.string.itemname1)));
    }

    /** Clearing the feed empties it and takes its banner of unseen entries away too. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void clearingTheFeedAlsoHidesTheUnseenBanner() {
        // One seen entry and one unseen one, so the banner shows before Clear.
        feed(3, "task-feed-2", "Buy milk", "Groceries", 0, 60000);
        feed(1, "event-feed-2", "Dinner at eight", null, 2, 1000);

        Activity feed = openFeed();
        View root = feed.getWindow().getDecorView();
        Ui.assertSeen(Ui.withText(root, "1 notification"));
        Family.tapMenuItem(feed.findViewById(R.id.toolbar), feed.getString(R.string.clear));
        Ui.idle();

        // After Clear the circle has no stored entries, and the banner view is no longer shown.
        assertTrue(Family.store().getActions(CIRCLE).isEmpty());
        assertTrue("the banner still shows unseen entries", !feed.findViewById(R.id.new_rl).isShown());
    }

    /** A task added to a list by touch is in the feed with the title of its list. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aTaskAddedToAListNamesTheListInTheFeed() {
        // Goes the real route: the task is typed into the list screen, and a sync by touch then
        // records the feed entry with the list's title.
        UserSettings ann = TaskListsTest.signIn();
        TaskListsTest.list(ann, "Shared Task", false);
        Activity main = Family.launchToMain();
        TaskListFragment2 items = TaskListsTest.openList(main, "Tasks", "Shared Task");
        TaskListsTest.enter(items.newTaskEdit, "Buy stamps");
        // The list's back arrow leads back to the lists, whose toolbar opens the drawer.
        Family.openDrawer(main);
        Family.openModule(main, "Today");
        PushSenderTest.syncByTouch(main);
        Family.tapMenuItem(main.findViewById(R.id.toolbar), main.getString(R.string.activitycenter));
        Activity feed = Ui.follow(5);
        Ui.shot(feed, "feed-phone-task-list");
        Ui.assertSeen(Ui.withText(feed.getWindow().getDecorView(), "Ann added a task to Shared Task"));
    }

    /** An install of a two-member family, signed in as the first member. */
    static void install(String circle, String email, String name, String other, String otherName) {
        Family.signIn(circle, email, name);
        UserSettings member = new UserSettings();
        member.setUserEmail(other);
        member.setCircleID(circle);
        member.setUserName(otherName);
        Family.store().insertUser(member);
    }

    /** The circle's items in the cloud's FamilyActivitys table. */
    static int inCloud(String circle) {
        // An equality key condition on activityFamilyID, so the count covers just this circle's
        // items in FamilyActivitys.
        Map<String, Condition> byCircle = new HashMap<>();
        byCircle.put("activityFamilyID", new Condition().withComparisonOperator(ComparisonOperator.EQ)
                .withAttributeValueList(new AttributeValue(circle)));
        return new BillingAwsLogger(Ui.app()).getDynamoDBClient()
                .query(new QueryRequest("FamilyActivitys").withKeyConditions(byCircle)).getCount();
    }

    /** The rows the feed's list shows. */
    static List<String> listed(Activity feed) {
        // Reads only the child views the ListView has laid out, joining each row's texts with
        // spaces; rows that are not laid out are not counted.
        ListView list = feed.findViewById(R.id.action_lv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", Ui.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /**
     * Two installs of one family: Mom's memo entry goes up once however often she syncs and is in her
     * own history; Dad's install stores it once as new, and once read it moves to his history and
     * stays one item in the cloud.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void eachEntryIsUploadedOnceAndEachInstallListsItOnce() throws Exception {
        // A random circle id keeps items from other runs out of the cloud counts below.
        String circle = "circle-feed-" + UUID.randomUUID();
        String mom = "mom@" + circle + ".example";
        String dad = "dad@" + circle + ".example";
        install(circle, dad, "Dad", mom, "Mom");
        Family.launchToMain();
        // The key circle + "action" holds the feed's marker; the last test sets it by hand to an
        // hour ago. A non-empty value here shows the start's sync has run.
        Ui.waitFor("Dad's first sync", () -> !Family.prefs().getString(circle + "action", "").isEmpty(), 60);
        // Keeps Dad's install aside so Mom's install can be set up, and later restored with
        // putBack.
        File dadsInstall = PushSenderTest.putAside();

        install(circle, mom, "Mom", dad, "Dad");
        Activity main = Family.launchToMain();
        Ui.waitFor("Mom's first sync", () -> !Family.prefs().getString(circle + "action", "").isEmpty(), 60);
        Family.openModule(main, "Notes");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity memo = Ui.follow(5);
        Ui.type((EditText) memo.findViewById(R.id.note_et), "Dentist moved to 4pm");
        Family.tapMenuItem(memo.findViewById(R.id.toolbar), "Save");
        Family.settle(memo);
        Family.returnTo(main);
        Family.openModule(main, "Today");
        // Syncing twice must still leave one item in the cloud, so an entry is uploaded once
        // however often she syncs.
        PushSenderTest.syncByTouch(main);
        PushSenderTest.syncByTouch(main);
        assertEquals(1, inCloud(circle));
        Family.tapMenuItem(main.findViewById(R.id.toolbar), main.getString(R.string.activitycenter));
        Activity feed = Ui.follow(5);
        // Mom's own entry is not unseen for her: the banner is GONE and the history lists it once.
        assertEquals(View.GONE, feed.findViewById(R.id.new_rl).getVisibility());
        assertEquals(1, listed(feed).size());
        assertTrue(listed(feed).get(0), listed(feed).get(0).contains("Mom added a memo"));

        PushSenderTest.putBack(dadsInstall);
        Activity dadsMain = Family.launchToMain();
        Ui.waitFor("Mom's entry on Dad's phone", () -> !Family.store().getActions(circle).isEmpty(), 60);
        Family.tapMenuItem(dadsMain.findViewById(R.id.toolbar), dadsMain.getString(R.string.activitycenter));
        feed = Ui.follow(5);
        // On Dad's install the entry arrives as one unseen item; the banner opens a list holding
        // just that entry.
        Ui.assertSeen(Ui.withText(feed.getWindow().getDecorView(), "1 notification"));
        Ui.tap(feed.findViewById(R.id.new_rl));
        Activity news = Ui.follow(5);
        assertEquals(1, listed(news).size());
        Family.returnTo(dadsMain);
        // Syncing after reading must not upload the entry again: the cloud count stays 1.
        PushSenderTest.syncByTouch(dadsMain);
        assertEquals(1, inCloud(circle));
        Family.tapMenuItem(dadsMain.findViewById(R.id.toolbar), dadsMain.getString(R.string.activitycenter));
        feed = Ui.follow(5);
        Ui.shot(feed, "feed-phone-read");
        // Once read, the banner is gone and the entry stays once in Dad's history.
        assertEquals(View.GONE, feed.findViewById(R.id.new_rl).getVisibility());
        assertEquals(1, listed(feed).size());
        assertTrue(listed(feed).get(0), listed(feed).get(0).contains("Mom added a memo"));
    }

    /** On a phone, Dad's birthday entry opens the birthdays with his birthday scrolled into sight. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aBirthdayEntryOpensTheBirthdaysAtItsBirthday() {
        me.setIsgold(1);
        me.setUserSpareField3("2099-01-01 00:00:00");
        Family.store().updateUser(me, false);
        // Zoe's birthday comes last of 25, below what the list first shows.
        for (int i = 0; i < 25; i++) {
            BirthdayRecord b = new BirthdayRecord();
            b.setCircleID(CIRCLE);
            b.setBirthdayID("birthday-feed-" + i);
            b.setBirthdayName(i == 24 ? "Zoe" : "Guest " + i);
            // Date.UTC counts years from 1900 and months from 0, so (100, 0, 1 + i) is January 1
            // to 25 of 2000; Zoe, i = 24, falls on January 25.
            b.setBirthdayDate(java.util.Date.UTC(100, 0, 1 + i, 0, 0, 0));
            Family.store().insertBirthday(b, false, null, null);
        }
        // The entry's actionID equals Zoe's birthdayID, so tapping it targets her row.
        feed(13, "birthday-feed-24", "Zoe", null, 0, 60000);

        Activity feed = openFeed();
        Ui.tap(Ui.withText(feed.getWindow().getDecorView(), "Dad added a birthday"));
        Family.settle(feed);
        Activity birthdays = Ui.follow(5);
        Family.settle(birthdays);
        Ui.shot(birthdays, "feed-phone-birthday");
        // Zoe being seen inside content_frame shows the list was scrolled to her.
        Ui.assertSeen(Ui.withText(birthdays.findViewById(R.id.content_frame), "Zoe"));
    }

    /** Mom adds a task and deletes it, and syncs; on Dad's install the entry that added it says it has been deleted. */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void theEntryOfATaskDeletedOnAnotherInstallSaysItHasBeenDeleted() throws Exception {
        String circle = "circle-feed-" + UUID.randomUUID();
        UserSettings mom = Family.signIn(circle, "mom@" + circle + ".example", "Mom");
        TaskDao home = TaskListsTest.list(mom, "Home", false);
        // Stored so the list is uploaded; the wait below ends once the stored row's syncstatus
        // reads 0.
        Family.store().updateTask(home); // saved here, to be uploaded
        Activity main = Family.launchToMain();
        Ui.waitFor("the start's sync to upload the list", () -> MyApplication.getdataok
                && TaskListsTest.stored(mom, "Home").getSyncstatus() == 0, 60);
        TaskListFragment2 items = TaskListsTest.openList(main, "Tasks", "Home");
        TaskListsTest.enter(items.newTaskEdit, "Buy stamps");
        // A long press selects the row, the toolbar's delete acts on the selection, and ok()
        // confirms it.
        Ui.longPress(TaskListsTest.row(items.recyclerView, "Buy stamps").findViewById(R.id.left_all));
        Family.tapMenuItem(items.toolbar, R.id.delete_rl);
        TaskListsTest.ok();
        // the toolbar's navigation button leaves the selection, then the list for the lists screen, whose button opens the drawer
        Family.openDrawer(main);
        Family.openDrawer(main);
        Family.openModule(main, "Today");
        // This sync uploads Mom's entries for adding and deleting the task.
        PushSenderTest.syncByTouch(main);

        // Dad's install, which last took the feed an hour ago
        PushSenderTest.putAside();
        Family.signIn(circle, "dad@" + circle + ".example", "Dad");
        // Puts Dad's feed marker, as a seconds string, an hour back, so Mom's two entries are
        // newer than it.
        Family.prefs().edit().putString(circle + "action",
                DateTimeUtils.toSecondsString(System.currentTimeMillis() - 3600 * 1000L)).commit();
        Activity dadsMain = Family.launchToMain();
        Ui.waitFor("Mom's two entries on Dad's install", () -> MyApplication.getdataok
                && Family.store().getActions(circle).size() == 2, 60);
        Family.tapMenuItem(dadsMain.findViewById(R.id.toolbar), dadsMain.getString(R.string.activitycenter));
        // The banner opens the list of unseen entries, where the add entry is tapped.
        Ui.tap(Ui.follow(5).findViewById(R.id.new_rl));
        Activity feed = Ui.follow(5);
        Ui.tap(Ui.withText(feed.getWindow().getDecorView(), "Mom added a task to Home"));
        Family.settle(feed);
        Ui.shot(feed, "feed-phone-deleted-task");
        // The toast is the actionpresshasdelete format filled with the itemname2 string.
        assertEquals(String.format(feed.getString(R.string.actionpresshasdelete), feed.getString(R.string.itemname2)),
                ShadowToast.getTextOfLatestToast());
    }
}
