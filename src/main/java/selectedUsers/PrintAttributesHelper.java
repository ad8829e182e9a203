package selectedUsers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.print.PrintAttributes;

import androidx.annotation.RequiresApi;

/** Framework calls that need API 23. */
@RequiresApi(Build.VERSION_CODES.M)
public final class PrintAttributesHelper {

    /** Inexact wall-clock alarm that still fires in Doze; used when exact alarms are not permitted. */
    public static void scheduleInexact(AlarmManager alarmManager, long triggerTime, PendingIntent pendingIntent) {
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    public static void setDuplexMode(PrintAttributes.Builder builder, int duplexMode) {
        builder.setDuplexMode(duplexMode);
    }
}
