/*
 * Schedules a one-shot RTC_WAKEUP alarm, choosing the most precise scheduling call that each
 * Android version permits.
 */
package com.obrevio.melleria.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

public class SetAlarmHelper {
    public static void setalarm(AlarmManager alarmManager, long triggerAtMillis, PendingIntent pendingIntent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12, exact alarms need permission; without it the alarm is set
                // inexactly but can still fire while the device is idle.
                if(alarmManager.canScheduleExactAlarms()){
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            triggerAtMillis, pendingIntent);
                }else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            triggerAtMillis, pendingIntent);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        triggerAtMillis, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                        pendingIntent);
            }
        }catch (Exception e){

        }
    }


}
