/*
 * Handles three broadcast actions for calendar events: showing an event reminder, forwarding a
 * snooze tap, and queuing the event background work on "everydaystart". Each onReceive first sets
 * the shared hour-format values on MyApplication and stores the context, settings and data store
 * in fields. showEventNotification and getEventDate read those fields, so they depend on onReceive
 * having run first. A reminder is shown only when the "hassingin" preference is true and the event
 * still exists in the local store. Its snooze button broadcasts back to this receiver.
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
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.widget.EventWork;
import com.obrevio.melleria.widget.WidgetIntent;

import app.melleria.store.FamilyDataStore;


import work.WorkScheduler;

import reminders.NotificationChannels;

import tasks.IntentBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class EventReceiver extends BroadcastReceiver {
	/**
	 * Set only in the reminder branch of onReceive; showEventNotification posts through it.
	 */
	public NotificationManager notificationManager;
	public AppPreferences settings;
	/**
	 * Context of the latest onReceive, read by getEventDate for the system date format and month
	 * names.
	 */
	public Context context;
	public FamilyDataStore dataManager;

	@Override
	public final void onReceive(Context context, Intent intent) {
		dataManager =new FamilyDataStore(context);
		String action = intent.getAction();
		this.context = context;
		settings = AppPreferences.getInstance(context);
		// hourformat defaults to 1, which selects systemhour 2 and syshour true; any other value
		// selects 1 and false.
		int i = settings.prefs.getInt("hourformat", 1);//设置24，12
		if (i == 1) {
			MyApplication.systemhour = 2;
			MyApplication.syshour = true;
		} else {
			MyApplication.systemhour = 1;
			MyApplication.syshour = false;
		}
		if (action.equals("circleeventnotification")) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				Bundle bundle = intent.getExtras();

					CalendarItem bean = (CalendarItem) bundle.getSerializable("eventdao");

					SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
					String userId = sharedPref.getString("userID", "");
					boolean hassingin;
					hassingin=sharedPref.getBoolean("hassingin", false);
					if (!hassingin) {
						return ;
					}
					String circleId = sharedPref.getString("circleID","");
					// A serialized event is re-checked in the store by id, circle and user and
					// shown only if a match remains; the notification uses the serialized copy,
					// not the stored one.
					if (bean != null) {
						String eventid = bean.getEventID();
						ArrayList<CalendarItem> cursor =dataManager.getEventsByIds(eventid, circleId, userId);;
						if (cursor.size() >= 1) {
							showEventNotification(context, bean);
						}
					} else {
						// Without a serialized event, the stored event is loaded by "eventid" and
						// its repeat window moved to "starttime", keeping its length. Example: a
						// stored window of 10:00–11:30 and a starttime at 10:00 on a later day
						// give 10:00–11:30 on that day.
						String eventid = bundle.getString("eventid");
						long repeatstarttime = bundle.getLong("starttime");
						ArrayList<CalendarItem> cursor = dataManager.getEventsByIds(eventid, circleId, userId);
						if (cursor.size() >= 1) {
							CalendarItem transbean = cursor.get(0);
							long endtime = transbean.getRepeatEndTime();
							long starttime = transbean.getRepeatStartTime();
							long trans = endtime - starttime;
							transbean.setRepeatEndTime(repeatstarttime + trans);
							transbean.setRepeatStartTime(repeatstarttime);
							showEventNotification(context, transbean);
						}

					}
			} catch (Exception e) {
				Log.e("EventReceiver", "event reminder could not be shown", e);
			}
		} else if (action.equals("circleeventsnooze")) {
			Log.v("mtest", "everydaysssstart soooze");
			CalendarItem bean = (CalendarItem) intent.getExtras().getSerializable("eventdao");
			// The notification id travels with the event so the snooze service receives both.
			int id = intent.getExtras().getInt("id");
			Intent snoozeintent = new Intent(context, NewEventintentService.class);
			Bundle snoozeBundle = new Bundle();
			snoozeBundle.putSerializable("eventdao", bean);
			snoozeBundle.putInt("id", id);
			snoozeintent.putExtras(snoozeBundle);
			context.startService(snoozeintent);
		} else if (action.equals("everydaystart")) {

			Log.v("mtest", "oncre sync everydaysssstart event");

			// Unique work named "eventwork" with REPLACE: a later everydaystart replaces any
			// pending work of that name instead of queueing another.
			OneTimeWorkRequest uploadWorkRequest =
					new OneTimeWorkRequest.Builder(EventWork.class).setInitialDelay(0, TimeUnit.SECONDS).build();
			WorkScheduler
					.getInstance(context).enqueueUniqueWork("eventwork", ExistingWorkPolicy.REPLACE, uploadWorkRequest);

		}
	}

	@SuppressLint("NewApi")
	public final void showEventNotification(Context context, CalendarItem bean) {
		// The current time truncated to int is the notification id and the request code of each
		// PendingIntent here. Separate notifications therefore keep their own extras under
		// FLAG_UPDATE_CURRENT.
		int id = (int) System.currentTimeMillis();
		Notification.Builder builder = new Notification.Builder(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
		String setTonePath = sharedPreferences.getString("tone", "");
		// An empty "tone" preference parses to an empty Uri that is still passed to setSound.
		Uri mUri = Uri.parse(setTonePath);
		boolean isvibrate = sharedPreferences.getBoolean("vibrate", false);
		if (isvibrate) {
			long[] pattern = { 0, 100, 200, 300 }; // 停止 0 秒 ，振动 0.1 秒 ，在停止 0.2 秒 ，在振动 0.3 秒
			builder.setContentTitle(bean.getTitle()).setContentText(getEventDate(bean.getRepeatIsAllDay(),bean.getRepeatStartTime())).setSmallIcon(R.drawable.pop_logo).setSound(mUri)
					.setVibrate(pattern)// 设置震动频率
					.setAutoCancel(true).build(); // 设置通知被点击后会自动清除

		} else {
			builder.setContentTitle(bean.getTitle()).setContentText(getEventDate(bean.getRepeatIsAllDay(),bean.getRepeatStartTime())).setSmallIcon(R.drawable.pop_logo).setSound(mUri)
					.setAutoCancel(true).build(); // 设置通知被点击后会自动清除

		}

		IntentBuilder stackBuilder = new IntentBuilder(context);// 创建Intent封装过的taskstackbuilder对象；
		Intent backtoappintent = new Intent(context, WidgetIntent.class);
		stackBuilder.clear();
		stackBuilder.addNextIntent(backtoappintent);
		Bundle bundle = new Bundle();
		bundle.putSerializable("eventdao", bean);
		bundle.putBoolean("fromnotification", true);
		bundle.putInt("which", 1);
		backtoappintent.putExtras(bundle);
		backtoappintent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		backtoappintent.setAction(Intent.ACTION_MAIN);
		backtoappintent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		}else {
			contentIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		builder.setContentIntent(contentIntent);

		String eventlocation = bean.getWhere();
		if (eventlocation != null && !eventlocation.equals("")) {
			// Location(String) takes a provider name and starts at latitude and longitude 0, so
			// the geo URI holds "0.0,0.0" with the event's place text as the query.
			Location a = new Location(eventlocation);
			double latitud = a.getLatitude();
			double longitud = a.getLongitude();
			try {
				Uri uri = Uri.parse("geo:" + latitud + "," + longitud + "?q=" + eventlocation);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				PendingIntent pendingIntent;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				}else {
					pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				builder.addAction(R.drawable.notificationmap, context.getResources().getString(R.string.map_label),
						pendingIntent);
			} catch (Exception e) {
			}

		}
		// Tapping snooze returns to this receiver's "circleeventsnooze" branch with the same event
		// and id.
		Intent snoozeintent = new Intent(context, EventReceiver.class);
		snoozeintent.setAction("circleeventsnooze");
		snoozeintent.putExtra("eventdao", bean);
		snoozeintent.putExtra("id", id);
		PendingIntent snoozependingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			snoozependingIntent = PendingIntent.getBroadcast(context, id, snoozeintent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		}else {
			snoozependingIntent = PendingIntent.getBroadcast(context, id, snoozeintent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		builder.addAction(R.drawable.notificationsnooze, context.getResources().getString(R.string.event_snooze),
				snoozependingIntent);

		Notification.BigTextStyle bs = new Notification.BigTextStyle();
		bs.bigText(getEventDate(bean.getRepeatIsAllDay(),bean.getRepeatStartTime()));
		builder.setStyle(bs);
		// On Android O and later a pending channel change is applied first. The flag is cleared
		// only when recreating succeeds, so a failed attempt is retried on the next notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if(settings.isLocalChange()) {
				if (NotificationChannels.recreateChannel(mUri, notificationManager, settings, 0)) {
					settings.setLocalChange(false);
				}
			}
			if (notificationManager != null) {
				builder.setChannelId("Loca" + settings.getLocalNum());
				builder.build();
			}

		}

		notificationManager.notify(id, builder.build());
	}

	/**
	 * Formats a start time as day, month name and year in the order of the system date format,
	 * adding the time of day unless the event is all-day.
	 */
	public final String getEventDate(int isallday, long startTime) {
		String eventDate = "";
		boolean canTimeit = true;
		// position of the day in the system date format: 0 first, 1 middle, otherwise last
		int seltag = 0;

		String dateFormat = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
		// With no explicit system format, the index of "d" in the locale's date order is used; if
		// absent it is -1, which falls to the year-first layout below.
		if (TextUtils.isEmpty(dateFormat)) {
			char[] s = android.text.format.DateFormat.getDateFormatOrder(context);
			Log.i("month", String.valueOf(s).toLowerCase());
			seltag = String.valueOf(s).toLowerCase().indexOf("d");
		} else {

			String lowerFormat = dateFormat.toLowerCase();
			// A format starting with "dd" puts the day first and one ending in "dd" puts it last.
			// Any other format puts the month first.
			if (lowerFormat.startsWith("dd")) {
				seltag = 0;
			} else if (lowerFormat.endsWith("dd")) {
				seltag = 2;
			} else {
				seltag = 1;
			}

		}

		Calendar mycal;
		// All-day events are read in UTC so their stored day is shown unshifted by the local zone.
		if (isallday == 1)
			mycal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		else
			mycal = new GregorianCalendar();
		mycal.setTimeInMillis(startTime);
		int date = mycal.get(Calendar.DATE);
		int year = mycal.get(Calendar.YEAR); // 实年
		String month = MonthNames.getMonthName(mycal.get(Calendar.MONTH),context); // 月
		String hour = DateTimeUtils.twoDigitString(mycal.get(Calendar.HOUR_OF_DAY));
		String minute = DateTimeUtils.twoDigitString(mycal.get(Calendar.MINUTE));
		String hm = DateTimeUtils.to12HourTime(hour + ":" + minute);
		if (isallday == 1)
			canTimeit = false;
		// Example: day 5, month name M, year Y and time T give "5 M , Y T" for seltag 0, "M 5 , Y
		// T" for 1 and "Y , M 5 T" otherwise.
		if (seltag == 0) {

			eventDate = date + " " + month + " , " + year;
			if (canTimeit)
				eventDate += " " + hm;
		} else if (seltag == 1) {

			eventDate = month + " " + date + " , " + year;
			if (canTimeit)
				eventDate += " " + hm;
		} else {

			eventDate = year + " , " + month + " " + date;
			if (canTimeit)
				eventDate += " " + hm;
		}
		return eventDate;
	}

}
