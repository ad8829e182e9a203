/*
 * Handles the two broadcasts the trip scheduler sends. For "tripnotification" it looks up the trip
 * named in the extras and posts a notification. The notification shows the trip's start date, and
 * tapping it opens WidgetIntent with the trip attached. For "everydaystart" it enqueues TripWork
 * as unique work. onReceive fills the public fields that showTripNotification and formatTripDate
 * read later, so those two methods depend on onReceive having run first on the same instance.
 */
package com.obrevio.melleria.notification;

import app.util.MonthNames;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.widget.TripWork;
import com.obrevio.melleria.widget.WidgetIntent;

import reminders.NotificationChannels;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tasks.IntentBuilder;

public class TripReceiver  extends BroadcastReceiver {
   /**
    * These fields are set in onReceive. showTripNotification reads notificationManager and
    * settings from here rather than from its arguments, and formatTripDate reads context.
    */
   public NotificationManager notificationManager;
   public AppPreferences settings;
   public Context context;
   public FamilyDataStore dbHelper;
   @Override
   public final void onReceive(Context ctx, Intent intent) {
      dbHelper = new FamilyDataStore(ctx);
      String action = intent.getAction();
      context = ctx;
      settings = AppPreferences.getInstance(context);
      // A stored "hourformat" of 1, which is also the default when it is unset, gives systemhour 2
      // and syshour true. Any other value gives 1 and false. These are static fields on
      // MyApplication, so every broadcast overwrites them for the whole process.
      if(settings.prefs.getInt("hourformat", 1)==1) {
         MyApplication.systemhour = 2;
         MyApplication.syshour = true;
      }else{
         MyApplication.systemhour = 1;
         MyApplication.syshour = false;
      }
      Log.v("mtest","aaaaddddd notification recirive"+ action);
      if (action.equals("tripnotification")) {
         // The manager is fetched only on this path. The "everydaystart" path leaves the field
         // untouched.
         notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
         try{
            Bundle bundle = intent.getExtras();
            // 读取bundle中的extra数据
            SharedPreferences mSharedPreferences = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);

            String userid = mSharedPreferences.getString("userID", "");
            String currentone = mSharedPreferences.getString("circleID", "");
            // The trip is only looked up and shown when the stored "hassingin" flag is true.
            // Otherwise the broadcast ends with no notification. The lookup is scoped to the
            // stored circleID.
            boolean hassingin = mSharedPreferences.getBoolean("hassingin", false);
            if (hassingin){

               String tripid = bundle.getString("tripid");
               // The times are rewritten as decimal strings because showTripNotification reads
               // them back with Long.parseLong. A missing bundle, an unknown trip or a parse error
               // lands in the catch, which logs it, and no notification appears.
               TripRecord trip = dbHelper.findLatestTrip(0, tripid, currentone);
               trip.setFc_startTime(ColorUtil.parseSecondsToMillis(trip.getFc_startTime())+"");
               trip.setFc_endTime(ColorUtil.parseSecondsToMillis(trip.getFc_endTime())+"");
               showTripNotification(ctx, trip);
            }

         }catch (Exception e){
            Log.e("mtest", "trip notification not shown", e);
         }
      }else if (action.equals("everydaystart")){
         Log.v("mtest", "oncre sync everydaysssstart event");
         // REPLACE cancels any queued or running "tripwork" request and runs this one instead, so
         // repeated daily broadcasts do not pile up copies of the work.
         OneTimeWorkRequest syncWork = new OneTimeWorkRequest.Builder(TripWork.class).setInitialDelay(0, TimeUnit.SECONDS).build();
         WorkManagerImpl.getInstance(context).enqueueUniqueWork("tripwork", ExistingWorkPolicy.REPLACE, syncWork);
      }

   }

   @SuppressLint("NewApi")
   public final void showTripNotification(Context context,TripRecord trip) {
      // The id is the current time cut down to an int, so notifications posted at different
      // moments normally get different ids and do not replace each other. The same number is
      // reused below as the PendingIntent request code.
      int mNotificationId = (int)System.currentTimeMillis();
      Notification.Builder mBuilder;
      mBuilder = new Notification.Builder(context);
      SharedPreferences mSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
              Context.MODE_PRIVATE);
      // The tone is set on the builder here. On Android O and later it is also passed to the
      // channel rebuild below, because from O on the channel's sound is used instead of the
      // builder's.
      Uri alarmsound = Uri.parse(mSharedPreferences.getString("tone", ""));
      // Both branches set the same title, text, icon and sound. The vibrate preference only adds
      // the pattern: wait 0 ms, vibrate 100, pause 200, vibrate 300.
      if (mSharedPreferences.getBoolean("vibrate", false)){
         mBuilder.setContentTitle(trip.getFc_title())
                 .setContentText(formatTripDate(Long.parseLong(trip.getFc_startTime())))
                 .setSmallIcon(R.drawable.melleria_notification).setSound(alarmsound).setVibrate(new long[] {0, 100, 200, 300})
                 .setAutoCancel(true) // 用完后自动消失
                 .build();
      }else {
         mBuilder.setContentTitle(trip.getFc_title())
                 .setContentText(formatTripDate(Long.parseLong(trip.getFc_startTime())))
                 .setSmallIcon(R.drawable.melleria_notification).setSound(alarmsound)
                 .setAutoCancel(true) // 用完后自动消失
                 .build();
      }
      IntentBuilder intentBuilder = new IntentBuilder(context);
      Intent resultIntent = new Intent(context, WidgetIntent.class);
      intentBuilder.clear();
      intentBuilder.addNextIntent(resultIntent);
      Bundle b = new Bundle();
      // The whole trip record travels as a Serializable extra, together with a from-notification
      // flag and "which" set to 11.
      b.putSerializable("tripDao", trip);
      b.putBoolean("fromnotification",true);
      b.putInt("which", 11);
      resultIntent.putExtras(b);
      resultIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
      // The MAIN action and LAUNCHER category are set on the target intent.
      resultIntent.setAction("android.intent.action.MAIN");
      resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      // From Android 12 (S) every PendingIntent must state its mutability, so FLAG_IMMUTABLE is
      // added there. FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with
      // the same request code.
      if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
         PendingIntent pendingIntent = intentBuilder.getPendingIntent(mNotificationId,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
         mBuilder.setContentIntent(pendingIntent);
      }else {
         PendingIntent pendingIntent = intentBuilder.getPendingIntent(mNotificationId,PendingIntent.FLAG_UPDATE_CURRENT);
         mBuilder.setContentIntent(pendingIntent);
      }

      Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
      // The expanded view shows the same date string as the collapsed content text.
      bigTextStyle.bigText(formatTripDate(Long.parseLong(trip.getFc_startTime()))); // 设置长文本内容
      // 将 BigTextStyle 应用于 Notification.Builder
      mBuilder.setStyle(bigTextStyle);

      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
         // When the local-change flag is set, the channel is rebuilt with the current tone. The
         // flag is cleared only if the rebuild succeeded, so a failed rebuild is tried again on
         // the next notification.
         if (settings.isLocalChange()) {
            boolean channelcreated = NotificationChannels.recreateChannel(alarmsound, notificationManager, settings, 0);
            if (channelcreated) {
               settings.setLocalChange(false);
            }
         }
         // the channel id carries the current local channel number
         String channelId = "Loca" + settings.getLocalNum();
         if (notificationManager != null) {
            mBuilder.setChannelId(channelId);
            Notification notification = mBuilder.build();
         }
      }
      // On O and later the builder already carries the "Loca" channel id at this point. Below O no
      // channel is set.
      notificationManager.notify(mNotificationId, mBuilder.build());
   }



   /**
    * Turns a millisecond value into a date-only string in the device's day/month/year order.
    * dateint holds the position of the day: 0 means day first, 1 means middle, 2 means last.
    */
   public final String formatTripDate(long longdate) {
      ContentResolver cv = context.getContentResolver();
      String strDateFormat = Settings.System.getString(cv,
              Settings.System.DATE_FORMAT);
      String date;
      int dateint;
      // With no system date format stored, the locale's order characters decide. "dmy" gives
      // indexOf 0, "mdy" gives 1 and "ymd" gives 2. If there is no 'd' at all, the result is -1,
      // which falls through to the year-first layout.
      if (TextUtils.isEmpty(strDateFormat)) {
         char[] order = DateFormat.getDateFormatOrder(context);
         Log.i("month", String.valueOf(order).toLowerCase());
         date = String.valueOf(order).toLowerCase();
         dateint = date.indexOf("d");
      } else {
         date = strDateFormat.toLowerCase();
         // With a stored format, only where "dd" sits matters. "dd-mm-yyyy" gives 0 and
         // "yyyy-mm-dd" gives 2. Anything else, such as "mm/dd/yyyy", gives 1.
         if (date.startsWith("dd")){
            dateint = 0;
         }else if(date.endsWith("dd")){
            dateint = 2;
         }else {
            dateint = 1;
         }
      }
      Calendar mCalendarNow= new GregorianCalendar();
      // Fields are read in UTC, so the millis are treated as a wall-clock time stored in UTC. An
      // input of 0 yields day 1, month index 0 and year 1970 in any device zone.
      final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
      mCalendarNow.setTimeZone(utcTimeZone);
      mCalendarNow.setTimeInMillis(longdate);
      int mDay = mCalendarNow.get(Calendar.DAY_OF_MONTH);
      String mMonth = MonthNames.getMonthName(mCalendarNow.get(Calendar.MONTH),context);
      int mYear = mCalendarNow.get(Calendar.YEAR);
      String shour = DateTimeUtils.toTwoDigits(mCalendarNow.get(Calendar.HOUR_OF_DAY));
      String sminute = DateTimeUtils.toTwoDigits(mCalendarNow.get(Calendar.MINUTE));
      StringBuilder shourmins = new StringBuilder();
      shourmins.append(shour).append(":").append(sminute);
      String showshour = DateTimeUtils.toDisplayTime(shourmins.toString());
      shourmins.setLength(0);
      shourmins.append(" ").append(showshour);
      // Take day 7, month name M and year Y. Layout 0 returns "7 M , Y", layout 1 returns "M 7 ,
      // Y", and layout 2 returns "Y , M 7".
      if (dateint==0){
         return new StringBuilder().append(mDay).append(" ").append(mMonth).append(" , ").append(mYear).toString();
      }else if (dateint==1){
         return  new StringBuilder().append(mMonth).append(" ").append(mDay).append(" , ").append(mYear).toString();
      }else {

         return new StringBuilder().append(mYear).append(" , ").append(mMonth).append(" ").append(mDay).toString();
      }
   }
}
