/*
 * Static calendar helpers for an Android app. They turn epoch millis and GregorianCalendar values
 * into display labels, do month and day arithmetic, write compact and ICS-style timestamps, read
 * network time, find URL and digit runs in text, and send a templated notification email. Most
 * date labels first call getDateOrderIndex and switch on its result: 0 gives day-first text, 1
 * month-first and 2 year-first, and -1 falls to null or empty output. Times follow
 * MyApplication.systemhour, where 2 selects 24-hour text and any other value 12-hour AM/PM text.
 * All-day values are read in UTC and timed ones in a passed zone, and the relative-date methods
 * pin "today" through overrideCalendarDates when AppPreferences has its skip-register flag set.
 */
package com.obrevio.melleria.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.ReminderInfo;
import com.microtripit.mandrillapp.lutung.MandrillApi;
import com.microtripit.mandrillapp.lutung.model.MandrillApiError;
import com.microtripit.mandrillapp.lutung.view.MandrillMessage;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monthdayhelper.MonthDayCalculator;
import com.obrevio.melleria.helper.ListUtil;
import com.obrevio.melleria.helper.StringUtil;
import adapter.ViewTextHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the class keeps no changing state of its own. The annotation
 * silences lint for the many SimpleDateFormat objects built here with the device default locale
 * instead of an explicit one.
 */
@SuppressLint("SimpleDateFormat")
public class CalendarUtil {


    /**
     * One shared OrderComparator built with 0 when the class loads; every caller that reads this
     * field gets the same instance.
     */
    public static final OrderComparator defaultValue = new OrderComparator(0);


    /**
     * Builds a "start - end" label from the item's repeat start and end millis, read in the given
     * zone. Date parts are added only when start and end fall on different days, so a same-day
     * range gives just the two times, such as "09:00 - 10:30" in 24-hour mode. Order 0 puts the
     * day first and adds years when they differ; orders 1 and 2 put the month first with no year.
     * Each date part ends in ", " so it joins straight onto its time.
     */
    public static String formatRepeatDateRange(Activity mActivity, CalendarItem eventCalendar, TimeZone timeZone) {
        String s = "";
        String e = "";
        String picktime = "";
        String picktime2 = "";
        // This is compared with MyApplication.systemhour. The value 2 keeps 24-hour "HH:mm" text;
        // any other value sends both times through to12HourTime.
        int dateformatinghour = 2;
        int datecolumn = getDateOrderIndex(mActivity);
        long startmillis = eventCalendar.getRepeatStartTime();
        long endmillis = eventCalendar.getRepeatEndTime();
        Calendar mCalendarStart = new GregorianCalendar(timeZone);
        Calendar mCalenderEnd = new GregorianCalendar(timeZone);
        mCalendarStart.setTimeInMillis(startmillis);
        mCalenderEnd.setTimeInMillis(endmillis);
        int stardday = mCalendarStart.get(Calendar.DATE);
        String starmon = MonthDayCalculator.getMonthName(mCalendarStart.get(Calendar.MONTH), mActivity);
        int starmyear = mCalendarStart.get(Calendar.YEAR);
        // Hours and minutes are padded to two digits, so to12HourTime can take the fixed
        // substrings at 0-2 and 3-5.
        String starthour = twoDigitString(mCalendarStart.get(Calendar.HOUR_OF_DAY));
        String startmin = twoDigitString(mCalendarStart.get(Calendar.MINUTE));
        int endday = mCalenderEnd.get(Calendar.DATE);
        String endmon = MonthDayCalculator.getMonthName(mCalenderEnd.get(Calendar.MONTH), mActivity);
        int endmyear = mCalenderEnd.get(Calendar.YEAR);
        String endhour = twoDigitString(mCalenderEnd.get(Calendar.HOUR_OF_DAY));
        String endmin = twoDigitString(mCalenderEnd.get(Calendar.MINUTE));
        mActivity.getContentResolver();
        // A 14:05 start becomes "2:05 PM" here; when systemhour is 2 it stays "14:05".
        if (MyApplication.systemhour != dateformatinghour) {
            picktime = starthour + ":" + startmin;
            picktime = to12HourTime(picktime);
            picktime2 = endhour + ":" + endmin;
            picktime2 = to12HourTime(picktime2);

        } else {
            picktime = starthour + ":" + startmin;
            picktime2 = endhour + ":" + endmin;
        }
        switch (datecolumn) {
            case 0:
                // Matching year, month name and day mean a same-day range, so both date parts stay
                // empty and only the times are shown.
                if (starmyear == endmyear && starmon.equals(endmon) && stardday == endday) {
                    s = "";
                    e = "";
                } else {
                    // Day-first layout gives "<day> <month>, " for each end. When the years differ
                    // it gives "<day> <month>, <year>, ", so each end shows its own year.
                    if (starmyear == endmyear) {
                        s = stardday + " " + starmon + ", ";
                        e = endday + " " + endmon + ", ";
                    } else {
                        s = stardday + " " + starmon + ", " + starmyear + ", ";
                        e = endday + " " + endmon + ", " + endmyear + ", ";
                    }
                }
                break;
            case 1:
                if (starmyear == endmyear && starmon.equals(endmon) && stardday == endday) {
                    s = "";
                    e = "";

                } else {
                    // Month-first layouts build "<month> <day>, " through ListUtil.concatWithInt.
                    // Both branches build the same text, so no year appears in orders 1 and 2.
                    if (starmyear == endmyear) {
                        s = ListUtil.concatWithInt(starmon, " ", stardday, ", ");
                        e = ListUtil.concatWithInt(endmon, " ", endday, ", ");

                    } else {
                        s = ListUtil.concatWithInt(starmon, " ", stardday, ", ");
                        e = ListUtil.concatWithInt(endmon, " ", endday, ", ");
                    }
                }
                break;
            case 2:
                if (starmyear == endmyear && starmon.equals(endmon) && stardday == endday) {
                    s = "";
                    e = "";

                } else {
                    if (starmyear == endmyear) {
                        s = ListUtil.concatWithInt(starmon, " ", stardday, ", ");
                        e = ListUtil.concatWithInt(endmon, " ", endday, ", ");
                    } else {
                        s = ListUtil.concatWithInt(starmon, " ", stardday, ", ");
                        e = ListUtil.concatWithInt(endmon, " ", endday, ", ");
                    }
                }
                break;

            default:
                break;
        }
        // Joins the start date, start time, " - ", end date and end time in that order, so an
        // empty date part leaves the time alone on that side.
        return ListUtil.concatAll(s, picktime, " - ", e, picktime2);
    }


    /**
     * Expects a four-digit year at 0-3, the month at 5-6 and the day at 8-9, as in the
     * "yyyy-MM-dd" output of formatDateIso. Shorter input or non-digits there throw. The month is
     * made 0-based to index month names, and the variable starthour holds the day of month. Any
     * order index other than 0, 1 or 2 returns null.
     */
    public static String formatYmdLong(Activity mActivity, String time) {
        String s = null;
        int datecolumn = getDateOrderIndex(mActivity);
        int starmyear = Integer.parseInt(time.substring(0, 4));
        int starmon = Integer.parseInt(time.substring(5, 7)) - 1;
        int starthour = Integer.parseInt(time.substring(8, 10));
        switch (datecolumn) {
            case 0:
                s = ViewTextHelper.appendText(starmon, mActivity, StringUtil.builderOfInt(starthour, " "), " , ", starmyear);
                break;
            case 1:
                s = MonthDayCalculator.getMonthName(starmon, mActivity) + " " + starthour + " " + "," + " " + starmyear;
                break;
            case 2:
                s = ViewTextHelper.appendText(starmon, mActivity, StringUtil.builderOfInt(starmyear, " , "), " ", starthour);
                break;

            default:
                break;
        }
        return s;
    }

    /**
     * Gives "<short month> <year>", or "<year> <short month>" for order 2. It indexes the
     * monthStringsshort array by the 0-based month parsed from characters 5-6. An unrecognised
     * order returns null.
     */
    public static String formatShortMonthDay(Context ctv, String time) {
        String s = null;
        int datecolumn = getDateOrderIndex(ctv);
        int starmyear = Integer.parseInt(time.substring(0, 4));
        int starmon = Integer.parseInt(time.substring(5, 7)) - 1;
        // The day at 8-9 is parsed and thrown away, so the input must still be at least ten
        // characters long, with digits there, or parseInt throws.
        Integer.parseInt(time.substring(8, 10));
        String[] mMonthNames = ctv.getResources().getStringArray(R.array.monthStringsshort);
        switch (datecolumn) {
            case 0:
            case 1:
                s = mMonthNames[starmon] + " " + starmyear;
                break;
            case 2:
                s = StringUtil.builderOfInt(starmyear, " ").append(mMonthNames[starmon]).toString();
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * The month is 1-based here (1 is January), and any value outside 1..12 returns 0 instead of
     * throwing. February uses isLeapYear, giving 29 for a year divisible by 400 and 28 for one
     * divisible by 100 but not by 400.
     */
    public static int getDaysInMonth(int month, int year) {

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (CalendarUtil.isLeapYear(year)) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                return 0;
        }
    }

    /* ******************************** Find Urls *************************************** */

    static final String URL_REGEX = "((http|ftp|https)://|)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-!]*)?";

    /**
     * Scans the text with URL_REGEX and returns one ReminderInfo per match, reusing its fields:
     * label holds the matched text, minutes the start index and type the end index, exclusive. The
     * scheme group may match empty, so bare host names with a dot and a two-to-six-letter ending
     * also match, as do dotted four-part numbers. With no match the list is empty.
     */
    public static ArrayList<ReminderInfo> findUrls(String input) {

        //定义一个样式模板，此中使用正则表达式，括号中是要匹配的内容
        Pattern pattern = Pattern.compile(URL_REGEX);
        //定义一个matcher用来做匹配
        Matcher matcher = pattern.matcher(input);

        ArrayList<ReminderInfo> numbers = new ArrayList<ReminderInfo>();
        while (matcher.find()) {
            ReminderInfo numberinfo = new ReminderInfo();
            numberinfo.label = matcher.group();
            numberinfo.minutes = matcher.start();
            numberinfo.type = matcher.end();
            numbers.add(numberinfo);
            Log.v("mtest", "ssssssssstest" + matcher.group() + "   " + matcher.start() + "ssss" + matcher.end());
        }
        return numbers;

    }

    /**
     * Counts month steps from t1 to t2 from the year and month fields alone. For example, month
     * index 10 of year Y to month index 1 of Y+1 gives (Y+1)*12+1 - (Y*12+10) = 3. c1 and c2 are
     * the caller's own objects, not copies, so both arguments are left with their time of day
     * reset to midnight after the call.
     */
    public static long monthsBetweenClearTime(GregorianCalendar t1, GregorianCalendar t2) {
        GregorianCalendar c1 = t1;
        GregorianCalendar c2 = t2;
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        return c2.get(Calendar.YEAR) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.YEAR) * 12 - c1.get(Calendar.MONTH);
    }

