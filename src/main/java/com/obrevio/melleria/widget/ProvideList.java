/*
 * Builds and refreshes the task-list home-screen widget. onReceive sends almost every broadcast to
 * updateWidgets for all placed instances of this provider. updateWidgets loads shared preferences
 * into the static preferences field. Then, for each widget id, it builds RemoteViews: title size
 * and theme from preferences, list rows from ServiceList, and click PendingIntents for the add,
 * sync, title, settings and list-row areas. When userID is empty, the add, sync and title taps all
 * go to StartActivity instead. buildTaskIntent builds a task-specific Intent to WidgetIntent, and
 * onDisabled cancels the update alarm broadcast.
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
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.google.android.gms.measurement.internal.Snippets;

public class ProvideList extends AppWidgetProvider {
    /**
     * Static and reassigned at the start of every updateWidgets call, so it always holds the
     * values read by the latest refresh.
     */
    public static SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // An options-changed broadcast is ignored only while MyApplication.widgetrefresh is true;
        // every other action, including the standard update, rebuilds all instances.
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED) && MyApplication.widgetrefresh){

        }else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // The ids come from the manager, not from the intent, so one broadcast rebuilds every
            // placed copy of this widget.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ProvideList.class));
            updateWidgets(context, appWidgetManager, appWidgetIds);

        }

    }

    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        preferences = StringUtils2.getPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        for (int appWidgetId : appWidgetIds) {
            Intent svcIntent = new Intent(context, ServiceList.class);

            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Intent equality ignores extras, so putting the intent's own URI in its data makes
            // each widget's service intent distinct; without it, all widgets would share one list
            // adapter binding.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_today);
            //标题字体大小发生变化
            String fontSize = preferences.getString("preferences_widget_font_list", "");
            // Unset ("") or any value other than "0" or "1" falls to 20; each size is scaled by
            // MyApplication.scale, e.g. "1" with scale 1.5 gives 27 dip.
            if (fontSize.equals("0")) {
                widget.setTextViewTextSize(R.id.widget_today_tv, TypedValue.COMPLEX_UNIT_DIP,16*MyApplication.scale);
            } else if (fontSize.equals("1")) {
                widget.setTextViewTextSize(R.id.widget_today_tv, TypedValue.COMPLEX_UNIT_DIP,18*MyApplication.scale);
            } else {
                widget.setTextViewTextSize(R.id.widget_today_tv, TypedValue.COMPLEX_UNIT_DIP,20*MyApplication.scale);
            }

            //主题颜色发生变化
            String theme = preferences.getString("preferences_widget_theme_list", "");
            // Themes "0" and "2" use black text and the same icons, and "1" and "3" use white
            // text; within each pair only the head drawable and line colour differ. Any other
            // value, including the "" default, matches no case and keeps the layout's own styling.
            switch (theme){
                case "0":
                    widget.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_light_drawable);
                    Snippets.setTextColorAndImage(0, 0, 0, widget, R.id.widget_today_tv, R.id.add, 2131231762);
                    widget.setImageViewResource(R.id.sync,2131231758);
                    widget.setImageViewResource(R.id.settings,2131231765);
                    widget.setInt(R.id.line, "setBackgroundResource", R.color.linelight);
                    break;
                case "1":
                    widget.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_dark_drawable);
                    Snippets.setTextColorAndImage(255, 255, 255, widget, R.id.widget_today_tv, R.id.add, 2131231741);
                    widget.setImageViewResource(R.id.sync,2131231759);
                    widget.setImageViewResource(R.id.settings,2131231755);
                    widget.setInt(R.id.line, "setBackgroundResource", R.color.linedark);
                    break;
                case "2":
                    widget.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_alphalight_drawable);
                    Snippets.setTextColorAndImage(0, 0, 0, widget, R.id.widget_today_tv, R.id.add, 2131231762);
                    widget.setImageViewResource(R.id.sync,2131231758);
                    widget.setImageViewResource(R.id.settings,2131231765);
                    widget.setInt(R.id.line, "setBackgroundResource", R.color.linealphalight);
                    break;
                case "3":
                    widget.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_alphadark_drawable);
                    Snippets.setTextColorAndImage(255, 255, 255, widget, R.id.widget_today_tv, R.id.add, 2131231741);
                    widget.setImageViewResource(R.id.sync,2131231759);
                    widget.setImageViewResource(R.id.settings,2131231755);
                    widget.setInt(R.id.line, "setBackgroundResource", R.color.linealphadark);
                    break;
            }
            widget.setRemoteAdapter(appWidgetId, R.id.today_lv, svcIntent);
            widget.setTextViewText(R.id.widget_today_tv, context.getResources().getString(R.string.tasks));

            // The add button uses WidgetIntent with which=10 for a signed-in user; an empty userID
            // sends the tap to StartActivity without extras.
            Intent addintent = new Intent();
            if (preferences.getString("userID", "").equals("")){
                addintent.setClass(context, StartActivity.class);
            }else {
                addintent.setClass(context, WidgetIntent.class);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isshopping", false);
                bundle.putInt("which", 10);
                addintent.putExtras(bundle);
            }

            PendingIntent pendintent;
            // Android 12 and later require an explicit mutability flag. Every PendingIntent here
            // reuses appWidgetId as its request code, so they are told apart only by action, data
            // and component, never by extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendintent = PendingIntent.getActivity(context, appWidgetId, addintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendintent = PendingIntent.getActivity(context, appWidgetId, addintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widget.setOnClickPendingIntent(R.id.add_rl, pendintent);

            Intent syncintent = new Intent();
            PendingIntent pendingIntentSync;
            // The sync tap opens StartActivity when signed out; when signed in, it becomes a
            // "datasync" broadcast to SyncDataReceive rather than an activity launch.
            if (preferences.getString("userID", "").equals("")){
                syncintent.setClass(context, StartActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentSync = PendingIntent.getActivity(context, appWidgetId, syncintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }else {
                    pendingIntentSync = PendingIntent.getActivity(context, appWidgetId, syncintent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }else {
                syncintent.setAction("datasync");
                syncintent.setClass(context, SyncDataReceive.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentSync = PendingIntent.getBroadcast(context, appWidgetId, syncintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }else {
                    pendingIntentSync = PendingIntent.getBroadcast(context, appWidgetId, syncintent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            widget.setOnClickPendingIntent(R.id.sync_rl, pendingIntentSync);



            Intent clickintent2 = new Intent();
            // Title tap order: signed out goes to StartActivity, a set passcode goes to
            // SettingPasscodeActivity with which=0, otherwise it goes to CalneVoActivity on large
            // screens or MainActivity on others, with fromwhich=0.
            if (preferences.getString("userID", "").equals("")){
                clickintent2.setClass(context, StartActivity.class);
            }else {
                Bundle bundle = new Bundle();
                if (preferences.getBoolean("setpasscode",false)){
                    clickintent2.setClass(context, SettingPasscodeActivity.class);
                    bundle.putInt("which",0);
                }else {
                    if (DateTimeUtils.isLargeScreen(context)){
                        clickintent2.setClass(context, CalneVoActivity.class);
                    }else {
                        clickintent2.setClass(context, MainActivity.class);
                    }
                    bundle.putInt("fromwhich",0);
                }
                clickintent2.putExtras(bundle);
            }
            PendingIntent pendingIntent2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent2 = PendingIntent.getActivity(context, appWidgetId, clickintent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent2 = PendingIntent.getActivity(context, appWidgetId, clickintent2, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            widget.setOnClickPendingIntent(R.id.widget_today_rl, pendingIntent2);

            // The settings icon reopens WidgetListSetting with the configure action and this
            // widget's id, so the setting screen knows which instance to change.
            Intent clickintent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
            clickintent.setClass(context, WidgetListSetting.class);
            Bundle bundle = new Bundle();
            bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            clickintent.putExtras(bundle);


            //设置的设置列表布局时的旁边的图标点击跳转
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(context, appWidgetId, clickintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent = PendingIntent.getActivity(context, appWidgetId, clickintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widget.setOnClickPendingIntent(R.id.setting_rl, pendingIntent);




            // 列表项的点击跳转
            Intent toastIntent = new Intent();
            toastIntent.setAction(Intent.ACTION_VIEW);
            // These flags start the target in a fresh task above the home screen, because the tap
            // arrives from the launcher, not from an activity.
            toastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            toastIntent.setClass(context, WidgetIntent.class);
            PendingIntent pendingIntent3;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The list template must stay mutable on Android 12 and later, because each row's
                // fill-in intent is merged into it at tap time; an immutable template would
                // discard the row data.
                pendingIntent3 = PendingIntent.getActivity(context, appWidgetId, toastIntent,  PendingIntent.FLAG_MUTABLE);
            }else {
                pendingIntent3 = PendingIntent.getActivity(context, appWidgetId, toastIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // 设置 widget 中的列表被点击时，执行该 PendingIntent
            widget.setPendingIntentTemplate(R.id.today_lv,pendingIntent3);


            // Asks the list's factory to reload its rows, then pushes the rebuilt views with their
            // new click handlers.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.today_lv);
            appWidgetManager.updateAppWidget(appWidgetId, widget);
        }

    }

    /**
     * Builds an Intent for one task with the same flags as the list template. which==1 stores
     * "which"=4, and any other value stores 2 (e.g. 0 gives 2). "issub" is added only for tasks
     * that are not parent tasks.
     */
    public static Intent buildTaskIntent(Context context, TaskDao record, int which) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        Bundle bundle = new Bundle();
        if (!record.isIsparenttask()) {
            //是子任务
            bundle.putBoolean("issub", true);
        }
        bundle.putString("tplocalpk", record.getTpLocalPK());
        bundle.putBoolean("isshopping", false);
        if (which == 1) {
            bundle.putInt("which", 4);
        } else {
            bundle.putInt("which", 2);
        }
        intent.putExtras(bundle);

        intent.setClass(context, WidgetIntent.class);
        return intent;
    }


    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed. cancel only matches a PendingIntent with the
        // same action, data, type and request code 0, so these must stay identical to the ones
        // used when the alarm is set.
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
