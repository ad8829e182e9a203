package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * OK of the delete choice for a repeating device-calendar event. With a sync id (hassync) the rows
 * are only this, this and following, all; without one, this and following, all. The screen
 * closes with result 1 as after deleteLocalEvent.
 */
public final class EventDetailsDeleteAllListener implements View.OnClickListener {
    public final EventDetails details;
    public final AlertDialog dialog;
    public final boolean hassync;
    public final Activity activity;

    public EventDetailsDeleteAllListener(EventDetails details, AlertDialog dialog, boolean hassync, Activity activity) {
        this.details = details;
        this.dialog = dialog;
        this.hassync = hassync;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CalendarItem event = details.event;
        int row = hassync ? details.saveWhich : details.saveWhich + 1;
        if (row == 0) {
            // A cancelled exception row tied to the series by its sync id and this occurrence.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getTimezone());
            values.put(CalendarContract.Events.ALL_DAY, event.getRepeatIsAllDay() == 1 ? 1 : 0);
            values.put(CalendarContract.Events.CALENDAR_ID, event.getCalendar_id());
            values.put(CalendarContract.Events.DTSTART, event.getRepeatStartTime());
            values.put(CalendarContract.Events.DTEND, event.getRepeatEndTime());
            values.put(CalendarContract.Events.ORIGINAL_SYNC_ID, event.getEvent_sync_id());
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, event.getRepeatStartTime());
            values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
            if (event.getRepeatIsAllDay() == 1) {
                values.put(CalendarContract.Events.ORIGINAL_ALL_DAY, 1);
            }
            details.calendarProvider.insertEvent(activity, values);
        } else if (row == 1 && event.getDtstart() != event.getRepeatStartTime()) {
            // The series ends with an UNTIL just before this occurrence.
            EventRecurrence recurrence = new EventRecurrence();
            recurrence.parse(event.getRepeat());
            long until;
            if (event.getRepeatIsAllDay() == 1) {
                GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                c.setTimeInMillis(event.getRepeatStartTime());
                c.add(Calendar.DATE, -1);
                until = c.getTimeInMillis();
            } else {
                GregorianCalendar day = new GregorianCalendar(details.timeZone);
                day.setTimeInMillis(event.getRepeatStartTime());
                GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone(event.getTimezone()));
                c.clear();
                c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                until = c.getTimeInMillis() - 1000;
            }
            recurrence.until = DateTimeUtils.formatUntil(until);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, event.getDtstart());
            values.put(CalendarContract.Events.RRULE, recurrence.toString());
            details.calendarProvider.updateEvent(activity, Long.parseLong(event.getLocal_id()), values);
        } else if (row == 1 || row == 2) {
            // On the first occurrence nothing would remain of the series, so it all goes.
            EventDetails.deleteLocalEvent(details, activity);
            return;
        } else {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("time", DateTimeUtils.toResultTime(event.getRepeatStartTime(), details.timeZone));
        details.setResult(1, intent);
        MyApplication.needupdate = true;
        details.finish();
    }
}
