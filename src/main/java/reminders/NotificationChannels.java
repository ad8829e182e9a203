/*
 * Manages the app's notification channels for three kinds of notification: local reminders, push
 * and comments. Each kind is kept under an id made of a prefix and a version counter stored in
 * preferences. recreateChannel replaces a kind's current channel with one at the next version, but
 * only when no active notification uses it, and then saves the new counter so the next call finds
 * the new id. createChannel builds a high-importance channel with the given sound, and
 * deleteChannel removes a channel by id without that check.
 */
package reminders;

import app.ui.StringUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.obrevio.melleria.helper.AppPreferences;

import java.util.List;

public final class NotificationChannels {

    public static boolean recreateChannel(Uri uri, NotificationManager manager, AppPreferences appPreferences, int type) {
        String oldId;
        String newId;
        String name;
        int nextVersion;
        // Example: for type 1 with pushnum 3, newId is Push4 and the counter saved after a
        // recreation is 4.
        switch (type) {
            case 0:
                nextVersion = appPreferences.getLocalNum();
                oldId = StringUtils.concat("Loca", nextVersion);
                newId = "Loca" + (nextVersion + 1);
                name = "Local Reminders";
                break;
            case 1:
                nextVersion = appPreferences.prefs.getInt("pushnum", 0);
                oldId = StringUtils.concat("Push", nextVersion);
                newId = "Push" + (nextVersion + 1);
                name = "Push Notifications";
                break;
            case 2:
                nextVersion = appPreferences.prefs.getInt("commentnum", 0);
                oldId = StringUtils.concat("Comm", nextVersion);
                newId = "Comm" + (nextVersion + 1);
                name = "Comment Notifications";
                break;
            // An unknown type yields empty ids; deactiveNotificationNum returns -1 for an empty
            // id, so nothing is deleted and the method returns false.
            default:
                oldId = "";
                newId = "";
                name = "";
                nextVersion = 0;
                break;
        }

        boolean recreate = false;
        List<NotificationChannel> channels = manager.getNotificationChannels();
        if (channels != null) {
            for (NotificationChannel channel : channels) {
                // A channel is deleted only if it has no active notifications, so a channel that
                // is still showing notifications keeps its id and the counter stays unchanged.
                if (channel.getId() != null && channel.getId().equals(oldId)
                        && deactiveNotificationNum(manager, channel.getId()) == 0) {
                    manager.deleteNotificationChannel(channel.getId());
                    recreate = true;
                }
            }
        }

        // The new channel and counter are written only after a deletion, so calling again while
        // the old channel is missing does nothing and returns false.
        if (recreate) {
            createChannel(manager, uri, newId, name);
            switch (type) {
                case 0:
                    // Type 0 reads its counter through getLocalNum but writes it under localnum
                    // here.
                    StringUtils.putInt(appPreferences.prefs, "localnum", nextVersion + 1);
                    break;
                case 1:
                    StringUtils.putInt(appPreferences.prefs, "pushnum", nextVersion + 1);
                    break;
                case 2:
                    StringUtils.putInt(appPreferences.prefs, "commentnum", nextVersion + 1);
                    break;
            }
        }
        return recreate;
    }


    public static void createChannel(NotificationManager manager, Uri uri, String id, String name) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        // With a null manager, the channel is built but never registered.
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Unlike recreateChannel, this removes the matching channel even while it still has active
     * notifications.
     */
    public static void deleteChannel(NotificationManager manager, String oldId) {
        List<NotificationChannel> channels = manager.getNotificationChannels();
        if (channels == null) {
            return;
        }

        for (NotificationChannel channel : channels) {
            if (channel.getId() != null && channel.getId().equals(oldId)) {
                manager.deleteNotificationChannel(channel.getId());
            }
        }
    }

    // Counts the active notifications posted to the given channel; -1 for an empty channel id.
    private static int deactiveNotificationNum(NotificationManager notificationManager, String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return -1;
        }
        int channelReferenceCount = 0;
        // Covers only the notifications this app currently has posted.
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();

        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            Notification notification = statusBarNotification.getNotification();
            if (notification != null && channelId.equals(notification.getChannelId())) {
                channelReferenceCount++;
            }
        }

        return channelReferenceCount;
    }

}
