/*
 * Orders CalendarItem objects by getRepeatStartTime, earliest first, returning 0 for equal starts;
 * branching avoids overflow from casting a long difference.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.CalendarItem;

import java.util.Comparator;

public final class StartTimeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        CalendarItem event1 = (CalendarItem) o1;
        CalendarItem event2 = (CalendarItem) o2;

        // Orders events by repeat start time, earliest first
        return (event1.getRepeatStartTime() == event2.getRepeatStartTime() ? 0 : (event1.getRepeatStartTime() > event2.getRepeatStartTime())?1:-1);
    }
}
