/*
 * Builds bitmap exports of a family circle's calendar for one day, one week or one month. The
 * constructor reads the user whose ID is stored in preferences, that user's circle members and the
 * trip-module setting once. Each render method assigns the layout fields it needs, fetches the
 * period's items through EventListBuilder and the data store, splits them per day and draws a
 * title, a grid, all-day items and timed items onto a fresh canvas. The day and week renders place
 * timed items with drawDayEvents, while the month render runs loadEvents and then draws each week
 * row with drawWeekEvents, whose helpers reserve bar lines so a multi-day bar keeps its line
 * across the days it covers. Several methods switch the shared dateFormat between the user's zone
 * and UTC, and every render method shares mutable fields, so calls on one instance must not
 * overlap.
 */
package com.obrevio.melleria.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BoundsHolder;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.data.callback.BillingAwsLogger;
import com.obrevio.melleria.helper.StringUtil;

/**
 * Draws the family calendar's week or month view into a 3368 × 2380 bitmap, or one day into a
 * 2380 × 3368 one. Layout sizes live in fields shared by the views, so each render method sets the
 * ones it uses. renderMonthBitmap
 * fills the week*Events, week*Keys and week*Lines fields that drawWeekEvents reads.
 */
public final class ExportRenderer {
    /**
     * Supplies resources, the preference store and the drawables loaded by loadDrawable, and is
     * handed to the helpers that the render methods build.
     */
    public final Activity activity;
    public final FamilyDataStore dataStore;
    /**
     * Zone in which day keys, hour positions and row bounds are computed; wherever the code checks
     * getRepeatIsAllDay, all-day items are read and formatted in UTC instead.
     */
    public final TimeZone timeZone;
    /**
     * Read from the "userID" preference; when that value is absent, the empty string is what the
     * constructor uses to look up the current user.
     */
    public final String userId;
    public final UserSettings currentUser;
    public final String circleId;
    /**
     * Replaced with a new helper by renderDay and renderWeekBitmap just before each split of items
     * into per-day maps.
     */
    public EventLayoutHelper monthLoader;
    /**
     * Every member's name followed by one space, so members X and Y give "X Y "; it becomes the
     * header text whenever a render gets a null or empty header.
     */
    public String memberNames;
    /**
     * Zero-based first weekday, used as an offset into weekdayNames and compared with
     * Calendar.DAY_OF_WEEK minus one when the week render steps back to its first day.
     */
    public final int firstDayOfWeek;
    /**
     * Indexed 0 to 6; dayHeaderLabel and weekdayName wrap larger offsets back by 7.
     */
    public final String[] weekdayNames;
    /**
     * Indexed directly by Calendar.MONTH, so its first entry belongs to month 0.
     */
    public final String[] monthNames;
    public final String weekLabel;
    public float headerHeight;
    /**
     * Horizontal gap between an item's left edge and its text, in month bars and timed blocks
     * alike.
     */
    public float horizontalPadding;
    /**
     * Width of the opaque stripe drawn on the left edge of each bar and timed block.
     */
    public float stripeWidth;
    /**
     * Gap between side-by-side timed columns in drawDayEvents.
     */
    public float lineSpacing;
    /**
     * Margin kept between a month bar and its cell's left and right borders.
     */
    public float eventInset;
    /**
     * Text size of titles and time ranges inside timed blocks.
     */
    public float eventTextSize;
    /**
     * Height of one bar line in the month grid; drawEventBar, drawMoreIndicator and
     * maxVisibleEvents all step by rowHeight plus rowSpacing.
     */
    public float rowHeight;
    public float rowSpacing;
    /**
     * Vertical gap around timed blocks: half comes off the top and half off the bottom, so
     * back-to-back blocks do not touch.
     */
    public float eventPadding;
    /**
     * First and last dayKeys index of the grid that get drawn; renderMonthBitmap leaves them at 0
     * and the last index, so days of neighbouring months get items too.
     */
    public int monthStartIndex;
    public int monthEndIndex;
    /**
     * Baseline offset inside one bar line that centres labelTextSize text vertically.
     */
    public float textCenterOffset;
    public float labelTextSize;
    /**
     * Number of week rows in the month grid, 4, 5 or 6, taken as dayKeys.length / 7.
     */
    public int weekRowCount;
    /**
     * Per-cell flag that lets drawMoreIndicator print its label only once; drawWeekEvents clears
     * it at the start of each day cell.
     */
    public boolean moreShown;
    /**
     * Number of bar lines that fit under a month cell's header; the line at index maxVisibleEvents
     * - 1 is where overflow counts go.
     */
    public int maxVisibleEvents;
    /**
     * Drawable resource names for the item icons, picked per render from MyApplication.newUI and
     * resolved by loadDrawable.
     */
    public String anniversaryIcon;
    public String birthdayIcon;
    public String recipeIcon;
    public String tripIcon;
    /**
     * Set when the user's module list has a trip entry whose count is 0; every render then skips
     * collectEventsInRange.
     */
    public boolean hasTrip = false;

    public final ArrayList<CalendarItem> allDayEvents = new ArrayList<>();
    public final ArrayList<CalendarItem> timedEvents = new ArrayList<>();
    public final ArrayList<ArrayList<BoundsHolder>> eventRows = new ArrayList<>();
    public final ArrayList<HashMap<Integer, Integer>> lineMaps = new ArrayList<>();
    /**
     * Shared by the render methods and the span walks; its zone is switched to UTC for all-day
     * items and back to timeZone for others, and each render replaces it with a new instance.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Grid day keys in yyyy-MM-dd form, 28, 35 or 42 of them, filled by renderMonthBitmap and read
     * by drawWeekEvents and collectRangeEvents to get each row's first and last day.
     */
    public String[] dayKeys;
    /**
     * Per-day lists from splitEventsByDay's state object; the day and week renders draw these in
     * the all-day strip.
     */
    public TreeMap<String, ArrayList<CalendarItem>> eventsByDay = new TreeMap<>();
    /**
     * Per-day lists from splitEventsByDay's delegate object; the day and week renders lay these
     * out in the hour grid.
     */
    public TreeMap<String, ArrayList<CalendarItem>> moreEventsByDay = new TreeMap<>();
    /**
     * The seven days of the rendered week, starting at the user's first weekday, which
     * dayHeaderLabel reads.
     */
    public final ArrayList<GregorianCalendar> weekDays = new ArrayList<>();
    /**
     * All-day blocks placed by the week render, each holding its item and its final rectangle.
     */
    public final ArrayList<BoundsHolder> allDayBlocks = new ArrayList<>();
    /**
     * Day key to items for week row 1 of the month grid; collectRangeEvents builds rows 1 to 6 and
     * drawWeekEvents reads them.
     */
    public TreeMap<String, ArrayList<CalendarItem>> week1Events;
    public TreeMap<String, ArrayList<CalendarItem>> week2Events;
    public TreeMap<String, ArrayList<CalendarItem>> week3Events;
    public TreeMap<String, ArrayList<CalendarItem>> week4Events;
    public TreeMap<String, ArrayList<CalendarItem>> week5Events;
    public TreeMap<String, ArrayList<CalendarItem>> week6Events;
    /**
     * Keys of row 1's seven days in column order; the week render reuses this list for its own
     * week.
     */
    public final ArrayList<String> week1Keys = new ArrayList<>();
    public final ArrayList<String> week2Keys = new ArrayList<>();
    public final ArrayList<String> week3Keys = new ArrayList<>();
    public final ArrayList<String> week4Keys = new ArrayList<>();
    public final ArrayList<String> week5Keys = new ArrayList<>();
    public final ArrayList<String> week6Keys = new ArrayList<>();
    /**
     * Day key to the bar-line indexes already taken in that cell of row 1; filled while drawing so
     * a multi-day bar keeps its line on the following days.
     */
    public final HashMap<String, ArrayList<Integer>> week1Lines = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> week2Lines = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> week3Lines = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> week4Lines = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> week5Lines = new HashMap<>();
    public final HashMap<String, ArrayList<Integer>> week6Lines = new HashMap<>();
    /**
     * Groups each row's items by day in collectRangeEvents; created fresh by renderMonthBitmap.
     */
    public MonthEventRenderer eventBuilder;
    /**
     * One midnight calendar per grid cell, in dayKeys order, from which the week key lists are
     * built.
     */
    public final ArrayList<GregorianCalendar> monthDays = new ArrayList<>();
    /**
     * First and last grid day keys; loadEvents bounds its query by them, so renderMonthBitmap sets
     * them before calling it.
     */
    public String firstDate;
    public String lastDate;
    /**
     * Day key to the birthdays, recipes and trips shown as icons in month cell headers; rebuilt by
     * each loadEvents.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> dateEvents = new TreeMap<>();
    public ArrayList<UserSettings> circleUsers = new ArrayList<>();
    /**
     * Header text handed to the event builders: the caller's string, or memberNames when that is
     * null or empty.
     */
    public String headerText;

