/*
 * Turns a gesture on a row of seven day columns into a date and passes it to holder.viewListener.
 * Both callbacks first build the same anchor. It is a calendar in timeZone whose year, month and
 * day are set from fixed character ranges of eventId (0–4, 5–7 and 8–10), with the time of day
 * cleared to midnight. The horizontal position then picks a column, which is added as days. A tap
 * reports only that instant through onTimeChanged. A long press also calls setbackcolor(true) on
 * cellView and hands the instant, the item and the touch point to onEventAction.
 */
package com.obrevio.melleria.helper;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;

import app.calendar.view.GestureView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CellDragListener implements GestureView.GestureCallback {
    public final MonthEventRenderer holder;
    public final TimeZone timeZone;
    public final String eventId;
    public final GestureView cellView;
    public final CalendarItem event;

    public CellDragListener(MonthEventRenderer holder, TimeZone timeZone,
                            String eventId, GestureView cellView, CalendarItem event) {
        this.holder = holder;
        this.timeZone = timeZone;
        this.eventId = eventId;
        this.cellView = cellView;
        this.event = event;
    }

    @Override
    public void onTap(float x) {
        if (holder.viewListener != null) {
            // x divided by one seventh of viewWidth gives the column. With viewWidth 700 and x 250
            // it is 2, so the result lands two days after the anchor date.
            int hour = (int) (x / (holder.viewWidth / 7));
            GregorianCalendar calendar = new GregorianCalendar(timeZone);
            ActivityUtils.setCalendarField(eventId, 0, 4, calendar, Calendar.YEAR);
            com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(eventId, 5, 7, 1, calendar, Calendar.MONTH);
            ActivityUtils.setCalendarField(eventId, 8, 10, calendar, Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Touches just outside the row still map to the first or last column instead of moving
            // the date further.
            if (hour < 0) {
                hour = 0;
            }
            if (hour > 6) {
                hour = 6;
            }
            calendar.add(Calendar.DAY_OF_MONTH, hour);
            holder.viewListener.onTimeChanged(calendar.getTimeInMillis());
        }
    }

    @Override
    public void onLongPress2(float x, float y) {
        if (holder.viewListener != null) {
            int hour = (int) (x / (holder.viewWidth / 7));
            GregorianCalendar calendar = new GregorianCalendar(this.timeZone);
            ActivityUtils.setCalendarField(eventId, 0, 4, calendar, Calendar.YEAR);
            com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(eventId, 5, 7, 1, calendar, Calendar.MONTH);
            ActivityUtils.setCalendarField(eventId, 8, 10, calendar, Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (hour < 0) {
                hour = 0;
            }
            if (hour > 6) {
                hour = 6;
            }
            // Only the older look highlights the pressed cell before the action is reported.
            if (!MyApplication.newUI) {
                cellView.setbackcolor(true);
            }
            calendar.add(Calendar.DAY_OF_MONTH, hour);
            holder.viewListener.onEventAction(1, cellView, event, calendar.getTimeInMillis(), x, y);
        }

    }
}