    /*****************Mathematical operations**************************/


    public static GregorianCalendar getWeekdayOfMonthDate(GregorianCalendar mCalendars, int week, int day, boolean flagop) {
        // Returns the date of a given weekday in the calendar's month. With flagop true it is the
        // last such weekday; otherwise it is the week-th one, counted from 1. day uses Calendar's
        // numbering, 1 for Sunday to 7 for Saturday. The method works on a clone, so the argument
        // is not changed, and the date is reset to the 1st before any search.
        GregorianCalendar mCalendar = (GregorianCalendar) mCalendars.clone();
        if (flagop) {
            // Last occurrence of the given weekday in the month
            mCalendar.set(Calendar.DATE, 1);
            // The weekday of the 1st is needed to find the date of the first wanted weekday.
            int weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
            int daysInMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int maxweek = mCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            // offset is the date of the first wanted weekday. With the 1st on a Wednesday (4) and
            // Monday (2) wanted, 2-4 = -2 gives 8-2 = 6. With Thursday (5) wanted, 5-4+1 = 2.
            int offset = (day - weekday) < 0 ? 8 - (-(day - weekday)) : (day - weekday) + 1;
            // Jumps to the wanted weekday in the month's last week, taken from WEEK_OF_MONTH's
            // actual maximum. The loop below pulls it back while it lies more than a week past the
            // month end.
            int desiredDay = offset + 7 * (maxweek - 1);
            while (desiredDay - 7 > daysInMonth) desiredDay -= 7;
            // A value still past the end is set on the lenient calendar, which rolls it into the
            // next month, and is then moved back seven days. Example: a 31-day month with the 1st
            // on a Wednesday, Monday wanted, five weeks. 6 + 28 = 34 rolls three days into the
            // next month, and minus 7 lands on the 27th, the last Monday.
            if (desiredDay > daysInMonth) {
                mCalendar.set(Calendar.DATE, desiredDay);
                mCalendar.add(Calendar.DAY_OF_MONTH, -7);
            } else {
                mCalendar.set(Calendar.DATE, desiredDay);
            }
        } else {
             /*
              * Compute the date on which the Month Day Repeats Event that is of the form Xth Day of the month
              */
            mCalendar.set(Calendar.DATE, 1);
            int weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
            int daysInMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            int offset = (day - weekday) < 0 ? 8 - (-(day - weekday)) : (day - weekday) + 1;
            // For the week-th occurrence, Monday with offset 6 and week 2 gives 6 + 7 = 13, the
            // second Monday.
            int desiredDay = offset + 7 * (week - 1);

        /*
         * An event of the form "Xth Day of the month" may exist in a month that does not have an Xth day.
         * If the desired day does not exist in the month then the overflow
         * is carried into the next month.
         */

            if (desiredDay > daysInMonth) {
                // Past the end, the excess days carry into the next month. Week 5 with offset 6 in
                // a 30-day month gives 34, so the 4th of the following month is returned. The
                // small day is set first and the month added after, so the day number is kept.
                mCalendar.set(Calendar.DATE, (desiredDay - daysInMonth));
                mCalendar.add(Calendar.MONTH, 1);
            } else {
                mCalendar.set(Calendar.DATE, desiredDay);
            }
        }
        return mCalendar;
    }

    /**
     * Returns the localized "today" string when startDate's day matches the current day, and
     * otherwise a day-and-month label in the device order. When the preferences' skip-register
     * flag is set, "now" is first pinned to the fixed date written by overrideCalendarDates.
     */
    public static String getRelativeDateLabel(Activity context, long startDate, TimeZone timezone) {
        String monthLabel = null;
        GregorianCalendar mCalendar = new GregorianCalendar();
        GregorianCalendar aCalendar = new GregorianCalendar(timezone);
        AppPreferences mAppPreferences = AppPreferences.getInstance(context);
        if (mAppPreferences != null && mAppPreferences.isSkipRegister()) {
            CalendarUtil.overrideCalendarDates(mAppPreferences, aCalendar, null, null);
        }
        // startDate is read in UTC, while "now" is taken in the given zone, so a date stored at
        // UTC midnight compares by its own calendar day.
        mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mCalendar.setTimeInMillis(startDate);
        int dateColumn = getDateOrderIndex(context);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int monthCol = mCalendar.get(Calendar.MONTH);
        // All three fields must match; the same day and month in another year falls through to the
        // plain label.
        if (day == aCalendar.get(Calendar.DAY_OF_MONTH) && monthCol == aCalendar.get(Calendar.MONTH)
                && aCalendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
            return context.getResources().getString(R.string.main_today);
        }
        // Order 0 gives "<day> <month>", and orders 1 and 2 both go through
        // ViewTextHelper.appendText with the month index and the day. An order of -1 returns null.
        switch (dateColumn) {
            case 0:
                monthLabel = StringUtil.builderOfInt(day, " ").append(MonthDayCalculator.getMonthName(monthCol, context)).toString();
                break;
            case 1:
                monthLabel = ViewTextHelper.appendText(monthCol, context, new StringBuilder(), " ", day);
                break;
            case 2:
                monthLabel = ViewTextHelper.appendText(monthCol, context, new StringBuilder(), " ", day);
                break;
            default:
                break;
        }
        return monthLabel;
    }

    /**
     * Asks two fixed public web hosts in turn for their HTTP Date header, and uses the device
     * clock when both give 0. Each call may block for two network round trips, and network access
     * on Android's main thread throws NetworkOnMainThreadException.
     */
    public static long getNetworkTimeOrNow() {
        final String TIME_SERVER = "https://www.google.com"; // Set internet times server
        long timesss = fetchServerTime(TIME_SERVER);
        if (timesss == 0) timesss=fetchServerTime("https://www.amazon.com");
        if (timesss == 0) return System.currentTimeMillis();
        else return timesss;
    }

    /**
     * The same two-host lookup without the clock fallback. Here 0 means neither host gave a usable
     * Date header, so callers must treat 0 as no result.
     */
    public static long getNetworkTime() {
        final String TIME_SERVER = "https://www.google.com"; // Set internet times server
        long timesss = fetchServerTime(TIME_SERVER);
        if (timesss == 0) timesss=fetchServerTime("https://www.amazon.com") ;
        return timesss;
    }

    /**
     * Passes the URL through LocalServers.url, connects, and returns the server's Date response
     * header in epoch millis. HttpURLConnection.getDate returns 0 when the header is absent, and
     * every exception is caught, so 0 is the only failure value. Any connection that was created
     * is disconnected before returning.
     */
    public static long fetchServerTime(String urlString) {
        long timesss = 0;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(LocalServers.url(urlString));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            long dateMs = urlConnection.getDate(); // Gets time in milliseconds since jan 1 1970
            Date date = new Date(dateMs); // Converts to a date object
            timesss = date.getTime(); // converts to milliseconds since 1 Jan 1970
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        if (urlConnection != null)
            urlConnection.disconnect();
        return timesss;

    }

