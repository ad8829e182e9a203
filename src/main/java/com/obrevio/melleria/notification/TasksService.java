/*
 * Rebuilds every task reminder alarm on a background thread. Each pass cancels the alarms the
 * previous pass stored, loads the current user's pending tasks, and turns each task's alert
 * offsets or its list of explicit times into concrete reminder times. It then sets an exact alarm
 * to TasksReceiver for each future time on a task assigned to the user. The number of alarms set
 * is stored as tasknum, so the next pass can cancel request codes 0 to tasknum-1. The flags ready
 * and pendingStart are checked under the service's lock, so overlapping starts merge into one
 * extra pass; the final pass sets the next daily run and stops the service.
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

import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import reminders.AlarmScheduler;

public class TasksService extends Service {

	public FamilyDataStore dataAccess;
	/**
	 * Rebuilt each pass with one minimal task copy per computed reminder time, with the time
	 * stored in remindtime.
	 */
	public ArrayList<TaskDao> remindTasks;
	public String userID;
	public String circleID;

	/**
	 * ready is true while no pass runs. pendingStart records that a start arrived during a pass.
	 */
	public boolean ready;
	public boolean pendingStart;

	@Override
	public final void onCreate() {
		super.onCreate();
		dataAccess = new FamilyDataStore(this);
		AppPreferences.getInstance(this).getTimeZone();
		ready=true;
	}

	@Deprecated
	@Override
	public final synchronized void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(ready) {
			ready = false;
			pendingStart = false;
			new Thread(runnable).start();
		}else{
			pendingStart=true;
		}
	}
	public final Runnable runnable=new Runnable() {

		@Override
		@SuppressLint("NewApi")
		public void run() {
			ready=false;
			try {
				// Cancels request codes 0 to tasknum-1 from the previous pass. PendingIntent
				// matching compares action, component and request code but ignores extras, so this
				// bare intent matches alarms that were set with extras.
				SharedPreferences nmPreferences=getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
				int tasknum=nmPreferences.getInt("tasknum",0);
				AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				Intent intent = new Intent();
				intent.setClass(TasksService.this,	TasksReceiver.class);
				intent.setAction("circletasknotification");
				for(int i=0;i<tasknum;i++){
					PendingIntent pIntent;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
						pIntent = PendingIntent.getBroadcast(TasksService.this,
								i, intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					}else {
						pIntent = PendingIntent.getBroadcast(TasksService.this,
								i, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
					}
					aManager.cancel(pIntent);
				}
				intent.setClass(TasksService.this,	TasksReceiver.class);
				// The daily rerun alarm shares request code 0 with the first reminder but has a
				// different action, so it is a separate PendingIntent.
				intent.setAction("everydaystart");
				PendingIntent pIntent;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
					pIntent = PendingIntent.getBroadcast(TasksService.this,
							0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				}else {
					pIntent = PendingIntent.getBroadcast(TasksService.this,
							0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				aManager.cancel(pIntent);
			} catch (Exception e) {
			}
			SharedPreferences preferences=getSharedPreferences(getPackageName()
					+ "_preferences", Context.MODE_PRIVATE);
			userID = preferences.getString("userID", "");
			circleID = preferences.getString("circleID", "");
			// Becomes true when the user's module list has a main_task entry with count 0. In that
			// case no tasks are loaded, the old alarms stay cancelled and tasknum becomes 0.
			boolean ismaintask = false;
			UserSettings tempCurrentUserSettings = dataAccess.findUserInCurrentCircle(userID);
			if(tempCurrentUserSettings!=null&&tempCurrentUserSettings.getUserSpareField6()!=null){
				ArrayList<CategoryInfo> types = DataMapper.parseModules(TasksService.this,
						-1, tempCurrentUserSettings.getUserSpareField6());
				for (int i = 0; i < types.size(); i++) {
					CategoryInfo typeInfo = types.get(i);
					if (typeInfo.label.equals("main_task")) {

						if (typeInfo.count == 0) {
							ismaintask = true;
						}
					}
				}
			}
			ArrayList<TaskDao> taskDaos;
			if(ismaintask){
				taskDaos=new ArrayList<>();
			}else {
				taskDaos=dataAccess.getPendingTasks(circleID, userID);
			}

			remindTasks=new ArrayList<>();
			long nowtime = System.currentTimeMillis();
			// The 30-day window is 2,592,000,000 ms. The L suffix makes the last multiplication
			// long.
			long onemonth = nowtime + 30*24*3600*1000L;
			for (int i = 0; i < taskDaos.size(); i++) {
				TaskDao taskDao = taskDaos.get(i);
				String temp = taskDao.getDataSpareField3();
				String whenalert=taskDao.getWhenAlert();
				// Tasks with alert offsets and a due time use those offsets. Otherwise
				// dataSpareField3 is read as space-separated explicit times.
				if (whenalert != null && !whenalert.equals("")&&taskDao.getWhenTime()>0){
					// whenAlert holds space-separated "day:hour:minute" offsets that are added to
					// the due time. Each entry needs three integer fields, and negative values
					// move the reminder earlier, e.g. "0:-1:0" adds -3,600,000 ms. For all-day
					// tasks hour and minute are the time of day, e.g. "-1:-9:0" is 09:00 the day
					// before.
					String[] temptimes1 = whenalert.split(" ");
					for(int j=0;j<temptimes1.length;j++){
						String[] dur=temptimes1[j].split(":");
						long day;
						long hour;
						long minute;
						try {
							// An entry with fewer than three fields or a non-integer part throws,
							// and that entry is skipped.
							day=Integer.parseInt(dur[0]);
							hour=Integer.parseInt(dur[1]);
							minute=Integer.parseInt(dur[2]);
						} catch (RuntimeException e) {
							continue;
						}
						long remindtime=0;
						// For all-day tasks, the device zone's offset at that time is subtracted
						// from the UTC-midnight value. For example, UTC+8 subtracts 28,800,000 ms.
						if(day>0&&hour>0&&minute>0){
							if (taskDao.getWhenAllday() == 1) {
								remindtime = taskDao.getWhenTime()
										+ day * 24 * 3600 * 1000
										- hour * 3600 * 1000
										- minute * 60 * 1000;
								remindtime -= TimeZone.getDefault().getOffset(remindtime);
							} else {
								remindtime = taskDao.getWhenTime()
										+ day * 24 * 3600 * 1000
										+ hour * 3600 * 1000
										+ minute * 60 * 1000;
							}
						}else {
							if (taskDao.getWhenAllday() == 1) {
								if(day!=0){
									remindtime = taskDao.getWhenTime()
											+ day * 24 * 3600 * 1000
											- hour * 3600 * 1000
											- minute * 60 * 1000;
								}else {
									remindtime = taskDao.getWhenTime()
											- hour * 3600 * 1000
											- minute * 60 * 1000;
								}
								remindtime -= TimeZone.getDefault().getOffset(remindtime);

							} else {
								remindtime = taskDao.getWhenTime()
										+ day * 24 * 3600 * 1000
										+ hour * 3600 * 1000
										+ minute * 60 * 1000;
							}
							GregorianCalendar greCal = new GregorianCalendar();
							greCal.setTimeInMillis(remindtime);
						}

						// Only times after now and within 10 days (864,000,000 ms) are kept.
						// Explicit times below use the 30-day window instead.
						if(remindtime>System.currentTimeMillis()&&remindtime<(System.currentTimeMillis()+(long)10*24*60*60*1000)) {

							// Each kept time gets its own copy, so a task with two offsets yields
							// two reminders.
							TaskDao cloneTaskDao = DataMapper.copyTaskMinimal(taskDao);
							cloneTaskDao.setRemindtime(remindtime);
							remindTasks.add(cloneTaskDao);
						}
					}
				}
				else if (temp == null||temp.equals(""))
					continue;
				else {
					String[] temptimes = temp.split(" ");
					if(temptimes==null||temptimes.length<=0)
						continue;
					for(int j=0;j<temptimes.length;j++){
						// Each token is parsed by DateTimeUtils and kept only when it is strictly
						// between now and one month ahead.
						long startTimeInMills=DateTimeUtils.parseTime(temptimes[j]);

						if(startTimeInMills>nowtime&&onemonth>startTimeInMills) {
							TaskDao cloneTaskDao = DataMapper.copyTaskMinimal(taskDao);

							cloneTaskDao.setRemindtime(startTimeInMills);
							remindTasks.add(cloneTaskDao);
						}
					}

				}
			}
			try{
				AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				int num=0;
				for(int i=0;i<remindTasks.size();i++){
					TaskDao taskDao=remindTasks.get(i);
					if(taskDao!=null){
						// Alarms are set only for the current user. If the task lists assignees,
						// userID must be one of the space-separated entries; otherwise
						// dataSpareField1 must equal userID.
						boolean mcontainsaddress=false;
						if (taskDao.getTpAssignToEmails() != null
								&& !taskDao.getTpAssignToEmails().equals("")) {
							String[] assigns = taskDao.getTpAssignToEmails()
									.split(" ");
							for (int k = 0; k < assigns.length; k++)
								if (assigns[k].equals(userID)) {
									mcontainsaddress = true;
									break;
								}


						} else {
							if (taskDao.getDataSpareField1() != null
									&& taskDao.getDataSpareField1().equals(
									userID)) {
								mcontainsaddress = true;
							}
						}
						if(mcontainsaddress) {
							long reminderMills = taskDao.getRemindtime();


							// Checked again because time has passed since the window test.
							if (reminderMills > System.currentTimeMillis()) {
								Intent intent = new Intent();
								intent.setAction("circletasknotification");
								intent.setClass(TasksService.this,
										TasksReceiver.class);

								Bundle data = new Bundle();
								data.putString("taskid", taskDao.getTpLocalPK());
								data.putLong("time", reminderMills);
								intent.putExtras(data);
								PendingIntent sender;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
									// num counts only the alarms actually set and is also the
									// request code, so codes run from 0 to num-1 with no gaps,
									// matching the next pass's cancel loop.
									sender = PendingIntent.getBroadcast(TasksService.this, num, intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
								} else {
									sender = PendingIntent.getBroadcast(TasksService.this, num, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
								}
								num++;
								AlarmScheduler.scheduleExactAlarm(aManager, reminderMills, sender);
							}
						}
					}

				}
				SharedPreferences nmPreferences=getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=nmPreferences.edit();
				editor.putInt("tasknum", num);
				// commit writes synchronously, so the count is saved before the service can stop.
				editor.commit();
				// Holding the lock means a concurrent start either sets pendingStart before this
				// check or finds ready already true and starts its own pass.
				synchronized (TasksService.this) {
					if(pendingStart){
						new Thread(runnable).start();
						pendingStart=false;
					}else {
						Intent intent1 = new Intent();
						intent1.setClass(TasksService.this,	TasksReceiver.class);
						intent1.setAction("everydaystart");
						PendingIntent sender1;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							sender1 = PendingIntent.getBroadcast(TasksService.this, 0, intent1,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						} else {
							sender1 = PendingIntent.getBroadcast(TasksService.this, 0, intent1,  PendingIntent.FLAG_UPDATE_CURRENT);
						}
						long userCurTime = System.currentTimeMillis();
						// The next full rebuild runs 24 hours (86,400,000 ms) from now through
						// everydaystart on TasksReceiver.
						long initTimeMillis = userCurTime + 24*60*60*1000;
						AlarmScheduler.scheduleExactAlarm(aManager, initTimeMillis, sender1);
						ready=true;
						stopSelf();
					}
				}

			}catch (Exception e){
				// An exception in the scheduling block skips its remaining steps, which can
				// include saving tasknum and setting the daily alarm. A pending start still gets
				// its pass.
				synchronized (TasksService.this) {
					if(pendingStart){
						pendingStart=false;
						new Thread(runnable).start();
					}else {
						ready=true;
						stopSelf();
					}
				}
			}

		}
	};

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

}
