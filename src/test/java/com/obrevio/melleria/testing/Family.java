package com.obrevio.melleria.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.time.Duration;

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

    /** Drops the process-wide singletons and flags a previous test left behind. */
    public static void reset() {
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

    /** Opens the drawer with the toolbar's navigation button and touches the row of the module. */
    public static void openModule(Activity main, String moduleName) {
        openDrawer(main);
        View drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < 10; i++) {
            for (View v : Ui.all(drawer)) {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(moduleName)
                        && v.getGlobalVisibleRect(new Rect())) {
                    Ui.tap(v);
                    settle(main);
                    return;
                }
            }
            for (View v : Ui.all(drawer)) {
                if (v.isShown() && v.canScrollVertically(1)) {
                    swipeUp(v);
                    break;
                }
            }
        }
        throw new AssertionError("the drawer shows no row \"" + moduleName + "\": " + Ui.texts(drawer));
    }

    /** Touches a toolbar menu item as the toolbar shows it: its action view (its word or icon), or its row in the overflow menu. */
    public static void tapMenuItem(Toolbar toolbar, String title) {
        for (View v : Ui.all(toolbar)) {
            if (v instanceof TextView && v.isShown() && (((TextView) v).getText().toString().equalsIgnoreCase(title)
                    || title.contentEquals(String.valueOf(v.getContentDescription())))) {
                Ui.tap(v);
                return;
            }
        }
        for (View v : Ui.all(toolbar)) {
            if (v.isShown() && v.getClass().getSimpleName().equals("OverflowMenuButton")) {
                Ui.tap(v);
                View menu = shadowOf(Ui.app()).getLatestPopupWindow().getContentView();
                for (View row : Ui.all(menu)) {
                    if (row instanceof TextView && row.isShown() && ((TextView) row).getText().toString().equalsIgnoreCase(title)) {
                        Ui.tap(row);
                        return;
                    }
                }
                throw new AssertionError("the overflow menu shows no \"" + title + "\": " + Ui.texts(menu));
            }
        }
        throw new AssertionError("the toolbar shows no \"" + title + "\" and no overflow menu: " + Ui.texts(toolbar));
    }

    /** Touches the toolbar's navigation button, which opens the drawer. */
    public static void openDrawer(Activity main) {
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
        Ui.assertSeen(v);
        int[] rootLoc = new int[2];
        v.getRootView().getLocationOnScreen(rootLoc);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        float x = loc[0] - rootLoc[0] + v.getWidth() / 2f;
        float from = loc[1] - rootLoc[1] + v.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : (i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            MotionEvent e = MotionEvent.obtain(t, t + i * 100, action, x, from - v.getHeight() / 2f * i / 10, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        Ui.idle();
    }

    /** A finger drags the view's content to the left by half its width, to open a row's swipe buttons. */
    public static void swipeLeft(View v) {
        Ui.assertSeen(v);
        int[] rootLoc = new int[2];
        v.getRootView().getLocationOnScreen(rootLoc);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        float y = loc[1] - rootLoc[1] + v.getHeight() / 2f;
        float from = loc[0] - rootLoc[0] + v.getWidth() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : (i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            MotionEvent e = MotionEvent.obtain(t, t + i * 30, action, from - v.getWidth() / 2f * i / 10, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        Ui.idle();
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
