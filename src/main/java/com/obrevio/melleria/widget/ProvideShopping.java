/*
 * Draws the shopping-list home-screen widget. On nearly every broadcast, onReceive looks up all
 * placed instances of this provider, and updateShoppingWidgets rebuilds each one's RemoteViews
 * from the shared preferences: theme, font size, a list bound to ServiceShopping, and header
 * buttons. Those buttons send a signed-out user to StartActivity and otherwise open the add, main,
 * sync and settings targets. Row taps go through one PendingIntent template aimed at WidgetIntent.
 * createShoppingIntent builds a WidgetIntent intent that carries one task's key and a which code.
 * When no instance remains, onDisabled cancels an update alarm.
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

public class ProvideShopping extends AppWidgetProvider {

    /**
     * Reassigned on every updateShoppingWidgets call, so it holds the store from the latest
     * refresh, and it is null until the first one.
     */
    public static SharedPreferences preferences;

    /**
     * Fills a Bundle from one task. Only a task that is not a parent gets issub true, tplocalpk is
     * the task's local key, and isshopping is always true. The which argument is mapped rather
     * than copied: 1 becomes 4 and every other value becomes 2, so which 0 or 3 both yield 2.
     */
    public static Intent createShoppingIntent(Context context, TaskDao taskDao, int which){
        Intent intent = new Intent();
        // The three flags start the target in a new, cleared task placed over the home screen, so
        // a tap from the widget does not land on top of an activity stack the app already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        Bundle bundle = new Bundle();
        if (!taskDao.isIsparenttask()) {
            bundle.putBoolean("issub", true);
        }
        bundle.putString("tplocalpk", taskDao.getTpLocalPK());
        bundle.putBoolean("isshopping",true);
        if (which == 1) {
            bundle.putInt("which", 4);
        } else {
            bundle.putInt("which", 2);
        }
        intent.putExtras(bundle);
        intent.setClass(context,WidgetIntent.class);
        return intent;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context,intent);
        // An options change, such as a resize, is skipped only while MyApplication.widgetrefresh
        // is true. Every other action, including plain updates, falls through and redraws all
        // instances.
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)){
            if (MyApplication.widgetrefresh) {
                return;
            }
        }

        // Ignores any ids carried in the broadcast and asks the manager for every instance of this
        // provider, so one broadcast refreshes all shopping widgets; with none placed, the array
        // is empty and nothing is drawn.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context,ProvideShopping.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        updateShoppingWidgets(context,appWidgetManager,appWidgetIds);

    }

    /**
     * Builds a new RemoteViews per id and sends it with updateAppWidget, which replaces the
     * widget's previous layout rather than patching it, so every setting below must be applied on
     * each pass.
     */
    public static void updateShoppingWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        preferences = StringUtils2.getSharedPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        for (int appWidgetId : appWidgetIds) {
            // Intent equality ignores extras, so the widget id is also encoded into the data URI.
            // This makes the adapter intents of different widgets unequal; otherwise the system
            // could reuse one list adapter for every instance.
            Intent intent = new Intent(context,ServiceShopping.class);

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            Uri data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
            intent.setData(data);

            RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_today);

            // Both values default to an empty string when never saved, which matches no case in
            // either switch below.
            String theme = preferences.getString("preferences_widget_theme_shopping", "");
            String font = preferences.getString("preferences_widget_font_shopping", "");
            // Themes "0" and "2" pass the same arguments to Snippets.setTextColorAndImage and set the same icons, and so
            // do "1" and "3". They differ only in header drawable and divider colour. An empty or
            // unknown value leaves the layout as inflated.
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
            // Starts at 20 so an empty or unknown font value gets the same size as "2". The chosen
            // size is multiplied by MyApplication.scale; for example, font "1" gives 18, which at
            // a scale of 1.5 would be 27 dip.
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

            // Binds the list to ServiceShopping for this widget id; the unique data URI set above
            // keeps each instance's adapter separate.
            widgetView.setRemoteAdapter(appWidgetId, R.id.today_lv,intent);

            widgetView.setTextViewText(R.id.widget_today_tv,
                    context.getResources().getString(R.string.main_shopping));

            Intent addIntent = new Intent();
            // An empty userID means no signed-in user; the add, title and sync buttons then lead
            // to StartActivity, while settings and the row template keep their targets.
            String userID = preferences.getString("userID", "");
            if (userID.equals("")) {
                addIntent.setClass(context,StartActivity.class);
            } else {
                addIntent.setClass(context,WidgetIntent.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isshopping",true);
                // The add button goes through WidgetIntent with which 10 and isshopping but no
                // task key, unlike the intents from createShoppingIntent, which send 2 or 4 with a
                // key.
                bundle.putInt("which", 10);
                addIntent.putExtras(bundle);
            }
            PendingIntent addPendingIntent = null;
            // From Android 12 on, every PendingIntent must state its mutability, hence
            // FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT rewrites the extras of an existing matching
            // PendingIntent instead of keeping stale ones, and the widget id as request code keeps
            // each instance's PendingIntent separate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addPendingIntent = PendingIntent.getActivity(context,appWidgetId,addIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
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
                // With a passcode set, the title opens SettingPasscodeActivity with which 0.
                // Otherwise large screens open CalneVoActivity and others MainActivity, both with
                // fromwhich 0.
                boolean passcodeistrue = preferences.getBoolean("setpasscode", false);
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
            // Shares appWidgetId as request code with the add button. The two intents only
            // coincide when no user is set, and then both are the same bare StartActivity intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                titlePendingIntent = PendingIntent.getActivity(context,appWidgetId,titleIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                titlePendingIntent = PendingIntent.getActivity(context,appWidgetId,titleIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widgetView.setOnClickPendingIntent(R.id.widget_today_rl,titlePendingIntent);

            Intent reloadIntent = new Intent();
            PendingIntent reloadPendingIntent = null;
            // Signed out, sync opens StartActivity; signed in, it sends a datasync broadcast to
            // SyncDataReceive. Activity and broadcast PendingIntents are kept apart by type, so
            // sharing the request code with the activity buttons causes no clash.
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

            // The extra key "appWidgetId" is the same string as
            // AppWidgetManager.EXTRA_APPWIDGET_ID, so WidgetShoppingSetting can read it with that
            // constant. The configure action keeps this PendingIntent distinct from the add and
            // title ones that use the same request code.
            Intent setIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            setIntent.setClass(context,WidgetShoppingSetting.class);
            Bundle bundle = new Bundle();
            bundle.putInt("appWidgetId",appWidgetId);
            setIntent.putExtras(bundle);
            PendingIntent setPendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setPendingIntent = PendingIntent.getActivity(context,appWidgetId,setIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                setPendingIntent = PendingIntent.getActivity(context,appWidgetId,setIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            widgetView.setOnClickPendingIntent(R.id.setting_rl,setPendingIntent);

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

            // Makes the list's factory from ServiceShopping reload its rows, so each refresh
            // updates the items as well as the header.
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
