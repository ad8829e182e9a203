package app.melleria.store;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obrevio.melleria.dao.CalendarAccount;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The device calendar, through CalendarContract: its calendars (accounts), the instances of its
 * events in a time range, and adding, changing and deleting its events. Also expands the app's own
 * repeating events (rows of the event table) into their occurrences in a range.
 */
public class CalendarProvider {

    /** Every calendar on the device, as CalendarContract.Calendars lists them. */
    public static ArrayList<CalendarAccount> getAccounts(Context context) {
        ArrayList<CalendarAccount> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null,
                CalendarContract.Calendars.ACCOUNT_NAME);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                CalendarAccount a = new CalendarAccount();
                a._id = intOf(c, CalendarContract.Calendars._ID);
                a.account_name = stringOf(c, CalendarContract.Calendars.ACCOUNT_NAME);
                a.account_type = stringOf(c, CalendarContract.Calendars.ACCOUNT_TYPE);
                a.name = stringOf(c, CalendarContract.Calendars.NAME);
                a.calendar_displayName = stringOf(c, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
                a.calendar_color = intOf(c, CalendarContract.Calendars.CALENDAR_COLOR);
                a.visible = intOf(c, CalendarContract.Calendars.VISIBLE);
                a.sync_events = intOf(c, CalendarContract.Calendars.SYNC_EVENTS);
                a.calendar_access_level = intOf(c, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL);
                a.dirty = intOf(c, CalendarContract.Calendars.DIRTY);
                a.deleted = intOf(c, CalendarContract.Calendars.DELETED);
                a._sync_id = stringOf(c, CalendarContract.Calendars._SYNC_ID);
                a.maxReminders = intOf(c, CalendarContract.Calendars.MAX_REMINDERS);
                a.allowedReminders = stringOf(c, CalendarContract.Calendars.ALLOWED_REMINDERS);
                a.ownerAccount = stringOf(c, CalendarContract.Calendars.OWNER_ACCOUNT);
                a.calendar_location = stringOf(c, CalendarContract.Calendars.CALENDAR_LOCATION);
                a.calendar_timezone = stringOf(c, CalendarContract.Calendars.CALENDAR_TIME_ZONE);
                a.canPartiallyUpdate = intOf(c, CalendarContract.Calendars.CAN_PARTIALLY_UPDATE);
                a.canOrganizerRespond = intOf(c, CalendarContract.Calendars.CAN_ORGANIZER_RESPOND);
                a.canModifyTimeZone = intOf(c, CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE);
                list.add(a);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The occurrences (CalendarContract.Instances) of device events between from and to whose
     * title contains keyword (all when it is null or empty), leaving out the calendars in
     * hiddenCalendarIds. Each item has the event's id in local_id.
     */
    public static ArrayList<CalendarItem> getInstances(Context context, String keyword, long from, long to,
                                                       ArrayList<String> hiddenCalendarIds) {
        ArrayList<CalendarItem> list = new ArrayList<>();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, from);
        ContentUris.appendId(builder, to);
        String selection = null;
        String[] args = null;
        if (keyword != null && !keyword.equals("")) {
            selection = CalendarContract.Instances.TITLE + " like ?";
            args = new String[]{"%" + keyword + "%"};
        }
        Cursor c = context.getContentResolver().query(builder.build(), null, selection, args,
                CalendarContract.Instances.BEGIN);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                if (hiddenCalendarIds.contains(stringOf(c, CalendarContract.Instances.CALENDAR_ID))) {
                    continue;
                }
                CalendarItem e = new CalendarItem();
                e.setLocal_id(stringOf(c, CalendarContract.Instances.EVENT_ID));
                e.setEventID(e.getLocal_id());
                e.setTitle(stringOf(c, CalendarContract.Instances.TITLE));
                e.setContent(stringOf(c, CalendarContract.Instances.DESCRIPTION));
                e.setWhere(stringOf(c, CalendarContract.Instances.EVENT_LOCATION));
                e.setRepeatIsAllDay(c.getInt(c.getColumnIndex(CalendarContract.Instances.ALL_DAY)));
                e.setBegin(c.getLong(c.getColumnIndex(CalendarContract.Instances.BEGIN)));
                e.setEnd(c.getLong(c.getColumnIndex(CalendarContract.Instances.END)));
                e.setRepeatStartTime(e.getBegin());
                e.setRepeatEndTime(e.getEnd());
                e.setIslocal(1);
                list.add(e);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Adds an event to the device calendar; returns its id, or -1 when it was not added. */
    public long insertEvent(Activity activity, ContentValues values) {
        Uri uri = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /** Changes a device event; returns the number of rows changed. */
    public int updateEvent(Activity activity, long eventId, ContentValues values) {
        return activity.getContentResolver().update(CalendarContract.Events.CONTENT_URI, values,
                CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(eventId)});
    }

    /**
     * Cancels one occurrence of a repeating device event: a cancelled exception row tied to the
     * series by its sync id and this occurrence.
     */
    public long cancelOccurrence(Activity activity, CalendarItem event) {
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
        return insertEvent(activity, values);
    }

    /**
     * Ends a repeating device event's series with an UNTIL just before this occurrence. For a
     * timed event the day is read in timeZone (the app's), and UNTIL is one second before its
     * midnight in the event's own zone.
     */
    public int endSeriesBefore(Activity activity, CalendarItem event, TimeZone timeZone) {
        EventRecurrence recurrence = new EventRecurrence();
        recurrence.parse(event.getRepeat());
        long until;
        if (event.getRepeatIsAllDay() == 1) {
            GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(event.getRepeatStartTime());
            c.add(Calendar.DATE, -1);
            until = c.getTimeInMillis();
        } else {
            GregorianCalendar day = new GregorianCalendar(timeZone);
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
        return updateEvent(activity, Long.parseLong(event.getLocal_id()), values);
    }

    /** Deletes a device event; returns the number of rows deleted. */
    public static int deleteEvent(Activity activity, long eventId) {
        return activity.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(eventId)});
    }

    /**
     * Adds to out one copy per occurrence between start and end of each event row in the cursor
     * (rows of the app's event table; the cursor is closed). Rows marked hidden are kept only for
     * their creator userId when checkCreator is set; creatorOnly keeps only userId's own events.
     */
    public static void addRepeatEvents(Cursor cursor, TimeZone zone, GregorianCalendar start, GregorianCalendar end,
                                       ArrayList out, boolean creatorOnly, String userId, boolean checkCreator) {
        long from = start.getTimeInMillis();
        long to = end.getTimeInMillis();
        for (CalendarItem e : DataMapper.filterEvents(cursor, -1, userId, checkCreator)) {
            if (creatorOnly && (e.getDataauserID() == null || !e.getDataauserID().equals(userId))) {
                continue;
            }
            String rule = e.getRepeat();
            if (rule == null || !rule.contains("FREQ=")) {
                continue;
            }
            long duration = e.getRepeatEndTime() - e.getRepeatStartTime();
            TimeZone ruleZone = e.getRepeatIsAllDay() == 1 ? TimeZone.getTimeZone("UTC") : zone;
            for (long t : FamilyDataStore.occurrences(rule, e.getRepeatStartTime(), from - duration, to, ruleZone)) {
                CalendarItem c = DataMapper.copyEventWithLimits(e);
                c.setIsrepeat(true);
                c.setInstancetime(t);
                c.setBegin(t);
                c.setEnd(t + duration);
                out.add(c);
            }
        }
    }

    private static String stringOf(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static Integer intOf(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getInt(i);
    }
}
