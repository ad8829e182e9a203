/*
 * Posts a promotional notification when a "saleremind" broadcast arrives, unless the circle counts
 * as gold. It reads the stored circle id and looks at that circle's members. The first registered
 * member's gold flag decides, and if none is registered the notification is shown. The "type"
 * extra (1, 2 or anything else) picks the title, text and large image. A preference can suppress
 * type 2, and tapping the notification opens StartActivity with the type.
 */
package com.obrevio.melleria.notification;

import app.ui.StringUtils2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;

import tasks.IntentBuilder;

public class SaleRemindReceiver extends BroadcastReceiver {


	public AppPreferences settings;
	public FamilyDataStore databaseHelper;
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.v("mtest","aaaaaaaa   come"+intent.getAction());
		settings = AppPreferences.getInstance(context);
		SharedPreferences prefs = StringUtils2.getPreferences(context.getPackageName(), "_preferences", context, 0);
		databaseHelper = new FamilyDataStore(context);

		String circleId = prefs.getString("circleID", "");
		boolean isgold = false;
		if (circleId != null) {
			ArrayList<UserSettings> members = databaseHelper
					.getUsersInCircle(circleId);
			// Only the first registered member is consulted; the loop breaks after it, and with no
			// registered member isgold stays false.
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).isRegister()) {
					isgold = members.get(i).getIsgold() == 1;
					break;
				}
			}
		}


		if (!isgold) {
			if (intent.getAction().equals("saleremind")) {
				// A missing "type" extra reads as 0, which takes the else branches: the sale-end
				// strings and no large icon.
				int type = intent.getExtras().getInt("type");
				if (type == 2) {
					// Type 2 is dropped when the "removenewyearremind" preference is set; other
					// types ignore it.
					if (settings.prefs.getBoolean("removenewyearremind", false)) {
						return;
					}
				}
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				String title = "";
				String content = "";
				if (type == 1) {
					title = context.getResources().getString(R.string.christmastitle);
					content = context.getResources().getString(R.string.christmascontent);;
				}else if (type == 2) {
					title = context.getResources().getString(R.string.newyeartitle);
					content = context.getResources().getString(R.string.newyearconntnet);
				}else {
					title =context.getResources().getString(R.string.saleendtitle);
					content = context.getResources().getString(R.string.saleendcontent);
				}

				    // The notification id comes from the current time cast to int, so each post
				    // gets a new id and does not replace an earlier one.
				    int notificationnum = (int) System.currentTimeMillis();
					Notification.Builder builder = new Notification.Builder(context);


					Bitmap bitmap = null;
					if (type == 1) {
						 bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.christmasnotification_iv);
					} else if (type == 2||type == 3) {
						 bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.newyearnotification_iv);
					}
					builder.setContentTitle(title)
							.setContentText(content)
							.setSmallIcon(R.mipmap.noticebar_ic)
							.setLargeIcon(bitmap)
							.setAutoCancel(true)
							.build();

					Intent intent3 = new Intent(context, StartActivity.class);
					intent3.putExtra("type", type);

					// StartActivity is passed through IntentBuilder, and the tap PendingIntent
					// comes from it with request code 1.
					IntentBuilder intentbuilder = new IntentBuilder(context);
					intentbuilder.clear();
					intentbuilder.addNextIntent(intent3);

					if (Build.VERSION.SDK_INT >= 31) {
						// API 31 and later require an explicit mutability flag.
						builder.setContentIntent(intentbuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
					} else {
						builder.setContentIntent(intentbuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT));
					}


					// Big-text style lets the full content show when the notification is expanded.
					Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
					bigTextStyle.bigText(content);
					builder.setStyle(bigTextStyle);


					// Notification channels exist from API 26; creating the channel again with the
					// same id does not make a duplicate.
					if (Build.VERSION.SDK_INT >= 26) {
						// 唯一的通知通道的id.
						String notificationChannelId = "MelleriaSale";
						NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Sale notification", NotificationManager.IMPORTANCE_HIGH);
						notificationManager.createNotificationChannel(notificationChannel);
						builder.setChannelId(notificationChannelId);
						builder.build();
					}
					// Posts the notification built from the builder's final state, including the
					// channel on API 26 and later.
					notificationManager.notify(notificationnum, builder.build());


			}
		}
	}

}
