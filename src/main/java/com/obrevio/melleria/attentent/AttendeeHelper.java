/*
 * Reads and writes rows in the Android calendar provider's attendees table through a
 * ContentResolver taken from the Context at construction. getAllAttendee parses the event id,
 * queries that event's attendees and copies each row that is not the organizer into a new
 * DOAttendee. newAttendee and upDateAttendee copy six DOAttendee fields into ContentValues and
 * write them to Attendees.CONTENT_URI; delAttendee removes a row by id. The list returned by
 * getAllAttendee is the mList field itself, so a later call reassigns the field but leaves the
 * earlier list with its caller.
 */
package com.obrevio.melleria.attentent;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Attendees;

import com.obrevio.melleria.dao.DOAttendee;

import java.util.ArrayList;

public class AttendeeHelper {
	/**
	 * Obtained once in the constructor and used by every query, insert, update and delete.
	 */
	private ContentResolver mContentResolver;
    /**
     * Replaced by a new list on each getAllAttendee call, so each call returns only the rows
     * of its own event.
     */
    private ArrayList<DOAttendee> mList;
    /**
     * Holds only the most recently built attendee; each kept row gets a fresh object, so list
     * entries are distinct instances.
     */
    private DOAttendee mDoAttendee;

	public AttendeeHelper(Context context) {
		mContentResolver = context.getContentResolver();
        mList = new ArrayList<>();
	}

    /**
     * eventId must be numeric text: Long.parseLong throws NumberFormatException on null or
     * non-numeric input before any query runs. If the query itself throws, the exception is
     * dropped, cur stays null and an empty list comes back. For an event with one organizer and
     * two guests, the result holds the two guests.
     */
    @SuppressLint("MissingPermission")
    public ArrayList<DOAttendee> getAllAttendee(String eventId){
            mList = new ArrayList<>();

            long mEventId = Long.parseLong(eventId);

            Cursor cur = null;
            try {
                cur = Attendees.query(mContentResolver, mEventId, null);
            }catch (Exception e){

            }

            if (cur != null){
                while (cur.moveToNext()){
                    // The relationship is read first so that organizer rows can be skipped before
                    // any other column is copied.
                    int relationship = cur.getInt(cur.getColumnIndex(Attendees.ATTENDEE_RELATIONSHIP));
                    if (relationship==Attendees.RELATIONSHIP_ORGANIZER){

                    } else {
                        mDoAttendee = new DOAttendee();
                        mDoAttendee.set_id(cur.getLong(cur.getColumnIndex(Attendees._ID)));
                        mDoAttendee.setEvent_id(cur.getLong(cur.getColumnIndex(Attendees.EVENT_ID)));
                        mDoAttendee.setAttendeeEmail(cur.getString(cur.getColumnIndex(Attendees.ATTENDEE_EMAIL)));
                        mDoAttendee.setAttendeeName(cur.getString(cur.getColumnIndex(Attendees.ATTENDEE_NAME)));
                        mDoAttendee.setAttendeeRelationship(cur.getInt(cur.getColumnIndex(Attendees.ATTENDEE_RELATIONSHIP)));
                        mDoAttendee.setAttendeeStatus(cur.getInt(cur.getColumnIndex(Attendees.ATTENDEE_STATUS)));
                        mDoAttendee.setAttendeeType(cur.getInt(cur.getColumnIndex(Attendees.ATTENDEE_TYPE)));
                        mList.add(mDoAttendee);
                    }

                }
                cur.close();
            }
            return mList;
    }

    /**
     * 创建新的Attendee
     * @param doAttendee
     */
    public void newAttendee(DOAttendee doAttendee){
        // _id is not put, so the provider assigns the new row's id, and the Uri returned by insert
        // is not kept.
        ContentValues values = new ContentValues();

        values.put(Attendees.EVENT_ID,doAttendee.getEvent_id());
        values.put(Attendees.ATTENDEE_EMAIL,doAttendee.getAttendeeEmail());
        values.put(Attendees.ATTENDEE_NAME,doAttendee.getAttendeeName());
        values.put(Attendees.ATTENDEE_RELATIONSHIP,doAttendee.getAttendeeRelationship());
        values.put(Attendees.ATTENDEE_STATUS,doAttendee.getAttendeeStatus());
        values.put(Attendees.ATTENDEE_TYPE,doAttendee.getAttendeeType());

        mContentResolver.insert(Attendees.CONTENT_URI, values);

    }

    /**
     * 更新Attendee
     * @param doAttendee
     */
    public void upDateAttendee(DOAttendee doAttendee){
        try {
            ContentValues values = new ContentValues();

            values.put(Attendees.EVENT_ID,doAttendee.getEvent_id());
            values.put(Attendees.ATTENDEE_EMAIL,doAttendee.getAttendeeEmail());
            values.put(Attendees.ATTENDEE_NAME,doAttendee.getAttendeeName());
            values.put(Attendees.ATTENDEE_RELATIONSHIP,doAttendee.getAttendeeRelationship());
            values.put(Attendees.ATTENDEE_STATUS,doAttendee.getAttendeeStatus());
            values.put(Attendees.ATTENDEE_TYPE,doAttendee.getAttendeeType());

            // All six columns, event id included, are overwritten on the row whose _id equals the
            // object's id, passed as text via string concatenation.
            mContentResolver.update(Attendees.CONTENT_URI, values, Attendees._ID+" = ?", new String[]{doAttendee.get_id()+""});
        }catch (Exception e){
            throw e;

        }


    }

    /**
     * 删除Attendee
     * @param id
     */
    public void delAttendee(Long id){
        // The id is turned into a selection argument by string concatenation, so a null id becomes
        // the text "null".
        try {
            // Any exception is caught and passed on, so the caller can tell whether a row was
            // removed.
            mContentResolver.delete(Attendees.CONTENT_URI,"Attendees._id = ?",new String[]{id+""});
        }catch (Exception e){
            throw e;

        }


    }
}
