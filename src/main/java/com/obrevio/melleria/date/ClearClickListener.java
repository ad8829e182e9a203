package com.obrevio.melleria.date;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {
    public final CalendarList calendarList;

    public ClearClickListener(CalendarList calendarList) {
        this.calendarList = calendarList;
    }

    /**
     * Reports no range with flag 0. startDate and endDate are left unchanged.
     */
    @Override
    public final void onClick(View v) {
        this.calendarList.resultListener.onDateRangeSet(null,null,0);
    }
}
