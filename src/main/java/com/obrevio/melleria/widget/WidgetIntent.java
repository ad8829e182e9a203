/*
 * Routes a tap from one of the app's widgets to the matching screen, or toggles a task's
 * completion in place, and then finishes. onCreate records the screen size and calls
 * routeWidgetAction; any exception thrown there just finishes the activity. routeWidgetAction
 * loads the stored user and their circle, sets MyApplication.isIAB, and sends the user to the
 * Welcoming or passcode screen when needed. Otherwise it dispatches on the "which" extra.
 * updateTaskStatus writes each status change through the store and needs currentUser, which
 * routeWidgetAction sets before any branch calls it.
 */
package com.obrevio.melleria.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.EditSubTask;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.activity.SettingPasscodeActivity;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.activity.Welcoming;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;
import java.util.TimeZone;

public class WidgetIntent extends Activity {
	public FamilyDataStore dbHelper;
	/**
	 * Holds the "which" extra that picks the switch branch; only 1 to 6 and 10 to 12 are handled,
	 * and any other value starts nothing.
	 */
	public int targetType;
	public String taskLocalPk;
	public CalendarItem eventDao;
	public boolean isShopping;
	public TripRecord tripDao;
	public TimeZone timeZone;
	/**
	 * Set in onCreate before routing; only the birthday and anniversary branches read it, while
	 * the list and trip branches ask DateTimeUtils again.
	 */
	public	boolean isLargeScreen;
	public String userId;
	public String circleId;
	public UserSettings currentUser;
	
