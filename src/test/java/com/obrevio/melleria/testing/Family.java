package com.obrevio.melleria.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;
import app.sync.SyncManager;
import util.PasswordEncoder;

/**
 * The shared kit of the job tests: a clean process, a signed-in free family seeded as the sign-up
 * leaves it, the launcher's way to the main screen, and a module opened from the drawer by touch.
 */
public final class Family {
    private Family() {
    }

    /**
     * Drops the process-wide singletons and flags a previous test left behind, and points the app
     * at the local servers (started if they don't answer).
     */
    public static void reset() {
        awaitBackgroundWork();
        try {
            TestServers.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppPreferences.instance = null;
        CircleDatabaseHelper.instance = null;
        BillingHelper.instance = null;
        MyApplication.isIAB = false;
        MyApplication.ispro = false;
        MyApplication.ispad = false;
        MyApplication.newUI = false;
        MyApplication.whichtheme = 0;
        MyApplication.backtheme = false;
        MyApplication.getdataok = true;
        MyApplication.needupdate = false;
        MyApplication.dbManagerTask = null;
        MyApplication.whichview = 0;
        MyApplication.price_list.clear();
    }

    /**
     * Waits (at most 60 s) until no other thread runs the app's own code and AsyncTask's pool is
     * idle: work an earlier test method started (EditTask's mail notifier, a sync) would otherwise
     * make a singleton again, for that method's application, after {@link #reset()} or a setUp cleared it.
     */
    public static void awaitBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60_000;
        while ((pool.getActiveCount() > 0 || runsAppCode()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean runsAppCode() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                int inner = name.indexOf('$');
                String source = (inner < 0 ? name : name.substring(0, inner)).replace('.', '/') + ".java";
                if (APP_SOURCES.computeIfAbsent(source, file -> new File("src/main/java", file).isFile())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a source file is the app's own, in src/main/java (the libraries, whose classes stand in target/classes too, keep idle threads of their own, such as Glide's). */
    private static final Map<String, Boolean> APP_SOURCES = new HashMap<>();

    public static SharedPreferences prefs() {
        return Ui.app().getSharedPreferences(Ui.app().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static FamilyDataStore store() {
        return new FamilyDataStore(Ui.app());
    }

    /** A registered free owner made with the sign-up defaults, signed in on this device. */
    public static UserSettings signIn(String circle, String email, String name) {
        SyncManager manager = new SyncManager(Ui.app(), new BillingAwsLogger(Ui.app()), store());
        manager.circleId = circle;
        manager.email = email;
        manager.getUserName = name;
        manager.getUserPassword = PasswordEncoder.hashPassword("secret-" + name);
        manager.getRegistered = true;
        manager.getOwnerColor = 4;
        manager.createDefaultUser(System.currentTimeMillis());
        UserSettings user = manager.currentUser;
        user.setCircleName(name + "'s family");
        store().insertUser(user);
        prefs().edit().putBoolean("hassingin", true).putBoolean("haspermission", true)
                .putString("userID", email).putString("circleID", circle).commit();
        return user;
    }

    /** Starts the app from the launcher and follows its screens to the main screen, which it returns. */
    public static Activity launchToMain() {
        Activity screen = Ui.launch();
        for (int i = 0; i < 5 && !(screen instanceof MainActivity || screen instanceof CalneVoActivity); i++) {
            screen = Ui.follow(20);
        }
        assertTrue("the launcher did not reach the main screen but " + screen,
                screen instanceof MainActivity || screen instanceof CalneVoActivity);
        return screen;
    }

    /**
     * Opens the drawer with the toolbar's navigation button (unless the pane is shown) and touches
     * the row of the module, scrolling the list down to it, or back up when it is already past it.
     */
    public static void openModule(Activity main, String moduleName) {
        openDrawer(main);
        View drawer = main.findViewById(R.id.left_drawer);
        int direction = 1;
        for (int i = 0; i < 20; i++) {
            for (View v : Ui.all(drawer)) {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(moduleName)
                        && v.getGlobalVisibleRect(new Rect())) {
                    Ui.tap(v);
                    settle(main);
                    return;
                }
            }
            View list = null;
            for (View v : Ui.all(drawer)) {
                if (v.isShown() && (v.canScrollVertically(1) || v.canScrollVertically(-1))) {
                    list = v;
                    break;
                }
            }
            if (list == null) {
                break;
            }
            if (!list.canScrollVertically(direction)) {
                direction = -direction;
            }
            swipe(list, 0, -direction * list.getHeight() / 2f, 100);
            Ui.idle();
        }
        throw new AssertionError("the drawer shows no row \"" + moduleName + "\": " + Ui.texts(drawer));
    }

    /**
     * Touches a toolbar menu item as the bar shows it: its own view in the action menu (its word or
     * icon), or its row in the overflow menu. The bar is a toolbar or a whole screen with its toolbars.
     */
    public static void tapMenuItem(View bar, String title) {
        for (View menu : Ui.all(bar)) {
            if (menu instanceof ActionMenuView && menu.isShown()) {
                for (View v : Ui.all(menu)) {
                    if (v instanceof TextView && v.isShown() && (((TextView) v).getText().toString().equalsIgnoreCase(title)
                            || title.contentEquals(String.valueOf(v.getContentDescription())))) {
                        Ui.tap(v);
                        return;
                    }
                }
            }
        }
        for (View v : Ui.all(bar)) {
            if (v.isShown() && v.getClass().getSimpleName().equals("OverflowMenuButton")) {
                Ui.tap(v);
                View menu = shadowOf(Ui.app()).getLatestPopupWindow().getContentView();
                for (View row : Ui.all(menu)) {
                    if (row instanceof TextView && row.isShown() && ((TextView) row).getText().toString().equalsIgnoreCase(title)) {
                        Ui.tap(row);
                        // the list runs the row's click once its pressed state has shown
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                        Ui.idle();
                        return;
                    }
                }
                throw new AssertionError("the overflow menu shows no \"" + title + "\": " + Ui.texts(menu));
            }
        }
        throw new AssertionError("the toolbar shows no \"" + title + "\" and no overflow menu: " + Ui.texts(bar));
    }

    public static void tapMenuItem(Activity screen, String title) {
        tapMenuItem(screen.getWindow().getDecorView(), title);
    }

    /** Touches the toolbar's item of this id: its own view (an icon, too), or its row in the overflow menu. */
    public static void tapMenuItem(Toolbar toolbar, int itemId) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        assertNotNull("no menu item", item);
        View shown = item.getActionView() != null ? item.getActionView() : toolbar.findViewById(itemId);
        if (shown != null && shown.isShown()) {
            Ui.tap(shown);
        } else {
            tapMenuItem(toolbar, item.getTitle().toString());
        }
    }

    /**
     * Touches the toolbar's navigation button, which opens the drawer, unless the left pane is
     * already shown whole (the tablet's landscape pane beside the modules).
     */
    public static void openDrawer(Activity main) {
        View pane = main.findViewById(R.id.left_drawer);
        Rect seen = new Rect();
        if (pane.isShown() && pane.getGlobalVisibleRect(seen) && seen.width() == pane.getWidth()) {
            return;
        }
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        View navigation = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                navigation = child;
            }
        }
        Ui.tap(navigation);
        settle(main);
    }

    /** The screens above it have closed: the screen comes back to the front, as the system resumes it. */
    public static void returnTo(Activity screen) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnResume(screen);
        Ui.idle();
    }

