/*
 * These Robolectric tests start the launcher from different saved states and check which screen it
 * opens next. The saved states are the permission and sign-in flags in shared preferences, or a
 * member saved in the local store. Each test writes its own state after Family.reset, launches,
 * and then follows the activities or intents the app starts. The nested Kit class holds helpers
 * that other account tests reuse. It builds members with SyncManager.createDefaultUser, stores
 * them on the device or in the DynamoDB table, polls the main looper until a condition holds, and
 * reads a local server's outbox over HTTP.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.FamilyMember;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.SyncManager;
import util.PasswordEncoder;

/** J01: the launcher (StartActivity) routes each kind of install to its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    @Before
    public void setUp() {
        // Each test writes the preferences and rows it needs after this reset, so the screen the
        // launcher picks depends only on what that test seeds.
        Family.reset();
    }

    @Test
    public void freshInstallGoesThroughDisclosureToWelcome() {
        Ui.launch();
        // Nothing is seeded, so the permission disclosure is the first screen expected.
        Activity disclosure = Ui.follow(5);
        assertTrue(disclosure instanceof PermissionActivity);
        // Accepting the disclosure is what moves the app on to the welcome screen checked below.
        Ui.tap(disclosure.findViewById(R.id.accept_rl));
        Activity welcome = Ui.follow(5);
        assertTrue(welcome instanceof Welcoming);
        Ui.shot(welcome, "j01-welcome");
        Ui.assertSeen(welcome.findViewById(R.id.sign_up_iv));
        Ui.assertSeen(welcome.findViewById(R.id.logo_in_rl));
        Ui.assertSeen(welcome.findViewById(R.id.signup_tv));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void welcomeOnATabletShowsItsChoices() {
        // With "haspermission" already true, the disclosure is skipped and the first screen
        // followed is the welcome screen, here laid out on a large landscape tablet.
        Family.prefs().edit().putBoolean("haspermission", true).commit();
        Ui.launch();
        Activity welcome = Ui.follow(5);
        Ui.shot(welcome, "j01-welcome-tablet");
        Ui.assertSeen(welcome.findViewById(R.id.sign_up_iv));
        Ui.assertSeen(welcome.findViewById(R.id.logo_in_rl));
    }

    @Test
    public void signedInFreeMemberLandsOnMainWithForwardedView() {
        // The flag is set to true first, so the final assertFalse shows that the launch itself
        // cleared it for an owner with no purchase.
        MyApplication.isIAB = true;
        // The owner has a circle name, so the launcher goes to the main screen; the test below
        // gives a null circle name and gets the circle naming screen instead.
        Kit.signInLocally(Kit.owner(Kit.email("j01"), "circle-j01", "Ann", "The Js", "pw"));
        Intent launch = Kit.launcher();
        // These extras are put on the launcher intent and must arrive on the MainActivity intent
        // unchanged: whichview 7 and type 3.
        launch.putExtra("whichview", 7);
        launch.putExtra("type", 3);
        Ui.open(launch);
        Intent next = Ui.nextStarted(5);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("whichview", -1));
        assertEquals(3, next.getIntExtra("type", 0));
        // The default of true means a missing extra fails this check, so the app must send
        // fromfirstcoming and set it to false.
        assertFalse(next.getBooleanExtra("fromfirstcoming", true));
        assertFalse("a circle whose owner never bought is not Gold", MyApplication.isIAB);
    }

    @Test
    public void backFromCircleNamingLeavesTheAppWithoutRouting() {
        // The circle name is null, which routes the signed-in owner to the naming screen
        // (ShareinfoActivity).
        Kit.signInLocally(Kit.owner(Kit.email("j01"), "circle-j01d", "Ann", null, "pw"));
        Ui.launch();
        Activity naming = Ui.follow(5);
        assertTrue(naming instanceof ShareinfoActivity);
        // Only the key-down event is sent, and it is enough for the naming screen to finish.
        naming.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(naming.isFinishing());
        // After back, the next activity is a StartActivity that is already finishing. An empty
        // queue from nextStarted(0) shows that it routed nowhere.
        Activity restart = Ui.follow(5);
        assertTrue(restart instanceof StartActivity);
        assertTrue(restart.isFinishing());
        assertNull(Ui.nextStarted(0));
    }

    @Test
    public void signedInWithoutLocalUserFallsBackToWelcome() {
        // The session points at an email with no row in the local store, so the launcher cannot
        // resolve a user and the welcome screen is expected.
        Family.prefs().edit().putBoolean("hassingin", true).putBoolean("haspermission", true)
                .putString("userID", "gone@example.com").putString("circleID", "circle-gone").commit();
        Ui.launch();
        assertTrue(Ui.follow(5) instanceof Welcoming);
    }

    /**
     * Support shared by the account job tests (t1), beside the shared kit (Family, Ui) it hands on to:
     * members with passwords built with the app's own defaults (SyncManager.createDefaultUser), saved
     * in the cloud or signed in on this device, the cloud's rows, waiting for a screen the app starts,
     * and reads of the local servers.
     */
    public static final class Kit {
        /**
         * Kit has only static members and is never instantiated.
         */
        private Kit() {
        }

        /**
         * These one-line helpers let account tests reach Family and Ui through Kit alone.
         */
        public static void reset() {
            Family.reset();
        }

        public static Application app() {
            return Ui.app();
        }

        public static SharedPreferences prefs() {
            return Family.prefs();
        }

        public static FamilyDataStore store() {
            return Family.store();
        }

        public static String email(String tag) {
            // Eight characters of a random UUID are added, so each call gives a new key, for
            // example "t1-j01-" plus those characters plus "@example.com". This keeps rows in the
            // shared cloud table, which remote loads by email, apart between runs.
            return "t1-" + tag + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        }

        /** A registered owner as account creation builds it. */
        public static UserSettings owner(String email, String circleId, String name, String circleName, String password) {
            // An owner is a registered member with the circle name set afterwards. A null circle
            // name is allowed and routes the launcher to the naming screen.
            UserSettings user = member(email, circleId, name, password, true);
            user.setCircleName(circleName);
            return user;
        }

        public static UserSettings member(String email, String circleId, String name, String password, boolean registered) {
            // Fills the public fields of a new SyncManager and lets createDefaultUser build
            // currentUser from them. The password is hashed here, so tests keep the plain text for
            // sign-in, and the owner colour is fixed at 5.
            SyncManager manager = new SyncManager(app(), new BillingAwsLogger(app()), store());
            manager.circleId = circleId;
            manager.email = email;
            manager.getUserName = name;
            manager.getUserPassword = PasswordEncoder.hashPassword(password);
            manager.getRegistered = registered;
            manager.getOwnerColor = 5;
            // Every field above must be set before this call, because it builds the user from them
            // using the current time.
            manager.createDefaultUser(System.currentTimeMillis());
            return manager.currentUser;
        }

        /** Stores the members and the session of the first one, as after a sign-in on this device. */
        public static void signInLocally(UserSettings... users) {
            // All given users are inserted, but only users[0] becomes the session. An empty
            // argument list fails with an index error at users[0].
            FamilyDataStore store = store();
            for (UserSettings user : users) {
                store.insertUser(user);
            }
            prefs().edit().putBoolean("hassingin", true).putBoolean("haspermission", true)
                    .putString("userID", users[0].getUserEmail()).putString("circleID", users[0].getCircleID()).commit();
        }

        /** Saves members in the cloud table the way the app does (DataMapper + the app's DynamoDB client). */
        public static void saveRemote(UserSettings... users) throws Exception {
            // The servers are started before any DynamoDB call. Each row gets an update date of
            // now, formatted in seconds.
            TestServers.start();
            for (UserSettings user : users) {
                FamilyMember member = DataMapper.circleToMember(user);
                member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(System.currentTimeMillis()));
                mapper().save(member);
            }
        }

        /**
         * A new mapper is built on each call from the app's own DynamoDB client, so tests read and
         * write the table the app uses.
         */
        public static DynamoDBMapper mapper() {
            return new DynamoDBMapper(new BillingAwsLogger(app()).getDynamoDBClient());
        }

        public static FamilyMember remote(String email) {
            // The email is the hash key; DynamoDBMapper.load returns null when no row has it.
            return mapper().load(FamilyMember.class, email);
        }

        public static Intent launcher() {
            return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        }

        /** Waits until an activity of this class is started (others started meanwhile are skipped). */
        public static Intent waitForStart(Class<?> cls) {
            // A one-element array holds the match, because the lambda cannot assign a local
            // variable.
            Intent[] found = new Intent[1];
            waitFor(cls.getSimpleName() + " started", () -> {
                Intent next;
                // Drains the started-activity queue. Intents for other classes are taken off and
                // lost, so a later nextStarted call will not see them.
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    // Intents without a component, such as implicit ones, are skipped.
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }

        public static void idle() {
            Ui.idle();
        }

        /** Lets the main looper run the results of the app's background tasks until the condition holds. */
        public static void waitFor(String what, BooleanSupplier condition) {
            // There is a 30-second deadline. Each round first runs the looper and then checks, so
            // a condition that holds after the first idle returns without sleeping.
            long end = System.currentTimeMillis() + 30000;
            while (true) {
                idle();
                if (condition.getAsBoolean()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which ends the loop with the description in
                    // its message.
                    fail("timed out waiting for " + what);
                }
                try {
                    // The 50 ms pause gives background threads time to post their results before
                    // the next idle. An interrupt becomes a test failure.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }

        /** What a local stand-in kept (GET /_outbox), as JSON text. */
        public static String outbox(int port) {
            try {
                // Sends a plain GET to /_outbox on the loopback address at the given port.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/_outbox").openConnection();
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    return out.toString(StandardCharsets.UTF_8.name());
                }
            } catch (Exception e) {
                // Any failure returns an empty string, so a caller sees an unreachable server the
                // same as an empty outbox.
                return "";
            }
        }

        public static String loginOutbox() {
            return outbox(LocalServers.LOGIN);
        }

        public static boolean hasUserRow(String email) {
            // Looks only in the current circle, so a row stored under another circle counts as
            // absent.
            return store().findUserInCurrentCircle(email) != null;
        }
    }
}