	@SuppressWarnings("deprecation")
	public final void routeWidgetAction() {
		dbHelper = new FamilyDataStore(WidgetIntent.this);
		// The name package + "_preferences" is the same file that PreferenceManager's default
		// shared preferences use, so these flags are read from where the app's settings screens
		// store them.
		final SharedPreferences appPrefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
		userId = appPrefs.getString("userID", "");
		// A null result here throws on getCircleID; the catch in onCreate then finishes the
		// activity.
		currentUser = dbHelper.findUserInCurrentCircle(userId);
		circleId = currentUser.getCircleID();
		ArrayList<UserSettings> userlistsInCircle=dbHelper.getUsersInCircle(circleId);
		// Only the first registered user in the circle decides isIAB: getIsgold 1 gives true,
		// anything else false. For users [unregistered gold 1, registered gold 0] it ends false.
		// With no registered user the flag keeps its earlier value.
		for (int i = 0; i < userlistsInCircle.size(); i++) {
			if(userlistsInCircle.get(i).isRegister()){
				if(userlistsInCircle.get(i).getIsgold()==1){
					MyApplication.isIAB = true;
				}else 	MyApplication.isIAB = false;
				break;
			}
			
		}
		// Both checks come before any extras are read: without "hassingin" the tap always lands on
		// Welcoming, and with "setpasscode" on the passcode screen with which 0.
		if (appPrefs.getBoolean("hassingin", false)) {
			if (appPrefs.getBoolean("setpasscode", false)) {
				Intent intent = new Intent();
				intent.setClass(this, SettingPasscodeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("which", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				Bundle extras = getIntent().getExtras();
				if(extras==null){
					finish();
				}
				// 1 表示点击事件列表，2表示点击任务，3表示点击备忘录 4 表示点击复选框
				targetType = extras.getInt("which");
				taskLocalPk = extras.getString("tplocalpk");
				eventDao = (CalendarItem) extras.getSerializable("eventdao");
				isShopping = extras.getBoolean("isshopping");
				tripDao = (TripRecord) extras.getSerializable("tripDao");
				Intent intent = new Intent();
				// Every branch starts from this bundle holding "update" 1, except the small-screen
				// trip paths, which build a fresh Intent and drop it.
				Bundle bundle = ActivityUtils.makeIntBundle("update", 1);
				switch (targetType) {
				case 1:
					// The local flag is the fallback; it is replaced only when the event row is
					// found in this circle.
					boolean isCanOpen = eventDao.getIslocal() == 1;
					
					Cursor eventCursor = dbHelper.database.query("event", null,
							"eCircleID = ? and eventID = ?",
							new String[] { String.valueOf(circleId), String.valueOf(eventDao.getEventID()) },
							null, null, null);
					if (eventCursor != null && eventCursor.getCount() > 0) {
						ArrayList<CalendarItem> events = DataMapper.cursorToEventList(eventCursor);
						// Only the first matching row counts. With spare field 2 "1", a matching
						// data user id gives true and any other id false; null or any other marker
						// gives true.
						if (events.size() > 0) {
							CalendarItem event = events.get(0);
							// an entry marked "1" opens only for its owner
							isCanOpen = event.getDataSpareField2() == null
									|| !event.getDataSpareField2().equals("1")
									|| event.getDataauserID() != null && event.getDataauserID().equals(userId);
						}
					}
					// Closed whether or not rows came back, before any screen is started.
					if (eventCursor != null) {
						eventCursor.close();
					}
					if (isCanOpen) {
						bundle.putSerializable("eventdao", eventDao);
						// The flag is forwarded only when true, so EventDetails sees no key at all
						// for ordinary taps.
						boolean fromnotification=extras.getBoolean("fromnotification",
								false);
						if (fromnotification) {
							bundle.putBoolean("fromnotification", true);
						}
						intent.setClass(this, EventDetails.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}else {
						finish();
					}
					
					break;
				case 2:
					// Unlike events, a task defaults to closed, so one that is missing, deleted or
					// in another circle just finishes.
					boolean isCanOpenTask=false;
					Cursor taskCursor = dbHelper.database.query("task", null,
							"tpCircleID = ? and isDelete=0 and tpLocakPK= ?",
							new String[] { String.valueOf(circleId), String.valueOf(taskLocalPk) },
							null, null, null);
					if (taskCursor != null && taskCursor.getCount() > 0) {
						ArrayList<TaskDao> tasks = DataMapper.cursorToTasks(taskCursor);
						if (tasks.size() > 0) {
							TaskDao task = tasks.get(0);
							// a task marked "1" opens only for its owner
							isCanOpenTask = task.getDataSpareField2() == null
									|| !task.getDataSpareField2().equals("1")
									|| task.getDataSpareField1() != null && task.getDataSpareField1().equals(userId);
						}
					}

					if (taskCursor != null) {
						taskCursor.close();
					}
					if (isCanOpenTask) {
						// "issub" picks EditSubTask over EditTask; both get the pk, update mode 1
						// and the WidgetIntent marker.
						boolean issub = extras.getBoolean("issub", false);

						bundle.putString("pk", taskLocalPk);
						bundle.putInt("neworupdate", 1);
						bundle.putBoolean("isshopping", isShopping);
						bundle.putBoolean("WidgetIntent", true);
						// 是否是子任务列表进去

						if (issub) {
							intent.setClass(this, EditSubTask.class);
						} else {
							// 编辑任务
							intent.setClass(this, EditTask.class);
						}
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}else {
						finish();
					}

					break;
				case 3:
					// Permission for memos is decided entirely by the store; the memo id travels
					// as "id", not "pk".
					boolean isCanEditNote=dbHelper.canEditNote(circleId, userId, taskLocalPk);
					if(isCanEditNote){
						bundle.putString("id", taskLocalPk);
						bundle.putInt("neworupdate", 1);
						intent.setClass(this, NewMemo.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}else {
						finish();
					}
					
					break;
				case 4:
					// 更改完成度
					timeZone = AppPreferences.getInstance(
							WidgetIntent.this).getTimeZone();
					ArrayList<TaskDao> taskDao = dbHelper.findTasks(circleId,
							taskLocalPk);
					// If no task matches, nothing is written and the activity just finishes.
					if (taskDao.size() > 0) {
						TaskDao dao = taskDao.get(0);
						int tpstatus = dao.getTpStatus();
						boolean issubtask = extras.getBoolean("issub", false);
						// Status 1 means done, so this reopens it. For a subtask the parent, found
						// by its tpLocalFK, is reopened too if it was done.
						if (tpstatus == 1) {
							//已完成--未完成
							updateTaskStatus(dao, 0);
							if (issubtask) {
								ArrayList<TaskDao> parentTask = dbHelper
										.findTasks(circleId, dao.getTpLocalFK());
								if (parentTask.size() > 0) {
									TaskDao parent = parentTask.get(0);
									if (parent.getTpStatus() == 1) {
										updateTaskStatus(parent, 0);
									}
								}
							}
						} else {
							//更新为已经完成 未完成--已完成
							if (!issubtask) {
								// A top-level task with a non-empty repeat rule is handed whole to
								// RepeatUtil.saveRepeatedEvent; this branch writes no status
								// itself.
								String when_repeat = dao.getWhenRepeat();
								long when_time = dao.getWhenTime();
								boolean isRepeat = (when_repeat != null)
										&&!when_repeat.equals("");
								if (isRepeat) {
									ScheduleInfo scheduleInfo = new ScheduleInfo();
									scheduleInfo.reminder = dao;
									scheduleInfo.title=when_repeat;
									scheduleInfo.startMillis=when_time;
									scheduleInfo.color=dbHelper;
									scheduleInfo.reminders=null;
									scheduleInfo.allDay=false;
									scheduleInfo.timeZone=timeZone;
									scheduleInfo.repeatInfo=currentUser;
									RepeatUtil.saveRepeatedEvent(scheduleInfo);
									Log.e("Tag", "aaaa999999::::" + when_time
											+ " ");
								} else {
									// Fetches the task's children. Example: children with statuses
									// [0, 1, 0] give three writes, one for the task and one for
									// each open child.
									ArrayList<TaskDao> list = dbHelper
											.findTasksWithParent(circleId,
													dao.getTpLocalPK(), true,
													null);
									if (list.size() > 0) {
										updateTaskStatus(dao, 1);
										for (int i = 0; i < list.size(); i++) {
											if (list.get(i).getTpStatus() == 0) {
												updateTaskStatus(list.get(i), 1);
											}
										}
									} else {
										updateTaskStatus(dao, 1);
									}
								}
							} else {
								// Completing a subtask writes only that subtask; the parent is
								// left as it is.
								updateTaskStatus(dao, 1);
							}

						}
					}
					// The toggle opens no screen; the widget tap ends here.
					finish();
					break;
				case 5:
					// With isIAB true, the birthday screen opens only if the record exists.
					// Otherwise the main screen opens with "fromexpreid" and "frombirthday" set.
					if (MyApplication.isIAB) {
						if (dbHelper.findBirthdays(circleId, taskLocalPk).size() > 0) {
							bundle.putInt("neworupdate", 1);
							bundle.putString("birthdayID", taskLocalPk);
							intent.setClass(this, BirthdayActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						finish();
					} else {
						if(isLargeScreen){
							intent.setClass(this, CalneVoActivity.class);
						}else {
							intent.setClass(this, MainActivity.class);
						}
						
						bundle.putBoolean("fromexpreid", true);
						bundle.putBoolean("frombirthday", true);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
					break;
				case 6:

					if (MyApplication.isIAB) {
						// Same flow as birthdays, but the anniversary lookup returns a single
						// object or null, and "frombirthday" is false.
						if (dbHelper.findAnniversary(circleId, taskLocalPk) != null) {
							bundle.putInt("neworupdate", 1);
							bundle.putString("anniverID", taskLocalPk);
							intent.setClass(this, AnniverActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						finish();
					} else {
						if(isLargeScreen){
							intent.setClass(this, CalneVoActivity.class);
						}else {
							intent.setClass(this, MainActivity.class);
						}
						bundle.putBoolean("fromexpreid", true);
						bundle.putBoolean("frombirthday", false);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
					break;
				case 10:
					// This local shadows the field but reads the same extra with the same false
					// default, so both hold the same value.
					boolean isShopping = extras
							.getBoolean("isshopping", false);
					// Shopping counts finished lists and plain tasks count unfinished ones. Any
					// hit opens EditTask in new mode 0; zero opens the main view 3 for shopping or
					// 4 otherwise, with loadtask set.
					int taskNum = (this.isShopping
							? dbHelper.getFinishedTaskLists(circleId, userId)
							: dbHelper.getUnfinishedTaskLists(circleId, userId)).size();
					if (taskNum > 0) {
						intent.setClass(this, EditTask.class);
						bundle.putBoolean("isshopping", isShopping);
						bundle.putInt("neworupdate", 0);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						if (this.isShopping) {
							bundle.putInt("whichview", 3);
							bundle.putBoolean("loadtask", true);
						} else {
							bundle.putInt("whichview", 4);
							bundle.putBoolean("loadtask", true);
						}
						intent.putExtras(bundle);
						if (DateTimeUtils.isLargeScreen(this)) {
							intent.setClass(this, CalneVoActivity.class);
						} else {
							intent.setClass(this, MainActivity.class);
						}

						startActivity(intent);
						finish();

					}
					break;
				case 11:
					// Large screens show the trip in CalneVoActivity as view 15. Small screens
					// open TripActivity with type 0.
					if (DateTimeUtils.isLargeScreen(this)) {
						bundle.putInt("whichview", 15);
						bundle.putString("fc_dataId", tripDao.getFc_dataId());
						bundle.putString("fc_title", tripDao.getFc_title());
						intent.putExtras(bundle);
						intent.setClass(this, CalneVoActivity.class);
						startActivity(intent);
					} else {
						// A new Intent is used, so only "type" and "fc_dataId" reach TripActivity.
						// A null tripDao throws and ends in the catch in onCreate.
						intent = new Intent();
						intent.putExtra("type", 0);
						intent.putExtra("fc_dataId", tripDao.getFc_dataId());
						intent.setClass(this, TripActivity.class);
						startActivity(intent);
					}
					finish();
					break;
				case 12:
					// Same routing as the trip branch above, with "isaddexpense" added on both
					// paths.
					if (DateTimeUtils.isLargeScreen(this)) {
						bundle.putInt("whichview", 15);
						bundle.putBoolean("isaddexpense", true);
						bundle.putString("fc_dataId", tripDao.getFc_dataId());
						bundle.putString("fc_title", tripDao.getFc_title());
						intent.putExtras(bundle);
						intent.setClass(this, CalneVoActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent();
						intent.putExtra("isaddexpense", true);
						intent.putExtra("type", 0);
						intent.putExtra("fc_dataId", tripDao.getFc_dataId());
						intent.setClass(this, TripActivity.class);
						startActivity(intent);
					}
					finish();
					break;
				}
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, Welcoming.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Sends the task's circle, local key, title and parent key together with the current user's id
	 * and name, so currentUser must already be loaded.
	 */
	public final void updateTaskStatus(TaskDao dao ,int status){
		
		dbHelper.updateTaskStatus(dao.getTpCircleID(), dao.getTpLocalPK(), status,
				dao.getTpTitle(), currentUser.getUserID(), currentUser.getUserName(),
				dao.getTpLocalFK());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Computed before routing because the birthday and anniversary branches read the field.
		isLargeScreen=DateTimeUtils.isLargeScreen(this);
		// Any failure while routing, such as no user record for the stored id, ends the activity
		// instead of leaving it open with no content.
		try {
			routeWidgetAction();
		} catch (Exception e) {
			finish();
		}
	
	}

}
