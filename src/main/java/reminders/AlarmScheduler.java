/*
 * Schedules an alarm at triggerTime and picks the call by Android version. From Android 12 (S) on,
 * it also checks whether exact alarms are permitted and falls back to
 * PrintAttributesHelper.scheduleInexact when they are not.
 */
package reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

import selectedUsers.PrintAttributesHelper;

import alarm.AlarmApi;

public final class AlarmScheduler {

    public static void scheduleExactAlarm(AlarmManager alarmManager, long triggerTime, PendingIntent pendingIntent) {
        // Any exception is swallowed, so a failed schedule leaves no alarm and gives the caller no
        // signal.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    AlarmApi.scheduleExact(alarmManager, triggerTime, pendingIntent);
                } else {
                    PrintAttributesHelper.scheduleInexact(alarmManager, triggerTime, pendingIntent);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AlarmApi.scheduleExact(alarmManager, triggerTime, pendingIntent);
            } else {
                // Below Android 6 (M), triggerTime is read as wall-clock milliseconds and the
                // alarm wakes the device.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            }
        } catch (Exception e) {
            // 捕获异常
        }
    }

}
