package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * OK of the delete choice for a repeating device-calendar event in the details popup. With a sync
 * id the rows are only this, this and following, all; without one, this and following, all.
 */
public final class DeleteRepeatListener implements View.OnClickListener {
    public final EventDetailsPopup state;
    public final AlertDialog dialog;
    public final boolean noonlythisevent;
    public final Activity activity;

    public DeleteRepeatListener(EventDetailsPopup state, AlertDialog dialog, boolean noonlythisevent, Activity activity) {
        this.state = state;
        this.dialog = dialog;
        this.noonlythisevent = noonlythisevent;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        int row = noonlythisevent ? state.selectedChoice : state.selectedChoice + 1;
        if (row == 0) {
            deleteOnlyThis();
        } else if (row == 1 && state.event.getDtstart() != state.event.getRepeatStartTime()) {
            deleteFollowing();
        } else if (row == 1 || row == 2) {
            // On the first occurrence nothing would remain of the series, so it all goes.
            EventDetailsPopup.deleteFromCalendar(state, activity);
            return;
        } else {
            return;
        }
        EventDetailsPopup.closeAndRefresh(state);
    }

    /** Inserts a cancelled exception row tied to the series by its sync id and this occurrence. */
    private void deleteOnlyThis() {
        CalendarItem event = state.event;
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
        state.calendarHelper.insertEvent(activity, values);
        MyApplication.needupdate = true;
    }

    /**
     * Ends the series with an UNTIL just before this occurrence.
     */
    private void deleteFollowing() {
        CalendarItem event = state.event;
        EventRecurrence recurrence = new EventRecurrence();
        recurrence.parse(event.getRepeat());
        long until;
        if (event.getRepeatIsAllDay() == 1) {
            GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(event.getRepeatStartTime());
            c.add(Calendar.DATE, -1);
            until = c.getTimeInMillis();
        } else {
            // The day is read in the app time zone; UNTIL is one second before its midnight in
            // the event's own zone.
            GregorianCalendar day = new GregorianCalendar(state.timeZone);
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
        state.calendarHelper.updateEvent(activity, Long.parseLong(event.getLocal_id()), values);
        MyApplication.needupdate = true;
    }
}
