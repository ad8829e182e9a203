package work.foreground;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Runnable that passes the stored notification id and notification to notify on the service's e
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
        mService.e.notify(mNotificationId, mNotification);
    }
}
