package com.obrevio.melleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obrevio.melleria.activity.PermissionActivity;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the manifest's application, then its MAIN/LAUNCHER activity,
 * following each activity it starts and accepting the first-run disclosure as its user does. Each
 * screen is saved as target/start/NN-Name.png and the activities that ran are printed. The local stand-ins of the cloud hosts are started first. The README's start command runs this alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Runs the launcher and follows the activities it starts; returns their class names. */
    public static List<String> start(String shotPrefix) throws Exception {
        TestServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> ran = new ArrayList<>();
        File dir = new File("target/start");
        dir.mkdirs();
        while (next != null && ran.size() < 6) {
            Class<? extends Activity> cls =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ran.add(cls.getName());
            System.out.println("Started " + cls.getName());
            View root = activity.getWindow().getDecorView();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shot));
                File file = new File(dir, String.format("%s%02d-%s.png", shotPrefix, ran.size(), cls.getSimpleName()));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            if (activity instanceof PermissionActivity) {
                // The first-run disclosure waits for its user's answer; the start accepts it.
                Ui.tap(activity.findViewById(R.id.accept_rl));
            }
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        return ran;
    }

    @Test
    public void freshInstallLandsOnWelcome() throws Exception {
        List<String> ran = start("");
        assertNotNull(ran);
        assertEquals("com.obrevio.melleria.activity.Welcoming", ran.get(ran.size() - 1));
    }
}
