/*
 * Rebuilds this app's exact event-reminder alarms in the background, then stops itself. onStart
 * either launches ScheduleRunnable on a new thread or, if a pass is already running, sets
 * restartRequested so that pass runs again when it ends. Each pass cancels the alarms from the
 * previous pass and the daily "everydaystart" alarm. It then loads the current user's events from
 * 30 days before to 30 days after today's midnight and schedules broadcasts to EventReceiver for
 * alarm times in the next ten days. Last, it re-arms the daily alarm for 23 hours ahead, stores
 * how many alarms it set, and either restarts or stops. isReady and restartRequested coordinate
 * onStart with the worker under the service's monitor.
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
import android.util.Log;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.google.android.gms.measurement.internal.Snippets;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import reminders.AlarmScheduler;

public class EventService extends Service {
	/**
	 * True only while no scheduling pass is running; onStart clears it before starting a thread,
	 * and the worker sets it again only when no rerun is pending.
	 */
	public boolean isReady;
	/**
	 * Set when onStart arrives during a pass; the worker checks it under the same lock at the end
	 * and starts one more pass instead of stopping.
	 */
	public boolean restartRequested;
	public FamilyDataStore databaseHelper;
	public String circleId;
	public String userId;
	public TimeZone timeZone;
	public ArrayList<CalendarItem> events;
	/**
	 * Count of alarms scheduled in the current pass, which doubles as the request code of the next
	 * one; it is saved as "eventnum" so the next pass cancels request codes 0 to count-1.
	 */
	public int notificationCount;
	/**
	 * Formats the current date as month-day-year and parses it back, dropping the time of day, so
	 * the result is today's midnight in the default zone; if parsing failed, cal would keep the
	 * current moment.
	 */
	public static long getTodayMillis() {
		Date date = new Date();
		String dateformat = "MM-dd-yyyy";
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat);
		String fdate = dateFormat.format(date);// current date, formatted
		Calendar cal = Calendar.getInstance();
		try {
			Date dateF = new SimpleDateFormat(dateformat).parse(fdate);
			cal.setTime(dateF);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long toddayl = cal.getTimeInMillis();
		return toddayl;
	}

	/**
	 * @see android.app.Service#onBind(Intent)
	 */
	public final IBinder onBind(Intent intent) {
		// Started only, never bound, so no binder is returned.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		databaseHelper = new FamilyDataStore(this);
		timeZone = AppPreferences.getInstance(this).getTimeZone();
		// Starting ready lets the first onStart launch a pass immediately.
		isReady = true;
	}

	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	@Deprecated
	public final void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The check and update of isReady/restartRequested must be atomic with the worker's final
		// check, or a start request arriving at the end of a pass could be lost.
		synchronized (this) {
			if (isReady) {
				isReady = false;
				restartRequested = false;
				new Thread(scheduleTask).start();
			} else {
				restartRequested = true;
			}
		}
	}
	
	/**
	 * One shared runnable instance; reruns start a new thread on this same instance, so all passes
	 * share the service's fields.
	 */
	public final ScheduleRunnable scheduleTask = new ScheduleRunnable();
	
	class ScheduleRunnable implements Runnable {
		@SuppressLint("NewApi")
		public final void run() {
            isReady  = false;
            try {
                // Cancellation rebuilds PendingIntents with the same component, action and request
                // codes; Android matches PendingIntents ignoring extras, so these cancel the
                // alarms that were set with extras.
                SharedPreferences prefs = EventService.this.getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
                int eventNum = prefs.getInt("eventnum", 0);
                for (int i = 0; i< eventNum; i++){
                    Intent intent1 = new Intent();
                    intent1.setClass(EventService.this,EventReceiver.class);
                    intent1.setAction("circleeventnotification");
                    PendingIntent pendingIntent;
                    // API 31 and later require an explicit mutability flag on PendingIntents.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getBroadcast(EventService.this,i,intent1, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                    }else {
                        pendingIntent = PendingIntent.getBroadcast(EventService.this,i,intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager manager=(AlarmManager)EventService.this.getSystemService(ALARM_SERVICE);
                    manager.cancel(pendingIntent);
                }

                Intent intent2 = new Intent();
                intent2.setClass(EventService.this,EventReceiver.class);
                intent2.setAction("everydaystart");
                PendingIntent pendingIntent2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent2 = PendingIntent.getBroadcast(EventService.this,0,intent2, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                }else {
                    pendingIntent2 = PendingIntent.getBroadcast(EventService.this,0,intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmManager manager=(AlarmManager)EventService.this.getSystemService(ALARM_SERVICE);
                manager.cancel(pendingIntent2);

            } catch (Exception e) {
            }


            // 2,592,000,000 ms is 30 days, so the query window spans 60 days centred on today's
            // midnight.
            long day31ms = 2592000000L;
			long todays = getTodayMillis();
			long start = todays - day31ms;
			long end = todays + day31ms;

			Calendar kkkstart = new GregorianCalendar();
			Calendar kkkend = new GregorianCalendar();
			kkkstart.setTimeInMillis(start);
			kkkend.setTimeInMillis(end);
			SharedPreferences prefs = getSharedPreferences(getPackageName()
	                + "_preferences", Context.MODE_PRIVATE);
	          // Missing ids default to empty strings, which then take part in the owner and member
	          // comparisons below.
	          userId = prefs.getString("userID", "");
	          circleId = prefs.getString("circleID", "");

			UserSettings localuser = databaseHelper.findUserInCurrentCircle(userId);
			
			boolean isAdministrative= false;

	        // The user counts as administrative only when the module list parsed from spare field
	        // 6 has a "main_recipe" entry with count 0; that mode keeps only events whose spare
	        // field 1 is null or empty.
	        if (localuser != null&&localuser.getUserSpareField6()!=null){
	        	
	        	ArrayList<CategoryInfo> modules = DataMapper.parseModules(EventService.this,-1, localuser.getUserSpareField6());
			 for (int i = 0; i < modules.size(); i++) {
				 CategoryInfo categoryInfo = modules.get(i);
				 if (categoryInfo.label.equals("main_recipe")) {
					 if (categoryInfo.count == 0){
						 isAdministrative = true;
					 }
				 }
			 }

	        }

			if (isAdministrative) {
			events = databaseHelper.getEventsInRange(circleId, userId, start,
					end, "", false, timeZone);
			try {
				// Matching items are copied out first and then replace the list contents, so
				// events is never changed while it is being iterated.
				ArrayList<CalendarItem> fem = new ArrayList<CalendarItem>();
				for (int j = 0; j < events.size(); j++) {
					CalendarItem item = events.get(j);
					if (item.getDataSpareField1() == null || item.getDataSpareField1().equals("")) {
						fem.add(item);
					}
				}
				events.clear();
				events.addAll(fem);
			} catch (ConcurrentModificationException e) {
				
			}
			}else {
				 events = databaseHelper.getEventsInRange(circleId, userId, start,
							end, "", false, timeZone);
			}
				
			// Request codes restart at 0 each pass, so with FLAG_UPDATE_CURRENT the new alarms
			// reuse the PendingIntents of the previous pass.
			notificationCount=0;
			for(int i=0;i<events.size();i++){
				try {
				CalendarItem item = new CalendarItem();
				item = events.get(i);
				if (item != null) {
					boolean isok = false;
					// An event applies if the user owns it or appears in its space-separated
					// whoMembers id list; any other event is skipped.
					if (item.getDataauserID().equals(userId)) {
						isok = true;
					}else{
						String whomem = item.getWhoMembers();
						if (whomem != null&&!whomem.equals("")) {
							String[] mems = whomem.split(" ");
							
								for (int j = 0; j < mems.length; j++) {
									String usid = mems[j];
									if (usid.equals(userId)) {
										isok = true;
									}
								
							}
						}
					}
					if (!isok) {
						continue;
					}
					// The alarms string holds space-separated offset tokens; a token that does not
					// parse or has fewer than three parts throws and is skipped by the inner
					// catch.
					String ab = item.getAlarmsString();
					if (ab != null&&!ab.equals("")) {
						String[] datasplic = ab.split(" ");
						for (int j = 0; j < datasplic.length; j++) {
							try {
								String aa = datasplic[j];
								
								// alarm offset as "days:hours:minutes"
								String[] days = aa.split(":");
								long dday = Integer.parseInt(days[0]);
								long hdday = Integer.parseInt(days[1]);
								long mdday = Integer.parseInt(days[2]);
								long time = 0;
								
								long firstalltime = item.getRepeatStartTime();
								// For events that are not all-day, both branches compute the same
								// sum; for example, "1:2:30" adds (86400+7200+1800)*1000 =
								// 95,400,000 ms to the repeat start. For all-day events, the
								// second branch skips the day step when dday is 0.
								if (dday > 0&&hdday > 0&&mdday > 0) {
									if (item.getRepeatIsAllDay() == 1) {
										time = Snippets.addProduct(dday, 24L, 3600L, 1000L, firstalltime);
										time = ActivityUtils.computeOffset(hdday, 3600L, 1000L, time);
										time = ActivityUtils.computeOffset(mdday, 60L, 1000L, time);
										// All-day times are shifted by the device zone's offset
										// at that time; +1 h in winter subtracts 3,600,000 ms.
										time = time - TimeZone.getDefault().getOffset(time);
									}else {
										time = firstalltime+ (dday*24L*3600L+hdday*3600L+mdday*60L)*1000L;
									}
								}else {
									if (item.getRepeatIsAllDay() == 1) {
										if (dday!=0) {
											time = Snippets.addProduct(dday, 24L, 3600L, 1000L, firstalltime);
											time = ActivityUtils.computeOffset(hdday, 3600L, 1000L, time);
											time = ActivityUtils.computeOffset(mdday, 60L, 1000L, time);
										}else {
											time = ActivityUtils.computeOffset(hdday, 3600L, 1000L, firstalltime);
											time = ActivityUtils.computeOffset(mdday, 60L, 1000L, time);
										}
										time = time - TimeZone.getDefault().getOffset(time);
									}else {
										time = firstalltime+ (dday*24L*3600L+hdday*3600L+mdday*60L)*1000L;
									}
									Calendar alarkk = new GregorianCalendar();
									alarkk.setTimeInMillis(time);
								}
								// Only times strictly after now and before now plus 864,000,000 ms
								// (10 days) are scheduled; past and far-future offsets are
								// dropped.
								if (time > System.currentTimeMillis()
										&& time < System.currentTimeMillis()+864000000l) {
									
									try {
										Intent intent = new Intent();
										intent.setClass(EventService.this,EventReceiver.class);
										intent.setAction("circleeventnotification");
										Bundle bundle = new Bundle();
										// The event id and repeat start time travel as extras so
										// the broadcast can identify which event occurrence fired.
										bundle.putString("eventid", item.getEventID());
										bundle.putLong("starttime", item.getRepeatStartTime());
										intent.putExtras(bundle);
										PendingIntent pendingIntent;
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
											// The intents differ only in extras, which
											// PendingIntent matching ignores, so the running
											// request code is what keeps each alarm separate.
											pendingIntent = PendingIntent.getBroadcast(EventService.this,notificationCount,intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
										}else {
											pendingIntent = PendingIntent.getBroadcast(EventService.this,notificationCount,intent, PendingIntent.FLAG_UPDATE_CURRENT);
										}
										AlarmManager manager=(AlarmManager)EventService.this.getSystemService(ALARM_SERVICE);
										AlarmScheduler.scheduleExactAlarm(manager, time, pendingIntent);
										Log.v("mtest","aaaaaaa caddnotification  "+time);
										// The counter advances only after scheduling succeeds, so
										// the saved count matches the request codes actually used.
										notificationCount=notificationCount+1;
									} catch (Exception e) {
										Log.v("mtest","aaaaaaa"+e.toString());
									}
								}
							} catch (Exception e) {
								continue;
							}
							
						}
						
					}
					
				}
				} catch (Exception e) {
					// An exception outside the per-token handling ends the pass here, with no
					// daily alarm re-armed, no count saved and isReady left false.
					return;
				}
				
			}

            try {
                Intent intent2 = new Intent();
                intent2.setClass(EventService.this,EventReceiver.class);
                intent2.setAction("everydaystart");
                PendingIntent pendingIntent2;
                AlarmManager manager=(AlarmManager)EventService.this.getSystemService(ALARM_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent2 = PendingIntent.getBroadcast(EventService.this,0,intent2, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                }else {
                    pendingIntent2 = PendingIntent.getBroadcast(EventService.this,0,intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The daily re-run is armed 23 hours (82,800,000 ms) ahead; its action differs
                // from the event alarms, so request code 0 does not collide with the first event
                // alarm.
                AlarmScheduler.scheduleExactAlarm(manager, System.currentTimeMillis()+23*3600*1000l, pendingIntent2);


                SharedPreferences prefs2 = getSharedPreferences("famcalnotification", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs2.edit();
                editor.putInt("eventnum", notificationCount);
                // Written synchronously before a replayed run starts, so that run reads this
                // count.
                editor.commit();
                // Deciding under the monitor pairs with onStart: a pending request starts another
                // pass, otherwise the service becomes ready and stops.
                synchronized (EventService.this) {
                    if (restartRequested) {
                        restartRequested = false;
                        new Thread(scheduleTask).start();
                    } else {
                        isReady = true;
                        EventService.this.stopSelf();
                    }
                }
            } catch (Exception e) {
            }
		}
	}

}
