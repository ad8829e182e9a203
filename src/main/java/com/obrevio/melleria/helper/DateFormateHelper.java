/*
 * Gives callers the older helper names by extending DateTimeUtils and forwarding each name to an
 * inherited method. Some forwards adapt their arguments: an all-day flag becomes 1 or 0, an
 * EventDao becomes a CalendarItem, and a missing time zone becomes the device default. A few
 * helpers do their own work. Month/year and weekday lines follow getDateOrderIndex, an
 * elapsed-time label is picked from a caller-supplied template array, and regex scans return phone
 * numbers and web links with their character offsets.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;

import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.MemoPattersDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monthdayhelper.MonthDayCalculator;

/**
 * The date helpers under their older names. Every rule lives in CalendarUtil (through
 * DateTimeUtils); the members here only give it the names these callers use.
 */
public class DateFormateHelper extends DateTimeUtils {

    public static String changedate(int n) { return twoDigits(n); }
    public static String changedate4(String s) { return padFourDigits(s); }
    public static String deletelastspace(String s) { return trimTrailingSpace(s); }
    public static String setday(int day) { return getOrdinalDay(day); }
    public static String setday(String num, boolean unused) { return getOrdinalString(num); }
    public static String settimesday(Activity a, String num) { return localizedDayTitle(a, num); }
    public static String set24hour(String hhmm) { return to12HourTime(hhmm); }
    public static String getattimeformate(int hour, int minute) { return formatHourMinute(hour, minute); }
    public static String writenowtime() { return nowUtcString(); }

    // Cloud record stamps and date keys.
    public static String get15Stringtime(long millis) { return formatMillisAsSeconds(millis); }
    public static String format2445(long millis) { return toIcsDateTimeUtc(millis); }
    public static String getutcstringtime(long millis) { return formatDateIsoUtc(millis); }
    public static String getutcstringtime1(long millis) { return formatMonthDotDay(millis); }
    public static String getutcstringtime2(long millis) { return formatMonthNumber(millis); }
    public static String getutcMMM(long millis) { return formatMonthYear(millis); }
    public static String getstringtime(long millis, TimeZone tz) { return formatDateIso(millis, tz); }
    public static String getstringtime(GregorianCalendar c) { return formatCalendarIso(c); }

    public static long getnetworktime() { return getNetworkTime(); }
    public static long getnetworktimereal() { return getNetworkTimeOrNow(); }

    // Month and day arithmetic.
    public static int getDaysOfMonth(boolean leap, int month) { return getMonthDays(month, leap); }
    public static int getmaxday(int month, int year) { return getDaysInMonth(month, year); }
    public static int getWeekdayOfMonth(int year, int month) { return getFirstWeekdayOfMonth(year, month); }
    public static int getMonthDifference(GregorianCalendar a, GregorianCalendar b) { return monthsDiff(a, b); }
    public static long getmonthSub(GregorianCalendar a, GregorianCalendar b) { return monthsBetweenClearTime(a, b); }
    public static int getDayDifference(GregorianCalendar a, GregorianCalendar b) { return daysBetween(a, b); }
    public static long getDaySub(GregorianCalendar a, GregorianCalendar b) { return daysBetweenMidnight(a, b); }

    public static HashMap<String, String> JsonStringToHasMao(String json) throws org.json.JSONException { return parseColorMap(json); }
    public static String hashMapToJson(HashMap<String, String> map) { return toJsonString(map); }

    public static void sendemail(Activity a, String to, String subject, String body, String from, String name) { sendNotifyEmail(a, to, subject, body, from, name); }

    // Display text in the user's date order.
    public static String setdate(Activity a, long millis) { return formatDateLongUtc(a, millis); }
    public static String getyearmonthday(Activity a, long millis) { return formatDateLongUtc(a, millis); }
    public static String getyearmonth(Activity a, String ymd) { return formatShortMonthDay(a, ymd); }
    public static String getmonthday(Activity a, long millis, TimeZone tz) { return getRelativeDateLabel(a, millis, tz); }
    /**
     * This overload uses the device's default time zone.
     */
    public static String getmonthday(Activity a, long millis) { return getRelativeDateLabel(a, millis, TimeZone.getDefault()); }
    public static String getmonthdaytime(Activity a, long millis, TimeZone tz) { return displayRelativeDate(a, null, millis, 0, tz); }
    public static String getyearmonthdaytime(Activity a, long millis, TimeZone tz) { return formatDateTime(a, millis, tz); }
    public static String getpurchaseyearmonthdaytime(Activity a, long millis, TimeZone tz, boolean unused) { return formatDateLong(millis, a, tz); }
    /**
     * formatWeekdayLine takes the all-day flag as an int, so true is passed as 1 and false as 0.
     */
    public static String setdedate(Activity a, long millis, boolean allDay, TimeZone tz) { return formatWeekdayLine(a, allDay ? 1 : 0, millis, tz); }
    public static String getDate(String start, String end, TimeZone unused) { return formatDateRangeStrings(start, end); }
    public static String tripShowDateFormat(GregorianCalendar c) { return formatMonthDayYearUpper(c); }
    /**
     * The Activity is cast to FragmentActivity, so passing any other Activity throws
     * ClassCastException.
     */
    public static String getyearmonthno(Activity a, GregorianCalendar c) { return formatMonthYearLocalized((FragmentActivity) a, c); }
    public static String getyearmonthdayweek(Activity a, GregorianCalendar c) { return formatWeekdayDate(a, c); }
    public static String printdaytime(Activity a, GregorianCalendar c) { return formatWeekdayDateLong(a, c); }
    public static String printweeektime(Activity a, GregorianCalendar start, GregorianCalendar end, String[] monthNames) { return formatDateRangeWithNames(a, start, end, monthNames); }

