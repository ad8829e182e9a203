/*
 * Posts a task reminder notification or starts the daily task work, depending on the broadcast
 * action. For circletasknotification it checks the signed-in flag, loads the task named in the
 * extras for the current circle and user, and notifies only when the task's status is not 1. The
 * notification shows the title and the formatted due time, uses the saved tone, and on tap opens
 * NotifiIntent carrying the task's local key. For everydaystart it enqueues TaskWork as unique
 * work. Every field is reassigned at the top of onReceive, so the fields only describe the
 * broadcast being handled.
 */
package com.obrevio.melleria.notification;

import app.util.MonthNames;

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
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import work.WorkScheduler;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.NotifiIntent;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.widget.TaskWork;

import app.melleria.store.FamilyDataStore;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import reminders.NotificationChannels;

import tasks.IntentBuilder;

public class TasksReceiver extends BroadcastReceiver {
	/**
	 * Reassigned on each onReceive. formatReminderTime reads context from here, so it gives
	 * correct month names only after onReceive has set it.
	 */
	public AppPreferences settings;
	public TimeZone timeZone;
	public FamilyDataStore dataAccess;
	public NotificationManager nm;
	public Context context;
	public SharedPreferences preferences;

	@Override
	public final void onReceive(Context context1, Intent intent) {
		dataAccess=new FamilyDataStore(context1);
		String action = intent.getAction();
		context=context1;
		settings=AppPreferences.getInstance(context1);
		timeZone = settings.getTimeZone();
		nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Same preference file TasksService reads userID and circleID from, so both sides agree on
		// which user and circle are current.
		preferences=context1.getSharedPreferences(context1.getPackageName()+
				"_preferences",Context.MODE_PRIVATE);
		// TasksService sets alarms with this action and the extras taskid and time.
		if(action.equals("circletasknotification")){
			Bundle bundle=intent.getExtras();
			String userID = preferences.getString(
					"userID", "");
			String circleID = preferences.getString(
					"circleID", "");
			// A reminder alarm that fires after sign-out posts nothing.
			boolean isLogin = preferences.getBoolean("hassingin", false);
			if (!isLogin)
				return;
			String taskid=bundle.getString("taskid");
			long time=bundle.getLong("time");
			if(taskid!=null){
				// The lookup is limited to the stored circle and user, and only the first match is
				// used.
				ArrayList<TaskDao> tempTaskDaos = dataAccess.findTasksFiltered(circleID, userID, taskid);
				if (tempTaskDaos.size() > 0) {
					Log.v("mtest","taskreceiver"+taskid+"  "+tempTaskDaos.get(0).getTpTitle()+"  ");
					// Tasks with status 1 are skipped.
					if (tempTaskDaos.get(0).getTpStatus() != 1) {
						TaskDao taskDao = tempTaskDaos.get(0);

						// The current millisecond clock cast to int is both the notification id
						// and the PendingIntent request code, so each reminder gets its own id and
						// does not replace the one before.
						int id = (int) System.currentTimeMillis();
						// 1.创建一个Notification.Builder
						Notification.Builder builder = new Notification.Builder(context);

						SharedPreferences preferences = context1.getSharedPreferences(context1.getPackageName() +
								"_preferences", Context.MODE_PRIVATE);
						// The parsed tone Uri is used both as the builder's sound and, on Android
						// 8 and later, when the channel is recreated.
						String ringtonepath = preferences.getString("tone", "");

						Uri toneuri = Uri.parse(ringtonepath);


						// Only tasks with a due time get a text line. Others show the title alone.
						if (taskDao.getWhenTime() > 0) {
							builder.setContentTitle(taskDao.getTpTitle())
									.setContentText(formatReminderTime(taskDao.getWhenTime(), taskDao.getWhenAllday(), timeZone))
									.setSmallIcon(R.drawable.notification_small_melleria)
									.setSound(toneuri)
									.setAutoCancel(true)
									.build();
						} else {
							builder.setContentTitle(taskDao.getTpTitle())
									.setSmallIcon(R.drawable.notification_small_melleria)
									.setSound(toneuri)
									.setAutoCancel(true)
									.build();
						}
						IntentBuilder intentBuilder;
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
							intentBuilder = new IntentBuilder(context);
						}else {
							intentBuilder = new IntentBuilder(context);
						}
						// Tapping the notification opens NotifiIntent with the task's local key
						// under taskID, marked as a main launcher intent.
						Intent intent1 = new Intent(context, NotifiIntent.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("taskID",taskDao.getTpLocalPK());
						intent1.putExtras(bundle1);
						intentBuilder.clear();
						intentBuilder.addNextIntent(intent1);
						intent1.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
						intent1.setAction(Intent.ACTION_MAIN);
						intent1.addCategory(Intent.CATEGORY_LAUNCHER);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
							// Android 12 and later require an explicit mutability flag on
							// PendingIntents, so FLAG_IMMUTABLE is added there.
							builder.setContentIntent(intentBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
						}else {
							builder.setContentIntent(intentBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT));
						}


						// The expanded view repeats the formatted due time. With no due time, the
						// style carries no big text.
						Notification.BigTextStyle bigTextStyle =new Notification.BigTextStyle();
						if (taskDao.getWhenTime() > 0) {
							bigTextStyle.bigText(formatReminderTime(taskDao.getWhenTime(),
									taskDao.getWhenAllday(), timeZone));
						}
						builder.setStyle(bigTextStyle);

						// 如果VERSION大于等于26 为8.0以上的版本需要处理 Notification.Bulider创建channel
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							if (nm != null) {
								// The channel is rebuilt with the current tone only after a local
								// settings change. The flag is cleared only when recreation
								// reports success, so a failed attempt is retried on the next
								// reminder.
								if (settings.isLocalChange()) {
									boolean result = NotificationChannels.recreateChannel(
											toneuri,
											nm, settings, 0);
									if (result) {
										settings.setLocalChange(false);
									}
								}

								// The channel id is Loca followed by the local number; for
								// example, a number of 3 gives Loca3.
								String channelId = "Loca"
										+ settings.getLocalNum();
								builder.setChannelId(channelId);
								Notification notification=builder.build();
							}
						}
						// A failure to post is caught, so the receiver still returns normally.
						try{
							nm.notify(id, builder.build());
						}catch (Exception exception){

						}
					}
				}
			}
		}else if(action.equals("everydaystart")){
			// TasksService sets this daily alarm at the end of each scheduling pass.
			Log.v("mtest","oncre sync everydaysssstart task");
			OneTimeWorkRequest uploadWorkRequest =
					new OneTimeWorkRequest.Builder(TaskWork.class)
							.setInitialDelay(0, TimeUnit.SECONDS)
							.build();
			// Enqueued as unique work named taskwork with REPLACE, so a run still pending under
			// that name is replaced instead of a second one being queued.
			WorkScheduler.getInstance(context1).enqueueUniqueWork("taskwork", ExistingWorkPolicy.REPLACE,uploadWorkRequest);
		}

	}
	/**
	 * Returns the month name, the day and the year, followed by the time unless the task is
	 * all-day. All-day values are read in UTC, so a UTC-midnight timestamp keeps its calendar date
	 * in any device zone. For example, when 0 with isAllDay 1 gives the name for month index 0
	 * followed by " 1, 1970".
	 */
	public final String formatReminderTime(long when, int isAllDay, TimeZone timeZone1){
		boolean notime = false;
		GregorianCalendar cal = new GregorianCalendar();
		if (isAllDay == 1) {
			notime = true;
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		} else {
			cal.setTimeZone(timeZone1);
		}
		cal.setTimeInMillis(when);
		int reminder_date = cal.get(Calendar.DAY_OF_MONTH);
		int reminder_month = cal.get(Calendar.MONTH);
		int reminder_year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is passed as 0.
		String reminder_month_str = MonthNames.getMonthName(reminder_month, context);

		String reminder_time_str = "";

		if (!notime) {
			int reminder_hour = cal.get(Calendar.HOUR_OF_DAY);
			int reminder_minute = cal.get(Calendar.MINUTE);
			// HOUR_OF_DAY gives 0 to 23. DateTimeUtils decides how that is displayed.
			reminder_time_str = DateTimeUtils
					.formatTime(reminder_hour, reminder_minute);
		}
		String content = reminder_month_str + " " + reminder_date+ ", "+reminder_year;
		if (!notime) {
			content = content + " " + reminder_time_str;

		}
		return content;
	}
}
