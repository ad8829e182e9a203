/*
 * Moves the service into the foreground with the stored notification when run, choosing the
 * startForeground overload by platform level.
 */
package work.foreground;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class StartForegroundRunnable implements Runnable {
    public final SystemForegroundService mService;
    public final int mNotificationId;
    public final Notification mNotification;
    /**
     * On Q and later these type flags must be among the foreground service types declared for the
     * service in the manifest.
     */
    public final int mForegroundServiceType;

    public StartForegroundRunnable(
            SystemForegroundService service,
            int notificationId,
            Notification notification,
            int foregroundServiceType) {

        mService = service;
        mNotificationId = notificationId;
        mNotification = notification;
        mForegroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        // The three-argument startForeground with a service type exists only from API 29 (Q), so
        // older releases use the two-argument form and ignore the type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mService.startForeground(
                    mNotificationId,
                    mNotification,
                    mForegroundServiceType);
        } else {
            mService.startForeground(mNotificationId, mNotification);
        }
    }
}
