/*
 * Posts the free-trial reminder notification. For circleatrialworksnotification it gets the
 * notification manager and, when MyApplication.isIAB is set, builds a notification from string
 * resources. The notification uses the saved tone, vibrates only if the vibrate preference is on,
 * and on Android 8 and later uses the current local channel. Other actions only refresh settings.
 */
package com.obrevio.melleria.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;


import reminders.NotificationChannels;

public class TrialWorksReceiver extends BroadcastReceiver{
    /**
     * Both fields are set in onReceive before showTrialNotification runs, and it depends on both.
     */
    public NotificationManager nm;
    public AppPreferences settings;
    @SuppressLint("NewApi")
    public final void showTrialNotification(Context context1){
        // The millisecond clock cast to int gives each notification its own id.
        int id = (int) System.currentTimeMillis();
        // 1.创建一个Notification.Builder
        Notification.Builder builder = new Notification.Builder(context1);

        SharedPreferences preferences = context1.getSharedPreferences(context1.getPackageName() +
                "_preferences", Context.MODE_PRIVATE);
        String ringtonepath = preferences.getString("tone", "");

        Uri toneuri = Uri.parse(ringtonepath);
        String title=context1.getString(R.string.free_trial_reminder);
        String content=context1.getString(R.string.free_trial_reminder_summary);
        // The vibration pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
        if (preferences.getBoolean("vibrate", false)) {
            builder.setContentTitle(title)

                    .setContentText(content)

                    .setSmallIcon(R.drawable.notification_small_melleria)

                    .setSound(toneuri)

                    .setVibrate(new long[]{0, 100, 200, 300})

                    .setAutoCancel(true)

                    .build();
        } else {
            builder.setContentTitle(title)
                    .setContentText(content)

                    .setSmallIcon(R.drawable.notification_small_melleria)

                    .setSound(toneuri)

                    .setAutoCancel(true)

                    .build();

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is rebuilt only after a local settings change. The flag stays set if
            // recreation fails, so the next notification tries again.
            if (settings.isLocalChange()) {
                boolean result = NotificationChannels.recreateChannel(
                        toneuri,
                        nm, settings, 0);
                if (result) {
                    settings.setLocalChange(false);
                }
            }
            if (nm != null) {

                // Uses the same Loca-plus-number channel id as the task reminders.
                String channelId = "Loca"
                        + settings.getLocalNum();
                builder.setChannelId(channelId);
                Notification notification=builder.build();
            }


        }

        nm.notify(id, builder.build());

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        settings=AppPreferences.getInstance(context);
        if(action.equals("circleatrialworksnotification")){
            nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                // Exceptions from building or posting are caught, so the broadcast still
                // completes.
                if (MyApplication.isIAB) {
                    showTrialNotification(context);


                }
            }catch (Exception exception){

            }
        }

    }
}
