/*
 * Tells the seven-column grid that month headers (viewType 2) span all seven columns and every
 * other entry spans one, so each header fills its own row.
 */
package com.obrevio.melleria.date;

import androidx.recyclerview.widget.GridLayoutManager;

public final class MonthSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final CalendarList calendarList;

    public MonthSpanLookup(CalendarList calendarList) {
        super();
        this.calendarList = calendarList;
    }

    @Override
    public final int getSpanSize(int position) {
        return 2 == calendarList.adapter.items.get(position).viewType?7:1;
    }
}
