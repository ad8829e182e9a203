/*
 * Re-arms three promotional "saleremind" broadcasts to SaleRemindReceiver each time the service
 * receives a start command. It first cancels request codes 1 to 3, then builds each alarm with a
 * "type" extra equal to its request code. Each alarm is set for a fixed calendar moment in the
 * device's default zone and is skipped if that moment has already passed.
 */
package com.obrevio.melleria.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;

import reminders.AlarmScheduler;

public class NotificationService extends Service {

	/**
	 * @see android.app.Service#onBind(Intent)
	 */
	public final IBinder onBind(Intent intent) {
		// Started only, so binding is not supported.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// The cancel intents carry no extras, but PendingIntent matching ignores extras, so they
		// still match the alarms armed below.
		for (int i=0;i<3;i++) {
			Intent intent2 = new Intent();
			intent2.setClass(this,SaleRemindReceiver.class);
			intent2.setAction("saleremind");
			PendingIntent pendingIntent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pendingIntent = PendingIntent.getBroadcast(this,(i+1),intent2, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
			}else {
				pendingIntent = PendingIntent.getBroadcast(this,(i+1),intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			AlarmManager manager=(AlarmManager)
					this.getSystemService(ALARM_SERVICE);
			manager.cancel(pendingIntent);
			
		}
		for (int i=0;i<3;i++) {
			Intent intent2 = new Intent();
			intent2.setClass(this,SaleRemindReceiver.class);
			intent2.setAction("saleremind");
			Bundle bundle = new Bundle();
			bundle.putInt("type", i+1);
			intent2.putExtras(bundle);
			PendingIntent pendingIntent;
			AlarmManager manager=(AlarmManager)
					this.getSystemService(ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pendingIntent = PendingIntent.getBroadcast(this,(i+1),intent2, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
			}else {
				pendingIntent = PendingIntent.getBroadcast(this,(i+1),intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			Calendar calendar = new GregorianCalendar();
			Log.v("mtest","aaaaaaaa   set remind");
			// Calendar.set takes a zero-based month index; the times are local to the default time
			// zone.
			if (i==0) {
				calendar.set(2022, 11, 20, 8, 00, 00);
			}else if (i==1) {
				calendar.set(2022, 11, 27, 8, 00, 00);
			}else if (i==2) {
				calendar.set(2023, 0, 3, 8, 00, 00);
			}
			// set(year, month, day, hour, minute, second) leaves the milliseconds from the current
			// time, so they are cleared to get an exact moment.
			calendar.set(Calendar.MILLISECOND, 0);
			long time = calendar.getTimeInMillis();
			// Only moments still in the future are scheduled; once all three have passed, a start
			// only cancels.
			if (time>System.currentTimeMillis()) {
				try {
					Log.v("mtest","aaaaaaaaaaa  set "+time);
					AlarmScheduler.scheduleExactAlarm(manager, time, pendingIntent);
				} catch (Exception e) {
					
				}

			}

		}
		
		// The superclass's default start mode is returned unchanged.
		return super.onStartCommand(intent, flags, startId);
	}

}
