package work.foreground;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Runnable that passes the stored notification id and notification to notify on the service's notification manager
 * when it runs.
 */
public final class NotifyRunnable implements Runnable {
    public final SystemForegroundService mService;
    public final int mNotificationId;
    public final Notification mNotification;

    public NotifyRunnable(
            SystemForegroundService service,
            int notificationId,
            Notification notification) {
        mService = service;
        mNotificationId = notificationId;
        mNotification = notification;
    }

    @Override
    public final void run() {
        ((NotificationManager) mService.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(mNotificationId, mNotification);
    }
}
