/*
 * App-widget provider for the events widget: it lays out each placed instance with the chosen
 * theme and font size, binds its list to ServiceEvents, and wires the add, sync, header, settings
 * and list-row taps. onReceive rebuilds every instance on any broadcast it gets, including the
 * mydatachange broadcast sent by MyWrok, except an options change while
 * MyApplication.widgetrefresh is set. updateWidgets is static and reloads the shared preferences
 * field each time it runs. createEventIntent builds the intent that opens one event or trip
 * through WidgetIntent, or StartActivity when position is -1.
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
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SettingPasscodeActivity;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.google.android.gms.measurement.internal.Snippets;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ProvideEvents extends AppWidgetProvider {
    /**
     * Static and reassigned at the start of every updateWidgets call; null until that method first
     * runs.
     */
    public static SharedPreferences preferences;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive first dispatches the standard widget callbacks such as onDisabled; the
        // code below then rebuilds the widgets for every action, not only update broadcasts.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            // Options changes are skipped while MyApplication.widgetrefresh is true;
            // MyWrok.refreshWidgets clears that flag.
            if (MyApplication.widgetrefresh) {
                return;
            }
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, ProvideEvents.class);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        updateWidgets(context, appWidgetManager, ids);
    }

    @Override
    public final void onDisabled(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel only matches an alarm whose PendingIntent was made with request code 0 and an
        // intent with the same action, data and type; extras play no part in that match.
        String provider = ViewFinder.getUpdateAction(context);
        Intent intent = new Intent(provider);
        intent.setDataAndType(CalendarContract.CONTENT_URI, "vnd.android.data/update");
        // FLAG_IMMUTABLE is added from Android 12 (S) on, where every PendingIntent must state its
        // mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.cancel(PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            am.cancel(PendingIntent.getBroadcast(context, 0, intent, 0));
        }
    }

    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        preferences = StringUtils2.getSharedPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        TimeZone tz;
        // The time zone comes from AppPreferences and is used only for the calendar handed to the
        // add screen.
        tz = appPreferences.getTimeZone();
        for (int appWidgetId : ids) {
            Intent intent = new Intent(context, ServiceEvents.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Putting the intent's own URI into its data makes each widget's service intent
            // distinct, since intent matching ignores extras; without it widgets could share one
            // list adapter.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_today);
            String textsizeTheme = preferences.getString("preferences_widget_font_event", "");
            String widgetTheme = preferences.getString("preferences_widget_theme_event", "");
            // Themes 0 and 2 pass 0,0,0 to Snippets.setTextColorAndImage and use one sync and
            // settings image pair, while 1 and 3 pass 255,255,255 and use the other pair; any
            // other value, such as the empty default, matches no case and leaves the layout's own
            // look.
            switch (widgetTheme) {
                case "0": {
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_light_drawable);
                    remoteViews.setInt(R.id.line, "setBackgroundResource", R.color.linelight);
                    Snippets.setTextColorAndImage(0, 0, 0, remoteViews, R.id.widget_today_tv, R.id.add, 2131231762);
                    remoteViews.setImageViewResource(R.id.sync, 2131231758);

                    remoteViews.setImageViewResource(R.id.settings, 2131231765);
                }
                break;
                case "1": {
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_dark_drawable);
                    remoteViews.setInt(R.id.line, "setBackgroundResource", R.color.linedark);
                    Snippets.setTextColorAndImage(255, 255, 255, remoteViews, R.id.widget_today_tv, R.id.add, 2131231741);
                    remoteViews.setImageViewResource(R.id.sync, 2131231759);
                    remoteViews.setImageViewResource(R.id.settings, 2131231755);
                }
                break;
                case "2": {
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_alphalight_drawable);
                    remoteViews.setInt(R.id.line, "setBackgroundResource", R.color.linealphalight);
                    Snippets.setTextColorAndImage(0, 0, 0, remoteViews, R.id.widget_today_tv, R.id.add, 2131231762);
                    remoteViews.setImageViewResource(R.id.sync, 2131231758);
                    remoteViews.setImageViewResource(R.id.settings, 2131231765);
                }
                break;
                case "3": {
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_alphadark_drawable);
                    remoteViews.setInt(R.id.line, "setBackgroundResource", R.color.linealphadark);
                    Snippets.setTextColorAndImage(255, 255, 255, remoteViews, R.id.widget_today_tv, R.id.add, 2131231741);
                    remoteViews.setImageViewResource(R.id.sync, 2131231759);
                    remoteViews.setImageViewResource(R.id.settings, 2131231755);
                }
                break;
            }
            float textsize;
            // Font setting 0 gives 16, 1 gives 18 and anything else, the empty default included,
            // gives 20; the value is then multiplied by MyApplication.scale, so setting 1 with a
            // scale of 1.5 becomes 27 dip.
            if (textsizeTheme.equals("0")) {
                textsize = 16;
            } else if (textsizeTheme.equals("1")) {
                textsize = 18;
            } else {
                textsize = 20;
            }
            remoteViews.setTextViewTextSize(R.id.widget_today_tv, TypedValue.COMPLEX_UNIT_DIP, textsize * MyApplication.scale);

            remoteViews.setRemoteAdapter(appWidgetId, R.id.today_lv, intent);
            remoteViews.setTextViewText(R.id.widget_today_tv, context.getResources().getString(R.string.events));

            Intent addIntent = new Intent();
            String accountName = preferences.getString("userID", "");

            // With no stored userID the add tap opens StartActivity; otherwise it opens
            // CircleEvent with a calendar for the current time in tz and neworupdate and allday
            // both 0.
            if (accountName.equals("")) {
                addIntent.setClass(context, StartActivity.class);
            } else {
                addIntent.setClass(context, CircleEvent.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("calendar", new GregorianCalendar(tz));
                bundle2.putInt("neworupdate", 0);
                bundle2.putInt("allday", 0);
                addIntent.putExtras(bundle2);
            }

            PendingIntent addPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The widget id is the request code, so each widget keeps its own PendingIntents;
                // intents for different target classes stay separate even under the same code.
                addPendingIntent = PendingIntent.getActivity(context, appWidgetId, addIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                addPendingIntent = PendingIntent.getActivity(context, appWidgetId, addIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.add_rl, addPendingIntent);

            Intent calendarPage = new Intent();
            String accountName2 = preferences.getString("userID", "");

            // With no userID the header tap goes to StartActivity; with a passcode set it goes to
            // SettingPasscodeActivity with which 0, otherwise to CalneVoActivity when isTablet is
            // true or MainActivity if not, with fromwhich 0.
            if (accountName2.equals("")) {
                calendarPage.setClass(context, StartActivity.class);
            } else {
                Bundle bundle = new Bundle();
                if (preferences.getBoolean("setpasscode", false)) {
                    calendarPage.setClass(context, SettingPasscodeActivity.class);
                    bundle.putInt("which", 0);
                } else {
                    if (DateTimeUtils.isTablet(context)) {
                        calendarPage.setClass(context, CalneVoActivity.class);
                    } else {
                        calendarPage.setClass(context, MainActivity.class);
                    }
                    bundle.putInt("fromwhich", 0);
                }
                calendarPage.putExtras(bundle);

            }
            PendingIntent calendarPagePendingIntent;
            Intent synIntent = new Intent();
            String accountName3 = preferences.getString("userID", "");
            // The sync tap opens StartActivity when no userID is stored; otherwise it sends the
            // datasync broadcast to SyncDataReceive through getBroadcast.
            if (accountName3.equals("")) {
                synIntent.setClass(context, StartActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    calendarPagePendingIntent = PendingIntent.getActivity(context, appWidgetId, synIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    calendarPagePendingIntent = PendingIntent.getActivity(context, appWidgetId, synIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else {
                synIntent.setAction("datasync");
                synIntent.setClass(context, SyncDataReceive.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    calendarPagePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, synIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    calendarPagePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, synIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            // With no userID the add, sync and header intents all target StartActivity with no
            // action or extras under the same request code, so all three taps resolve to one
            // PendingIntent.
            remoteViews.setOnClickPendingIntent(R.id.sync_rl, calendarPagePendingIntent);

            PendingIntent calendarPagePendingIntent2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                calendarPagePendingIntent2 = PendingIntent.getActivity(context, appWidgetId, calendarPage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                calendarPagePendingIntent2 = PendingIntent.getActivity(context, appWidgetId, calendarPage, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_today_rl, calendarPagePendingIntent2);

            Intent configIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            // The settings tap opens WidgetEventsSetting with the configure action and the widget
            // id stored under appWidgetId.
            configIntent.setClass(context, WidgetEventsSetting.class);
            Bundle bundle = new Bundle();
            bundle.putInt("appWidgetId", appWidgetId);
            configIntent.putExtras(bundle);
            PendingIntent configPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                configPendingIntent = PendingIntent.getActivity(context, appWidgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                configPendingIntent = PendingIntent.getActivity(context, appWidgetId, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.setting_rl, configPendingIntent);

            Intent templateIntent = new Intent();
            templateIntent.setAction(Intent.ACTION_VIEW);
            templateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            templateIntent.setClass(context, WidgetIntent.class);
            PendingIntent templatePendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 on the template must be mutable, because each list row's fill-in
                // intent is merged into it when tapped; older versions use FLAG_UPDATE_CURRENT
                // instead.
                templatePendingIntent = PendingIntent.getActivity(context, appWidgetId, templateIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                templatePendingIntent = PendingIntent.getActivity(context, appWidgetId, templateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.today_lv, templatePendingIntent);

            // Tells the list's factory to reload its data before the rebuilt views are pushed, so
            // each rebuild also refreshes the event rows.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.today_lv);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Builds the intent for one event. Position -1 gives a bare StartActivity intent. Otherwise
     * the bundle carries the item, tplocalpk and isshopping false, and which is 11 for a trip
     * item, with a TripRecord holding its event id and title, or else the position itself;
     * position 3 for a non-trip item gives which 3. A null item takes the position path.
     */
    public static Intent createEventIntent(Context context, int position, String tplocalpk, CalendarItem item) {
        Intent intent = new Intent();
        if (position == -1) {
            intent.setClass(context, StartActivity.class);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            Bundle data = new Bundle();
            data.putSerializable("eventdao", item);
            if (item != null && item.isIstrip()) {
                data.putInt("which", 11);
                TripRecord tripRecord = new TripRecord();
                tripRecord.setFc_dataId(item.getEventID());
                tripRecord.setFc_title(item.getTitle());
                data.putSerializable("tripDao",tripRecord);
            } else {
                data.putInt("which", position);
            }

            data.putString("tplocalpk", tplocalpk);
            data.putBoolean("isshopping", false );
            intent.putExtras(data);
            intent.setClass(context, WidgetIntent.class);
        }

        return intent;

    }
}
