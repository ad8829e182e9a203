/*
 * Rebuilds the birthday reminder alarms as a background WorkManager job. scheduleAlarms first
 * cancels the alarms set by the previous run, rebuilding request codes 0 to n-1 from the count
 * saved under "birthdaynum" and also cancelling the "everydaystart" alarm. It then loads the
 * circle's birthdays, works out each reminder time and sets an exact alarm for each time that
 * falls within the next 30 days. Request codes come in order from alarmCount, and the final count
 * is saved so that the next run can cancel these alarms. The run ends by setting the
 * "everydaystart" alarm 23 hours ahead.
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

import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.notification.BirthdayReceiver;
import reminders.AlarmScheduler;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class BirthdayWork extends Worker {
    public final Context context;
    public final FamilyDataStore dao;
    public String circleId;
    public ArrayList<BirthdayRecord> birthdays;
    /**
     * Serves as the next free request code while alarms are being set. After the loop it holds the
     * number of alarms set, which is saved under "birthdaynum".
     */
    public int alarmCount;

    public BirthdayWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        dao = new FamilyDataStore(context);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // Failure is returned only when an exception escapes scheduleAlarms. The alarm steps catch
        // their own exceptions, so a run that skips some alarms still reports success.
        try {
            scheduleAlarms();
        } catch (Exception ignored) {
            return Result.failure();
        }
        return Result.success();
    }

    public final void scheduleAlarms() {
        SharedPreferences famcalnotification;
        int num;
        try {
            famcalnotification=context.getSharedPreferences("famcalnotification",
                    Context.MODE_PRIVATE);
            num=famcalnotification.getInt("birthdaynum",0);
            AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // PendingIntent matching ignores extras, so an intent carrying only the receiver
            // class, the action and the same request code matches each alarm set earlier with
            // codes 0 to num-1.
            for(int i=0;i<num;i++){
                Intent intent=new Intent();
                intent.setClass(context, BirthdayReceiver.class);
                intent.setAction("circlebirthdaynotification");
                PendingIntent pendingIntent;
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(context,i,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                }else {
                    pendingIntent = PendingIntent.getBroadcast(context,i,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarm.cancel(pendingIntent);
            }

            // This uses request code 0 but a different action from the birthday alarms, so it is a
            // separate PendingIntent and both can exist at once.
            Intent intent1=new Intent();
            intent1.setClass(context, BirthdayReceiver.class);
            intent1.setAction("everydaystart");
            PendingIntent pendingIntent1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent1 = PendingIntent.getBroadcast(context,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent1 = PendingIntent.getBroadcast(context,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            alarm.cancel(pendingIntent1);
        } catch (Exception e) {

        }

        // A missing circle or user ID reads as an empty string.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        circleId = preferences.getString("circleID", "");
        String userId = preferences.getString("userID", "");
        boolean isRecipe = false;
        UserSettings userSettings = dao.findUserInCurrentCircle(userId);
        // Module settings come from the user's spare field 6. A "main_birthday" entry with count 0
        // switches on the empty-list path below.
        ArrayList<CategoryInfo> categoryInfos = DataMapper.parseModules(context, -1, userSettings.getUserSpareField6());
        for (CategoryInfo categoryInfo : categoryInfos) {
            if (categoryInfo.label.equals("main_birthday") && categoryInfo.count == 0) {
                 isRecipe = true;
            }
        }
        // With an empty list no birthday alarms are set, but the old ones are still cancelled and
        // the daily alarm is still set.
        if (isRecipe){
            birthdays = new ArrayList<>();
        }else {
            birthdays = dao.findBirthdaysByCircle(circleId);
        }
        alarmCount=0;
        for (int i = 0; i < birthdays.size(); i++) {
            BirthdayRecord bi = birthdays.get(i);
            String alerts = bi.getAlert();
            String hour = bi.getDataSpareField1();
            long birtime = bi.getBirthdayDate();
            Calendar date = new GregorianCalendar();
            // The stored date is read in UTC and moved to midnight of the current year, or of the
            // next year once this year's birthday day has ended.
            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(birtime);
            cal.set(Calendar.YEAR, date.get(Calendar.YEAR));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Example: a birthday on 5 March, checked on 6 March at 10:00. Local midnight of 5
            // March plus 24 h is 6 March 00:00, which is at or before now, so the birthday moves
            // to next year. On 5 March at 10:00 it stays in this year.
            if (cal.getTimeInMillis() - TimeZone.getDefault().getOffset(cal.getTimeInMillis()) + 24L * 3600L * 1000L <= date.getTimeInMillis()) {
                cal.add(Calendar.YEAR, 1);
            }
            // Converts UTC midnight to local midnight. For example, in UTC+8 on that date, 00:00
            // UTC minus 8 h is 16:00 UTC the day before, which is 00:00 local.
            long time = cal.getTimeInMillis() - TimeZone.getDefault().getOffset(cal.getTimeInMillis());
            // Custom reminder times in dataSpareField1 take priority. The alert codes are used
            // only when that field is null or empty.
            if (hour != null && !hour.equals("")) {

                // Entries are separated by spaces, and each one is "days:hours:minutes".
                String[] hours = hour.split(" ");
                for (int m = 0; m < hours.length; m++) {
                    String hours1 = hours[m];
                    String[] timediffs = hours1.split(":");
                    // Each entry needs three numeric parts. A malformed entry is skipped.
                    long days;
                    long hours3;
                    long mins;
                    try {
                        days = Integer.parseInt(timediffs[0]);
                        hours3 = Integer.parseInt(timediffs[1]);
                        mins = Integer.parseInt(timediffs[2]);
                    } catch (RuntimeException e) {
                        continue;
                    }

                    long timeInMillis;

                    // All three branches give the same sum: time plus days×24 h minus hours and
                    // minutes. For example, "-1:-9:0" lands at 09:00 the day before.
                    if ((days > 0) && (hours3 > 0) && (mins > 0)) {
                        timeInMillis = time + days * 24L * 3600L * 1000L;
                        timeInMillis = timeInMillis - hours3 * 3600L * 1000L;
                        timeInMillis = timeInMillis - mins * 60L * 1000L;
                    } else if (days == 0) {
                        timeInMillis = time - hours3 * 3600L * 1000L;
                        timeInMillis = timeInMillis - mins * 60L * 1000L;
                    } else {
                        timeInMillis = time + days * 24L * 3600L * 1000L;
                        timeInMillis = timeInMillis - hours3 * 3600L * 1000L;
                        timeInMillis = timeInMillis - mins * 60L * 1000L;
                    }

                    // 2592000000 ms is 30 days. Only reminders after now and within 30 days are
                    // set. Later ones are picked up by a future run.
                    if ((timeInMillis > System.currentTimeMillis()) && (timeInMillis < (System.currentTimeMillis() + 2592000000L))) {

                        try {
                            date.setTimeInMillis(timeInMillis);

                            Intent intent=new Intent();
                            intent.setClass(context, BirthdayReceiver.class);
                            intent.setAction("circlebirthdaynotification");
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("circleID",circleId);
                            // A negative day offset such as "-3:..." is reported as 3 days due.
                            bundle1.putInt("dueday", (int) Math.abs(days));
                            bundle1.putString("birthdayid",bi.getBirthdayID());
                            bundle1.putLong("birthdaytime",bi.getBirthdayDate());
                            intent.putExtras(bundle1);
                            PendingIntent pendingIntent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // alarmCount is raised only after scheduling succeeds, so the
                                // codes used stay contiguous from 0 and match the saved count.
                                pendingIntent = PendingIntent.getBroadcast(context,alarmCount,intent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                            }else {
                                pendingIntent = PendingIntent.getBroadcast(context,alarmCount,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                            }

                            AlarmManager am =  (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                            AlarmScheduler.scheduleExactAlarm(am,timeInMillis,pendingIntent);

                            alarmCount++;
                        } catch (Exception e) {

                        }

                    }
                }
            } else {
                if (alerts != null && !alerts.equals("")) {
                    String[] alertsP = alerts.split("\\-\\/\\* Separator \\*\\/\\-");
                    for (int j = 0; j < alertsP.length; j++) {
                        // Map stored alert codes to the number of days before the birthday
                        if (alertsP[j].equals("3")) {
                            alertsP[j] = "7";
                        } else if (Integer.parseInt(alertsP[j]) >= 4) {
                            alertsP[j] = (Integer.parseInt(alertsP[j]) - 4) + "";
                        }
                        // Notify at 9:00 on the reminder day
                        long timeInMillis = time - Integer.parseInt(alertsP[j]) * 24L * 60 * 60 * 1000 + 9 * 60 * 60 * 1000L;

                        if ((timeInMillis > System.currentTimeMillis()) && (timeInMillis < (System.currentTimeMillis() + 2592000000L))) {

                            try {
                                date.setTimeInMillis(timeInMillis);

                                Intent intent=new Intent();
                                intent.setClass(context, BirthdayReceiver.class);
                                intent.setAction("circlebirthdaynotification");
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("circleID",circleId);
                                // This reports the mapped day count, not the raw alert code.
                                bundle1.putInt("dueday",Integer.parseInt(alertsP[j]));
                                bundle1.putString("birthdayid",bi.getBirthdayID());
                                bundle1.putLong("birthdaytime",bi.getBirthdayDate());
                                intent.putExtras(bundle1);
                                PendingIntent pendingIntent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    pendingIntent = PendingIntent.getBroadcast(context,alarmCount,intent,PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
                                }else {
                                    pendingIntent = PendingIntent.getBroadcast(context,alarmCount,intent,PendingIntent.FLAG_UPDATE_CURRENT);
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
        try {
            Intent intent1=new Intent();
            intent1.setClass(context, BirthdayReceiver.class);
            intent1.setAction("everydaystart");
            AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent1 = PendingIntent.getBroadcast(context,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent1 = PendingIntent.getBroadcast(context,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // 82800000 ms is 23 hours. The "everydaystart" broadcast marks the point for the next
            // refresh.
            AlarmScheduler.scheduleExactAlarm(alarm,System.currentTimeMillis()+82800000,pendingIntent1);

            SharedPreferences famcalnotification1=context.getSharedPreferences("famcalnotification",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor alarmeditor = famcalnotification1.edit();
            alarmeditor.putInt("birthdaynum",alarmCount);
            // commit writes synchronously, so the new count is stored before the worker returns
            // and the next run can cancel exactly these codes.
            alarmeditor.commit();
        } catch (Exception e) {

        }

    }

}
