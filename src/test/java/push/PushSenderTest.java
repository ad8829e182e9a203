package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.activity.Welcoming;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.LocalServers;
import com.obrevio.melleria.push.MessageReceiverTest;
import com.obrevio.melleria.push.NotifyService;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.DataMapper;
import app.sync.EmailTest;
import app.ui2.TaskListsTest;

/**
 * J50 and J51: two installs of one family. Each signs in from the launcher and registers its own push
 * token (the messaging client's stand-in) as an SNS endpoint and a FamilyToken row; what Mom saves with
 * Dad to notify is published to Dad's endpoint and mailed to him (Mandrill stand-in), naming its kind,
 * and the published data, delivered on Dad's phone as the push service's broadcast, posts a
 * notification that opens the item. Each save is pushed once, each install keeps one row per token
 * however often it syncs, and Mom's memo reaches Dad's feed, whose entry opens it (J49). Once a push
 * has been handled, Today's sync item still brings Mom's next change.
 *
 * Two installs cannot run side by side in one Robolectric process, so the phones take turns: an install
 * is its data directory, which is put aside while the other phone runs and put back, in a fresh
 * process, when its turn comes.
 */
@RunWith(EmailTest.DeviceHttpRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PushSenderTest {
    String mom;
    String dad;
    String circle;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        Family.reset();
        mom = "mom-" + UUID.randomUUID().toString().substring(0, 8) + "@sync-push.example";
        dad = "dad-" + UUID.randomUUID().toString().substring(0, 8) + "@sync-push.example";
        circle = "circle-" + mom;
        // The family as the cloud holds it: Mom's account with Dad in it (he takes his notices by
        // e-mail too), and a task list.
        UserSettings dadMember = Kit.member(dad, circle, "Dad", "family-pw", false);
        dadMember.setCircleName("The Push family");
        dadMember.setEmailnotification(1);
        Kit.saveRemote(Kit.owner(mom, circle, "Mom", "The Push family", "family-pw"), dadMember);
        TaskDao list = new TaskDao();
        list.setTpIsList(true);
        list.setTpCircleID(circle);
        list.setTpLocalPK("list-" + circle);
        list.setTpTitle("Home");
        list.setIsshowlist(1);
        list.setDataSpareField1(mom);
        list.setDataSpareField2("0");
        list.setLastUpdateTime(System.currentTimeMillis());
        Kit.mapper().save(DataMapper.taskOrNoteToData(list, null));
    }

    /** A fresh install started from the launcher, signed in on the welcome screen by touch. */
    static Activity signIn(String email) {
        Family.prefs().edit().putBoolean("haspermission", true).commit();
        Activity screen = Ui.launch();
        for (int i = 0; i < 3 && !(screen instanceof Welcoming); i++) {
            screen = Ui.follow(10);
        }
        Ui.tap(screen.findViewById(R.id.logo_in_rl));
        Activity form = Ui.follow(5);
        Ui.type(form.findViewById(R.id.email_et), email);
        Ui.type(form.findViewById(R.id.newpassword_et), "family-pw");
        Ui.tap(form.findViewById(R.id.ok_rl));
        Activity main = Ui.follow(30);
        assertTrue("sign-in did not reach the main screen but " + main, main instanceof MainActivity);
        return main;
    }

    /** Waits until this install's token is registered: its endpoint stored and its FamilyToken row in the cloud. */
    static String[] registered() {
        Ui.waitFor("the push token's registration", () -> !Family.prefs().getString("newendpoint", "").isEmpty(), 30);
        String token = Family.prefs().getString("newdevicetoken", "");
        FamilyToken row = Kit.mapper().load(FamilyToken.class, token);
        assertNotNull("no FamilyToken row for " + token, row);
        assertEquals(Family.prefs().getString("newendpoint", ""), row.getEndpointArn());
        assertEquals(Family.prefs().getString("userID", ""), row.getUserID());
        return new String[]{token, row.getEndpointArn()};
    }

    /** Touches the control, and in the member dialog it opens ticks the member and confirms. */
    public static void choose(View control, String name) {
        Ui.tap(control);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.tapText(dialog, name);
        // A list's row reacts once its pressed state has shown, a moment after the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Ui.tap(Ui.withText(dialog, Ui.app().getString(R.string.dialogok)));
    }

    /** The data of each push published to this endpoint whose data holds this key. */
    static List<JSONObject> pushesTo(String endpoint, String key) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = new JSONArray(Kit.outbox(LocalServers.SNS));
        for (int i = 0; i < all.length(); i++) {
            JSONObject sent = all.getJSONObject(i);
            if (endpoint.equals(sent.optString("targetArn"))) {
                JSONObject data = new JSONObject(new JSONObject(sent.getString("message")).getString("GCM"))
                        .getJSONObject("data");
                if (data.has(key)) {
                    found.add(data);
                }
            }
        }
        return found;
    }

    /** The data of the push published to this endpoint whose data holds this key. */
    static JSONObject pushTo(String endpoint, String key) throws Exception {
        Ui.waitFor("a push to " + endpoint + " with " + key, () -> {
            try {
                return !pushesTo(endpoint, key).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 30);
        return pushesTo(endpoint, key).get(0);
    }

    /** Touches Today's sync item and waits for the sync's end, when the main screen's refresh stops the spinning icon. */
    public static void syncByTouch(Activity main) {
        Toolbar bar = main.findViewById(R.id.toolbar);
        Family.tapMenuItem(bar, "Sync");
        Ui.waitFor("Today's sync", () -> bar.getMenu().findItem(R.id.title_sync_rl).getActionView() == null, 60);
    }

    /** The device tokens this install keeps for the family, a row each, sorted. */
    List<String> tokensHere() {
        return Family.store().getTokensByCircle(circle).stream().map(FamilyToken::getDeviceToken).sorted().collect(Collectors.toList());
    }

    /** Sets this install's data directory aside and leaves a fresh install; returns where it is kept. */
    public static File putAside() throws Exception {
        File kept = Files.createTempDirectory("install").toFile();
        newProcess();
        copy(Ui.app().getDataDir(), kept);
        wipe(Ui.app().getDataDir());
        return kept;
    }

    /** Puts an install's data directory back, as the process that starts next finds it. */
    public static void putBack(File kept) throws Exception {
        newProcess();
        wipe(Ui.app().getDataDir());
        copy(kept, Ui.app().getDataDir());
        wipe(kept);
        kept.delete();
    }

    /** What a process keeps in memory goes: the open database, the cached preferences, the singletons. */
    static void newProcess() throws Exception {
        Ui.idle();
        if (CircleDatabaseHelper.instance != null) {
            CircleDatabaseHelper.instance.close();
        }
        Family.reset();
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        while (shadowOf(Ui.app()).getNextStartedActivity() != null) {
            continue;
        }
        while (shadowOf(Ui.app()).getNextStartedService() != null) {
            continue;
        }
    }

    static void copy(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copy(f, target);
            } else {
                Files.copy(f.toPath(), target.toPath());
            }
        }
    }

    static void wipe(File dir) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                wipe(f);
            }
            f.delete();
        }
    }

    /** The push service's broadcast carrying the data, delivered to this install; returns what it posted. */
    static Notification deliver(JSONObject data) throws Exception {
        NotificationManager manager = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // Pushes come some time apart (a notification is numbered by the millisecond it is posted).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(Ui.app().getPackageName());
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            push.putExtra(key, data.getString(key));
        }
        MessageReceiverTest.deliver(push);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** A touch on the notification: its intent is started, and the screen it leads to is returned. */
    static Intent touch(Notification shown) throws Exception {
        shown.contentIntent.send();
        Activity trampoline = Ui.follow(5);
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertNotNull("the notification opened nothing", next);
        return next;
    }

    @Test
    public void whatMomSavesWithDadToNotifyReachesDadsPhoneAndOpensThere() throws Exception {
        signIn(dad);
        String[] dadsPhone = registered();
        File dadsInstall = putAside();

        Family.prefs().edit().putString("defaultnofify", dad).commit();
        Activity main = signIn(mom);
        String[] momsPhone = registered();
        assertNotEquals("each install has its own token", dadsPhone[0], momsPhone[0]);
        Ui.waitFor("Dad's token on Mom's phone", () -> Family.store().getTokensByCircle(circle).stream()
                .anyMatch(t -> t.getDeviceToken().equals(dadsPhone[0]) && dad.equals(t.getUserID())), 30);
        syncByTouch(main);
        syncByTouch(main);

        Family.openModule(main, "Notes");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity memo = Ui.follow(5);
        Ui.type((EditText) memo.findViewById(R.id.note_et), "Dentist moved to 4pm");
        choose(memo.findViewById(R.id.notify_tv), "Dad");
        Family.tapMenuItem(memo.findViewById(R.id.toolbar), "Save");
        Family.settle(memo);
        Family.returnTo(main);

        TaskListsTest.openList(main, "Tasks", "Home");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity task = Ui.follow(5);
        Ui.type((EditText) task.findViewById(R.id.addtask_title_et), "Call the plumber");
        choose(task.findViewById(R.id.assign_tv), "Dad");
        Family.tapMenuItem(task.findViewById(R.id.toolbar), "Save");
        Family.settle(task);
        Family.returnTo(main);

        // The list's back arrow leads back to the lists, whose toolbar opens the drawer.
        Family.openDrawer(main);
        Family.openModule(main, "Calendar");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity event = Ui.follow(5);
        Ui.type((EditText) event.findViewById(R.id.EventTitle_et), "Swimming");
        Family.tapMenuItem(event.findViewById(R.id.toolbar), "Save");
        Family.settle(event);

        JSONObject memoPush = pushTo(dadsPhone[1], "memoid");
        JSONObject taskPush = pushTo(dadsPhone[1], "taskID");
        JSONObject eventPush = pushTo(dadsPhone[1], "eventID");
        for (JSONObject data : new JSONObject[]{memoPush, taskPush, eventPush}) {
            assertEquals(dadsPhone[0], data.getString("devicetoken"));
        }
        assertTrue(memoPush.getString("alert"), memoPush.getString("alert").startsWith("Memo added"));
        assertTrue(taskPush.getString("alert"), taskPush.getString("alert").startsWith("Task added"));
        assertTrue(eventPush.getString("alert"), eventPush.getString("alert").startsWith("Event added"));
        // Each names whom it notifies after one comma (a saved task's notice names no one).
        for (JSONObject data : new JSONObject[]{memoPush, eventPush}) {
            assertTrue(data.getString("alert"), data.getString("alert").matches("(?s).*[^,], notify Dad"));
        }
        assertTrue(EmailTest.mailTo(dad, "Memo added for Mom").getString("html").contains("notify Dad"));
        assertTrue(EmailTest.mailTo(dad, "Task added for Mom").getString("html").contains("Call the plumber"));
        assertTrue(EmailTest.mailTo(dad, "Event added for Mom").getString("html").contains("Swimming"));

        // Mom's next start of the app uploads what she saved.
        Family.launchToMain();
        Ui.waitFor("Mom's changes in the cloud", () -> Kit.mapper().load(FamilyAllData.class, memoPush.optString("memoid"), circle) != null
                && Kit.mapper().load(FamilyAllData.class, taskPush.optString("taskID"), circle) != null, 60);
        // Each save went out once to Dad's one endpoint, and after her syncs Mom's install keeps one
        // row per install's token.
        for (String key : new String[]{"memoid", "taskID", "eventID"}) {
            assertEquals(key, 1, pushesTo(dadsPhone[1], key).size());
        }
        List<String> bothPhones = Stream.of(dadsPhone[0], momsPhone[0]).sorted().collect(Collectors.toList());
        assertEquals(bothPhones, tokensHere());

        putBack(dadsInstall);
        Notification memoShown = deliver(memoPush);
        assertEquals("Memo added for Mom", memoShown.extras.getString(Notification.EXTRA_TITLE));
        String memoText = memoShown.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(memoText, memoText.matches(".*[^,], notify Dad"));
        Intent sync = shadowOf(Ui.app()).getNextStartedService();
        assertEquals(NotifyService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(NotifyService.class, sync).create().startCommand(0, 1);
        Ui.waitFor("the notify sync to bring Mom's memo", () -> !Family.store().getNotes(circle, memoPush.optString("memoid")).isEmpty(), 30);
        Intent opened = touch(memoShown);
        assertEquals(NoteDetials.class.getName(), opened.getComponent().getClassName());
        assertEquals(memoPush.getString("memoid"), opened.getStringExtra("id"));

        // A task opens in its list on the main screen.
        Intent openedTask = touch(deliver(taskPush));
        assertEquals(MainActivity.class.getName(), openedTask.getComponent().getClassName());
        assertEquals(4, openedTask.getIntExtra("whichview", 0));
        assertTrue(openedTask.getBooleanExtra("loadtask", false));
        assertEquals(taskPush.getString("taskID"), MyApplication.actionID);

        Notification eventShown = deliver(eventPush);
        assertTrue(eventShown.extras.getString(Notification.EXTRA_TEXT).startsWith("Swimming"));
        Intent openedEvent = touch(eventShown);
        assertEquals(MainActivity.class.getName(), openedEvent.getComponent().getClassName());
        assertEquals(2, openedEvent.getIntExtra("whichview", 0));
        assertEquals((long) Double.parseDouble(eventPush.getString("startDate")) * 1000, openedEvent.getLongExtra("starttime", 0));

        // J49: Dad's next start of the app (a new process) brings down Mom's feed, where her memo's
        // entry opens the memo.
        newProcess();
        Activity dadsMain = Family.launchToMain();
        Ui.waitFor("Mom's memo in Dad's feed", () -> Family.store().getActions(circle).stream().anyMatch(a -> a.editType == 10), 60);
        assertEquals(bothPhones, tokensHere());
        Family.tapMenuItem(dadsMain.findViewById(R.id.toolbar), dadsMain.getString(R.string.activitycenter));
        Activity feed = Ui.follow(5);
        Ui.tap(feed.findViewById(R.id.new_rl));
        Activity news = Ui.follow(5);
        Ui.tap(Ui.withText(news.getWindow().getDecorView(), "Mom added a memo"));
        Intent openedFromFeed = Ui.nextStarted(5);
        assertEquals(NoteDetials.class.getName(), openedFromFeed.getComponent().getClassName());
        assertEquals(memoPush.getString("memoid"), openedFromFeed.getStringExtra("id"));
    }

    /** An event Mom saved, as her install's sync leaves it in the cloud. */
    CalendarItem momsEvent(String title) throws Exception {
        CalendarItem event = new CalendarItem();
        event.seteCircleID(circle);
        event.setEventID("ev-" + UUID.randomUUID());
        event.setTitle(title);
        event.setRepeat("");
        event.setRepeatStartTime(1767261600000L);
        event.setRepeatEndTime(1767265200000L);
        event.setDataauserID(mom);
        event.setLastUpdatateTime(System.currentTimeMillis());
        Thread.sleep(1500);
        Kit.mapper().save(DataMapper.eventToData(event));
        Thread.sleep(1500);
        return event;
    }

    /**
     * Once a push has brought Mom's change to Dad's open app, his touch of Today's sync item still
     * brings her next one. Mom's changes are written as her install's sync leaves them: a turn of her
     * install would be a new process here, and what a push leaves behind is the state of Dad's.
     */
    @Test
    public void afterAPushTodaysSyncItemBringsMomsNextChange() throws Exception {
        Activity main = signIn(dad);
        String token = registered()[0];
        Ui.waitFor("the start's sync to end", () -> MyApplication.getdataok, 60);
        CalendarItem first = momsEvent("Swimming");
        deliver(new JSONObject().put("eventID", first.getEventID()).put("alert", "Event added for Mom\nSwimming")
                .put("devicetoken", token));
        Intent sync = shadowOf(Ui.app()).getNextStartedService();
        Robolectric.buildService(NotifyService.class, sync).create().startCommand(0, 1);
        Ui.waitFor("the notify sync to bring Mom's event", () -> Family.store().getCalendarItems(circle, first.getEventID()).size() == 1, 30);

        CalendarItem next = momsEvent("Piano lesson");
        syncByTouch(main);
        assertEquals(1, Family.store().getCalendarItems(circle, next.getEventID()).size());
    }

    @Test
    public void huaweiDevicesGoTogetherThroughTheRelayServlet() throws Exception {
        Family.signIn(circle, mom, "Mom");
        UserSettings dadHere = new UserSettings();
        dadHere.setUserEmail(dad);
        dadHere.setCircleID(circle);
        dadHere.setUserName("Dad");
        Family.store().insertUser(dadHere);
        String device = "hcm-dad-" + UUID.randomUUID();
        FamilyToken token = new FamilyToken();
        token.setUserID(dad);
        token.setCircleID(circle);
        token.setDeviceToken(device);
        token.setEndpointArn("HCM");
        Family.store().insertToken(token, 0);
        CalendarItem event = new CalendarItem();
        event.seteCircleID(circle);
        event.setEventID("ev-" + UUID.randomUUID());
        event.setTitle("Dinner");
        event.setRepeatStartTime(1767261600000L);
        event.setRepeatEndTime(1767265200000L);
        event.setNotifyMembers(dad);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PushSender sender = new PushSender(activity, circle, Family.store());
        sender.buildPushMessage(activity, event, null, null, null, null, null, "Mom", true, mom);
        sender.notifyTaskAssignees();

        assertTrue("the Huawei relay did not get " + device, outboxAt("http://127.0.0.1:" + LocalServers.SERVLET + "/_outbox/hms").contains(device));
    }

    static String outboxAt(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
