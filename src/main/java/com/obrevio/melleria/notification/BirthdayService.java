/*
 * Rebuilds the birthday reminder alarms for the circle stored in preferences, on a background
 * thread, each time the service is started. onStart hands the work to the single RescheduleTask.
 * That task cancels the alarms recorded by the previous run, loads the circle's birthdays and
 * finds each one's next occurrence. It then schedules exact broadcasts to BirthdayReceiver for any
 * reminder that falls within the next 30 days. The number of alarms set is saved under
 * "birthdaynum" so the next run can cancel exactly those request codes. The ready and pending
 * flags, guarded by the service's monitor, keep at most one run going and fold starts that arrive
 * during it into one further run.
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

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.google.android.gms.measurement.internal.Snippets;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import reminders.AlarmScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class BirthdayService extends Service {
	/**
	 * Alarms scheduled so far in the current run; it doubles as the next free request code, and
	 * its final value is stored as "birthdaynum".
	 */
	public int alarmCount;
	public ArrayList<BirthdayRecord> birthdays;
	/**
	 * Read from the app's default preferences at the start of each run; an absent value reads as
	 * an empty string.
	 */
	public String circleId;
	public String userId;
	public FamilyDataStore dataManager;
	/**
	 * True when no run is in progress; only read or written under the service's monitor.
	 */
	public boolean ready;
	/**
	 * Set when a start arrives during a run, so that run launches one more pass instead of
	 * restoring ready.
	 */
	public boolean pending;

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		dataManager = new FamilyDataStore(this);
		AppPreferences.getInstance(this).getTimeZone();
		ready = true;
	}

	@Deprecated
	@Override
	public final void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		synchronized (this) {
			if (ready) {
				ready = false;
				pending = false;
				new Thread(alarmTask).start();
			} else {
				// Several starts during one run set this only once, so they cause a single extra
				// pass rather than one each.
				pending = true;
			}
		}

	}

	class RescheduleTask implements Runnable {

		@Override
		@SuppressLint("NewApi")
		public final void run() {
			ready = false;
			try// 1，取消掉本app在alarm中的所有事务
			{

				// The previous run used request codes 0 to birthdaynum-1 contiguously, so
				// cancelling each code removes them all. PendingIntent matching ignores extras, so
				// a bare intent with the same action and component is enough.
				SharedPreferences sharedPrefs = getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);

				int birthdaynum = sharedPrefs.getInt("birthdaynum", 0);
				for (int i = 0; i < birthdaynum; i++) {
					Intent myIntent = new Intent();
					myIntent.setClass(BirthdayService.this, BirthdayReceiver.class);
					myIntent.setAction("circlebirthdaynotification");
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					PendingIntent sender;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						sender = PendingIntent.getBroadcast(BirthdayService.this, i, myIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
					}else {
						sender = PendingIntent.getBroadcast(BirthdayService.this, i, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					}
					
					alarmManager.cancel(sender);

				}

				// The daily "everydaystart" alarm uses request code 0; it is cancelled here and
				// armed again after the birthday alarms.
				Intent myIntent = new Intent();
				myIntent.setClass(BirthdayService.this, BirthdayReceiver.class);
				myIntent.setAction("everydaystart");
				AlarmManager containgalarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				PendingIntent containgsender;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					containgsender = PendingIntent.getBroadcast(BirthdayService.this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				}else {
					containgsender = PendingIntent.getBroadcast(BirthdayService.this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				}
				containgalarmManager.cancel(containgsender);

			} catch (Exception e) {

			}
			SharedPreferences sharedPref = getSharedPreferences(BirthdayService.this.getPackageName()+"_preferences",Context.MODE_PRIVATE);
			userId = sharedPref.getString("userID", "");
			circleId = sharedPref.getString("circleID","");
			UserSettings userSettings = dataManager.findUserInCurrentCircle(userId);
			// When the parsed module list has a "main_birthday" entry with count 0, the birthday
			// list stays empty, so this run only cancels alarms and re-arms the daily one.
			boolean allowbirthday = false;
			if (userSettings !=null &&userSettings.getUserSpareField6() != null ) {
				ArrayList<CategoryInfo> categoryInfos = DataMapper.parseModules(BirthdayService.this, -1, userSettings.getUserSpareField6());
				for (int i = 0; i < categoryInfos.size(); i++) {
					if (categoryInfos.get(i).label.equals("main_birthday"))
						if (categoryInfos.get(i).count == 0) {
							allowbirthday = true;
						}
				}
			}
			if (allowbirthday) {
				birthdays = new ArrayList<BirthdayRecord>();
			} else {
				birthdays = dataManager.findBirthdaysByCircle(circleId);
			}

			alarmCount = 0;
			for (int di = 0; di < birthdays.size(); di++)
			{
				BirthdayRecord birthdayrecord = birthdays.get(di);
				String eventAlert = birthdayrecord.getAlert();
				String timeSpareField1 = birthdayrecord.getDataSpareField1();
				// myCal holds local now; myCal1 reads the stored date in UTC, so its day fields
				// are taken in UTC rather than local time.
				Calendar myCal = new GregorianCalendar();
				Calendar myCal1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				myCal1.setTimeInMillis(birthdayrecord.getBirthdayDate());
				// The occurrence in this or the next calendar year nearest to now is used. A lenient
				// GregorianCalendar turns a February 29 birth date into March 1 in a non-leap year.
				myCal1.set(Calendar.YEAR, myCal.get(Calendar.YEAR));
				myCal1.set(Calendar.HOUR_OF_DAY, 0);
				myCal1.set(Calendar.MINUTE, 0);
				myCal1.set(Calendar.SECOND, 0);
				myCal1.set(Calendar.MILLISECOND, 0);
				long nowMs = myCal.getTimeInMillis();
				Calendar nextCal = (Calendar) myCal1.clone();
				nextCal.add(Calendar.YEAR, 1);
				// Example: a few days before year end with a birthday early in January, this
				// year's occurrence lies about 360 days back and next year's a few days ahead, so
				// next year's is used.
				if (nextCal.getTimeInMillis() - nowMs < nowMs - myCal1.getTimeInMillis()) {
					myCal1 = nextCal;
				}

				// the nearest birthday at 00:00 UTC, shifted by the local zone offset
				long time = myCal1.getTimeInMillis() - TimeZone.getDefault().getOffset(myCal1.getTimeInMillis());
				// time is local midnight: with an offset of +8 h on that date, 00:00 UTC minus
				// 28,800,000 ms is 00:00 local. Times in DataSpareField1 take precedence,
				// and alert codes are used only when it is null or empty.
				if (timeSpareField1 != null && !timeSpareField1.equals("")) {
					// each entry is "days:hours:minutes"
					String[] laterlist = timeSpareField1.split(" ");
					for (int i = 0; i < laterlist.length; i++) {

						String[] negative = laterlist[i].split(":");
						// Each entry needs three integer parts. A shorter or non-numeric entry
						// is skipped.
						long eventday;
						long eventhour;
						long eventminute;
						try {
							eventday = Integer.parseInt(negative[0]);
							eventhour = Integer.parseInt(negative[1]);
							eventminute = Integer.parseInt(negative[2]);
						} catch (RuntimeException e) {
							continue;
						}
						long alarmTime;
						// Both branches apply day, hour and minute offsets to time through the
						// same helpers; the second skips the day step only when eventday is 0 and
						// also takes zero or negative parts.
						if (eventday > 0 && eventhour > 0 && eventminute > 0) {

							alarmTime =Snippets.addProduct(eventday,24,3600,1000,time);
							alarmTime =ActivityUtils.computeOffset(eventhour,3600,1000,alarmTime);
							alarmTime =ActivityUtils.computeOffset(eventminute,60,1000,alarmTime);

						} else {
							alarmTime = time;
							if (eventday != 0) {
								alarmTime = Snippets.addProduct(eventday,24,3600,1000,alarmTime);
							}
							alarmTime = ActivityUtils.computeOffset(eventhour,3600,1000,alarmTime);
							alarmTime = ActivityUtils.computeOffset(eventminute,60,1000,alarmTime);
						}
						// Only alarms strictly in the future and less than 30 days ahead are set
						// in this run.
						if (alarmTime > System.currentTimeMillis() && alarmTime < System.currentTimeMillis() + 30L * 24 * 3600 * 1000) {
							try {
								myCal.setTimeInMillis(alarmTime);

								Intent myIntent = new Intent();
								myIntent.setClass(BirthdayService.this, BirthdayReceiver.class);
								myIntent.setAction("circlebirthdaynotification");
								Bundle bundle = new Bundle();
								bundle.putString("circleID", circleId);
								bundle.putInt("dueday", (int) Math.abs(eventday));
								bundle.putString("birthdayid", birthdayrecord.getBirthdayID());
								bundle.putLong("birthdaytime", birthdayrecord.getBirthdayDate());
								myIntent.putExtras(bundle);
								PendingIntent sender;
								// The request code is the running alarmCount, which advances only
								// after a successful schedule. This keeps the codes contiguous
								// from 0 for the next run's cancel loop and gives each alarm its
								// own extras under FLAG_UPDATE_CURRENT.
								int today = alarmCount;
								AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
									sender = PendingIntent.getBroadcast(BirthdayService.this, today, myIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
								}else {
									sender = PendingIntent.getBroadcast(BirthdayService.this, today, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

								}
								AlarmScheduler.scheduleExactAlarm(alarmManager, alarmTime, sender);

								alarmCount++;

							} catch (Exception e) {
							}

						}

					}
				} else {
					if (eventAlert != null && !eventAlert.equals("")) {

						String[] laterlist = eventAlert.split("\\-\\/\\* Separator \\*\\/\\-");
						for (int i = 0; i < laterlist.length; i++) {

							// alert code 3 becomes 7 days, codes from 4 up are shifted down by 4
							if (laterlist[i].equals("3")) {
								laterlist[i] = "7";
							} else if (Integer.parseInt(laterlist[i]) >= 4) {
								laterlist[i] = (Integer.parseInt(laterlist[i]) - 4) + "";
							}
							// that many days before, at 9:00
							long alarmTime = time - 24L * 3600 * Integer.parseInt(laterlist[i]) * 1000 + 9L * 3600 * 1000;
							// Example: code "5" becomes 1, so the alarm falls at 09:00 local on
							// the day before the birthday; code "0" gives 09:00 on the birthday
							// itself.
							if (alarmTime > System.currentTimeMillis()
									&& alarmTime < System.currentTimeMillis() + 30L * 24 * 3600 * 1000) {
								try {
									myCal.setTimeInMillis(alarmTime);

									Intent myIntent = new Intent();
									myIntent.setClass(BirthdayService.this, BirthdayReceiver.class);
									myIntent.setAction("circlebirthdaynotification");
									Bundle bundle = new Bundle();
									bundle.putString("circleID", circleId);
									bundle.putInt("dueday", Integer.parseInt(laterlist[i]));
									bundle.putString("birthdayid", birthdayrecord.getBirthdayID());
									bundle.putLong("birthdaytime", birthdayrecord.getBirthdayDate());
									myIntent.putExtras(bundle);
									PendingIntent sender;
									int today = alarmCount;
									AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
										sender = PendingIntent.getBroadcast(BirthdayService.this, today, myIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
									}else {
										sender = PendingIntent.getBroadcast(BirthdayService.this, today, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

									}
									AlarmScheduler.scheduleExactAlarm(alarmManager, alarmTime, sender);
									alarmCount++;

								} catch (Exception e) {
								}

							}

						}

					}

				}

			}
			// ,第二天再过来设置一次alarm
			try {
				// Re-arms "everydaystart" 23 hours ahead under request code 0, the same code
				// cancelled at the start of run.
				Intent myIntent = new Intent();
				myIntent.setClass(BirthdayService.this, BirthdayReceiver.class);
				myIntent.setAction("everydaystart");
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				PendingIntent sender;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					sender = PendingIntent.getBroadcast(BirthdayService.this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				}else {
					sender = PendingIntent.getBroadcast(BirthdayService.this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				AlarmScheduler.scheduleExactAlarm(alarmManager, System.currentTimeMillis() + 23L * 3600 * 1000, sender);
				// commit writes synchronously, so the count is stored before the service is asked
				// to stop.
				SharedPreferences.Editor datetimeEditor = getSharedPreferences("famcalnotification", MODE_PRIVATE)
						.edit();
				datetimeEditor.putInt("birthdaynum", alarmCount);
				datetimeEditor.commit();

				stopSelf();

			} catch (Exception e) {
			}

			// Under the same monitor as onStart, a start that arrived during this run triggers one
			// more full pass. Otherwise ready is restored so the next start launches a thread.
			synchronized (BirthdayService.this) {
				if (pending) {
					pending = false;
					new Thread(alarmTask).start();
				} else {
					ready = true;
				}
			}

		}

	}

	/**
	 * One task instance is shared by every thread that onStart or run launches; the flags let only
	 * one thread run it at a time.
	 */
	public final RescheduleTask alarmTask = new RescheduleTask();

}