    /** A finger slowly drags the view's content up by half its height, to bring later rows into sight. */
    public static void swipeUp(View v) {
        swipe(v, 0, -v.getHeight() / 2f, 100);
        Ui.idle();
    }

    /** A finger drags the view's content to the left by half its width, to open a row's swipe buttons. */
    public static void swipeLeft(View v) {
        swipe(v, -v.getWidth() / 2f, 0, 30);
        Ui.idle();
    }

    /** A finger drags the scrollable view until the target lies whole inside its window. */
    public static void scrollIntoView(View scrollable, View target) {
        for (int i = 0; i < 20; i++) {
            Ui.idle();
            Rect seen = new Rect();
            scrollable.getGlobalVisibleRect(seen);
            int[] at = new int[2];
            target.getLocationOnScreen(at);
            float dy = at[1] < seen.top ? seen.top - at[1] + 8 : at[1] + target.getHeight() > seen.bottom
                    ? seen.bottom - at[1] - target.getHeight() - 8 : 0;
            if (dy == 0) {
                return;
            }
            swipe(scrollable, 0, Math.max(-seen.height() / 2f, Math.min(seen.height() / 2f, dy)), 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        throw new AssertionError("could not bring " + Ui.describe(target) + " into view");
    }

    /** A finger drags across the middle of the seen part of the view by (dx, dy), in ten moves of stepMillis each. */
    private static void swipe(View v, float dx, float dy, long stepMillis) {
        Ui.assertSeen(v);
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        View root = v.getRootView();
        int[] rootLoc = new int[2];
        root.getLocationOnScreen(rootLoc);
        float x = seen.centerX() - rootLoc[0] - dx / 2;
        float y = seen.centerY() - rootLoc[1] - dy / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : (i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            MotionEvent e = MotionEvent.obtain(t, t + i * stepMillis, action, x + dx * i / 10, y + dy * i / 10, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * The screen comes back to the front after the one it started has finished: Android pauses it
     * while the other shows and resumes it (and its fragments) when that one is gone.
     */
    public static void resume(Activity screen) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(screen, "onPostResume");
        Ui.idle();
    }

    /** Lets a second pass with the screen drawn frame by frame, so that slides (the drawer's) run to their end. */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(frame));
        }
        Ui.idle();
    }
}
