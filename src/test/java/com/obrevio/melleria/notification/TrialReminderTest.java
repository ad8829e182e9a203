/*
 * Checks the trial-ending reminder from both ends. TrialWorksService reads the "trialworks_remind"
 * time from the default preferences and arms an alarm at exactly that time. The alarm's
 * PendingIntent sends the "circleatrialworksnotification" action to TrialWorksReceiver. The
 * receiver, called directly, posts a notification titled free_trial_reminder only after
 * MyApplication.isIAB is set true. setUp resets isIAB to false, so every test begins in the state
 * where the receiver posts nothing.
 */
package com.obrevio.melleria.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import app.melleria.store.CircleDatabaseHelper;

/** J60: the trial-ending reminder alarm and its notification. */
@RunWith(RobolectricTestRunner.class)
public class TrialReminderTest {
    private static final long DAY = 24L * 3600 * 1000;

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test still point at its application's files.
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // isIAB is a static that outlives a single test, so it must be reset here or a true value
        // from an earlier test would leak in.
        MyApplication.isIAB = false;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void startService() {
        // The controller runs onCreate and then onStartCommand with flags 0 and start id 1, the
        // same order the system uses.
        Robolectric.buildService(TrialWorksService.class, new Intent(app, TrialWorksService.class)).create()
                .startCommand(0, 1);
    }

    @Test
    public void reminderIsArmedForTheStoredTime() {
        // A time two days ahead lies inside the range the service accepts, so the alarm must
        // trigger at this exact millisecond.
        long remind = System.currentTimeMillis() + 2 * DAY;
        prefs.edit().putLong("trialworks_remind", remind).commit();
        startService();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(remind, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("circleatrialworksnotification", fired.getAction());
        assertEquals(TrialWorksReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void reminderThatIsPastOrTooFarAheadIsNotArmed() {
        // One day in the past is rejected, and so is 31 days ahead; together with the two-day case
        // these tests show an upper bound somewhere between 2 and 31 days.
        prefs.edit().putLong("trialworks_remind", System.currentTimeMillis() - DAY).commit();
        startService();
        // getNextScheduledAlarm returns null only when no alarm at all is armed, so this also
        // proves the service armed nothing for any other action.
        assertNull(alarms().getNextScheduledAlarm());

        prefs.edit().putLong("trialworks_remind", System.currentTimeMillis() + 31 * DAY).commit();
        startService();
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void reminderIsPostedOnlyWhileTheFamilyHasGold() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new TrialWorksReceiver().onReceive(app, new Intent("circleatrialworksnotification"));
        // With isIAB still false from setUp, the broadcast posts nothing.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        MyApplication.isIAB = true;
        new TrialWorksReceiver().onReceive(app, new Intent("circleatrialworksnotification"));
        assertEquals(app.getString(R.string.free_trial_reminder),
                shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
