/*
 * Cancels one notification when run, passing the id fixed at construction to the system
 * notification manager taken from the service's application context.
 */
package work.foreground;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Runnable that passes the stored notification id to cancel on the service's notification manager.
 */
public final class CancelNotificationRunnable implements Runnable {

    public final SystemForegroundService mService;
    /**
     * The cancel matches on this id, so it must be the id the notification was posted with.
     */
    public final int mNotificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {
        mService = service;
        mNotificationId = notificationId;
    }

    @Override
    public final void run() {
        ((NotificationManager) mService.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(mNotificationId);
    }
}
