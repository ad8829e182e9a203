package calendarmarker;

import android.content.Context;
import android.widget.TextView;

import calendarmodel.CalendarDay;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

/**
 * Pads the range picker's 7-column grid: blank day cells before a month's first day and after its
 * last day, so each day sits under its weekday column. rangeState is the first day of the week as
 * the user setting stores it (0 Sunday, 1 Monday, ...); dayOfWeek is the Calendar.DAY_OF_WEEK of
 * the day being marked.
 */
public class DayMarker {
    public final Context context;
    public final int textColor;
    public int rangeState;
    public int dayOfWeek;

    public DayMarker(Context context, int textColor) {
        this.context = context;
        this.textColor = textColor;
    }

    /** Column of dayOfWeek in a week that starts on rangeState. */
    private int column() {
        return ((dayOfWeek - 1 - rangeState) % 7 + 7) % 7;
    }

    /** Called before day 1 of month is added: one blank per column before it. */
    public void markMonthStart(ArrayList<CalendarDay> list, CalendarDay month) {
        for (int i = column(); i > 0; i--) {
            list.add(blank(month));
        }
    }

    /** Called after the month's last day is added: blanks up to the end of its week. */
    public void markMonthEnd(ArrayList<CalendarDay> list, CalendarDay month) {
        for (int i = column(); i < 6; i++) {
            list.add(blank(month));
        }
    }

    /** The weekday names over the columns, starting with firstDay (0 Sunday). */
    public void setWeekdayLabels(TextView t1, TextView t2, TextView t3, TextView t4, TextView t5, TextView t6, TextView t7, int firstDay) {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        TextView[] labels = {t1, t2, t3, t4, t5, t6, t7};
        for (int i = 0; i < 7; i++) {
            labels[i].setText(names[(firstDay + i) % 7 + 1]);
            labels[i].setTextColor(textColor);
        }
    }

    private static CalendarDay blank(CalendarDay month) {
        CalendarDay day = new CalendarDay();
        day.viewType = 1;
        day.dayText = "";
        day.monthKey = month.monthKey;
        return day;
    }
}
