/*
 * Refreshes every month-grid home-screen widget of the app as a background WorkManager job.
 * refreshWidgets first settles which circle members' events are shown and which month is
 * displayed, keeping both in shared preferences. It then pushes each widget's header, theme and
 * click targets, builds the grid dates with buildDayStrings, groups the chosen members' events by
 * date into eventsByDate, and finally fills each day cell through bindDayCell before pushing every
 * widget a second time. The static prefs field is assigned in refreshWidgets and read by
 * applyTheme, applyThemeTextColor and bindDayCell, so those methods need refreshWidgets to have
 * run first.
 */
package com.obrevio.melleria.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SettingPasscodeActivity;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.activity.WidgetSortActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Most instance fields are scratch state for one refreshWidgets run: one phase writes them and a
 * later phase reads them, so the order of the phases inside refreshWidgets matters.
 */
public class MonthWork extends Worker {

    public final Context context;
    public FamilyDataStore calendarDb;
    /**
     * After refreshWidgets normalises it, this holds space-separated user ids with a trailing
     * space, such as "a b ", and only ids of current circle members.
     */
    public String showEmail;//对应可以显示的用户
    public String[] weekNames;
    /**
     * Each entry is a yyyy-MM-dd string for one grid cell, in row order from the top-left cell.
     * buildDayStrings sizes the array to 28, 35 or 42; bindDayCell parses the year, month and day
     * back out at fixed character offsets.
     */
    public String[] dayStrings;//月日历中所有的日期
    /**
     * Index-aligned with widgetIds: entry n is the RemoteViews built for widgetIds[n] in the first
     * pass, and the second pass adds the day cells to it.
     */
    public ArrayList<RemoteViews> widgetViews = new ArrayList<>();
    /**
     * Static, so applyTheme and applyThemeTextColor can read it without an instance; it is null
     * until refreshWidgets has run once in this process.
     */
    public static SharedPreferences prefs;
    public final TimeZone timeZone;
    public int[] widgetIds;
    public static String circleId;
    public static String userId;
    /**
     * Rebuilt on each refresh from the circle users and then replaced by the normalised showEmail,
     * so it ends up holding the same ids the widget displays.
     */
    public static String showUserIds = "";//显示的用户id
    /**
     * Index into weekNames for the grid's first column, and also the value compared with the
     * month's first weekday in buildDayStrings. It stays 0 when no current user is found.
     */
    public int firstDayOfWeek;
    /**
     * The displayed date read from the monthyear, monthmonth and monthday preferences; its month
     * decides which cells count as in-month in bindDayCell.
     */
    public GregorianCalendar monthCalendar;
    /**
     * Set per widget in the second pass so the bindDayCell calls for that widget all write into
     * the same views.
     */
    public RemoteViews currentViews;
    public int currentWidgetId;
    /**
     * Copy of the stored selection taken before normalisation; comparing it with the result
     * decides whether the preference is rewritten.
     */
    public String savedShowEmail;//存储的对应可以显示的用户
    public ArrayList<UserSettings> circleUsers;
    public UserSettings currentUser;
    public AppWidgetManager appWidgetManager;
    /**
     * Guards the event-loading and cell-binding phase inside one instance; it is set before that
     * phase and cleared after it.
     */
    public boolean refreshing = false;
    public String otherUserColors;//存储的颜色
    public String allUserIds;
    /**
     * These four ids are reassigned in every bindDayCell call, choosing between the single-row and
     * two-row icon views depending on how many icons the cell needs.
     */
    public int anniverViewId;//显示纪念日的控件
    public int birthdayViewId;//显示生日的控件
    public int tripViewId;//显示旅行的控件
    public int recipeViewId;//显示备注的控件
    /**
     * Keys are yyyy-MM-dd strings in the same format as dayStrings, so a cell finds its events by
     * a direct get. A multi-day event is stored under every day it covers, so the same object can
     * appear in several lists.
     */
    public final  TreeMap<String, ArrayList<CalendarItem>> eventsByDate = new TreeMap<>();//用这个变量来保存所有日历当前看到的日期与每个日期对应的事件
    /**
     * The time zone is read once here, so every calendar built during this run uses the same zone.
     * The theme index is copied into MyApplication.whichtheme, which bindDayCell reads to pick the
     * highlight colour for today's cell.
     */
    public MonthWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        timeZone = appPreferences.getTimeZone();
        MyApplication.whichtheme =appPreferences.getWhichTheme();
    }

    /**
     * Runs one refresh and maps any exception that escapes refreshWidgets to a failure result.
     * Exceptions raised while events are loaded are caught inside refreshWidgets, so those still
     * end in success, and the grid is bound with whatever events were collected before the error.
     */
    @NonNull
    @Override
    public final Result doWork() {
        Log.v("mtest","aaaaaasssssssssmonthwork");
        try {
            refreshWidgets();
        } catch (Exception e) {
            Log.e("mtest", "month widget refresh error", e);
            return Result.failure();
        }
        return Result.success();
    }
    /**
     * Runs in a fixed order: resolve the shown users, read and write back the displayed date, push
     * the static parts of every widget, build the grid dates, load and group events, then bind the
     * cells and push again. The first push lets the header and buttons appear before the event
     * query finishes.
     */
    public final void refreshWidgets() {
        // This is the package name plus "_preferences", the file Android's default shared
        // preferences use, so values written by the settings screens are visible here. Assigning
        // the static field first is required because applyTheme reads it later in this method.
        prefs = this.context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        showEmail = prefs.getString("calendarshowemail","");
        savedShowEmail = showEmail;
        userId = prefs.getString("userID","");
        circleId = prefs.getString("circleID","");
        calendarDb = new FamilyDataStore(context);

        context.getResources().getStringArray(R.array.monthStringsall);

        weekNames = context.getResources().getStringArray(R.array.weekstring);

        // With no stored user id this whole block is skipped: currentUser stays null,
        // firstDayOfWeek keeps its default of 0, and no events are loaded further down.
        if (userId !=  null && !userId.equals("")){
            //获取当前用户
            currentUser = calendarDb.findUserInCurrentCircle(userId);
            if (currentUser != null){
                otherUserColors = currentUser.getOtherusercolors();
                firstDayOfWeek = currentUser.getFirstDayofWeek();//第一周是星期几
                //获得颜色对应用户
                circleUsers = calendarDb.getUsersWithColors(circleId, otherUserColors, userId);
                allUserIds = "";
                showUserIds = "";
                // Each id is followed by one space, so users a and b give "a b ". Both loops build
                // the same string, which is why allUserIds can be set equal to showUserIds just
                // after.
                for (int i = 0; i < circleUsers.size(); i++) {
                    allUserIds = allUserIds + circleUsers.get(i).getUserID() + " ";//所有的用户id
                }

                for (int i = 0; i < circleUsers.size(); i++) {
                    showUserIds = showUserIds + circleUsers.get(i).getUserID() + " ";//显示的用户id
                }
                allUserIds = showUserIds;
                // An empty stored selection means every circle member is shown.
                if (showEmail == null || showEmail.equals("") ) {
                    showEmail = showUserIds;
                }
                // contains is a substring test against the space-joined string of all ids, so a
                // stored id counts as present if its text appears anywhere in that string.
                String[] split = showEmail.split(" ");
                boolean isexit =false;
                for (int j = 0; j < split.length; j++) {
                    if (allUserIds.contains(split[j])){
                        isexit = true;
                        break;
                    }
                }
                // When no stored id matches a current member, for example after the user switched
                // circles, the selection falls back to every member.
                if (!isexit) {
                    showEmail = allUserIds;
                }
                else {
                    // Rebuilds the selection in circleUsers order, keeping only exact id matches.
                    // For example, a stored "c x a" with members a, b and c becomes "a c ".
                    String[] split1 = showEmail.split(" ");//显示的id
                    showEmail = "";
                    for (int j = 0; j < circleUsers.size(); j++) {
                        for (int k = 0; k < split1.length; k++) {
                            if (circleUsers.get(j).getUserID().equals(split1[k])){
                                showEmail = showEmail + circleUsers.get(j).getUserID() + " ";
                            }
                        }
                    }
                }
                showUserIds = showEmail;
                // The preference is rewritten only when normalisation changed it, so an unchanged
                // selection costs no disk write. commit writes synchronously, which is acceptable
                // here because this runs on a worker thread.
                if (savedShowEmail != null &&  !savedShowEmail.equals(showEmail)){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("calendarshowemail",showEmail).commit();
                }
            }
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        appWidgetManager = manager;
        ComponentName componentName = ProvideMonth.getComponentName(context);
        // Only widget instances of the ProvideMonth provider are refreshed; with none placed the
        // array is empty and both passes do nothing.
        widgetIds = manager.getAppWidgetIds(componentName);

        Calendar today = Calendar.getInstance();
        // The month is stored 1-based. Each key defaults to today's value, and all three are
        // written back so the keys exist after the first run.
        int year = prefs.getInt("monthyear", today.get(Calendar.YEAR));
        int month = prefs.getInt("monthmonth", today.get(Calendar.MONTH) + 1);
        int day = prefs.getInt("monthday", today.get(Calendar.DAY_OF_MONTH));

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("monthyear", year);
        editor.putInt("monthmonth", month);
        editor.putInt("monthday", day);
        editor.commit();
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        // Calendar months are 0-based, hence month - 1. The time-of-day fields keep the current
        // time because only the date is set.
        calendar.set(year, month - 1, day);
        monthCalendar = (GregorianCalendar) calendar.clone();
        // This copy becomes the date handed to the add-event screen, so it must not share state
        // with monthCalendar.
        Calendar monthCalendar_clone = (GregorianCalendar) monthCalendar.clone();
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        int max_day = DateTimeUtils.getDaysInMonth(month, year);
        // The add-event date uses today's day number within the displayed month, clamped to that
        // month's length. For example, if today is the 31st and the displayed month has 30 days,
        // the date becomes the 30th.
        monthCalendar_clone.set(Calendar.DAY_OF_MONTH, todayDay > max_day ? max_day : todayDay);
        widgetViews = new ArrayList<>();
        for (int widgetId : widgetIds) {
            RemoteViews views;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm.getDefaultDisplay().getWidth() <= 720){
                views = new RemoteViews(context.getPackageName(), R.layout.widget_month);
            }
            else {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_month);
            }

            // applyTheme reads the static prefs, which was assigned at the top of this method.
            applyTheme(context, views);
            // The headers rotate from firstDayOfWeek. With firstDayOfWeek 1 the columns show
            // weekNames[1] to weekNames[6] and then weekNames[0].
            views.setTextViewText(R.id.month_first_tv, weekNames[firstDayOfWeek]);
            views.setTextViewText(R.id.month_second_tv, getWeekdayName(firstDayOfWeek, 1));
            views.setTextViewText(R.id.month_third_tv, getWeekdayName(firstDayOfWeek, 2));
            views.setTextViewText(R.id.month_four_tv, getWeekdayName(firstDayOfWeek, 3));
            views.setTextViewText(R.id.month_five_tv, getWeekdayName(firstDayOfWeek, 4));
            views.setTextViewText(R.id.month_six_tv, getWeekdayName(firstDayOfWeek, 5));
            views.setTextViewText(R.id.month_seven_tv, getWeekdayName(firstDayOfWeek, 6));

            // The configuration intent carries this widget's id. Its request code is the widget id
            // because PendingIntents whose intents differ only in extras are otherwise shared, and
            // FLAG_UPDATE_CURRENT would overwrite one widget's id with another's.
            Intent configIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configIntent.setClass(context, WidgetMonthSetting.class);
            Bundle bundle = new Bundle();
            bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            configIntent.putExtras(bundle);
            int android_index = android.os.Build.VERSION.SDK_INT;
            PendingIntent configPendingIntent;
            // Android 12 (API 31) and later require every PendingIntent to declare its mutability,
            // so each PendingIntent in this class is built in two variants.
            if (android_index >= 31){
                configPendingIntent = PendingIntent.getActivity(context, widgetId,
                        configIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                configPendingIntent = PendingIntent.getActivity(context, widgetId,
                        configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            views.setOnClickPendingIntent(R.id.setting_rl, configPendingIntent);

            // The header label is built from the displayed date as a yyyy-MM-dd string and
            // formatted for display by the helper.
            String showdate_day = DateTimeUtils.formatShortMonthDay(context, calendar.get(Calendar.YEAR) + "-" + DateTimeUtils.twoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + DateTimeUtils.twoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
            views.setTextViewText(R.id.widget_month_tv, showdate_day);
            // Text sizes throughout are multiplied by MyApplication.scale, so one app-wide factor
            // resizes all widget text.
            views.setTextViewTextSize(R.id.widget_month_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 16);

            Intent intent2 = new Intent();
            intent2.setClass(context, WidgetSortActivity.class);
            PendingIntent sortPendingIntent;
            if (android_index >= 31){
                // A fixed request code is enough here because the sort intent carries no
                // per-widget data.
                sortPendingIntent = PendingIntent.getActivity(context, 1, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                sortPendingIntent = PendingIntent.getActivity(context, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.sort_rl, sortPendingIntent);

            // The right and left arrows send the broadcast actions "month_press_right" and
            // "month_press_left" to ProvideMonth. They use distinct request codes, 1 and 2, and
            // also differ in action.
            Intent nextIntent = new Intent("month_press_right");
            nextIntent.setClass(context,ProvideMonth.class);
            PendingIntent nextPendingIntent;
            if (android_index >= 31){
                nextPendingIntent = PendingIntent.getBroadcast(context, 1,
                        nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                nextPendingIntent = PendingIntent.getBroadcast(context, 1,
                        nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.right_day_rl, nextPendingIntent);
            Intent preIntent = new Intent("month_press_left");
            preIntent.setClass(context,ProvideMonth.class);
            PendingIntent prePendingIntent;
            if (android_index >= 31){
                prePendingIntent = PendingIntent.getBroadcast(context, 2,
                        preIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                prePendingIntent = PendingIntent.getBroadcast(context, 2,
                        preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.left_day_rl, prePendingIntent);

            Intent editIntent = new Intent();
            // Without a stored user id, the add button opens StartActivity instead of the event
            // editor.
            if (prefs.getString("userID", "").equals("")) {
                editIntent.setClass(context, StartActivity.class);
            } else {
                // The editor receives the clamped date copy together with neworupdate 0 and allday
                // 0.
                editIntent.setClass(context, CircleEvent.class);

                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("calendar", monthCalendar_clone);
                bundle1.putInt("neworupdate", 0);
                bundle1.putInt("allday", 0);
                editIntent.putExtras(bundle1);
            }

            Intent intent3 = new Intent();
            PendingIntent syncPendingIntent;
            // The sync button also falls back to StartActivity when no user id is stored;
            // otherwise it broadcasts "datasync" to SyncDataReceive.
            if (prefs.getString("userID", "").equals("")) {
                intent3.setClass(context, StartActivity.class);
                if (android_index >= 31){
                    syncPendingIntent = PendingIntent.getActivity(context, widgetId,
                            intent3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else {
                    syncPendingIntent = PendingIntent.getActivity(context, widgetId,
                            intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                }

            } else {
                if (android_index >= 31){
                    intent3.setAction("datasync");
                    intent3.setClass(context, SyncDataReceive.class);
                    syncPendingIntent = PendingIntent.getBroadcast(context, widgetId, intent3,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else {
                    intent3.setAction("datasync");
                    intent3.setClass(context, SyncDataReceive.class);
                    syncPendingIntent = PendingIntent.getBroadcast(context, widgetId, intent3,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            views.setOnClickPendingIntent(R.id.sync_rl, syncPendingIntent);


            PendingIntent addPendingIntent;
            if (android_index >= 31){
                // Add, sync, home and settings all use widgetId as their request code, but their
                // intents differ in target class, so each stays a separate PendingIntent.
                addPendingIntent = PendingIntent.getActivity(context, widgetId, editIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                addPendingIntent = PendingIntent.getActivity(context, widgetId, editIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.add_rl, addPendingIntent);



            Intent intent4 = new Intent();
            PendingIntent homePendingIntent;
            if (prefs.getString("userID", "").equals("")) {
                intent4.setClass(context, StartActivity.class);
            } else {
                Bundle bundle1 = new Bundle();
                // When a passcode is set, home opens SettingPasscodeActivity with which 0.
                // Otherwise it opens CalneVoActivity on tablets and MainActivity elsewhere, with
                // fromwhich 0.
                if (prefs.getBoolean("setpasscode", false)) {
                    intent4.setClass(context, SettingPasscodeActivity.class);
                    bundle1.putInt("which", 0);
                } else {
                    if (DateTimeUtils.isTablet(context)){
                        intent4.setClass(context, CalneVoActivity.class);
                    }
                    else {
                        intent4.setClass(context, MainActivity.class);
                    }

                    bundle1.putInt("fromwhich", 0);
                }
                intent4.putExtras(bundle1);
            }

            if (android_index >= 31){
                homePendingIntent = PendingIntent.getActivity(context, widgetId,
                        intent4, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                homePendingIntent = PendingIntent.getActivity(context, widgetId,
                        intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.widget_month_rl, homePendingIntent);

            widgetViews.add(views);
            // This first push shows the header, theme and buttons; the day cells are added to the
            // same views object and pushed again in the second pass.
            manager.updateAppWidget(widgetId, views);
        }

        // Because the flag is set just inside and cleared at the end, a nested call within this
        // instance would skip grid building.
        if (!refreshing) {

                refreshing = true;
                GregorianCalendar calendar2 = monthCalendar;
                try
                {
                    int year2 = calendar2.get(Calendar.YEAR);
                    int month2 = calendar2.get(Calendar.MONTH) + 1;
                    int dayOfMonth = calendar2.get(Calendar.DAY_OF_MONTH);
                    // dayStrings must be filled before the query range is taken from its first and
                    // last entries.
                    buildDayStrings(year2, month2);
                    String start_date = dayStrings[0];
                    String end_date = dayStrings[dayStrings.length - 1];

                    // Cleared so that events from an earlier run on this instance do not remain in
                    // the map.
                    eventsByDate.clear();
                    Log.v("mtest","aaaaaaaaaa1111");
                    if (!(userId ==  null || userId.equals("")) && currentUser != null) {

                        GregorianCalendar calendar_start = new GregorianCalendar(timeZone);

                        // The range start is the first cell's date at 00:00:00.000 in the widget
                        // time zone, parsed from fixed offsets of the yyyy-MM-dd string.
                        calendar_start.set(Calendar.YEAR, Integer.parseInt(start_date.substring(0, 4)));
                        calendar_start.set(Calendar.MONTH, Integer.parseInt(start_date.substring(5, 7)) - 1);
                        calendar_start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(start_date.substring(8, 10)));
                        calendar_start.set(Calendar.HOUR_OF_DAY, 0);
                        calendar_start.set(Calendar.MINUTE, 0);
                        calendar_start.set(Calendar.SECOND, 0);
                        calendar_start.set(Calendar.MILLISECOND, 0);
                        // The range end is the last cell's date at 23:59:59.999, so events on the
                        // last visible day are included.
                        GregorianCalendar calendar_end = new GregorianCalendar(timeZone);
                        calendar_end.set(Calendar.YEAR, Integer.parseInt(end_date.substring(0, 4)));
                        calendar_end.set(Calendar.MONTH, Integer.parseInt(end_date.substring(5, 7)) - 1);
                        calendar_end.set(Calendar.DAY_OF_MONTH, Integer.parseInt(end_date.substring(8, 10)));
                        calendar_end.set(Calendar.HOUR, 11);
                        calendar_end.set(Calendar.HOUR_OF_DAY, 23);
                        calendar_end.set(Calendar.MINUTE, 59);
                        calendar_end.set(Calendar.SECOND, 59);
                        calendar_end.set(Calendar.MILLISECOND, 999);

                        if (showUserIds == null) {
                            showUserIds = "";
                        }
                        boolean istriphide = false;
                        // The modules are parsed from the user's sixth spare field. A module
                        // labelled "main_trip" whose count is 0 sets istriphide, and
                        // collectEventsInRange is then skipped below.
                        if (currentUser != null && currentUser.getUserSpareField6() != null) {
                            ArrayList<CategoryInfo> categoryInfos = DataMapper.parseModules(calendarDb.context, -1, currentUser.getUserSpareField6());
                            for (CategoryInfo info : categoryInfos) {
                                if (info.label.equals("main_trip") && info.count == 0) {
                                    istriphide = true;
                                }
                            }
                        }
                        Log.v("mtest",showUserIds+"showuserid");
                        String[] showuserids = showUserIds.split(" ");
                        // buildEvents collects events of the shown users in the range.
                        // collectEventsInRange is handed the same allevents list before the sort,
                        // so anything it gathers is ordered and grouped together with the rest.
                        ArrayList<CalendarItem> allevents = EventListBuilder.buildEvents(false, calendarDb, circleId, userId, calendar_start, calendar_end, allUserIds, showUserIds, circleUsers, currentUser, timeZone);
                        if (!istriphide) {
                            calendarDb.collectEventsInRange(calendar_start.getTimeInMillis(), calendar_end.getTimeInMillis(), allevents, circleId, userId, "");
                        }
                        // Events are appended to the per-day lists in this sorted order, so every
                        // day's list keeps the comparator's order without a second sort.
                        Collections.sort(allevents, eventComparator);
                        // getRawOffset is the zone's standard offset and does not include
                        // daylight-saving time.
                        int which_offset = timeZone.getRawOffset();
                        for (int eventIndex = 0; eventIndex < allevents.size(); eventIndex++) {
                            CalendarItem event = allevents.get(eventIndex);
                            // A birthday is placed under one key only: its birthday date formatted
                            // as yyyy-MM-dd in UTC.
                            if (event.isIsbirthday()) {
                                String key_date = DateTimeUtils.formatDateIsoUtc(event.getBirthdaydate());
                                ArrayList<CalendarItem> events;
                                if (!eventsByDate.containsKey(key_date)) {
                                    events = new ArrayList<>();
                                } else {
                                    events = eventsByDate.get(key_date);
                                }
                                event.setIsbirthday(true);
                                events.add(event);
                                eventsByDate.put(key_date, events);
                            } else {
                                long start_long;
                                long end_long;
                                long duration_day = 0;
                                int duration_day_num = 0;
                                start_long = event.getRepeatStartTime();
                                end_long = event.getRepeatEndTime();
                                // For all-day events, both ends are shifted back by the raw offset
                                // and the difference is divided into whole days. For example, ends
                                // 172800000 ms apart give 2, so the loop below files the event
                                // under the start day and the two days after it.
                                if (event.getRepeatIsAllDay() == 1) {
                                    start_long = start_long - which_offset;
                                    duration_day = end_long - which_offset;
                                    duration_day = duration_day - start_long;

                                    duration_day = duration_day / 3600 / 24 / 1000;

                                  duration_day_num = (int) duration_day;
                                } else {
                                    GregorianCalendar gregorianstart = new GregorianCalendar(timeZone);
                                    GregorianCalendar gregorianend = new GregorianCalendar(timeZone);

                                    gregorianstart.setTimeInMillis(start_long);
                                    gregorianend.setTimeInMillis(end_long);
                                    // A timed event ending exactly at midnight is moved back 1 ms,
                                    // so its end falls on the previous calendar day before the
                                    // days are counted. For example, 22:00 to the next day's 00:00
                                    // becomes 22:00 to 23:59:59.999 on the same day.
                                    if (start_long != end_long && (gregorianend.get(Calendar.MILLISECOND) == 0 && gregorianend.get(Calendar.MINUTE) == 0 && gregorianend.get(Calendar.HOUR_OF_DAY) == 0)) {
                                        gregorianend.setTimeInMillis(end_long - 1);
                                    }

                                    duration_day_num = (int) DateTimeUtils.daysBetweenMidnight(gregorianstart, gregorianend);
                                }
                                // Runs duration_day_num + 1 times, filing the event under its
                                // start day plus each following day. The keys are formatted in the
                                // widget time zone so they match dayStrings.
                                for (int dayOffset = 0; dayOffset < duration_day_num + 1; dayOffset++) {
                                    String key_date;
                                    GregorianCalendar gregorian = new GregorianCalendar(timeZone);
                                    gregorian.setTimeInMillis(start_long);
                                    gregorian.add(Calendar.DAY_OF_MONTH, dayOffset);
                                    key_date = DateTimeUtils.formatCalendarIso(gregorian);
                                    ArrayList<CalendarItem> events;
                                    if (!eventsByDate.containsKey(key_date)) {
                                        events = new ArrayList<>();

                                    } else {
                                        events = eventsByDate.get(key_date);
                                    }
                                    // The default title is written onto the event object itself,
                                    // so every day list that holds this event sees it.
                                    if (event.getTitle() == null || event.getTitle().equals("")) {
                                        event.setTitle("No Title");
                                    }
                                    event.setIsevent(true);
                                    events.add(event);
                                    eventsByDate.put(key_date, events);
                                }



                            }

                        }

                    }

                } catch (Exception e5) {
                }

                // Walks widgetIds and widgetViews together and stops if the views list is shorter,
                // so an index never goes out of range.
                for (int n = 0; n < widgetIds.length; n++) {
                    if (n >= widgetViews.size())
                        break;
                    currentViews = widgetViews.get(n);
                    currentWidgetId = widgetIds[n];
                    // The first four rows, cells 1 to 28, are bound for every month because every
                    // grid has at least 28 cells.
                    bindDayCell(R.id.heng11_tv, currentViews, context, 1);
                    bindDayCell(R.id.heng12_tv, currentViews, context, 2);
                    bindDayCell(R.id.heng13_tv, currentViews, context, 3);
                    bindDayCell(R.id.heng14_tv, currentViews, context, 4);
                    bindDayCell(R.id.heng15_tv, currentViews, context, 5);
                    bindDayCell(R.id.heng16_tv, currentViews, context, 6);
                    bindDayCell(R.id.heng17_tv, currentViews, context, 7);
                    bindDayCell(R.id.heng21_tv, currentViews, context, 8);
                    bindDayCell(R.id.heng22_tv, currentViews, context, 9);
                    bindDayCell(R.id.heng23_tv, currentViews, context, 10);
                    bindDayCell(R.id.heng24_tv, currentViews, context, 11);
                    bindDayCell(R.id.heng25_tv, currentViews, context, 12);
                    bindDayCell(R.id.heng26_tv, currentViews, context, 13);
                    bindDayCell(R.id.heng27_tv, currentViews, context, 14);
                    bindDayCell(R.id.heng31_tv, currentViews, context, 15);
                    bindDayCell(R.id.heng32_tv, currentViews, context, 16);
                    bindDayCell(R.id.heng33_tv, currentViews, context, 17);
                    bindDayCell(R.id.heng34_tv, currentViews, context, 18);
                    bindDayCell(R.id.heng35_tv, currentViews, context, 19);
                    bindDayCell(R.id.heng36_tv, currentViews, context, 20);
                    bindDayCell(R.id.heng37_tv, currentViews, context, 21);
                    bindDayCell(R.id.heng41_tv, currentViews, context, 22);
                    bindDayCell(R.id.heng42_tv, currentViews, context, 23);
                    bindDayCell(R.id.heng43_tv, currentViews, context, 24);
                    bindDayCell(R.id.heng44_tv, currentViews, context, 25);
                    bindDayCell(R.id.heng45_tv, currentViews, context, 26);
                    bindDayCell(R.id.heng46_tv, currentViews, context, 27);
                    bindDayCell(R.id.heng47_tv, currentViews, context, 28);

                    // Both optional rows and their divider lines are hidden first and then shown
                    // again as the cell count needs, so a grid that shrinks from a previous push
                    // loses its extra rows.
                    currentViews.setViewVisibility(R.id.month_kuai6_lin, View.GONE);
                    currentViews.setViewVisibility(R.id.month_kuai7_lin, View.GONE);
                    currentViews.setViewVisibility(R.id.month_line6, View.GONE);
                    currentViews.setViewVisibility(R.id.month_line7, View.GONE);

                    // 35 cells adds the block holding cells 29 to 35, and 42 cells also adds the
                    // block holding cells 36 to 42.
                    if (dayStrings.length >= 35) {
                        currentViews.setViewVisibility(R.id.month_kuai6_lin, View.VISIBLE);
                        currentViews.setViewVisibility(R.id.month_line6, View.VISIBLE);
                        bindDayCell(R.id.heng51_tv, currentViews, context, 29);
                        bindDayCell(R.id.heng52_tv, currentViews, context, 30);
                        bindDayCell(R.id.heng53_tv, currentViews, context, 31);
                        bindDayCell(R.id.heng54_tv, currentViews, context, 32);
                        bindDayCell(R.id.heng55_tv, currentViews, context, 33);
                        bindDayCell(R.id.heng56_tv, currentViews, context, 34);
                        bindDayCell(R.id.heng57_tv, currentViews, context, 35);


                        if (dayStrings.length >= 42) {
                            currentViews.setViewVisibility(R.id.month_line7, View.VISIBLE);
                            currentViews.setViewVisibility(R.id.month_kuai7_lin, View.VISIBLE);
                            bindDayCell(R.id.heng61_tv, currentViews, context, 36);
                            bindDayCell(R.id.heng62_tv, currentViews, context, 37);
                            bindDayCell(R.id.heng63_tv, currentViews, context, 38);
                            bindDayCell(R.id.heng64_tv, currentViews, context, 39);
                            bindDayCell(R.id.heng65_tv, currentViews, context, 40);
                            bindDayCell(R.id.heng66_tv, currentViews, context, 41);
                            bindDayCell(R.id.heng67_tv, currentViews, context, 42);
                        }
                    }


                    if (appWidgetManager != null) {
                        appWidgetManager.updateAppWidget(currentWidgetId, currentViews);
                    }
                }
               refreshing = false;

        }

    }
    /**
     * Birthdays sort before other events and among themselves by birthday name. Other events sort
     * with all-day events first (higher repeatIsAllDay first), then by start time ascending, then
     * by title with null first, then by islocal ascending.
     */
    public static final Comparator<CalendarItem> eventComparator = (object, object2) -> {
        boolean isbirthday1 = object.isIsbirthday();//是否是生日事件1
        boolean isbirthday2 = object2.isIsbirthday();//是否是生日事件2

        if (isbirthday1 == isbirthday2) {
            if (isbirthday1) {
                if (object.getBirthdayname().equals(object2.getBirthdayname())) {
                    return 0;
                } else {
                    return object.getBirthdayname().compareTo(object2.getBirthdayname());
                }
            } else {
                if (object.getRepeatIsAllDay() == object2.getRepeatIsAllDay()) {
                    if (object.getRepeatStartTime() == object2.getRepeatStartTime()) {
                        // nullsFirst lets events without a title compare without a
                        // NullPointerException, placing them ahead of titled events that share the
                        // same start time.
                        int byTitle = Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(object.getTitle(), object2.getTitle());
                        if (byTitle != 0) {
                            return byTitle;
                        } else {
                            if (object.getIslocal() > object2.getIslocal()) {
                                return 1;
                            } else if (object.getIslocal() < object2.getIslocal()) {
                                return -1;
                            } else if (object.getIslocal() == object2.getIslocal()) {
                                return 0;
                            }
                        }
                    } else if (object.getRepeatStartTime() > object2.getRepeatStartTime()) {
                        return 1;
                    } else if (object.getRepeatStartTime() < object2.getRepeatStartTime()) {
                        return -1;
                    } else if (object.getRepeatStartTime() == object2.getRepeatStartTime()) {
                        return 0;
                    }
                } else {
                    if (object.getRepeatIsAllDay() > object2.getRepeatIsAllDay()) {
                        return -1;
                    } else if (object.getRepeatIsAllDay() < object2.getRepeatIsAllDay()) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            }
        } else {
            if (isbirthday1) {
                return -1;
            } else {
                return 1;
            }
        }


        return 0;

    };

    /**
     * Fills dayStrings with the visible dates of the given month (1-based): trailing days of the
     * previous month, every day of this month, and leading days of the next month, in grid order.
     */
    public final void buildDayStrings(int year, int month) {
        boolean isLeapYear = DateTimeUtils.isLeapYear(year);

        int daysInMonth = DateTimeUtils.getMonthDays(month, isLeapYear);

        int firstDayOfWeekInMonth = DateTimeUtils.getFirstWeekdayOfMonth(year, month);

        int numbers_day_before = 0;

        // Counts the leading cells before day 1. With firstDayOfWeek 1 and a month starting on
        // weekday 3, that is 3 - 1 = 2. With firstDayOfWeek 1 and a month starting on weekday 0,
        // it wraps to 7 - 1 + 0 = 6.
        if (firstDayOfWeek <= firstDayOfWeekInMonth) {
            numbers_day_before = firstDayOfWeekInMonth - firstDayOfWeek;
        } else {
            numbers_day_before = 7 - firstDayOfWeek;
            numbers_day_before = firstDayOfWeekInMonth + numbers_day_before;
        }

        int preMonth = month - 1;
        int preyearDaysInMonth = DateTimeUtils.getMonthDays(preMonth, isLeapYear);

        // The previous-month days count up to that month's last day. With a 30-day previous month
        // and 3 leading cells, they are 28, 29 and 30.
        int index = preyearDaysInMonth - numbers_day_before + 1;
        int nextMonthIndex = 1;
        int prevYear;
        int nextYear;
        int monthtoshow;
        int totaldays = daysInMonth + numbers_day_before;

        // The grid is rounded up to whole weeks of four, five or six rows. For example, 31 days
        // plus 6 leading cells gives 37, which is over 35, so 42 cells; 28 days with no leading
        // cells gives exactly 28 cells.
        if (totaldays > 35) {
            dayStrings = new String[42];
        } else if (totaldays > 28) {
            dayStrings = new String[35];
        } else {
            dayStrings = new String[28];
        }




        for (int i = 0; i < dayStrings.length; i++) {

            if (i < numbers_day_before) {
                // Leading cells of a January grid belong to December of the previous year;
                // trailing cells of a December grid belong to January of the next year.
                if (preMonth < 1) {
                    prevYear = year - 1;
                    monthtoshow = 12;
                } else {
                    prevYear = year;
                    monthtoshow = preMonth;
                }
                dayStrings[i] = prevYear + "-" + DateTimeUtils.twoDigits(monthtoshow) + "-" + DateTimeUtils.twoDigits(index);
                index++;
            } else if (i < totaldays) {
                // Cell i in the month range maps to day i - numbers_day_before + 1, so the first
                // in-month cell is day 1.
                dayStrings[i] = year + "-" + DateTimeUtils.twoDigits(month) + "-" + DateTimeUtils.twoDigits(i - numbers_day_before + 1);
            } else {
                if (month + 1 > 12) {
                    nextYear = year + 1;
                    monthtoshow = 1;
                } else {
                    nextYear = year;
                    monthtoshow = month + 1;
                }
                dayStrings[i] = nextYear + "-" + DateTimeUtils.twoDigits(monthtoshow) + "-" + DateTimeUtils.twoDigits(nextMonthIndex);
                nextMonthIndex++;
            }

        }

    }

    /**
     * Colours the widget frame, header icons, weekday labels and divider lines for the theme
     * stored under "preferences_widget_theme_month" ("0" to "3"). A value outside those four
     * leaves the colours untouched, but the weekday text sizes are still set at the end.
     */
    public static void applyTheme(Context context, RemoteViews views) {
        String widgetTh = prefs.getString("preferences_widget_theme_month", "0");
        switch (widgetTh) {
            case "0":
                views.setInt(R.id.head, "setBackgroundResource",
                        R.drawable.widget_light_drawable);
                views.setInt(R.id.all_lin, "setBackgroundResource",
                        R.drawable.widget_light_drawable);
                views.setTextColor(R.id.widget_month_tv, Color.rgb(0, 0, 0));
                views.setImageViewResource(R.id.add, 2131231762);
                views.setImageViewResource(R.id.sync, 2131231758);

                views.setImageViewResource(R.id.settings,
                        2131231765);
                views.setImageViewResource(R.id.sort,
                        2131231756);
                views.setImageViewResource(R.id.left,
                        2131231746);
                views.setImageViewResource(R.id.right,
                        2131231753);
                views.setTextColor(R.id.month_first_tv, Color.rgb(144, 141, 147));
                views.setTextColor(R.id.month_second_tv, Color.rgb(144, 141, 147));
                views.setTextColor(R.id.month_third_tv, Color.rgb(144, 141, 147));
                views.setTextColor(R.id.month_four_tv, Color.rgb(144, 141, 147));
                views.setTextColor(R.id.month_five_tv, Color.rgb(144, 141, 147));
                views.setTextColor(R.id.month_six_tv, Color.rgb(144, 141, 147));
                views.setTextColor(R.id.month_seven_tv, Color.rgb(144, 141, 147));
                views.setInt(R.id.line, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.month_line2, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.month_line3, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.month_line4, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.month_line5, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.month_line6, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.month_line7, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.month_line8, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col1, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col2, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col3, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col4, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col5, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col6, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col0, "setBackgroundResource", R.color.linelight);
                views.setInt(R.id.line_col7, "setBackgroundResource", R.color.linelight);

                break;
            case "1":
                views.setInt(R.id.head, "setBackgroundResource",
                        R.drawable.widget_dark_drawable);
                views.setInt(R.id.all_lin, "setBackgroundResource",
                        R.drawable.widget_dark_drawable);
                views.setTextColor(R.id.widget_month_tv, Color.rgb(255,  255,
                        255));
                views.setImageViewResource(R.id.add,
                        2131231741);
                views.setImageViewResource(R.id.sync, 2131231759);

                views.setImageViewResource(R.id.settings,
                        2131231755);
                views.setImageViewResource(R.id.sort,
                        2131231757);
                views.setImageViewResource(R.id.left,
                        2131231747);
                views.setImageViewResource(R.id.right,
                        2131231754);
                views.setTextColor(R.id.month_first_tv, Color.rgb(216, 216, 216));
                views.setTextColor(R.id.month_second_tv, Color.rgb(216, 216, 216));
                views.setTextColor(R.id.month_third_tv, Color.rgb(216, 216, 216));
                views.setTextColor(R.id.month_four_tv, Color.rgb(216, 216, 216));
                views.setTextColor(R.id.month_five_tv, Color.rgb(216, 216, 216));
                views.setTextColor(R.id.month_six_tv, Color.rgb(216, 216, 216));
                views.setTextColor(R.id.month_seven_tv, Color.rgb(216, 216, 216));
                views.setInt(R.id.line, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.month_line2, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.month_line3, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.month_line4, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.month_line5, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.month_line6, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.month_line7, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.month_line8, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col1, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col2, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col3, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col4, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col5, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col6, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col0, "setBackgroundResource", R.color.linedark);
                views.setInt(R.id.line_col7, "setBackgroundResource", R.color.linedark);

                break;
            case "2":
                views.setInt(R.id.head, "setBackgroundResource",
                        R.drawable.widget_alphalight_drawable);
                views.setInt(R.id.all_lin, "setBackgroundResource",
                        R.drawable.widget_alphalight_drawable);
                views.setTextColor(R.id.widget_month_tv, Color.rgb(0, 0, 0));
                views.setImageViewResource(R.id.add, 2131231762);
                views.setImageViewResource(R.id.sync, 2131231758);

                views.setImageViewResource(R.id.settings,
                        2131231765);
                views.setImageViewResource(R.id.sort,
                        2131231756);
                views.setImageViewResource(R.id.left,
                        2131231746);
                views.setImageViewResource(R.id.right,
                        2131231753);
                views.setTextColor(R.id.month_first_tv,
                        context.getResources().getColor(R.color.monthweekwhitecolor));
                views.setTextColor(R.id.month_second_tv,
                        context.getResources().getColor(R.color.monthweekwhitecolor));
                views.setTextColor(R.id.month_third_tv,
                        context.getResources().getColor(R.color.monthweekwhitecolor));
                views.setTextColor(R.id.month_four_tv,
                        context.getResources().getColor(R.color.monthweekwhitecolor));
                views.setTextColor(R.id.month_five_tv,
                        context.getResources().getColor(R.color.monthweekwhitecolor));
                views.setTextColor(R.id.month_six_tv,
                        context.getResources().getColor(R.color.monthweekwhitecolor));
                views.setTextColor(R.id.month_seven_tv,
                        context.getResources().getColor(R.color.monthweekwhitecolor));
                views.setInt(R.id.line, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.month_line2, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.month_line3, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.month_line4, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.month_line5, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.month_line6, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.month_line7, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.month_line8, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col1, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col2, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col3, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col4, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col5, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col6, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col0, "setBackgroundResource", R.color.linealphalight);
                views.setInt(R.id.line_col7, "setBackgroundResource", R.color.linealphalight);
                break;
            case "3":
                views.setInt(R.id.head, "setBackgroundResource",
                        R.drawable.widget_alphadark_drawable);
                views.setInt(R.id.all_lin, "setBackgroundResource",
                        R.drawable.widget_alphadark_drawable);
                views.setTextColor(R.id.widget_month_tv, Color.rgb(255,  255,
                        255));
                views.setTextColor(R.id.month_first_tv,
                        context.getResources().getColor(R.color.monthweekdarkcolor));
                views.setTextColor(R.id.month_second_tv,
                        context.getResources().getColor(R.color.monthweekdarkcolor));
                views.setTextColor(R.id.month_third_tv,
                        context.getResources().getColor(R.color.monthweekdarkcolor));
                views.setTextColor(R.id.month_four_tv,
                        context.getResources().getColor(R.color.monthweekdarkcolor));
                views.setTextColor(R.id.month_five_tv,
                        context.getResources().getColor(R.color.monthweekdarkcolor));
                views.setTextColor(R.id.month_six_tv,
                        context.getResources().getColor(R.color.monthweekdarkcolor));
                views.setTextColor(R.id.month_seven_tv,
                        context.getResources().getColor(R.color.monthweekdarkcolor));
                views.setImageViewResource(R.id.add,
                        2131231741);
                views.setImageViewResource(R.id.sync, 2131231759);

                views.setImageViewResource(R.id.settings,
                        2131231755);
                views.setImageViewResource(R.id.sort,
                        2131231757);
                views.setImageViewResource(R.id.left,
                        2131231747);
                views.setImageViewResource(R.id.right,
                        2131231754);
                views.setInt(R.id.line, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.month_line2, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.month_line3, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.month_line4, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.month_line5, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.month_line6, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.month_line7, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.month_line8, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col1, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col2, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col3, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col4, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col5, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col6, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col0, "setBackgroundResource", R.color.linealphadark);
                views.setInt(R.id.line_col7, "setBackgroundResource", R.color.linealphadark);
                break;
        }
        // The weekday labels are sized whatever the theme, using the same scale factor as the rest
        // of the widget.
        views.setTextViewTextSize(R.id.month_first_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
        views.setTextViewTextSize(R.id.month_second_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
        views.setTextViewTextSize(R.id.month_third_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
        views.setTextViewTextSize(R.id.month_four_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
        views.setTextViewTextSize(R.id.month_five_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
        views.setTextViewTextSize(R.id.month_six_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
        views.setTextViewTextSize(R.id.month_seven_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
    }

    /**
     * Gives the "+N" overflow label a plain black or white text colour matching the theme, since
     * it has no event colour of its own. The index argument is the view id to colour.
     */
    public static void applyThemeTextColor(RemoteViews views, int index) {
        String widgetTh = prefs.getString("preferences_widget_theme_month", "0");
        switch (widgetTh) {
            case "0":
                views.setTextColor(index,
                        Color.BLACK);
                break;
            case "1":
                views.setTextColor(index,
                        Color.WHITE);
                break;
            case "2":
                views.setTextColor(index,
                        Color.BLACK);
                break;
            case "3":
                views.setTextColor(index,
                        Color.WHITE);
                break;
        }
    }

    /**
     * Builds one day cell: pos is the container view id in the widget, and posin is the 1-based
     * cell index into dayStrings. It shows the day number, the marker icons, up to count event
     * titles or an overflow label, and a click broadcast for that date. It reads eventsByDate,
     * monthCalendar and prefs, so the event map must be filled first.
     */
    public final void bindDayCell(int pos, RemoteViews views, Context context, int posin) {
        Calendar today = new GregorianCalendar(timeZone);
        String todayDate = today.get(Calendar.YEAR) + "-" + DateTimeUtils.twoDigits(today.get(Calendar.MONTH) + 1) + "-" + DateTimeUtils.twoDigits(today.get(Calendar.DAY_OF_MONTH));//today_date_string
        boolean thisMonth = false;
        // A cell counts as in-month when its month number equals the displayed month; cells from
        // neighbouring months get grey day numbers below.
        thisMonth = Integer.parseInt(dayStrings[posin - 1].substring(5, 7)) == monthCalendar.get(Calendar.MONTH)+ 1;

        boolean hasAnniver = false;
        boolean hasbirthday = false;
        boolean hastrip = false;
        boolean hasRecipe = false;
        ArrayList<CalendarItem> eventsList;
        // The container is emptied before the item layout is added, so repeated binds into the
        // same views do not stack cells.
        views.removeAllViews(pos);
        RemoteViews items = new RemoteViews(context.getPackageName(), R.layout.monthwidget_item);
        views.addView(pos, items);

        // The highlight colour for today follows MyApplication.whichtheme, with blue used for any
        // index other than 0 to 3.
        int whichcolor = context.getResources().getColor(R.color.blue_theme);
        switch (MyApplication.whichtheme) {
            case 0:
                whichcolor = context.getResources().getColor(R.color.blue_theme);
                break;
            case 1:
                whichcolor = context.getResources().getColor(R.color.orange_theme);
                break;
            case 2:
                whichcolor = context.getResources().getColor(R.color.green_theme);
                break;
            case 3:
                whichcolor = context.getResources().getColor(R.color.purple_theme);
                break;
        }

        int month2 = Integer.parseInt(dayStrings[posin - 1].substring(5, 7));
        int day2 = Integer.parseInt(dayStrings[posin - 1].substring(8, 10));
        int year2 = Integer.parseInt(dayStrings[posin - 1].substring(0, 4));
        items.setTextViewText(R.id.item_day_tv, "" + day2);
        eventsList = eventsByDate.get(dayStrings[posin - 1]);
        ArrayList<CalendarItem> eventsList_show = new ArrayList<CalendarItem>();

        Intent intent = new Intent("daypressdown");
        intent.setClass(context, ProvideMonth.class);
        intent.putExtra("whichday", day2);
        intent.putExtra("whichmonth", month2);
        intent.putExtra("whichyear", year2);
        intent.putExtra("fromwidget", 0);
        PendingIntent pendingIntent;
        // The request code is the cell index, so each cell keeps its own PendingIntent. The day
        // extras differ per cell, and with one shared code FLAG_UPDATE_CURRENT would give every
        // cell the last cell's date.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getBroadcast(context, posin, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getBroadcast(context, posin, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(pos, pendingIntent);
        // A day with no list or an empty list leaves all flags false and the shown list empty.
        if (eventsList != null && !eventsList.isEmpty()) {
            for (int i = 0; i < eventsList.size(); i++) {
                if (eventsList.get(i).isIsanniverary()) {
                    hasAnniver = true;
                    break;
                }
            }
            for (int i = 0; i < eventsList.size(); i++) {
                // A non-empty first data spare field marks the day for the recipe icon; such
                // events are left out of the title list below.
                if (eventsList.get(i).getDataSpareField1() != null && !eventsList.get(i).getDataSpareField1().equals("")) {
                    hasRecipe = true;
                    break;
                }
            }
            for (int i = 0; i < eventsList.size(); i++) {
                if (eventsList.get(i).isIstrip()) {
                    hastrip = true;
                    break;
                }
            }
            // Birthdays that are not anniversaries raise the birthday icon. Only events that are
            // not birthdays, not trips and have an empty first spare field are listed as titles.
            for (int i = 0; i < eventsList.size(); i++) {
                if (eventsList.get(i).isIsbirthday() && !eventsList.get(i).isIsanniverary()) {
                    hasbirthday = true;
                } else if (!eventsList.get(i).isIsbirthday() && (eventsList.get(i).getDataSpareField1() == null || eventsList.get(i).getDataSpareField1().equals("")) && !eventsList.get(i).isIstrip()) {
                    eventsList_show.add(eventsList.get(i));
                }
            }


        }



        // When all four icon kinds are present they move to the two-row icon views; otherwise the
        // single-row views are used. The chosen ids are kept in the view-id fields used below.
        int imageview_num = 0;
        if (hasbirthday) {
            imageview_num++;
        }
        if (hasAnniver) {
            imageview_num++;
        }
        if (hastrip) {
            imageview_num++;
        }
        if (hasRecipe) {
            imageview_num++;
        }
        if (imageview_num == 4) {
            anniverViewId = R.id.anniver1;
            birthdayViewId = R.id.birthday1;
            tripViewId = R.id.trip1;
            recipeViewId = R.id.recipe1;
            items.setViewVisibility(R.id.li3, View.GONE);
            items.setViewVisibility(R.id.li4, View.VISIBLE);
        } else {
            anniverViewId = R.id.anniver;
            birthdayViewId = R.id.birthday;
            tripViewId = R.id.trip;
            recipeViewId = R.id.recipe;
            items.setViewVisibility(R.id.li3, View.VISIBLE);
            items.setViewVisibility(R.id.li4, View.GONE);
        }
        // The day number is black or white for in-month cells and a mid grey for
        // neighbouring-month cells, following the same four theme values as applyTheme.
        String widgetTh24 = prefs.getString("preferences_widget_theme_month", "0");
        switch (widgetTh24) {
            case "0":
                //light
                if (thisMonth) {
                    items.setTextColor(R.id.item_day_tv, Color.BLACK);
                } else {
                    items.setTextColor(R.id.item_day_tv, Color.rgb(0x7f, 0x7f, 0x7f));
                }
                break;
            case "1":
                //dark
                if (thisMonth) {
                    items.setTextColor(R.id.item_day_tv, Color.WHITE);
                } else {
                    items.setTextColor(R.id.item_day_tv, Color.rgb(0xa5, 0xa5, 0xa5));
                }
                break;
            case "2":
                //alphalight
                if (thisMonth) {
                    items.setTextColor(R.id.item_day_tv, Color.BLACK);
                } else {
                    items.setTextColor(R.id.item_day_tv, Color.rgb(0x7f, 0x7f, 0x7f));
                }
                break;
            case "3":
                //alphadark
                if (thisMonth) {
                    items.setTextColor(R.id.item_day_tv, Color.WHITE);
                } else {
                    items.setTextColor(R.id.item_day_tv, Color.rgb(0xa5, 0xa5, 0xa5));
                }
                break;
        }
        items.setInt(R.id.anniver, "setImageResource", 2131231645);
        items.setInt(R.id.birthday, "setImageResource", 2131231647);
        items.setInt(tripViewId, "setImageResource", 2131231651);
        items.setInt(R.id.recipe, "setImageResource", 2131231649);
        items.setTextViewTextSize(R.id.item_day_tv,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 11);
        // Today's cell gets the theme highlight background, white day text and the alternate icon
        // images.
        if (todayDate.equals(dayStrings[posin - 1])) {
            items.setInt(R.id.item_week_rl, "setBackgroundColor",whichcolor);
            items.setTextColor(R.id.item_day_tv, Color.WHITE);
            items.setInt(anniverViewId, "setImageResource", 2131231646);
            items.setInt(birthdayViewId, "setImageResource", 2131231648);
            items.setInt(tripViewId, "setImageResource", 2131231652);
            items.setInt(recipeViewId, "setImageResource", 2131231650);
        }
        if (hasAnniver) {
            items.setViewVisibility(anniverViewId, View.VISIBLE);
        } else {
            items.setViewVisibility(anniverViewId, View.GONE);
        }
        if (hasbirthday) {
            items.setViewVisibility(birthdayViewId, View.VISIBLE);
        } else {
            items.setViewVisibility(birthdayViewId, View.GONE);
        }
        if (hastrip) {
            items.setViewVisibility(tripViewId, View.VISIBLE);
        } else {
            items.setViewVisibility(tripViewId, View.GONE);
        }
        if (hasRecipe) {
            items.setViewVisibility(recipeViewId, View.VISIBLE);
        } else {
            items.setViewVisibility(recipeViewId, View.GONE);
        }


        // All five title slots start invisible, and each is made visible only when the loop below
        // writes to it.
        items.setViewVisibility(R.id.item1, View.INVISIBLE);
        items.setViewVisibility(R.id.item2, View.INVISIBLE);
        items.setViewVisibility(R.id.item3, View.INVISIBLE);
        items.setViewVisibility(R.id.item4, View.INVISIBLE);
        items.setViewVisibility(R.id.item5, View.INVISIBLE);
        items.setTextViewTextSize(R.id.item1,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 10);
        items.setTextViewTextSize(R.id.item2,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 10);
        items.setTextViewTextSize(R.id.item3,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 10);
        items.setTextViewTextSize(R.id.item4,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 10);
        items.setTextViewTextSize(R.id.item5,TypedValue.COMPLEX_UNIT_DIP,MyApplication.scale * 10);



        // count is how many title slots fit. It depends on the stored "nowmaxheight" and the
        // number of rows: above 480 it is 5 for 28 or 35 cells and 4 for 42; otherwise 4 for 28 or
        // 35 and 3 for 42. For example, height 400 with 42 cells gives 3.
        int count;
        if (prefs.getInt("nowmaxheight",0)!= 0 && prefs.getInt("nowmaxheight",0) > 480){
            if (dayStrings.length == 28 || dayStrings.length == 35){
                count = 5;
            }
            else if (dayStrings.length == 42){
                items.setViewVisibility(R.id.item5, View.GONE);
                count = 4;
            }
            else {
                count = 4;
            }
        }
        else {
            if (dayStrings.length == 28){
                items.setViewVisibility(R.id.item5, View.GONE);
                count = 4;
            }
            else if (dayStrings.length == 35){
                items.setViewVisibility(R.id.item5, View.GONE);
                count = 4;
            }
            else if (dayStrings.length == 42){
                items.setViewVisibility(R.id.item4, View.GONE);
                items.setViewVisibility(R.id.item5, View.GONE);
                count = 3;
            }
            else {
                count = 4;
            }
        }

        // On tablets a small stored height lowers the count further: under 250 it gives 2 slots,
        // and under 350 it gives 3, for every grid size.
        if (DateTimeUtils.isTablet(context)){
            if (prefs.getInt("nowmaxheight",0) < 250){
                if (dayStrings.length == 28){
                    items.setViewVisibility(R.id.item3, View.GONE);
                    items.setViewVisibility(R.id.item4, View.GONE);
                    items.setViewVisibility(R.id.item5, View.GONE);
                    count = 2;
                }
                else if (dayStrings.length == 35){
                    items.setViewVisibility(R.id.item3, View.GONE);
                    items.setViewVisibility(R.id.item4, View.GONE);
                    items.setViewVisibility(R.id.item5, View.GONE);
                    count = 2;
                }
                else if (dayStrings.length == 42){
                    items.setViewVisibility(R.id.item3, View.GONE);
                    items.setViewVisibility(R.id.item4, View.GONE);
                    items.setViewVisibility(R.id.item5, View.GONE);
                    count = 2;
                }
            }
            else if (prefs.getInt("nowmaxheight",0) < 350){
                if (dayStrings.length == 28){
                    items.setViewVisibility(R.id.item4, View.GONE);
                    items.setViewVisibility(R.id.item5, View.GONE);
                    count = 3;
                }
                else if (dayStrings.length == 35){
                    items.setViewVisibility(R.id.item4, View.GONE);
                    items.setViewVisibility(R.id.item5, View.GONE);
                    count = 3;
                }
                else if (dayStrings.length == 42){
                    items.setViewVisibility(R.id.item4, View.GONE);
                    items.setViewVisibility(R.id.item5, View.GONE);
                    count = 3;
                }
            }
        }




        boolean showPlus = false;
        int realshow;

        // When events exceed the slots, the last slot becomes an overflow label. For example, 6
        // events with count 4 show three titles and then "+3", which is 6 - 4 + 1.
        if (eventsList_show.size() > count) {
            realshow = count;
            showPlus = true;

        } else {
            realshow = eventsList_show.size();
        }



            for (int j = 0; j < realshow; j++) {
                // The last slot shows either the overflow label or, when everything fits, the
                // event's title. Since count is at least 2, this branch only ever handles slots 2
                // to 5, and slot 1 is always handled below.
                if (j == count - 1) {
                    if (j == 1) {
                        items.setViewVisibility(R.id.item2, View.VISIBLE);
                        if (showPlus) {
                            items.setTextViewText(R.id.item2, "+" + (eventsList_show.size() - count + 1));
                            applyThemeTextColor(items, R.id.item2);

                        } else {
                            // All-day events get their colour as the slot background with
                            // near-white or near-black text, chosen by whether the event's colour
                            // index counts as dark. Timed events use the colour as the text colour
                            // instead.
                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {
                                items.setInt(R.id.item2, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item2, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item2, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item2, eventsList_show.get(j).getWhichcolor());
                            }
                            items.setTextViewText(R.id.item2, eventsList_show.get(j).getTitle());
                        }
                    } else if (j == 2) {
                        items.setViewVisibility(R.id.item3, View.VISIBLE);
                        if (showPlus) {
                            items.setTextViewText(R.id.item3, "+" + (eventsList_show.size() - count + 1));
                            applyThemeTextColor(items, R.id.item3);

                        } else {
                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {
                                items.setInt(R.id.item3, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item3, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item3, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item3, eventsList_show.get(j).getWhichcolor());
                            }
                            items.setTextViewText(R.id.item3, eventsList_show.get(j).getTitle());
                        }
                    } else if (j == 3) {
                        items.setViewVisibility(R.id.item4, View.VISIBLE);
                        if (showPlus) {
                            items.setTextViewText(R.id.item4, "+" + (eventsList_show.size() - count + 1));
                            applyThemeTextColor(items, R.id.item4);

                        } else {
                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {


                                items.setInt(R.id.item4, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item4, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item4, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item4, eventsList_show.get(j).getWhichcolor());
                            }
                            items.setTextViewText(R.id.item4, eventsList_show.get(j).getTitle());
                        }
                    } else if (j == 4) {
                        items.setViewVisibility(R.id.item5, View.VISIBLE);
                        if (showPlus) {
                            items.setTextViewText(R.id.item5, "+" + (eventsList_show.size() - count + 1));
                            applyThemeTextColor(items, R.id.item5);

                        } else {
                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {
                                items.setInt(R.id.item5, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item5, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item5, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item5, eventsList_show.get(j).getWhichcolor());
                            }
                            items.setTextViewText(R.id.item5, eventsList_show.get(j).getTitle());
                        }
                    }
                } else {

                    // Slots before the last are always plain titles, coloured with the same
                    // all-day or timed rule as the last slot.
                    if (j == 0) {
                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {
                                items.setInt(R.id.item1, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item1, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item1, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item1, eventsList_show.get(j).getWhichcolor());
                            }
                        items.setTextViewText(R.id.item1, eventsList_show.get(j).getTitle());
                        items.setViewVisibility(R.id.item1, View.VISIBLE);
                    }

                    else if (j == 1) {

                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {
                                items.setInt(R.id.item2, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item2, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item2, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item2, eventsList_show.get(j).getWhichcolor());
                            }
                        items.setTextViewText(R.id.item2, eventsList_show.get(j).getTitle());
                        items.setViewVisibility(R.id.item2, View.VISIBLE);
                    }

                    else if (j == 2) {

                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {
                                items.setInt(R.id.item3, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item3, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item3, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item3, eventsList_show.get(j).getWhichcolor());
                            }
                        items.setTextViewText(R.id.item3, eventsList_show.get(j).getTitle());
                        items.setViewVisibility(R.id.item3, View.VISIBLE);
                    }

                    else if (j == 3) {

                            if (eventsList_show.get(j).getRepeatIsAllDay() == 1) {
                                items.setInt(R.id.item4, "setBackgroundColor", eventsList_show.get(j).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex((eventsList_show.get(j).getColorint()))){
                                    items.setTextColor(R.id.item4, Color.rgb(0xf1,0xf1,0xf1));
                                }
                                else {
                                    items.setTextColor(R.id.item4, Color.rgb(0x1d,0x1d,0x1d));
                                }
                            } else {
                                items.setTextColor(R.id.item4, eventsList_show.get(j).getWhichcolor());
                            }
                        items.setTextViewText(R.id.item4, eventsList_show.get(j).getTitle());
                        items.setViewVisibility(R.id.item4, View.VISIBLE);
                    }
                }
            }
    }
    /**
     * Returns the weekday name offset columns after column i, wrapping past 6. For example, i 5
     * and offset 3 gives 8 - 7 = 1. It needs i + offset to be at most 13 and weekNames to hold 7
     * entries.
     */
    public final String getWeekdayName(int i, int offset) {
        int j = i + offset;
        if (j > 6) {
            j = j - 7;
        }
        return weekNames[j];
    }
}
