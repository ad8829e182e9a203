package monthdayhelper;

import android.content.Context;

import com.obrevio.melleria.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.util.MonthNames;

/**
 * Month and weekday names for the date formatters, and the day of a month that a "Nth day /
 * weekday / weekend day" repeat rule falls on.
 */
public final class MonthDayCalculator {

    public static String getMonthName(int month, Context context) {
        return MonthNames.getMonthName(month, context);
    }

    /** Weekday name for Calendar.DAY_OF_WEEK (1 = Sunday). */
    public static String getWeekdayName(int dayOfWeek, Context context) {
        return MonthNames.getWeekdayName(dayOfWeek, context);
    }

    public static String getShortWeekdayName(int dayOfWeek, Context context) {
        return context.getResources().getStringArray(R.array.weekstring)[dayOfWeek - 1];
    }

    public static String getMandrillApiKey(Context context) {
        return MonthNames.getMandrillKey(context);
    }

    /**
     * Day of the month (month 1 to 12) that is the ordinal-th day of the kind: 8 any day, 9 a
     * weekday (Monday to Friday), 10 a weekend day. With last, or an ordinal below 1, the last
     * such day of the month.
     */
    public static int computeDay(int month, int year, int ordinal, int kind, boolean last) {
        GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int found = 0;
        int lastMatch = 1;
        for (int d = 1; d <= days; d++) {
            cal.set(Calendar.DAY_OF_MONTH, d);
            int dow = cal.get(Calendar.DAY_OF_WEEK);
            boolean weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
            if (kind == 8 || (kind == 9 && !weekend) || (kind == 10 && weekend)) {
                lastMatch = d;
                if (!last && ordinal > 0 && ++found == ordinal) {
                    return d;
                }
            }
        }
        return lastMatch;
    }
}
