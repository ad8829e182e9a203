/*
 * Drives the month-grid home screen widgets. onStart reads preferences and the stored user's
 * circle, settles which user ids are shown and restores the displayed date. It then builds one
 * RemoteViews per widget id with theme colours, weekday headers and click targets, and pushes it.
 * A new MonthUpdater's background thread builds the 28, 35 or 42 cell date grid, gathers and sorts
 * events, and files them by "yyyy-MM-dd" key. A message to a main-thread Handler then fills every
 * cell through bindDayCell and updates each widget. widgetViews must stay index-aligned with
 * widgetIds.
 */
package com.obrevio.melleria.widget;

import app.ui.StringUtils;
import app.ui.StringUtils2;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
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
import com.google.android.gms.measurement.internal.Snippets;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The static fields instance, prefs, appWidgetManager, userId, circleId and showUserIds are
 * assigned in onStart and read by the inner MonthUpdater and by setThemeTextColor, so onStart has
 * to run before any of those are used.
 */
public class ServiceMonth extends Service {
    /**
     * Assigned at the top of onStart and used as the Context for preferences, resources, the data
     * store and every PendingIntent built here.
     */
    public static ServiceMonth instance;
    /**
     * The "<package>_preferences" file opened in onStart; static because the static
     * setThemeTextColor reads the widget theme key from it.
     */
    public static SharedPreferences prefs;
    /**
     * Ids of all placed month widgets, read once per onStart; the handler walks this array in step
     * with widgetViews, index by index.
     */
    public int[] widgetIds;
    /**
     * One RemoteViews per entry of widgetIds, in the same order; the handler later adds the day
     * cells to these same objects and pushes them again.
     */
    public ArrayList<RemoteViews> widgetViews = new ArrayList<>();
    /**
     * Returned from onBind to any binding client.
     */
    public final LocalBinder binder = new LocalBinder();
    public static AppWidgetManager appWidgetManager;
    /**
     * Built from the stored monthyear, monthmonth and monthday preferences; the load thread reads
     * year and month from it, and bindDayCell compares each cell's month against it.
     */
    public GregorianCalendar monthCalendar;   // current year-month
    /**
     * Index into weekStrings of the column that starts each week, taken from the user record; it
     * stays 0 when no user record is found, so the header then starts at weekStrings[0].
     */
    public int firstDayOfWeek;
    /**
     * Load guard; read and written only inside the synchronized block of the load thread.
     */
    public boolean loading = false;
    /**
     * Data store created in each onStart; user lookup, event queries and the module parsing
     * context all go through it.
     */
    public FamilyDataStore dao;
    /**
     * Read from the "userID" preference; an empty value skips the user setup in onStart and the
     * event query in the load thread.
     */
    public static String userId;
    public static String circleId;


    /**
     * Colour setting from the current user record, passed to getUsersWithColors when userList is
     * built.
     */
    public String otherUserColors;
    /**
     * Users of the circle returned by getUsersWithColors; its order decides the order of ids in
     * the rebuilt showEmails.
     */
    public ArrayList<UserSettings> userList;

    public UserSettings currentUser;

    /**
     * Working space-separated selection of shown user ids; after reconciliation in onStart it is
     * copied into showUserIds and written back when it changed.
     */
    public String showEmails;
    /**
     * Kept unchanged so onStart can tell whether the reconciled selection differs and has to be
     * persisted.
     */
    public String savedShowEmails;//从preference中获取

    /**
     * Preference helper, source of the time zone and the app theme index read at the start of
     * onStart.
     */
    public AppPreferences settings;
    /**
     * Zone for every calendar built here: the restored date, the query range, the splitting of
     * events into days and today's highlight.
     */
    public TimeZone timeZone;

    /**
     * Space-separated string rebuilt from userList in onStart and passed to
     * EventListBuilder.buildEvents; it ends up equal to the full list of circle users.
     */
    public String userNames;
    /**
     * Space-separated ids whose events are queried; it first holds every circle user and is then
     * narrowed to the reconciled selection. Static, and reset to "" at the start of each user
     * setup.
     */
    public static String showUserIds = "";

    /**
     * Weekday labels from R.array.weekstring, indexed 0 to 6 by the header code and
     * getWeekdayName, so the array needs at least seven entries.
     */
    public String[] weekStrings;

    /**
     * Scratch ids set by bindDayCell for each cell, pointing at the plain icon row or, when all
     * four markers show, the alternate row; shared by all cells, so each call sets them before
     * use.
     */
    public int anniverViewId;
    public int birthdayViewId;
    public int tripViewId;
    public int recipeViewId;

