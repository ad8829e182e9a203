package com.obrevio.melleria.db;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CalendarContract;

/**
 * Writes events of the device calendar (rows shown with Islocal 1) through CalendarContract. The
 * caller holds the calendar permissions.
 */
public final class CalHelper {

    /** Deletes the event row with this id; returns the number of rows deleted. */
    public int delEvents(Activity activity, long eventId) {
        return activity.getContentResolver().delete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
    }

    public void insertEventForCalendar(Activity activity, ContentValues values) {
        activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    public void modifyEventForCalendar(Activity activity, long eventId, ContentValues values) {
        activity.getContentResolver().update(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null);
    }
}
