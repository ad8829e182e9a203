/*
 * Turns the user's default alert settings and stored alert strings into DOReminder lists, and
 * reads and writes reminder rows of the Android calendar provider. Default alerts come from
 * UserDao index values: setcircleremind turns them into minutes-before, plus a time of day for
 * all-day items. getdefaultalertsting turns the same values into a colon-separated day:hour:minute
 * string with negated parts. getcircleremind and gettripremind parse such space-separated strings
 * back into reminders. The remaining methods query, insert, update and delete rows in
 * CalendarContract.Reminders through the context's ContentResolver.
 */
package com.obrevio.melleria.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.obrevio.melleria.dao.DOReminder;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;

import java.util.ArrayList;

public class ReminderHelper {
    private ContentResolver mContentResolver;
    /**
     * Only holds the row being built inside the getAllReminder loop.
     */
    private DOReminder mDoReminder;
    /**
     * Reused by every getAllReminder call, which clears and refills it and returns this same
     * instance, so an earlier result changes when the method is called again.
     */
    private ArrayList<DOReminder> mList;

    public ReminderHelper(Context context){
        mContentResolver = context.getContentResolver();
        mList = new ArrayList<DOReminder>();
    }
    /**
     * alldayornot 1 selects the all-day branch and any other value selects the timed one. Both
     * branches add exactly one reminder, so the list always has one element.
     */
    public ArrayList<DOReminder> setcircleremind(int alldayornot, UserDao userDao) {
        ArrayList<DOReminder> lists=new ArrayList<DOReminder>();
        DOReminder doReminder =new DOReminder();
        if(alldayornot==1) {
            // Stored as two-digit hour then two-digit minute; getdefaultalertsting splits it at
            // position 2.
            String occurTimer="0900";
            int segIndex =userDao.getDefaultAllDayAlert();
            int currentPosition=0;
            // From index 4 up, the index minus 4 gives whole days, so index 6 gives 2 times 1440,
            // which is 2880 minutes. The time of day then comes from spare field 5 unless that
            // field is null, empty or "(null)".
            if (segIndex >=4 ) {
                currentPosition=(segIndex-4)*24*60;
                String longstr=userDao.getUserSpareField5();
                if (longstr!=null&&!longstr.equals("")&&!longstr.equals("(null)")) {
                    occurTimer=DateFormateHelper.changedate4(longstr);
                }
            }else {
                switch (segIndex) {
                    case 0://None
                        currentPosition=0;
                        break;
                    case 1://1 day
                        currentPosition=1440;
                        break;
                    case 2://2 day
                        currentPosition= 2880;
                        break;
                    case 3://1 week
                        currentPosition= 10080;

                        break;
                    // Negative indexes land here and mean no advance notice.
                    default:
                        currentPosition= 0;
                        break;
                }
            }
            doReminder.setMinutes(currentPosition);
            doReminder.setMethod(0);
            doReminder.setAttime(occurTimer);
            lists.add(doReminder);
        }else{
            int segIndex =userDao.getDefaultAlert();
            int currentPosition=0;
            // Index 0 and index 12 both mean a reminder at the event's start, 0 minutes before.
            if (segIndex ==0 ||segIndex==12) {
                doReminder.setMinutes(0);
                doReminder.setMethod(0);
                lists.add(doReminder);
            }else {
                // Above 12 the index itself encodes minutes: index 42 gives 30 minutes before.
                if (segIndex >=12) {
                    currentPosition=segIndex-12;
                }else {
                    // The switch is on index plus 1, so index 2 hits case 3 for 15 minutes and
                    // index 11 hits case 12 for 720 minutes. Negative indexes below -1 match no
                    // case and keep 0.
                    switch ((segIndex+1)) {
                        case 0:
                            currentPosition=0;
                            break;
                        case 1:
                            currentPosition=0;
                            break;
                        case 2:
                            currentPosition=5;
                            break;
                        case 3:
                            currentPosition= 15;
                            break;
                        case 4:
                            currentPosition= 30;
                            break;
                        case 5:
                            currentPosition= 60;
                            break;
                        case 6:
                            currentPosition= 120;
                            break;
                        case 7:
                            currentPosition= 24*60;
                            break;
                        case 8:
                            currentPosition= 2*24*60;
                            break;
                        case 9:
                            currentPosition= 7*24*60;
                            break;
                        case 10:
                            currentPosition= 60*3;
                            break;
                        case 11:
                            currentPosition=60*4 ;
                            break;
                        case 12:
                            currentPosition=60*12 ;
                            break;
                    }
                }
                doReminder.setMinutes(currentPosition);
                doReminder.setMethod(0);
                lists.add(doReminder);
            }


        }

        return lists;
    }
    /**
     * Repeats the default-reminder computation of setcircleremind and then formats its minutes and
     * time of day as a day:hour:minute string.
     */
    public String getdefaultalertsting(int alldayornot, UserDao userDao) {

        DOReminder doReminder =new DOReminder();
        if(alldayornot==1) {
            String occurTimer="0900";
            int segIndex =userDao.getDefaultAllDayAlert();
            int currentPosition=0;
            if (segIndex >=4 ) {
                currentPosition=(segIndex-4)*24*60;
                String longstr=userDao.getUserSpareField5();
                if (longstr!=null&&!longstr.equals("")&&!longstr.equals("(null)")) {
                    occurTimer=DateFormateHelper.changedate4(longstr);
                }
            }else {
                switch (segIndex) {
                    case 0://None
                        currentPosition=0;
                        break;
                    case 1://1 day
                        currentPosition=1440;
                        break;
                    case 2://2 day
                        currentPosition= 2880;
                        break;
                    case 3://1 week
                        currentPosition= 10080;
                        break;
                    default:
                        currentPosition= 0;
                        break;
                }
            }
            doReminder.setMinutes(currentPosition);
            doReminder.setMethod(0);
            doReminder.setAttime(occurTimer);


        }else{
            int segIndex =userDao.getDefaultAlert();
            int currentPosition=0;
            if (segIndex ==0 ||segIndex==12) {
                doReminder.setMinutes(0);
                doReminder.setMethod(0);

            }else {
                if (segIndex >=12) {
                    currentPosition=segIndex-12;
                }else {
                    switch ((segIndex+1)) {
                        case 0:
                            currentPosition=0;
                            break;
                        case 1:
                            currentPosition=0;
                            break;
                        case 2:
                            currentPosition=5;
                            break;
                        case 3:
                            currentPosition= 15;
                            break;
                        case 4:
                            currentPosition= 30;
                            break;
                        case 5:
                            currentPosition= 60;
                            break;
                        case 6:
                            currentPosition= 120;
                            break;
                        case 7:
                            currentPosition= 24*60;
                            break;
                        case 8:
                            currentPosition= 2*24*60;
                            break;
                        case 9:
                            currentPosition= 7*24*60;
                            break;
                        case 10:
                            currentPosition= 60*3;
                            break;
                        case 11:
                            currentPosition=60*4 ;
                            break;
                        case 12:
                            currentPosition=60*12 ;
                            break;
                    }
                }
                doReminder.setMinutes(currentPosition);
                doReminder.setMethod(0);


            }


        }


        String Stringvalue;

        int minutes = doReminder.getMinutes();
        if(alldayornot==1){
            String inString1="";
            String inString2="";

            String attime = doReminder.getAttime();
            if (attime==null||attime.equals("")) {
                inString1="-9";
                inString2="0";
            }else {
                // The time must have at least four digit characters, or substring or parseInt
                // throws.
                int First = Integer.parseInt(attime.substring(0, 2));
                int Second = Integer.parseInt(attime.substring(2, 4));

                // Non-zero parts are negated and zero is written as "0", which avoids "-0"; for
                // example "0900" gives "-9" and "0".
                if(First!=0){
                    inString1="-"+First;
                }else {
                    inString1="0";
                }
                if(Second!=0){
                    inString2="-"+(Second);
                }else {
                    inString2="0";
                }

            }
            String dayneedtime="";

            if (minutes ==0) {
                Stringvalue="0:"+inString1+":"+inString2;
            }else {
                // Whole days only, by integer division: 2880 minutes gives 2 and so "-2", and with
                // "0900" the result is "-2:-9:0".
                int dayneed = minutes/60/24;

                if(dayneed!=0){
                    dayneedtime="-"+dayneed;
                }else {
                    dayneedtime="0";
                }
                Stringvalue=dayneedtime+":"+inString1+":"+inString2;
            }

        }else {

            if (minutes ==0) {
                Stringvalue="0:0:0";
            }else {
                // Timed values use the largest exact unit: 1440 gives "-1:0:0", 120 gives
                // "0:-2:0", and 90 is not a whole hour, so it gives "0:0:-90".
                if (minutes%60==0) {
                    int hour=minutes/60;
                    if (hour%24==0) {
                        int day=hour/24;
                        Stringvalue=""+-day+":0:0";
                    }else {
                        Stringvalue="0:"+-hour+":0";
                    }

                }else {

                    Stringvalue="0:0:"+(-minutes);
                }
            }

        }


        return Stringvalue;

    }
    /**
     * Each space-separated entry must hold at least three colon-separated integers. Fewer parts
     * throw ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException;
     * signs are dropped with Math.abs.
     */
    public ArrayList<DOReminder> getcircleremind(EventDao event) {
        ArrayList<DOReminder> lists=new ArrayList<DOReminder>();

        String string = event.getAlarmsString();
        if(string!=null&&!string.equals("")){
            String[] values = string.split(" ");

            for (int i = 0; i < values.length; i++) {
                String[] atvalues = values[i].split(":");
                DOReminder doReminder =new DOReminder();

                // For all-day events only the day part becomes minutes, and the hour and minute
                // parts are each passed through DateFormateHelper.changedate and joined to form
                // the time of day.
                if(event.getRepeatIsAllDay()==1){
                    doReminder.setMethod(0);
                    doReminder.setMinutes(Math.abs(Integer.parseInt(atvalues[0]))*24*60);
                    doReminder.setAttime(DateFormateHelper.changedate(Math.abs(Integer.parseInt(atvalues[1])))+DateFormateHelper.changedate(Math.abs(Integer.parseInt(atvalues[2]))));
                    lists.add(doReminder);
                }else {
                    doReminder.setMethod(0);
                    // Timed events sum all three parts: "-1:-9:0" gives 1440 plus 540, which is
                    // 1980 minutes, and "0:-2:-30" gives 150.
                    doReminder.setMinutes(Math.abs(Integer.parseInt(atvalues[0]))*24*60+Math.abs(Integer.parseInt(atvalues[1]))*60+Math.abs(Integer.parseInt(atvalues[2])));
                    lists.add(doReminder);
                }

            }
        }

        return  lists;
    }
    /**
     * Trip alert strings are always read in the all-day form, with days as minutes plus a time of
     * day, and they follow the same parsing rules as getcircleremind.
     */
    public ArrayList<DOReminder> gettripremind(TripDao tripDao) {
        ArrayList<DOReminder> lists=new ArrayList<DOReminder>();


        String string = tripDao.getFc_alertString();
        if(string!=null&&!string.equals("")){
            String[] values = string.split(" ");

            for (int i = 0; i < values.length; i++) {
                String[] atvalues = values[i].split(":");
                DOReminder doReminder =new DOReminder();

                doReminder.setMethod(0);
                doReminder.setMinutes(Math.abs(Integer.parseInt(atvalues[0]))*24*60);
                doReminder.setAttime(DateFormateHelper.changedate(Math.abs(Integer.parseInt(atvalues[1])))+DateFormateHelper.changedate(Math.abs(Integer.parseInt(atvalues[2]))));
                lists.add(doReminder);

            }
        }

        return  lists;

    }
    public ArrayList<DOReminder> getAllReminder(String event_id) {

        // A non-numeric event_id throws NumberFormatException before any query runs.
        long event_ide=Long.parseLong(event_id);
        mList.clear();
        Cursor cursor = null;
        try {
            // Any exception from the query is swallowed and leaves the cursor null, so the caller
            // gets an empty list.
            cursor = CalendarContract.Reminders.query(mContentResolver, event_ide, null);
        } catch (Exception e) {
        }

        if(cursor!=null){
            while (cursor.moveToNext()) {
                mDoReminder = new DOReminder();
                mDoReminder.set_id(cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders._ID)));
                mDoReminder.setEvent_id(cursor.getLong(cursor.getColumnIndex(CalendarContract.Reminders.EVENT_ID)));
                mDoReminder.setMinutes(cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES)));
                mDoReminder.setMethod(cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.METHOD)));
                // Each row becomes a new object, because all rows share the list while mDoReminder
                // is reassigned each time through the loop.
                mList.add(mDoReminder);
            }
            cursor.close();
        }

        return mList;

    }
    /**
     * The reminder's _id is not written; the provider assigns a new id on insert.
     */
    public void newReminder(DOReminder doReminder){
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.MINUTES, doReminder.getMinutes());
        values.put(CalendarContract.Reminders.EVENT_ID, doReminder.getEvent_id());
        values.put(CalendarContract.Reminders.METHOD, doReminder.getMethod());
        mContentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);

    }
    /**
     * Matches the row by the reminder's _id and also rewrites its EVENT_ID, so the object must
     * carry both the row id and the event id.
     */
    public void upDateReminder(DOReminder doReminder){

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.MINUTES, doReminder.getMinutes());
        values.put(CalendarContract.Reminders.EVENT_ID, doReminder.getEvent_id());
        values.put(CalendarContract.Reminders.METHOD, doReminder.getMethod());
        mContentResolver.update(CalendarContract.Reminders.CONTENT_URI, values, CalendarContract.Reminders._ID +" = ? ", new String[]{doReminder.get_id()+""});

    }
    /**
     * Deletes the single reminder row whose _id matches, passing the id as a selection argument.
     */
    public void delReminder(Long doReminderid){
        mContentResolver.delete(CalendarContract.Reminders.CONTENT_URI,
                CalendarContract.Reminders._ID+ " = ? ", new String[]{doReminderid + ""});


    }
}
