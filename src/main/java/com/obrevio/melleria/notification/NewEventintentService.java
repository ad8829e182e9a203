/*
 * Handles a snooze request for an event notification. onStart reads the notification id and
 * serialized CalendarItem from the intent extras, cancels that notification and shows a toast. It
 * then schedules an exact "circleeventnotification" broadcast to EventReceiver ten minutes later,
 * carrying the event id and repeat start time. Any failure, such as missing extras, is swallowed
 * and nothing is rescheduled.
 */
package com.obrevio.melleria.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.obrevio.melleria.dao.CalendarItem;

import reminders.AlarmScheduler;

public class NewEventintentService extends Service {

	/**
	 * @see android.app.Service#onBind(Intent)
	 */
	public final IBinder onBind(Intent intent) {
		// Used only as a started service, so no binder is returned.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public final void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent!=null) {
			try {
				// getExtras() returning null would throw here and fall through to the empty catch.
				int id = intent.getExtras().getInt("id");
				NotificationManager notificationManager = (NotificationManager) NewEventintentService.this.getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(id);
				CalendarItem dayEventDao = (CalendarItem) intent.getExtras().getSerializable("eventdao");

				Toast.makeText(this, "snooze "+dayEventDao.getTitle()+" for 10 minutes", Toast.LENGTH_SHORT).show();

				Intent intent1 = new Intent(this,EventReceiver.class);
				intent1.setAction("circleeventnotification");
				Bundle bundle = new Bundle();
				bundle.putString("eventid", dayEventDao.getEventID());
				bundle.putLong("starttime", dayEventDao.getRepeatStartTime());
				intent1.putExtras(bundle);
				PendingIntent pendingIntent;
				AlarmManager manager=(AlarmManager)NewEventintentService.this.getSystemService(ALARM_SERVICE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					// The notification id is reused as the request code, which distinguishes this
					// PendingIntent from others with the same action.
					pendingIntent = PendingIntent.getBroadcast(NewEventintentService.this,id,intent1, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				}else {
					pendingIntent = PendingIntent.getBroadcast(NewEventintentService.this,id,intent1, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				// Ten minutes is 600,000 ms from now.
				AlarmScheduler.scheduleExactAlarm(manager,System.currentTimeMillis()+10*60*1000l,pendingIntent);

			} catch (Exception e) {
				
			}
			
		}
		
	}

}
