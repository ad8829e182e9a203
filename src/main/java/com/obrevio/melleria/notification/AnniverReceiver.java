/*
 * Receives two broadcast actions. The anniversary action looks up the anniversary by the circle ID
 * kept in the app's default preferences and the anniverID extra, then posts a notification whose
 * text is the time until that day, written relative to now. The daily action enqueues AnniverWork
 * under the unique name "anniverwork". showNotification reads the tone and vibrate preferences and
 * opens StartActivity through an IntentBuilder when tapped. On Android O and later it posts on a
 * channel named from AppPreferences' local number.
 */
package com.obrevio.melleria.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.widget.AnniverWork;

import reminders.NotificationChannels;

import work.WorkScheduler;

import tasks.IntentBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Handles the alarms armed by AnniverService / AnniverWork. "circleannivernotification" shows an
 * anniversary notification, and "everydaystart" queues AnniverWork.
 */
public class AnniverReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("circleannivernotification".equals(action)) {
            try {
                // The app's default preferences file (package name plus "_preferences"), which
                // showNotification also reads.
                SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                // Nothing is shown until the user has signed in.
                if (!sp.getBoolean("hassingin", false)) {
                    return;
                }
                // getExtras can return null, and the lookup can fail; any exception here is caught
                // and logged below, so the broadcast does not crash the process.
                Bundle bundle = intent.getExtras();
                // An anniversary deleted since the alarm was armed produces nothing.
                EventRecord anniversary = new FamilyDataStore(context).findAnniversary(sp.getString("circleID", ""), bundle.getString("anniverID"));
                if (anniversary != null) {
                    // getInt returns 0 when the dueday extra is missing, so the notification then
                    // reads as today.
                    showNotification(context, anniversary, bundle.getInt("dueday"));
                }
            } catch (Exception e) {
                Log.e("AnniverReceiver", "Could not show anniversary notification", e);
            }
        } else if ("everydaystart".equals(action)) {
            // Zero initial delay: the work may run as soon as the scheduler allows.
            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(AnniverWork.class).setInitialDelay(0, TimeUnit.SECONDS).build();
            WorkScheduler.getInstance(context).enqueueUniqueWork("anniverwork", ExistingWorkPolicy.REPLACE, work);
        }
    }

    /** dueday is the number of days until the anniversary: 0 shows "Today", 1 "Tomorrow", and so on. */
    @SuppressLint("NewApi")
    public final void showNotification(Context context, EventRecord anniversary, int dueday) {
        // The current millis, cut to int, serve as both the notification ID and the PendingIntent
        // request code, so notifications posted at different moments normally neither replace each
        // other nor share a tap intent.
        int notifyID = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppPreferences settings = AppPreferences.getInstance(context);
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Uri uri = Uri.parse(pref.getString("tone", ""));
        long now = System.currentTimeMillis();
        // DAY_IN_MILLIS is a long, so the product cannot overflow int; dueday 1 gives a target
        // 86,400,000 ms ahead, which reads as "Tomorrow", and dueday 3 reads as "In 3 days".
        CharSequence when = DateUtils.getRelativeTimeSpanString(now + dueday * DateUtils.DAY_IN_MILLIS, now, DateUtils.DAY_IN_MILLIS);

        Notification.Builder b = new Notification.Builder(context);
        b.setContentTitle(anniversary.getTitle()).setContentText(when)
                .setSmallIcon(R.drawable.reminder)
                .setSound(uri)
                .setAutoCancel(true);
        // Vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
        if (pref.getBoolean("vibrate", false)) {
            b.setVibrate(new long[]{0, 100, 200, 300});
        }

        // The tap opens the anniversaries view, as for a pushed anniversary.
        Intent i = new Intent(context, StartActivity.class);
        IntentBuilder intentBuilder = new IntentBuilder(context);
        intentBuilder.clear();
        intentBuilder.addNextIntent(i);
        Bundle bLoad = new Bundle();
        bLoad.putInt("whichview", 14);
        i.putExtras(bLoad);
        i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_UPDATE_CURRENT keeps the extras of a matching pending intent current.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            b.setContentIntent(intentBuilder.getPendingIntent(notifyID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            b.setContentIntent(intentBuilder.getPendingIntent(notifyID, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Channels exist only from Android O. The local-change flag is cleared only when
        // recreateChannel returns true, so a failed recreation is tried again with the next
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (settings.isLocalChange() && NotificationChannels.recreateChannel(uri, notificationManager, settings, 0)) {
                settings.setLocalChange(false);
            }
            b.setChannelId("Loca" + settings.getLocalNum());
        }
        notificationManager.notify(notifyID, b.build());
    }
}