    // birthdays first (by name), then all-day events, then by start time, title and local flag
    public static final Comparator<CalendarItem> EVENT_ORDER = new Comparator<CalendarItem>() {
        // Used by the load thread before events are filed by day, so every day's list keeps this
        // order; Collections.sort is stable, so items comparing equal keep the order the builders
        // returned.
        @Override
        public int compare(CalendarItem lhs, CalendarItem rhs) {
            // For a mixed pair the birthday item sorts first, whichever side it is on.
            if (lhs.isIsbirthday() != rhs.isIsbirthday()) {
                return lhs.isIsbirthday() ? -1 : 1;
            }
            if (lhs.isIsbirthday()) {
                // Two birthdays compare only by name, so none of the later rules apply to them.
                return lhs.getBirthdayname().compareTo(rhs.getBirthdayname());
            }
            // A larger getRepeatIsAllDay value sorts first, so items with value 1 come ahead of
            // items with 0.
            if (lhs.getRepeatIsAllDay() != rhs.getRepeatIsAllDay()) {
                return lhs.getRepeatIsAllDay() > rhs.getRepeatIsAllDay() ? -1 : 1;
            }
            // Earlier start time first; for start times 900 and 1500 the pair (900, 1500) returns
            // -1.
            if (lhs.getRepeatStartTime() != rhs.getRepeatStartTime()) {
                return lhs.getRepeatStartTime() > rhs.getRepeatStartTime() ? 1 : -1;
            }
            // Titles are compared before the "No Title" fill-in done later in the load, so empty
            // titles compare as "" here.
            if (!lhs.getTitle().equals(rhs.getTitle())) {
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
            // Final tie-break: smaller islocal first; 0 is returned only when every checked field
            // matches.
            if (lhs.getIslocal() > rhs.getIslocal()) {
                return 1;
            }
            if (lhs.getIslocal() < rhs.getIslocal()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Binding clients receive the LocalBinder, which answers only Binder's default transactions.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Called by the default onStartCommand for every start request, so each start rebuilds the
     * header views and launches a fresh load.
     */
    @Override
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Must come first: every step below uses instance as its Context.
        instance = this;

        // Time zone and app theme below both come from this helper.
        settings = AppPreferences.getInstance(instance);

        timeZone = settings.getTimeZone();

        // Publishes the app theme globally; bindDayCell reads it to pick the colour of today's
        // cell.
        MyApplication.whichtheme = settings.getWhichTheme();

        // Same file name the default shared preferences use, so the widget reads the app's own
        // keys such as "userID" and "circleID".
        prefs = instance.getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Saved selection of shown user ids; "" when nothing was ever saved.
        showEmails = prefs.getString("calendarshowemail", "");
        savedShowEmails = showEmails;
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        // A new store on each start; the load thread started at the end of this method uses it.
        dao = new FamilyDataStore(instance);

        instance.getResources().getStringArray(R.array.monthStringsall);
        // Weekday labels loaded before the header loop below indexes them.
        weekStrings = instance.getResources().getStringArray(R.array.weekstring);

        // Without a stored user id the whole block is skipped; with one, currentUser is looked up,
        // and a null result skips the rest as well.
        if (userId != null && !userId.equals("")) {
            currentUser = dao.findUserInCurrentCircle(userId);
            if(currentUser!=null){
                otherUserColors = currentUser.getOtherusercolors();
                // Week start comes from the user record, so the header and the grid both follow
                // it.
                firstDayOfWeek = currentUser.getFirstDayofWeek();
                userList = dao.getUsersWithColors(circleId, otherUserColors, userId);
                userNames = "";
                // Joins userList with spaces through StringUtils.appendWithSeparator, each pass
                // rebuilding the accumulated text.
                for (int i = 0; i < userList.size(); i++) {
                    userNames = StringUtils.appendWithSeparator(userList.get(i), new StringBuilder().append(userNames), " ");
                }
                // The same join again, so showUserIds and then userNames both hold the full circle
                // list.
                showUserIds = "";
                for (int i = 0; i < userList.size(); i++) {
                    showUserIds = StringUtils.appendWithSeparator(userList.get(i), new StringBuilder().append(showUserIds), " ");
                }
                userNames = showUserIds;
                // An empty saved selection means every circle user is shown.
                if (showEmails == null || showEmails.equals("")) {
                    showEmails = showUserIds;
                }
                // Checks whether any saved token occurs in the joined list; contains is a
                // substring test on the whole string, not a per-token match.
                String[] temp = showEmails.split(" ");
                boolean emailIsExist = false;
                for (int i = 0; i < temp.length; i++) {
                    if (userNames.contains(temp[i])) {
                        emailIsExist = true;
                        break;
                    }
                }
                if (!emailIsExist) {// none of the saved ids belongs to the circle: show everyone
                    showEmails = userNames;
                } else {
                    // At least one token matched: the selection is rebuilt from userList, keeping
                    // users whose getUserID equals a saved token. Example: saved tokens u3, u9, u1
                    // with users u1, u2, u3 in that order keep u1 and u3, in that order, and drop
                    // u9.
                    temp = showEmails.split(" ");
                    showEmails = "";
                    for (int i = 0; i < userList.size(); i++) {
                        for (int j = 0; j < temp.length; j++) {
                            if (userList.get(i).getUserID().equals(temp[j])) {
                                showEmails = StringUtils.appendWithSeparator(userList.get(i), new StringBuilder().append(showEmails), " ");
                            }
                        }
                    }
                }
                // The reconciled selection becomes the query filter read by the load thread.
                showUserIds = showEmails;
                if (savedShowEmails != null) {

                    // Writes back only when reconciliation changed the string, using a synchronous
                    // commit.
                    if (!savedShowEmails.equals(showUserIds)) {
                        prefs.edit().putString("calendarshowemail", showEmails).commit();
                    }
                }
            }

        }
        // Static manager; the handler checks it for null before pushing cell updates.
        appWidgetManager = AppWidgetManager.getInstance(instance);
        // Ids of every placed widget of the ProvideMonth provider; with none, the loop below does
        // nothing and the handler has nothing to update.
        widgetIds = appWidgetManager.getAppWidgetIds(ProvideMonth.getComponentName(instance));

        Calendar today = Calendar.getInstance();
        // Displayed date persisted across starts with the month stored 1-based; missing keys
        // default to today.
        int year = prefs.getInt("monthyear", today.get(Calendar.YEAR));
        int month = prefs.getInt("monthmonth", today.get(Calendar.MONTH) + 1);
        int day = prefs.getInt("monthday", today.get(Calendar.DATE));
        // Writing the values back makes the keys exist from the first run on.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("monthyear", year);
        editor.putInt("monthmonth", month);
        editor.putInt("monthday", day);
        editor.commit();

        // c is built in timeZone with the stored date, month turned 0-based, and the current time
        // of day; it also feeds the header title below.
        GregorianCalendar c = new GregorianCalendar(timeZone);
        c.set(year, month - 1, day);
        monthCalendar = (GregorianCalendar) c.clone();
        // whichday is the displayed month with today's day-of-month, capped at that month's
        // length; for example today being the 31st while April is shown gives April 30. It is
        // handed to the add-event screen.
        GregorianCalendar whichday = (GregorianCalendar) monthCalendar.clone();
        int daytotal = today.get(Calendar.DATE);
        if (daytotal > DateTimeUtils.getDaysInMonth(month, year)) {
            daytotal = DateTimeUtils.getDaysInMonth(month, year);
        }
        whichday.set(Calendar.DAY_OF_MONTH, daytotal);

        // Rebuilt on each start so its indices line up with the freshly read widgetIds.
        widgetViews = new ArrayList<RemoteViews>();
        RemoteViews remoteViews;
        // One header view per widget; the day cells are added later by the handler.
        for (int i = 0; i < widgetIds.length; i++) {

            if (((WindowManager) instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() <= 720) {
                remoteViews = new RemoteViews(instance.getPackageName(), R.layout.widget_month);
            } else {
                remoteViews = new RemoteViews(instance.getPackageName(), R.layout.widget_month);
            }
            // Widget theme "0" to "3" chooses the backgrounds, icons, text and grid line colours;
            // any other value keeps the layout's own styling.
            String whichtheme = prefs.getString("preferences_widget_theme_month", "0");
            switch (whichtheme) {
                case "0":
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_light_drawable);
                    remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_light_drawable);
                    // Black header text; the icon ids match theme "2".
                    Snippets.setTextColorAndImage(0, 0, 0, remoteViews, R.id.widget_month_tv, R.id.add, 2131231762);
                    remoteViews.setImageViewResource(R.id.sync, 2131231758);
                    remoteViews.setImageViewResource(R.id.settings, 2131231765);
                    remoteViews.setImageViewResource(R.id.sort, 2131231756);
                    remoteViews.setImageViewResource(R.id.left, 2131231746);
                    remoteViews.setImageViewResource(R.id.right, 2131231753);
                    ActivityUtils.setTwoTextColors(144, 141, 147, remoteViews, R.id.month_first_tv, 144, 141, 147, R.id.month_second_tv);
                    ActivityUtils.setTwoTextColors(144, 141, 147, remoteViews, R.id.month_third_tv, 144, 141, 147, R.id.month_four_tv);
                    ActivityUtils.setTwoTextColors(144, 141, 147, remoteViews, R.id.month_five_tv, 144, 141, 147, R.id.month_six_tv);
                    Snippets.setTextColorAndInt(144, 141, 147, remoteViews, R.id.month_seven_tv, R.id.line, "setBackgroundResource", R.color.linelight);


                    remoteViews.setInt(R.id.month_line2, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.month_line3, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.month_line4, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.month_line5, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.month_line6, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.month_line7, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.month_line8, "setBackgroundResource", R.color.linelight);

                    remoteViews.setInt(R.id.line_col1, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.line_col2, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.line_col3, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.line_col4, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.line_col5, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.line_col6, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.line_col0, "setBackgroundResource", R.color.linelight);
                    remoteViews.setInt(R.id.line_col7, "setBackgroundResource", R.color.linelight);
                    break;
                case "1":
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_dark_drawable);
                    remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_dark_drawable);
                    // White header text and grey (216) weekday labels on the dark drawables; the
                    // icon ids match theme "3".
                    Snippets.setTextColorAndImage(255, 255, 255, remoteViews, R.id.widget_month_tv, R.id.add, 2131231741);

                    remoteViews.setImageViewResource(R.id.sync, 2131231759);
                    remoteViews.setImageViewResource(R.id.settings, 2131231755);
                    remoteViews.setImageViewResource(R.id.sort, 2131231757);
                    remoteViews.setImageViewResource(R.id.left, 2131231747);
                    remoteViews.setImageViewResource(R.id.right, 2131231754);
                    ActivityUtils.setTwoTextColors(216, 216, 216, remoteViews, R.id.month_first_tv, 216, 216, 216, R.id.month_second_tv);
                    ActivityUtils.setTwoTextColors(216, 216, 216, remoteViews, R.id.month_third_tv, 216, 216, 216, R.id.month_four_tv);
                    ActivityUtils.setTwoTextColors(216, 216, 216, remoteViews, R.id.month_five_tv, 216, 216, 216, R.id.month_six_tv);
                    Snippets.setTextColorAndInt(216, 216, 216, remoteViews, R.id.month_seven_tv, R.id.line, "setBackgroundResource", R.color.linedark);


                    remoteViews.setInt(R.id.month_line2, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.month_line3, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.month_line4, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.month_line5, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.month_line6, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.month_line7, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.month_line8, "setBackgroundResource", R.color.linedark);

                    remoteViews.setInt(R.id.line_col1, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.line_col2, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.line_col3, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.line_col4, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.line_col5, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.line_col6, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.line_col0, "setBackgroundResource", R.color.linedark);
                    remoteViews.setInt(R.id.line_col7, "setBackgroundResource", R.color.linedark);
                    break;
                case "2":

                    // Same text colour and icons as theme "0" on widget_alphalight_drawable, but
                    // weekday labels take R.color.monthweekwhitecolor.
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_alphalight_drawable);
                    remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_alphalight_drawable);
                    Snippets.setTextColorAndImage(0, 0, 0, remoteViews, R.id.widget_month_tv, R.id.add, 2131231762);

                    remoteViews.setImageViewResource(R.id.sync, 2131231758);
                    remoteViews.setImageViewResource(R.id.settings, 2131231765);
                    remoteViews.setImageViewResource(R.id.sort, 2131231756);
                    remoteViews.setImageViewResource(R.id.left, 2131231746);
                    remoteViews.setImageViewResource(R.id.right, 2131231753);
                    remoteViews.setTextColor(R.id.month_first_tv, getResources().getColor(R.color.monthweekwhitecolor));
                    remoteViews.setTextColor(R.id.month_second_tv, getResources().getColor(R.color.monthweekwhitecolor));
                    remoteViews.setTextColor(R.id.month_third_tv, getResources().getColor(R.color.monthweekwhitecolor));
                    remoteViews.setTextColor(R.id.month_four_tv, getResources().getColor(R.color.monthweekwhitecolor));
                    remoteViews.setTextColor(R.id.month_five_tv, getResources().getColor(R.color.monthweekwhitecolor));
                    remoteViews.setTextColor(R.id.month_six_tv, getResources().getColor(R.color.monthweekwhitecolor));
                    remoteViews.setTextColor(R.id.month_seven_tv, getResources().getColor(R.color.monthweekwhitecolor));

                    remoteViews.setInt(R.id.line, "setBackgroundResource", R.color.linealphalight);

                    remoteViews.setInt(R.id.month_line2, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.month_line3, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.month_line4, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.month_line5, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.month_line6, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.month_line7, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.month_line8, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col1, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col2, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col3, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col4, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col5, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col6, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col0, "setBackgroundResource", R.color.linealphalight);
                    remoteViews.setInt(R.id.line_col7, "setBackgroundResource", R.color.linealphalight);
                    break;
                case "3":
                    // Sets each colour directly rather than through the Snippets and ActivityUtils
                    // helpers; the icon ids match theme "1".
                    remoteViews.setInt(R.id.head, "setBackgroundResource", R.drawable.widget_alphadark_drawable);
                    remoteViews.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_alphadark_drawable);
                    remoteViews.setTextColor(R.id.widget_month_tv, Color.rgb(255, 255, 255));
                    remoteViews.setTextColor(R.id.month_first_tv, getResources().getColor(R.color.monthweekdarkcolor));
                    remoteViews.setTextColor(R.id.month_second_tv, getResources().getColor(R.color.monthweekdarkcolor));
                    remoteViews.setTextColor(R.id.month_third_tv, getResources().getColor(R.color.monthweekdarkcolor));
                    remoteViews.setTextColor(R.id.month_four_tv, getResources().getColor(R.color.monthweekdarkcolor));
                    remoteViews.setTextColor(R.id.month_five_tv, getResources().getColor(R.color.monthweekdarkcolor));
                    remoteViews.setTextColor(R.id.month_six_tv, getResources().getColor(R.color.monthweekdarkcolor));
                    remoteViews.setTextColor(R.id.month_seven_tv, getResources().getColor(R.color.monthweekdarkcolor));

