package com.obrevio.melleria.date;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final CalendarList calendarList;

    public ConfirmClickListener(CalendarList calendarList) {
        this.calendarList = calendarList;
    }

    /**
     * refreshButtons enables confirm only when both ends are set, so startDate and endDate are
     * expected to be non-null here. Flag 1 marks a chosen range.
     */
    @Override
    public final void onClick(View v) {
        if (this.calendarList.startDate.date != null && this.calendarList.endDate.date != null) {
            this.calendarList.resultListener.onDateRangeSet(calendarList.startDate.date, calendarList.endDate.date, 1);
        }
    }
}