    /** Month name from monthNames and the year; the year comes first only for order 2. */
    public static String printmonthtime(Activity a, GregorianCalendar c, String[] monthNames) {
        // Calendar.MONTH runs from 0 for January to 11, so monthNames needs at least twelve
        // entries in that order.
        String month = monthNames[c.get(Calendar.MONTH)];
        int year = c.get(Calendar.YEAR);
        // For example, March 2024 gives "March 2024" for orders 0 and 1 and "2024 March" for order
        // 2; any other order gives an empty string.
        switch (getDateOrderIndex(a)) {
            case 0:
            case 1:
                return month + " " + year;
            case 2:
                return year + " " + month;
            default:
                return "";
        }
    }

    /** Weekday, month and day without the year: 0 "5 March, Monday", 1 "Monday, March 5", 2 "March 5, Monday". */
    public static String getmonthdayweek(Activity a, GregorianCalendar c) {
        int day = c.get(Calendar.DAY_OF_MONTH);
        String month = MonthDayCalculator.getMonthName(c.get(Calendar.MONTH), a);
        String weekday = MonthDayCalculator.getWeekdayName(c.get(Calendar.DAY_OF_WEEK), a);
        switch (getDateOrderIndex(a)) {
            case 0:
                return day + " " + month + ", " + weekday;
            case 1:
                return weekday + ", " + month + " " + day;
            case 2:
                return month + " " + day + ", " + weekday;
            // Unlike printmonthtime, an unknown order yields null here rather than an empty
            // string, so callers must handle null.
            default:
                return null;
        }
    }

    // Event times: the list row shows dates only when start and end fall on different days.
    public static String geteventbegintoendtime(Activity a, EventDao event, TimeZone tz) { return formatRepeatDateRange(a, repeatTimes(event), tz); }
    public static String getdetailstime(Activity a, EventDao event, TimeZone tz) { return formatEventRange(a, repeatTimes(event), tz); }

    /**
     * Only the repeat start, end and all-day values are copied into a fresh CalendarItem. That is
     * enough for the CalendarItem-based range formatters to accept an event.
     */
    private static CalendarItem repeatTimes(EventDao event) {
        CalendarItem item = new CalendarItem();
        item.setRepeatStartTime(event.getRepeatStartTime());
        item.setRepeatEndTime(event.getRepeatEndTime());
        item.setRepeatIsAllDay(event.getRepeatIsAllDay());
        return item;
    }

    /**
     * How long ago editTime was, seen from now: labels[0] for one minute, [1] for other minute
     * counts, [2]/[3] for one/several hours, [4]/[5] for one/several days. Counts are rounded
     * down, and the "2" in a template is replaced by the count.
     */
    public static String getnearthistime(long editTime, GregorianCalendar now, String[] labels) {
        // Integer division rounds down, so 119 seconds counts as 1 minute; an editTime later than
        // now gives a negative count, which falls through to labels[1].
        long minutes = (now.getTimeInMillis() - editTime) / 60000;
        // Example: 3000 minutes gives 50 hours and 2 days, so labels[5] is used with its "2"
        // replaced by "2". A 90-minute gap gives 1 hour, so labels[2] is returned unchanged.
        long hours = minutes >= 60 ? minutes / 60 : 0;
        long days = hours >= 24 ? hours / 24 : 0;
        if (days > 0) {
            return days == 1 ? labels[4] : labels[5].replace("2", days + "");
        } else if (hours > 0) {
            return hours == 1 ? labels[2] : labels[3].replace("2", hours + "");
        }
        // Zero minutes is not 1, so it uses labels[1] with "0" substituted; replace swaps every
        // "2" character in the template, not only the first.
        return minutes == 1 ? labels[0] : labels[1].replace("2", minutes + "");
    }

    // Phone numbers and links in a memo, with their offsets, for the detail screens to span.
    // As with Linkify, a phone match needs at least five digits.
    public static ArrayList<MemoPattersDao> getPhonenumbers(String text) {
        ArrayList<MemoPattersDao> found = new ArrayList<>();
        for (MemoPattersDao dao : findAll(Patterns.PHONE, text)) {
            // Only digits are counted, so "(555) 12" keeps its five digits and passes, while
            // "12-34" has four and is dropped.
            if (dao.getContent().replaceAll("[^0-9]", "").length() >= 5) {
                found.add(dao);
            }
        }
        return found;
    }

    public static ArrayList<MemoPattersDao> getmemourls(String text) {
        // Unlike phone matches, every web URL match is kept regardless of length.
        return findAll(Patterns.WEB_URL, text);
    }

    private static ArrayList<MemoPattersDao> findAll(Pattern pattern, String text) {
        ArrayList<MemoPattersDao> found = new ArrayList<>();
        // A null memo gives an empty list instead of throwing.
        if (text == null) {
            return found;
        }
        Matcher matcher = pattern.matcher(text);
        // Matches come back in text order and do not overlap, because each find resumes after the
        // previous match.
        while (matcher.find()) {
            MemoPattersDao dao = new MemoPattersDao();
            dao.setContent(matcher.group());
            dao.setStart(matcher.start());
            // Matcher.end is the offset just past the match, so start and end form the half-open
            // range that span APIs expect.
            dao.setEnd(matcher.end());
            found.add(dao);
        }
        return found;
    }
}
