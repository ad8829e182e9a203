/*
 * Draws the today home-screen widget the same way as the shopping provider, with its own
 * preference keys, title string, list service ServiceToday and settings screen WidgetTodaySetting.
 * On nearly every broadcast, onReceive fetches all instances of this provider, and
 * updateTodayWidgets rebuilds each one's RemoteViews: theme and font, the list adapter, header
 * buttons that route a signed-out user to StartActivity, and a row-click template aimed at
 * WidgetIntent. createTodayIntent builds an intent for one CalendarItem, sometimes wrapped as a
 * TripRecord, with a which code. When no instance remains, onDisabled cancels an update alarm.
 */
package com.obrevio.melleria.widget;

import app.ui.StringUtils2;
import app.ui.ViewFinder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SettingPasscodeActivity;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.google.android.gms.measurement.internal.Snippets;

public class ProvideToday extends AppWidgetProvider {

    /**
     * Reassigned on every updateTodayWidgets call and null until the first. It is a separate field
     * from ProvideShopping's, though both load the store with the same arguments.
     */
    public static SharedPreferences preferences;

    /**
     * which -1 means no target: the result is a bare StartActivity intent with no flags or extras.
     * Any other value gets WidgetIntent, the new-cleared-task flags, which, tplocalpk and
     * isshopping, and isSub adds issub only when true.
     */
    public static Intent createTodayIntent(Context context,int which, String tplocalpk, CalendarItem calendarItem, boolean isshopping, boolean isSub){
        Intent intent = new Intent();
        if (which != -1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            Bundle bundle = new Bundle();
            bundle.putInt("which", which);
            bundle.putString("tplocalpk", tplocalpk);
            bundle.putBoolean("isshopping", isshopping);
            // Codes 11 and 12 send a TripRecord built from the item's parent id and title instead
            // of the item itself, and 12 also sets isaddexpense. calendarItem must be non-null for
            // these two codes because its getters are called. Any other code serializes the whole
            // item as eventdao.
            if (which == 11) {
                TripRecord tripDao = new TripRecord();
                tripDao.setFc_dataId(calendarItem.getFc_parentId());
                tripDao.setFc_title(calendarItem.getFc_title());
                bundle.putSerializable("tripDao", tripDao);
            } else if(which == 12) {
                TripRecord tripDao = new TripRecord();
                tripDao.setFc_dataId(calendarItem.getFc_parentId());
                tripDao.setFc_title(calendarItem.getFc_title());
                bundle.putBoolean("isaddexpense",true);
                bundle.putSerializable("tripDao", tripDao);
            } else {
                bundle.putSerializable("eventdao", calendarItem);
            }
            if (isSub) {
                bundle.putBoolean("issub", true);
            }
            intent.putExtras(bundle);
            intent.setClass(context, WidgetIntent.class);
        } else {
            intent.setClass(context,StartActivity.class);
        }
        return intent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context,intent);
        // An options change returns early only while MyApplication.widgetrefresh is true; all
        // other broadcasts go on to redraw.
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)){
            if (MyApplication.widgetrefresh) {
                return;
            }
        }

        // The broadcast's own ids are not used. Every instance of ProvideToday is fetched and
        // redrawn, and an empty array draws nothing.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context,ProvideToday.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        updateTodayWidgets(context,appWidgetManager,appWidgetIds);

    }

    /**
     * Uses the same R.layout.widget_today layout as the shopping widget; the title string, list
     * service and settings screen are what set this widget apart.
     */
    public static void updateTodayWidgets(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds){
        preferences = StringUtils2.getSharedPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        for (int appWidgetId : appWidgetIds) {
            // Intent equality ignores extras, so the widget id is also encoded into the data URI.
            // This makes each widget's adapter intent distinct, so ServiceToday builds a separate
            // list for every instance.
            Intent intent = new Intent(context,ServiceToday.class);

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            Uri data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
            intent.setData(data);

            RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_today);

            // Only the "_day" keys differ from the shopping widget. "0"/"2" and "1"/"3" share
            // icons and Snippets.setTextColorAndImage arguments, and an empty value keeps the layout's look.
            String theme = preferences.getString("preferences_widget_theme_day", "");
            String font = preferences.getString("preferences_widget_font_day", "");
            switch (theme) {
                case "0":
                    widgetView.setInt(R.id.head, "setBackgroundResource", R.drawable
                            .widget_light_drawable);
                    Snippets.setTextColorAndImage(0, 0, 0, widgetView, R.id.widget_today_tv,
                            R.id.add, 2131231762);
                    widgetView.setImageViewResource(R.id.sync,
                            2131231758);
                    widgetView.setImageViewResource(R.id.settings,
                            2131231765);
                    widgetView.setInt(R.id.line, "setBackgroundResource", R.color.linelight);
                    break;
                case "1":
                    widgetView.setInt(R.id.head, "setBackgroundResource", R.drawable
                            .widget_dark_drawable);
                    Snippets.setTextColorAndImage(255, 255, 255, widgetView, R.id.widget_today_tv,
                            R.id.add, 2131231741);
                    widgetView.setImageViewResource(R.id.sync,
                            2131231759);
                    widgetView.setImageViewResource(R.id.settings,
                            2131231755);
                    widgetView.setInt(R.id.line, "setBackgroundResource", R.color.linedark);
                    break;
                case "2":
                    widgetView.setInt(R.id.head, "setBackgroundResource", R.drawable
                            .widget_alphalight_drawable);
                    Snippets.setTextColorAndImage(0, 0, 0, widgetView, R.id.widget_today_tv,
                            R.id.add, 2131231762);
                    widgetView.setImageViewResource(R.id.sync,
                            2131231758);
                    widgetView.setImageViewResource(R.id.settings,
                            2131231765);
                    widgetView.setInt(R.id.line, "setBackgroundResource", R.color.linealphalight);
                    break;
                case "3":
                    widgetView.setInt(R.id.head, "setBackgroundResource", R.drawable
                            .widget_alphadark_drawable);
                    Snippets.setTextColorAndImage(255, 255, 255, widgetView, R.id.widget_today_tv,
                            R.id.add, 2131231741);
                    widgetView.setImageViewResource(R.id.sync,
                            2131231759);
                    widgetView.setImageViewResource(R.id.settings,
                            2131231755);
                    widgetView.setInt(R.id.line, "setBackgroundResource", R.color.linealphadark);
                    break;
            }

            // 20 is the fallback for an empty or unknown font value, so "2" and unset look alike.
            // For example, "0" gives 16, multiplied by MyApplication.scale, which is 32 dip at a
            // scale of 2.
            int size1 = 20;
            switch (font) {
                case "0":
                    size1 = 16;
                    break;
                case "1":
                    size1 = 18;
                    break;
                case "2":
                    size1 = 20;
                    break;
            }
            widgetView.setTextViewTextSize(R.id.widget_today_tv, TypedValue.COMPLEX_UNIT_DIP,
                    size1 * MyApplication.scale);

            widgetView.setRemoteAdapter(appWidgetId, R.id.today_lv,intent);

            widgetView.setTextViewText(R.id.widget_today_tv,
                    context.getResources().getString(R.string.main_today));

            Intent addIntent = new Intent();
            // An empty userID means no signed-in user; add, title and sync then open
            // StartActivity, while settings and the row template keep their targets.
            String userID = preferences.getString("userID", "");
            if (userID.equals("")) {
                addIntent.setClass(context,StartActivity.class);
            } else {
                // Unlike the shopping widget, add opens the main screen directly with
                // fromtodaywidget true instead of going through WidgetIntent, and the screen size
                // picks CalneVoActivity or MainActivity.
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromtodaywidget",true);
                addIntent.putExtras(bundle);
                if (DateTimeUtils.isLargeScreen(context)){
                    addIntent.setClass(context, CalneVoActivity.class);
                } else {
                    addIntent.setClass(context, MainActivity.class);
                }
            }
            PendingIntent addPendingIntent = null;
            // Android 12 and later require an explicit mutability flag. FLAG_UPDATE_CURRENT
            // rewrites the extras of a matching PendingIntent, so each rebuild carries the current
            // values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addPendingIntent = PendingIntent.getActivity(context,appWidgetId,addIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                addPendingIntent = PendingIntent.getActivity(context,appWidgetId,addIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widgetView.setOnClickPendingIntent(R.id.add_rl,addPendingIntent);

            Intent titleIntent = new Intent();
            PendingIntent titlePendingIntent = null;
            if (userID.equals("")) {
                titleIntent.setClass(context,StartActivity.class);
            } else {
                Bundle bundle = new Bundle();
                boolean passcodeistrue = preferences.getBoolean("setpasscode", false);
                // With a passcode set, the title opens SettingPasscodeActivity with which 0.
                // Otherwise large screens open CalneVoActivity and others MainActivity, both with
                // fromwhich 0.
                if (passcodeistrue) {
                    titleIntent.setClass(context, SettingPasscodeActivity.class);
                    bundle.putInt("which",0);
                } else {
                    if (DateTimeUtils.isLargeScreen(context)) {
                        titleIntent.setClass(context, CalneVoActivity.class);
                    } else {
                        titleIntent.setClass(context,MainActivity.class);
                    }
                    bundle.putInt("fromwhich",0);
                }
                titleIntent.putExtras(bundle);
            }
            // The add button can target the same activity class with no action, and PendingIntent
            // matching ignores extras. A negative request code keeps FLAG_UPDATE_CURRENT from giving
            // any add button the title's extras, e.g. widget 42 uses 42 for add and -43 for title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                titlePendingIntent = PendingIntent.getActivity(context,-appWidgetId - 1,titleIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                titlePendingIntent = PendingIntent.getActivity(context,-appWidgetId - 1 ,titleIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widgetView.setOnClickPendingIntent(R.id.widget_today_rl,titlePendingIntent);

            // The key "appWidgetId" equals AppWidgetManager.EXTRA_APPWIDGET_ID, so
            // WidgetTodaySetting can read it with that constant.
            Intent setIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            setIntent.setClass(context,WidgetTodaySetting.class);
            Bundle bundle = new Bundle();
            bundle.putInt("appWidgetId",appWidgetId);
            setIntent.putExtras(bundle);
            PendingIntent setPendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Shares the request code with the add button; the configure action keeps the two
                // apart, since the add intent sets no action.
                setPendingIntent = PendingIntent.getActivity(context,appWidgetId,setIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                setPendingIntent = PendingIntent.getActivity(context,appWidgetId,setIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widgetView.setOnClickPendingIntent(R.id.setting_rl,setPendingIntent);

            Intent reloadIntent = new Intent();
            PendingIntent reloadPendingIntent = null;
            // Signed out, sync opens StartActivity; signed in, it sends a datasync broadcast to
            // SyncDataReceive. A broadcast PendingIntent never matches an activity one, so sharing
            // appWidgetId as request code causes no clash.
            if (userID.equals("")) {
                reloadIntent.setClass(context,StartActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    reloadPendingIntent = PendingIntent.getActivity(context,appWidgetId,reloadIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    reloadPendingIntent = PendingIntent.getActivity(context,appWidgetId,reloadIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else {
                reloadIntent.setAction("datasync");
                reloadIntent.setClass(context, SyncDataReceive.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    reloadPendingIntent = PendingIntent.getBroadcast(context,appWidgetId,reloadIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    reloadPendingIntent = PendingIntent.getBroadcast(context,appWidgetId,reloadIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }

            widgetView.setOnClickPendingIntent(R.id.sync_rl,reloadPendingIntent);


            /*
            设置listview的pendingintent的模板，点击事件集中在这
            */
            Intent clickintent = new Intent();
            // Each list row supplies a fill-in intent that is merged into this template when
            // tapped, so the template holds only what rows share: the view action, the task flags
            // and the WidgetIntent target.
            clickintent.setAction(Intent.ACTION_VIEW);
            clickintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            clickintent.setClass(context,WidgetIntent.class);

            PendingIntent templatePendingIntent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 on, a collection template must be FLAG_MUTABLE, or the system
                // cannot merge each row's fill-in extras into it.
                templatePendingIntent = PendingIntent.getActivity(context,appWidgetId,clickintent,PendingIntent.FLAG_MUTABLE);
            } else {
                templatePendingIntent = PendingIntent.getActivity(context,appWidgetId,clickintent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widgetView.setPendingIntentTemplate(R.id.today_lv,templatePendingIntent);

            // Makes the list's factory from ServiceToday reload its rows, so each refresh updates
            // the items as well as the header.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.today_lv);

            appWidgetManager.updateAppWidget(appWidgetId, widgetView);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        // Runs once the last instance of this provider is removed. AlarmManager.cancel only
        // removes an alarm whose PendingIntent matches this one in request code, action, data and
        // type, so these must stay equal to the values used when that alarm is set.
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ViewFinder.getUpdateAction(context));
        intent.setDataAndType(CalendarContract.CONTENT_URI, "vnd.android.data/update");
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context,0,intent,0);
        }
        manager.cancel(pendingIntent);
    }
}
