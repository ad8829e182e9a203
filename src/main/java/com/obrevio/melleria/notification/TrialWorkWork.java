/*
 * Worker that resets the free-trial reminder alarms aimed at TrialWorksReceiver. It cancels both
 * the trial notification alarm and the everydaystart alarm. It then sets the trial alarm again
 * when the stored trialworks_remind time lies within the next 30 days, and finally sets an
 * everydaystart alarm 23 hours ahead. All the scheduling runs synchronously inside doWork.
 */
package com.obrevio.melleria.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrevio.melleria.helper.AppPreferences;

import reminders.AlarmScheduler;

public class TrialWorkWork extends Worker {

    public final Context context;
    /**
     * Its prefs field holds trialworks_remind, the time of the trial reminder.
     */
    public final AppPreferences settings;

    public TrialWorkWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.settings = AppPreferences.getInstance(context);
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        try {
            scheduleTrialAlarms();


        }catch (Exception exception){

        }
        return null;
    }

    /**
     * Cancelling before rescheduling means a trial time that has moved out of the window leaves no
     * stale alarm behind.
     */
    public final void scheduleTrialAlarms() {
        Context mcontext=context;
        try {
            AlarmManager aManager = (AlarmManager) mcontext
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent();
            intent.setClass(mcontext,
                    TrialWorksReceiver.class);
            // Request code 0 with this action matches the PendingIntent built below and in
            // TrialWorksService, so cancelling and scheduling act on the same alarm.
            intent.setAction("circleatrialworksnotification");
            PendingIntent sender;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sender = PendingIntent.getBroadcast(mcontext, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                sender = PendingIntent.getBroadcast(mcontext, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
            }
            aManager.cancel(sender);
            Intent intent1 = new Intent();
            intent1.setClass(mcontext,
                    TrialWorksReceiver.class);
            // Same request code 0 but a different action, so this is a separate PendingIntent.
            intent1.setAction("everydaystart");
            PendingIntent sender1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sender1 = PendingIntent.getBroadcast(mcontext, 0, intent1,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                sender1 = PendingIntent.getBroadcast(mcontext, 0, intent1,  PendingIntent.FLAG_UPDATE_CURRENT);
            }
            aManager.cancel(sender1);
        } catch (Exception e) {

        }
        // Reads 0 when unset, which fails the future-time check and skips scheduling.
        long trialworksRemind=settings.prefs.getLong("trialworks_remind",0L);
        if(trialworksRemind>System.currentTimeMillis()
                &&trialworksRemind<(System.currentTimeMillis()+(long)30*24*60*60*1000)) {
            try {
                Intent intent = new Intent();
                intent.setClass(mcontext, TrialWorksReceiver.class);
                intent.setAction("circleatrialworksnotification");
                AlarmManager aManager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);
                PendingIntent sender;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    sender = PendingIntent.getBroadcast(mcontext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    sender = PendingIntent.getBroadcast(mcontext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmScheduler.scheduleExactAlarm(aManager,trialworksRemind, sender);
            } catch (Exception e) {
            }
        }
        try {
            Intent intent = new Intent();
            intent.setClass(mcontext, TrialWorksReceiver.class);
            intent.setAction("everydaystart");
            AlarmManager aManager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent sender;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sender = PendingIntent.getBroadcast(mcontext, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                sender = PendingIntent.getBroadcast(mcontext, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
            }
            long userCurTime = System.currentTimeMillis();
            // 23 hours is 82,800,000 ms, which still fits in int arithmetic.
            long initTimeMillis = userCurTime + 23 * 60 * 60 * 1000;
            AlarmScheduler.scheduleExactAlarm(aManager, initTimeMillis, sender);
        } catch (Exception e) {
        }
    }
}
