package work.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Runnable that passes the stored notification id to cancel on the service's e.
 */
public final class CancelNotificationRunnable implements Runnable {

    public final SystemForegroundService mService;
    public final int mNotificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {
        mService = service;
        mNotificationId = notificationId;
    }

    @Override
    public final void run() {
        mService.e.cancel(mNotificationId);
    }
}
