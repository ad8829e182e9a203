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

    public EventRecord2 lastAttendee;

    public AttendeeStore(Context context) {
        resolver = context.getContentResolver();
        attendees = new ArrayList<>();
    }

    public final ArrayList<EventRecord2> loadAttendees(String id) {
        // A non-numeric id throws NumberFormatException before any query is made.
        long eventId = Long.parseLong(id);

        Cursor query = null;
        try {
            // A failed query leaves the cursor null, and the list is returned without new rows.
            query = CalendarContract.Attendees.query(resolver, eventId, null);
        } catch (Exception e) {
        }

        // The same list is returned on every call and is cleared first, so it holds only the
        // rows of this call.
        ArrayList<EventRecord2> array = attendees;
        array.clear();
        if (query != null) {
            while (query.moveToNext()) {
                int kind = query.getInt(query.getColumnIndex("attendeeRelationship"));
                // Organizer rows are skipped. Only other attendees are added.
                if (kind != CalendarContract.Attendees.RELATIONSHIP_ORGANIZER) {
                    lastAttendee = new EventRecord2();

                    // Attendee columns are kept in EventRecord2 fields under unrelated names: _id
                    // goes to startTime, event_id to endTime, email to title, name to description,
                    // relationship to allDay, status to repeatType, type to reminderMinutes.
                    long id1 = query.getLong(query.getColumnIndex("_id"));
                    lastAttendee.startTime = id1;

                    long id2 = query.getLong(query.getColumnIndex("event_id"));
                    lastAttendee.endTime = id2;

                    String email = query.getString(query.getColumnIndex("attendeeEmail"));
                    lastAttendee.title = email;

                    String name = query.getString(query.getColumnIndex("attendeeName"));
                    lastAttendee.description = name;

                    int relationship = query.getInt(query.getColumnIndex("attendeeRelationship"));
                    lastAttendee.allDay = relationship;

                    int status = query.getInt(query.getColumnIndex("attendeeStatus"));
                    lastAttendee.repeatType = status;

                    int type = query.getInt(query.getColumnIndex("attendeeType"));
                    lastAttendee.reminderMinutes = type;

                    array.add(lastAttendee);
                }
            }
            query.close();
        }
        return array;
    }

    public final void saveAttendee(EventRecord2 record) {
        ContentValues values = new ContentValues();
        // Uses the same field mapping as loadAttendees. startTime (_id) is not written.
        values.put("event_id", record.endTime);
        values.put("attendeeEmail", record.title);
        values.put("attendeeName", record.description);
        values.put("attendeeRelationship", record.allDay);
        values.put("attendeeStatus", record.repeatType);
        values.put("attendeeType", record.reminderMinutes);
        resolver.insert(CalendarContract.Attendees.CONTENT_URI, values);
    }
}