    /**
     * Gives the date alone, as "<day> <month>, <year>", "<month> <day>, <year>" or a year-first
     * form, depending on the order index; any other index returns null. The fields are read in
     * UTC, because setTimeZone replaces the zone passed at construction.
     */
    public static String formatDateLong(long registertime, Activity mActivity, TimeZone timeZone) {
        GregorianCalendar mCalendarStart = new GregorianCalendar(timeZone);
        mCalendarStart.setTimeZone(TimeZone.getTimeZone("UTC"));
        mCalendarStart.setTimeInMillis(registertime);
        String s = null;
        int datecolumn = getDateOrderIndex(mActivity);
        int starthour = mCalendarStart.get(Calendar.DAY_OF_MONTH);
        int startmon = mCalendarStart.get(Calendar.MONTH);
        int startyear = mCalendarStart.get(Calendar.YEAR);
        int picktime = mCalendarStart.get(Calendar.HOUR_OF_DAY);
        int pickmin = mCalendarStart.get(Calendar.MINUTE);
        switch (datecolumn) {
            case 0:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(starthour, " "), ", ", startyear);
                break;
            case 1:
                s = MonthDayCalculator.getMonthName(startmon, mActivity) + " " + starthour + ", " + startyear;
                break;
            case 2:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(startyear, ", "), " ", starthour);
                break;
            default:
                break;

        }
        return s;
    }

    /**
     * Prints the instant as a year-month-day string in tz. The same instant can give different
     * days in different zones: one just after UTC midnight prints the previous day in any zone
     * behind UTC.
     */
    public static String formatDateIso(long timeMill, TimeZone tz) {
        java.util.Date mdate = new java.util.Date(timeMill);
        SimpleDateFormat sdfymd = new SimpleDateFormat("yyyy-MM-dd");
        sdfymd.setTimeZone(tz);
        String timestr = sdfymd.format(mdate);
        return timestr;
    }

    /**
     * Uses the calendar's own zone, so the text matches what get(YEAR), get(MONTH) and
     * get(DAY_OF_MONTH) on that calendar report.
     */
    public static String formatCalendarIso(GregorianCalendar aStartCal) {
        SimpleDateFormat sdfymd = new SimpleDateFormat("yyyy-MM-dd");
        sdfymd.setTimeZone(aStartCal.getTimeZone());
        String timestr = sdfymd.format(aStartCal.getTimeInMillis());
        return timestr;
    }

    /**
     * Reads a "yyyyMMddHHmm" string as UTC: a four-digit year, then two digits each for month
     * (1-based, hence month - 1), day, hour and minute, with seconds set to zero. Input shorter
     * than twelve characters throws StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException. Characters after the twelfth are ignored.
     */
    public static long parseCompactTimestamp(String compactTimestamp) {
        int year = Integer.parseInt(compactTimestamp.substring(0, 4));
        int month = Integer.parseInt(compactTimestamp.substring(4, 6));
        int day = Integer.parseInt(compactTimestamp.substring(6, 8));
        int hour = Integer.parseInt(compactTimestamp.substring(8, 10));
        int min = Integer.parseInt(compactTimestamp.substring(10, 12));
        Calendar parsedCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        parsedCal.set(year, month - 1, day, hour, min, 0);
        // set(year, ...) leaves in place the current millisecond taken at construction, so
        // clearing it keeps the result on an exact minute and makes equal strings give equal
        // values.
        parsedCal.set(Calendar.MILLISECOND, 0);
        long timeInMillis = parsedCal.getTimeInMillis();
        return timeInMillis;
    }

    /**
     * Reads in UTC, as the all-day paths in this class do, and uses the default locale's short
     * month name.
     */
    public static String formatMonthYear(long timeMill) {
        Date currentTime = new Date(timeMill);
        SimpleDateFormat sdfymd = new SimpleDateFormat("MMM yyyy");
        sdfymd.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdfymd.format(currentTime);
    }

    /**
     * Gives the same result as formatDateIso(timeMill, UTC).
     */
    public static String formatDateIsoUtc(long timeMill) {
        Date currentTime = new Date(timeMill);
        SimpleDateFormat sdfymd = new SimpleDateFormat("yyyy-MM-dd");
        sdfymd.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdfymd.format(currentTime);
    }

    /**
     * Month and day without padding, in UTC, so month 3 day 7 gives "3.7".
     */
    public static String formatMonthDotDay(long timeMill) {
        Date currentTime = new Date(timeMill);
        SimpleDateFormat sdfymd = new SimpleDateFormat("M.d");
        sdfymd.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdfymd.format(currentTime);
    }

    /**
     * The 1-based month of the UTC date as text, one or two digits.
     */
    public static String formatMonthNumber(long timeMill) {
        Date currentTime = new Date(timeMill);
        SimpleDateFormat sdfymd = new SimpleDateFormat("M");
        sdfymd.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdfymd.format(currentTime);
    }

    /**
     * Reads UTC fields like formatDateLong, so for the same instant both give the same text; this
     * one simply takes no zone.
     */
    public static String formatDateLongUtc(Activity mActivity, long registertime) {
        GregorianCalendar mCalendarStart = new GregorianCalendar();
        mCalendarStart.setTimeZone(TimeZone.getTimeZone("UTC"));
        mCalendarStart.setTimeInMillis(registertime);
        String s = null;
        int datecolumn = getDateOrderIndex(mActivity);
        int starthour = mCalendarStart.get(Calendar.DAY_OF_MONTH);
        int startmon = mCalendarStart.get(Calendar.MONTH);
        int startyear = mCalendarStart.get(Calendar.YEAR);
        int picktime = mCalendarStart.get(Calendar.HOUR_OF_DAY);
        int pickmin = mCalendarStart.get(Calendar.MINUTE);
        switch (datecolumn) {
            case 0:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(starthour, " "), ", ", startyear);
                break;
            case 1:
                s = MonthDayCalculator.getMonthName(startmon, mActivity) + " " + starthour + ", " + startyear;
                break;
            case 2:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(startyear, ", "), " ", starthour);
                break;
            default:
                break;

        }
        return s;
    }


    /**
     * Unlike formatDateLong, the fields are read in the given zone, and the date is followed by
     * two spaces and the formatTimeOfDay text. If the order is unknown, s stays null and is passed
     * to StringUtil.concatThree as the first part.
     */
    public static String formatDateTime(Activity mActivity, long registertime, TimeZone timeZone) {
        GregorianCalendar mCalendarStart = new GregorianCalendar(timeZone);
        mCalendarStart.setTimeInMillis(registertime);
        String s = null;
        int datecolumn = getDateOrderIndex(mActivity);
        int starthour = mCalendarStart.get(Calendar.DAY_OF_MONTH);
        int startmon = mCalendarStart.get(Calendar.MONTH);
        int startyear = mCalendarStart.get(Calendar.YEAR);
        int picktime = mCalendarStart.get(Calendar.HOUR_OF_DAY);
        int pickmin = mCalendarStart.get(Calendar.MINUTE);
        switch (datecolumn) {
            case 0:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(starthour, " "), ", ", startyear);
                break;
            case 1:
                s = MonthDayCalculator.getMonthName(startmon, mActivity) + " " + starthour + ", " + startyear;
                break;
            case 2:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(startyear, ", "), " ", starthour);
                break;
            default:
                break;

        }
        String timeid = CalendarUtil.formatTimeOfDay(picktime, pickmin);
        return StringUtil.concatThree(s, "  ", timeid);

    }

    /**
     * Adds the full weekday name to a full date in the calendar's own zone. Day-first gives "<day>
     * <month>, <year>, <weekday>", month-first gives "<weekday>, <month> <day> <year>" with no
     * comma before the year, and year-first gives "<year>, <month> <day>, <weekday>". An unknown
     * order returns null.
     */
    public static String formatWeekdayDate(Activity mActivity, GregorianCalendar c) {
        String weekid = null;
        int column = getDateOrderIndex(mActivity);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        switch (column) {
            case 0:
                weekid = StringUtil.builderOfInt(day, " ").append(MonthDayCalculator.getMonthName(month, mActivity)).append(", ").append(year).append(", ").append(MonthDayCalculator.getWeekdayName(dayOfWeek, mActivity)).toString();
                break;
            case 1:
                weekid = MonthDayCalculator.getWeekdayName(dayOfWeek, mActivity) + ", " + MonthDayCalculator.getMonthName(month, mActivity) + " " + day + " " + year;
                break;
            case 2:
                weekid = StringUtil.builderOfInt(year, ", ").append(MonthDayCalculator.getMonthName(month, mActivity)).append(" ").append(day).append(", ").append(MonthDayCalculator.getWeekdayName(dayOfWeek, mActivity)).toString();
                break;
            default:
                break;

        }
        return weekid;
    }


    /**
     * Month name and year. Orders 0 and 1 both put the month first; only order 2 puts the year
     * first. An unknown order returns null.
     */
    public static String formatMonthYearLocalized(FragmentActivity mActivity, GregorianCalendar c) {
        String time = null;
        int column = getDateOrderIndex(mActivity);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);

        switch (column) {
            case 0:
                time = MonthDayCalculator.getMonthName(month, mActivity) + " " + year;
                break;
            case 1:
                time = MonthDayCalculator.getMonthName(month, mActivity) + " " + year;
                break;
            case 2:
                time = StringUtil.builderOfInt(year, " ").append(MonthDayCalculator.getMonthName(month, mActivity)).toString();
                break;
            default:
                break;

        }
        return time;
    }

    /**
     * Builds a flat JSON object by hand, writing each key and value through its toString inside
     * double quotes, so a map of a to 1 gives {"a":"1"}. Numbers come out as quoted strings, and
     * pairs follow the HashMap's iteration order.
     */
    public static String toJsonString(HashMap map) {
        String jsonString = "{";
        for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            jsonString = ListUtil.builderOf(jsonString, "\"").append(entry.getKey()).append("\":").toString();
            jsonString = ListUtil.builderOf(jsonString, "\"").append(entry.getValue()).append("\",").toString();

        }
        // Removes the comma after the last pair. The map must not be empty: with no pairs there is
        // no comma, lastIndexOf gives -1 and substring throws.
        jsonString = jsonString.substring(0, jsonString.lastIndexOf(","));
        jsonString = ListUtil.concat(jsonString, "}");
        return jsonString;
    }

    /**
     * Writes the instant's UTC fields as "yyyyMMdd", then "T" and "HHmmss", with no trailing Z;
     * 09:05:00 UTC ends in "T090500". The month gets +1 because Calendar.MONTH is 0-based, and
     * twoDigits pads each field.
     */
    public static String formatIcsDateTimeLocal(long currentmillis) {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(currentmillis);
        String dateend = "";
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
            dateend = calendar.get(Calendar.YEAR) + twoDigits(calendar.get(Calendar.MONTH) + 1) + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "T000000";
        } else {
            dateend = calendar.get(Calendar.YEAR) + twoDigits(calendar.get(Calendar.MONTH) + 1) + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "T"
                    + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + twoDigits(calendar.get(Calendar.MINUTE)) + twoDigits(calendar.get(Calendar.SECOND));
        }
        return dateend;
    }

    /**
     * Same layout as formatIcsDateTimeLocal, but uses the fields of the given zone, so the text is
     * that zone's wall-clock time with no zone marker.
     */
    public static String formatIcsDateTimeZone(long currentmillis, TimeZone timeZone) {
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        calendar.setTimeInMillis(currentmillis);
        String dateend = "";
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
            dateend = calendar.get(Calendar.YEAR) + twoDigits(calendar.get(Calendar.MONTH) + 1) + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "T000000";
        } else {
            dateend = calendar.get(Calendar.YEAR) + twoDigits(calendar.get(Calendar.MONTH) + 1) + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "T"
                    + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + twoDigits(calendar.get(Calendar.MINUTE)) + twoDigits(calendar.get(Calendar.SECOND));
        }
        return dateend;
    }


    /**
     * The caller supplies the order index, so no system setting is read here; starmon is the
     * 0-based month. Order 0 gives "<day> <month>", orders 1 and 2 the ViewTextHelper month-day
     * form, and any other value an empty string.
     */
    public static String formatDayMonthByOrder(Activity mActivity, int starmon, int stardday, int column) {
        String DateShort = "";
        switch (column) {
            case 0:
                DateShort = StringUtil.builderOfInt(stardday, " ").append(MonthDayCalculator.getMonthName(starmon, mActivity)).toString();
                break;
            case 1:
                DateShort = ViewTextHelper.appendText(starmon, mActivity, new StringBuilder(), " ", stardday);
                break;
            case 2:
                DateShort = ViewTextHelper.appendText(starmon, mActivity, new StringBuilder(), " ", stardday);
                break;
            default:
                break;
        }
        return DateShort;
    }

    /**
     * The whole string must match. It needs a local part of letters, digits and . _ % + -, one @,
     * a domain of letters, digits, dots and hyphens, then a dot and an ending of 2 to 10 letters.
     * A domain with no dot therefore fails. The pattern is compiled on each call.
     */
    public static boolean isValidEmail(String eMail) {
        Pattern ePattern = Pattern
                .compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,10}$");
        Matcher eMatcher = ePattern.matcher(eMail);
        return eMatcher.matches();
    }

    /**
     * Null or empty input returns an empty map without parsing; anything else must be a JSON
     * object, or JSONException is thrown. Each value goes through toString, so numbers, booleans
     * and nested objects or arrays come back as text: {"n":5} maps n to "5".
     */
    public static HashMap<String, String> parseJsonMap(String jsonString) throws JSONException {
        HashMap<String, String> keyvalues = new HashMap<String, String>();
        if (jsonString != null && !jsonString.equals("")) {
            JSONObject jsStr = new JSONObject(jsonString);

            Iterator<String> sIterator = jsStr.keys();
            while (sIterator.hasNext()) {
                // 获得key
                String key = sIterator.next().toString();
                // 根据key获得value
                String value = jsStr.get(key).toString();
                keyvalues.put(key, value);
            }
        }
        return keyvalues;
    }

    /**
     * A year divisible by 4 but not by 100 is leap, and so is one divisible by 400; a year
     * divisible by 100 but not by 400 is not.
     */
    public static boolean isLeapYear(int y) {

        if (y % 4 == 0 && y % 100 != 0) {
            return true;
        } else if (y % 400 == 0) {
            return true;
        }

        return false;
    }


    /**
     * Builds text led by the short weekday name for starddow and " , ". Going by use, stardday is
     * the 0-based month index handed to the month-name lookups, picktime the number printed next
     * to the month, and starmon the number in the last or second place. Order 0 puts picktime
     * before the month, order 1 after it, and order 2 puts starmon right after the weekday. Other
     * column values return an empty string.
     */
    public static String formatWeekdayTimeRange(Activity mActivity, int starddow, int starmon, int stardday, int picktime,
                                                int column) {
        String DateShort = "";
        switch (column) {
            case 0:
                DateShort = ViewTextHelper.appendText(stardday, mActivity,
                        new StringBuilder().append(MonthDayCalculator.getShortWeekdayName(starddow, mActivity)).append(" , ").append(picktime).append(" "), " , ", starmon);
                break;
            case 1:
                DateShort = MonthDayCalculator.getShortWeekdayName(starddow, mActivity) + " , " + MonthDayCalculator.getMonthName(stardday, mActivity) + " " + picktime + " , " + starmon;
                break;
            case 2:
                DateShort = ViewTextHelper.appendText(stardday, mActivity,
                        new StringBuilder().append(MonthDayCalculator.getShortWeekdayName(starddow, mActivity)).append(" , ").append(starmon).append(" , "), " ", picktime);
                break;
            default:
                break;
        }
        return DateShort;
    }


    /**
     * Returns false for a null context or when no active network exists; otherwise it returns
     * NetworkInfo.isAvailable for the active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }


    /**
     * Pads to at least two digits with DecimalFormat "00": 5 gives "05", 123 gives "123" and -5
     * gives "-05". The ICS and UTC timestamp builders use it for their fields.
     */
    public static String twoDigits(int n) {
        DecimalFormat formatter = new DecimalFormat("00");
        return formatter.format(n);
    }

    /**
     * Returns true only when the configuration reports a large or xlarge screen and the physical
     * diagonal is over 6.9 inches. A large-bucket screen of 1080 by 1920 pixels at 420 dpi
     * measures about 2.57 by 4.57 inches, a 5.2-inch diagonal, so it gives false.
     */
    public static boolean isTablet(Context context) {
        context.getResources().getConfiguration();
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        getScreenDiagonal(context);

        if (large == true) {
            if (getScreenDiagonal(context) <= 6.9) {
                return false;
            } else {
                return large;
            }
        } else {
            return large;
        }
    }

    /**
     * Parses the text as an int and pads it to four digits: "7" gives "0007" and "12345" stays
     * "12345". Non-numeric text throws NumberFormatException.
     */
    public static String padFourDigits(String integerStr) {
        DecimalFormat formatter = new DecimalFormat("0000");
        int inputtInt = Integer.parseInt(integerStr);
        return formatter.format(inputtInt);
    }

    /**
     * Logs at verbose level the instant's UTC fields, the zone's DST savings, the first day of the
     * week and the DST offset. It returns nothing and changes no state. In this class it is called
     * after an all-day end time is moved back one second.
     */
    public static void logCalendarDebug(long endtime) {
        GregorianCalendar mCalendarStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        mCalendarStart.setTimeInMillis(endtime);
        Log.v("mtest", " editevent duration" + mCalendarStart.get(Calendar.YEAR) + "--" + (mCalendarStart.get(
                Calendar.MONTH) + 1) + "-" + mCalendarStart.get(
                Calendar.DAY_OF_MONTH) + "   " + mCalendarStart.get(
                Calendar.HOUR_OF_DAY) + ":" + mCalendarStart.get(
                Calendar.MINUTE) + ":" + mCalendarStart.get(
                Calendar.SECOND) + "  :" + mCalendarStart.get(
                Calendar.MILLISECOND) + mCalendarStart.getTimeZone().getDSTSavings() + "  day" + mCalendarStart.getFirstDayOfWeek() + "   " + mCalendarStart.get(Calendar.DST_OFFSET));
    }

    /**
     * Drops a single trailing space only, so "ab" followed by two spaces keeps one of them. An
     * empty string makes len - 1 negative and substring throws, so the text must not be empty.
     */
    public static String trimTrailingSpace(String text) {
        int len = text.length();
        if (text.substring(len - 1, len).equals(" ")) {
            return text.substring(0, len - 1);
        }
        return text;
    }

    /**
     * Like formatWeekdayDate, but the full weekday always comes first and the separators are " , "
     * with spaces; month-first gives "<weekday> , <month> <day> , <year>". Day-first and
     * year-first use ViewTextHelper.appendText with the month index. An unknown order returns an
     * empty string.
     */
    public static String formatWeekdayDateLong(Activity mActivity, GregorianCalendar c) {
        int column = getDateOrderIndex(mActivity);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String longtime = "";
        switch (column) {
            case 0:
                    longtime = ViewTextHelper.appendText(month, mActivity, new StringBuilder().append(MonthDayCalculator.getWeekdayName(dayOfWeek, mActivity)).append(" , ").append(day).append(" "), " , ", year);
                break;
            case 1:
                    longtime = MonthDayCalculator.getWeekdayName(dayOfWeek, mActivity) + " , " + MonthDayCalculator.getMonthName(month, mActivity) + " " + day + " , " + year;
                break;
            case 2:
                    longtime = ViewTextHelper.appendText(month, mActivity, new StringBuilder().append(MonthDayCalculator.getWeekdayName(dayOfWeek, mActivity)).append(" , ").append(year).append(" , "), " ", day);
                break;
            default:
                break;
        }
        return longtime;
    }


    /** dp in pixels, unrounded: 1 dp at density 2.75 gives 2.75. */
    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 is 27.5,
     * plus 0.5 gives 28. If reading the display metrics throws, for example with a null context,
     * MyApplication.density is used instead.
     */
    public static int dpToPx(Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
            density = MyApplication.density;
        }

        return (int) (dp * density + 0.5f);
    }

    /**
     * Builds a compact range read in the given zone, where afternoon hours end in "p" and morning
     * hours have no suffix: 09:30 to 14:00 gives "9:30-2p". Whole hours drop their minutes.
     * Midnight shows "12" on the hour but "0:mm" with minutes, and noon shows "12p" or "12:mmp".
     */
    public static String formatRepeatTimeRange(CalendarItem eventCalendar, TimeZone timeZone) {
        long startmillis = 0;
        long endmillis = 0;
        startmillis = eventCalendar.getRepeatStartTime();
        endmillis = eventCalendar.getRepeatEndTime();
        GregorianCalendar mCalendarStart = new GregorianCalendar(timeZone);
        GregorianCalendar mCalenderEnd = new GregorianCalendar(timeZone);
        mCalendarStart.setTimeInMillis(startmillis);
        mCalenderEnd.setTimeInMillis(endmillis);

        int starthour = mCalendarStart.get(Calendar.HOUR_OF_DAY);
        int startmin = mCalendarStart.get(Calendar.MINUTE);
        int endhour = mCalenderEnd.get(Calendar.HOUR_OF_DAY);
        int endmin = mCalenderEnd.get(Calendar.MINUTE);
        String picktime = "";
        String pickstart = "";
        String pickend = "";
        if (startmin != 0) {
            if (starthour >= 12) {
                if (starthour == 12)
                {
                    pickstart = "12" + ":" + twoDigits(startmin) + "p";

                } else {
                    picktime = starthour - 12 + "";
                    pickstart = picktime + ":" + twoDigits(startmin) + "p";
                }
            } else if (starthour == 0)
            {
                pickstart = "0" + ":" + twoDigits(startmin);
            } else {
                picktime = starthour + "";
                pickstart = picktime + ":" + twoDigits(startmin);
            }
        } else {
            if (starthour >= 12)
            {
                picktime = starthour - 12 + "";
                if (starthour == 12) {
                    picktime = "12";
                }
                pickstart = picktime + "p";
            } else if (starthour == 0)
            {
                pickstart = "12";
            } else {
                // picktime is still empty on this path, so this is just the hour, such as "7".
                pickstart = picktime + starthour;
            }
        }
        if (endmin != 0) {
            if (endhour >= 12) {
                if (endhour == 12)
                {
                    pickend = "12" + ":" + twoDigits(endmin) + "p";

                } else {
                    picktime = endhour - 12 + "";
                    pickend = picktime + ":" + twoDigits(endmin) + "p";
                }
            } else if (endhour == 0)
            {
                pickend = "0" + ":" + twoDigits(endmin);
            } else {
                picktime = endhour + "";
                pickend = picktime + ":" + twoDigits(endmin);
            }
        } else {
            if (endhour >= 12)
            {
                picktime = endhour - 12 + "";
                if (endhour == 12) {
                    picktime = "12";
                }
                pickend = picktime + "p";
            } else if (endhour == 0)
            {
                pickend = "12";
            } else {
                pickend = endhour + "";
            }
        }
        return StringUtil.concatThree(pickstart, "-", pickend);
    }

    /**
     * Returns where the day sits in the user's date format: 0 first, 1 in the middle
     * (month-first), 2 last (year-month-day). Most formatters here switch on this value. The
     * system DATE_FORMAT setting wins when set: lowercased, a value starting with "dd" gives 0,
     * one ending with "dd" gives 2, and anything else gives 1. When it is unset, the index of "d"
     * in getDateFormatOrder is used, so the order "yMd" gives 2. Any exception gives -1.
     */
    public static int getDateOrderIndex(Context context) {
        try {
            String ss = Settings.System.getString(context.getContentResolver(),
                    Settings.System.DATE_FORMAT);
            if (TextUtils.isEmpty(ss)) {
                char[] c = android.text.format.DateFormat.getDateFormatOrder(context);
                Log.i("month", String.valueOf(c).toLowerCase());
                return (String.valueOf(c).toLowerCase().indexOf("d"));
            } else {
                ss = ss.toLowerCase();
                Log.i("month", ss);
                if (ss.startsWith("dd")) {
                    Log.i("month", "\ufffd??0");
                    return 0;
                } else if (ss.endsWith("dd")) {
                    Log.i("month", "\ufffd??2");
                    return 2;
                } else {
                    Log.i("month", "\ufffd??1");
                    return 1;
                }
            }

        } catch (Exception e) {
            return -1;

        }

    }

    /**
     * Builds "<start> - <end>" from the two calendars, using the caller's month-name array indexed
     * by the 0-based month. The start year is written only when the years differ. Orders 0 and 1
     * give month-first text ending in " , <endyear>", and order 2 leads with the start year. An
     * unknown order returns an empty string.
     */
    public static String formatDateRangeWithNames(Activity mActivity, GregorianCalendar mStep1StartDate, GregorianCalendar mStep1EndDate, String[] monthNames) {
        String s = "";
        int year = mStep1StartDate.get(Calendar.YEAR);
        int month = mStep1StartDate.get(Calendar.MONTH);
        int day = mStep1StartDate.get(Calendar.DAY_OF_MONTH);
        int endyear = mStep1EndDate.get(Calendar.YEAR);
        int endmonth = mStep1EndDate.get(Calendar.MONTH);
        int endday = mStep1EndDate.get(Calendar.DAY_OF_MONTH);
        int column = getDateOrderIndex(mActivity);
        boolean columnflag = false;
        if (year == endyear) columnflag = true;
        switch (column) {
            case 0:
                if (columnflag)
                    s = monthNames[month] + " " + day + " - " + monthNames[endmonth] + " " + endday + " , " + endyear;
                else
                    s = monthNames[month] + " " + day + " , " + year + " - " + monthNames[endmonth] + " " + endday + " , " + endyear;
                break;
            case 1:
                if (columnflag)
                    s = monthNames[month] + " " + day + " - " + monthNames[endmonth] + " " + endday + " , " + endyear;
                else
                    s = monthNames[month] + " " + day + " , " + year + " - " + monthNames[endmonth] + " " + endday + " , " + endyear;
                break;
            case 2:
                if (columnflag)
                    s = StringUtil.builderOfInt(year, " , ").append(monthNames[month]).append(" ").append(day).append(" - ").append(monthNames[endmonth]).append(" ").append(endday).toString();
                else
                    s = StringUtil.builderOfInt(year, " , ").append(monthNames[month]).append(" ").append(day).append(" - ").append(endyear).append(" , ").append(monthNames[endmonth]).append(" ").append(endday).toString();
                break;

            default:
                break;
        }
        return s;
    }

    /**
     * When the preferences report the skip-register flag, sets each non-null calendar to one fixed
     * year, month and day, leaving the time of day and the zone as they were. getRelativeDateLabel
     * and displayRelativeDate use it to pin what "today" means. Null preferences or a cleared flag
     * leave all three calendars untouched.
     */
    public static void overrideCalendarDates(AppPreferences mAppPreferences, GregorianCalendar mStartCal, GregorianCalendar mS, GregorianCalendar mEndCal) {
        if (mAppPreferences != null && mAppPreferences.isSkipRegister()) {
            if (mStartCal != null) {
                mStartCal.set(Calendar.YEAR, 2024);
                mStartCal.set(Calendar.MONTH, 1);
                mStartCal.set(Calendar.DAY_OF_MONTH, 17);
            }
            if (mS != null) {
                mS.set(Calendar.YEAR, 2024);
                mS.set(Calendar.MONTH, 1);
                mS.set(Calendar.DAY_OF_MONTH, 17);
            }
            if (mEndCal != null) {
                mEndCal.set(Calendar.YEAR, 2024);
                mEndCal.set(Calendar.MONTH, 1);
                mEndCal.set(Calendar.DAY_OF_MONTH, 17);
            }
        }
    }

    /**
     * Fills the notify.html asset and sends it as one Mandrill message to the address passed as
     * fromemail, with emailName as the recipient name and fromname after a fixed subject prefix.
     * The send call runs directly in this method, so the caller's thread waits for the HTTP
     * request. Failures while reading assets are rethrown unchecked, while Mandrill API and I/O
     * errors during sending are only logged.
     */
    public static void sendNotifyEmail(Activity sendNotifyEmailActivity,String fromemail, String title, String fromdate, String fromname, String emailName) {


        Log.v("mtest", "ttttext sendemail");
        String text2 = "";
        try {
            InputStream is = sendNotifyEmailActivity.getAssets().open("notify.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text2 = new String(buffer, "utf-8");
            String imgID = ImageUtils.loadAssetAsBase64(sendNotifyEmailActivity, "notify.png");
            // Finds the first "srcdata" (7 characters), "Event" (5) and "Content" (7). They must
            // appear in that order in the template, because the splice takes the text between
            // them; a missing or out-of-order token makes substring throw, and nothing here
            // catches that.
            int subject = text2.indexOf("Event");
            int body = text2.indexOf("Content");
            int imgnum = text2.indexOf("srcdata");
            // user text is escaped before it goes into the HTML body
            String safeTitle = title != null ? TextUtils.htmlEncode(title) : null;
            String safeDate = fromdate != null ? TextUtils.htmlEncode(fromdate) : null;
            // Replaces each token with, in turn, the base64 image from
            // ImageUtils.loadAssetAsBase64, the HTML-escaped title and the HTML-escaped date. A
            // null title or date is joined in as the text "null".
            String finalhtml = text2.substring(0, imgnum) + imgID + text2.substring(imgnum + 7, subject) + safeTitle + text2.substring(subject + 5, body) + safeDate + text2.substring(body + 7);
            // The API key comes from MonthDayCalculator.getMandrillApiKey, and the root URL passes
            // through LocalServers.url, as fetchServerTime does for its hosts.
            MandrillApi mandrillApi = new MandrillApi(MonthDayCalculator.getMandrillApiKey(sendNotifyEmailActivity), LocalServers.url(MandrillApi.rootUrl));
            MandrillMessage message = new MandrillMessage();
            message.setSubject("MelleRia message from " + fromname);
            message.setHtml(finalhtml);
            message.setAutoText(true);
            message.setFromEmail("donotreply@mail.example");
            message.setFromName("MelleRia");
            // add recipients
            ArrayList<MandrillMessage.Recipient> recipients = new ArrayList<MandrillMessage.Recipient>();
            MandrillMessage.Recipient recipient = new MandrillMessage.Recipient();
            recipient.setEmail(fromemail);
            recipient.setName(emailName);
            recipients.add(recipient);
            message.setTo(recipients);
            message.setPreserveRecipients(true);
            message.setTags(new ArrayList<String>());
            try {
                Log.v("mtest", "ssssss2222");
                mandrillApi.messages().send(message, false);
            } catch (MandrillApiError e) {
                Log.v("mtest", "ssssss333");

                e.printStackTrace();
            } catch (IOException e) {
                Log.v("mtest", "sssss4444");

                e.printStackTrace();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives the instant's UTC fields as "yyyyMMdd", "T" and "HHmmss" followed by "Z", which marks
     * UTC; formatIcsDateTimeLocal writes the same fields without it.
     */
    public static String toIcsDateTimeUtc(long millis) {
        String ret;
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
            ret = calendar.get(Calendar.YEAR) + twoDigits(calendar.get(Calendar.MONTH) + 1) + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "T000000Z";
        } else {
            ret = calendar.get(Calendar.YEAR) + twoDigits(calendar.get(Calendar.MONTH) + 1) + twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "T"
                    + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + twoDigits(calendar.get(Calendar.MINUTE)) + twoDigits(calendar.get(Calendar.SECOND)) + "Z";
        }
        return ret;
    }

    /**
     * When systemhour is not 2, turns "H:mm" or "HH:mm" into 12-hour text; otherwise returns the
     * input unchanged. A four-character input gets a leading zero, so the hour is always at 0-2
     * and the minutes at 3-5. For example, "14:05" gives "2:05 PM", "12:30" gives "12:30 PM" and
     * "0:07" gives "12:07 AM". The hour in the result is not zero-padded, unlike formatTimeOfDay.
     */
    public static String to12HourTime(String picktime) {
        if (MyApplication.systemhour != 2) {
            if (picktime.length() == 4) {
                picktime = "0" + picktime;
            }
            String hour = picktime.substring(0, 2);
            String min = picktime.substring(3, 5);
            int shour = Integer.parseInt(hour);
            int smin = Integer.parseInt(min);
            if (shour > 12) {
                if (smin < 10) {
                    return (shour - 12) + ":0" + smin + " PM";
                } else {
                    return (shour - 12) + ":" + smin + " PM";
                }

            } else if (shour == 12) {
                if (smin < 10) {
                    return 12 + ":0" + smin + " PM";
                } else {
                    return 12 + ":" + smin + " PM";
                }
            } else {
                // Hour 0 is 12 AM.
                if (shour == 0) {
                    shour = 12;
                }
                if (smin < 10) {
                    return shour + ":0" + smin + " AM";
                } else {
                    return shour + ":" + smin + " AM";
                }
            }
        } else {
            return picktime;
        }
    }

    /**
     * Writes a millisecond count as "<seconds>.<millis>", with the millis padded to three digits.
     * Positive seconds of 10 or 11 digits are padded with zeros to 12, so 1234567890123 gives
     * "001234567890.123"; shorter positive values are left as they are.
     */
    public static String formatMillisAsSeconds(long timenodes) {
        String s = "";
        String nodsesss = "";
        // Both % and / truncate toward zero, so for negative input both parts are negative or zero
        // and are flipped below. For example, -5 gives seconds 0 and millis 5, printed as
        // "-0.005".
        long malsec = timenodes % 1000;
        long secnumber = timenodes / 1000;
        if (timenodes < 0) {
            malsec = -malsec;
            s = -secnumber + "";
            // Magnitudes of 8 to 11 digits are padded after the minus to 11 digits, and a 12-digit
            // one is left unpadded; shorter ones just get the minus sign.
            if (s.length() == 12) {

            } else if (s.length() == 11) {
                s = "-" + s;
            } else if (s.length() == 10) {
                s = "-0" + s;
            } else if (s.length() == 9) {
                s = "-00" + s;
            } else if (s.length() == 8) {
                s = "-000" + s;
            } else {
                s = "-" + s;
            }
        } else {
            s = secnumber + "";
            if (s.length() == 12) {

            } else if (s.length() == 11) {
                s = "0" + s;
            } else if (s.length() == 10) {
                s = "00" + s;
            }
        }
        // 5 becomes "005" and 50 becomes "050".
        nodsesss = malsec + "";
        if (nodsesss.length() == 0) {
            nodsesss = "000";
        } else if (nodsesss.length() == 1) {
            nodsesss = "00" + nodsesss;
        } else if (nodsesss.length() == 2) {
            nodsesss = "0" + nodsesss;
        }

        return StringUtil.concatThree(s, ".", nodsesss);
    }

    /**
     * Builds a relative date label and, when tx is non-null, also sets it as the view's text.
     * All-day items (isAllday 1) are read in UTC and show no time. Other items have
     * formatTimeOfDay text appended after their label.
     */
    public static String displayRelativeDate(Context countext, TextView tx, long itemtime, int isAllday, TimeZone timeZone) {
        int day = 0;
        int month = 0;
        int year = 0;
        String picktime = "";
        boolean scheduled = false;
        GregorianCalendar mCalendar = new GregorianCalendar();
        if (isAllday == 1) {
            mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            mCalendar.setTimeInMillis(itemtime);
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
            month = mCalendar.get(Calendar.MONTH);
            year = mCalendar.get(Calendar.YEAR);
            scheduled = true;
        } else {
            mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Adding getOffset(itemtime) and then reading UTC fields gives the wall-clock fields
            // in timeZone. An instant at 22:30 UTC in a zone with a +2 hour offset reads as 00:30
            // on the next day.
            mCalendar.setTimeInMillis(itemtime + timeZone.getOffset(itemtime));
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
            month = mCalendar.get(Calendar.MONTH);
            year = mCalendar.get(Calendar.YEAR);
            picktime = CalendarUtil.formatTimeOfDay(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));

        }

        // "Now" in timeZone. Its year, month and day are compared with the item's; with
        // skip-register set it is first moved to the fixed date.
        GregorianCalendar aCalendar = new GregorianCalendar(timeZone);
        AppPreferences mAppPreferences = AppPreferences.getInstance(countext);
        if (mAppPreferences != null && mAppPreferences.isSkipRegister()) {
            CalendarUtil.overrideCalendarDates(mAppPreferences, aCalendar, null, null);
        }
        String time = "";
        // Outside the current year the label is "<month> <day>, <year>". Inside it, the today,
        // yesterday and tomorrow strings are chosen by comparing day numbers within the same
        // month: day 14 seen on the 15th gives yesterday, and any other day gives "<month> <day>".
        if (mCalendar.get(Calendar.YEAR) == aCalendar.get(Calendar.YEAR)) {
            if (mCalendar.get(Calendar.YEAR) == aCalendar.get(Calendar.YEAR) && mCalendar.get(Calendar.MONTH) == aCalendar.get(Calendar.MONTH) && mCalendar.get(Calendar.DAY_OF_MONTH) == aCalendar.get(Calendar.DAY_OF_MONTH)) {
                time = countext.getResources().getString(R.string.main_today);
                if (!scheduled) {
                    time = StringUtil.concatThree(time, " ", picktime);
                }
            } else if (mCalendar.get(Calendar.YEAR) == aCalendar.get(Calendar.YEAR) && mCalendar.get(Calendar.MONTH) == aCalendar.get(Calendar.MONTH) && mCalendar.get(Calendar.DAY_OF_MONTH) + 1 == aCalendar.get(Calendar.DAY_OF_MONTH)) {
                time = countext.getResources().getString(R.string.yesterday);
                if (!scheduled) {
                    time = StringUtil.concatThree(time, " ", picktime);
                }
            } else if (mCalendar.get(Calendar.YEAR) == aCalendar.get(Calendar.YEAR) && mCalendar.get(Calendar.MONTH) == aCalendar.get(Calendar.MONTH) && mCalendar.get(Calendar.DAY_OF_MONTH) - 1 == aCalendar.get(Calendar.DAY_OF_MONTH)) {
                time = countext.getResources().getString(R.string.tomorrow);
                if (!scheduled) {
                    time = StringUtil.concatThree(time, " ", picktime);
                }
            } else {
                time = (MonthDayCalculator.getMonthName(month, countext) + " " + day);
                if (!scheduled) {
                    time = StringUtil.concatThree(time, " ", picktime);
                }
            }
        } else {
            time = (MonthDayCalculator.getMonthName(month, countext) + " " + day + ", " + year);
            if (!scheduled) {
                time = StringUtil.concatThree(time, " ", picktime);
            }
        }
        if (tx != null) {
            tx.setText(time);

        }
        return time;

    }

    /**
     * Takes start and end as decimal epoch-millis strings, which Long.parseLong turns into
     * instants; non-numeric text throws. It prints UTC fields with the default locale's short
     * month names. The same day gives "<mon> <dd>", the same month "<mon> <dd> - <dd>", and
     * otherwise both month-day pairs.
     */
    public static String formatDateRangeStrings(String registertimes, String endtimes) {

        DateFormat mmm = new SimpleDateFormat("MMM", Locale.getDefault());
        mmm.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat ddd = new SimpleDateFormat("dd", Locale.getDefault());
        ddd.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat yyyy = new SimpleDateFormat("yyyy", Locale.getDefault());
        yyyy.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar curcaCalendar = new GregorianCalendar();
        Calendar aStartCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        aStartCal.setTimeInMillis(Long.parseLong(registertimes));
        Calendar aEndCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        aEndCal.setTimeInMillis(Long.parseLong(endtimes));
        // Different years: each end carries its own year.
        if (aStartCal.get(Calendar.YEAR) != aEndCal.get(Calendar.YEAR)) {
            return mmm.format(aStartCal.getTime()) + " " + ddd.format(aStartCal.getTime()) + ", " + yyyy.format(aStartCal.getTime()) +
                    " - " + mmm.format(aEndCal.getTime()) + " " + ddd.format(aEndCal.getTime()) + ", " + yyyy.format(aEndCal.getTime());
        } else {
            if (aStartCal.get(Calendar.YEAR) == curcaCalendar.get(Calendar.YEAR)) {
                if (aStartCal.get(Calendar.MONTH) == aEndCal.get(Calendar.MONTH) && aStartCal.get(Calendar.DAY_OF_MONTH) == aEndCal.get(Calendar.DAY_OF_MONTH)) {
                    return mmm.format(aStartCal.getTime()) + " " + ddd.format(aStartCal.getTime());
                } else if (aStartCal.get(Calendar.MONTH) == aEndCal.get(Calendar.MONTH)) {
                    return mmm.format(aStartCal.getTime()) + " " + ddd.format(aStartCal.getTime()) +
                            " - " + ddd.format(aEndCal.getTime());
                } else {
                    return mmm.format(aStartCal.getTime()) + " " + ddd.format(aStartCal.getTime()) +
                            " - " + mmm.format(aEndCal.getTime()) + " " + ddd.format(aEndCal.getTime());
                }
            } else {
                // The start year is not the device's current year in its default zone, so the year
                // is written once, after the end.
                if (aStartCal.get(Calendar.MONTH) == aEndCal.get(Calendar.MONTH) && aStartCal.get(Calendar.DAY_OF_MONTH) == aEndCal.get(Calendar.DAY_OF_MONTH)) {
                    return mmm.format(aStartCal.getTime()) + " " + ddd.format(aStartCal.getTime()) + ", " + yyyy.format(aEndCal.getTime());
                } else if (aStartCal.get(Calendar.MONTH) == aEndCal.get(Calendar.MONTH)) {
                    return mmm.format(aStartCal.getTime()) + " " + ddd.format(aStartCal.getTime()) +
                            " - " + ddd.format(aEndCal.getTime()) + ", " + yyyy.format(aEndCal.getTime());
                } else {
                    return mmm.format(aStartCal.getTime()) + " " + ddd.format(aStartCal.getTime()) +
                            " - " + mmm.format(aEndCal.getTime()) + " " + ddd.format(aEndCal.getTime()) + ", " + yyyy.format(aEndCal.getTime());
                }
            }
        }
    }

    /**
     * Reads UTC fields, so it gives the same text as formatDateLongUtc for the same arguments.
     */
    public static String formatDateLongLocal(Activity mActivity, long registertime) {
        Calendar mCalendarStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        mCalendarStart.setTimeInMillis(registertime);

        String s = null;
        int datecolumn = getDateOrderIndex(mActivity);
        int starthour = mCalendarStart.get(Calendar.DAY_OF_MONTH);
        int startmon = mCalendarStart.get(Calendar.MONTH);
        int startyear = mCalendarStart.get(Calendar.YEAR);
        switch (datecolumn) {
            case 0:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(starthour, " "), ", ", startyear);
                break;
            case 1:
                s = MonthDayCalculator.getMonthName(startmon, mActivity) + " " + starthour + ", " + startyear;
                break;
            case 2:
                s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(startyear, ", "), " ", starthour);
                break;
            default:
                break;

        }
        return s;
    }

    /**
     * Produces "yyyyMMdd-yyyyMMdd" from the two instants. The formatter is in UTC and formats the
     * bare Date instants, so the key reflects the UTC days, whatever zone the calendars hold.
     */
    public static String buildDateRangeKey(long startDate, long endDate, TimeZone timeZone) {
        GregorianCalendar mCalendar1 = new GregorianCalendar(timeZone);
        mCalendar1.setTimeInMillis(startDate);
        GregorianCalendar mCalendar2 = new GregorianCalendar(timeZone);
        mCalendar2.setTimeInMillis(endDate);
        DateFormat ymd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        ymd.setTimeZone(TimeZone.getTimeZone("UTC"));
        String userString = ymd.format(mCalendar1.getTime()) + "-" + ymd.format(mCalendar2.getTime());
        return userString;
    }


    /**
     * -1 stands for "last". 11, 12 and 13 are fixed strings with "th", since their last digits
     * would otherwise choose st, nd or rd. Other days choose the suffix passed to
     * ListUtil.intWithSuffix from their last digit: 22 takes "nd" and 4 takes "th".
     */
    public static String getOrdinalDay(int day) {
        String suffix = "";
        if (day == -1) {
            suffix = "last";
        } else if (day == 11) {
            suffix = "11th";
        } else if (day == 12) {
            suffix = "12th";
        } else if (day == 13) {
            suffix = "13th";
        } else {
            int lastDigit = day % 10;
            if (lastDigit == 1) {
                suffix = ListUtil.intWithSuffix(day, "st");
            } else if (lastDigit == 2) {
                suffix = ListUtil.intWithSuffix(day, "nd");
            } else if (lastDigit == 3) {
                suffix = ListUtil.intWithSuffix(day, "rd");
            } else {
                suffix = ListUtil.intWithSuffix(day, "th");
            }
        }
        return suffix;
    }

    /**
     * Whole days from startcal to endcal, found by dividing elapsed seconds and truncating toward
     * zero: 36 hours gives 1 and -36 hours gives -1. Unlike daysBetweenMidnight, it leaves the
     * calendars unchanged and makes no daylight-saving adjustment, so two midnights 23 hours apart
     * count as 0.
     */
    public static int daysBetween(GregorianCalendar startcal, GregorianCalendar endcal) {
        int days = 0;
        long time1 = startcal.getTimeInMillis();
        long time2 = endcal.getTimeInMillis();
        long between_days = (time2 - time1) / 1000;
        days = (int) between_days / 60 / 60 / 24;
        return days;
    }

    /**
     * Same ordinal rules as getOrdinalDay, without the -1 case. Non-numeric text throws
     * NumberFormatException from parseInt.
     */
    public static String getOrdinalString(String num) {

        int day = Integer.parseInt(num);
        String suffix = "";
        if (day == 11) {
            suffix = "11th";
        } else if (day == 12) {
            suffix = "12th";
        } else if (day == 13) {
            suffix = "13th";
        } else {
            int lastDigit = day % 10;
            if (lastDigit == 1) {
                suffix = ListUtil.intWithSuffix(day, "st");
            } else if (lastDigit == 2) {
                suffix = ListUtil.intWithSuffix(day, "nd");
            } else if (lastDigit == 3) {
                suffix = ListUtil.intWithSuffix(day, "rd");
            } else {
                suffix = ListUtil.intWithSuffix(day, "th");
            }
        }
        return suffix;
    }

    /**
     * Resets both of the caller's calendars to midnight in place, then counts whole days between
     * them. Each side's DST_OFFSET is added, so a daylight-saving change in between does not
     * shorten the span: midnights around a spring-forward are 23 hours apart, and the end's
     * one-hour offset brings that to 24 hours, or 1 day.
     */
    public static long daysBetweenMidnight(GregorianCalendar c1, GregorianCalendar c2) {

        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);

        // DST_OFFSET is read after the reset, so it is the offset in force at each midnight.
        long diff = (c2.getTimeInMillis() + (long) c2.get(Calendar.DST_OFFSET) - c1.getTimeInMillis() - (long) c1.get(Calendar.DST_OFFSET));
        long days = diff / (1000 * 60 * 60 * 24);
        return days;
    }

    /**
     * Takes the resource for the matching ordinal form and replaces its sample number with the
     * day. Day 21 uses Title_1stDay with "1" replaced by "21", and day 12 uses Title_11thDay with
     * "11" replaced by "12". replace changes every occurrence of that digit string in the resource
     * text.
     */
    public static String localizedDayTitle(Context context, String num) {

        String title = "";
        int day = Integer.parseInt(num);
        if (day == 11 || day == 12 || day == 13) {
            title = context.getResources().getString(R.string.Title_11thDay).replace("11", day + "");
        } else {
            int lastDigit = day % 10;
            if (lastDigit == 1) {
                title = context.getResources().getString(R.string.Title_1stDay).replace("1", day + "");
            } else if (lastDigit == 2) {
                title = context.getResources().getString(R.string.Title_2ndDay).replace("2", day + "");
            } else if (lastDigit == 3) {
                title = context.getResources().getString(R.string.Title_3rdDay).replace("3", day + "");
            } else {
                title = context.getResources().getString(R.string.Title_4thDay).replace("4", day + "");
            }
        }
        return title;
    }

    /**
     * The month is 1-based as in getDaysInMonth, but 0 is accepted as 12, so a wrapped month index
     * reaches December. le is the caller's leap-year flag and only affects February. Values
     * outside 0..12 give 0.
     */
    public static int getMonthDays(int m, boolean le) {
        int modays = 0;
        if (m == 0) {
            m = 12;
        }
        switch (m) {
            case 1:
                modays = 31;
                break;
            case 2:
                if (le == true) {
                    modays = 29;
                } else {
                    modays = 28;
                }
                break;
            case 3:
                modays = 31;
                break;
            case 4:
                modays = 30;
                break;
            case 5:
                modays = 31;
                break;
            case 6:
                modays = 30;
                break;
            case 7:
                modays = 31;
                break;
            case 8:
                modays = 31;
                break;
            case 9:
                modays = 30;
                break;
            case 10:
                modays = 31;
                break;
            case 11:
                modays = 30;
                break;
            case 12:
                modays = 31;
                break;
            default:
                break;
        }
        return modays;
    }

    /**
     * Returns true when mcell is strictly after tempEnd, or equal to both tempEnd and expandnodif.
     * GregorianCalendar.equals compares the instant and also settings such as the zone and first
     * day of week, so same-instant calendars in different zones are not equal.
     */
    public static boolean isOnOrAfter(GregorianCalendar mcell, GregorianCalendar tempEnd, GregorianCalendar expandnodif) {
        GregorianCalendar tempCal = mcell;
        GregorianCalendar ExpandCalendar = tempEnd;
        GregorianCalendar mTempEndC = expandnodif;
        if (tempCal.after(ExpandCalendar) || (tempCal.equals(ExpandCalendar) && tempCal.equals(mTempEndC))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like to12HourTime, but works from numbers. In 12-hour mode the hour is not padded: "9:05
     * AM", "12:00 PM", and hour 0 gives "12:xx AM". In 24-hour mode (systemhour 2) both parts are
     * padded, as in "09:05". Minutes under 10 get a leading zero by hand in both modes.
     */
    public static String formatHourMinute(int hour, int min) {
        String ret = "";
        if (MyApplication.systemhour != 2) {
            if (hour > 12) {
                if (min < 10) {

                    ret = (hour - 12) + ":0" + min + " PM";
                } else {
                    ret = (hour - 12) + ":" + (min) + " PM";
                }
            } else if (hour == 12) {
                if (min < 10) {
                    ret = 12 + ":0" + min + " PM";
                } else {
                    ret = 12 + ":" + min + " PM";
                }
            } else {
                // Hour 0 is 12 AM.
                int h = hour == 0 ? 12 : hour;
                if (min < 10) {
                    ret = h + ":0" + min + " AM";
                } else {
                    ret = h + ":" + min + " AM";
                }
            }
        } else {
            // The 24-hour branch pads the hour by hand, so 9 becomes "09".
            if (hour >= 10) {
                if (min < 10) {
                    ret = hour + ":0" + min;
                } else {
                    ret = hour + ":" + min;
                }
            } else {
                if (min < 10) {
                    ret = "0" + hour + ":0" + min;
                } else {
                    ret = "0" + hour + ":" + min;
                }
            }
        }
        return ret;
    }

    /**
     * Selects mcell when tempEnd is not after expandnodif and mcell is either after start or equal
     * to both start and tempEnd. The equality checks use Calendar.equals, which also compares zone
     * and settings, as in isOnOrAfter.
     */
    public static boolean isWithinRange(GregorianCalendar mcell, GregorianCalendar start, GregorianCalendar tempEnd, GregorianCalendar expandnodif) {

        GregorianCalendar tempCal = mcell;
        GregorianCalendar StartCalendar = start;
        GregorianCalendar ExpandCalendar = tempEnd;
        GregorianCalendar mTempEndC = expandnodif;
        boolean mSelected = false;
        if ((ExpandCalendar.before(mTempEndC) || ExpandCalendar.equals(mTempEndC)) && (
                tempCal.after(StartCalendar) || (tempCal.equals(StartCalendar) && ExpandCalendar.equals(tempCal)))) {
            mSelected = true;
        }
        return mSelected;
    }

    /**
     * Signed month count from the year and month fields alone, leaving the calendars unchanged:
     * month index 10 of one year to index 1 of the next is 12*1 + (1-10) = 3.
     */
    public static int monthsDiff(GregorianCalendar now, GregorianCalendar due) {
        int monthsInYear = 12;
        int yearDiff = (due.get(Calendar.YEAR) - now.get(Calendar.YEAR));
        int monthDiff = (due.get(Calendar.MONTH) - now.get(Calendar.MONTH));

        int monthsDiff = monthsInYear * yearDiff + monthDiff;
        return monthsDiff;
    }

    /**
     * Reads the calendar's instant in UTC rather than in its own zone, with the default locale's
     * short month name.
     */
    public static String formatMonthDayYearUpper(GregorianCalendar c) {
        // returns formatted string from a GregorianCalendar object
        DateFormat ForamattedDate = new SimpleDateFormat("MMM dd, yyyy");
        ForamattedDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        String Date = ForamattedDate.format(c.getTime());
        return Date;
    }

    /**
     * Finds runs that start and end on a digit and may contain digits, spaces and hyphens in
     * between, at least three characters long. "555 12-34" matches as one range, while a lone "7"
     * or "12" does not. Results reuse ReminderInfo as findUrls does: label holds the text, minutes
     * the start index and type the end index.
     */
    public static ArrayList<ReminderInfo> findDigitRanges(String input) {

        //定义一个样式模板，此中使用正则表达式，括号中是要匹配的内容
        Pattern pattern = Pattern.compile("[0-9]([0-9]| |-)+[0-9]");
        //定义一个matcher用来做匹配
        Matcher matcher = pattern.matcher(input);

        ArrayList<ReminderInfo> numbers = new ArrayList<ReminderInfo>();
        while (matcher.find()) {
            ReminderInfo numberinfo = new ReminderInfo();
            numberinfo.label = matcher.group();
            numberinfo.minutes = matcher.start();
            numberinfo.type = matcher.end();
            numbers.add(numberinfo);
        }
        return numbers;

    }

    /**
     * The device clock's current time in UTC as "yyyy/MM/dd HH:mm:ss", whatever the device zone.
     */
    public static String nowUtcString() {
        Calendar stc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));//The current time
        stc.setTimeInMillis(System.currentTimeMillis());
        return stc.get(Calendar.YEAR) +
                "/" +
                twoDigits(stc.get(Calendar.MONTH) +
                        1) +
                "/" +
                twoDigits(stc.get(Calendar.DAY_OF_MONTH)) +
                " " +
                twoDigits(stc.get(Calendar.HOUR_OF_DAY)) +
                ":" +
                twoDigits(stc.get(Calendar.MINUTE)) +
                ":" +
                twoDigits(stc.get(Calendar.SECOND));
    }

    /**
     * Physical diagonal in inches, from the pixel counts of the default display divided by the dpi
     * of each axis: 1600 by 2560 pixels at 320 dpi is 5 by 8 inches, about 9.4 inches.
     */
    public static double getScreenDiagonal(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return Math.sqrt(Math.pow((double) (dm.widthPixels / dm.xdpi), 2.0)
                + Math.pow((double) (dm.heightPixels / dm.ydpi), 2.0));
    }

    /**
     * Puts a leading "0" before 0 to 9 through ListUtil.prefixedInt. Values of 10 and up, and
     * negatives, come back as plain numbers, so -3 stays "-3" where twoDigits gives "-03".
     */
    public static String twoDigitString(int n) {
        String time = "";
        switch (n) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                time = ListUtil.prefixedInt("0", n);
                break;

            default:
                time = n + "";
                break;
        }
        return time;

    }


    /**
     * The month is 1-based, and the result is 0 for Sunday through 6 for Saturday, from
     * DAY_OF_WEEK minus 1.
     */
    public static int getFirstWeekdayOfMonth(int twoyeardate, int amonth) {
        Calendar cal = Calendar.getInstance();
        // amonth - 1 converts to Calendar's 0-based month, and day 1 picks the first of that
        // month. The time of day left from getInstance does not change the weekday.
        cal.set(twoyeardate, amonth - 1, 1);
        int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekday;
    }


    /**
     * Starts the line with the short weekday name and ", ", then the date in the device order. For
     * all-day items (allDay 1), both the formatter and the calendar are set to UTC; otherwise both
     * use timeZone, so weekday and date always agree. All-day items end after the date; others add
     * two spaces and the formatTimeOfDay text. An unknown order leaves s null, which is appended
     * as "null".
     */
    public static String formatWeekdayLine(Activity mActivity, int allDay, long currentMillis, TimeZone timeZone) {
        GregorianCalendar mCalendarStart = new GregorianCalendar();

        String s = null;
        SimpleDateFormat ddff = new SimpleDateFormat("EEE");
        if (allDay == 1) {
            mCalendarStart.setTimeZone(TimeZone.getTimeZone("UTC"));
            ddff.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            mCalendarStart.setTimeZone(timeZone);
            ddff.setTimeZone(timeZone);
        }
        mCalendarStart.setTimeInMillis(currentMillis);
        // "EEE" gives the default locale's short weekday name for the same instant the date fields
        // are read from.
        String timee = ddff.format(mCalendarStart.getTime()) + ", ";
        StringBuilder builder = com.google.android.gms.measurement.internal.Snippets.builderOf(timee);
        int datecolumn = getDateOrderIndex(mActivity);
        int starthour = mCalendarStart.get(Calendar.DAY_OF_MONTH);
        int startmon = mCalendarStart.get(Calendar.MONTH);
        int startyear = mCalendarStart.get(Calendar.YEAR);
        if (allDay == 1) {
            switch (datecolumn) {
                case 0:
                    s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(starthour, " "), ", ", startyear);
                    break;
                case 1:
                    s = MonthDayCalculator.getMonthName(startmon, mActivity) + " " + starthour + ", " + startyear;
                    break;
                case 2:
                    s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(startyear, ", "), " ", starthour);

                    break;
                default:
                    break;

            }
            return builder.append(s).toString();
        } else {
            int picktime = mCalendarStart.get(Calendar.HOUR_OF_DAY);
            int pickmin = mCalendarStart.get(Calendar.MINUTE);
            switch (datecolumn) {
                case 0:
                    s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(starthour, " "), ", ", startyear);
                    break;
                case 1:
                    s = MonthDayCalculator.getMonthName(startmon, mActivity) + " " + starthour + ", " + startyear;
                    break;
                case 2:
                    s = ViewTextHelper.appendText(startmon, mActivity, StringUtil.builderOfInt(startyear, ", "), " ", starthour);
                    break;
                default:
                    break;

            }
            String timeid = CalendarUtil.formatTimeOfDay(picktime, pickmin);
            return builder.append(s + "  " + timeid).toString();
        }
    }

    /**
     * Pads both hour and minute to two digits. 12-hour mode gives "02:05 PM", "12:00 PM", and
     * "12:30 AM" for hour 0; 24-hour mode (systemhour 2) gives "14:05".
     */
    public static String formatTimeOfDay(int hour, int min) {
        if (MyApplication.systemhour != 2) {
            if (hour > 12) {
                return twoDigits(hour - 12) + ":" + twoDigits(min) + " PM";
            } else if (hour == 12) {
                return twoDigits(hour) + ":" + twoDigits(min) + " PM";
            } else {
                if (hour == 0) {
                    hour = 12;
                }
                return twoDigits(hour) + ":" + twoDigits(min) + " AM";
            }
        } else {
            return twoDigits(hour) + ":" + twoDigits(min);
        }
    }


    /**
     * Labels an event from its repeat start and end. All-day events (getRepeatIsAllDay 1) are read
     * in UTC and show dates only. Timed events are read in timeZone and give the start label, ",
     * ", the start time, " - ", the end label and the end time; the end label is empty when both
     * fall on the same day. Labels start with the short weekday, and only day-first order adds the
     * end year when the years differ.
     */
    public static String formatEventRange(Context mActivity, CalendarItem eventCalendar, TimeZone timeZone) {
        String s = "";
        String e = "";
        String picktime = "";
        String picktime2 = "";

        int datecolumn = getDateOrderIndex(mActivity);
        long startmillis = eventCalendar.getRepeatStartTime();
        long endmillis = eventCalendar.getRepeatEndTime();
        GregorianCalendar mCalendarStart = new GregorianCalendar(timeZone);
        GregorianCalendar mCalenderEnd = new GregorianCalendar(timeZone);
        int isallDay = eventCalendar.getRepeatIsAllDay();
        if (isallDay == 1) {
            mCalendarStart.setTimeZone(TimeZone.getTimeZone("UTC"));
            mCalenderEnd.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        mCalendarStart.setTimeInMillis(startmillis);
        mCalenderEnd.setTimeInMillis(endmillis);
        if (isallDay == 1) {
            // All-day ends are exclusive. Stepping back one second turns an end at the midnight
            // after a one-day event into 23:59:59 of that same day, so the start and end days
            // match.
            mCalenderEnd.add(Calendar.SECOND, -1);
            logCalendarDebug(mCalenderEnd.getTimeInMillis());
        }
        String starweek = MonthDayCalculator.getShortWeekdayName(mCalendarStart.get(Calendar.DAY_OF_WEEK), mActivity);
        int stardday = mCalendarStart.get(Calendar.DATE);
        String starmon = MonthDayCalculator.getMonthName(mCalendarStart.get(Calendar.MONTH), mActivity);
        int starmyear = mCalendarStart.get(Calendar.YEAR);
        String starthour = twoDigitString(mCalendarStart.get(Calendar.HOUR_OF_DAY));
        String startmin = twoDigitString(mCalendarStart.get(Calendar.MINUTE));
        String endweek = MonthDayCalculator.getShortWeekdayName(mCalenderEnd.get(Calendar.DAY_OF_WEEK), mActivity);
        int endday = mCalenderEnd.get(Calendar.DATE);
        String endmon = MonthDayCalculator.getMonthName(mCalenderEnd.get(Calendar.MONTH), mActivity);
        int endmyear = mCalenderEnd.get(Calendar.YEAR);
        String endhour = twoDigitString(mCalenderEnd.get(Calendar.HOUR_OF_DAY));
        String endmin = twoDigitString(mCalenderEnd.get(Calendar.MINUTE));
        picktime = starthour + ":" + startmin;
        picktime = to12HourTime(picktime);
        picktime2 = endhour + ":" + endmin;
        picktime2 = to12HourTime(picktime2);
        switch (datecolumn) {
            case 0:
                s = starweek + ", " + stardday + " " + starmon;
                if (starmyear != endmyear || !starmon.equals(endmon) || stardday != endday) {
                    if (starmyear == endmyear) {
                        e = endweek + ", " + endday + " " + endmon + ", ";

                    } else {
                        e = endweek + ", " + endday + " " + endmon + ", " + endmyear + ", ";
                    }
                }
                break;
            case 1:
                s = starweek + ", " + starmon + " " + stardday;
                if (starmyear != endmyear || !starmon.equals(endmon) || stardday != endday) {
                    if (starmyear == endmyear) {
                        e = endweek + ", " + endmon + " " + endday + ", ";

                    } else {
                        e = endweek + ", " + endmon + " " + endday + ", ";
                    }
                }
                break;
            case 2:
                s = starweek + ", " + starmon + " " + stardday;
                if (starmyear != endmyear || !starmon.equals(endmon) || stardday != endday) {
                    if (starmyear == endmyear) {
                        e = endweek + ", " + endmon + " " + endday + ", ";

                    } else {
                        e = endweek + ", " + endmon + " " + endday + ", ";
                    }
                }
                break;
            default:
                break;
        }

        // When the days differ, the result is the start label, " - ", and the end label after
        // ListUtil.trimTrailing removes its trailing separator.
        if (isallDay == 1) {
            if (stardday == endday) {
                if (starmon == endmon && starmyear == endmyear) {
                    return s;
                } else {
                    return StringUtil.concatThree(s, " - ", ListUtil.trimTrailing(e, 1, 0));
                }

            } else {
                return StringUtil.concatThree(s, " - ", ListUtil.trimTrailing(e, 1, 0));
            }

        } else {
            // When present, the end label already ends in ", ", so it joins straight onto the end
            // time.
            return s + ", " + picktime + " - " + e + picktime2;
        }
    }

    /**
     * Returns a raw HashMap with four String entries: fromDate, fromTime, toDate and toTime. They
     * are computed as in formatEventRange, using UTC and an end one second earlier for all-day
     * events and the given zone otherwise. Dates are "<short weekday>, <month> <day>"; when the
     * years differ, ",<year>" with no space is added to both. Times always pass through
     * to12HourTime, so they follow the 12/24-hour setting even for all-day events.
     */
    public static HashMap buildEventDateParams(Activity mActivity, long startmillis, long endmillis, int isallDay, TimeZone timeZone) {
        String s = "";
        String e = "";
        String picktime = "";
        String picktime2 = "";
        HashMap tempDateHash = new HashMap();

        GregorianCalendar mCalendarStart = new GregorianCalendar(timeZone);
        GregorianCalendar mCalenderEnd = new GregorianCalendar(timeZone);
        if (isallDay == 1) {
            mCalendarStart.setTimeZone(TimeZone.getTimeZone("UTC"));
            mCalenderEnd.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        mCalendarStart.setTimeInMillis(startmillis);
        mCalenderEnd.setTimeInMillis(endmillis);
        if (isallDay == 1) {
            mCalenderEnd.add(Calendar.SECOND, -1);
            logCalendarDebug(mCalenderEnd.getTimeInMillis());
        }
        String starweek = MonthDayCalculator.getShortWeekdayName(mCalendarStart.get(Calendar.DAY_OF_WEEK), mActivity);
        int stardday = mCalendarStart.get(Calendar.DATE);
        String starmon = MonthDayCalculator.getMonthName(mCalendarStart.get(Calendar.MONTH), mActivity);
        int starmyear = mCalendarStart.get(Calendar.YEAR);
        String starthour = twoDigitString(mCalendarStart.get(Calendar.HOUR_OF_DAY));
        String startmin = twoDigitString(mCalendarStart.get(Calendar.MINUTE));
        String endweek = MonthDayCalculator.getShortWeekdayName(mCalenderEnd.get(Calendar.DAY_OF_WEEK), mActivity);
        int endday = mCalenderEnd.get(Calendar.DATE);
        String endmon = MonthDayCalculator.getMonthName(mCalenderEnd.get(Calendar.MONTH), mActivity);
        int endmyear = mCalenderEnd.get(Calendar.YEAR);
        String endhour = twoDigitString(mCalenderEnd.get(Calendar.HOUR_OF_DAY));
        String endmin = twoDigitString(mCalenderEnd.get(Calendar.MINUTE));
        if (mCalendarStart.get(Calendar.YEAR) == mCalenderEnd.get(Calendar.YEAR)) {
            s = starweek + ", " + starmon + " " + stardday;
            e = endweek + ", " + endmon + " " + endday;
        } else {
            s = starweek + ", " + starmon + " " + stardday + "," + starmyear;
            e = endweek + ", " + endmon + " " + endday + "," + endmyear;
        }
        picktime = starthour + ":" + startmin;
        picktime = to12HourTime(picktime);
        picktime2 = endhour + ":" + endmin;
        picktime2 = to12HourTime(picktime2);
        tempDateHash.put("fromDate", s);
        tempDateHash.put("fromTime", picktime);
        tempDateHash.put("toDate", e);
        tempDateHash.put("toTime", picktime2);
        return tempDateHash;
    }
}
