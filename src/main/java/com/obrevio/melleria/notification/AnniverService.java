/*
 * Schedules this user's anniversary reminder alarms for the next 30 days, plus a daily alarm that
 * starts the next run. Each start of the service runs SyncTask on a worker thread. SyncTask
 * cancels the alarms from the last run, reads the current user and circle from preferences, loads
 * anniversaries, works out reminder times, and registers one broadcast to AnniverReceiver for each
 * time. The number of alarms is stored under "annivernum" so the next run can cancel exactly those
 * request codes. The idle and rerunRequested flags make sure only one run happens at a time, and a
 * start that arrives during a run triggers one more run afterwards.
 */
package com.obrevio.melleria.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.android.gms.measurement.internal.Snippets;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import reminders.AlarmScheduler;

public class AnniverService extends Service {

    /**
     * True while no SyncTask thread is running. It is read and set under the service's monitor in
     * onStart and at the end of run.
     */
    public boolean idle;
    /**
     * Set when a start arrives during a run. The finishing run then starts one more pass, so
     * changes made during the run are still picked up.
     */
    public boolean rerunRequested;

    /**
     * Number of alarms registered so far in this run. Each alarm uses this value as its
     * PendingIntent request code, and the final value is saved so the next run can cancel codes 0
     * through count minus 1.
     */
    public int alarmCount;

    public String userID;
    public String circleID;

    public TimeZone timeZone;

    /**
     * Anniversaries loaded for the current run. It is replaced on every run, with an empty list
     * when the anniversary module is off.
     */
    public ArrayList<EventRecord> anniversaries = new ArrayList<EventRecord>();

    public AnniverService() {
    }

