/*
 * Rebuilds the exact alarms that fire task reminders through TasksReceiver. scheduleReminders
 * first cancels the alarms from the previous run, using the count saved under "tasknum" in the
 * "famcalnotification" preferences. It then works out alert times for the stored user's pending
 * tasks, schedules those that belong to that user, and saves the new count for the next run to
 * cancel. A separate "everydaystart" alarm is set 24 hours ahead. The saved count has to match the
 * alarms actually set, because they are told apart only by request codes 0 to count−1.
 */
package com.obrevio.melleria.widget;

import app.ui.StringUtils2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.notification.TasksReceiver;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import reminders.AlarmScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TaskWork  extends Worker {
    private final Context context;
    private final FamilyDataStore dataManager;
    /**
     * Refilled on each scheduleReminders run and read only by its scheduling loop.
     */
    private ArrayList<TaskDao> reminders;
    /**
     * Stored user id, which the scheduling loop compares against each reminder's assignees or
     * owner.
     */
    private String userId;
    public TaskWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context=context;
        dataManager = new FamilyDataStore(context);
        AppPreferences taskHelper=AppPreferences.getInstance(context);
        taskHelper.getTimeZone();


    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // Any failure in scheduleReminders is swallowed and the work still returns success, so
        // WorkManager does not retry it.
        try {
            scheduleReminders();
        } catch (Exception e) {
        }


        return ListenableWorker.Result.success();
    }

    /**
     * Runs in three stages: cancel old alarms, collect alert times, then schedule and record them.
     * The first and last stages each ignore their own exceptions, while an exception in the middle
     * stage reaches doWork.
     */
    public void scheduleReminders() {
        try {
            Context context = this.context;
            // The count written at the end of the previous run says how many request codes to
            // cancel; when nothing is saved, the default 0 cancels nothing.
            SharedPreferences num= context.getSharedPreferences(
                    "famcalnotification", Context.MODE_PRIVATE);
            int tasknum = num.getInt("tasknum", 0);
            Intent intent;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (int i = 0; i < tasknum; i++) {
                // The intent is rebuilt with the same class and action as when it was scheduled;
                // PendingIntent matching ignores extras, so request code i alone picks the alarm.
                intent = new Intent();
                intent.setClass(context, TasksReceiver.class);
                intent.setAction("circletasknotification");
                PendingIntent pendingIntent;

                // FLAG_IMMUTABLE is added on Android 12 and above, where a mutability flag must be
                // given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarmManager.cancel(pendingIntent);
            }


            PendingIntent figureHighEndPending;

            Intent highFigurePendingIntent = new Intent();
            highFigurePendingIntent.setClass(context, TasksReceiver.class);
            // The daily alarm uses request code 0 like the first reminder, but its different
            // action keeps the two PendingIntents apart.
            highFigurePendingIntent.setAction("everydaystart");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                figureHighEndPending = PendingIntent.getBroadcast(context, 0, highFigurePendingIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                figureHighEndPending = PendingIntent.getBroadcast(context, 0, highFigurePendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            alarmManager.cancel(figureHighEndPending);


        }catch (Exception e){

        }


        // User and circle ids come from the app's default preferences, and an empty value is
        // passed to getPendingTasks unchanged.
        SharedPreferences preferences= StringUtils2.getSharedPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        userId=preferences.getString("userID", "");
        String circleId=preferences.getString("circleID", "");
        ArrayList<TaskDao> tasks = dataManager.getPendingTasks(circleId, userId);
        // Absolute alert times are kept from now up to 30 days ahead; the long literal keeps
        // 2,592,000 × 1000 from overflowing int.
        long lastweek=System.currentTimeMillis();
        long nextMonth=lastweek+30*24*60*60*1000l;
        reminders = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            TaskDao task = tasks.get(i);
            String alert = task.getDataSpareField3();
            String rulealert = task.getWhenAlert();
            // A relative rule needs both a non-empty whenAlert and a positive whenTime; otherwise
            // the space-separated absolute times in spare field 3 are used.
            if(rulealert!=null && !rulealert.equals("") && task.getWhenTime() > 0){
                // Each space-separated entry has the form "days:hours:minutes". A non-numeric or
                // short entry is skipped.
                String[] alerts = rulealert.split(" ");
                for (int j = 0; j < alerts.length; j++) {
                    String[] timeSplit = alerts[j].split(":");
                    long day;
                    long hog;
                    long min;
                    try {
                        day = Integer.parseInt(timeSplit[0]);//得到天数
                        hog = Integer.parseInt(timeSplit[1]);//得到小时数
                        min = Integer.parseInt(timeSplit[2]);//得到分钟数
                    } catch (RuntimeException e) {
                        continue;
                    }
                    long time = task.getWhenTime();
                    long alerttime;
                    // For an all-day task the days are added to whenTime and the hours and
                    // minutes, the time of day, taken off; the sum is then shifted back by the
                    // zone's offset at that time. Example: "-1:-9:0" in a UTC+8 zone gives
                    // whenTime − 24 h + 9 h − 8 h, 09:00 local the day before. Timed tasks add
                    // the offset directly, so "0:1:30" gives whenTime + 90 min.
                    if(day > 0 && hog > 0 && min > 0){
                        if(task.getWhenAllday()==1){
                            long mytime=(day*24*3600*1000 );
                            time=time+mytime;
                            alerttime=time - (min * 60 * 1000 );
                            alerttime=alerttime - (hog * 3600 * 1000 );
                            alerttime= alerttime - TimeZone.getDefault().getOffset(alerttime);
                        }else {
                            // Example: "1:2:3" on a timed task gives (1·24+2)·60+3 = 1563 minutes
                            // after whenTime.
                            long mytime= ((day*24+hog)*60+min);
                            alerttime=   (mytime * 60 * 1000 ) + time;
                        }
                    }else {
                        if(task.getWhenAllday()==1){
                            long mytime= 0;
                            if(day != 0) {
                                mytime = (day * 24 * 3600 * 1000);
                                time = time + mytime;

                            }
                            mytime=0;
                            if(hog != 0){
                                mytime =(hog * 3600 * 1000 );
                                time=time-mytime;
                            }
                            mytime=0;
                            if(min != 0){
                                mytime = (min * 60 * 1000 );
                                time=time-mytime;
                            }
                            alerttime=time - TimeZone.getDefault().getOffset(time);
                        }else {
                            long mytime= ((day*24+hog)*60+min);
                            alerttime=   (mytime * 60 * 1000 ) + time;
                        }

                        Calendar calendar=new GregorianCalendar();
                        calendar.setTimeInMillis(alerttime);

                    }
                    // Relative alerts are kept only within the next 10 days (864,000,000 ms, which
                    // fits in int), a shorter window than the 30 days used for absolute times.
                    if (alerttime > System.currentTimeMillis() && alerttime< (System.currentTimeMillis() + 10 * 24 * 3600 * 1000)){
                        // Each alert gets its own reminder entry with the computed time, so a task
                        // with two alerts yields two alarms.
                        TaskDao reminder = DataMapper.copyTaskMinimal(task);
                        reminder.setRemindtime(alerttime);
                        reminders.add(reminder);

                    }


                }
            }else {

                if (alert != null && !alert.equals("")){
                    String[] alerts = alert.split(" ");
                    if(alerts != null &&alerts.length >0){
                        for (int j = 0; j < alerts.length; j++) {
                            // DateTimeUtils.parseTime turns each absolute entry into epoch
                            // milliseconds, and the entry is kept only when strictly between now
                            // and 30 days ahead.
                            long alerttime = DateTimeUtils.parseTime(alerts[j]);
                            if (alerttime > lastweek && nextMonth>alerttime){

                                TaskDao reminder = DataMapper.copyTaskMinimal(task);
                                reminder.setRemindtime(alerttime);
                                reminders.add(reminder);

                            }

                        }
                    }

                }
            }


        }
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            int reminsize = 0;
            for (int i = 0; i < reminders.size(); i++) {
                TaskDao reminder = reminders.get(i);
                if(reminder==null){
                    continue;
                }
                // A reminder is scheduled only for the stored user. When assignees are listed, the
                // user must be one of the space-separated ids; when none are listed, spare field 1
                // must equal the user id.
                boolean hasid = false;
                String assignemail=reminder.getTpAssignToEmails();
                if (assignemail != null && !assignemail.equals("")){
                    String[] assignToEmails = assignemail.split(" ");
                    if(assignToEmails != null && assignToEmails.length > 0){
                        for (int j = 0; j < assignToEmails.length; j++) {
                            String authorid = assignToEmails[j];
                            if(authorid.equals(userId)){
                                hasid = true;
                                break;
                            }
                        }
                    }
                }else if(reminder.getDataSpareField1()!=null&&reminder.getDataSpareField1().equals(userId)){
                    hasid=true;
                }


                if(hasid){
                    long reminderTime = reminder.getRemindtime();


                    Intent intent;
                    PendingIntent sender;
                    // Times are checked again because they were worked out earlier in the run and
                    // may have passed since.
                    if (reminderTime > System.currentTimeMillis()) {
                        intent = new Intent();
                        intent.setAction("circletasknotification");
                        intent.setClass(context, TasksReceiver.class);
                        // The extras tell TasksReceiver which task and which alert time fired;
                        // they play no part in PendingIntent matching.
                        Bundle bundle=new Bundle();
                        bundle.putString("taskid",reminder.getTpLocalPK());
                        bundle.putLong("time",reminderTime);
                        intent.putExtras(bundle);
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
                            sender = PendingIntent.getBroadcast(context, reminsize, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        }else {
                            sender = PendingIntent.getBroadcast(context, reminsize, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        // Request codes run 0, 1, 2 and so on over scheduled reminders only, so
                        // skipped entries leave no gaps and the saved count covers every code.
                        reminsize++;
                        AlarmScheduler.scheduleExactAlarm(alarmManager,reminderTime,sender);


                    }
                }


            }
            SharedPreferences num= context.getSharedPreferences(
                    "famcalnotification", Context.MODE_PRIVATE);
            SharedPreferences.Editor shareEditor = num.edit();
            shareEditor.putInt("tasknum",reminsize);
            // commit writes synchronously, so the count is stored before the worker returns.
            shareEditor.commit();
            Intent intent = new Intent();
            PendingIntent everydaypending;
            intent.setClass(context, TasksReceiver.class);
            intent.setAction("everydaystart");
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
                everydaypending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            }else {
                everydaypending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            }
            // The daily alarm is set 24 hours after this run rather than at a fixed clock time.
            AlarmScheduler.scheduleExactAlarm(alarmManager,System.currentTimeMillis()+24*60*60*1000,everydaypending);
        }catch (Exception e){

        }

    }
}
