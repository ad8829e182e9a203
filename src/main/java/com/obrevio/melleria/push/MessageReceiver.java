/*
 * Turns an incoming push broadcast into a system notification, chosen by which keys the extras
 * carry. onReceive scans every extra key, copying ids, times and the alert text into instance
 * fields and setting pushType. It then shows something only if a user is signed in and the
 * payload's device token contains the stored one. Item pushes (type 1) go to showPushNotification,
 * comment pushes from another user (type 2) go to showUserNotification, and anything else goes to
 * showSimpleNotification. The three show methods read context, notificationManager and settings,
 * so they work only after onReceive has set those fields. After a type 1 or 2 notification,
 * NotifyService is started, with a unique background job as the fallback.
 */
package com.obrevio.melleria.push;

import com.google.android.gms.measurement.internal.Snippets;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import app.calendar.view.LetterAvatarDrawable;
import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.NotifiIntent;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.widget.NotifyWork;


import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import reminders.NotificationChannels;

import work.WorkScheduler;

import tasks.IntentBuilder;

public class MessageReceiver extends BroadcastReceiver {
	/**
	 * Token the push was addressed to; a notification is shown only when it contains the token
	 * stored under newdevicetoken.
	 */
	public String deviceToken;
	public String alertText;
	public String taskId;
	public String eventId;
	public String userId;
	public String noteId;
	public String birthId;
	public NotificationManager notificationManager;
	/**
	 * Event end and start in milliseconds, converted from the payload's startDate and endDate
	 * seconds; left at 0 when the payload has none.
	 */
	public long endTime;
	public long startTime;
	/**
	 * 3 is the fallback for a push that carries neither an item id nor a userid; such pushes get
	 * the plain notification under the app title.
	 */
	public int pushType=3;//1 pushnotification;2 user notification;
	/**
	 * Created in onReceive and used only to look up circle members for comment pushes.
	 */
	public FamilyDataStore database;
	public Context context;
	public String userName;
	public String anniversaryId;
	public String tripId;
	/**
	 * Read by every show method for the channel flags and counters, so onReceive must assign it
	 * first.
	 */
	public AppPreferences settings;