    public FamilyDataStore dataHelper;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The data store and time zone are set up once per service instance, before any start
        // request can launch SyncTask.
        dataHelper = new FamilyDataStore(this);
        AppPreferences settings = AppPreferences.getInstance(this);
        timeZone = settings.getTimeZone();
        idle = true;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @Deprecated
    public final synchronized void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (idle) {
            idle = false;
            rerunRequested = false;
            Thread thread = new Thread(alarmRunnable);
            thread.start();
        } else {
            rerunRequested = true;
        }
    }

    /**
     * A single Runnable instance shared by every thread this service starts. It writes the
     * service's fields, which is why at most one run is allowed at a time.
     */
    public final AnniverService.SyncTask alarmRunnable = new AnniverService.SyncTask() ;

    private class SyncTask implements Runnable {
        @Override
        @SuppressLint("NewApi")
        public final void run() {
            // Marks the service busy again outside the lock. The caller has already set this flag
            // before starting the thread.
            idle = false;
            try {
                String filename = "famcalnotification";
                int anniversum = 0;
                SharedPreferences settings = getSharedPreferences(filename, Context.MODE_PRIVATE);
                // The alarm count saved by the previous run. Zero means there is nothing to
                // cancel.
                anniversum = settings.getInt("annivernum", 0);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // PendingIntent matching ignores extras, so a bare intent with the same component,
                // action and request code matches the alarm registered earlier with its bundle,
                // and cancel removes it.
                for (int i = 0; i < anniversum; i++) {
                    Intent intent = new Intent();
                    intent.setClass(AnniverService.this, AnniverReceiver.class);
                    intent.setAction("circleannivernotification");
                    PendingIntent sender = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        sender = PendingIntent.getBroadcast(AnniverService.this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                    else{
                        sender = PendingIntent.getBroadcast(AnniverService.this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    am.cancel(sender);
                }

                Intent ieveryday = new Intent();
                ieveryday.setClass(AnniverService.this, AnniverReceiver.class);
                ieveryday.setAction("everydaystart");

                PendingIntent everyday = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    everyday = PendingIntent.getBroadcast(AnniverService.this, 0, ieveryday, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                else {
                    everyday = PendingIntent.getBroadcast(AnniverService.this, 0, ieveryday, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The daily restart alarm uses request code 0 too, but it is told apart from
                // anniversary code 0 by its different action.
                am.cancel(everyday);
            } catch (Exception e) {

            }

            // User and circle IDs come from the default shared-preferences file. When a key is
            // missing they fall back to empty strings.
            SharedPreferences sharedPreferences = getSharedPreferences(AnniverService.this.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            userID = sharedPreferences.getString("userID", "");
            circleID = sharedPreferences.getString("circleID", "");

            UserSettings userSettings = dataHelper.findUserInCurrentCircle(userID);
            boolean anniversaryshow = false;
            if(userSettings!=null&&userSettings.getUserSpareField6()!=null){
                // The module list is parsed from the user's spare field 6. When the entry labelled
                // main_anniversaries has count 0, the flag below empties the list and no
                // anniversary alarms are scheduled.
                ArrayList<CategoryInfo> infoArrayList = DataMapper.parseModules(AnniverService.this,-1,userSettings.getUserSpareField6());
                for (int i = 0; i < infoArrayList.size(); i++) {
                    CategoryInfo categoryInfo = infoArrayList.get(i);
                    if(categoryInfo.label.equals("main_anniversaries")){
                        if(categoryInfo.count==0){
                            anniversaryshow = true;
                            break;
                        }
                    }
                }
            }
            //get anniversary
            if(anniversaryshow){
                anniversaries = new ArrayList<EventRecord>();
            }
            else {
                // The query window runs from 24 hours before local midnight today to 30 days after
                // it. The stored user settings and time zone are passed along to the store.
                anniversaries = dataHelper.getAnniversaries(circleID, getTodayMillis() - 24 * 3600 * 1000, getTodayMillis() + 30 * 24 * 3600 * 1000L, null, false, timeZone, userSettings);
            }

            alarmCount = 0;

            // whoMembers is a space-separated list of user IDs. An anniversary only gets alarms
            // when the current userID appears in it.
            for (int m = 0; m < anniversaries.size(); m++) {
                EventRecord eventRecord = anniversaries.get(m);
                String whomember = eventRecord.getWhoMembers();
                boolean isthisuserevent = false;
                if (whomember!=null&&!whomember.equals("")){
                    String[] ids = whomember.split(" ");
                    for (int i = 0; i < ids.length; i++) {
                        if (ids[i].equals(userID)) {
                            isthisuserevent = true;
                        }
                    }
                }

                if (isthisuserevent) {
                    DateTimeUtils.logCalendarDebug(eventRecord.getShowdate());
                    long reminderTime = 0;
                    String alerts = eventRecord.getAlerts();
                    String spare1 = eventRecord.getDataSpareField1();
                    long annivertime = eventRecord.getShowdate();

                    Calendar nowC = new GregorianCalendar();
                    Calendar ctime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    ctime.setTimeInMillis(annivertime);
                    // The stored date is moved to the current year (or the next one if that date
                    // is already well past) at 00:00 UTC and then shifted
                    // by the default zone's offset on that date. For UTC+8, 00:00 UTC minus 8 h
                    // is 16:00 UTC on the previous day, which is local midnight.
                    ctime.set(Calendar.YEAR, nowC.get(Calendar.YEAR));
                    ctime.set(Calendar.HOUR_OF_DAY, 0);
                    ctime.set(Calendar.MINUTE, 0);
                    ctime.set(Calendar.SECOND, 0);
                    ctime.set(Calendar.MILLISECOND, 0);
                    if (ctime.getTimeInMillis() < nowC.getTimeInMillis() - 30 * 24 * 3600 * 1000L) {
                        ctime.add(Calendar.YEAR, 1);
                    }
                    // The result is the anniversary at local midnight in the default zone. Each
                    // reminder offset below is measured from this value.
                    annivertime = ctime.getTimeInMillis()- TimeZone.getDefault().getOffset(ctime.getTimeInMillis());

                    // Custom alert entries in spare field 1 take priority. The numeric alerts list
                    // is used only when spare field 1 is null or empty.
                    if (spare1 != null && !spare1.equals("")) {
                        String[] timespare = spare1.split(" ");
                        for (int i = 0; i < timespare.length; i++) {
                            String theanniver = timespare[i];
                            // each entry is days:hours:minutes
                            String[] units = theanniver.split(":");
                            // Each entry needs three integer fields. An entry that does not
                            // parse is skipped.
                            long alertday;
                            long alerthour;
                            long alertmin;
                            try {
                                // A RuntimeException here covers both non-numeric fields and
                                // entries with fewer than three colon-separated parts.
                                alertday = Integer.parseInt(units[0]);
                                alerthour = Integer.parseInt(units[1]);
                                alertmin = Integer.parseInt(units[2]);
                            } catch (RuntimeException e) {
                                continue;
                            }

                            // The first and third branches make the same calls. Only alertday == 0
                            // skips the day step, so only the hour and minute offsets are applied.
                            if (alertday > 0 && alerthour > 0 && alertmin > 0) {
                                reminderTime = annivertime;
                                // The day count goes to the helper with factors 24, 3600 and 1000,
                                // which is one day in milliseconds, along with the running time.
                                // The hour and minute steps that follow use 3600*1000 and 60*1000
                                // in the same way.
                                reminderTime = Snippets.addProduct(alertday, 24, 3600, 1000, reminderTime);
                                reminderTime = ActivityUtils.computeOffset(alerthour, 3600, 1000, reminderTime);
                                reminderTime = ActivityUtils.computeOffset(alertmin, 60, 1000, reminderTime);
                            } else if (alertday == 0) {
                                reminderTime = annivertime;
                                reminderTime = ActivityUtils.computeOffset(alerthour, 3600, 1000, reminderTime);
                                reminderTime = ActivityUtils.computeOffset(alertmin, 60, 1000, reminderTime);
                            } else {
                                reminderTime = annivertime;
                                reminderTime = Snippets.addProduct(alertday, 24, 3600, 1000, reminderTime);
                                reminderTime = ActivityUtils.computeOffset(alerthour, 3600, 1000, reminderTime);
                                reminderTime = ActivityUtils.computeOffset(alertmin, 60, 1000, reminderTime);
                            }

                            // Only times strictly in the future and less than 30 days away are
                            // registered. Anything past that is left for a later daily run.
                            if (reminderTime > System.currentTimeMillis() && reminderTime < System.currentTimeMillis() + 30 * 24 * 3600 * 1000L) {
                                try {
                                    Calendar c = new GregorianCalendar();
                                    c.setTimeInMillis(reminderTime);
                                    Intent intent = new Intent();
                                    intent.setClass(AnniverService.this, AnniverReceiver.class);
                                    intent.setAction("circleannivernotification");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("circleID", circleID);
                                    // The receiver gets the day count as a non-negative number,
                                    // whatever the sign of alertday.
                                    bundle.putInt("dueday", (int) Math.abs(alertday));
                                    // The record's original show date is passed on, not the
                                    // shifted reminder time.
                                    bundle.putString("anniverID", eventRecord.getDataID());
                                    bundle.putLong("annivertime", eventRecord.getShowdate());
                                    intent.putExtras(bundle);
                                    Log.v("mtest", "service  add this time" + eventRecord.getDataID());
                                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    PendingIntent sender = null;
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                        // Each alarm gets a distinct request code from alarmCount.
                                        // Without it, FLAG_UPDATE_CURRENT would make every alarm
                                        // share one PendingIntent and overwrite the previous one.
                                        sender = PendingIntent.getBroadcast(AnniverService.this, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    }
                                    else{
                                        sender = PendingIntent.getBroadcast(AnniverService.this, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    }
                                    AlarmScheduler.scheduleExactAlarm(am, reminderTime, sender);
                                    // The count only increases when scheduling succeeds. A failed
                                    // registration is swallowed, leaves no code behind, and is not
                                    // counted for cancellation.
                                    alarmCount++;
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else if (alerts != null && !alerts.equals("")) {
                        // Numeric alert codes are separated by spaces. A code that is not numeric
                        // makes Integer.parseInt throw here, outside any catch in this loop.
                        String[] alertdays = alerts.split(" ");
                        for (int i = 0; i < alertdays.length; i++) {
                            // alert code 3 means seven days ahead, codes from 4 on are shifted down by 4
                            if (alertdays[i].equals("3")) {
                                alertdays[i] = "7";
                            } else if (Integer.parseInt(alertdays[i]) >= 4) {
                                alertdays[i] = "" + (Integer.parseInt(alertdays[i]) - 4);
                            }

                            // Reminders fire at 09:00 on the alert day. For example, code "4"
                            // gives 0 days, which is local midnight plus 9 h, and "3" gives 09:00
                            // seven days earlier.
                            long alarmtime = annivertime - Integer.parseInt(alertdays[i]) * 24L * 3600 * 1000L + 9 * 3600 * 1000L;
                            Log.v("mtest", "service  remind time");
                            DateTimeUtils.logCalendarDebug(alarmtime);
                            if (alarmtime > System.currentTimeMillis() && alarmtime < System.currentTimeMillis() + 30 * 24 * 3600 * 1000L) {
                                try {
                                    Calendar c = new GregorianCalendar();
                                    c.setTimeInMillis(alarmtime);
                                    Intent intent = new Intent();
                                    intent.setClass(AnniverService.this, AnniverReceiver.class);
                                    intent.setAction("circleannivernotification");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("circleID", circleID);
                                    bundle.putInt("dueday", Integer.parseInt(alertdays[i]));
                                    bundle.putString("anniverID", eventRecord.getDataID());
                                    bundle.putLong("annivertime", eventRecord.getShowdate());
                                    intent.putExtras(bundle);
                                    Log.v("mtest", "service  add this time" + eventRecord.getDataID());
                                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    PendingIntent sender = null;
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                        sender = PendingIntent.getBroadcast(AnniverService.this, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    }
                                    else {
                                        sender = PendingIntent.getBroadcast(AnniverService.this, alarmCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    }
                                    AlarmScheduler.scheduleExactAlarm(am, alarmtime, sender);
                                    alarmCount++;
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }

            try {
                String filename = "famcalnotification";
                Intent iEveryidy = new Intent();
                iEveryidy.setClass(AnniverService.this, AnniverReceiver.class);
                iEveryidy.setAction("everydaystart");

                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent sender = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    sender = PendingIntent.getBroadcast(AnniverService.this, 0, iEveryidy, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                else{
                    sender = PendingIntent.getBroadcast(AnniverService.this, 0, iEveryidy, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The next daily run is set 23 hours from now, not at a fixed clock time. The
                // everydaystart broadcast to AnniverReceiver is what starts the next pass.
                long alarmtime = System.currentTimeMillis() + 23 * 3600 * 1000;
                AlarmScheduler.scheduleExactAlarm(am, alarmtime, sender);

                SharedPreferences settings = getSharedPreferences(filename, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // commit writes synchronously, so the next run reads the count of alarms that were
                // actually registered.
                editor.putInt("annivernum", alarmCount);
                editor.commit();
                AnniverService.this.stopSelf();
            } catch (Exception e) {

            }

            // This runs even when the block above fails. Setting idle and checking rerunRequested
            // under the same monitor as onStart means a start request is never lost between the
            // check and the flag reset.
            synchronized (AnniverService.this) {
                idle = true;

                if (rerunRequested) {
                    idle = false;
                    Thread thread = new Thread(alarmRunnable);
                    thread.start();
                    rerunRequested = false;
                }
            }
        }
    }

    /**
     * Returns the start of the current day in the default zone. The method formats now as
     * MM-dd-yyyy and parses it back, which drops the time of day. If parsing fails, the stack
     * trace is printed and the current time is returned instead.
     */
    public static long getTodayMillis() {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        String weekDay;
        SimpleDateFormat sdfDay = new SimpleDateFormat("MM-dd-yyyy");
        weekDay = format.format(today);
        Calendar todayCal = Calendar.getInstance();
        try {
            todayCal.setTime(sdfDay.parse(weekDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todayCal.getTimeInMillis();
    }

}
