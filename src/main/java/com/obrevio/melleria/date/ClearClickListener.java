package com.obrevio.melleria.date;

import android.view.View;

import rangepicker.RangeResultHandler;

public final class ClearClickListener implements View.OnClickListener {
    public final CalendarList calendarList;

    public ClearClickListener(CalendarList calendarList) {
        this.calendarList = calendarList;
    }

    /**
     * Reports no range with flag 0; resultListener must be a RangeResultHandler. startDate and
     * endDate are left unchanged.
     */
    @Override
    public final void onClick(View v) {
        ((RangeResultHandler) this.calendarList.resultListener).onRangeResult(null,null,0);
    }
}
