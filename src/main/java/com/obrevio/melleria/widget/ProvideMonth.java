/*
 * Drives the month-calendar widget from broadcasts. onReceive keeps the displayed date in the
 * preference keys monthyear, monthmonth and monthday: the arrow actions move it a month back or
 * forward, and time, date and in-app data changes reset it to today. After each such change it
 * enqueues MonthWork as the unique work "onlyonetime" with REPLACE. A day tap opens the app at
 * that date, and other refreshes go through refreshMonthWidget, which starts ServiceMonth and
 * falls back to MonthWork if that throws. onAppWidgetOptionsChanged stores widget heights, and
 * daysInMonth clamps the stored day when the month changes.
 */
package com.obrevio.melleria.widget;

import app.ui.StringUtils2;
import app.ui.ViewFinder;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import work.WorkScheduler;

import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SettingPasscodeActivity;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ProvideMonth extends AppWidgetProvider {

	/**
	 * Set by refreshMonthWidget to the context most recently passed in.
	 */
	public static Context appContext;
	public SharedPreferences preferences;
	public TimeZone timeZone;

	public static ComponentName getComponentName(Context context) {
		return new ComponentName(context,ProvideMonth.class);
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		super.onReceive(context, intent);
		String action=intent.getAction();
		preferences= StringUtils2.getPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		Calendar calendar=Calendar.getInstance();
		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH)+1;
		int day=calendar.get(Calendar.DAY_OF_MONTH);
		// Missing keys default to today, and months are stored 1-based, since Calendar.MONTH is
		// 0-based and gets +1 above.
		int sharedyear=preferences.getInt("monthyear", year);
		int sharedmonth=preferences.getInt("monthmonth", month);
		int shareday=preferences.getInt("monthday",day);
		timeZone = AppPreferences.getInstance(context).getTimeZone();
		// The previous-month action: stored 2024-03-31 becomes 2024-02-29 after clamping, and a
		// January date moves to December of the prior year.
		if(action.equals("month_press_left")){
			//sharedyear,sharedmonth改变，再赋值给这俩的，day只处理了日期超过以后的
			Log.v("mtest", sharedyear+" year111 "+sharedmonth+" "+shareday);
			sharedmonth--;
			if(sharedmonth<1){
				sharedmonth=12;
				sharedyear--;
				if(shareday>daysInMonth(sharedmonth, sharedyear)){
					shareday=daysInMonth(sharedmonth, sharedyear);
				}
			}else {
				if(shareday>daysInMonth(sharedmonth, sharedyear)){
					shareday=daysInMonth(sharedmonth, sharedyear);
				}
			}
			editor.putInt("monthyear",sharedyear);
			editor.putInt("monthmonth",sharedmonth);
			editor.putInt("monthday",shareday);
			// commit writes synchronously, so the new date is stored before the work is enqueued.
			editor.commit();
			// All branches share the name "onlyonetime", and REPLACE drops any earlier request
			// still queued, so rapid arrow taps collapse into one render.
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MonthWork.class).setInitialDelay(0, TimeUnit.SECONDS)
					.build();
			WorkScheduler.getInstance(context).enqueueUniqueWork("onlyonetime", ExistingWorkPolicy.REPLACE,myWorkRequest);
		}else if(action.equals("month_press_right")){

			// The next-month action: stored 2023-01-31 becomes 2023-02-28, and December rolls to
			// January of the next year.
			sharedmonth++;
			if(sharedmonth>12){
				sharedmonth=1;
				sharedyear++;
				if(shareday>daysInMonth(sharedmonth, sharedyear)){
					shareday=daysInMonth(sharedmonth, sharedyear);
				}
			}else{
				if(shareday>daysInMonth(sharedmonth, sharedyear)){
					shareday=daysInMonth(sharedmonth, sharedyear);
				}
			}

			editor.putInt("monthyear",sharedyear);
			editor.putInt("monthmonth",sharedmonth);
			editor.putInt("monthday",shareday);
			editor.commit();
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MonthWork.class).setInitialDelay(0, TimeUnit.SECONDS)
					.build();
			WorkScheduler.getInstance(context).enqueueUniqueWork("onlyonetime", ExistingWorkPolicy.REPLACE,myWorkRequest);
		}else if(action.equals("month_press_sort")) {
            // If starting the service throws, for example where background service starts are not
            // allowed, the refresh falls back to MonthWork.
            try {
                Intent updateIntent = new Intent(context, ServiceMonth.class);
                context.startService(updateIntent);
            }catch (Exception e){
                OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MonthWork.class).setInitialDelay(0, TimeUnit.SECONDS)
                        .build();
                WorkScheduler.getInstance(context).enqueueUniqueWork("onlyonetime", ExistingWorkPolicy.REPLACE,myWorkRequest);
            }

         }else if(action.equals("daypressdown")){
			Intent toastIntent = new Intent();
			Log.v("mtest","daypressdown");
			int whichday = intent.getIntExtra("whichday", 0);
			int whichmonth=intent.getIntExtra("whichmonth", 0);
			int whichyear=intent.getIntExtra("whichyear", 0);
			// A missing "whichday" extra reads as 0, and that tap is ignored.
			if(whichday!=0){
				//跳到day页面

				if (preferences.getString("userID", "").equals("")){
					toastIntent.setClass(context, StartActivity.class);
				}else {
					if (preferences.getBoolean("setpasscode",false)){
						Bundle bundle = new Bundle();
						toastIntent.setClass(context, SettingPasscodeActivity.class);
						bundle.putInt("which",0);
						toastIntent.putExtras(bundle);
					}else {
						if (DateTimeUtils.isLargeScreen(context)){
							toastIntent.setClass(context, CalneVoActivity.class);
						}else {
							toastIntent.setClass(context, MainActivity.class);
						}

						// Only year, month and day are set, so the start time keeps the current
						// time of day in the app's time zone; whichmonth 3 becomes Calendar.MONTH
						// 2, which is March.
						Calendar calendar1 = new GregorianCalendar(timeZone);
						calendar1.set(Calendar.YEAR,whichyear);
						calendar1.set(Calendar.MONTH,whichmonth-1);
						calendar1.set(Calendar.DAY_OF_MONTH,whichday);
						toastIntent.putExtra("starttime",calendar1.getTimeInMillis());
						toastIntent.putExtra("frommonthwidget",true);
					}
				}

				// NEW_TASK is needed because the activity is started from a receiver context, not
				// from an activity.
				toastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(toastIntent);

			}
		}else if(action.equals(Intent.ACTION_TIME_CHANGED)||action.equals(Intent.ACTION_DATE_CHANGED)) {
			editor.putInt("monthyear", year);
			editor.putInt("monthmonth", month);
			editor.putInt("monthday", day);
			editor.commit();
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MonthWork.class).setInitialDelay(0, TimeUnit.SECONDS)
					.build();
			WorkScheduler.getInstance(context).enqueueUniqueWork("onlyonetime", ExistingWorkPolicy.REPLACE,myWorkRequest);

		}else if(action.equals("mydatachange")){
			//应用内数据发生改变则执行
            try {
                Intent updateIntent = new Intent(context, ServiceMonth.class);
                context.startService(updateIntent);
            }catch (Exception e){
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(getComponentName(context));
                refreshMonthWidget(context);
            }
			editor.putInt("monthyear",year);
			editor.putInt("monthmonth", month);
			editor.putInt("monthday",day);
			editor.commit();
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MonthWork.class).setInitialDelay(0, TimeUnit.SECONDS)
					.build();
			WorkScheduler.getInstance(context).enqueueUniqueWork("onlyonetime", ExistingWorkPolicy.REPLACE,myWorkRequest);

		}else if (action.equals("eventinfochange")||
				action.equals("allchange")||
				action.equals("tripinfochange")){
			// These info changes refresh the widget but leave the stored month untouched.
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(getComponentName(context));
			refreshMonthWidget(context);
		}else if(MyApplication.widgetrefresh){

        }else {
			// Reached for all remaining actions, including the standard update broadcast, unless
			// MyApplication.widgetrefresh is true.
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(getComponentName(context));
			refreshMonthWidget(context);
		}
	}


	@Override
	@SuppressLint("NewApi")
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
		preferences= StringUtils2.getPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
		// minHeight holds the reported maximum height and maxHeight the minimum height; the code
		// below uses them as they are.
		int minHeight=newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		int maxWidth=newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		int maxHeight=newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		int minWidth=newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int width;
		// width is 1 in landscape and 0 otherwise.
		if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			width=1;
		}else {
			width=0;
		}
		SharedPreferences.Editor editor = preferences.edit();
		// On large screens only "nowmaxheight" is written: the minimum height in landscape and the
		// maximum in portrait. Other screens store the maximum as "nowmaxheight" and the minimum
		// as "nowminheight".
		if (DateTimeUtils.isLargeScreen(context)){
			if (width!=0){
				editor.putInt("nowmaxheight",maxHeight);
			}else {
				editor.putInt("nowmaxheight",minHeight);
			}
		}else {
			editor.putInt("nowmaxheight",minHeight);
			editor.putInt("nowminheight",maxHeight);
		}
		editor.commit();
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Rendering is not done here; super.onReceive dispatches to this, and onReceive's final
		// branch then refreshes the widget.
		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

	/**
	 * Takes a 1-based month and applies the Gregorian leap rule: 2024 and 2000 give 29 for
	 * February, 1900 gives 28. A month outside 1 to 12 returns 0.
	 */
	public static int daysInMonth(int whichmonth,int whichyear){
		int days = 0;
		switch (whichmonth) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				days = 30;
				break;
			case 2:
				days = ((whichyear % 4 == 0 && whichyear % 100 != 0) || (whichyear % 400 == 0)) ? 29: 28;
				break;
		}
		return days;
	}

	/**
	 * Tries the service first; if starting it throws, the same unique MonthWork request used
	 * elsewhere is enqueued.
	 */
	public static void refreshMonthWidget(Context context) {
		try {
			appContext = context;
			Intent updateIntent = new Intent(appContext, ServiceMonth.class);
			appContext.startService(updateIntent);
			Log.v("mtest","oncre sync changereciver  fffffff");
		} catch (Exception e) {
			Log.v("mtest","oncre sync   sss"+e.toString());
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MonthWork.class).setInitialDelay(0, TimeUnit.SECONDS)
					.build();
			WorkScheduler.getInstance(appContext).enqueueUniqueWork("onlyonetime", ExistingWorkPolicy.REPLACE,myWorkRequest);
		}
	}
	@Override
	public void onDisabled(Context context) {
		// Same cancellation as the list widget: action, data, type and request code 0 must match
		// the scheduled alarm for cancel to take effect.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent i= new Intent(ViewFinder.getUpdateAction(context));

		i.setDataAndType(CalendarContract.CONTENT_URI, "vnd.android.data/update");

		PendingIntent pi;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pi= PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}else {
			pi= PendingIntent.getBroadcast(context, 0, i, 0);
		}

		alarmManager.cancel(pi);
	}
}