	@Override
	public final void onReceive(Context context, Intent intent) {
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context=context;
		Bundle bundle = intent.getExtras();
		database =new FamilyDataStore(context);
		settings = AppPreferences.getInstance(context);
		Log.v("mtest", "setpublish   reciver Message");
		// With no extras nothing is parsed and no notification appears.
		if(bundle!=null){
			Iterator<String> keys=bundle.keySet().iterator();
			while (keys.hasNext()) {
				String key=keys.next();
				// The id and date tests use contains, so any key holding these words matches,
				// while the later tests need the exact name. Keys arrive in Bundle order, and a
				// later match overwrites the field and pushType; only memoid keeps a type already
				// set to 2.
				if(key.contains("eventID")){
					eventId=bundle.getString(key);
					pushType=1;
				}
				if(key.contains("taskID")){
					taskId=bundle.getString(key);
					pushType=1;
				}
				if(key.contains("birthID")){
					birthId=bundle.getString(key);
					pushType=1;
				}
				if(key.contains("startDate")){
					// Payload dates are seconds in decimal strings. The cast applies before the
					// multiply, so 1700000000.9 becomes 1700000000 and then 1700000000000 ms.
					double startdate=Double.parseDouble(bundle.getString("startDate"));
					startTime=(long)startdate*1000;
				}
				if(key.contains("endDate")){
					double enddate=Double.parseDouble(bundle.getString("endDate"));
					endTime=(long)enddate*1000;
				}
				if(key.equals("alert")){
					alertText=bundle.getString(key);
				}
				if(key.equals("devicetoken")){
					deviceToken=bundle.getString(key);
				}
				if(key.equals("userid")){
					userId=bundle.getString(key);
					// A sender id marks the push as a comment from another user (type 2), unless a
					// later id key sets type 1 again.
					pushType=2;
				}
				if(key.equals("memoid")){
					// A note id on its own makes an item push; alongside userid it becomes the
					// note that the comment notification opens.
					noteId=bundle.getString("memoid");
					if(pushType!=2){
						pushType=1;
					}
				}
				if (key.equals("anniversaryID")) {
					anniversaryId=bundle.getString("anniversaryID");
					pushType=1;
				}
				if (key.equals("tripID")) {
					tripId=bundle.getString("tripID");
					pushType=1;
				}
			}
			// Signed-in state and the stored device token are read from the app's private
			// preferences.
			String packageName=context.getPackageName();
			SharedPreferences shaSettingsPrefs= Snippets.getSharedPreferences(packageName,
					"_preferences", context, Context.MODE_PRIVATE);
			String circleId=shaSettingsPrefs.getString("circleID", "");
			String useridPre=shaSettingsPrefs.getString("userID", "");
			String newdeviceToken=shaSettingsPrefs.getString("newdevicetoken", "");
			// No stored user id means no one is signed in, so the push is dropped.
			if(useridPre.equals("")){
				return;
			}
			// Any exception inside, such as a null deviceToken or an alert shorter than expected,
			// is caught and discarded, so the push ends with no notification and no log.
			try {
				String title=null;
				String comment=null;
				if(pushType==1&&alertText!=null){
					// The alert splits at its first newline into title and body: "Dinner\nAt 7"
					// gives title Dinner and body At 7. With no newline the whole text is the
					// title and the body is empty.
					int commentIndex=alertText.indexOf("\n");
					int length=alertText.length();
					if(commentIndex==-1){
						title=alertText;
						comment="";
					}else {
						title=alertText.substring(0, commentIndex);
						comment=alertText.substring(commentIndex+1, length);
					}
					if (deviceToken.contains(newdeviceToken)) {
						showPushNotification(title,comment);
						// NotifyService is started to pull the latest data. If startService
						// throws, for example when the platform refuses a background start, the
						// same work is queued instead as a unique job named notifywork with the
						// REPLACE policy.
						try {
							Intent intents = new Intent();
							intents.setClass(context,
									NotifyService.class);
							context.startService(intents);
						}catch (Exception e){
							OneTimeWorkRequest orderFoodWorkRequest = new OneTimeWorkRequest.Builder(NotifyWork.class).setInitialDelay(0, TimeUnit.SECONDS).build();
							WorkScheduler sWorkManager = WorkScheduler.forContext(context);
							sWorkManager.enqueueUnique("notifywork", ExistingWorkPolicy.REPLACE, orderFoodWorkRequest);
						}
					}
				}else if (pushType==2) {
					if (deviceToken.contains(newdeviceToken)) {
						// A comment push needs both the sender and the signed-in user to be found
						// in the current circle; otherwise nothing is shown.
						UserSettings userdatas=database.findUserInCurrentCircle(userId);
						if(userdatas!=null){
							UserSettings currentUser=database.findUserInCurrentCircle(useridPre);
							if(currentUser!=null){
								// The signed-in user's color map can give the sender a different
								// color, which the letter avatar uses when the sender has no icon.
								// An empty or missing map keeps the stored color, and a JSON error
								// is only printed.
								String currentOtheruserColors=currentUser.getOtherusercolors();
								if(currentOtheruserColors==null||currentOtheruserColors.equals("")){
								}else {
									HashMap<String, String> userColors = new HashMap<String, String>();
									try {
										userColors = DateTimeUtils.parseUserColors(currentOtheruserColors);
										if (userColors.containsKey(userId)) {
											int userColor =Integer.parseInt(userColors.get(userId));
											userdatas.setUserownercolor(userColor);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								userName=userdatas.getUserName();
								// The alert starts with the sender's name and two separator
								// characters, which are cut off: for the name Ann, "Ann: hi"
								// becomes "hi" (substring from index 5).
								alertText=alertText.substring(userName.length()+2,alertText.length());
								boolean show=false;
								try{
									// When the top task already shows the note detail screen, no
									// comment notification is posted. Any failure in this check
									// counts as not showing, so the notification still goes out.
									ActivityManager am=( ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
									List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
									if(list != null&&list.size() > 0) {
										if("com.obrevio.melleria.activity.NoteDetials".equals(list.get(0).topActivity.getClassName())){
											show=true;
										}else {
											show=false;
										}
									}else {
										show=false;
									}
								}catch(Exception e){
									show=false;
								}
								if(show){
									Log.v("mtest", "key 1111cunzai");
								}else {//send comment notification
									// The signed-in user's setting must equal 1 for comment
									// notifications; any other value silences them.
									if (currentUser.getShownewcomments()==1){
										showUserNotification(userName,alertText,userdatas,noteId);
										try {
											Intent intents = new Intent();
											intents.setClass(context,
													NotifyService.class);
											context.startService(intents);
										}catch (Exception e){
											OneTimeWorkRequest orderFoodWorkRequest = new OneTimeWorkRequest.Builder(NotifyWork.class).setInitialDelay(0, TimeUnit.SECONDS).build();
											WorkScheduler sWorkManager = WorkScheduler.forContext(context);
											sWorkManager.enqueueUnique("notifywork", ExistingWorkPolicy.REPLACE, orderFoodWorkRequest);
										}
									}
								}
							}
						}
					}
				}else if (pushType==3) {
					// A type 3 push shows only the raw alert text under the app title.
					if (deviceToken.contains(newdeviceToken)) {

						showSimpleNotification(alertText);
					}
				}

			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Posts the alert under the fixed app title; a tap opens StartActivity with no extras.
	 */
	@SuppressLint("NewApi")
	public final void showSimpleNotification(String alertText) {

		// The low 32 bits of the clock serve as both the notification id and the PendingIntent
		// request code. A new notification therefore neither replaces an older one nor reuses its
		// PendingIntent, unless two arrive in the same millisecond.
		int uniqueInt = (int) (System.currentTimeMillis());
		Notification.Builder notificationBuilder = new Notification.Builder(
				context);
		SharedPreferences notificationPreferences= Snippets.getSharedPreferences(context
						.getPackageName(), "_preferences",
				context, Context.MODE_PRIVATE);
		// Tone and vibration are read from user preferences on every call, so a change applies to
		// the next notification.
		Uri uri=Uri.parse(notificationPreferences.getString("tone", ""));
		boolean vibrate=notificationPreferences.getBoolean("vibrate", false);
		// The vibration pattern waits 0 ms, vibrates 100, pauses 200 and vibrates 300. The build()
		// result in these chains is discarded; only the builder's state carries on to the notify
		// call.
		if(vibrate){
			notificationBuilder.setContentTitle("MelleRia Gold")
					.setContentText(alertText)
					.setSound(uri)
					.setSmallIcon(
							R.drawable.notification_icon_bold)
					.setVibrate(new long[] { 0, 100, 200, 300 })
					.setAutoCancel(true).build();
		}else {
			notificationBuilder.setContentTitle("MelleRia Gold")
					.setContentText(alertText)
					.setSound(uri)
					.setAutoCancel(true)
					.setSmallIcon(
							R.drawable.notification_icon_bold).build();
		}

		Class<?> launchItent;
		Bundle bundle=new Bundle();
		launchItent=StartActivity.class;
		IntentBuilder stackBuilder = new IntentBuilder(context);
		Intent intentnotification = new Intent();
		intentnotification.setClass(MessageReceiver.this.context,
				launchItent);
		intentnotification.putExtras(bundle);
		stackBuilder.clear();
		stackBuilder.addNextIntent(intentnotification);

		intentnotification.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		intentnotification.setAction(Intent.ACTION_MAIN);
		intentnotification.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent pIntent;
		// From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
		// there. FLAG_UPDATE_CURRENT lets new extras replace those of a matching pending intent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			pIntent = stackBuilder.getPendingIntent(uniqueInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}else {
			pIntent = stackBuilder.getPendingIntent(uniqueInt, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notificationBuilder.setContentIntent(pIntent);
		// Big text style lets a long alert expand past one line.
		Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
		bigTextStyle.bigText(alertText);
		notificationBuilder.setStyle(bigTextStyle);

		// From Android 8 every notification needs a channel. While the commentchange flag is true,
		// which is its default, the comment channel is recreated with the current tone. The flag
		// is cleared only when that succeeds, so a failure is retried on the next notification.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			if (settings.prefs.getBoolean("commentchange", true)) {
				if (NotificationChannels.recreateChannel(uri,notificationManager,settings,2)) {
					ActivityUtils.saveBoolean(settings.prefs,"commentchange",false);
				}
			}
			if(notificationManager != null) {
				// The channel id joins a prefix with the stored counter: commentnum 3 gives Comm3,
				// and Comm0 is used until the counter is stored.
				notificationBuilder.setChannelId("Comm"+settings.prefs.getInt("commentnum",0));

				notificationBuilder.build();
			}
		}
		notificationManager.notify(uniqueInt, notificationBuilder.build());

	}
	@SuppressLint("NewApi")
	public final void showUserNotification(String username, String commentText, UserSettings userdatas,String note_Id) {
		// The sender's stored icon, decoded from Base64 into a round bitmap, becomes the large
		// icon. When that yields null, a letter avatar is drawn from the name and the sender's
		// color instead.
		Bitmap LargeIcon = com.obrevio.melleria.helper.ImageUtils
				.toCircleBitmapFromBase64(userdatas.getUserIcon(), false);
		if (LargeIcon == null) {
			String name = userdatas.getUserName();
			LetterAvatarDrawable letterAvatarDrawable = new LetterAvatarDrawable(context,
					name, userdatas.getUserownercolor());
			LargeIcon = com.obrevio.melleria.helper.ImageUtils
					.drawableToBitmap(letterAvatarDrawable);
		}
		int uniqueInt = (int) (System.currentTimeMillis());
		Notification.Builder notificationBuilder = new Notification.Builder(
				context);
		SharedPreferences notificationPreferences= Snippets.getSharedPreferences(context
						.getPackageName(), "_preferences",
				context, Context.MODE_PRIVATE);
		Uri uri=Uri.parse(notificationPreferences.getString("tone", ""));
		boolean vibrate=notificationPreferences.getBoolean("vibrate", false);
		if(vibrate){
			notificationBuilder.setContentTitle(username)
					.setContentText(commentText)
					.setSound(uri)
					.setSmallIcon(
							R.drawable.notification_icon_bold)
					.setVibrate(new long[] { 0, 100, 200, 300 })
					.setAutoCancel(true)
					.setLargeIcon(LargeIcon).build();
		}else {
			notificationBuilder.setContentTitle(username)
					.setContentText(commentText)
					.setSound(uri)
					.setAutoCancel(true)
					.setSmallIcon(
							R.drawable.notification_icon_bold)
					.setLargeIcon(LargeIcon).build();
		}

		Class<?> launchItent;
		Bundle bundle=new Bundle();
		// noteID is null when the comment push carried no memoid.
		bundle.putString("noteID", note_Id);
		launchItent=NotifiIntent.class;
		IntentBuilder stackBuilder = new IntentBuilder(context);
		Intent intentnotification = new Intent();
		intentnotification.setClass(MessageReceiver.this.context,
				launchItent);
		intentnotification.putExtras(bundle);
		stackBuilder.clear();
		stackBuilder.addNextIntent(intentnotification);

		intentnotification.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		intentnotification.setAction(Intent.ACTION_MAIN);
		intentnotification.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent pIntent;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			pIntent = stackBuilder.getPendingIntent(uniqueInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}else {
			pIntent = stackBuilder.getPendingIntent(uniqueInt, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notificationBuilder.setContentIntent(pIntent);
		Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
		bigTextStyle.bigText(commentText);
		notificationBuilder.setStyle(bigTextStyle);

		// Shares the comment channel and its commentchange flag with showSimpleNotification, so
		// recreating the channel here also covers that method.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			if (settings.prefs.getBoolean("commentchange", true)) {
				if (NotificationChannels.recreateChannel(uri,notificationManager,settings,2)) {
					ActivityUtils.saveBoolean(settings.prefs,"commentchange",false);
				}
			}
			if(notificationManager != null) {
				notificationBuilder.setChannelId("Comm"+settings.prefs.getInt("commentnum",0));

				notificationBuilder.build();
			}
		}
		notificationManager.notify(uniqueInt, notificationBuilder.build());
	}

	@SuppressLint("NewApi")
	public final void showPushNotification(String title,String text) {
		NotificationManager localNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Class<?> launchItent;
		Intent intent = new Intent(context, StartActivity.class);
		int uniqueInt = (int) (System.currentTimeMillis());
		Notification.Builder notificationBuilder = new Notification.Builder(
				context);

		SharedPreferences notificationPreferences= Snippets.getSharedPreferences(context
						.getPackageName(), "_preferences",
				context, Context.MODE_PRIVATE);
		Uri uri=Uri.parse(notificationPreferences.getString("tone", ""));
		boolean vibrate=notificationPreferences.getBoolean("vibrate", false);
		if(vibrate){
			notificationBuilder.setContentTitle(title)
					.setContentText(text)
					.setSound(uri)
					.setSmallIcon(
							R.drawable.notification_icon_bold)
					.setVibrate(new long[] { 0, 100, 200, 300 })
					.setAutoCancel(true).build();
		}else {
			notificationBuilder.setContentTitle(title)
					.setContentText(text)
					.setSound(uri)
					.setAutoCancel(true)
					.setSmallIcon(
							R.drawable.notification_icon_bold).build();
		}

		Bundle bundle=new Bundle();
		// Ids are checked in a fixed order (birthday, task, event, note, anniversary, trip), and
		// only the first non-empty one picks the target. For example, a push with both taskID and
		// eventID opens the task.
		if (birthId!=null&&!birthId.equals("")) {
			launchItent=StartActivity.class;
			intent.setClass(MessageReceiver.this.context,
					launchItent);
			// Birthday, anniversary and trip pushes open StartActivity with a whichview code;
			// task, event and note pushes open NotifiIntent with their id.
			bundle.putInt("whichview", 7);
			intent.putExtras(bundle);
		}else if (taskId!=null&&!taskId.equals("")) {
			launchItent=NotifiIntent.class;
			intent.setClass(MessageReceiver.this.context,
					launchItent);
			bundle.putString("taskID", taskId);
			intent.putExtras(bundle);

		}else if(eventId!=null&&!eventId.equals("")){
			launchItent=NotifiIntent.class;
			intent.setClass(MessageReceiver.this.context,
					launchItent);
			bundle.putString("eventID", eventId);
			// Event pushes also carry the start and end milliseconds parsed in onReceive, which
			// are 0 when the payload had none.
			bundle.putLong("starttime", startTime);
			Log.v("mtest", "aaaaabirthdat" + startTime);
			bundle.putLong("endtime", endTime);
			intent.putExtras(bundle);
		}else if (noteId!=null&&!noteId.equals("")) {
			launchItent=NotifiIntent.class;
			intent.setClass(MessageReceiver.this.context,
					launchItent);
			bundle.putString("noteID", noteId);
			intent.putExtras(bundle);

		}else if (anniversaryId!= null && !anniversaryId.equals("")){
			launchItent=StartActivity.class;
			intent.setClass(MessageReceiver.this.context,
					launchItent);
			bundle.putInt("whichview", 14);
			intent.putExtras(bundle);
		}else if(tripId!=null && !tripId.equals("")) {
			launchItent=StartActivity.class;
			intent.setClass(MessageReceiver.this.context,
					launchItent);
			bundle.putInt("whichview", 15);
			intent.putExtras(bundle);

		}else {
			// With no id set, a tap opens StartActivity with no extras.
			launchItent=StartActivity.class;
			intent.setClass(MessageReceiver.this.context,
					launchItent);
		}

		IntentBuilder stackBuilder = new IntentBuilder(context);
		stackBuilder.clear();
		stackBuilder.addNextIntent(intent);

		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent pIntent;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
		 pIntent = stackBuilder.getPendingIntent(uniqueInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}else {
			 pIntent = stackBuilder.getPendingIntent(uniqueInt, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notificationBuilder.setContentIntent(pIntent);

		// Uses a separate push channel with its own pushchange flag and pushnum counter, recreated
		// as channel type 1.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			if (settings.prefs.getBoolean("pushchange", true)) {
				if (NotificationChannels.recreateChannel(uri,notificationManager,settings,1)) {
					ActivityUtils.saveBoolean(settings.prefs,"pushchange",false);
				}
			}
			if(notificationManager != null) {
				// pushnum 2 gives the channel id Push2.
				notificationBuilder.setChannelId("Push"+settings.prefs.getInt("pushnum",0));

				notificationBuilder.build();
			}
		}
		notificationManager.notify(uniqueInt, notificationBuilder.build());
	}

}
