/*
 * Checks under Robolectric that AlarmScheduler.scheduleExactAlarm arms an RTC_WAKEUP alarm at the
 * requested time that may fire while the device idles. The alarm has an exact window when exact
 * alarms are permitted and some other window when they are not. Each case goes through the helper,
 * which sets the shadow's exact-alarm permission, schedules a broadcast and reads back the next
 * alarm that the shadow alarm manager holds.
 */
package reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Every reminder chain arms its next alarm through AlarmScheduler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSchedulerTest {

    private ShadowAlarmManager.ScheduledAlarm schedule(boolean exactAllowed, long at) {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Set before scheduling so that the call under test runs under the permission being
        // checked.
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAllowed);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent("circleeventnotification"), PendingIntent.FLAG_IMMUTABLE);
        AlarmScheduler.scheduleExactAlarm(alarmManager, at, operation);
        return shadowOf(alarmManager).getNextScheduledAlarm();
    }

    @Test
    public void exactWhenPermittedInexactOtherwiseBothFireInDoze() {
        // Ten minutes ahead (600,000 ms), so the trigger time lies in the future.
        long at = System.currentTimeMillis() + 10 * 60 * 1000L;
        ShadowAlarmManager.ScheduledAlarm exact = schedule(true, at);
        assertEquals(at, exact.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, exact.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, exact.getWindowLengthMs());
        assertTrue(exact.isAllowWhileIdle());

        // One millisecond later than the first, so the trigger-time assertion shows that the alarm
        // read back is the new one.
        ShadowAlarmManager.ScheduledAlarm inexact = schedule(false, at + 1);
        assertEquals(at + 1, inexact.getTriggerAtMs());
        assertNotEquals(ShadowAlarmManager.WINDOW_EXACT, inexact.getWindowLengthMs());
        assertTrue(inexact.isAllowWhileIdle());
    }
}
