/*
 * Started service that reschedules the free-trial reminder alarm. On each start it cancels the
 * existing circleatrialworksnotification alarm and sets it again at the stored trialworks_remind
 * time when that time lies within the next 30 days.
 */
package com.obrevio.melleria.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.obrevio.melleria.helper.AppPreferences;

import reminders.AlarmScheduler;

public class TrialWorksService extends Service {


	@Override
	public final void onCreate() {
		super.onCreate();
		settings=AppPreferences.getInstance(this);

	}
	/**
	 * Set in onCreate, which runs before onStart reads it.
	 */
	public AppPreferences settings;

	@Override
	public final void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		try {
			AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent1 = new Intent();
			intent1.setClass(TrialWorksService.this, TrialWorksReceiver.class);
			intent1.setAction("circleatrialworksnotification");
			PendingIntent pIntent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pIntent = PendingIntent.getBroadcast(TrialWorksService.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				pIntent = PendingIntent.getBroadcast(TrialWorksService.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// Cancelling first clears an old trial alarm even when the stored time is now out of
			// range.
			aManager.cancel(pIntent);

		} catch (Exception e) {
		}

		long trialworksRemind=settings.prefs.getLong("trialworks_remind",0L);

		// A stored 0 or a past value fails the first test. The upper bound is 30 days,
		// 2,592,000,000 ms ahead.
		if(trialworksRemind>System.currentTimeMillis()
				&&trialworksRemind<(System.currentTimeMillis()+(long)30*24*60*60*1000)) {
			try {
				Intent intent1 = new Intent();
				intent1.setClass(TrialWorksService.this, TrialWorksReceiver.class);
				intent1.setAction("circleatrialworksnotification");
				AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				PendingIntent sender1;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					sender1 = PendingIntent.getBroadcast(TrialWorksService.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				} else {
					sender1 = PendingIntent.getBroadcast(TrialWorksService.this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				// Request code 0 and the same action as in TrialWorkWork, so either one updates or
				// cancels the same alarm.
				AlarmScheduler.scheduleExactAlarm(aManager,trialworksRemind, sender1);
			} catch (Exception e) {

			}
		}

	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
}