    /**
     * Reads the user ID from the default preferences file, whose name is the package name plus
     * "_preferences", finds that user in the current circle and loads the other members with their
     * colours. The user record also gives the circle ID, the first weekday and the module list
     * scanned for the trip setting.
     */
    public ExportRenderer(Activity activity) {
        memberNames = "";
        this.activity = activity;
        this.dataStore = new FamilyDataStore(activity);
        this.timeZone = AppPreferences.getInstance(activity).getTimeZone();
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Activity.MODE_PRIVATE);
        String id = preferences.getString("userID", "");
        this.userId = id;
        UserSettings user = dataStore.findUserInCurrentCircle(id);
        this.currentUser = user;
        String userids = user.getOtherusercolors();
        this.circleId = user.getCircleID();
        circleUsers = dataStore.getUsersWithColors(circleId, userids, id);
        for (int i = 0; i < circleUsers.size(); i++) {
            // Appends each name and a space in list order; an empty member list leaves memberNames
            // empty.
            memberNames = new StringBuilder().append(memberNames).append(circleUsers.get(i).getUserName()).append(" ").toString();
        }
        // Day keys are formatted in the user's zone rather than the device default.
        this.dateFormat.setTimeZone(timeZone);
        this.firstDayOfWeek = user.getFirstDayofWeek();
        this.weekdayNames = activity.getResources().getStringArray(R.array.weekstringall);
        this.monthNames = activity.getResources().getStringArray(R.array.monthStringsall);
        this.weekLabel = activity.getResources().getString(R.string.mainweek);
        hasTrip = false;
        // Only the trip branch changes anything: a trip module whose count is 0 sets hasTrip, and
        // the other labels fall through with no effect.
        if (user != null && user.getUserSpareField6() != null) {
            ArrayList<CategoryInfo> module = DataMapper.parseModules(dataStore.context, -1, user.getUserSpareField6());
            for (CategoryInfo s : module) {
                String shopping = s.label;
                if (shopping.equals("main_shopping")) {

                } else if (s.label.equals("main_task")) {

                } else if (s.label.equals("main_trip")) {
                    if (s.count == 0) {
                        hasTrip = true;
                    }
                } else if (s.label.equals("main_note")) {

                } else if (s.label.equals("main_birthday")) {

                } else if (s.label.equals("main_anniversaries")) {

                } else if (s.label.equals("main_recipe")) {

                }
            }
        }
    }

    /**
     * Ascending repeat start time, equal starts comparing as 0; drawDayEvents sorts with it before
     * grouping overlaps.
     */
    public static final Comparator repeatStartOrder = new Comparator() {
        @Override
        public final int compare(Object event1, Object event2) {
            CalendarItem e1 = (CalendarItem) event1;
            CalendarItem e2 = (CalendarItem) event2;
            if (e1.getRepeatStartTime() > e2.getRepeatStartTime()) {
                return 1;
            }

            if (e1.getRepeatStartTime() == e2.getRepeatStartTime()) {
                return 0;
            }

            return -1;
        }
    };
    /**
     * All-day strip order: birthdays before other items, then trips before non-trips, then items
     * whose kuaday exceeds 1 before single-day ones, then all-day items before timed ones; items
     * equal on all four tests compare as 0.
     */
    public static final Comparator birthdayOrder = new Comparator() {
        @Override
        public final int compare(Object event1, Object event2) {
            CalendarItem e1 = (CalendarItem) event1;
            CalendarItem e2 = (CalendarItem) event2;
            boolean e1ka = e1.isIstrip();

            boolean e2ka = e2.isIstrip();

            // A birthday compared with a plain item returns -1 when the birthday is e1 and 1 when
            // it is e2, so birthdays lead.
            if (e1.isIsbirthday() == e2.isIsbirthday()) {
                if (e1ka == e2ka) {
                    if ((e1.getKuaday() > 1) != (e2.getKuaday() > 1)) {
                        return e1.getKuaday() > 1 ? -1 : 1;
                    } else if ((e1.getRepeatIsAllDay() == 1) != (e2.getRepeatIsAllDay() == 1)) {
                        return e1.getRepeatIsAllDay() == 1 ? -1 : 1;
                    } else
                        return 0;
                } else {
                    return !e1.isIstrip() ? 1 : -1;
                }
            } else {
                return !e1.isIsbirthday() ? 1 : -1;
            }
        }
    };

    /**
     * Order loadEvents gives the month's items: anniversaries first, sorted by title; then
     * birthdays, sorted by birthday name; then all-day before timed; then ascending start; then
     * title; then ascending getIslocal.
     */
    public static final Comparator eventOrder = new Comparator() {
        @Override
        public final int compare(Object event1, Object event2) {
            CalendarItem e1 = (CalendarItem) event1;
            CalendarItem e2 = (CalendarItem) event2;
            boolean ka1 = e1.isIsanniverary();

            boolean ka2 = e2.isIsanniverary();
            boolean ka3 = e1.isIsbirthday();

            boolean ka4 = e2.isIsbirthday();

            // When exactly one item is an anniversary, that item gets -1 and goes first; the same
            // pattern puts birthdays ahead at the next level.
            if (ka1 == ka2) {
                if (ka1) {
                    String name1 = e1.getTitle();
                    String name2 = e2.getTitle();
                    if (name1.equals(name2)) {
                        return 0;
                    }

                    return name1.compareTo(name2);
                } else if (ka3 == ka4) {
                    if (ka3) {
                        String name1 = e1.getBirthdayname();
                        String name2 = e2.getBirthdayname();
                        if (name1.equals(name2)) {
                            return 0;
                        }

                        return name1.compareTo(name2);
                    } else if (e1.getRepeatIsAllDay() == e2.getRepeatIsAllDay()) {
                        // Same all-day flag and same start: titles decide, and identical titles
                        // fall back to getIslocal, lower first.
                        if (e1.getRepeatStartTime() == e2.getRepeatStartTime()) {
                            if (!e1.getTitle().equals(e2.getTitle())) {
                                String title1 = e1.getTitle();
                                String title2 = e2.getTitle();
                                if (title1.equals(title2)) {
                                    return 0;
                                }
                                return title1.compareTo(title2);
                            } else if (e1.getIslocal() > e2.getIslocal()) {
                                return 1;
                            } else if (e1.getIslocal() >= e2.getIslocal()) {
                                int i1 = e1.getIslocal();
                                int i2 = e2.getIslocal();
                                return 0;
                            }
                        } else {
                            if (e1.getRepeatStartTime() > e2.getRepeatStartTime()) {
                                return 1;
                            }

                            if (e1.getRepeatStartTime() >= e2.getRepeatStartTime()) {
                                long start1 = e1.getRepeatStartTime();
                                long start2 = e2.getRepeatStartTime();
                                return 0;
                            }
                        }
                    } else if (e1.getRepeatIsAllDay() <= e2.getRepeatIsAllDay()) {
                        // Different all-day flags: the item with flag 1 sorts first, since e1
                        // below e2 returns 1 and e1 above e2 reaches the final -1.
                        if (e1.getRepeatIsAllDay() < e2.getRepeatIsAllDay()) {
                            return 1;
                        }

                        int i1 = e1.getRepeatIsAllDay();
                        int i2 = e2.getRepeatIsAllDay();
                        return 0;
                    }
                } else if (!ka3 && ka4) {
                    return 1;
                }
            } else if (!ka1 && ka2) {
                return 1;
            }

            return -1;
        }
    };

    /**
     * For each key, a key missing from target gets source's list, and a key present in target has
     * source's items appended to target's list in place. An empty key list changes nothing.
     */
    public static void mergeEventMaps(ArrayList keys, TreeMap target, TreeMap source) {
        if (keys.size() > 0) {
            for (String key : (ArrayList<String>) keys) {
                ArrayList templist;
                if (!target.containsKey(key)) {
                    templist = (ArrayList) source.get(key);
                } else {
                    templist = (ArrayList) target.get(key);
                    ArrayList list = (ArrayList) source.get(key);
                    if (list != null && !list.isEmpty()) {
                        for (CalendarItem item : (ArrayList<CalendarItem>) list) {
                            templist.add(item);
                        }
                    }
                }

                // When both maps lack the key, this stores an explicit null, which drawWeekEvents
                // treats as a day with no items.
                target.put(key, templist);
            }
        }
    }

    /**
     * Wraps the sum once: firstDay 5 and offset 3 give 8, then index 1. The sum must stay at or
     * below 13 to land inside the array.
     */
    public final String weekdayName(int firstDay, int offset) {
        int sum = firstDay + offset;

        if (sum > 6) {
            sum -= 7;
        }
        return this.weekdayNames[sum];
    }

    /**
     * For a multi-day item whose bar belongs at startKey, records index on each following day of
     * the row up to the item's last day or endCal's day, whichever comes first, and stores the
     * covered day count back into kuaday. It draws nothing; drawWeekEvents calls it when the item
     * is hidden behind an overflow count but its line must stay reserved on later days. Items with
     * kuaday 1 are left untouched.
     */
    public final void extendEventToDays(int index, CalendarItem event, String startKey, HashMap<String, ArrayList<Integer>> lines, GregorianCalendar endCal, TimeZone tz) {
        if (event.getKuaday() != 1) {
            Log.v("mtest", "endtime6" + event.getTitle() + "   " + event.getKuaday());
            GregorianCalendar start = new GregorianCalendar(tz);
            GregorianCalendar end = new GregorianCalendar(tz);
            // All-day items are read in UTC with the end pulled back 1 ms, so an end at the
            // midnight after the last day still counts as that last day.
            if (event.getRepeatIsAllDay() == 1) {
                start.setTimeZone(TimeZone.getTimeZone("UTC"));
                end.setTimeZone(TimeZone.getTimeZone("UTC"));
                start.setTimeInMillis(event.getRepeatStartTime());
                end.setTimeInMillis(event.getRepeatEndTime() - 1);
                // The switch stays on the shared dateFormat after this method returns; callers
                // that format later set the zone again.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            } else {
                start.setTimeInMillis(event.getRepeatStartTime());
                end.setTimeInMillis(event.getRepeatEndTime());
                // Timed items ending exactly at 00:00 (hour, minute and millisecond all zero) are
                // also pulled back 1 ms, so they do not reach into the following day.
                if (end.get(Calendar.HOUR_OF_DAY) == 0 && end.get(Calendar.MINUTE) == 0 && end.get(Calendar.MILLISECOND) == 0) {
                    end.setTimeInMillis(event.getRepeatEndTime() - 1);
                }
                dateFormat.setTimeZone(tz);
            }
            GregorianCalendar cal = new GregorianCalendar(tz);

            // startKey is split at the fixed positions of yyyy-MM-dd; cal keeps the clock time it
            // was built with, and start is compared against that.
            int year = Integer.valueOf(startKey.substring(0, 4));
            int month = Integer.valueOf(startKey.substring(5, 7));
            int day = Integer.valueOf(startKey.substring(8, 10));
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DATE, day);
            // An item that began before this row has its walk moved to startKey's day, using the
            // month StringUtil.monthDelta returns and cal's day of month, so only days in this row
            // get listed.
            if (start.before(cal)) {
                int amonth = StringUtil.monthDelta(cal, Calendar.YEAR, start, Calendar.YEAR, Calendar.MONTH);
                start.set(Calendar.MONTH, amonth);
                start.set(Calendar.DATE, cal.get(Calendar.DATE));
            }
            ArrayList<String> templist = new ArrayList<>();
            int count = 1;
            // Trace: an item from Tuesday to Thursday with startKey Tuesday and endCal Sunday
            // lists Wednesday and Thursday and ends with count 3; with endCal Wednesday the loop
            // stops there with count 2. An end before the start lists nothing and leaves count 1.
            if (!end.before(start)) {
                // Walk day by day until the event's last day or the end of the row is reached
                while ((end.get(Calendar.YEAR) != start.get(Calendar.YEAR) || end.get(Calendar.MONTH) != start.get(Calendar.MONTH)
                        || end.get(Calendar.DATE) != start.get(Calendar.DATE))
                        && (endCal.get(Calendar.YEAR) != start.get(Calendar.YEAR) || endCal.get(Calendar.MONTH) != start.get(Calendar.MONTH)
                        || endCal.get(Calendar.DATE) != start.get(Calendar.DATE))) {
                    start.add(Calendar.DATE, 1);
                    String time = dateFormat.format(start.getTime());
                    templist.add(time);
                    count++;
                }
            }
            // kuaday now holds the span clipped to this row, which drawEventBar turns into the
            // bar's width in columns.
            event.setKuaday(count);
            if (!templist.isEmpty()) {
                for (String templist1 : templist) {
                    Log.v("mtest", "endtime6" + event.getTitle() + "   " + templist1 + "   " + index);
                    // Each listed day gets index appended to its list, created on first use, so
                    // that cell skips the line.
                    if (!lines.containsKey(templist1)) {

                        ArrayList<Integer> temp = new ArrayList<>();
                        temp.add(index);
                        lines.put(templist1, temp);
                    } else {
                        ArrayList<Integer> temp = lines.get(templist1);
                        temp.add(index);
                        lines.put(templist1, temp);
                    }
                }
            }
        }
    }

    /**
     * Draws the bar, marks lineIndex taken on startDate and, for multi-day items, on each later
     * day up to the item's end or the row's last day, storing the clipped span in kuaday. start
     * and end are the row's first and last day, and existingLines, when given, is the list already
     * stored for startDate.
     */
    public final void drawEventRow(ArrayList columnStarts, HashMap<String, ArrayList<Integer>> lines, CalendarItem event, int startColumn, int lineIndex, String startDate,
                              ArrayList<Integer> existingLines, GregorianCalendar start, GregorianCalendar end, TimeZone tz, Canvas canvas, Paint paint) {
        drawEventBar(columnStarts, event, startColumn, lineIndex, tz, canvas, paint);


        ArrayList<Integer> templist;
        if (existingLines == null) {
            templist = new ArrayList<>();
        } else {
            templist = existingLines;
        }

        templist.add(lineIndex);
        lines.put(startDate, templist);

        // Same walk as extendEventToDays, with the row's first day for clipping and the row's last
        // day as the stop.
        if (event.getKuaday() != 1) {
            GregorianCalendar start2 = new GregorianCalendar(tz);
            GregorianCalendar end2 = new GregorianCalendar(tz);
            if (event.getRepeatIsAllDay() == 1) {
                start2.setTimeZone(TimeZone.getTimeZone("UTC"));
                end2.setTimeZone(TimeZone.getTimeZone("UTC"));
                start2.setTimeInMillis(event.getRepeatStartTime());
                end2.setTimeInMillis(event.getRepeatEndTime() - 1);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            } else {
                start2.setTimeInMillis(event.getRepeatStartTime());
                end2.setTimeInMillis(event.getRepeatEndTime());
                if (end2.get(Calendar.HOUR_OF_DAY) == 0 && end2.get(Calendar.MINUTE) == 0 && end2.get(Calendar.MILLISECOND) == 0) {
                    end2.setTimeInMillis(event.getRepeatEndTime() - 1);
                }
                dateFormat.setTimeZone(tz);
            }
            if (start2.before(start)) {
                int amonth = StringUtil.monthDelta(start, Calendar.YEAR, start2, Calendar.YEAR, Calendar.MONTH);
                start2.set(Calendar.MONTH, amonth);
                start2.set(Calendar.DATE, start.get(Calendar.DATE));
            }
            ArrayList<String> templist2 = new ArrayList<>();
            int count = 1;
            if (!end2.before(start2)) {
                while ((end2.get(Calendar.YEAR) != start2.get(Calendar.YEAR) || end2.get(Calendar.MONTH) != start2.get(Calendar.MONTH)
                        || end2.get(Calendar.DATE) != start2.get(Calendar.DATE))
                        && (end.get(Calendar.YEAR) != start2.get(Calendar.YEAR) || end.get(Calendar.MONTH) != start2.get(Calendar.MONTH)
                        || end.get(Calendar.DATE) != start2.get(Calendar.DATE))) {
                    start2.add(Calendar.DATE, 1);
                    String time = dateFormat.format(start2.getTime());
                    templist2.add(time);
                    count++;
                }
            }
            event.setKuaday(count);
            if (!templist2.isEmpty()) {
                for (String templist1 : templist2) {
                    if (!lines.containsKey(templist1)) {

                        ArrayList<Integer> temp = new ArrayList<>();
                        temp.add(lineIndex);
                        lines.put(templist1, temp);
                    } else {
                        ArrayList<Integer> temp = lines.get(templist1);
                        temp.add(lineIndex);
                        lines.put(templist1, temp);
                    }
                }
            }
        }
    }

    /**
     * Prints the overflow text built from " +" and count at the left of column startColumn on line
     * lineIndex, in dark gray at the bar label size. Only the first call per cell draws, because
     * moreShown stays true until drawWeekEvents clears it for the next cell.
     */
    public final void drawMoreIndicator(ArrayList columnStarts, int startColumn, int lineIndex, int count, Canvas canvas, Paint paint) {

        paint.setTextSize(this.labelTextSize);
        paint.setColor(Color.rgb(51, 51, 51));
        if (!moreShown) {
            String text = com.google.android.gms.measurement.internal.Snippets.concat(" +", count, "");
            float c = (float) columnStarts.get(startColumn) + eventInset;
            float c2 = lineIndex * rowHeight + headerHeight + textCenterOffset + lineIndex * rowSpacing;
            canvas.drawText(text, c, c2,
                    paint);
        }
        moreShown = true;
    }

    /**
     * Draws one month bar: a translucent fill kuaday columns wide, the title cut to fit, and an
     * opaque stripe on the left edge. All-day, multi-day, continuing and midnight-to-midnight
     * items get the fill; single-day timed items get only text and stripe.
     */
    public final void drawEventBar(ArrayList columnStarts, CalendarItem event, int startColumn, int lineIndex, TimeZone tz, Canvas canvas, Paint paint) {
        GregorianCalendar start = new GregorianCalendar(tz);
        Calendar end = new GregorianCalendar(tz);
        start.setTimeInMillis(event.getRepeatStartTime());
        end.setTimeInMillis(event.getRepeatEndTime());
        boolean anor = false;
        // anor marks a timed item that both starts and ends at 00:00 on different instants; it is
        // filled like an all-day item.
        if (end.get(Calendar.HOUR_OF_DAY) == 0 && end.get(Calendar.MINUTE) == 0 && end.get(Calendar.MILLISECOND) == 0 &&
                start.get(Calendar.HOUR_OF_DAY) == 0 && start.get(Calendar.MINUTE) == 0 && start.get(Calendar.MILLISECOND) == 0 && !start.equals(end)) {
            anor = true;
        }
        int whichcolor = event.getWhichcolor();
        // whichcolor holds 0xRRGGBB: 0x3366CC gives red 0x33, green 0x66 and blue 0xCC. The fill
        // uses alpha 125 of 255, about half opacity.
        int color = (0xFF0000 & whichcolor) >> 16;
        int a = (0xFF00 & whichcolor) >> 8;
        int b = 0xFF & whichcolor;
        int color1 = Color.argb(125, color, a, b);
        int r = 0xFF & whichcolor;
        int g = (0xFF00 & whichcolor) >> 8;
        int b2 = (0xFF0000 & whichcolor) >> 16;

        float[] hsv = GuideDismissListener.rgbToHsv(r, g, b2).clone();
        hsv[2] = (float) (hsv[2] - 0.6);
        int kuaday = event.getKuaday();
        Log.v("mtest", StringUtil.labelIntBuilder("endtime5", kuaday, "   ").append(event.getTitle()).toString());
        String title;
        if (event.getTitle() != null && !event.getTitle().equals("")) {
            title = event.getTitle();
        } else {
            title = "No Title";
        }
        float width = 0;
        // columnStarts entry k is k column widths from the row's left edge, so it also equals the
        // width of a bar spanning k columns: with 454.857-px columns, kuaday 3 gives 1364.57 px. A
        // kuaday outside 1 to 7 leaves width 0.
        switch (kuaday) {
            case 1:
                width = (float) columnStarts.get(1);
                break;
            case 2:
                width = (float) columnStarts.get(2);
                break;
            case 3:
                width = (float) columnStarts.get(3);
                break;
            case 4:
                width = (float) columnStarts.get(4);
                break;
            case 5:
                width = (float) columnStarts.get(5);
                break;
            case 6:
                width = (float) columnStarts.get(6);
                break;
            case 7:
                width = (float) columnStarts.get(7);
                break;
        }

        // The MyApplication flag widens each bar by one pixel.
        if (MyApplication.paddaxiao == 1) {
            width += 1;
        }

        if (event.getRepeatIsAllDay() == 1) {

            paint.setColor(color1);
            canvas.drawRect((float) columnStarts.get(startColumn) + eventInset, lineIndex * rowHeight + headerHeight + lineIndex * rowSpacing, (float) columnStarts.get(startColumn) + width - eventInset, rowHeight + lineIndex * rowHeight + headerHeight + lineIndex * rowSpacing, paint);
            paint.setColor(Color.rgb(51, 51, 51));
        } else {
            // Timed items that fit in one day and neither continue from a previous row (is_pre)
            // nor into a next one (is_next) get no fill.
            if (kuaday <= 1 && event.getIs_pre() != 1 && event.getIs_next() != 1 && !anor) {
                paint.setColor(Color.rgb(51, 51, 51));
            } else {
                paint.setColor(color1);
                canvas.drawRect((float) columnStarts.get(startColumn) + eventInset, lineIndex * rowHeight + headerHeight + lineIndex * rowSpacing, (float) columnStarts.get(startColumn) + width - eventInset, rowHeight + lineIndex * rowHeight + headerHeight + lineIndex * rowSpacing, paint);
                paint.setColor(Color.rgb(51, 51, 51));
            }
        }

        paint.setTextSize(this.labelTextSize);
        float textWidth = paint.measureText(title);
        float addition = paint.measureText("...");
        // Room for text is the bar width less padding and both insets; one 454.857-px column
        // leaves 454.857 − 12 − 4 = 438.857 px. Longer titles are cut by breakText at that room
        // minus the width of "..." and get "..." appended.
        if (textWidth > width - horizontalPadding - eventInset * 2) {
            title = title.substring(0, paint.breakText(title, 0, title.length(), true, (width - horizontalPadding - eventInset * 2) - addition, null)) + "...";
        }
        canvas.drawText(title, (float) columnStarts.get(startColumn) + eventInset + horizontalPadding, textCenterOffset + lineIndex * rowHeight + headerHeight + lineIndex * rowSpacing, paint);


        // The stripe goes on last, over the fill's left edge, in the item's colour at full
        // opacity.
        paint.setColor(Color.argb(255, color, a, b));

        // Colored stripe on the left edge of the bar
        canvas.drawRect((float) columnStarts.get(startColumn) + eventInset, lineIndex * rowHeight + headerHeight + lineIndex * rowSpacing, (float) columnStarts.get(startColumn) + eventInset + stripeWidth, rowHeight + lineIndex * rowHeight + headerHeight + lineIndex * rowSpacing, paint);
    }

    /**
     * Draws text wrapped to maxWidth and cut to maxLines with a trailing ellipsis, with its
     * top-left at startX, startY. From API 23 the layout comes from StaticLayout.Builder; below
     * that the same settings go through the constructor found by reflection.
     */
    @TargetApi(18)
    public static void drawWrappedText(String text, Canvas canvas, float startX, float startY, TextPaint textPaint, int maxWidth,
                                        int maxLines) {
        StaticLayout staticLayout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(
                    StringUtil.concat("", text), 0, text.length(), textPaint, maxWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                    .setLineSpacing(0f, 1f)
                    .setIncludePad(true)
                    .setEllipsizedWidth(maxWidth)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setMaxLines(maxLines)
                    .build();
        } else {
            // StaticLayout's ellipsizing constructor is not public on older releases
            Class<?> aClass = null;
            try {
                aClass = Class.forName("android.text.StaticLayout");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            Constructor<?> constructor = null;
            try {
                constructor = aClass.getConstructor(new Class[]{
                        CharSequence.class, int.class, int.class, TextPaint.class, int.class,
                        Layout.Alignment.class, TextDirectionHeuristic.class, float.class, float.class,
                        boolean.class,  TextUtils.TruncateAt.class, int.class, int.class});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            Object layout = null;

            try {
                // Arguments in constructor order: text range, paint, width, normal alignment,
                // first-strong LTR direction, spacing multiplier 1 and extra 0, include padding,
                // ellipsize at the end, ellipsized width and line limit.
                layout = constructor.newInstance("" + text, 0, text.length(), textPaint, maxWidth,
                        Layout.Alignment.ALIGN_NORMAL, TextDirectionHeuristics.FIRSTSTRONG_LTR, 1.0F, 0.0F,
                        Boolean.TRUE, TextUtils.TruncateAt.END,
                        maxWidth, maxLines);
            } catch (InstantiationException e) {
                e.printStackTrace();
                staticLayout = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                staticLayout = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                staticLayout = null;
            }
            staticLayout = (StaticLayout) layout;
        }

        // save and restore keep the translation from moving anything drawn after this call.
        canvas.save();
        canvas.translate(startX, startY);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Lays out one day's timed items as blocks in an hour grid that starts at the canvas origin,
     * height pixels per hour. With showmore the day fills the whole width, as in the day render;
     * otherwise it takes column date of seven, as in the week render. Items that overlap in time
     * form a group and are split into side-by-side columns. Callers pass an empty list for a day
     * with no items, since the drawing loop iterates events without a null check.
     */
    public final void drawDayEvents(boolean showmore, int date, float width, ArrayList<CalendarItem> events, float height,
                               TimeZone tz, Canvas canvas, Paint paint, GregorianCalendar view) {
        // Week example: width 3024 gives 432-px columns, so date 2 starts at x = 864.
        float left = showmore ? 0 : date * (width / 7);
        width = showmore ? width : width / 7;
        paint.setTextAlign(Paint.Align.LEFT);
        HashMap<Integer, Integer> line = new HashMap<>();
        int lineCount = 0;
        if (events != null && !events.isEmpty()) {
            int groupid;
            // Sorting by start is what lets the column pass below compare each item only with the
            // last item of each column.
            Collections.sort(events, repeatStartOrder);
            ArrayList<CalendarItem> copyevents = (ArrayList) events.clone();

            groupid = -1;
            // Assign each event to a group of events overlapping in time
            for (CalendarItem event : events) {
                long timestart = copyevents.get(0).getBegin();
                long timeend = copyevents.get(0).getEnd();

                for (int i = 0; i < events.size(); i++) {
                    long begin1 = events.get(i).getBegin();
                    long end1 = events.get(i).getEnd();
                    if (begin1 >= timestart && begin1 < timeend) {
                        if (timestart >= begin1) {
                            timestart = begin1;
                        }
                        if (timeend <= end1) {
                            timeend = end1;
                        }
                        if (events.get(i).getLine_numb() == 0) {
                            events.get(i).setLine_numb(lineCount);
                            lineCount++;
                        }
                    }
                }

                if (event.getLine_numb() == 0) {
                    groupid++;
                    event.setType(groupid);
                } else {
                    event.setType(groupid);
                }

                line.put(groupid, event.getLine_numb());
                // Removing the handled item moves the next window's seed on to the next unhandled
                // item.
                copyevents.remove(event);
                lineCount = 0;
            }
            // Buckets items by the group id stored in type.
            HashMap<Integer, ArrayList<CalendarItem>> templist = new HashMap<>();

            for (CalendarItem event : events) {
                if (!templist.containsKey(event.getType())) {
                    ArrayList<CalendarItem> newlist = new ArrayList<>();

                    newlist.add(event);
                    templist.put(event.getType(), newlist);

                } else {
                    ArrayList<CalendarItem> morelist = templist.get(event.getType());
                    morelist.add(event);
                    templist.put(event.getType(), morelist);
                }
            }
            ArrayList<Integer> realtype = new ArrayList<>();
            for (Map.Entry<Integer, ArrayList<CalendarItem>> entry : templist.entrySet()) {
                realtype.add(entry.getKey());
            }
            // Within each group, spread events over columns so that overlapping ones sit side by side
            for (Integer typenumb : realtype) {
                ArrayList<ArrayList<CalendarItem>> listlist = new ArrayList<>();
                ArrayList<CalendarItem> real = templist.get(typenumb);
                for (CalendarItem calenderitem : real) {
                    boolean businessnull = false;

                    if (listlist.isEmpty()) {
                        ArrayList<CalendarItem> calendaritemlist = new ArrayList<>();
                        calenderitem.setLine_numb(0);
                        calendaritemlist.add(calenderitem);
                        listlist.add(calendaritemlist);
                    } else {
                        int groupid1 = 0;
                        boolean find = false;

                        for (int i = 0; i < listlist.size(); i++) {
                            int flag = 0;
                            ArrayList<CalendarItem> list = listlist.get(i);

                            // Only a column's last item decides, because flag is overwritten for
                            // each entry; after the sort that is its latest-starting item. The
                            // item joins the first column whose last item ends at or before its
                            // start, and otherwise opens a new column.
                            for (int e = 0; e < list.size(); e++) {
                                if (list.get(e).getEnd() > calenderitem.getBegin()) {
                                    flag = 1;
                                } else {
                                    flag = 0;
                                }
                            }
                            if (flag == 1) {
                                groupid1 = i + 1;
                                find = true;
                            } else {
                                calenderitem.setLine_numb(i);
                                list.add(calenderitem);
                                businessnull = true;
                                break;
                            }
                        }

                        // Trace: A 9:00–10:00, B 9:30–11:00 and C 10:00–10:30 give A column 0, B
                        // column 1 since A is still running, and C column 0 since A ended at
                        // 10:00, so the group has 2 columns.
                        if (!businessnull && find) {
                            ArrayList<CalendarItem> calendaritemlist = new ArrayList<>();
                            calenderitem.setLine_numb(groupid1);
                            calendaritemlist.add(calenderitem);
                            listlist.add(calendaritemlist);
                        }
                    }
                }
                if (!listlist.isEmpty()) {
                    int num = listlist.size();
                    // The column count replaces the group's earlier entry and sets how many blocks
                    // share the width.
                    line.put(typenumb, num);
                }
            }

        }

        for (CalendarItem event : events) {
            if (showmore) {


                int type = line.get(event.getType());

                // Full-width layout puts gaps only between columns: width 2036 and 2 columns give
                // (2036 − 6) / 2 = 1015 px each, with column 1 starting at 1021.
                float txtwidth = (width - (type - 1) * lineSpacing) / type;
                int linennumber = event.getLine_numb();
                float location = linennumber * txtwidth + linennumber * lineSpacing;
                GregorianCalendar start = new GregorianCalendar(tz);
                start.setTimeInMillis(event.getBegin());
                int fday = start.get(Calendar.DATE);
                GregorianCalendar end1 = new GregorianCalendar(tz);
                end1.setTimeInMillis(event.getEnd());
                int lday = end1.get(Calendar.DATE);
                int aday = view.get(Calendar.DATE);
                // Items that start or end on another day are clipped to this day's midnights, so a
                // block never leaves the 24-hour grid.
                if (aday != fday) {
                    start = (GregorianCalendar) view.clone();
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                }
                if (aday != lday) {
                    end1 = (GregorianCalendar) view.clone();
                    end1.add(Calendar.DAY_OF_MONTH, 1);
                    end1.set(Calendar.HOUR_OF_DAY, 0);
                    end1.set(Calendar.MINUTE, 0);
                    end1.set(Calendar.SECOND, 0);
                    end1.set(Calendar.MILLISECOND, 0);

                }
                int minute = start.get(Calendar.MINUTE);
                int hour = start.get(Calendar.HOUR_OF_DAY);
                long timestart = start.getTimeInMillis();
                long timeend = end1.getTimeInMillis();
                // Block height is minutes × height / 60, and items of 30 minutes or less get half
                // an hour's height so their text fits: at 120 px per hour a 45-minute item is 90
                // px and a 15-minute one 60 px.
                double lineheight = (timeend - timestart) / (60 * 1000.0);
                float top = (float) (height * lineheight / 60);
                if (lineheight <= 30) {
                    top = height / 2;
                }
                String title = StringUtil.concat(CalendarUtil.formatRepeatTimeRange(event, tz), "\n");

                int whichcolor = event.getWhichcolor();
                int color = (0xFF0000 & whichcolor) >> 16;
                int b = (0xFF00 & whichcolor) >> 8;
                int a = 0xFF & whichcolor;

                int color1 = Color.argb(125, color, b, a);
                paint.setColor(color1);
                Log.v("mtest", "aaaawhat" + "   draw  " + event.getRepeatStartTime() + "     " + type + "   " + hour + "   " + location + "    " + (hour * height + height / 60 * minute) + "    " + txtwidth + "   " + top + "  " + event.getTitle());
                canvas.drawRect(location, hour * height + height / 60 * minute + eventPadding / 2, location + txtwidth, hour * height + height / 60 * minute + top - eventPadding / 2, paint);

                paint.setColor(Color.argb(255, color, b, a));
                canvas.drawRect(location, hour * height + height / 60 * minute + eventPadding / 2, location + stripeWidth, hour * height + height / 60 * minute + top - eventPadding / 2, paint);
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(eventTextSize);
                textPaint.setColor(Color.rgb(51, 51, 51));

                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontHeight = fontMetrics.descent - fontMetrics.ascent;

                float maxFontHeight = fontMetrics.descent - fontMetrics.top;

                String content = event.getTitle() == null ? "" : event.getTitle();
                // col counts the text lines that fit the block: the first line needs descent −
                // top, each further one descent − ascent, and any remainder is dropped.
                int col = (int) ((top - maxFontHeight) / fontHeight) + 1;
                // Only show the time range when at least three lines fit
                if (col >= 3) {
                    content = StringUtil.concat(title, content);
                }
                // Text starts at the block's top edge, padded on the left, and is cut with an
                // ellipsis after col lines.
                drawWrappedText(content, canvas, location + horizontalPadding, hour * height + height / 60 * minute, textPaint, (int) (txtwidth - horizontalPadding), col);
            } else {

                Calendar start = new GregorianCalendar(tz);
                start.setTimeInMillis(event.getBegin());
                int minute = start.get(Calendar.MINUTE);
                int hour = start.get(Calendar.HOUR_OF_DAY);
                GregorianCalendar end = new GregorianCalendar(tz);
                end.setTimeInMillis(event.getEnd());
                long timestart = event.getBegin();
                long timeend = event.getEnd();
                // Week blocks use the item's own begin and end, without clipping to the day.
                double lineheight = (timeend - timestart) / (60 * 1000.0);


                int type = line.get(event.getType());
                // Week columns keep half a gap on both sides of each block: width 432 and 2
                // columns give (432 − 12) / 2 = 210 px, at x 3 and 219 inside the day column.
                float txtwidth = (width - type * lineSpacing) / type;
                int linennumber = event.getLine_numb();
                float location = linennumber * txtwidth + linennumber * lineSpacing + lineSpacing / 2;
                Log.v("mtest", txtwidth + "txtwidth " + location + "  " + event.getTitle());
                float rate = height / 60.0f;
                float top = (float) (rate * lineheight);
                if (lineheight <= 30) {
                    top = height / 2;
                }


                int whichcolor = event.getWhichcolor();
                int color = (0xFF0000 & whichcolor) >> 16;
                int b = (0xFF00 & whichcolor) >> 8;
                int a = 0xFF & whichcolor;
                int color1 = Color.argb(125, color, b, a);
                paint.setColor(color1);
                Log.v("mtest", "aaaawhat" + "   draw  " + event.getRepeatStartTime() + "     " + type + "   " + hour + "   " + location + "    " + (minute * rate + hour * height) + "    " + txtwidth + "   " + top + "  " + event.getTitle());
                canvas.drawRect(location + left, hour * height + rate * minute + eventPadding / 2, location + txtwidth + left, hour * height + rate * minute + top - eventPadding / 2, paint);
                paint.setColor(Color.argb(255, color, b, a));
                canvas.drawRect(location + left, hour * height + rate * minute + eventPadding / 2, location + stripeWidth + left, hour * height + rate * minute + top - eventPadding / 2, paint);
                String title = StringUtil.concat(CalendarUtil.formatRepeatTimeRange(event, tz), "\n");

                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(eventTextSize);
                textPaint.setColor(Color.rgb(51, 51, 51));
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontHeight = fontMetrics.descent - fontMetrics.ascent;

                float maxFontHeight = fontMetrics.descent - fontMetrics.top;
                String content = event.getTitle() == null ? "" : event.getTitle();
                int col = (int) ((top - maxFontHeight) / fontHeight) + 1;
                if (col >= 3) {
                    content = StringUtil.concat(title, content);
                }
                // A leftover of at least 95% of a line counts as one more line.
                if (((top - maxFontHeight) % fontHeight / fontHeight) >= 0.95) {
                    col = col + 1;
                }
                drawWrappedText(content, canvas, location + horizontalPadding + left, hour * height + rate * minute, textPaint, (int) (txtwidth - horizontalPadding), col);
            }

        }
    }

    /**
     * Resolves the drawable by name at runtime, so each icon name the render methods assign has to
     * exist as a drawable in the app package.
     */
    public static Bitmap loadDrawable(Activity context, String drawableName) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int iconId = context.getResources().getIdentifier(drawableName, "drawable", appInfo.packageName);
        Resources res = context.getResources();

        return BitmapFactory.decodeResource(res, iconId);
    }

    /**
     * Weekday name and day of month for the week's day at dayOffset; with firstDayOfWeek 1, offset
     * 6 gives index 7, which wraps to 0.
     */
    public final String dayHeaderLabel(int dayOffset) {
        int dayNumber = weekDays.get(dayOffset).get(Calendar.DATE);
        int index = dayOffset + firstDayOfWeek;
        if (index >= 7) {
            index -= 7;
        }
        return weekdayNames[index] + " " + dayNumber;
    }

    public final void drawWeekEvents(ArrayList<Float> columnStarts, int startIndex, int endIndex, TreeMap<String, ArrayList<CalendarItem>> events, HashMap<String, ArrayList<Integer>> lines,
                                ArrayList<String> keys, Canvas canvas, Paint paint) {
        TimeZone tz = timeZone;
        // Row bounds run from the first day's 00:00 to the last day's 23:59:59.999 in the user's
        // zone, set from the day keys' year, month and day digits.
        GregorianCalendar start = new GregorianCalendar(tz);
        ActivityUtils.setCalendarField(dayKeys[startIndex], 0, 4, start, Calendar.YEAR);
        com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(dayKeys[startIndex], 5, 7, 1, start, Calendar.MONTH);
        ActivityUtils.setCalendarField(dayKeys[startIndex], 8, 10, start, Calendar.DAY_OF_MONTH);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        GregorianCalendar end = new GregorianCalendar(tz);
        ActivityUtils.setCalendarField(dayKeys[endIndex], 0, 4, end, Calendar.YEAR);
        com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(dayKeys[endIndex], 5, 7, 1, end, Calendar.MONTH);
        ActivityUtils.setCalendarField(dayKeys[endIndex], 8, 10, end, Calendar.DAY_OF_MONTH);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);

        int rows = dayKeys.length;

        TimeZone time = timeZone;
        // moreShow[c] tells column c that a multi-day item met earlier in the row was hidden
        // behind an overflow count, so column c prints a count on its last line as well.
        Boolean[] moreShow = new Boolean[7];
        for (int i = 0; i < 7; i++) {
            moreShow[i] = false;
        }

        if (events != null && !events.isEmpty()) {
            // Item count per day key, used to tell whether a day under a spanning item overflows.
            TreeMap<String, Integer> dayEventSize = new TreeMap<>();
            for (int i = 0; i < keys.size(); i++) {
                ArrayList<CalendarItem> templist1 = events.get(keys.get(i));
                if (templist1 != null) {
                    dayEventSize.put(keys.get(i), templist1.size());
                } else {
                    dayEventSize.put(keys.get(i), 0);
                }


            }

            for (int i = 0; i < keys.size(); i++) {

                // Cleared per cell so each cell can print one overflow count.
                moreShown = false;
                String daykey = keys.get(i);
                ArrayList<CalendarItem> list = events.get(daykey);
                int visible = maxVisibleEvents;

                if (list != null) {
                    Log.v("mtest", StringUtil.labelStringBuilder(daykey, "endtime111222    ", "").append(list.size()).toString());
                    if (list.size() <= visible) {
                        list.size();
                    }

                    for (int u = 0; u < list.size(); u++) {
                        CalendarItem event = list.get(u);
                        GregorianCalendar datetemp = new GregorianCalendar(time);
                        dateFormat.setTimeZone(time);
                        // startd is the row's first day key and endd the key of the item's start
                        // day; all-day items are formatted in UTC.
                        String startd = dateFormat.format(start.getTime());
                        if (event.getRepeatIsAllDay() == 1) {
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                            datetemp.setTimeZone(TimeZone.getTimeZone("UTC"));
                        }
                        datetemp.setTimeInMillis(event.getRepeatStartTime());
                        String endd = dateFormat.format(datetemp.getTime());

                        ArrayList<Integer> templist = lines.get(daykey);
                        Log.v("mtest", "aaaawhat" + maxVisibleEvents);
                        // e is the index of the last visible line; t1 is the highest line already
                        // taken in this cell, capped at e, or 0 when none is taken.
                        int e = maxVisibleEvents - 1;
                        int t1;
                        if (templist != null && !templist.isEmpty()) {
                            Collections.sort(templist, intOrder);
                            t1 = templist.get(templist.size() - 1);
                        } else {
                            t1 = 0;
                        }
                        t1 = t1 > e ? e : t1;

                        ArrayList<Integer> allnum = new ArrayList<>();
                        for (int i1 = 0; i1 <= t1; i1++) {
                            allnum.add(i1);
                        }

                        // Line indexes that are still free in this cell
                        ArrayList<Integer> lastalllnum = new ArrayList<>();
                        if (!allnum.isEmpty()) {
                            for (Integer allnum1 : allnum) {
                                if (templist != null && !templist.contains(allnum1)) {
                                    Log.v("mtest", "endtime2  " + allnum1 + "  " + event.getTitle());
                                    lastalllnum.add(allnum1);
                                }

                            }
                        }

                        if (!lastalllnum.isEmpty()) {

                            // At the last line in a flagged column, line e is released and the
                            // overflow count drawn there. need counts free lines below e, and each
                            // item that starts in this cell or continues into column 0 uses one;
                            // remain = list.size() − (e − need), at least 1, so e 3, six items and
                            // need 0 give remain 3.
                            if (t1 == e && moreShow[i]) {
                                int need = 0;
                                for (int y = 0; y < lastalllnum.size(); y++) {
                                    if (lastalllnum.get(y) < e) {
                                        need++;
                                    }
                                }
                                for (int ey = 0; ey < list.size(); ey++) {
                                    CalendarItem event2 = list.get(ey);
                                    GregorianCalendar date2 = new GregorianCalendar(time);
                                    DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                    dateFormat2.setTimeZone(time);
                                    if (event2.getRepeatIsAllDay() == 1) {
                                        dateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        date2.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    }
                                    date2.setTimeInMillis(event2.getRepeatStartTime());

                                    String endd2 = dateFormat2.format(date2.getTime());

                                    if (endd2.equals(daykey) || (event2.getIs_pre() == 1 && daykey.equals(startd))) {
                                        need--;
                                        if (need < 0) {
                                            break;
                                        }
                                    }
                                }
                                need = need > 0 ? need : 0;
                                lines.get(daykey).remove(Integer.valueOf(e));

                                int remain = list.size() - (e - need);
                                remain = remain < 1 ? 1 : remain;
                                drawMoreIndicator(columnStarts, i, e, remain, canvas, paint);
                                Log.v("mtest", StringUtil.labelTwoIntsBuilder("endtime  moreshow  num ", need, "   ", t1, "  ").append(event.getTitle()).toString());
                            }
                            // The first free line is used when it lies above e and the item starts
                            // in this cell or continues into column 0; its later days in the row
                            // then get that line, as in drawEventRow.
                            if (lastalllnum.get(0) < e) {
                                if (endd.equals(daykey) || (event.getIs_pre() == 1 && daykey.equals(startd)))
                                {
                                    drawEventBar(columnStarts, event, i, lastalllnum.get(0), time, canvas, paint);
                                    templist.add(lastalllnum.get(0));
                                    Collections.sort(templist, intOrder);
                                    lines.put(daykey, templist);
                                    if (event.getKuaday() != 1) {
                                        GregorianCalendar start3 = new GregorianCalendar(time);
                                        GregorianCalendar end3 = new GregorianCalendar(time);
                                        if (event.getRepeatIsAllDay() == 1) {
                                            start3.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            end3.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            start3.setTimeInMillis(event.getRepeatStartTime());
                                            end3.setTimeInMillis(event.getRepeatEndTime() - 1);
                                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        } else {
                                            start3.setTimeInMillis(event.getRepeatStartTime());
                                            end3.setTimeInMillis(event.getRepeatEndTime());
                                            if (end3.get(Calendar.HOUR_OF_DAY) == 0 && end3.get(Calendar.MINUTE) == 0 && end3.get(Calendar.MILLISECOND) == 0) {
                                                end3.setTimeInMillis(event.getRepeatEndTime() - 1);
                                            }
                                            dateFormat.setTimeZone(time);
                                        }
                                        if (start3.before(start)) {
                                            int amonth = StringUtil.monthDelta(start, Calendar.YEAR, start3, Calendar.YEAR, Calendar.MONTH);
                                            start3.set(Calendar.MONTH, amonth);
                                            start3.set(Calendar.DATE, start.get(Calendar.DATE));
                                        }
                                        ArrayList<String> templist2 = new ArrayList<>();
                                        int count = 1;
                                        if (!end3.before(start3)) {
                                            while (end3.get(Calendar.YEAR) != start3.get(Calendar.YEAR) || end3.get(Calendar.MONTH) != start3.get(Calendar.MONTH) || end3.get(Calendar.DATE) != start3.get(Calendar.DATE)) {
                                                if (end.get(Calendar.YEAR) == start3.get(Calendar.YEAR) && end.get(Calendar.MONTH) == start3.get(Calendar.MONTH) && end.get(Calendar.DATE) == start3.get(Calendar.DATE)) {
                                                    break;
                                                }
                                                start3.add(Calendar.DATE, 1);
                                                String time1 = dateFormat.format(start3.getTime());
                                                templist2.add(time1);
                                                count++;
                                            }
                                        }
                                        event.setKuaday(count);
                                        if (!templist2.isEmpty()) {
                                            for (String templist1 : templist2) {
                                                if (!lines.containsKey(templist1)) {

                                                    ArrayList<Integer> temp = new ArrayList<>();
                                                    temp.add(lastalllnum.get(0));
                                                    lines.put(templist1, temp);
                                                } else {
                                                    ArrayList<Integer> temp = lines.get(templist1);
                                                    temp.add(lastalllnum.get(0));
                                                    lines.put(templist1, temp);
                                                }
                                            }
                                        }
                                    }


                                }
                            } else {
                                // The first free line is e itself, so the cell shows the count of
                                // items past e instead.
                                drawMoreIndicator(columnStarts, i, lastalllnum.get(0), list.size() - e, canvas, paint);
                            }
                        } else {

                            // No gap is free: the next line is one past the highest taken line, or
                            // the item's position in the list when the cell has no line list yet.
                            int threelnum;
                            if (templist != null) {
                                threelnum = t1 + 1;
                            } else {
                                threelnum = u;
                            }

                            Log.v("mtest", StringUtil.labelIntBuilder("endtime3  meiyoushihou  ", threelnum, "  ").append(event.getTitle()).toString());
                            // Above the last line the item is drawn only in its start cell or,
                            // when it continues from an earlier row, in column 0; other days
                            // already have its line reserved.
                            if (threelnum < e) {
                                if (!endd.equals(daykey) && (event.getIs_pre() != 1 || !daykey.equals(startd))) {
                                    Log.v("mtest", StringUtil.labelStringBuilder("endtime4  meiyouaddmonthview ", startd, "  ").append(event.getTitle())
                                            .append("  ").append(endd).append("   ").append(event.getIs_pre()).toString());
                                } else {
                                    Log.v("mtest", StringUtil.labelStringBuilder("endtime4  addmonthview ", startd, "  ").append(event.getTitle())
                                            .append("   ").append(endd).append("  ").append(event.getIs_pre()).toString());
                                    drawEventRow(columnStarts, lines, event, i, threelnum, daykey, templist, start, end, time, canvas, paint);
                                }
                            } else if (threelnum == e) {
                                // On the last line: a flagged column prints the count; a
                                // single-day item is drawn only when it is the cell's last item,
                                // so a lone item is never hidden behind a count; a multi-day item
                                // prints the count if any covered day overflows and otherwise
                                // takes the line.
                                if (moreShow[i]) {
                                    drawMoreIndicator(columnStarts, i, threelnum, list.size() - e, canvas, paint);
                                    int centeri;
                                    int rightlast;
                                    if (endd.equals(daykey)) {
                                        // centeri is the last column the item covers, capped at 6:
                                        // a bar starting in column 2 with kuaday 3 gives 4, and
                                        // columns 2 to 4 are checked.
                                        centeri = i + event.getKuaday() - 1;
                                        centeri = centeri > 6 ? 6 : centeri;
                                        rightlast = i;
                                    } else if (event.getIs_pre() == 1 && daykey.equals(startd)) {
                                        centeri = event.getKuaday() + 0 - 1;
                                        centeri = centeri > 6 ? 6 : centeri;
                                        rightlast = 0;
                                    } else {
                                        centeri = 0;
                                        rightlast = 0;
                                    }

                                    if (rightlast + centeri != 0) {
                                        boolean needmore = false;
                                        for (int ee = rightlast; ee <= centeri; ee++) {
                                            String aa = keys.get(ee);
                                            // A covered day holding more than e + 1 items needs an
                                            // overflow count there, so the bar cannot be shown on
                                            // this line.
                                            if (dayEventSize.get(aa) > e + 1) {
                                                Log.v("mtest", StringUtil.labelStringBuilder("endtime  time", aa, "   ").append(dayEventSize.get(aa)).toString());
                                                needmore = true;
                                                break;
                                            }
                                        }
                                        Log.v("mtest", "endtime showmore" + event.getTitle() + "  " + rightlast + "  " + centeri + "   " + needmore);
                                        if (needmore) {
                                            // Flags the covered columns after this one so each
                                            // prints its own count.
                                            for (int ee = rightlast + 1; ee <= centeri; ee++) {
                                                moreShow[ee] = true;
                                            }
                                        }
                                    }
                                    if (templist == null) {
                                        templist = new ArrayList<>();
                                    }
                                    templist.add(threelnum);
                                    lines.put(daykey, templist);
                                    Log.v("mtest", "endtime5  mimore view meizai" + event.getTitle());
                                    // The line stays reserved on later days even though no bar is
                                    // drawn.
                                    extendEventToDays(threelnum, event, daykey, lines, end, time);
                                } else if (event.getKuaday() <= 1) {
                                    if (e + 1 == list.size()) {
                                        drawEventRow(columnStarts, lines, event, i, threelnum, daykey, templist, start, end, time, canvas, paint);
                                    } else {
                                        drawMoreIndicator(columnStarts, i, threelnum, list.size() - e, canvas, paint);

                                        if (templist == null) {
                                            templist = new ArrayList<>();
                                        }

                                        templist.add(threelnum);

                                        lines.put(daykey, templist);
                                        Log.v("mtest", "endtime5  mimore view meizai" + event.getTitle());
                                        extendEventToDays(threelnum, event, daykey, lines, end, time);
                                    }
                                } else {
                                    Log.v("mtest", "endtime showmore" + event.getTitle() + event.getKuaday());
                                    int centeri;
                                    int rightlast;
                                    if (endd.equals(daykey)) {
                                        centeri = i + event.getKuaday() - 1;
                                        centeri = centeri > 6 ? 6 : centeri;
                                        rightlast = i;
                                    } else {
                                        if (event.getIs_pre() == 1 && daykey.equals(startd)) {
                                            Log.v("mtest", "endtime  kueday" + event.getTitle() + "  " + event.getKuaday());
                                            centeri = event.getKuaday() + 0 - 1;
                                            centeri = centeri > 6 ? 6 : centeri;
                                        } else {
                                            centeri = 0;
                                        }
                                        rightlast = 0;
                                    }

                                    if (rightlast + centeri != 0) {
                                        boolean needmore = false;
                                        for (int ee = rightlast; ee <= centeri; ee++) {

                                            String aa = keys.get(ee);
                                            if (dayEventSize.get(aa) > e + 1) {
                                                Log.v("mtest", StringUtil.labelStringBuilder("endtime  time", aa, "   ").append(dayEventSize.get(aa)).toString());
                                                needmore = true;
                                                break;
                                            }
                                        }
                                        Log.v("mtest", "endtime showmore" + event.getTitle() + "  " + rightlast + "  " + centeri + "   " + needmore);
                                        if (needmore) {
                                            drawMoreIndicator(columnStarts, i, threelnum, list.size() - e, canvas, paint);
                                            for (int ee = rightlast + 1; ee <= centeri; ee++) {
                                                String aa = keys.get(ee);
                                                moreShow[ee] = true;
                                            }
                                            if (templist == null) {
                                                templist = new ArrayList<>();
                                            }
                                            templist.add(threelnum);
                                            lines.put(daykey, templist);
                                            Log.v("mtest", "endtime5  mimore view meizai" + event.getTitle());
                                            extendEventToDays(threelnum, event, daykey, lines, end, time);
                                        } else {
                                            drawEventRow(columnStarts, lines, event, i, threelnum, daykey, templist, start, end, time, canvas, paint);
                                        }
                                    }
                                }
                            } else if (moreShow[i]) {
                                // Past the last line only the count is drawn, at line e at most.
                                int more = threelnum > e ? e : threelnum;
                                drawMoreIndicator(columnStarts, i, more, list.size() - e, canvas, paint);
                                int centeri;
                                int rightlast;
                                if (endd.equals(daykey)) {
                                    centeri = i + event.getKuaday() - 1;
                                    centeri = centeri > 6 ? 6 : centeri;
                                    rightlast = i;
                                } else {
                                    if (event.getIs_pre() == 1 && daykey.equals(startd)) {
                                        centeri = event.getKuaday() + 0 - 1;
                                        centeri = centeri > 6 ? 6 : centeri;
                                    } else {
                                        centeri = 0;
                                    }
                                    rightlast = 0;
                                }

                                if (rightlast + centeri != 0) {
                                    boolean needmore = false;
                                    for (int ee = rightlast; ee <= centeri; ee++) {
                                        String aa = keys.get(ee);
                                        if (dayEventSize.get(aa) > e + 1) {
                                            Log.v("mtest", StringUtil.labelStringBuilder("endtime  time", aa, "   ").append(dayEventSize.get(aa)).toString());
                                            needmore = true;
                                            break;
                                        }
                                    }
                                    Log.v("mtest", "endtime showmore" + event.getTitle() + "  " + rightlast + "  " + centeri + "   " + needmore);

                                    if (needmore) {
                                        for (int ee = rightlast + 1; ee <= centeri; ee++) {
                                            moreShow[ee] = true;
                                        }
                                        Log.v("mtest", "endtime5  mimore view meizai" + event.getTitle());
                                        extendEventToDays(threelnum, event, daykey, lines, end, time);
                                    }
                                }
                            } else if (endd.equals(daykey) || (event.getIs_pre() == 1 && daykey.equals(startd))) {
                                // The item starts here but no visible line is left: the count is
                                // drawn and the line past the top is reserved across the item's
                                // days.
                                drawMoreIndicator(columnStarts, i, threelnum > e ? e : threelnum, list.size() - e, canvas, paint);
                                if (templist == null) {
                                    templist = new ArrayList<>();
                                }
                                templist.add(threelnum);
                                lines.put(daykey, templist);
                                Log.v("mtest", "endtime5  mimore view meizai" + event.getTitle());
                                extendEventToDays(threelnum, event, daykey, lines, end, time);
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Renders the day of currentDay in portrait: a title with the weekday and date, an all-day
     * strip with one full-width row per item that starts its run on this day (at most five), then
     * a 24-hour grid in which drawDayEvents spreads the timed events over the whole width. The
     * shared layout fields get the same values as in renderWeekBitmap.
     */
    public final Bitmap renderDay(GregorianCalendar currentDay, String headerstring, boolean reload) {
        // Local sizes in pixels: hour labels sit in a 160-px column, all-day rows are 68 px with
        // 8-px gaps, and the grid keeps 92 px at the sides, 224 at the top for the title and 72 at
        // the bottom.
        float inset = 8;
        lineSpacing = 6;
        eventPadding = inset;
        float textSize = eventTextSize = 28;
        stripeWidth = inset;
        float offset12 = horizontalPadding = 12;
        float timeColumnWidth = rowHeight = 160;
        float sideMargin = 92;
        float topMargin = 224;
        float bottomMargin = 72;
        float blockHeight = 68;
        float hourTop = 32;
        float labelGap = 40;
        float hourLabelGap = 20;
        int labelColor = Color.rgb(170, 170, 170);
        int lightGray = Color.rgb(236, 236, 236);
        int textColor = Color.rgb(51, 51, 51);

        // A null or empty header falls back to memberNames.
        headerText = headerstring == null || headerstring.equals("") ? memberNames : headerstring;

        int canvasWidth = 2380;
        int canvasHeight = 3368;
        Bitmap exportBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(exportBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        // The query runs from 00:00 to 23:59:59.999 of the day.
        GregorianCalendar start1 = (GregorianCalendar) currentDay.clone();
        start1.set(Calendar.HOUR_OF_DAY, 0);
        start1.set(Calendar.MINUTE, 0);
        start1.set(Calendar.SECOND, 0);
        start1.set(Calendar.MILLISECOND, 0);
        GregorianCalendar end1 = (GregorianCalendar) start1.clone();
        end1.set(Calendar.HOUR_OF_DAY, 23);
        end1.set(Calendar.MINUTE, 59);
        end1.set(Calendar.SECOND, 59);
        end1.set(Calendar.MILLISECOND, 999);
        // A fresh formatter drops any UTC zone left on the shared one before the day key is
        // formatted.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(timeZone);
        String dayKey = dateFormat.format(start1.getTime());
        monthLoader = new EventLayoutHelper(activity, null, null);
        ArrayList listitem = EventListBuilder.buildEventsWithOptions(true, dataStore, circleId, userId, start1, end1, memberNames,
                headerText, circleUsers, currentUser, timeZone, true, reload);
        // As in renderWeekBitmap, collectEventsInRange is skipped when hasTrip is set.
        if (!hasTrip) {
            dataStore.collectEventsInRange(start1.getTimeInMillis(), end1.getTimeInMillis(), listitem, circleId, userId, memberNames);
        }
        // The first argument is 1 where the week render passes its seven days; the result's state
        // and delegate maps become the all-day and timed lists.
        BillingAwsLogger result = monthLoader.splitEventsByDay(1, listitem, start1, end1, timeZone);
        eventsByDay = (TreeMap) result.state;
        moreEventsByDay = (TreeMap) result.delegate;

        // Title: weekday and date
        paint.setColor(textColor);
        paint.setTextSize(84);
        Paint.FontMetrics fontScale = paint.getFontMetrics();
        // Baseline at the vertical centre minus the mean of the top and bottom metrics, which
        // centres the 84-px title in the 224-px margin.
        canvas.drawText(CalendarUtil.formatWeekdayDateLong(activity, currentDay), sideMargin,
                topMargin / 2 - fontScale.top / 2 - fontScale.bottom / 2, paint);

        // From here on coordinates are relative to the grid's top-left corner.
        canvas.translate(sideMargin, topMargin);
        paint.setStrokeWidth(1);
        paint.setColor(labelColor);
        // Grid is 2380 − 2 × 92 = 2196 px wide and 3368 − 72 − 224 = 3072 px tall.
        float gridWidth = canvasWidth - 2 * sideMargin;
        float gridHeight = canvasHeight - bottomMargin - topMargin;
        canvas.drawLine(0, 0, gridWidth, 0, paint);
        canvas.drawLine(0, gridHeight, gridWidth, gridHeight, paint);
        canvas.drawLine(0, 0, 0, gridHeight, paint);
        canvas.drawLine(gridWidth, 0, gridWidth, gridHeight, paint);

        // All-day strip
        ArrayList<CalendarItem> allDay = new ArrayList<>();
        ArrayList<CalendarItem> dayList = eventsByDay == null ? null : eventsByDay.get(dayKey);
        if (dayList != null) {
            Collections.sort(dayList, birthdayOrder);
            for (CalendarItem event : dayList) {
                // Keeps only entries that mark the first day of an item's run, in birthdayOrder,
                // up to five of them.
                if (event.getIsFirst() == 1 && allDay.size() < 5) {
                    allDay.add(event);
                }
            }
        }
        // An empty strip still keeps one row: 8 × 2 + 68 = 84 px; three items give 8 × 4 + 3 × 68
        // = 236 px.
        int rows = allDay.isEmpty() ? 1 : allDay.size();
        float stripHeight = inset * (rows + 1) + rows * blockHeight;
        paint.setColor(lightGray);
        canvas.drawRect(0, 0, gridWidth, stripHeight, paint);
        paint.setColor(textColor);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText("All day", timeColumnWidth / 2, stripHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        float textTop = blockHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        // The icon set depends on MyApplication.newUI; the month render assigns its own set of
        // names.
        if (MyApplication.newUI) {
            anniversaryIcon = "icon_anniversaries_n";
            birthdayIcon = "icon_birthdya_n";
            recipeIcon = "icon_recipe_n";
            tripIcon = "icon_trip_n";
        } else {
            anniversaryIcon = "smallanniver";
            birthdayIcon = "smallbirthday";
            recipeIcon = "smallrecipe_icon";
            tripIcon = "smalltrip";
        }
        for (int i = 0; i < allDay.size(); i++) {
            CalendarItem event = allDay.get(i);
            // Row i runs from y = 8 + 76i to 76(i + 1), and from 3 px right of the time column to
            // 3 px short of the right border.
            Rect rect = new Rect((int) (timeColumnWidth + lineSpacing / 2), (int) (inset + i * (blockHeight + inset)),
                    (int) (gridWidth - lineSpacing / 2), (int) ((i + 1) * (blockHeight + inset)));
            int whichcolor = event.getWhichcolor();
            paint.setColor(Color.argb(255, (0xFF0000 & whichcolor) >> 16, (0xFF00 & whichcolor) >> 8, 0xFF & whichcolor));
            canvas.drawRect(rect, paint);
            String icon = null;
            String text = event.getTitle();
            // Birthdays show the birthday name with an anniversary or birthday icon; other items
            // show their title, with a recipe icon when the first spare field is set or a trip
            // icon for trips.
            if (event.isIsbirthday()) {
                text = event.getBirthdayname();
                icon = event.isIsanniverary() ? anniversaryIcon : birthdayIcon;
            } else if (event.getDataSpareField1() != null && !event.getDataSpareField1().equals("")) {
                icon = recipeIcon;
            } else if (event.isIstrip()) {
                icon = tripIcon;
            }
            float textLeft = offset12;
            if (icon != null) {
                Bitmap drawable = loadDrawable(activity, icon);
                canvas.drawBitmap(drawable, rect.left + offset12, rect.top + blockHeight / 2 - drawable.getHeight() / 2, paint);
                // The text then starts after padding, the icon and a second padding.
                textLeft = offset12 + offset12 + drawable.getWidth();
            }
            if (text == null) {
                text = "";
            }
            // The title is cut to the space left of the right padding, with room kept for "...".
            float maxlen = rect.right - rect.left - textLeft - offset12;
            if (paint.measureText(text) > maxlen) {
                text = text.substring(0, paint.breakText(text, 0, text.length(), true, maxlen - paint.measureText("..."), null)) + "...";
            }
            paint.setColor(textColor);
            canvas.drawText(text, rect.left + textLeft, rect.top + textTop, paint);
        }
        canvas.translate(0, stripHeight);

        // Hour grid
        paint.setTextSize(textSize);
        Paint.FontMetrics fontscale3 = paint.getFontMetrics();
        float timetop = hourTop - 2 - fontscale3.bottom / 2 - fontscale3.top / 2;
        // Hour height from what remains below the strip: with one strip row, (3072 − 84 − 32 − 40)
        // / 24 = 121.5 px.
        float evenheight = (gridHeight - stripHeight - hourTop - labelGap) / 24;
        paint.setColor(labelColor);
        for (int i = 0; i <= 24; i++) {
            // 25 lines mark hours 0 to 24; the half-pixel shift centres each 1-px line on its
            // hour.
            float y = i * evenheight + hourTop - 0.5f;
            canvas.drawLine(timeColumnWidth, y, gridWidth, y, paint);
        }
        canvas.drawLine(timeColumnWidth, hourTop, timeColumnWidth, gridHeight - stripHeight - labelGap, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(textColor);
        for (int i = 0; i <= 24; i++) {
            String time;
            // Labels run 12 AM, 1 AM to 11 AM, 12 PM, 1 PM to 11 PM, then 12 AM again at the
            // bottom.
            if (i == 0 || i == 24) {
                time = "12 AM";
            } else if (i <= 11) {
                time = StringUtil.builderOfInt(i, " AM").toString();
            } else {
                time = StringUtil.builderOfInt(i == 12 ? 12 : i - 12, " PM").toString();
            }
            canvas.drawText(time, timeColumnWidth - hourLabelGap, i * evenheight + timetop, paint);
        }
        // drawDayEvents draws from this origin, so hour 0 lies hourTop below the strip, right of
        // the time column.
        canvas.translate(timeColumnWidth, hourTop);
        ArrayList<CalendarItem> timed = moreEventsByDay == null ? null : moreEventsByDay.get(dayKey);
        // start1 is the view day against which items beginning or ending on other days are
        // clipped.
        drawDayEvents(true, 0, gridWidth - timeColumnWidth, timed == null ? new ArrayList<CalendarItem>() : timed,
                evenheight, timeZone, canvas, paint, start1);
        return exportBitmap;
    }

    /**
     * Renders the week containing currentWeek in landscape: a title with the date range and week
     * number, day headers, an all-day area whose blocks stack downward without overlapping, and a
     * 24-hour grid of seven day columns filled by drawDayEvents. A null or empty header falls back
     * to memberNames, and reload goes to the event builder.
     */
    public final Bitmap renderWeekBitmap(GregorianCalendar currentWeek, String headerstring, boolean reload) {
        float gap = lineSpacing = 6;
        float inset = 8;
        eventPadding = inset;
        float textSize = eventTextSize = 28;
        stripeWidth = inset;
        float offset12 = horizontalPadding = 12;
        float timeColumnWidth = rowHeight = 160;
        float sideMargin = 92;
        float topMargin = 224;
        float bottomMargin = 72;
        float titleTextSize = 84;
        float weekTextSize = 56;
        float labelGap = 40;
        float hourLabelGap = 20;
        float hourTop = 32;
        int labelColor = Color.rgb(170, 170, 170);
        float allDayTextSize = 36;
        int lightGray = Color.rgb(236, 236, 236);
        int textColor = Color.rgb(51, 51, 51);

        headerText = headerstring;
        float blockHeight = 68;
        if (headerText == null) {
            headerText = "";
        }

        if (headerText.equals("")) {
            headerText = memberNames;
        }

        int canvasWidth = 3368;
        int canvasHeight = 2380;

        Bitmap exportBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(exportBitmap);
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setAntiAlias(true);

        // Move back to the first day of the week
        int day = currentWeek.get(Calendar.DAY_OF_WEEK);
        GregorianCalendar start = (GregorianCalendar) currentWeek.clone();
        // DAY_OF_WEEK is 1 for Sunday, so with firstDayOfWeek 1 a Sunday gives −1, then 6, and
        // start moves back six days to Monday; a Wednesday (4) gives 2.
        int count = day - firstDayOfWeek - 1;
        count = (count < 0 ? count + 7 : count);
        start.add(Calendar.DATE, -count);

        weekDays.clear();
        // week1Keys is reused here for the week's seven day keys in column order.
        week1Keys.clear();
        for (int i = 0; i < 7; i++) {
            GregorianCalendar temp = (GregorianCalendar) start.clone();
            temp.add(Calendar.DATE, i);
            weekDays.add(temp);
        }


        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(timeZone);
        ActivityUtils.addFormattedDate(weekDays.get(0), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(weekDays.get(1), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(weekDays.get(2), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(weekDays.get(3), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(weekDays.get(4), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(weekDays.get(5), dateFormat, week1Keys);
        week1Keys.add(dateFormat.format(weekDays.get(6).getTime()));
        monthLoader = new EventLayoutHelper(activity, null, null);
        GregorianCalendar start1 = (GregorianCalendar) weekDays.get(0).clone();
        // Setting both HOUR and HOUR_OF_DAY leaves start1 at 00:00 of the first day and end1 at
        // 23:59:59.999 of the last.
        start1.set(Calendar.HOUR, 0);
        start1.set(Calendar.HOUR_OF_DAY, 0);
        start1.set(Calendar.MINUTE, 0);
        start1.set(Calendar.SECOND, 0);
        start1.set(Calendar.MILLISECOND, 0);
        GregorianCalendar end1 = (GregorianCalendar) weekDays.get(weekDays.size() - 1).clone();
        end1.set(Calendar.HOUR, 11);
        end1.set(Calendar.HOUR_OF_DAY, 23);
        end1.set(Calendar.MINUTE, 59);
        end1.set(Calendar.SECOND, 59);
        end1.set(Calendar.MILLISECOND, 999);
        ArrayList listitem = EventListBuilder.buildEventsWithOptions(true, dataStore, circleId, userId, start1, end1, memberNames,
                headerText, circleUsers, currentUser, timeZone, true, reload);
        // As in loadEvents, collectEventsInRange is skipped when hasTrip is set.
        if (!hasTrip) {
            dataStore.collectEventsInRange(start1.getTimeInMillis(), end1.getTimeInMillis(), listitem, circleId, userId, memberNames);
        }
        // The previous render's maps are emptied before splitEventsByDay supplies new ones.
        eventsByDay.clear();
        moreEventsByDay.clear();
        lineMaps.clear();
        eventRows.clear();
        BillingAwsLogger result = monthLoader.splitEventsByDay(weekDays.size(), listitem, start1, end1, timeZone);
        eventsByDay = (TreeMap) result.state;
        moreEventsByDay = (TreeMap) result.delegate;
        Log.v("mtest", eventsByDay.size() + " mUpDatassssizeemid " + moreEventsByDay.size() + "   " + listitem.size());

        // Title: date range and week number
        paint.setColor(textColor);
        paint.setTextSize(titleTextSize);
        String datarange = CalendarUtil.formatDateRangeWithNames(activity, weekDays.get(0), weekDays.get(6), monthNames);
        Paint.FontMetrics fontScale = paint.getFontMetrics();
        float textwidth = paint.measureText(datarange);
        float centerY = topMargin / 2;

        canvas.drawText(datarange, sideMargin, centerY - fontScale.top / 2 - fontScale.bottom / 2, paint);
        paint.setColor(textColor);
        paint.setTextSize(weekTextSize);
        int week = currentWeek.get(Calendar.WEEK_OF_YEAR);

        paint.getFontMetrics();
        // The week label follows the title after a 40-px gap, on the same baseline.
        canvas.drawText(weekLabel + " " + week, textwidth + sideMargin + labelGap, centerY - fontScale.top / 2 - fontScale.bottom / 2, paint);

        // Day headers
        String[] weekday7 = new String[7];
        weekday7[0] = dayHeaderLabel(0);
        weekday7[1] = dayHeaderLabel(1);
        weekday7[2] = dayHeaderLabel(2);
        weekday7[3] = dayHeaderLabel(3);
        weekday7[4] = dayHeaderLabel(4);
        weekday7[5] = dayHeaderLabel(5);
        weekday7[6] = dayHeaderLabel(6);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        // Day headers sit just above the grid, on baseline 224 − bottom − 8.
        float want = topMargin - paint.getFontMetrics().bottom - inset;
        for (int i = 0; i < 7; i++) {
            float width1 = paint.measureText(weekday7[i]);
            // Day columns share the width right of the time column: (3368 − 184 − 160) / 7 = 432
            // px, each label centred in its column.
            float columnWidth = (canvasWidth - sideMargin * 2 - timeColumnWidth) / 7;

            canvas.drawText(weekday7[i], (columnWidth - width1) / 2 + (i * columnWidth + (sideMargin + timeColumnWidth)), want, paint);

        }

        canvas.translate(sideMargin, topMargin);
        paint.setStrokeWidth(1);
        paint.setColor(labelColor);
        // Grid is 3368 − 184 = 3184 px wide and 2380 − 72 − 224 = 2084 px tall.
        float gridWidth = canvasWidth - 2 * sideMargin;
        canvas.drawLine(0, 0, gridWidth, 0, paint);
        float gridHeight = canvasHeight - bottomMargin - topMargin;
        canvas.drawLine(0, gridHeight, gridWidth, gridHeight, paint);
        canvas.drawLine(0, 0, 0, gridHeight, paint);
        canvas.drawLine(gridWidth, 0, gridWidth, gridHeight, paint);

        // All-day area
        int timeColumn = (int) timeColumnWidth;
        // Width of the seven day columns, 3184 − 160 = 3024 px.
        float left = gridWidth - timeColumnWidth;

        allDayBlocks.clear();
        ArrayList<Integer> block = new ArrayList<>();
        if (eventsByDay != null && !eventsByDay.isEmpty()) {
            for (int k = 0; k < week1Keys.size(); k++) {
                String text = week1Keys.get(k);
                ArrayList<CalendarItem> list3 = eventsByDay.get(text);
                if (list3 != null && !list3.isEmpty()) {
                    Collections.sort(list3, birthdayOrder);
                    for (CalendarItem event : list3) {
                        // Each item is placed once, on the first day of its run, kuaday columns
                        // wide.
                        if (event.getIsFirst() == 1) {
                            Rect rect2 = new Rect();
                            int path = event.getKuaday();
                            float size = left / 7f;
                            float x = timeColumn + k * size;
                            float halfGap = gap / 2;
                            float rowStep = blockHeight + inset;
                            // A new block starts on the top row: left edge 3 px into its column,
                            // right edge 3 px short of its last column, top 8 and bottom 76.
                            rect2.set((int) (x + halfGap), (int) inset, (int) (x + size * path - halfGap), (int) rowStep);

                            // Push the block down while it overlaps blocks already placed
                            if (!allDayBlocks.isEmpty()) {
                                // In each of three passes the block moves down one 76-px row step
                                // for every placed block it still intersects; bottom is reset
                                // after each comparison and every value is recorded in block.
                                for (int s = 0; s < 3; s++) {

                                    for (BoundsHolder block2 : allDayBlocks) {
                                        if (Rect.intersects(rect2, block2.bounds)) {

                                            rect2.top = (int) (rect2.top + rowStep);
                                        }
                                        block.add(rect2.bottom = (int) (rect2.top + blockHeight));
                                    }
                                }
                            }
                            // Blocks whose bottom passes the fifth row, 6 × 8 + 5 × 68 = 388 px,
                            // are left out.
                            if (!(rect2.bottom > 6 * inset + 5 * blockHeight)) {
                                BoundsHolder holder = new BoundsHolder(event);
                                holder.bounds = rect2;
                                allDayBlocks.add(holder);
                            }

                        }
                    }
                }
            }
        }
        int numbermax;
        if (!block.isEmpty()) {
            // Strip rows from the lowest recorded bottom: a block on row 3 ends at 228, and 228 /
            // 68 truncates to 3. No recorded bottom means one row, and more than five is capped at
            // five.
            numbermax = (int) (Collections.max(block) / blockHeight);
        } else {
            numbermax = 1;
        }
        numbermax = numbermax > 5 ? 5 : numbermax;
        // Two rows give 8 × 3 + 2 × 68 = 160 px.
        float textheight2 = inset * (numbermax + 1) + numbermax * blockHeight;
        paint.setColor(lightGray);
        canvas.drawRect(0, 0, gridWidth, textheight2, paint);
        paint.setColor(textColor);
        paint.setTextSize(allDayTextSize);
        String all = "All day";
        paint.measureText(all);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        canvas.drawText(all, timeColumnWidth / 2, textheight2 / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(allDayTextSize);
        Paint.FontMetrics fontMetrics1 = paint.getFontMetrics();
        float halfBlock = blockHeight / 2;
        // Baseline that centres the 36-px text in a 68-px block.
        float top = halfBlock - fontMetrics1.top / 2 - fontMetrics1.bottom / 2;

        if (MyApplication.newUI) {
            anniversaryIcon = "icon_anniversaries_n";
            birthdayIcon = "icon_birthdya_n";
            recipeIcon = "icon_recipe_n";
            tripIcon = "icon_trip_n";
        } else {
            anniversaryIcon = "smallanniver";
            birthdayIcon = "smallbirthday";
            recipeIcon = "smallrecipe_icon";
            tripIcon = "smalltrip";
        }
        for (int i = 0; i < allDayBlocks.size(); i++) {

            CalendarItem event = allDayBlocks.get(i).host;

            Rect rect = allDayBlocks.get(i).bounds;
            int whichcolor = event.getWhichcolor();
            int color = Color.argb(255, (0xFF0000 & whichcolor) >> 16, (0xFF00 & whichcolor) >> 8, 0xFF & whichcolor);
            paint.setColor(color);
            canvas.drawRect(rect, paint);
            float iconwidth;
            String want1;
            if (event.isIsbirthday()) {
                want1 = event.getBirthdayname();
                event.getColorint();
                int defaultColor = event.getColorint();
                Bitmap drawable;
                if (event.isIsanniverary()) {
                    drawable = loadDrawable(activity, anniversaryIcon);
                } else {
                    drawable = loadDrawable(activity, birthdayIcon);
                }
                canvas.drawBitmap(drawable, rect.left + offset12, rect.top + halfBlock - drawable.getHeight() / 2, paint);
                // iconwidth is where the text starts: padding, icon, padding; items without an
                // icon start at the padding.
                iconwidth = offset12 + offset12 + drawable.getWidth();
            } else {
                want1 = event.getTitle();
                if (event.getDataSpareField1() != null && !event.getDataSpareField1().equals("")) {
                    Bitmap drawable = loadDrawable(activity, recipeIcon);
                    canvas.drawBitmap(drawable, rect.left + offset12, rect.top + halfBlock - drawable.getHeight() / 2, paint);
                    iconwidth = drawable.getWidth() + (offset12 + offset12);
                } else if (event.isIstrip()) {
                    Bitmap drawable = loadDrawable(activity, tripIcon);
                    canvas.drawBitmap(drawable, rect.left + offset12, rect.top + halfBlock - drawable.getHeight() / 2, paint);
                    iconwidth = drawable.getWidth() + (offset12 + offset12);
                } else {
                    iconwidth = offset12;
                }
            }
            float textwidth2 = paint.measureText(want1);
            String addw = "...";
            float textwidth3 = paint.measureText(addw);
            float maxlen = rect.right - rect.left;

            // Items with an icon lose its width from the text room; "..." room is kept when
            // cutting.
            if (event.isIsbirthday() || ((event.getDataSpareField1() != null && !event.getDataSpareField1().equals("")) || event.isIstrip())) {

                maxlen = maxlen - iconwidth;

            }
            if (textwidth2 > maxlen) {
                want1 = want1.substring(0, paint.breakText(want1, 0, want1.length(), true, maxlen - textwidth3, null)) + "...";
            }

            paint.setColor(textColor);
            canvas.drawText(want1, rect.left + iconwidth, rect.top + top, paint);
        }

        canvas.translate(0, textheight2);


        // Hour grid
        paint.setTextSize(textSize);
        Paint.FontMetrics fontscale3 = paint.getFontMetrics();
        float timetop = hourTop - 2 - fontscale3.bottom / 2 - fontscale3.top / 2;
        // Hour height with a two-row strip: (2380 − 224 − 72 − 160 − 32 − 40) / 24 = 1852 / 24 ≈
        // 77.17 px.
        float evenheight = (canvasHeight - topMargin - bottomMargin - textheight2 - hourTop - labelGap) / 24;

        paint.setStrokeWidth(1);
        paint.setColor(labelColor);
        for (int i = 0; i <= 24; i++) {
            float y = i * evenheight + hourTop - 0.5f;
            canvas.drawLine(timeColumnWidth, y, gridWidth, y, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        for (int i = 0; i <= 24; i++) {
            String time;
            if (i == 0) {
                time = "12 AM";
            } else if (i <= 11) {
                time = StringUtil.builderOfInt(i, " AM").toString();
            } else if (i < 24) {
                time = StringUtil.builderOfInt(i == 12 ? 12 : i - 12, " PM").toString();
            } else {
                time = "12 AM";
            }
            canvas.drawText(time, timeColumnWidth - hourLabelGap, i * evenheight + timetop, paint);
        }

        canvas.translate(timeColumnWidth, hourTop);


        paint.setColor(labelColor);

        // Day separators
        for (int i = 0; i < 7; i++) {
            // Lines at x = 0, 432 and so on to 2592; the last column's right edge is the grid
            // border drawn earlier.
            float x = left / 7f * i;
            canvas.drawLine(x, 0, x, gridHeight - labelGap - hourTop - textheight2, paint);
        }


        // Each day's timed items go to column i; a day without items gets an empty list.
        for (int i = 0; i < weekDays.size(); i++) {
            String text = dateFormat.format(weekDays.get(i).getTime());
            ArrayList<CalendarItem> list = new ArrayList<>();
            if (!(moreEventsByDay.get(text) == null) && !moreEventsByDay.get(text).isEmpty()) {
                list = moreEventsByDay.get(text);
            }
            Log.v("mtest", StringUtil.labelStringBuilder("mUpDatassssizeemid", text, "   ").append(list.size()).toString());
            drawDayEvents(false, i, left, list, evenheight, timeZone, canvas, paint, weekDays.get(i));

        }

        return exportBitmap;
    }

    /**
     * Fills week row nums' map with copies of the items that touch the row from dayKeys[start] to
     * dayKeys[end], so later writes such as setKuaday land on copies rather than on the list
     * shared by all rows. The copies are grouped by day twice through eventBuilder, with first
     * arguments 0 and 1, and the second grouping is merged into the first for the row's keys.
     */
    public final void collectRangeEvents(int start, int end, int nums, ArrayList<CalendarItem> events, ArrayList<String> keys) {
        ArrayList<CalendarItem> cells = new ArrayList<>();
        TimeZone tz = timeZone;
        GregorianCalendar start2 = new GregorianCalendar(tz);
        ActivityUtils.setCalendarField(dayKeys[start], 0, 4, start2, Calendar.YEAR);
        com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(dayKeys[start], 5, 7, 1, start2, Calendar.MONTH);
        ActivityUtils.setCalendarField(dayKeys[start], 8, 10, start2, Calendar.DAY_OF_MONTH);
        start2.set(Calendar.HOUR_OF_DAY, 0);
        start2.set(Calendar.MINUTE, 0);
        start2.set(Calendar.SECOND, 0);
        start2.set(Calendar.MILLISECOND, 0);
        GregorianCalendar end2 = new GregorianCalendar(tz);
        ActivityUtils.setCalendarField(dayKeys[end], 0, 4, end2, Calendar.YEAR);
        com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(dayKeys[end], 5, 7, 1, end2, Calendar.MONTH);
        ActivityUtils.setCalendarField(dayKeys[end], 8, 10, end2, Calendar.DAY_OF_MONTH);
        end2.set(Calendar.HOUR_OF_DAY, 23);
        end2.set(Calendar.MINUTE, 59);
        end2.set(Calendar.SECOND, 59);
        end2.set(Calendar.MILLISECOND, 999);
        for (int i = 0; i < events.size(); i++) {
            CalendarItem originalEvent = events.get(i);


            // Fields are copied one by one; any field not listed keeps what a new CalendarItem
            // holds.
            CalendarItem e = new CalendarItem();

            e.setEventID(originalEvent.getEventID());
            e.setContent(originalEvent.getContent());
            e.setTitle(originalEvent.getTitle());
            e.setWhere(originalEvent.getWhere());
            e.setCalendar_color(originalEvent.getCalendar_color());
            e.setEvent_color(originalEvent.getEvent_color());
            e.setLocal_id(originalEvent.getLocal_id());
            e.setIslocal(originalEvent.getIslocal());
            e.setIsevent(originalEvent.isIsevent());
            e.setCalendar_name(originalEvent.getCalendar_name());
            e.setDtstart(originalEvent.getDtstart());
            e.setDtend(originalEvent.getDtend());
            e.setTimezone(originalEvent.getTimezone());
            e.setCalendar_id(originalEvent.getCalendar_id());
            e.setRepeat(originalEvent.getRepeat());
            e.setRepeatIsAllDay(originalEvent.getRepeatIsAllDay());
            e.setRepeatStartTime(originalEvent.getRepeatStartTime());
            e.setRepeatEndTime(originalEvent.getRepeatEndTime());
            e.setOriginalEventID(originalEvent.getOriginalEventID());
            e.setEvent_sync_id(originalEvent.getEvent_sync_id());
            e.setEventstatus(originalEvent.getEventstatus());
            e.setWhichcolor(originalEvent.getWhichcolor());
            e.setColorint(originalEvent.getColorint());
            e.setIstrip(originalEvent.isIstrip());
            // Spare fields, including the first one that marks recipes, are copied only for items
            // whose getIslocal is not 1; such all-day items also get 1 ms added to their end,
            // which the span walks take off again.
            if (originalEvent.getIslocal() != 1) {
                if (e.getRepeatIsAllDay() == 1) {
                    e.setRepeatEndTime(originalEvent.getRepeatEndTime() + 1);
                }


                e.setDataSpareField1(originalEvent.getDataSpareField1());
                e.setDataSpareField2(originalEvent.getDataSpareField2());
                e.setDataSpareField3(originalEvent.getDataSpareField3());
                e.setDataSpareField4(originalEvent.getDataSpareField4());
                e.setDataSpareField5(originalEvent.getDataSpareField5());
            }
            if (e.getRepeatIsAllDay() == 1) {
                // All-day times are compared with the row bounds shifted by the zone's raw offset:
                // at UTC+8 (28,800,000 ms) local 00:00 of the first day is 16:00 UTC of the day
                // before, and the shift makes it 00:00 UTC of that day. Recipes and trips stay out
                // of the rows; loadEvents puts them in dateEvents for the header icons.
                int raw = tz.getRawOffset();

                if (e.getRepeatStartTime() < end2.getTimeInMillis() + raw && e.getRepeatEndTime() > start2.getTimeInMillis() + raw) {
                    if ((e.getDataSpareField1() == null || e.getDataSpareField1().equals("")) && !e.isIstrip()) {
                        cells.add(e);
                    }
                }
            } else if (e.getRepeatStartTime() < end2.getTimeInMillis()) {
                // Timed items are kept when they overlap the row, or when they are zero-length and
                // sit exactly at the row's start.
                if (e.getRepeatEndTime() > start2.getTimeInMillis()) {
                    cells.add(e);
                } else if (e.getRepeatEndTime() == start2.getTimeInMillis() && e.getRepeatEndTime() == e.getRepeatStartTime()) {
                    cells.add(e);
                }
            }
        }
        // nums picks the row, 1 to 6; any other value fills nothing.
        switch (nums) {
            case 1:
                week1Events = eventBuilder.groupEventsByDate(0, cells, start2, end2, timeZone);
                TreeMap<String, ArrayList<CalendarItem>> allday = eventBuilder.groupEventsByDate(1, cells, start2, end2, timeZone);
                mergeEventMaps(keys, week1Events, allday);
                break;
            case 2:
                week2Events = eventBuilder.groupEventsByDate(0, cells, start2, end2, timeZone);
                TreeMap<String, ArrayList<CalendarItem>> allday2 = eventBuilder.groupEventsByDate(1, cells, start2, end2, timeZone);
                mergeEventMaps(keys, week2Events, allday2);
                break;
            case 3:
                week3Events = eventBuilder.groupEventsByDate(0, cells, start2, end2, timeZone);
                TreeMap<String, ArrayList<CalendarItem>> allday3 = eventBuilder.groupEventsByDate(1, cells, start2, end2, timeZone);
                mergeEventMaps(keys, week3Events, allday3);
                break;
            case 4:
                week4Events = eventBuilder.groupEventsByDate(0, cells, start2, end2, timeZone);
                TreeMap<String, ArrayList<CalendarItem>> allday4 = eventBuilder.groupEventsByDate(1, cells, start2, end2, timeZone);
                mergeEventMaps(keys, week4Events, allday4);
                break;
            case 5:
                week5Events = eventBuilder.groupEventsByDate(0, cells, start2, end2, timeZone);
                TreeMap<String, ArrayList<CalendarItem>> allday5 = eventBuilder.groupEventsByDate(1, cells, start2, end2, timeZone);
                mergeEventMaps(keys, week5Events, allday5);
                break;
            case 6:
                week6Events = eventBuilder.groupEventsByDate(0, cells, start2, end2, timeZone);
                TreeMap<String, ArrayList<CalendarItem>> allday6 = eventBuilder.groupEventsByDate(1, cells, start2, end2, timeZone);
                mergeEventMaps(keys, week6Events, allday6);
                break;

        }
    }

    /**
     * Queries every item from firstDate's 00:00 to lastDate's 23:59:59.999, fills the six row maps
     * through collectRangeEvents and gathers birthdays, recipes and trips by day into dateEvents.
     * It relies on dayKeys, the week key lists, firstDate, lastDate and monthEndIndex set by
     * renderMonthBitmap; bb goes to the event builder in the same place the other renders pass
     * reload.
     */
    public final void loadEvents(boolean bb) {
        // Time range of the month grid to query
        TimeZone tz = timeZone;
        GregorianCalendar start = new GregorianCalendar(tz);
        ActivityUtils.setCalendarField(firstDate, 0, 4, start, Calendar.YEAR);
        com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(firstDate, 5, 7, 1, start, Calendar.MONTH);
        ActivityUtils.setCalendarField(firstDate, 8, 10, start, Calendar.DATE);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        GregorianCalendar end = new GregorianCalendar(tz);
        ActivityUtils.setCalendarField(lastDate, 0, 4, end, Calendar.YEAR);
        com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(lastDate, 5, 7, 1, end, Calendar.MONTH);
        ActivityUtils.setCalendarField(lastDate, 8, 10, end, Calendar.DATE);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        String[] title = headerText.split(" ");


        ArrayList allitems = EventListBuilder.buildEventsWithOptions(false, dataStore, circleId, userId, start, end, memberNames,
                headerText, circleUsers, currentUser, timeZone, true, bb);

        if (!hasTrip) {
            dataStore.collectEventsInRange(start.getTimeInMillis(), end.getTimeInMillis(), allitems, circleId, userId, memberNames);
        }

        // Row maps are rebuilt and taken-line maps emptied so nothing carries over from the
        // previous month.
        week1Events = new TreeMap<>();
        week2Events = new TreeMap<>();
        week3Events = new TreeMap<>();
        week4Events = new TreeMap<>();
        week5Events = new TreeMap<>();
        week6Events = new TreeMap<>();

        week1Lines.clear();
        week2Lines.clear();
        week3Lines.clear();
        week4Lines.clear();
        week5Lines.clear();
        week6Lines.clear();
        // Sorted with eventOrder before the rows are filled.
        Collections.sort(allitems, eventOrder);
        // Rows 1 to 4 are always filled; row 5 for 35 or 42 cells and row 6 only for 42, the last
        // row ending at monthEndIndex.
        collectRangeEvents(monthStartIndex, 6, 1, allitems, week1Keys);
        collectRangeEvents(7, 13, 2, allitems, week2Keys);
        collectRangeEvents(14, 20, 3, allitems, week3Keys);
        collectRangeEvents(21, 27, 4, allitems, week4Keys);
        if (dayKeys.length != 28) {
            if (dayKeys.length > 35) {
                collectRangeEvents(28, 34, 5, allitems, week5Keys);
                collectRangeEvents(35, monthEndIndex, 6, allitems, week6Keys);

            } else if (dayKeys.length <= 35) {
                collectRangeEvents(28, monthEndIndex, 5, allitems, week5Keys);

            }
        }
        Log.v("mtest", "ttprint " + (monthStartIndex) + "  " + (monthEndIndex));
        int col = tz.getRawOffset();
        // Birthdays, recipes and trips are grouped by day for the icons in the day headers
        dateEvents.clear();
        for (int i = 0; i < allitems.size(); i++) {
            CalendarItem originalEvent = (CalendarItem) allitems.get(i);
            if (originalEvent.isIsbirthday()) {
                // Birthdays are keyed by their birthday date formatted through
                // CalendarUtil.formatDateIsoUtc, recipes by their start time; trips may fall on
                // several keys.
                String daytime = CalendarUtil.formatDateIsoUtc(originalEvent.getBirthdaydate());

                ArrayList<CalendarItem> templist = dateEvents.get(daytime);
                if (templist == null) {
                    templist = new ArrayList<>();
                    originalEvent.setIsbirthday(true);
                    templist.add(originalEvent);
                    dateEvents.put(daytime, templist);
                } else {
                    originalEvent.setIsbirthday(true);
                    templist.add(originalEvent);
                    dateEvents.put(daytime, templist);
                }
            } else if (originalEvent.getDataSpareField1() != null && !originalEvent.getDataSpareField1().equals("")) {
                String daytime = CalendarUtil.formatDateIsoUtc(originalEvent.getRepeatStartTime());
                ArrayList<CalendarItem> templist = dateEvents.get(daytime);
                if (templist == null) {
                    templist = new ArrayList<>();
                    templist.add(originalEvent);
                    dateEvents.put(daytime, templist);
                } else {
                    templist.add(originalEvent);
                    dateEvents.put(daytime, templist);
                }
            } else if (originalEvent.isIstrip()) {
                long tstart = originalEvent.getRepeatStartTime();
                long tend = originalEvent.getRepeatEndTime();

                int tkua = 0;
                // For all-day trips tkua is the span in whole days, since the raw-offset shift
                // cancels out, and the loop adds tkua + 1 keys from the shifted start; timed trips
                // leave tkua at 0 and get one key, their start day in the user's zone.
                if (originalEvent.getRepeatIsAllDay() == 1) {

                    tstart -= col;
                    tkua = (int) ((tend - col - tstart) / 3600 / 24 / 1000);
                }
                for (int y = 0; y < tkua + 1; y++) {
                    GregorianCalendar start2 = new GregorianCalendar(tz);
                    start2.setTimeInMillis(tstart);
                    start2.add(Calendar.DATE, y);

                    String daytime = CalendarUtil.formatCalendarIso(start2);
                    ArrayList<CalendarItem> templist = dateEvents.get(daytime);
                    if (templist == null) {
                        templist = new ArrayList<>();
                        // Titleless trips get "No Title" on the original item, which later reads
                        // of that item see.
                        if (originalEvent.getTitle() == null || originalEvent.getTitle().equals("")) {
                            originalEvent.setTitle("No Title");
                        }
                        templist.add(originalEvent);
                        dateEvents.put(daytime, templist);
                    } else {
                        if (originalEvent.getTitle() == null || originalEvent.getTitle().equals("")) {
                            originalEvent.setTitle("No Title");
                        }
                        templist.add(originalEvent);
                        dateEvents.put(daytime, templist);
                    }
                }
            }

        }


    }

    /**
     * Renders the month of currentMonth: a grid of 4 to 6 week rows that includes neighbouring
     * months' days, each cell headed by its date and icons for anniversaries, birthdays, trips and
     * recipes, with item bars below. It sets the month layout fields, builds dayKeys and the week
     * key lists, calls loadEvents, then draws row by row with drawWeekEvents.
     */
    public final Bitmap renderMonthBitmap(GregorianCalendar currentMonth, String headerstring, boolean reload) {
        // Month bars are 52 px high with 4 px between lines and 2 px from the cell borders.
        rowHeight = 52;
        rowSpacing = 4;
        eventInset = 2;
        float inset = stripeWidth = 8;
        float offset12 = horizontalPadding = 12;
        float textSize = labelTextSize = 28;
        float sideMargin = 92;
        float topMargin = 224;
        float bottomMargin = 72;
        int labelcolor = Color.rgb(170, 170, 170);

        int textColor = Color.rgb(51, 51, 51);

        int want = Color.rgb(51, 51, 51);
        int wantused = Color.rgb(117, 117, 117);

        float titleTextSize = 84;
        // Cells whose month differs from this 1-based month are drawn in the lighter colour.
        int shownMonth = currentMonth.get(Calendar.MONTH) + 1;

        headerText = headerstring;
        if (headerText == null) {
            headerText = "";
        }
        if (headerText.equals("")) {
            headerText = memberNames;
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = timeZone;
        dateFormat.setTimeZone(tz);
        Calendar monthView = new GregorianCalendar(tz);
        int year = currentMonth.get(Calendar.YEAR);
        int strmonth = currentMonth.get(Calendar.MONTH) + 1;
        boolean leap = CalendarUtil.isLeapYear(year);
        int dayofmonth = CalendarUtil.getMonthDays(strmonth, leap);
        int firstdayofweek = CalendarUtil.getFirstWeekdayOfMonth(year, strmonth);

        // shift is the number of leading cells from the previous month: firstDayOfWeek 0 and a
        // month starting on weekday 3 give 3; firstDayOfWeek 1 and a month starting on weekday 0
        // give 7 − 1 + 0 = 6.
        int firstDay = firstDayOfWeek;
        int shift;
        if (firstDay <= firstdayofweek) {
            shift = firstdayofweek - firstDay;
        } else {
            shift = 7 - firstDay + firstdayofweek;
        }
        int pre = strmonth - 1;
        // Leading cells count up to the previous month's last day: a 30-day previous month and
        // shift 3 give 28, 29 and 30.
        int startday = CalendarUtil.getMonthDays(pre, leap) - shift + 1;
        int startnow = 1;

        // More than 35 cells needed gives 42, more than 28 gives 35, and only a 28-day month
        // starting in the first column fits in 28.
        if (shift + dayofmonth > 35) {
            dayKeys = new String[42];
        } else if (shift + dayofmonth > 28) {
            dayKeys = new String[35];
        } else {
            dayKeys = new String[28];
        }
        // Day keys of the grid, including days of the previous and next month
        for (int i = 0; i < dayKeys.length; i++) {
            if (i < shift) {
                // Before January the leading days come from December of the previous year.
                if (pre < 1) {
                    dayKeys[i] = StringUtil.intBuilder(year - 1, "-").append(CalendarUtil.twoDigits(12)).append("-").append(CalendarUtil.twoDigits(startday)).toString();
                    startday++;
                } else {

                    dayKeys[i] = StringUtil.intBuilder(year, "-").append(CalendarUtil.twoDigits(pre)).append("-").append(CalendarUtil.twoDigits(startday)).toString();
                    startday++;
                }
            } else if (i < (shift + dayofmonth)) {
                dayKeys[i] = StringUtil.intBuilder(year, "-").append(CalendarUtil.twoDigits(strmonth)).append("-").append(CalendarUtil.twoDigits(i - shift + 1)).toString();
            } else {
                int next = strmonth + 1;
                // After December the trailing days belong to January of the next year, numbered
                // from 1.
                if (next > 12) {
                    dayKeys[i] = StringUtil.intBuilder(year + 1, "-").append(CalendarUtil.twoDigits(1)).append("-").append(CalendarUtil.twoDigits(startnow)).toString();
                    startnow++;
                } else {


                    dayKeys[i] = StringUtil.intBuilder(year, "-").append(CalendarUtil.twoDigits(next)).append("-").append(CalendarUtil.twoDigits(startnow)).toString();
                    startnow++;
                }


            }
        }
        if (currentMonth.get(Calendar.MONTH) == monthView.get(Calendar.MONTH)) {
            currentMonth.get(Calendar.YEAR);
            monthView.get(Calendar.YEAR);
        }
        eventBuilder = new MonthEventRenderer(activity, null, 0, 0, null);
        GregorianCalendar monthView2 = new GregorianCalendar(tz);
        // monthView2 starts at 00:00 of the first grid day and steps one day per cell.
        ActivityUtils.setCalendarField(dayKeys[0], 0, 4, monthView2, Calendar.YEAR);
        com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(dayKeys[0], 5, 7, 1, monthView2, Calendar.MONTH);
        ActivityUtils.setCalendarField(dayKeys[0], 8, 10, monthView2, Calendar.DAY_OF_MONTH);
        monthView2.set(Calendar.HOUR, 0);
        monthView2.set(Calendar.HOUR_OF_DAY, 0);
        monthView2.set(Calendar.MINUTE, 0);
        monthView2.set(Calendar.SECOND, 0);
        monthView2.set(Calendar.MILLISECOND, 0);
        monthDays.clear();
        monthEndIndex = dayKeys.length - 1;
        for (int i = 0; i < dayKeys.length; i++) {

            if (i != 0 && i < 7) {
                if (!dayKeys[i].substring(5, 7).equals(dayKeys[i - 1].substring(5, 7))) {
                    monthStartIndex = i;

                }
            }
            if (i > 7 && i != dayKeys.length - 1) {
                if (!dayKeys[i].substring(5, 7).equals(dayKeys[i + 1].substring(5, 7))) {
                    monthEndIndex = i;

                }
            }


            GregorianCalendar day = new GregorianCalendar(tz);

            monthDays.add((GregorianCalendar) monthView2.clone());

            monthView2.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Both bounds end up spanning the whole grid, so the rows include neighbouring months'
        // days.
        monthStartIndex = 0;
        monthEndIndex = dayKeys.length - 1;

        week1Keys.clear();
        week2Keys.clear();
        week3Keys.clear();
        week4Keys.clear();
        week5Keys.clear();
        week6Keys.clear();


        // Week key lists are rebuilt from monthDays; rows 5 and 6 stay empty unless the grid has
        // 35 or 42 cells.
        ActivityUtils.addFormattedDate(monthDays.get(0), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(monthDays.get(1), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(monthDays.get(2), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(monthDays.get(3), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(monthDays.get(4), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(monthDays.get(5), dateFormat, week1Keys);
        ActivityUtils.addFormattedDate(monthDays.get(6), dateFormat, week1Keys);


        ActivityUtils.addFormattedDate(monthDays.get(7), dateFormat, week2Keys);
        ActivityUtils.addFormattedDate(monthDays.get(8), dateFormat, week2Keys);
        ActivityUtils.addFormattedDate(monthDays.get(9), dateFormat, week2Keys);
        ActivityUtils.addFormattedDate(monthDays.get(10), dateFormat, week2Keys);
        ActivityUtils.addFormattedDate(monthDays.get(11), dateFormat, week2Keys);
        ActivityUtils.addFormattedDate(monthDays.get(12), dateFormat, week2Keys);
        ActivityUtils.addFormattedDate(monthDays.get(13), dateFormat, week2Keys);


        ActivityUtils.addFormattedDate(monthDays.get(14), dateFormat, week3Keys);
        ActivityUtils.addFormattedDate(monthDays.get(15), dateFormat, week3Keys);
        ActivityUtils.addFormattedDate(monthDays.get(16), dateFormat, week3Keys);
        ActivityUtils.addFormattedDate(monthDays.get(17), dateFormat, week3Keys);
        ActivityUtils.addFormattedDate(monthDays.get(18), dateFormat, week3Keys);
        ActivityUtils.addFormattedDate(monthDays.get(19), dateFormat, week3Keys);
        ActivityUtils.addFormattedDate(monthDays.get(20), dateFormat, week3Keys);


        ActivityUtils.addFormattedDate(monthDays.get(21), dateFormat, week4Keys);
        ActivityUtils.addFormattedDate(monthDays.get(22), dateFormat, week4Keys);
        ActivityUtils.addFormattedDate(monthDays.get(23), dateFormat, week4Keys);
        ActivityUtils.addFormattedDate(monthDays.get(24), dateFormat, week4Keys);
        ActivityUtils.addFormattedDate(monthDays.get(25), dateFormat, week4Keys);
        ActivityUtils.addFormattedDate(monthDays.get(26), dateFormat, week4Keys);
        ActivityUtils.addFormattedDate(monthDays.get(27), dateFormat, week4Keys);
        if (dayKeys.length == 35) {
            ActivityUtils.addFormattedDate(monthDays.get(28), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(29), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(30), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(31), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(32), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(33), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(34), dateFormat, week5Keys);

        } else if (dayKeys.length == 42) {
            ActivityUtils.addFormattedDate(monthDays.get(28), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(29), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(30), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(31), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(32), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(33), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(34), dateFormat, week5Keys);
            ActivityUtils.addFormattedDate(monthDays.get(35), dateFormat, week6Keys);
            ActivityUtils.addFormattedDate(monthDays.get(36), dateFormat, week6Keys);
            ActivityUtils.addFormattedDate(monthDays.get(37), dateFormat, week6Keys);
            ActivityUtils.addFormattedDate(monthDays.get(38), dateFormat, week6Keys);
            ActivityUtils.addFormattedDate(monthDays.get(39), dateFormat, week6Keys);
            ActivityUtils.addFormattedDate(monthDays.get(40), dateFormat, week6Keys);
            ActivityUtils.addFormattedDate(monthDays.get(41), dateFormat, week6Keys);

        }
        // Set before loadEvents, which bounds its query by them.
        firstDate = dayKeys[0];
        lastDate = dayKeys[dayKeys.length - 1];

        loadEvents(reload);
        int canvasWidth = 3368;
        int canvasHeight = 2380;
        // ARGB_4444 takes two bytes per pixel, half of the ARGB_8888 the day and week renders use.
        Bitmap back = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);


        Canvas canvas = new Canvas(back);
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setAntiAlias(true);

        float right1 = canvasWidth - sideMargin;
        float gridBottom = canvasHeight - bottomMargin;

        paint.setTextSize(titleTextSize);
        paint.setColor(textColor);
        String title = monthNames[currentMonth.get(Calendar.MONTH)] + " " + currentMonth.get(Calendar.YEAR);

        Paint.FontMetrics fontScale = paint.getFontMetrics();

        canvas.drawText(title, sideMargin, topMargin / 2 - fontScale.top / 2 - fontScale.bottom / 2, paint);
        paint.setColor(labelcolor);
        paint.setStrokeWidth(1);
        for (int i = 0; i < 8; i++) {
            // Eight lines bound seven columns of (3368 − 184) / 7 ≈ 454.86 px.
            float x = (canvasWidth - sideMargin * 2) / 7 * i + sideMargin;
            canvas.drawLine(x, topMargin, x, gridBottom, paint);
        }
        weekRowCount = dayKeys.length / 7;
        for (int i = 0; i <= weekRowCount; i++) {
            // weekRowCount + 1 lines split the 2084-px grid height: 5 rows give 416.8 px each.
            float y = (canvasHeight - topMargin - bottomMargin) / weekRowCount * i + topMargin;
            canvas.drawLine(sideMargin, y, right1, y, paint);
        }
        String week_abbreviate[] = new String[7];
        // Index 0 is firstDay itself; the later headers wrap through weekdayName.
        week_abbreviate[0] = weekdayNames[firstDay + 0];
        week_abbreviate[1] = weekdayName(firstDay, 1);
        week_abbreviate[2] = weekdayName(firstDay, 2);
        week_abbreviate[3] = weekdayName(firstDay, 3);
        week_abbreviate[4] = weekdayName(firstDay, 4);
        week_abbreviate[5] = weekdayName(firstDay, 5);
        week_abbreviate[6] = weekdayName(firstDay, 6);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetrics fontScale2 = paint.getFontMetrics();
        float up = topMargin - fontScale2.bottom - inset;
        for (int i = 0; i < 7; i++) {
            float textwidth = paint.measureText(week_abbreviate[i]);
            float columnWidth = (canvasWidth - 2 * sideMargin) / 7;

            canvas.drawText(week_abbreviate[i], (columnWidth - textwidth) / 2 + (i * columnWidth + sideMargin), up, paint);
        }


        paint.setColor(want);
        paint.setTextSize(32);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textheight = fontMetrics.bottom - fontMetrics.top + 16;
        headerHeight = textheight;
        float nowhei = gridBottom - topMargin;
        maxVisibleEvents = (int) (((nowhei / weekRowCount) - textheight) / (rowHeight + rowSpacing));
        float y = textheight / 2 - fontScale2.bottom / 2 - fontScale2.top / 2;

        if (MyApplication.newUI) {
            anniversaryIcon = "icon_anniversaries_s";
            birthdayIcon = "icon_birthdya_s";
            recipeIcon = "icon_recipe_s";
            tripIcon = "icon_trip_s";
        } else {
            anniversaryIcon = "smallanniver";
            birthdayIcon = "smallbirthday";
            recipeIcon = "smallrecipe_icon";
            tripIcon = "smalltrip";
        }
        for (int i = 0; i < dayKeys.length; i++) {
            int currentday = Integer.parseInt(dayKeys[i].substring(8, 10));
            int currentmonth = Integer.parseInt(dayKeys[i].substring(5, 7));
            String currentString = StringUtil.builderOfInt(currentday, "").toString();
            float textwidth = paint.measureText(currentString);
            int row = i / 7;
            int column = i % 7;
            // Days outside the shown month are drawn in a lighter gray
            if (currentmonth == shownMonth) {
                paint.setColor(want);
            } else {
                paint.setColor(wantused);
            }
            float columnWidth = (canvasWidth - 2 * sideMargin) / 7;
            // Date numbers are right-aligned in their cell, 12 px from the right border.
            canvas.drawText(currentString, (column + 1) * columnWidth + sideMargin - textwidth - offset12, nowhei / weekRowCount * row + topMargin + y, paint);

            ArrayList<CalendarItem> allanni = dateEvents.get(dayKeys[i]);
            if (allanni != null && !allanni.isEmpty()) {
                int isbirth = 0;
                int isaniver = 0;
                // Sets the anniversary and birthday flags and stops once both have been seen.
                for (int h = 0; h < allanni.size(); h++) {
                    if (allanni.get(h).isIsanniverary()) {
                        if (isbirth != 0) {
                            isaniver = 1;
                            break;
                        }
                        isaniver = 1;
                    } else if (allanni.get(h).isIsbirthday()) {
                        if (isaniver != 0) {
                            isbirth = 1;
                            break;
                        }
                        isbirth = 1;
                    }
                }

                int tripis = 0;
                for (int h = 0; h < allanni.size(); h++) {
                    if (allanni.get(h).isIstrip()) {
                        tripis = 1;
                        break;
                    }
                }
                int brep = 0;
                for (int h = 0; h < allanni.size(); h++) {
                    if (allanni.get(h).getDataSpareField1() != null && !allanni.get(h).getDataSpareField1().equals("")) {
                        brep = 1;
                        break;
                    }
                }
                // Icons go left to right as anniversary, birthday, trip, recipe; xt advances by
                // each drawn icon's width plus 12 px.
                float xt;
                if (isaniver != 0) {
                    Bitmap getpicture2 = loadDrawable(activity, anniversaryIcon);
                    float ty = headerHeight / 2 - getpicture2.getHeight() / 2;
                    canvas.drawBitmap(getpicture2, column * columnWidth + sideMargin + offset12, nowhei / weekRowCount * row + topMargin + ty, paint);
                    xt = getpicture2.getWidth() + offset12;
                } else {
                    xt = 0;
                }
                if (isbirth != 0) {
                    Bitmap getpicture2 = loadDrawable(activity, birthdayIcon);
                    float ty = headerHeight / 2 - getpicture2.getHeight() / 2;
                    canvas.drawBitmap(getpicture2, column * columnWidth + (xt + sideMargin) + offset12, nowhei / weekRowCount * row + topMargin + ty, paint);

                    xt += getpicture2.getWidth() + offset12;
                }
                if (tripis != 0) {
                    Bitmap getpicture2 = loadDrawable(activity, tripIcon);
                    float ty = headerHeight / 2 - getpicture2.getHeight() / 2;
                    canvas.drawBitmap(getpicture2, column * columnWidth + (xt + sideMargin) + offset12, nowhei / weekRowCount * row + topMargin + ty, paint);

                    xt += getpicture2.getWidth() + offset12;
                }
                if (brep != 0) {
                    Bitmap getpicture2 = loadDrawable(activity, recipeIcon);
                    float ty = headerHeight / 2 - getpicture2.getHeight() / 2;
                    canvas.drawBitmap(getpicture2, columnWidth * column + (xt + sideMargin) + offset12, nowhei / weekRowCount * row + topMargin + ty, paint);

                }
            }
        }
        // Eight edges, k × 454.86 for k = 0 to 7; entry k is both the left edge of column k and
        // the width of a bar spanning k columns.
        ArrayList<Float> columnStarts = new ArrayList<>();
        float columnWidth = (canvasWidth - sideMargin * 2) / 7;
        columnStarts.add(0 * columnWidth);
        columnStarts.add(1 * columnWidth);
        columnStarts.add(2 * columnWidth);
        columnStarts.add(3 * columnWidth);
        columnStarts.add(4 * columnWidth);
        columnStarts.add(5 * columnWidth);
        columnStarts.add(6 * columnWidth);
        columnStarts.add(columnWidth * 7);

        // Events of each week row
        canvas.translate(sideMargin, topMargin);


        // After the translate to the grid corner above, each week row draws in coordinates
        // relative to its own top-left corner.
        paint.setColor(textColor);
        paint.setTextSize(labelTextSize);
        Paint.FontMetrics fontMetrics2 = paint.getFontMetrics();
        // Baseline that centres 28-px text in a 52-px bar line.
        textCenterOffset = rowHeight / 2 - fontMetrics2.bottom / 2 - fontMetrics2.top / 2;
        // Row 1 starts at monthStartIndex, 0 here.
        drawWeekEvents(columnStarts, monthStartIndex, 6, week1Events, week1Lines, week1Keys, canvas, paint);

        float printheight = canvasHeight - topMargin - bottomMargin;

        // Each translate moves down one row, 2084 / weekRowCount px.
        canvas.translate(0, printheight / weekRowCount * 1);

        drawWeekEvents(columnStarts, 7, 13, week2Events, week2Lines, week2Keys, canvas, paint);

        canvas.translate(0, printheight / weekRowCount * 1);

        drawWeekEvents(columnStarts, 14, 20, week3Events, week3Lines, week3Keys, canvas, paint);

        canvas.translate(0, printheight / weekRowCount * 1);

        drawWeekEvents(columnStarts, 21, 27, week4Events, week4Lines, week4Keys, canvas, paint);

        if (dayKeys.length != 28) {
            if (dayKeys.length > 35) {
                canvas.translate(0, printheight / weekRowCount * 1);

                drawWeekEvents(columnStarts, 28, 34, week5Events, week5Lines, week5Keys, canvas, paint);

                canvas.translate(0, printheight / weekRowCount * 1);

                // The last row ends at monthEndIndex, the grid's final cell.
                drawWeekEvents(columnStarts, 35, monthEndIndex, week6Events, week6Lines, week6Keys, canvas, paint);

            } else {
                canvas.translate(0, printheight / weekRowCount * 1);
                drawWeekEvents(columnStarts, 28, monthEndIndex, week5Events, week5Lines, week5Keys, canvas, paint);

            }
        }

        return back;
    }

    /**
     * Ascending order for taken-line lists, so after sorting the last entry is the highest taken
     * line.
     */
    public static final Comparator intOrder = new Comparator() {
        @Override
        public final int compare(Object event1, Object event2) {
            Integer e1 = (Integer) event1;
            Integer e2 = (Integer) event2;
            if (e1.intValue() < e2.intValue()) {
                return -1;
            }

            return 1;
        }
    };

}
