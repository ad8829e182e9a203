/*
 * Reads and writes calendar attendee rows through the Android calendar provider, mapping each row
 * onto an EventRecord2 whose fields carry attendee columns. loadAttendees queries by event id,
 * skips organizers and refills one shared list. saveAttendee inserts a record using the same
 * field-to-column pairing in reverse.
 */
package app.recipient;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.obrevio.melleria.dao.EventRecord2;

import java.util.ArrayList;

public final class AttendeeStore {
    public final ContentResolver resolver;
    public final ArrayList<EventRecord2> attendees;

    /**
     * Holds the record built most recently by loadAttendees and stays set after the call; it is
     * null until the first non-organizer row is read.
     */
    public EventRecord2 lastAttendee;

    public AttendeeStore(Context context) {
        resolver = context.getContentResolver();
        attendees = new ArrayList<>();
    }

    public final ArrayList<EventRecord2> loadAttendees(String id) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric id, before any
        // query runs.
        long eventId = Long.parseLong(id);

        Cursor cursor = null;
        try {
            // If the query throws, cursor stays null, the loop is skipped and an empty list is
            // returned.
            cursor = CalendarContract.Attendees.query(resolver, eventId, null);
        } catch (Exception e) {
        }

        // The same list is returned on every call and is cleared first, so it holds only the
        // rows of this call.
        ArrayList<EventRecord2> array = attendees;
        array.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int kind = cursor.getInt(cursor.getColumnIndex("attendeeRelationship"));
                // Organizer rows are left out, so the result holds only rows with other
                // relationships.
                if (kind != CalendarContract.Attendees.RELATIONSHIP_ORGANIZER) {
                    lastAttendee = new EventRecord2();

                    // Column-to-field pairing: _id into startTime, event_id into endTime, email
                    // into title, name into description, relationship into allDay, status into
                    // repeatType and type into reminderMinutes.
                    long attendeeId = cursor.getLong(cursor.getColumnIndex("_id"));
                    lastAttendee.startTime = attendeeId;

                    long attendeeEventId = cursor.getLong(cursor.getColumnIndex("event_id"));
                    lastAttendee.endTime = attendeeEventId;

                    String email = cursor.getString(cursor.getColumnIndex("attendeeEmail"));
                    lastAttendee.title = email;

                    String name = cursor.getString(cursor.getColumnIndex("attendeeName"));
                    lastAttendee.description = name;

                    int relationship = cursor.getInt(cursor.getColumnIndex("attendeeRelationship"));
                    lastAttendee.allDay = relationship;

                    int status = cursor.getInt(cursor.getColumnIndex("attendeeStatus"));
                    lastAttendee.repeatType = status;

                    int type = cursor.getInt(cursor.getColumnIndex("attendeeType"));
                    lastAttendee.reminderMinutes = type;

                    array.add(lastAttendee);
                }
            }
            cursor.close();
        }
        return array;
    }

    public final void saveAttendee(EventRecord2 record) {
        ContentValues values = new ContentValues();
        // startTime, the _id read by loadAttendees, is not written, so the provider assigns a new
        // row id; endTime names the event the attendee is added to.
        values.put("event_id", record.endTime);
        values.put("attendeeEmail", record.title);
        values.put("attendeeName", record.description);
        values.put("attendeeRelationship", record.allDay);
        values.put("attendeeStatus", record.repeatType);
        values.put("attendeeType", record.reminderMinutes);
        resolver.insert(CalendarContract.Attendees.CONTENT_URI, values);
    }
}
