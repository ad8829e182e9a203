package calendarmodel;

import java.util.Date;

/**
 * One cell of the range picker's list: a month header (viewType 2, monthKey such as "2024-03")
 * or a day (viewType 1, dayText such as "5"). state is the selection mark: 1 start, 2 end,
 * 3 inside the range, 4 none.
 */
public class CalendarDay {
    public Date date;
    public int state;
    public String dayText;
    public String monthKey;
    public int viewType;
}
