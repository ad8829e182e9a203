package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** AlarmManager calls that need API 23. */
@RequiresApi(Build.VERSION_CODES.M)
public final class AlarmApi {

    /** Exact wall-clock alarm that also fires in Doze. */
    public static void scheduleExact(AlarmManager alarmManager, long triggerTime, PendingIntent pendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }
}
