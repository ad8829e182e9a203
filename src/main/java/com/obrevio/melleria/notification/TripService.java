/*
 * Rebuilds the trip-alert alarms each time the service is started. A background run first cancels
 * the previous run's alarms. It then loads the circle's trips that overlap a window of 30 days
 * either side of today and keeps those the user owns or is listed on. For each alert entry falling
 * within the next 10 days, it sets an exact alarm that broadcasts "tripnotification" to
 * TripReceiver. Finally it sets an "everydaystart" alarm 23 hours ahead, stores the alarm count
 * for the next cancel, and stops. The ready and restartPending flags keep only one run active at a
 * time.
 */
package com.obrevio.melleria.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import reminders.AlarmScheduler;

public class TripService extends Service {
    public String userId,circleId;
    public FamilyDataStore dbHelper;
    /**
     * Holds the trips overlapping the window. The list is replaced at the start of each run.
     */
    public ArrayList<TripRecord> trips;
    /**
     * Counts the trip alarms set in the current run and also supplies the next request code.
     * Alarms therefore use codes 0 to tripCount-1, which is exactly the range the next run cancels
     * after reading the count back from "tripnum".
     */
    public int tripCount;
    /**
     * ready is true while no run is active. restartPending records a start request that arrives
     * during a run.
     */
    public boolean ready;
    public boolean restartPending;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        dbHelper = new FamilyDataStore(TripService.this);
        AppPreferences settings = AppPreferences.getInstance(TripService.this);
        settings.getTimeZone();
        // Setting ready here lets the first onStart launch a run.
        ready = true;
    }

    @Override
    @Deprecated
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A start during an active run only sets restartPending. However many starts arrive during
        // one run, they produce a single follow-up run rather than parallel ones.
        synchronized (this) {
            if (ready) {
                ready = false;
                restartPending = false;
                new Thread(scheduleTask).start();
            } else {
                restartPending = true;
            }
        }
    }

    public final Runnable scheduleTask = new Runnable() {

        @SuppressLint("NewApi")
        @Override
        public void run() {
            ready = false;
            trips = new ArrayList<>();
            try {
                // Cancelling works because PendingIntents match on component, action and request
                // code, not on extras. These bare intents with codes 0 to tripnum-1 therefore find
                // the alarms set last time with trip extras.
                SharedPreferences preferences = getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
                int num = preferences.getInt("tripnum", 0);
                AlarmManager mgr = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
                for (int i = 0; i < num; i++) {
                    Intent intent = new Intent();
                    intent.setClass(TripService.this, TripReceiver.class);
                    intent.setAction("tripnotification");
                    PendingIntent pintent;
                    if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
                        pintent = PendingIntent.getBroadcast(TripService.this, i, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    }else {
                        pintent = PendingIntent.getBroadcast(TripService.this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    mgr.cancel(pintent);
                }

                // The daily alarm also uses request code 0. Its action differs from the trip alarm
                // with code 0, so the two are separate PendingIntents, and cancelling one leaves
                // the other in place.
                Intent intent = new Intent();
                intent.setClass(TripService.this, TripReceiver.class);
                intent.setAction("everydaystart");
                PendingIntent pintent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pintent = PendingIntent.getBroadcast(TripService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pintent = PendingIntent.getBroadcast(TripService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mgr.cancel(pintent);

            } catch (Exception e) {
            }

            // myear is 30 days (2,592,000,000 ms). The window runs from 30 days before today's
            // local midnight to 30 days after it.
            final long daymillis = 24 * 60 * 60 * 1000L;
            final long myear = 30 * daymillis;
            long starttime = getTodayMillis() - myear;
            long endtime = getTodayMillis() + myear;
            Calendar scal = new GregorianCalendar();
            Calendar ecal = new GregorianCalendar();
            scal.setTimeInMillis(starttime);
            ecal.setTimeInMillis(endtime);
            // This is the same preference file TripReceiver reads, so both use the same user and
            // circle ids.
            SharedPreferences pre = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
            userId = pre.getString("userID", "");
            circleId = pre.getString("circleID", "");
            boolean hasmaintrip = false;
            UserSettings userSettings = dbHelper.findUserInCurrentCircle(userId);
            // A "main_trip" module entry with count 0 in the user's spare field 6 sets
            // hasmaintrip. Trip loading is then skipped, so no trip alarms are set, but the daily
            // alarm still is.
            if (userSettings != null && userSettings.getUserSpareField6()!=null){
                ArrayList<CategoryInfo> scaleinfo = DataMapper.parseModules(TripService.this, -1,userSettings.getUserSpareField6());
                for (CategoryInfo categoryInfo:scaleinfo){
                    if(categoryInfo.label.equals("main_trip") &&categoryInfo.count==0){
                        hasmaintrip = true;
                    }
                }
            }
            ArrayList<TripRecord> triparr = new ArrayList<>();
            if (!hasmaintrip){
                triparr= dbHelper.getTrips(circleId,0,1,userId,"");
            }
            // Times are rewritten in place as millisecond strings using the same conversion
            // TripReceiver applies. A trip is kept if its span overlaps the window at all, so one
            // that started 40 days ago and ends tomorrow is kept.
            for (TripRecord tripDao : triparr) {
                tripDao.setFc_startTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_startTime())+"");
                tripDao.setFc_endTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_endTime())+"");
                long localstartTime = Long.parseLong(tripDao.getFc_startTime());
                long localEndTime = Long.parseLong(tripDao.getFc_endTime());
                if (endtime >= localstartTime && starttime <= localEndTime) {
                    trips.add(tripDao);
                }
            }


            tripCount = 0;

            for (int j = 0; j < trips.size(); j++) {
                try {
                    TripRecord tripDao = trips.get(j);
                    if (tripDao != null) {
                        boolean hasmyself = false;
                        // The user counts as on the trip if the public string equals their id, or
                        // if their id is one of the space-separated whichPeople entries. A null or
                        // empty list leaves only the first test.
                        if (tripDao.getFc_publicString() != null && tripDao.getFc_publicString().equals(userId)) {
                            hasmyself = true;
                        } else {
                            String people = tripDao.getFc_whichPeople();
                            if (people ==null || people.equals("")) {
                                hasmyself = false;
                            } else {
                                String[] peopleIds = people.split(" ");
                                for (String peopleId : peopleIds) {
                                    if (peopleId.equals(userId)) {
                                        hasmyself = true;
                                    }
                                }
                            }
                        }

                        if (hasmyself) {
                            String alertstring = tripDao.getFc_alertString();
                            if (alertstring != null && !alertstring.equals("")) {
                                // Alerts are space-separated "day:hour:minute" entries, each
                                // giving its own alarm. An entry with fewer than three parts or a
                                // non-number throws into the outer catch, which skips the rest of
                                // this trip and goes on with the next one.
                                String[] alert = alertstring.split(" ");
                                for (int i = 0; i < alert.length; i++) {
                                    String[] abc = alert[i].split(":");
                                    // The day value may be negative. A day of -1 moves the alert
                                    // one day before the start.
                                    long aday = Integer.parseInt(abc[0]);
                                    long ahour = Integer.parseInt(abc[1]);
                                    long amin = Integer.parseInt(abc[2]);
                                    long start = Long.parseLong(tripDao.getFc_startTime());
                                    long cc = 0;
                                    // alert days added to the start and the time of day (hour:minute)
                                    // taken off, then shifted from local time to UTC
                                    if (aday > 0 && ahour > 0 && amin > 0) {
                                        // All three branches give the same time. For "-1:-9:0"
                                        // that is 09:00 the day before the start. The zone's
                                        // offset at that time is then subtracted.
                                        cc = start + aday * 24 * 3600 * 1000L - ahour * 3600 * 1000L - amin * 60 * 1000L;
                                        // The offset is looked up at the alert time, not at the
                                        // start, so it is the offset in force on the alert's day.
                                        cc = cc - TimeZone.getDefault().getOffset(cc);

                                    } else if (aday == 0) {
                                        // In this branch "0:1:30" with a start of 10:00 gives
                                        // 08:30. start is reassigned first, so the offset is taken
                                        // at the shifted time.
                                        start = start - ahour * 3600 * 1000L - amin * 60 * 1000L;
                                        cc = start - TimeZone.getDefault().getOffset(start);
                                    } else {
                                        cc = start + aday * 24 * 3600 * 1000L - ahour * 3600 * 1000L - amin * 60 * 1000L;
                                        cc = cc - TimeZone.getDefault().getOffset(cc);
                                    }
                                    Calendar cal = new GregorianCalendar();
                                    cal.setTimeInMillis(cc);
                                    // Only alerts strictly after now and less than 10 days
                                    // (864,000,000 ms) ahead get an alarm. Later alerts are left
                                    // for a later run.
                                    if (cc > System.currentTimeMillis() && cc < (System.currentTimeMillis() + 10 * 24 * 60 * 60 * 1000L)) {
                                        Log.e("Tag","需要通知aaa---------" +tripDao.getFc_title()+" "+tripDao.getFc_startTime()+" "  + cc);
                                        try {

                                            Intent intent = new Intent();
                                            intent.setClass(TripService.this, TripReceiver.class);
                                            intent.setAction("tripnotification");
                                            Bundle bundle = new Bundle();
                                            // TripReceiver reads only "tripid" from these extras.
                                            bundle.putString("tripid", tripDao.getFc_dataId());
                                            bundle.putLong("starttime",Long.parseLong(tripDao.getFc_startTime()));
                                            intent.putExtras(bundle);

                                            AlarmManager mgr = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
                                            PendingIntent pintent;
                                            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
                                                // Using tripCount as the request code makes each
                                                // alarm a distinct PendingIntent. Reusing a code
                                                // would overwrite the earlier alarm's extras through
                                                // FLAG_UPDATE_CURRENT.
                                                pintent = PendingIntent.getBroadcast(TripService.this, tripCount, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                            }else {
                                                pintent = PendingIntent.getBroadcast(TripService.this, tripCount, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            }

                                            AlarmScheduler.scheduleExactAlarm(mgr, cc, pintent);
                                            Log.e("Tag","需要通知bbbb---------" +tripDao.getFc_title()+" "+tripDao.getFc_startTime()+" "  + cc);
                                            Log.v("mtest", "aaaaaaa caddnotification  " + cc);
                                            // The count rises only after scheduling returns
                                            // without throwing, so the stored number matches the
                                            // alarms actually set.
                                            tripCount++;
                                        } catch (Exception e) {
                                            Log.v("mtest", "aaaaaaa" + e.toString());
                                        }
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A bad alert entry or trip field ends work on that trip only. Alarms already
                    // set for it stay in place.
                    continue;
                }

            }

            Intent intent1 = new Intent();
            intent1.setClass(TripService.this, TripReceiver.class);
            intent1.setAction("everydaystart");
            AlarmManager mgr1 = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
            PendingIntent pintent0;
            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
                pintent0 = PendingIntent.getBroadcast(TripService.this, 0, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                pintent0 = PendingIntent.getBroadcast(TripService.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // One exact alarm fires 23 hours (82,800,000 ms) from now. TripReceiver turns it into
            // TripWork.
            AlarmScheduler.scheduleExactAlarm(mgr1, System.currentTimeMillis() + 23 * 3600 * 1000L, pintent0);


            SharedPreferences alarm = getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
            SharedPreferences.Editor pe = alarm.edit();
            pe.putInt("tripnum",tripCount);
            // commit writes synchronously, so the count is stored before the service stops or a
            // rerun reads "tripnum".
            pe.commit();
            synchronized (TripService.this) {
                // This check uses the same lock as onStart. A start arriving at this moment either
                // causes the rerun here or, once ready is set, launches its own run, so no start
                // is lost.
                if (restartPending) {
                    restartPending = false;
                    new Thread(scheduleTask).start();
                } else {
                    ready = true;
                    stopSelf();
                }
            }
        }
    };
    /**
     * Returns local midnight of today by formatting now as "MM-dd-yyyy" and parsing it back, which
     * drops the time of day. If parsing fails, the Calendar still holds the current instant, so
     * that instant is returned instead.
     */
    public static long getTodayMillis(){
        Date starDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy" );
        String dateString = simpleDateFormat.format(starDate );
        Calendar calendar=Calendar.getInstance();
        try {
            Date today=new SimpleDateFormat("MM-dd-yyyy").parse(dateString);
            calendar.setTime(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();

    }
}
