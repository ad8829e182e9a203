/*
 * Rebuilds event reminder alarms as a background WorkManager job, following the same
 * cancel-then-reschedule cycle as the birthday worker but with its own counter "eventnum" and the
 * EventReceiver. scheduleAlarms cancels request codes 0 to n-1 from the last run, then queries the
 * circle's events from 30 days before to 30 days after today's local midnight. It keeps the events
 * the user owns or is listed on, turns each "days:hours:minutes" alarm entry into an exact time,
 * and sets an alarm for each time within the next 10 days. It ends by setting a 23-hour
 * "everydaystart" alarm and saving how many alarms were set.
 */
package com.obrevio.melleria.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.notification.EventReceiver;
import reminders.AlarmScheduler;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EventWork extends Worker {
    public final Context context;
    public final FamilyDataStore dao;
    public ArrayList<CalendarItem> events;
    /**
     * Next request code during scheduling, and afterwards the number of event alarms set. It is
     * saved under "eventnum".
     */
    public int alarmCount;
    public String userId;
    public String circleId;
    /**
     * Time zone read from app preferences once, at construction. It is passed to the event range
     * query, while alarm offsets for all-day items use the device's default zone.
     */
    public final TimeZone timeZone;

    public EventWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        dao = new FamilyDataStore(context);
        AppPreferences preferences = AppPreferences.getInstance(context);
        timeZone = preferences.getTimeZone();
    }

    @NonNull
    @Override
    public final Result doWork() {

        // Any exception from scheduleAlarms is swallowed, so this worker always reports success.
        try {
            scheduleAlarms();
        } catch (Exception ignored) {

        }
        return Result.success();
    }

    public final void scheduleAlarms(){
        SharedPreferences famcalnotification;
        int alarmnum;
        try {
            famcalnotification = context.getSharedPreferences("famcalnotification",
                    Context.MODE_PRIVATE);
            alarmnum = famcalnotification.getInt("eventnum", 0);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancels alarms using the same receiver class, action and request codes as the
            // previous run. Extras are not part of PendingIntent matching, so none are needed.
            for (int k = 0; k < alarmnum; k++) {
                Intent intent = new Intent();
                intent.setClass(context, EventReceiver.class);
                intent.setAction("circleeventnotification");
                PendingIntent pendingIntent;
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(context, k, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                }else {
                    pendingIntent = PendingIntent.getBroadcast(context, k, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarm.cancel(pendingIntent);
            }

            // Request code 0 here does not clash with event alarm 0 because the action differs.
            Intent intent1 = new Intent();
            intent1.setClass(context, EventReceiver.class);
            intent1.setAction("everydaystart");
            PendingIntent pendingIntent1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            alarm.cancel(pendingIntent1);

        } catch (Exception e) {

        }

        // Example: today at 00:00 local, minus 30 × 24 × 3600000 ms, gives the start of the
        // window. The end is the same amount after. Because timehour is long, these products are
        // computed in long.
        long time = getTodayMillis();
        long timehour = 3600 * 1000;
        long starttime = time-30*24*timehour;
        long endtime = time+30*24*timehour;
        Calendar mCalendar = new GregorianCalendar();
        Calendar caloandy = new GregorianCalendar();
        mCalendar.setTimeInMillis(starttime);
        caloandy.setTimeInMillis(endtime);

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        circleId = preferences.getString("circleID", "");
        boolean isRecipe = false;
        UserSettings userSettings = dao.findUserInCurrentCircle(userId);
        // Without user settings or a module string, isRecipe stays false and every event in range
        // is kept.
        if (userSettings != null && userSettings.getUserSpareField6() != null) {
            for (CategoryInfo categoryInfo : DataMapper.parseModules(context, -1, userSettings.getUserSpareField6())) {
                if (categoryInfo.label.equals("main_recipe") && categoryInfo.count == 0) {
                    isRecipe = true;
                }
            }
        }
        // When a "main_recipe" module has count 0, events with a non-empty dataSpareField1 are
        // dropped.
        if (isRecipe){
            events = dao.getEventsInRange(circleId,userId,starttime,endtime,"",false, timeZone);
            try {
                // Keep only events without dataSpareField1
                ArrayList<CalendarItem> calendarItems = new ArrayList<>();
                for (CalendarItem item : events) {
                    if (item.getDataSpareField1() == null || item.getDataSpareField1().equals("")) {
                        calendarItems.add(item);
                    }
                }
                // The list returned by the query is cleared and refilled in place, so events keeps
                // the same list object.
                events.clear();
                events.addAll(calendarItems);
            } catch (ConcurrentModificationException ignored) {
            }
        }else {
            events = dao.getEventsInRange(circleId,userId,starttime,endtime,"",false, timeZone);
        }

        alarmCount = 0;
        try {
            for(int i=0;i<events.size();i++){

                CalendarItem item = new CalendarItem();
                item = events.get(i);
                if (item != null) {
                    boolean isdeal=false;
                    // Alarms are set only for events the user owns or where the user's ID appears
                    // in the space-separated whoMembers list.
                    if(userId.equals(item.getDataauserID())){
                        isdeal=true;
                    }else {
                        String whoMe = item.getWhoMembers();
                        if(whoMe!=null&&!whoMe.equals("")){
                            String[] lists = whoMe.split(" ");
                            for (String memberid : lists) {
                                if (memberid.equals(userId)) {
                                    isdeal = true;
                                }
                            }
                        }
                    }
                    if(isdeal){
                        String alarms = item.getAlarmsString();
                        if ((alarms!=null)&&(!alarms.equals(""))) {
                            // Alarm entries are separated by spaces, and each one is parsed
                            // independently.
                            String[] alarmsSt = alarms.split(" ");

                            for(int j=0;j<alarmsSt.length;j++){
                                long timeInMillis;
                                String alarmsj = alarmsSt[j];
                                String[] timediffs = alarmsj.split(":");
                                // Each entry is "days:hours:minutes". A short or non-numeric entry
                                // is skipped.
                                long days;
                                long hours;
                                long mins;
                                try {
                                    days = Integer.parseInt(timediffs[0]);
                                    hours = Integer.parseInt(timediffs[1]);
                                    mins = Integer.parseInt(timediffs[2]);
                                } catch (RuntimeException e) {
                                    continue;
                                }
                                // Offsets are measured from the event's repeat start time, not
                                // from the window bounds.
                                long starttimeA = item.getRepeatStartTime();
                                Calendar calendar = GregorianCalendar.getInstance();
                                // Every branch adds days×24 h to the start time; timed items add
                                // hours and minutes too ("0:1:15" gives start + 1 h 15 min), while
                                // all-day items take them off as the time of day ("-1:-9:0" gives
                                // 09:00 the day before) and are shifted to the device zone.
                                if (days>0&&hours>0&&mins>0) {
                                    if(item.getRepeatIsAllDay()==1){
                                        long timeInMillis2 = starttimeA + days * 24L * 3600L * 1000L;
                                        timeInMillis2 = timeInMillis2 - hours * 3600L * 1000L;
                                        timeInMillis2 = timeInMillis2 - mins * 60L * 1000L;
                                        // For all-day items, the result is moved by the device
                                        // zone's offset at that time. For example, in UTC+2,
                                        // 00:00 UTC becomes 22:00 UTC the day before, which is
                                        // local midnight.
                                        timeInMillis = timeInMillis2 - TimeZone.getDefault().getOffset(timeInMillis2);
                                    }else {
                                        // days, hours and mins are long, so these products are
                                        // computed in long even though the literals are int.
                                        timeInMillis = starttimeA + days * 24 * 3600 * 1000 + hours * 3600 * 1000 + mins * 60 * 1000;
                                    }
                                } else {
                                    if(item.getRepeatIsAllDay()==1){
                                        // Both inner branches give the same result, because with
                                        // days equal to 0 the day term adds nothing.
                                        if(days==0){
                                            timeInMillis = starttimeA ;
                                            timeInMillis = timeInMillis - hours * 3600L * 1000L;
                                            timeInMillis = timeInMillis - mins * 60L * 1000L;
                                            timeInMillis = timeInMillis - TimeZone.getDefault().getOffset(timeInMillis);
                                        }else {
                                            timeInMillis = starttimeA + days * 24L * 3600L * 1000L;
                                            timeInMillis = timeInMillis - hours * 3600L * 1000L;
                                            timeInMillis = timeInMillis - mins * 60L * 1000L;
                                            timeInMillis = timeInMillis - TimeZone.getDefault().getOffset(timeInMillis);
                                        }
                                    }else {
                                        timeInMillis = starttimeA + days * 24 * 3600 * 1000 + hours*3600*1000 + mins*60*1000;
                                    }
                                }
                                calendar.setTimeInMillis(timeInMillis);
                                // 10 × 24 × 60 × 60 × 1000 ms is 10 days. Only alarms after now
                                // and within 10 days are set, which is a narrower window than the
                                // 30-day event query.
                                if ((timeInMillis > System.currentTimeMillis()) && (timeInMillis < (System.currentTimeMillis() + 10 * 24 * 60 * 60 * 1000L))) {
                                    try {

                                        Intent intent = new Intent();
                                        intent.setClass(context, EventReceiver.class);
                                        intent.setAction("circleeventnotification");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("eventid", item.getEventID());
                                        // The receiver gets the event ID and the occurrence's
                                        // start time, not the alarm time.
                                        bundle.putLong("starttime", item.getRepeatStartTime());
                                        intent.putExtras(bundle);
                                        PendingIntent pendingIntent;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                            // alarmCount is raised only after a successful
                                            // schedule, so the request codes stay contiguous from
                                            // 0 for the next cancel pass.
                                            pendingIntent = PendingIntent.getBroadcast(context, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
                                        }else {
                                            pendingIntent = PendingIntent.getBroadcast(context, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        }
                                        AlarmManager am =  (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                                        AlarmScheduler.scheduleExactAlarm(am,timeInMillis,pendingIntent);

                                        alarmCount++;
                                    } catch (Exception e) {

                                    }

                                }
                            }
                        }

                    }
                }

            }
            Intent intent1 = new Intent();
            intent1.setClass(context, EventReceiver.class);
            intent1.setAction("everydaystart");
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // 82800000 ms is 23 hours ahead of now.
            AlarmScheduler.scheduleExactAlarm(alarm,System.currentTimeMillis()+82800000,pendingIntent1);
            SharedPreferences famcalnotification1 = context.getSharedPreferences("famcalnotification",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor alarmeditor = famcalnotification1.edit();
            alarmeditor.putInt("eventnum", alarmCount);
            // commit writes synchronously, so the count is stored before the worker finishes.
            alarmeditor.commit();
        } catch (Exception e) {
        }

    }

    /**
     * Formats the current date as "MM-dd-yyyy" and parses it back, which drops the time of day and
     * gives local midnight today. If parsing fails, caltoda keeps its initial value, so the
     * current time is returned instead.
     */
    public final long getTodayMillis() {
        Date date = new Date();
        SimpleDateFormat formatdate = new SimpleDateFormat("MM-dd-yyyy");
        String currentdate = formatdate.format(date);
        Calendar caltoda = Calendar.getInstance();
        try {
            caltoda.setTime(formatdate.parse(currentdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return caltoda.getTimeInMillis();
    }
}