                    remoteViews.setImageViewResource(R.id.add, 2131231741);
                    remoteViews.setImageViewResource(R.id.sync, 2131231759);
                    remoteViews.setImageViewResource(R.id.settings, 2131231755);
                    remoteViews.setImageViewResource(R.id.sort, 2131231757);
                    remoteViews.setImageViewResource(R.id.left, 2131231747);
                    remoteViews.setImageViewResource(R.id.right, 2131231754);

                    remoteViews.setInt(R.id.line, "setBackgroundResource", R.color.linealphadark);

                    remoteViews.setInt(R.id.month_line2, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.month_line3, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.month_line4, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.month_line5, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.month_line6, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.month_line7, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.month_line8, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col1, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col2, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col3, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col4, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col5, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col6, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col0, "setBackgroundResource", R.color.linealphadark);
                    remoteViews.setInt(R.id.line_col7, "setBackgroundResource", R.color.linealphadark);
                    break;
            }

            // Weekday header labels at 11dip times MyApplication.scale.
            remoteViews.setTextViewTextSize(R.id.month_first_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            remoteViews.setTextViewTextSize(R.id.month_second_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            remoteViews.setTextViewTextSize(R.id.month_third_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            remoteViews.setTextViewTextSize(R.id.month_four_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            remoteViews.setTextViewTextSize(R.id.month_five_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            remoteViews.setTextViewTextSize(R.id.month_six_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            remoteViews.setTextViewTextSize(R.id.month_seven_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            // Labels rotate from firstDayOfWeek; for example firstDayOfWeek 1 gives weekStrings[1]
            // to [6] and then [0] in the seventh column.
            remoteViews.setTextViewText(R.id.month_first_tv, weekStrings[firstDayOfWeek]);
            remoteViews.setTextViewText(R.id.month_second_tv, getWeekdayName(firstDayOfWeek, 1));
            remoteViews.setTextViewText(R.id.month_third_tv, getWeekdayName(firstDayOfWeek, 2));
            remoteViews.setTextViewText(R.id.month_four_tv, getWeekdayName(firstDayOfWeek, 3));
            remoteViews.setTextViewText(R.id.month_five_tv, getWeekdayName(firstDayOfWeek, 4));
            remoteViews.setTextViewText(R.id.month_six_tv, getWeekdayName(firstDayOfWeek, 5));
            remoteViews.setTextViewText(R.id.month_seven_tv, getWeekdayName(firstDayOfWeek, 6));
            // Opens WidgetMonthSetting for this widget; the APPWIDGET_CONFIGURE action and
            // EXTRA_APPWIDGET_ID follow the app widget configuration contract.
            Intent configIntent = new Intent(
                    "android.appwidget.action.APPWIDGET_CONFIGURE");
            configIntent.setClass(instance, WidgetMonthSetting.class);
            Bundle configBundle = new Bundle();
            configBundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds[i]);
            configIntent.putExtras(configBundle);

            PendingIntent configPendingIntent;


            // From Android 12 (API 31) a PendingIntent must state its mutability, hence
            // FLAG_IMMUTABLE there; FLAG_UPDATE_CURRENT replaces the extras of an existing
            // matching PendingIntent. The widget id as request code keeps one per widget.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                configPendingIntent = PendingIntent
                        .getActivity(instance, widgetIds[i], configIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                configPendingIntent = PendingIntent
                        .getActivity(instance, widgetIds[i], configIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
            }


            remoteViews.setOnClickPendingIntent(R.id.setting_rl, configPendingIntent);

            // Title shows the displayed date, built as "yyyy-MM-dd" from c and formatted by
            // DateTimeUtils.formatShortMonthDay, at 16dip times the scale.
            String datenow = c.get(Calendar.YEAR) + "-" + DateTimeUtils.twoDigits(c.get(Calendar.MONTH) + 1) + "-" + DateTimeUtils.twoDigits(c.get(Calendar.DATE));
            remoteViews.setTextViewText(R.id.widget_month_tv, DateTimeUtils.formatShortMonthDay(instance, datenow));
            remoteViews.setTextViewTextSize(R.id.widget_month_tv, TypedValue.COMPLEX_UNIT_DIP, 16 * MyApplication.scale);

            // Request code 1 for every widget; the intent is identical each time, so one
            // PendingIntent serves them all.
            Intent sortIntent = new Intent();
            sortIntent.setClass(instance, WidgetSortActivity.class);
            PendingIntent sortPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sortPendingIntent = PendingIntent.getActivity(instance, 1, sortIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                sortPendingIntent = PendingIntent.getActivity(instance, 1, sortIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            remoteViews.setOnClickPendingIntent(R.id.sort_rl, sortPendingIntent);


            // Month arrows broadcast to ProvideMonth with the actions "month_press_right" and
            // "month_press_left"; the differing actions keep the two PendingIntents apart although
            // the manifest target is the same.
            Intent rightIntent = new Intent(
                    "month_press_right");
            rightIntent.setClass(instance, ProvideMonth.class);
            PendingIntent rightPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                rightPendingIntent = PendingIntent.getBroadcast(instance, 1,
                        rightIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                rightPendingIntent = PendingIntent.getBroadcast(instance, 1,
                        rightIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.right_day_rl, rightPendingIntent);


            Intent leftIntent = new Intent(
                    "month_press_left");
            leftIntent.setClass(instance, ProvideMonth.class);
            PendingIntent leftPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                leftPendingIntent = PendingIntent.getBroadcast(instance, 2,
                        leftIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                leftPendingIntent = PendingIntent.getBroadcast(instance, 2,
                        leftIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.left_day_rl, leftPendingIntent);


            // Add button: without a stored user id it opens StartActivity; otherwise CircleEvent
            // with whichday as "calendar" and "neworupdate" and "allday" both 0.
            Intent addIntent = new Intent();
            if (prefs.getString("userID", "").equals("")) {
                addIntent.setClass(instance, StartActivity.class);
            } else {
                addIntent.setClass(instance, CircleEvent.class);
                Bundle addBundle = new Bundle();
                addBundle.putSerializable("calendar", whichday);
                addBundle.putInt("neworupdate", 0);
                addBundle.putInt("allday", 0);
                addIntent.putExtras(addBundle);
            }


            Intent synIntent = new Intent();
            PendingIntent synPendingIntent;

            //点击后重新加载数据
            if (prefs.getString("userID", "").equals("")) {
                synIntent.setClass(instance, StartActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    synPendingIntent = PendingIntent.getActivity(instance, widgetIds[i], synIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    synPendingIntent = PendingIntent.getActivity(instance, widgetIds[i], synIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else {
                synIntent.setAction("datasync");
                synIntent.setClass(instance, SyncDataReceive.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    synPendingIntent = PendingIntent.getBroadcast(instance, widgetIds[i], synIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                } else {
                    synPendingIntent = PendingIntent.getBroadcast(instance, widgetIds[i], synIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                }
            }
            remoteViews.setOnClickPendingIntent(R.id.sync_rl, synPendingIntent);


            // The widget id is the request code here too; PendingIntents are matched by action and
            // component, not extras, so the add, sync and header targets stay distinct while a
            // user is stored, and without one they are the same StartActivity intent sharing one
            // PendingIntent.
            PendingIntent addPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addPendingIntent = PendingIntent.getActivity(instance, widgetIds[i], addIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                addPendingIntent = PendingIntent.getActivity(instance, widgetIds[i], addIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.add_rl, addPendingIntent);

            Intent headIntent = new Intent();
            Bundle headbundle = new Bundle();

            // Header tap opens SettingPasscodeActivity with "which" 0 when the "setpasscode" flag
            // is on; otherwise the main screen with "fromwhich" 0.
            if (prefs.getString("userID", "").equals("")) {
                headIntent.setClass(instance, StartActivity.class);
            } else {

                if (prefs.getBoolean("setpasscode", false)) {
                    headIntent.setClass(instance, SettingPasscodeActivity.class);
                    headbundle.putInt("which", 0);
                } else {
                    // Tablets open CalneVoActivity.
                    if (DateTimeUtils.isTablet(instance)) {
                        headIntent.setClass(instance, CalneVoActivity.class);
                    } else {
                        headIntent.setClass(instance, MainActivity.class);
                    }
                    headbundle.putInt("fromwhich", 0);

                }
                headIntent.putExtras(headbundle);
            }

            PendingIntent headPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                headPendingIntent = PendingIntent.getActivity(instance, widgetIds[i], headIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                headPendingIntent = PendingIntent.getActivity(instance, widgetIds[i], headIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_month_rl, headPendingIntent);

            // Stored for the handler, which adds the day cells later; this first update pushes the
            // frame without cells.
            widgetViews.add(remoteViews);
            appWidgetManager.updateAppWidget(widgetIds[i], remoteViews);


        }

        // Construction alone starts the background load; the thread and its posted message keep
        // the updater reachable until the grid is drawn.
        new MonthUpdater();

    }

    /**
     * The base implementation calls onStart, where all the work happens.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds one load's state: the date grid, the events per day and the Handler that draws them;
     * each onStart creates a new one.
     */
    public final class MonthUpdater {


        /**
         * Set per widget inside the handler loop just before the bindDayCell calls.
         */
        public RemoteViews currentViews;
        public int currentWidgetId;
        /**
         * Grid cell dates as "yyyy-MM-dd", 28, 35 or 42 long, filled by buildDateGrid; null until
         * then, which the handler checks.
         */
        public String[] dates;
        /**
         * Events per "yyyy-MM-dd" key, each list in EVENT_ORDER; an event spanning several days
         * appears under every day it covers.
         */
        public final TreeMap<String, ArrayList<CalendarItem>> eventsByDate = new TreeMap<String, ArrayList<CalendarItem>>();

        /**
         * Created on the thread that constructs the updater, onStart's main thread, so cell
         * binding and widget updates run there while the query runs on the worker thread.
         */
        public final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 0 is sent, once after each load attempt.
                if (msg.what == 0) {

                    // dates is still null when the load failed before buildDateGrid, and then
                    // nothing is drawn.
                    if (dates == null)
                        return;
                    int i = 0;
                    // Walks both lists together and stops at the shorter one, so a size mismatch
                    // skips widgets instead of indexing out of range.
                    while (i < widgetIds.length && i < widgetViews.size()) {

                        currentViews = widgetViews.get(i);
                        currentWidgetId = widgetIds[i];
                        // Positions are 1-based because bindDayCell reads dates[whichday - 1];
                        // rows 1 to 4 are always bound since every grid has at least 28 cells.
                        bindDayCell(R.id.heng11_tv, currentViews, instance, 1);
                        bindDayCell(R.id.heng12_tv, currentViews, instance, 2);
                        bindDayCell(R.id.heng13_tv, currentViews, instance, 3);
                        bindDayCell(R.id.heng14_tv, currentViews, instance, 4);
                        bindDayCell(R.id.heng15_tv, currentViews, instance, 5);
                        bindDayCell(R.id.heng16_tv, currentViews, instance, 6);
                        bindDayCell(R.id.heng17_tv, currentViews, instance, 7);

                        bindDayCell(R.id.heng21_tv, currentViews, instance, 8);
                        bindDayCell(R.id.heng22_tv, currentViews, instance, 9);
                        bindDayCell(R.id.heng23_tv, currentViews, instance, 10);
                        bindDayCell(R.id.heng24_tv, currentViews, instance, 11);
                        bindDayCell(R.id.heng25_tv, currentViews, instance, 12);
                        bindDayCell(R.id.heng26_tv, currentViews, instance, 13);
                        bindDayCell(R.id.heng27_tv, currentViews, instance, 14);

                        bindDayCell(R.id.heng31_tv, currentViews, instance, 15);
                        bindDayCell(R.id.heng32_tv, currentViews, instance, 16);
                        bindDayCell(R.id.heng33_tv, currentViews, instance, 17);
                        bindDayCell(R.id.heng34_tv, currentViews, instance, 18);
                        bindDayCell(R.id.heng35_tv, currentViews, instance, 19);
                        bindDayCell(R.id.heng36_tv, currentViews, instance, 20);
                        bindDayCell(R.id.heng37_tv, currentViews, instance, 21);

                        bindDayCell(R.id.heng41_tv, currentViews, instance, 22);
                        bindDayCell(R.id.heng42_tv, currentViews, instance, 23);
                        bindDayCell(R.id.heng43_tv, currentViews, instance, 24);
                        bindDayCell(R.id.heng44_tv, currentViews, instance, 25);
                        bindDayCell(R.id.heng45_tv, currentViews, instance, 26);
                        bindDayCell(R.id.heng46_tv, currentViews, instance, 27);
                        bindDayCell(R.id.heng47_tv, currentViews, instance, 28);

                        // Rows 5 and 6 and their lines are hidden first and shown again below by
                        // grid size, so a four-row month after a longer one loses the extra rows.
                        currentViews.setViewVisibility(R.id.month_kuai6_lin, View.GONE);
                        currentViews.setViewVisibility(R.id.month_kuai7_lin, View.GONE);
                        currentViews.setViewVisibility(R.id.month_line6, View.GONE);
                        currentViews.setViewVisibility(R.id.month_line7, View.GONE);

                        // 35 or more cells add row 5; 42 cells also add row 6.
                        if (dates.length >= 35) {
                            currentViews.setViewVisibility(R.id.month_kuai6_lin, View.VISIBLE);
                            currentViews.setViewVisibility(R.id.month_line6, View.VISIBLE);
                            bindDayCell(R.id.heng51_tv, currentViews, instance, 29);
                            bindDayCell(R.id.heng52_tv, currentViews, instance, 30);
                            bindDayCell(R.id.heng53_tv, currentViews, instance, 31);
                            bindDayCell(R.id.heng54_tv, currentViews, instance, 32);
                            bindDayCell(R.id.heng55_tv, currentViews, instance, 33);
                            bindDayCell(R.id.heng56_tv, currentViews, instance, 34);
                            bindDayCell(R.id.heng57_tv, currentViews, instance, 35);
                            if (dates.length >= 42) {
                                currentViews.setViewVisibility(R.id.month_line7, View.VISIBLE);
                                currentViews.setViewVisibility(R.id.month_kuai7_lin, View.VISIBLE);
                                bindDayCell(R.id.heng61_tv, currentViews, instance, 36);
                                bindDayCell(R.id.heng62_tv, currentViews, instance, 37);
                                bindDayCell(R.id.heng63_tv, currentViews, instance, 38);
                                bindDayCell(R.id.heng64_tv, currentViews, instance, 39);
                                bindDayCell(R.id.heng65_tv, currentViews, instance, 40);
                                bindDayCell(R.id.heng66_tv, currentViews, instance, 41);
                                bindDayCell(R.id.heng67_tv, currentViews, instance, 42);
                            }
                        }
                        // Pushes this widget's view with all its cells.
                        if (appWidgetManager != null) {
                            appWidgetManager.updateAppWidget(currentWidgetId, currentViews);
                        }
                        i++;
                    }
                }
            }
        };


        /**
         * Starts one worker thread per updater; each load fills this updater's own dates and
         * eventsByDate.
         */
        public MonthUpdater() {

            Runnable r = new Runnable() {

                @Override
                public void run() {
                    // Loads run one at a time; a start waits here for a running load to finish.
                    // The flag is cleared only after the redraw message is posted.
                    synchronized (ServiceMonth.this) {
                    if (!loading) {
                        loading = true;
                        // The same object as monthCalendar, not a copy; it is only read here.
                        GregorianCalendar c = monthCalendar;
                        try {

                            // isshow becomes true when the user's module list, parsed from
                            // getUserSpareField6, has a "main_trip" entry with count 0; it then
                            // skips the collectEventsInRange call below.
                            boolean isshow = false;
                            if(currentUser!=null){
                                if(currentUser.getUserSpareField6()!=null){
                                    ArrayList<CategoryInfo> subItems = DataMapper.parseModules(dao.context,-1, currentUser.getUserSpareField6());//parse字符串
                                    for (CategoryInfo subItem : subItems) {
                                        if (subItem.label.equals("main_trip")) {
                                            if (subItem.count == 0) {
                                                isshow = true;
                                            }
                                        }

                                    }
                                }
                            }
                            // Month turned 1-based for buildDateGrid.
                            int year = c.get(Calendar.YEAR);
                            int month = c.get(Calendar.MONTH) + 1;
                            c.get(Calendar.DAY_OF_MONTH);

                            buildDateGrid(year, month);

                            // The first and last grid cells bound the query, so the visible days
                            // of neighbouring months get their events too.
                            String firstDayStr = dates[0];
                            String lastDayStr = dates[(dates.length - 1)];

                            // Cleared before refilling so a redraw holds no keys from an earlier
                            // load; with no user the map stays empty and cells show only day
                            // numbers.
                            eventsByDate.clear();
                            if (userId != null && !userId.equals("") && currentUser != null) {
                                // The cell strings are "yyyy-MM-dd", so characters 0-4, 5-7 and
                                // 8-10 are year, month and day; start is 00:00:00.000 of the first
                                // cell in timeZone.
                                GregorianCalendar start = new GregorianCalendar(timeZone);
                                start.set(Calendar.YEAR, Integer.parseInt(firstDayStr.substring(0, 4)));
                                start.set(Calendar.MONTH, Integer.parseInt(firstDayStr.substring(5, 7)) - 1);
                                start.set(Calendar.DAY_OF_MONTH, Integer.parseInt(firstDayStr.substring(8, 10)));
                                start.set(Calendar.HOUR, 0);
                                start.set(Calendar.HOUR_OF_DAY, 0);
                                start.set(Calendar.MINUTE, 0);
                                start.set(Calendar.SECOND, 0);
                                start.set(Calendar.MILLISECOND, 0);
                                // End is 23:59:59.999 of the last cell, so events during the final
                                // cell's day are included.
                                GregorianCalendar end = new GregorianCalendar(timeZone);
                                end.set(Calendar.YEAR, Integer.parseInt(lastDayStr.substring(0, 4)));
                                end.set(Calendar.MONTH, Integer.parseInt(lastDayStr.substring(5, 7)) - 1);
                                end.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lastDayStr.substring(8, 10)));
                                end.set(Calendar.HOUR, 11);
                                end.set(Calendar.HOUR_OF_DAY, 23);
                                end.set(Calendar.MINUTE, 59);
                                end.set(Calendar.SECOND, 59);
                                end.set(Calendar.MILLISECOND, 999);

                                // Guards the static field, which other code can reassign, before
                                // it is passed to the queries.
                                if (showUserIds == null) {
                                    showUserIds = "";
                                }
                                Log.v("mtest", showUserIds + "showuserid");
                                showUserIds.split(" ");
                                // The builder gathers the events for the range and the shown
                                // users; collectEventsInRange then appends more to the same list
                                // unless isshow.
                                ArrayList<CalendarItem> collectedInstanceList = EventListBuilder.buildEvents(false, dao, circleId, userId, start, end, userNames, showUserIds, userList, currentUser, timeZone);
                                if (!isshow) {
                                    dao.collectEventsInRange(start.getTimeInMillis(), end.getTimeInMillis(), collectedInstanceList, circleId, userId, showUserIds);
                                }
                                // Sorting before filing gives every day's list the EVENT_ORDER
                                // order, since items are appended in sorted sequence.
                                Collections.sort(collectedInstanceList, EVENT_ORDER);


                                CalendarItem calendarItem;

                                // getRawOffset is the zone's standard offset from UTC, without
                                // daylight saving.
                                int offset = timeZone.getRawOffset();//获取本ci时区与0时区误差

                                for (int i = 0; i < collectedInstanceList.size(); i++) {
                                    calendarItem = collectedInstanceList.get(i);
                                    // Birthdays go under one day only, keyed by
                                    // DateTimeUtils.formatDateIsoUtc of getBirthdaydate; the key
                                    // must match the "yyyy-MM-dd" form of dates for bindDayCell to
                                    // find it.
                                    if (calendarItem.isIsbirthday()) {

                                        String dateKey = DateTimeUtils.formatDateIsoUtc(calendarItem.getBirthdaydate());
                                        ArrayList<CalendarItem> datalist_temp;
                                        if (!eventsByDate.containsKey(dateKey)) {
                                            datalist_temp = new ArrayList<CalendarItem>();
                                        } else {
                                            datalist_temp = eventsByDate.get(dateKey);
                                        }
                                        calendarItem.setIsbirthday(true);
                                        datalist_temp.add(calendarItem);
                                        eventsByDate.put(dateKey, datalist_temp);
                                    } else {


                                        long currstart = calendarItem.getRepeatStartTime();
                                        long currend = calendarItem.getRepeatEndTime();
                                        int fordaytimes = 0;

                                        // All-day times are moved back by the raw offset; with +8h
                                        // an instant at 00:00 UTC on Mar 3 becomes 16:00 UTC Mar
                                        // 2, which is 00:00 local Mar 3, so the date seen in
                                        // timeZone stays the same.
                                        if (calendarItem.getRepeatIsAllDay() == 1) {
                                            currstart -= offset;
                                            currend -= offset;

                                            // Whole days between end and start, truncated; for
                                            // example start Mar 3 00:00 and end Mar 5 00:00 give
                                            // 2, and the loop below files the item under Mar 3, 4
                                            // and 5.
                                            fordaytimes = (int) ((currend - currstart) / 3600 / 24 / 1000);
                                        } else {
                                            // Timed events count calendar days between start and
                                            // end in timeZone with
                                            // DateTimeUtils.daysBetweenMidnight.
                                            GregorianCalendar currc_start = new GregorianCalendar(timeZone);
                                            GregorianCalendar currc_end = new GregorianCalendar(timeZone);
                                            currc_start.setTimeInMillis(currstart);
                                            currc_end.setTimeInMillis(currend);
                                            if (currstart == currend) {
                                                fordaytimes = (int) DateTimeUtils.daysBetweenMidnight(currc_start, currc_end);
                                            } else {
                                                // An end exactly at 00:00:00.000 is pulled back 1
                                                // ms, so an event ending at midnight is counted only
                                                // up to the day before; 22:00 Mar 3 to 00:00 Mar 4
                                                // stays on Mar 3.
                                                if (currc_end.get(Calendar.MILLISECOND) == 0 && currc_end.get(Calendar.MINUTE) == 0 && currc_end.get(Calendar.HOUR_OF_DAY) == 0) {
                                                    currc_end.setTimeInMillis(currend - 1);
                                                    fordaytimes = (int) DateTimeUtils.daysBetweenMidnight(currc_start, currc_end);
                                                } else {
                                                    fordaytimes = (int) DateTimeUtils.daysBetweenMidnight(currc_start, currc_end);
                                                }
                                            }
                                        }
                                        // One entry per covered day, j from 0 to fordaytimes
                                        // inclusive; the same CalendarItem object is added to each
                                        // day's list. Days outside the grid are stored but never
                                        // looked up.
                                        for (int j = 0; j < fordaytimes + 1; j++) {
                                            GregorianCalendar currentCt = new GregorianCalendar(timeZone);
                                            currentCt.setTimeInMillis(currstart);
                                            currentCt.add(Calendar.DATE, j);

                                            // Key in the same "yyyy-MM-dd" form as dates, taken in
                                            // timeZone.
                                            String dateKey = DateTimeUtils.formatCalendarIso(currentCt);
                                            ArrayList<CalendarItem> datalist_temp;
                                            if (!eventsByDate.containsKey(dateKey)) {
                                                datalist_temp = new ArrayList<CalendarItem>();
                                            } else {
                                                datalist_temp = eventsByDate.get(dateKey);
                                            }
                                            // Empty or null titles become "No Title" on the shared
                                            // item, so every day of it shows the same text.
                                            if (calendarItem.getTitle() == null || calendarItem.getTitle().equals("")) {
                                                calendarItem.setTitle("No Title");
                                            }
                                            calendarItem.setIsevent(true);
                                            datalist_temp.add(calendarItem);
                                            eventsByDate.put(dateKey, datalist_temp);
                                        }
                                    }

                                }
                            }

                        } catch (Exception ex) {
                            // logged: the widget is redrawn with whatever was collected
                            Log.e("ServiceMonth", "month widget load failed", ex);
                        }
                        handler.sendEmptyMessage(0);

                        loading = false;
                    }
                    }
                }
            };


            // The thread starts inside the constructor; handler and eventsByDate are field
            // initialisers, which run before this body, so they exist when the worker uses them.
            new Thread(r).start();
        }


        /**
         * Binds grid position whichday (1 to 42) into container cellId: day number, colours,
         * today's highlight, marker icons, up to five event rows and a tap broadcast. Needs dates
         * and eventsByDate from a finished load.
         */
        @SuppressLint("ResourceAsColor")
        public final void bindDayCell(int cellId, RemoteViews currentViews, ServiceMonth instance, int whichday) {


            // Today in timeZone as "yyyy-MM-dd", compared with the cell key to find today's cell.
            Calendar nowc = new GregorianCalendar(timeZone);
            String now = nowc.get(Calendar.YEAR) + "-" + DateTimeUtils.twoDigits(nowc.get(Calendar.MONTH) + 1) + "-" + DateTimeUtils.twoDigits(nowc.get(Calendar.DATE));

            boolean isthismothcurrent;
            // Only the month number is compared; the grid spans just the shown month and its
            // neighbours, so that is enough to tell padding days apart.
            int month_which = Integer.parseInt(dates[whichday - 1].substring(5, 7));
            int monthnow = monthCalendar.get(Calendar.MONTH) + 1;
            if (month_which == monthnow) {
                isthismothcurrent = true;

            } else {
                isthismothcurrent = false;
            }

            // Clears the container before adding a freshly inflated monthwidget_item, so a redraw
            // does not stack cells.
            currentViews.removeAllViews(cellId);

            RemoteViews cell = new RemoteViews(instance.getPackageName(), R.layout.monthwidget_item);
            currentViews.addView(cellId, cell);

            // Today's background follows the app theme index 0 to 3; any other value keeps the
            // blue default.
            int bgblue = getResources().getColor(R.color.blue_theme);
            switch (MyApplication.whichtheme) {
                case 0:
                    bgblue = getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    bgblue = getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    bgblue = getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    bgblue = getResources().getColor(R.color.purple_theme);
                    break;
                default:
                    break;

            }


            // Day and year parsed from the same "yyyy-MM-dd" key as the month above.
            int whichDay = Integer.parseInt(dates[whichday - 1].substring(8, 10));
            int whichyear = Integer.parseInt(dates[whichday - 1].substring(0, 4));
            boolean hasAnniverary = false;
            boolean hasBirthday = false;
            boolean hasTrip = false;
            boolean hasTripevent = false;
            // null when no events fall on this day; all flags then stay false and eventrows stays
            // empty.
            ArrayList<CalendarItem> itemrows = eventsByDate.get(dates[whichday - 1]);

            ArrayList<CalendarItem> eventrows = new ArrayList<>();//用于存放满足条件的event
            cell.setTextViewText(R.id.item_day_tv, whichDay + "");

            // Tap broadcasts "daypressdown" to ProvideMonth with the cell's day, 1-based month and
            // year. The grid position is the request code, giving each cell its own PendingIntent;
            // every widget shows the same grid, so the shared codes carry matching extras.
            Intent pressintent = new Intent("daypressdown");
            pressintent.setClass(instance, ProvideMonth.class);
            pressintent.putExtra("whichday", whichDay);
            pressintent.putExtra("whichmonth", month_which);
            pressintent.putExtra("whichyear", whichyear);
            pressintent.putExtra("fromwidget", 0);


            PendingIntent pressPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pressPendingIntent = PendingIntent.getBroadcast(instance, whichday, pressintent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pressPendingIntent = PendingIntent.getBroadcast(instance, whichday, pressintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            currentViews.setOnClickPendingIntent(cellId, pressPendingIntent);


            // Each scan stops at its first hit: anniversary, non-empty getDataSpareField1 (shown
            // with the recipe icon) and trip.
            if (itemrows != null && !itemrows.isEmpty()) {

                for (int i = 0; i < itemrows.size(); i++) {

                    if (itemrows.get(i).isIsanniverary()) {
                        hasAnniverary = true;
                        break;
                    }

                }


                for (int i = 0; i < itemrows.size(); i++) {
                    if (itemrows.get(i).getDataSpareField1() != null && !itemrows.get(i).getDataSpareField1().equals("")) {
                        hasTripevent = true;
                        break;
                    }

                }

                for (int i = 0; i < itemrows.size(); i++) {
                    if (itemrows.get(i).isIstrip()) {
                        hasTrip = true;
                        break;
                    }

                }

                // A birthday that is also an anniversary sets no birthday marker; plain events
                // (not birthday, empty getDataSpareField1, not trip) go to eventrows in the day's
                // EVENT_ORDER order.
                for (int i = 0; i < itemrows.size(); i++) {

                    if (itemrows.get(i).isIsbirthday() && !itemrows.get(i).isIsanniverary()) {
                        hasBirthday = true;

                    } else if (!itemrows.get(i).isIsbirthday()
                            && (itemrows.get(i).getDataSpareField1() == null || itemrows.get(i).getDataSpareField1().equals(""))
                            && !itemrows.get(i).isIstrip()) {
                        eventrows.add(itemrows.get(i));
                    }

                }
            }

            // Counts the markers to choose the icon row.
            int visibilecount = 0;

            if (hasAnniverary)
                visibilecount++;
            if (hasBirthday)
                visibilecount++;
            if (hasTrip)
                visibilecount++;
            if (hasTripevent) {
                visibilecount++;
            }

            // All four markers switch to the alternate row li4 with the ids ending in 1; fewer use
            // li3. The chosen ids go into the shared fields used below.
            if (visibilecount == 4) {
                anniverViewId = R.id.anniver1;
                birthdayViewId = R.id.birthday1;
                tripViewId = R.id.trip1;
                recipeViewId = R.id.recipe1;
                cell.setViewVisibility(R.id.li3, View.GONE);
                cell.setViewVisibility(R.id.li4, View.VISIBLE);
            } else {
                anniverViewId = R.id.anniver;
                birthdayViewId = R.id.birthday;
                tripViewId = R.id.trip;
                recipeViewId = R.id.recipe;
                cell.setViewVisibility(R.id.li3, View.VISIBLE);
                cell.setViewVisibility(R.id.li4, View.GONE);
            }


            // Day number colour: black or white by widget theme, grey (127 or 165) for days of
            // neighbouring months.
            String whichtheme = prefs.getString("preferences_widget_theme_month", "0");
            switch (whichtheme) {
                case "0":
                    if (isthismothcurrent) {
                        cell.setTextColor(R.id.item_day_tv, Color.BLACK);
                    } else {
                        cell.setTextColor(R.id.item_day_tv, Color.rgb(127, 127, 127));
                    }

                    break;
                case "1":
                    if (isthismothcurrent) {
                        cell.setTextColor(R.id.item_day_tv, Color.WHITE);
                    } else {
                        cell.setTextColor(R.id.item_day_tv, Color.rgb(165, 165, 165));
                    }
                    break;

                case "2":
                    if (isthismothcurrent) {
                        cell.setTextColor(R.id.item_day_tv, Color.BLACK);
                    } else {
                        cell.setTextColor(R.id.item_day_tv, Color.rgb(127, 127, 127));
                    }
                    break;

                case "3":
                    if (isthismothcurrent) {
                        cell.setTextColor(R.id.item_day_tv, Color.WHITE);
                    } else {
                        cell.setTextColor(R.id.item_day_tv, Color.rgb(165, 165, 165));
                    }
                    break;
            }


            // Plain marker icons; today's cell swaps in a second set of icon ids below.
            cell.setInt(anniverViewId, "setImageResource", 2131231645);
            cell.setInt(birthdayViewId, "setImageResource", 2131231647);
            cell.setInt(tripViewId, "setImageResource", 2131231651);
            cell.setInt(recipeViewId, "setImageResource", 2131231649);

            cell.setTextViewTextSize(R.id.item_day_tv, TypedValue.COMPLEX_UNIT_DIP, 11 * MyApplication.scale);
            // Today's cell gets the theme colour background and a white number, overriding the
            // colour set above.
            if (now.equals(dates[whichday - 1])) {
                cell.setInt(R.id.item_week_rl, "setBackgroundColor", bgblue);
                cell.setTextColor(R.id.item_day_tv, Color.WHITE);

                cell.setInt(anniverViewId, "setImageResource", 2131231646);
                cell.setInt(birthdayViewId, "setImageResource", 2131231648);
                cell.setInt(tripViewId, "setImageResource", 2131231652);
                cell.setInt(recipeViewId, "setImageResource", 2131231650);
            }
            // Each marker is shown only for its flag, so an icon set earlier is hidden on days
            // without it.
            if (hasAnniverary) {
                cell.setViewVisibility(anniverViewId, View.VISIBLE);
            } else {
                cell.setViewVisibility(anniverViewId, View.GONE);
            }

            if (hasBirthday) {
                cell.setViewVisibility(birthdayViewId, View.VISIBLE);
            } else {
                cell.setViewVisibility(birthdayViewId, View.GONE);
            }

            if (hasTrip) {
                cell.setViewVisibility(tripViewId, View.VISIBLE);
            } else {
                cell.setViewVisibility(tripViewId, View.GONE);
            }
            if (hasTripevent) {
                cell.setViewVisibility(recipeViewId, View.VISIBLE);
            } else {
                cell.setViewVisibility(recipeViewId, View.GONE);
            }


            // INVISIBLE keeps each row's space; rows that receive an event are made VISIBLE below,
            // and some are made GONE by the size rules.
            cell.setViewVisibility(R.id.item1, View.INVISIBLE);
            cell.setViewVisibility(R.id.item2, View.INVISIBLE);
            cell.setViewVisibility(R.id.item3, View.INVISIBLE);
            cell.setViewVisibility(R.id.item4, View.INVISIBLE);
            cell.setViewVisibility(R.id.item5, View.INVISIBLE);

            // Event rows at 10dip times MyApplication.scale.
            cell.setTextViewTextSize(R.id.item1, TypedValue.COMPLEX_UNIT_DIP, 10 * MyApplication.scale);

            cell.setTextViewTextSize(R.id.item2, TypedValue.COMPLEX_UNIT_DIP, 10 * MyApplication.scale);
            cell.setTextViewTextSize(R.id.item3, TypedValue.COMPLEX_UNIT_DIP, 10 * MyApplication.scale);
            cell.setTextViewTextSize(R.id.item4, TypedValue.COMPLEX_UNIT_DIP, 10 * MyApplication.scale);
            cell.setTextViewTextSize(R.id.item5, TypedValue.COMPLEX_UNIT_DIP, 10 * MyApplication.scale);


            // Rows per cell from the stored "nowmaxheight" and the grid size: above 480, 5 rows
            // for 28 or 35 cells and 4 for 42; otherwise 4, 4 and 3.
            int countEventShow = 4;

            if (prefs.getInt("nowmaxheight", 0) != 0 && prefs.getInt("nowmaxheight", 0) > 480) {
                if (dates.length == 28 || dates.length == 35) {
                    countEventShow = 5;
                } else if (dates.length == 42) {
                    countEventShow = 4;
                    cell.setViewVisibility(R.id.item5, View.GONE);
                }
            } else {
                if (dates.length == 28) {
                    countEventShow = 4;
                    cell.setViewVisibility(R.id.item5, View.GONE);
                } else if (dates.length == 35) {
                    countEventShow = 4;
                    cell.setViewVisibility(R.id.item5, View.GONE);
                } else if (dates.length == 42) {
                    countEventShow = 3;
                    cell.setViewVisibility(R.id.item4, View.GONE);
                    cell.setViewVisibility(R.id.item5, View.GONE);
                }
            }

            // Tablets cap it further by height: under 250 gives 2 rows and under 350 gives 3; an
            // unset height reads as 0 and so gives 2.
            if (DateTimeUtils.isTablet(instance)) {
                if (prefs.getInt("nowmaxheight", 0) < 250) {
                    if (dates.length == 28) {
                        countEventShow = 2;
                        cell.setViewVisibility(R.id.item3, View.GONE);
                        cell.setViewVisibility(R.id.item4, View.GONE);
                        cell.setViewVisibility(R.id.item5, View.GONE);
                    } else if (dates.length == 35) {
                        countEventShow = 2;
                        cell.setViewVisibility(R.id.item3, View.GONE);
                        cell.setViewVisibility(R.id.item4, View.GONE);
                        cell.setViewVisibility(R.id.item5, View.GONE);
                    } else if (dates.length == 42) {
                        countEventShow = 2;
                        cell.setViewVisibility(R.id.item3, View.GONE);
                        cell.setViewVisibility(R.id.item4, View.GONE);
                        cell.setViewVisibility(R.id.item5, View.GONE);
                    }
                } else if (prefs.getInt("nowmaxheight", 0) < 350) {
                    if (dates.length == 28) {
                        countEventShow = 3;
                        cell.setViewVisibility(R.id.item4, View.GONE);
                        cell.setViewVisibility(R.id.item5, View.GONE);
                    } else if (dates.length == 35) {
                        countEventShow = 3;
                        cell.setViewVisibility(R.id.item4, View.GONE);
                        cell.setViewVisibility(R.id.item5, View.GONE);
                    } else if (dates.length == 42) {
                        countEventShow = 3;
                        cell.setViewVisibility(R.id.item4, View.GONE);
                        cell.setViewVisibility(R.id.item5, View.GONE);
                    }
                }

            }

            // With more events than rows the last row becomes a "+N" counter; 7 events and 4 rows
            // show 3 titles and "+4". With exactly as many events as rows all titles are shown.
            boolean show_more_item = false;

            int shownum = 0;

            if (eventrows.size() > countEventShow) {
                show_more_item = true;
                shownum = countEventShow;
            } else {
                shownum = eventrows.size();
            }


            // Position countEventShow - 1 is the last row and takes the counter when overflowing;
            // earlier positions always show a title.
            for (int i = 0; i < shownum; i++) {
                if (i == countEventShow - 1) {
                    if (i == 1) {
                        cell.setViewVisibility(R.id.item2, View.VISIBLE);
                        if (show_more_item) {
                            // N counts the events without a title row, 7 - (4 - 1) = 4 in the
                            // example above; the counter is coloured by the widget theme through
                            // setThemeTextColor.
                            cell.setTextViewText(R.id.item2, "+" + (eventrows.size() - (countEventShow - 1)));
                            setThemeTextColor(ServiceMonth.this, cell, R.id.item2);

                        } else {
                            // Same all-day and timed styling as the title rows below.
                            if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                                cell.setInt(R.id.item2, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                    cell.setTextColor(R.id.item2, Color.rgb(241, 241, 241));

                                } else {
                                    cell.setTextColor(R.id.item2, Color.rgb(29, 29, 29));

                                }
                            } else {

                                cell.setTextColor(R.id.item2, eventrows.get(i).getWhichcolor());
                            }
                            cell.setTextViewText(R.id.item2, eventrows.get(i).getTitle());
                        }
                    } else if (i == 2) {
                        cell.setViewVisibility(R.id.item3, View.VISIBLE);
                        if (show_more_item) {
                            cell.setTextViewText(R.id.item3, "+" + (eventrows.size() - (countEventShow - 1)));
                            setThemeTextColor(ServiceMonth.this, cell, R.id.item3);

                        } else {
                            if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                                cell.setInt(R.id.item3, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                    cell.setTextColor(R.id.item3, Color.rgb(241, 241, 241));

                                } else {
                                    cell.setTextColor(R.id.item3, Color.rgb(29, 29, 29));

                                }
                            } else {

                                cell.setTextColor(R.id.item3, eventrows.get(i).getWhichcolor());
                            }
                            cell.setTextViewText(R.id.item3, eventrows.get(i).getTitle());
                        }
                    } else if (i == 3) {
                        cell.setViewVisibility(R.id.item4, View.VISIBLE);
                        if (show_more_item) {
                            cell.setTextViewText(R.id.item4, "+" + (eventrows.size() - (countEventShow - 1)));
                            setThemeTextColor(ServiceMonth.this, cell, R.id.item4);

                        } else {
                            if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                                cell.setInt(R.id.item4, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                    cell.setTextColor(R.id.item4, Color.rgb(241, 241, 241));

                                } else {
                                    cell.setTextColor(R.id.item4, Color.rgb(29, 29, 29));

                                }
                            } else {

                                cell.setTextColor(R.id.item4, eventrows.get(i).getWhichcolor());
                            }
                            cell.setTextViewText(R.id.item4, eventrows.get(i).getTitle());
                        }
                    } else if (i == 4) {
                        cell.setViewVisibility(R.id.item5, View.VISIBLE);
                        if (show_more_item) {
                            cell.setTextViewText(R.id.item5, "+" + (eventrows.size() - (countEventShow - 1)));
                            setThemeTextColor(ServiceMonth.this, cell, R.id.item5);

                        } else {
                            if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                                cell.setInt(R.id.item5, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                                if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                    cell.setTextColor(R.id.item5, Color.rgb(241, 241, 241));

                                } else {
                                    cell.setTextColor(R.id.item5, Color.rgb(29, 29, 29));

                                }
                            } else {

                                cell.setTextColor(R.id.item5, eventrows.get(i).getWhichcolor());
                            }
                            cell.setTextViewText(R.id.item5, eventrows.get(i).getTitle());
                        }
                    }

                } else {
                    if (i == 0) {
                        // All-day events fill the row with their colour and pick light (241) or
                        // dark (29) text by ColorUtil.isDarkColorIndex on getColorint; timed
                        // events only colour the text.
                        if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                            cell.setInt(R.id.item1, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                            if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                cell.setTextColor(R.id.item1, Color.rgb(241, 241, 241));

                            } else {
                                cell.setTextColor(R.id.item1, Color.rgb(29, 29, 29));

                            }
                        } else {

                            cell.setTextColor(R.id.item1, eventrows.get(i).getWhichcolor());
                        }
                        cell.setTextViewText(R.id.item1, eventrows.get(i).getTitle());
                        // Made visible after filling, undoing the INVISIBLE reset.
                        cell.setViewVisibility(R.id.item1, View.VISIBLE);

                    } else if (i == 1) {

                        if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                            cell.setInt(R.id.item2, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                            if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                cell.setTextColor(R.id.item2, Color.rgb(241, 241, 241));

                            } else {
                                cell.setTextColor(R.id.item2, Color.rgb(29, 29, 29));

                            }
                        } else {

                            cell.setTextColor(R.id.item2, eventrows.get(i).getWhichcolor());
                        }
                        cell.setTextViewText(R.id.item2, eventrows.get(i).getTitle());
                        cell.setViewVisibility(R.id.item2, View.VISIBLE);
                    } else if (i == 2) {

                        if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                            cell.setInt(R.id.item3, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                            if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                cell.setTextColor(R.id.item3, Color.rgb(241, 241, 241));

                            } else {
                                cell.setTextColor(R.id.item3, Color.rgb(29, 29, 29));

                            }
                        } else {

                            cell.setTextColor(R.id.item3, eventrows.get(i).getWhichcolor());
                        }
                        cell.setTextViewText(R.id.item3, eventrows.get(i).getTitle());
                        cell.setViewVisibility(R.id.item3, View.VISIBLE);
                    } else if (i == 3) {

                        if (eventrows.get(i).getRepeatIsAllDay() == 1) {
                            cell.setInt(R.id.item4, "setBackgroundColor", eventrows.get(i).getWhichcolor());
                            if (ColorUtil.isDarkColorIndex(eventrows.get(i).getColorint())) {
                                cell.setTextColor(R.id.item4, Color.rgb(241, 241, 241));

                            } else {
                                cell.setTextColor(R.id.item4, Color.rgb(29, 29, 29));

                            }
                        } else {

                            cell.setTextColor(R.id.item4, eventrows.get(i).getWhichcolor());
                        }
                        cell.setTextViewText(R.id.item4, eventrows.get(i).getTitle());
                        cell.setViewVisibility(R.id.item4, View.VISIBLE);
                    }

                }

            }


        }


        /**
         * Fills dates with the displayed month plus padding days from the neighbouring months, so
         * the grid starts on the user's week start and ends on a full row.
         */
        public final void buildDateGrid(int year, int month) {
            boolean leapyrs = DateTimeUtils.isLeapYear(year);

            int daysInMonth = DateTimeUtils.getMonthDays(month, leapyrs);

            // The local shadows the field of the same name; the user's week start is read through
            // ServiceMonth.this.
            int firstDayOfWeek = DateTimeUtils.getFirstWeekdayOfMonth(year, month);

            int offset = 0;
            // offset is the number of leading cells, (first weekday - week start) mod 7; the 1st
            // on weekday 3 with week start 1 gives 2, and with week start 5 gives 3 + 2 = 5.
            if (ServiceMonth.this.firstDayOfWeek <= firstDayOfWeek) {
                offset = firstDayOfWeek - ServiceMonth.this.firstDayOfWeek;
            } else {
                offset = firstDayOfWeek + (7 - ServiceMonth.this.firstDayOfWeek);
            }

            // First leading day number: with a 31-day previous month and offset 2 it is 30, so the
            // row reads 30, 31, then 1.
            int start = DateTimeUtils.getMonthDays(month - 1, leapyrs) - offset + 1;
            int day = 1;
            // Rows needed: offset 5 with 31 days totals 36, over 35, so 42 cells; a 28-day month
            // starting in the first column needs only 28.
            int total = offset + daysInMonth;
            if (total > 35) {
                dates = new String[42];
            } else if (total > 28) {
                dates = new String[35];
            } else {
                dates = new String[28];
            }
            int i = 0;
            while (i < dates.length) {
                if (i < offset) {

                    // Leading days before January come from December of year - 1.
                    if (month - 1 < 1) {
                        dates[i] = StringUtils2.yearWithSeparator(year - 1, "-").append(DateTimeUtils.twoDigits(12)).append("-").append(DateTimeUtils.twoDigits(start++)).toString();
                    } else {
                        dates[i] = StringUtils2.yearWithSeparator(year, "-").append(DateTimeUtils.twoDigits(month - 1)).append("-").append(DateTimeUtils.twoDigits(start++)).toString();
                    }
                } else if (i < offset + daysInMonth) {
                    // A cell inside the month shows day i - offset + 1.
                    dates[i] = StringUtils2.yearWithSeparator(year, "-").append(DateTimeUtils.twoDigits(month)).append("-").append(DateTimeUtils.twoDigits(i - offset + 1)).toString();
                } else {
                    // Trailing days after December roll into January of year + 1; day counts up
                    // from 1 for the padding.
                    if (month + 1 > 12) {
                        dates[i] = StringUtils2.yearWithSeparator(year + 1, "-").append(DateTimeUtils.twoDigits(1)).append("-").append(DateTimeUtils.twoDigits(day++)).toString();
                    } else {
                        dates[i] = StringUtils2.yearWithSeparator(year, "-").append(DateTimeUtils.twoDigits(month + 1)).append("-").append(DateTimeUtils.twoDigits(day++)).toString();
                    }
                }
                i++;
            }
        }

    }



    /**
     * Weekday label offset columns after firstDayOfWeek, wrapping once past 6; 5 + 3 = 8 becomes
     * 1. Valid for both inputs in 0 to 6, as the header uses offsets 1 to 6.
     */
    public final String getWeekdayName(int firstDayOfWeek, int offset) {
        int idx = firstDayOfWeek + offset;
        if (idx > 6) {
            idx -= 7;
        }
        return weekStrings[idx];
    }


    /**
     * Colours the "+N" counter black for widget themes "0" and "2" and white for "1" and "3";
     * other values leave it unchanged. Reads the static prefs, so onStart must have run first.
     */
    public static void setThemeTextColor(ServiceMonth month, RemoteViews cell, int textid) {

        String whichtheme = prefs.getString("preferences_widget_theme_month", "0");
        switch (whichtheme) {
            case "0":
                cell.setTextColor(textid, Color.BLACK);
                break;
            case "1":
                cell.setTextColor(textid, Color.WHITE);
                break;
            case "2":
                cell.setTextColor(textid, Color.BLACK);
                break;
            case "3":
                cell.setTextColor(textid, Color.WHITE);
                break;
        }


    }

}
