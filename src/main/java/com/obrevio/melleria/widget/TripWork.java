/*
 * Rebuilds the exact-alarm trip reminders each time this WorkManager job runs. A run first cancels
 * the alarms the previous run set, using the count it saved under "tripnum" in the
 * "famcalnotification" preferences. It then loads trips through FamilyDataStore with the stored
 * user and circle ids. It keeps trips that overlap a window of 30 days either side of today's
 * local midnight and that the current user may see. Each of their "day:hour:minute" alert entries
 * becomes a trigger time. Trigger times within the next ten days get an alarm with a fresh request
 * code, an "everydaystart" alarm is set 23 hours ahead, and the new count is saved for the next
 * run's cancel pass.
 */
package com.obrevio.melleria.widget;


import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.notification.TripReceiver;
import com.google.android.gms.measurement.internal.Snippets;

import reminders.AlarmScheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TripWork extends Worker {

    public final Context context;
    public final FamilyDataStore eventDao;
    /**
     * Number of trip alarms set in the current run. Each alarm takes the current value as its
     * request code before the increment, so codes run from 0 to tripCount-1, and the final value
     * is what the next run cancels.
     */
    public int tripCount;
    /**
     * Trips from the store whose start–end span overlaps the 60-day window, with their times
     * already rewritten in milliseconds.
     */
    public ArrayList<TripRecord> tripEvents;

    public String userId;

    public TripWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        eventDao = new FamilyDataStore(context);
        AppPreferences.getInstance(context).getTimeZone();
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        // Any exception is swallowed and success is reported, so WorkManager never retries a
        // failed pass.
        try {
            scheduleTripAlarms();
        } catch (Exception ignored) {

        }
        return ListenableWorker.Result.success();
    }


    public final void scheduleTripAlarms() {
        tripEvents = new ArrayList<>();
        try {
            // Defaults to 0 on the first run, so the loop below cancels nothing.
            int tripNum = context.getSharedPreferences("famcalnotification", Context.MODE_PRIVATE).getInt("tripnum", 0);
            AlarmManager tripAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


            // PendingIntents match on component, action and request code, not on extras. A bare
            // intent with the same action and code i therefore cancels the alarm set earlier with
            // that code, whatever extras it carried.
            for (int i = 0; i < tripNum; i++) {

                Intent tripintent = new Intent();
                tripintent.setClass(context, TripReceiver.class);
                tripintent.setAction("tripnotification");
                PendingIntent tripDeletePendingIntent;
                // Android 12 (S) and later require an explicit mutability flag on PendingIntents,
                // so FLAG_IMMUTABLE is added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    tripDeletePendingIntent = PendingIntent.getBroadcast(context, i, tripintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }else {
                    tripDeletePendingIntent = PendingIntent.getBroadcast(context, i, tripintent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                tripAlarm.cancel(tripDeletePendingIntent);

            }
            // The "everydaystart" alarm also uses request code 0, but its different action keeps
            // it distinct from trip alarm 0.
            Intent tripintent = new Intent();
            tripintent.setClass(context, TripReceiver.class);
            tripintent.setAction("everydaystart");
            PendingIntent tripDeletePendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tripDeletePendingIntent = PendingIntent.getBroadcast(context, 0, tripintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else {
                tripDeletePendingIntent = PendingIntent.getBroadcast(context, 0, tripintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            tripAlarm.cancel(tripDeletePendingIntent);

        } catch (Exception ignored) {

        }



        // The cast makes the whole product long: 30 days is 2,592,000,000 ms, above
        // Integer.MAX_VALUE (2,147,483,647), so int arithmetic would overflow.
        long monthMillis = (long) 30 * 24 * 60 * 60 * 1000;
        // If local midnight today is T, trips are considered only when they touch the range T-30
        // days to T+30 days.
        long startmillis = getTodayMillis() - monthMillis;
        long endmillis = getTodayMillis() + monthMillis;

        Calendar startday = new GregorianCalendar();
        Calendar endday = new GregorianCalendar();
        startday.setTimeInMillis(startmillis);
        endday.setTimeInMillis(endmillis);


        SharedPreferences perference = Snippets.getSharedPreferences(
                context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        userId = perference.getString("userID", "");
        String circleId = perference.getString("circleID", "");
        ArrayList<TripRecord> familyRecords = eventDao.getTrips(
                circleId, 0, 1, userId, "");


        for (int k = 0; k < familyRecords.size(); k++) {
            TripRecord record = familyRecords.get(k);
            // 开始时间的毫秒
            String ssTimeMillis =
                    ColorUtil.parseSecondsToMillis(record.getFc_startTime())
                            + "";
            // 结束时间的毫秒
            String eeTimeMillis =
                    ColorUtil.parseSecondsToMillis(record.getFc_endTime())
                            + "";
            // The converted millisecond strings are written back into the record. Every later read
            // of getFc_startTime, including the "starttime" extra, therefore sees milliseconds.
            record.setFc_startTime(ssTimeMillis);
            record.setFc_endTime(eeTimeMillis);

            long needstart = Long.parseLong(record.getFc_startTime());
            long needend = Long.parseLong(record.getFc_endTime());
            // Keeps any overlap: a trip is dropped only if it ends before the window starts or
            // starts after it ends. A trip running from T-40d to T-29d is kept, while one ending
            // at T-31d is not.
            if (!(startmillis > needend || endmillis < needstart)) {
                tripEvents.add(record);

            }
        }

        tripCount = 0;

        try {
            for (int j = 0; j < tripEvents.size(); j++) {
                TripRecord record = tripEvents.get(j);
                if (record != null) {
                    boolean visibleflag = false;
                    // A trip is visible when its public field equals the user id, or else when the
                    // id appears in the space-separated member list.
                    if (record.getFc_publicString() != null && record.getFc_publicString().equals(userId)) {
                        visibleflag = true;
                    } else {
                        String tripMember = record.getFc_whichPeople();
                        if (tripMember != null && !tripMember.equals("")) {
                            // Splits on single spaces, so a repeated id just sets the flag again,
                            // and the loop keeps scanning after a match.
                            String[] memberIds = tripMember.split(" ");
                            for (String whichId : memberIds) {
                                if (whichId.equals(userId)) {
                                    visibleflag = true;
                                }
                            }
                        }
                    }
                    if (visibleflag) {

                        String moreType = record.getFc_alertString();
                        if (moreType != null && !moreType.equals("")) {
                            // Each entry is "day:hour:minute". An entry with fewer than three
                            // fields or a non-number is skipped.
                            String[] remindList = moreType.split(" ");
                            for (int q = 0; q < remindList.length; q++) {

                                String remindTime = remindList[q];

                                String[] split = remindTime.split(":");
                                long day;
                                long hour;
                                long minute;
                                try {
                                    day = Integer.parseInt(split[0]);
                                    hour = Integer.parseInt(split[1]);
                                    minute = Integer.parseInt(split[2]);
                                } catch (RuntimeException e) {
                                    continue;
                                }

                                long survalueMs;



                                long tstart = Long.parseLong(record.getFc_startTime());

                                // When day is zero, the day step is skipped and only the hour and
                                // minute offsets are applied to the start time.
                                if (day > 0 && hour > 0 && minute > 0) {
                                    survalueMs = Snippets.addProduct(day, 24, 60 * 60, 1000, tstart);
                                    survalueMs = ActivityUtils.computeOffset(hour, 60 * 60, 1000, survalueMs);
                                    survalueMs = ActivityUtils.computeOffset(minute, 60, 1000, survalueMs);
                                } else if (day != 0) {
                                    survalueMs = Snippets.addProduct(day, 24, 60 * 60, 1000, tstart);
                                    survalueMs = ActivityUtils.computeOffset(hour, 60 * 60, 1000, survalueMs);
                                    survalueMs = ActivityUtils.computeOffset(minute, 60, 1000, survalueMs);
                                } else {
                                    survalueMs = ActivityUtils.computeOffset(hour, 60 * 60, 1000, tstart);
                                    survalueMs = ActivityUtils.computeOffset(minute, 60, 1000, survalueMs);
                                }




                                // Subtracts the default zone's offset at that time. For a +8h
                                // zone, 28,800,000 ms comes off.
                                TimeZone tz2 = TimeZone.getDefault();
                                long gtm = survalueMs - tz2.getOffset(survalueMs);

                                GregorianCalendar lcalendar = new GregorianCalendar();
                                lcalendar.setTimeInMillis(gtm);


                                // Only trigger times strictly after now and less than ten days
                                // ahead (864,000,000 ms) get an alarm. Past reminders and ones
                                // that are too far out are skipped, and a later run can pick them
                                // up.
                                if (gtm > System.currentTimeMillis() && gtm < System.currentTimeMillis() + (long) 10 * 24 * 60 * 60 * 1000) {

                                    Log.e("Tag", "需要通知aaa---------" + record.getFc_title() + " " + record.getFc_startTime() + " " + gtm);
                                    try {
                                        Intent tripintent = new Intent();
                                        tripintent.setClass(context, TripReceiver.class);
                                        tripintent.setAction("tripnotification");
                                        Bundle bundle = new Bundle();
                                        // The receiver gets the trip id and the start time in
                                        // milliseconds, as rewritten above.
                                        bundle.putString("tripid", record.getFc_dataId());
                                        bundle.putLong("starttime", Long.parseLong(record.getFc_startTime()));
                                        tripintent.putExtras(bundle);
                                        AlarmManager tripAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                        PendingIntent tripDeletePendingIntent;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                            // tripCount serves as the request code, so each
                                            // scheduled reminder has its own PendingIntent instead
                                            // of replacing the previous one.
                                            tripDeletePendingIntent = PendingIntent.getBroadcast(context, tripCount, tripintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                        }else {
                                            tripDeletePendingIntent = PendingIntent.getBroadcast(context, tripCount, tripintent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        }
                                        AlarmScheduler.scheduleExactAlarm(tripAlarm, gtm, tripDeletePendingIntent);
                                        Log.e("Tag", "需要通知bbbb---------" + record.getFc_title() + " " + record.getFc_startTime() + " " + gtm);
                                        Log.v("mtest", "aaaaaaa caddnotification  " + gtm);
                                        // The count rises only after scheduling succeeds. If
                                        // scheduling throws, the same code is reused by the next
                                        // entry, and the saved count still matches the alarms
                                        // actually set.
                                        tripCount = tripCount + 1;
                                    } catch (Exception e) {
                                        Log.v("mtest", "aaaaaaa" + e.toString());
                                    }

                                }

                            }

                        }
                    }
                }

            }

            Intent tripintent = new Intent();
            tripintent.setClass(context, TripReceiver.class);
            tripintent.setAction("everydaystart");
            AlarmManager tripAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent tripDeletePendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tripDeletePendingIntent = PendingIntent.getBroadcast(context, 0, tripintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else {
                tripDeletePendingIntent = PendingIntent.getBroadcast(context, 0, tripintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // 23 hours is 82,800,000 ms, which fits in int, so no long cast is needed here. This
            // alarm replaces the one cancelled at the start of the run.
            AlarmScheduler.scheduleExactAlarm(tripAlarm, System.currentTimeMillis() + 23 * 60 * 60 * 1000, tripDeletePendingIntent);

            SharedPreferences.Editor sharedata = context.getSharedPreferences("famcalnotification", Context.MODE_PRIVATE).edit();
            // Saved only if nothing above in this try block threw. If something did throw, the old
            // count stays, and the next run cancels the previous set of codes instead.
            sharedata.putInt("tripnum", tripCount);
            sharedata.commit();
        } catch (Exception ignored) {

        }


    }

    /**
     * Formats the current date as month-day-year and parses it back, dropping the time of day,
     * which yields local midnight in the default time zone. For a run at 15:20 on some day, the
     * result is 00:00 of that day.
     */
    public final long getTodayMillis() {
        Date curDate = new Date();
        String format = "MM-dd-yyyy";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String dateStr = formatter.format(curDate);
        Calendar calendar = Calendar.getInstance();
        try {
            // On a parse failure the calendar keeps the current instant, so the result is now
            // rather than midnight.
            calendar.setTime(formatter.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }
}
