/*
 * Handles two broadcasts for birthdays. "circlebirthdaynotification" posts a reminder for a
 * signed-in user whose birthday record still exists in the store. "everydaystart" enqueues the
 * unique BirthdayWork job. onReceive stores the context, settings and notification manager in
 * fields, and showNotification and formatDate rely on those fields, so they only work after
 * onReceive has set them. Notification text uses the hour-format preference, the system date order
 * and resource strings, and on Android O and later it is routed through a channel that is
 * recreated when settings flag a change.
 */
package com.obrevio.melleria.notification;

import app.util.MonthNames;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.widget.BirthdayWork;


import reminders.NotificationChannels;

import work.WorkScheduler;

import tasks.IntentBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class BirthdayReceiver extends BroadcastReceiver {

    public FamilyDataStore dataHelper;

    public AppPreferences settings;
    public NotificationManager notificationManager;
    public Context context;
    @Override
    public final void onReceive(Context context, Intent intent) {
        dataHelper = new FamilyDataStore(context);
        String action = intent.getAction();
        this.context = context;
        this.settings = AppPreferences.getInstance(context);
        // hourformat 1, which is also the default, sets the shared flags to 2 and true. Any other
        // value sets them to 1 and false.
        int hournum = settings.prefs.getInt("hourformat", 1);
        if(hournum==1){
            MyApplication.systemhour = 2;
            MyApplication.syshour = true;
        }
        else{
            MyApplication.systemhour = 1;
            MyApplication.syshour = false;
        }
        String CIRCLEBIRTHDAY = "circlebirthdaynotification";
        String everydayaction = "everydaystart";
        if(action.equals(CIRCLEBIRTHDAY)){
            // The manager is fetched only on this path, and showNotification relies on it being
            // set here.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                String userID = sharedPreferences.getString("userID", "");
                String circleID = sharedPreferences.getString("circleID", "");
                boolean hassingin = sharedPreferences.getBoolean("hassingin", false);
                // Users who are not signed in get no reminder, and the broadcast is dropped
                // silently.
                if(!hassingin){
                    return;
                }
                Bundle bundle = intent.getExtras();
                BirthdayRecord birthdayRecord = (BirthdayRecord)bundle.getSerializable("birthdaydao");
                int dueday = bundle.getInt("dueday");
                // When a serialized record travels with the intent, it is shown as delivered, but
                // only after confirming that a record with its ID still exists in the circle, so
                // deleted birthdays stay quiet.
                if(birthdayRecord!=null){
                    String birthdayID = birthdayRecord.getBirthdayID();
                    ArrayList<BirthdayRecord> birthdays = dataHelper.findBirthdays(circleID,birthdayID);
                    if(birthdays.size()>=1){
                        showNotification(context,birthdayRecord,dueday);
                    }

                }
                else{
                    // Without a serialized record, the birthday is looked up by ID. The first
                    // match has its date overwritten with the time carried in the extras before it
                    // is shown.
                    String birthdayid = bundle.getString("birthdayid");
                    ArrayList<BirthdayRecord> birthdays = dataHelper.findBirthdays(circleID,birthdayid);
                    if(birthdays.size()>=1){
                        BirthdayRecord birthday = birthdays.get(0);
                        long birthdaytime = bundle.getLong("birthdaytime");
                        birthday.setBirthdayDate(birthdaytime);

                        showNotification(context,birthday,dueday);
                    }
                }
            } catch (Exception e) {

            }

        }
        else if(action.equals(everydayaction)) {
            Log.v("mtest","oncre sync everydaysssstart bitrh");
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(BirthdayWork.class);
            OneTimeWorkRequest.Builder delay = builder.setInitialDelay(0, TimeUnit.SECONDS);
            OneTimeWorkRequest syncWork = delay.build();
            // REPLACE under the fixed name "birthdaywork" means repeated daily broadcasts keep at
            // most one pending BirthdayWork run.
            WorkScheduler.getInstance(context)
                    .enqueueUniqueWork("birthdaywork", ExistingWorkPolicy.REPLACE,syncWork);
        }
    }

    /**
     * Returns a month-name date string that follows the device's day position. withoutyear 1 drops
     * the year. The date fields are read in UTC, so a stored UTC-midnight date keeps its calendar
     * day in every zone.
     */
    public final String formatDate(int withoutyear,long startDate) {

        String format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        char[] dateFormatOrder;
        String dateFormate = "MM/dd/yyyy";
        int daylocation = 0;
        // With no explicit system format, the position of 'd' in the locale's date order (0, 1 or
        // 2) is used. Otherwise a format starting with dd counts as day-first, one ending with dd
        // as day-last, and anything else as day-middle.
        if (TextUtils.isEmpty(format)) {
            dateFormatOrder = DateFormat.getDateFormatOrder(context);
            Log.i("month", String.valueOf(dateFormatOrder).toLowerCase());
            daylocation = String.valueOf(dateFormatOrder).toLowerCase().indexOf("d");
        } else {
            format = format.toLowerCase();
            Log.i("month", format);
            if (format.startsWith("dd")) {
                daylocation = 0;
            } else if (format.endsWith("dd")) {
                daylocation = 2;
            } else {
                daylocation = 1;
            }
        }
        GregorianCalendar nowCalendar = new GregorianCalendar();
        nowCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        nowCalendar.setTimeInMillis(startDate);
        int day = nowCalendar.get(Calendar.DAY_OF_MONTH);
        String monthName = MonthNames.getMonthName(nowCalendar.get(Calendar.MONTH), context);
        int year = nowCalendar.get(Calendar.YEAR);
        String h = DateTimeUtils.twoDigitString(nowCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + DateTimeUtils.twoDigitString(nowCalendar.get(Calendar.MINUTE));
        // Without a year, day-first gives "12 March" and both other positions give "March 12".
        // With a year, day-last puts the year first, followed by the month and day.
        if (withoutyear==1) {
            if (daylocation == 0) {
                dateFormate = day + " " + monthName;
            } else if (daylocation == 1) {
                dateFormate = "" + monthName + " " + day + "";
            } else {
                dateFormate = "" + monthName + " " + day + "";
            }
        } else {
            if (daylocation == 0) {
                dateFormate = "" + day + " " + monthName +" , "+year;
            } else if (daylocation == 1) {
                dateFormate = "" + monthName + " " + day +" , "+year;
            } else {
                dateFormate = "" + year + " , " +monthName + " " + day ;
            }
        }



        Log.e("Tag","99999::::::::"+dateFormate);
        return dateFormate;
    }

    @SuppressLint("NewApi")
    public final void showNotification(Context context, BirthdayRecord birthday, int schduledtime) {
        // Casting the current milliseconds to int gives a per-call ID. That ID is used both for
        // the notification and as the content PendingIntent request code.
        int notifyID = (int) System.currentTimeMillis();
        Notification.Builder b;
        b = new Notification.Builder(context);
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Uri uri = Uri.parse(pref.getString("tone", ""));
        String name = birthday.getBirthdayName();
        String nameStr = "";
        // dueday 0 selects the same-day text and 1 selects the one-day text. Any other value uses
        // the multi-day text, with each "2" replaced by the count. "XXXX" is then replaced by the
        // person's name.
        if(schduledtime==0){
            nameStr = context.getResources().getString(R.string.todaybirthday);
        }
        else if(schduledtime==1){
            nameStr = context.getResources().getString(R.string.due1birthday);
        }
        else{
            nameStr = context.getResources().getString(R.string.due2birthday);
            nameStr = nameStr.replace("2", "" + schduledtime);
        }

        nameStr = nameStr.replace("XXXX", name);

        // Both branches set the same title, text, icon and sound. Only the vibrate preference adds
        // the vibration pattern.
        if (pref.getBoolean("vibrate", false)) {
            b.setContentTitle(nameStr).setContentText(formatDate(birthday.getWithoutyear(),birthday.getBirthdayDate()))
                    .setSmallIcon(R.drawable.reminder)

                    .setSound(uri)

                    .setVibrate(new long[]{0, 100, 200, 300}).setAutoCancel(true)
                    .build();
        } else {
            b.setContentTitle(nameStr).setContentText(formatDate(birthday.getWithoutyear(),birthday.getBirthdayDate()))
                    .setSmallIcon(R.drawable.reminder)
                    .setSound(uri)
                    .setAutoCancel(true).build();
        }

        // start intent builder
        IntentBuilder intentBuilder = new IntentBuilder(context);

        // Tapping the notification opens StartActivity with whichview 7 as a launcher-style main
        // intent.
        Intent i = new Intent(context, StartActivity.class);
        intentBuilder.clear();
        intentBuilder.addNextIntent(i);
        Bundle bLoad = new Bundle();
        bLoad.putInt("whichview", 7);
        i.putExtras(bLoad);
        i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            b.setContentIntent(intentBuilder.getPendingIntent(notifyID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        }
        else{
            b.setContentIntent(intentBuilder.getPendingIntent(notifyID, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        Notification.BigTextStyle bigStyle = new Notification.BigTextStyle();
        bigStyle.bigText(formatDate(birthday.getWithoutyear(),birthday.getBirthdayDate()));
        b.setStyle(bigStyle);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The channel is rebuilt with the current tone when settings mark a local change. The
            // flag is cleared only on success, so a failed rebuild is tried again on the next
            // notification.
            if(settings.isLocalChange()){
                boolean fla = NotificationChannels.recreateChannel(uri,notificationManager,settings,0);
                if(fla){
                    settings.setLocalChange(false);
                }
            }
            if(notificationManager!=null) {
                // The channel ID combines "Loca" with the stored channel number, so it matches the
                // channel the settings currently point to.
                String channelid = "Loca" + settings.getLocalNum();
                b.setChannelId(channelid);
                Notification notification = b.build();
            }
        }
        notificationManager.notify(notifyID, b.build());
    }
}
