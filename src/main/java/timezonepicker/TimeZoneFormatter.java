package timezonepicker;

import android.app.Activity;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Labels a time zone as "(GMT+1:00) Central European Standard Time" for a given instant. */
public class TimeZoneFormatter {

    public TimeZoneFormatter(Activity activity) {
    }

    /** The offset and the zone's name both follow daylight time at the given instant. */
    public String formatLabel(Activity activity, String timeZoneId, long time) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        int offset = tz.getOffset(time);
        int minutes = Math.abs(offset) / 60000;
        String name = tz.getDisplayName(tz.inDaylightTime(new Date(time)), TimeZone.LONG, Locale.getDefault());
        return String.format(Locale.getDefault(), "(GMT%s%d:%02d) %s", offset < 0 ? "-" : "+", minutes / 60, minutes % 60, name);
    }
}
