/*
 * Rebuilds the anniversary reminder alarms as background work. anniverAlarm first cancels last
 * run's alarms: request codes 0 up to the count saved under "annivernum", plus the daily
 * "everydaystart" alarm. It then loads the circle's anniversaries from yesterday to 30 days ahead,
 * unless the user's module settings hide them. For each one that lists the user, it sets one exact
 * alarm per custom or preset alert that falls within the next 30 days, using consecutive request
 * codes. Last, it re-arms the daily alarm 23 hours ahead and saves the new count, so the next run
 * can cancel exactly those alarms.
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

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.notification.AnniverReceiver;
import com.google.android.gms.measurement.internal.Snippets;

import reminders.AlarmScheduler;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class AnniverWork  extends Worker {
    public final Context context;
    public final FamilyDataStore dataHelper;
    public final TimeZone timeZone;
    /**
     * Replaced on every run, either by an empty list or by the query result.
     */
    public ArrayList<EventRecord> anniversaries = new ArrayList<EventRecord>();
    public String userId;
    public String circleId;
    /**
     * Both the next free request code and the number of alarms set so far; saved at the end of the
     * run.
     */
    public int alarmCount;
    public AnniverWork(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        this.context = appContext;
        dataHelper = new FamilyDataStore(appContext);
        timeZone = AppPreferences.getInstance(appContext).getTimeZone();

    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        // Most steps inside anniverAlarm catch their own exceptions, so failure is reported only
        // for what escapes, such as a non-numeric preset alert code.
        try {
            anniverAlarm();
        } catch (Exception e) {
            Log.e("AnniverWork", "anniverAlarm failed", e);
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }


    public final void anniverAlarm() {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            SharedPreferences sharedPreferences = context.getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
            // Zero on the first run, so no earlier alarms are cancelled.
            int myannivercount = sharedPreferences.getInt("annivernum", 0);

            for (int i = 0; i < myannivercount; i++) {
                Intent intent = new Intent();
                intent.setClass(context, AnniverReceiver.class);
                intent.setAction("circleannivernotification");
                PendingIntent sender = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12 and later require an explicit mutability flag on a PendingIntent.
                    sender = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    sender = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // PendingIntent matching ignores extras, so a bare intent with the same class,
                // action and request code finds the alarm that was set with extras.
                am.cancel(sender);
            }
            Intent intent = new Intent();
            intent.setClass(context, AnniverReceiver.class);
            intent.setAction("everydaystart");
            PendingIntent sender = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            am.cancel(sender);
        } catch (Exception e) {

        }

        // Empty strings stand in for a missing user or circle ID.
        SharedPreferences sp = Snippets.getSharedPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        userId = sp.getString("userID", "");
        circleId = sp.getString("circleID", "");
        // userSettings may be null; then the module check is skipped and null is passed to the
        // query.
        UserSettings userSettings = dataHelper.findUserInCurrentCircle(userId);
        ArrayList<CategoryInfo> infoList = null;
        boolean hiddenAnniversaries = false;
        if (userSettings != null) {
            String eventDataStr = userSettings.getUserSpareField6();
            if (eventDataStr != null) {
                infoList = DataMapper.parseModules(context, -1, eventDataStr);
                for (CategoryInfo info : infoList) {
                    // A "main_anniversaries" module with count 0 hides anniversaries: no reminders
                    // are set, but the daily alarm is still re-armed and the saved count becomes
                    // 0.
                    if (info.label.equals("main_anniversaries")) {
                        if (info.count == 0) {
                            hiddenAnniversaries = true;
                        }
                    }
                }
            }
        }
        if (hiddenAnniversaries) {
            anniversaries = new ArrayList<>();
        } else {
            // The window runs from yesterday's local midnight to 30 days after today's; 30L keeps
            // the product in long, while 24 * 3600 * 1000 = 86,400,000 still fits in an int.
            anniversaries = dataHelper.getAnniversaries(circleId, getTodayMillis() - 24 * 3600 * 1000, getTodayMillis() + 30L * 3600 * 1000 * 24, null, false, timeZone, userSettings);
        }

        alarmCount = 0;
        for (int i = 0; i < anniversaries.size(); i++) {
            EventRecord item = anniversaries.get(i);

            long nextTime;

            // whoMembers is a space-separated list of user IDs, and reminders are set only when
            // the current user's ID is one of them.
            String whoMembers = item.getWhoMembers();
            boolean isMember = false;
            if (whoMembers != null && !whoMembers.equals("")) {
                String[] whoMember = whoMembers.split(" ");
                for (int j = 0; j < whoMember.length; j++) {
                    if (whoMember[j].equals(userId)) {
                        isMember = true;
                    }
                }
            } else {
                isMember = false;
            }
            if (isMember) {
                DateTimeUtils.logCalendarDebug(item.getShowdate());
                String alert = item.getAlerts();
                String custom_alert = item.getDataSpareField1();
                Calendar now = new GregorianCalendar();

                Calendar cal = null;
                // The show date is read in UTC and moved to the current year, so the date recurs
                // yearly. If this year's date lies before the query window, it moves to next year.
                cal  = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(item.getShowdate());

                cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                // Subtracting the default zone's offsets turns UTC midnight into local midnight.
                // For example, in UTC+8, 00:00 UTC minus 8 h is 00:00 local.
                long nextdate = cal.getTimeInMillis() - TimeZone.getDefault().getOffset(cal.getTimeInMillis());
                // Example: if today is March 10 and the anniversary is January 5, this year's
                // January 5 is before yesterday, so the alarm date becomes January 5 next year.
                if (nextdate < getTodayMillis() - 24 * 3600 * 1000) {
                    cal.add(Calendar.YEAR, 1);
                    nextdate = cal.getTimeInMillis() - TimeZone.getDefault().getOffset(cal.getTimeInMillis());
                }
                // Custom alerts take precedence; preset codes in getAlerts are used only when no
                // custom alert is set.
                if (custom_alert != null && !custom_alert.equals("")) {
                    String[] customalert = custom_alert.split(" ");
                    for (int j = 0; j < customalert.length; j++) {
                        // Each custom alert is "days:hours:minutes"
                        String[] time_info = customalert[j].split(":");
                        // A malformed entry, or one with fewer than three fields, is skipped so
                        // the rest of the run, including the daily re-arm and the saved count,
                        // still happens.
                        long day;
                        long hours;
                        long minutes;
                        try {
                            day = Integer.parseInt(time_info[0]);
                            hours = Integer.parseInt(time_info[1]);
                            minutes = Integer.parseInt(time_info[2]);
                        } catch (RuntimeException e) {
                            continue;
                        }

                        // When day is 0, the day term is left out; otherwise the day, hour and
                        // minute terms are applied to nextdate in the same order in both remaining
                        // branches.
                        if (day > 0 && hours > 0 && minutes > 0) {
                            nextTime = ActivityUtils.computeOffset(minutes, 60L, 1000L,
                                    ActivityUtils.computeOffset(hours, 3600L, 1000L,
                                    Snippets.addProduct(day, 24L, 3600L, 1000L, nextdate)));
                        } else if (day != 0) {
                            nextTime = Snippets.addProduct(day, 24L, 3600L, 1000L, nextdate);
                            nextTime = ActivityUtils.computeOffset(minutes, 60, 1000, ActivityUtils.computeOffset(hours, 3600, 1000, nextTime));
                        } else {
                            nextTime = ActivityUtils.computeOffset(minutes, 60, 1000, ActivityUtils.computeOffset(hours, 3600, 1000, nextdate));
                        }
                        // Only times strictly after now and before 30 days ahead are set; later
                        // ones are picked up by a run on a later day.
                        if (nextTime > System.currentTimeMillis() && nextTime < (System.currentTimeMillis()
                                + (long) 30 * 24 * 3600 * 1000)) {
                            try {

                                Calendar calendar = new GregorianCalendar();
                                calendar.setTimeInMillis(nextTime);

                                Intent intent = new Intent();
                                intent.setClass(context, AnniverReceiver.class);
                                intent.setAction("circleannivernotification");
                                Bundle bd = new Bundle();
                                bd.putString("circleID", circleId);
                                // A negative day offset is stored as its absolute value.
                                bd.putInt("dueday", (int)Math.abs(day));
                                bd.putString("anniverID", item.getDataID());
                                bd.putLong("annivertime", item.getShowdate());
                                intent.putExtras(bd);
                                Log.v("mtest", "service  add this time" + item.getDataID());

                                AlarmManager am = (AlarmManager) context.getSystemService(
                                        Context.ALARM_SERVICE);
                                PendingIntent sender = null;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    // Each alarm gets its own request code; reusing one would make
                                    // getBroadcast return the same PendingIntent, and setting it
                                    // again would replace the earlier alarm.
                                    sender = PendingIntent.getBroadcast(context, alarmCount, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                } else {
                                    sender = PendingIntent.getBroadcast(context, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }

                                AlarmScheduler.scheduleExactAlarm(am, nextTime, sender);
                                // Incremented only after scheduling returns, so the saved count
                                // matches the request codes actually used.
                                alarmCount++;
                            } catch (Exception e) {

                            }

                        }
                    }
                } else if (alert != null && !alert.equals("")) {
                    String[] time = alert.split(" ");
                    for (int j = 0; j < time.length; j++) {
                        // Alert code "3" means seven days; codes from 4 up are shifted down by four
                        if (time[j].equals("3")) {
                            time[j] = "7";
                        } else if (Integer.parseInt(time[j]) >= 4) {
                            time[j] = "" + (Integer.parseInt(time[j]) - 4);
                        }
                        // Remind at 9:00 on the day the alert falls on
                        long parsestart = nextdate - Integer.parseInt(time[j]) * 24L * 3600 * 1000 + 9*3600*1000;
                        Log.v("mtest", "service  remind time");
                        DateTimeUtils.logCalendarDebug(parsestart);
                        if (parsestart > System.currentTimeMillis() && parsestart < (System.currentTimeMillis()
                                + (long) 30 * 24 * 3600 * 1000)) {
                            try {

                                Calendar calendar = new GregorianCalendar();
                                calendar.setTimeInMillis(parsestart);

                                Intent intent = new Intent();
                                intent.setClass(context, AnniverReceiver.class);
                                intent.setAction("circleannivernotification");
                                Bundle bd = new Bundle();
                                bd.putString("circleID", circleId);
                                // The converted day count is sent, not the raw alert code.
                                bd.putInt("dueday", Integer.parseInt(time[j]));
                                bd.putString("anniverID", item.getDataID());
                                bd.putLong("annivertime", item.getShowdate());
                                intent.putExtras(bd);
                                Log.v("mtest", "service  add this time" + item.getDataID());

                                AlarmManager am = (AlarmManager) context.getSystemService(
                                        Context.ALARM_SERVICE);
                                PendingIntent sender = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    sender = PendingIntent.getBroadcast(context, alarmCount, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                } else {
                                    sender = PendingIntent.getBroadcast(context, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }

                                AlarmScheduler.scheduleExactAlarm(am, parsestart, sender);
                                alarmCount++;
                            } catch (Exception e) {

                            }

                        }

                    }
                }
            }
        }

        try {
            Intent intent = new Intent();
            intent.setClass(context, AnniverReceiver.class);
            intent.setAction("everydaystart");
            AlarmManager am = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            PendingIntent sender = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Request code 0 is shared with the first reminder, but the different action keeps the
            // two PendingIntents apart; 23 * 3600 * 1000 = 82,800,000 fits in an int.
            AlarmScheduler.scheduleExactAlarm(am, System.currentTimeMillis() + 23 * 3600 * 1000, sender);
            SharedPreferences sharedPreferences = context.getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // This count is what the next run reads to know which request codes to cancel.
            editor.putInt("annivernum", alarmCount);
            editor.commit();
        } catch (Exception e) {

        }
    }


    /**
     * Formatting the current time to a month-day-year string and parsing it back drops the time of
     * day, giving today's midnight in the default time zone. If parsing fails, the calendar keeps
     * the current time.
     */
    public final long getTodayMillis() {
        String format = "MM-dd-yyyy";
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String curdata = dateFormat.format(date);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(curdata));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }
}
