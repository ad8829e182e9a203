package app.melleria.dialog;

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
 * OK of the delete choice for a repeating device-calendar event. With a sync id the rows are
 * only this, this and following, all; without one, this and following, all.
 */
public final class DeleteRepeatListener implements View.OnClickListener {
    public final ItemLongClickDialog owner;
    public final AlertDialog dialog;
    public final boolean followsync;
    public final Activity activity;

    public DeleteRepeatListener(ItemLongClickDialog owner, AlertDialog dialog, boolean followsync, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.followsync = followsync;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        int row = followsync ? owner.pendingChoice : owner.pendingChoice + 1;
        if (row == 0) {
            deleteOnlyThis();
        } else if (row == 1) {
            deleteFollowing();
        } else if (row == 2) {
            ItemLongClickDialog.deleteLocalEvent(owner, activity);
        } else {
            return;
        }
        owner.refresher.refresh();
    }

    /** Inserts a cancelled exception row tied to the series by its sync id and this occurrence. */
    private void deleteOnlyThis() {
        CalendarItem event = owner.event;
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
        owner.eventHelper.insertEvent(activity, values);
        MyApplication.needupdate = true;
    }

    /**
     * Ends the series with an UNTIL just before this occurrence. On the first occurrence nothing
     * would remain, so the whole event is deleted.
     */
    private void deleteFollowing() {
        CalendarItem event = owner.event;
        if (event.getDtstart() == event.getRepeatStartTime()) {
            ItemLongClickDialog.deleteLocalEvent(owner, activity);
            return;
        }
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
            GregorianCalendar day = new GregorianCalendar(owner.timeZone);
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
        owner.eventHelper.updateEvent(activity, Long.parseLong(event.getLocal_id()), values);
        MyApplication.needupdate = true;
    }
}
