/*
 * Gives callers many alternative names for date, time, text, layout and e-mail helpers. Most
 * members are one-line static forwards to methods inherited from CalendarUtil, or to
 * System.currentTimeMillis, so names in one group always agree because they share one body. A few
 * members do their own work: the comparator, the formatFullDate forms that build a
 * GregorianCalendar from fields or millis before formatting, and toDayStart, which truncates an
 * instant to midnight in a zone. The only state is storedTime: initStaticData writes it and
 * getStoredTime reads it. Changing a behaviour means changing the inherited method, not an alias.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.ReminderInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The app's date, time and text helpers under the name most callers use. The shared logic lives
 * in CalendarUtil; the names here are the other forms the callers use for the same rules.
 */
public class DateTimeUtils extends CalendarUtil {

    /** Earlier calendars first. */
    public static final Comparator<GregorianCalendar> ascendingComparator = new Comparator<GregorianCalendar>() {
        @Override
        public int compare(GregorianCalendar a, GregorianCalendar b) {
            // Calendar.compareTo compares millisecond instants, not field values. So 10:00 in UTC
            // and 11:00 in a UTC+1 calendar name the same moment and give 0. A null argument
            // throws NullPointerException.
            return a.compareTo(b);
        }
    };

    // Pinned "today" when registration was skipped (see CalendarUtil.overrideCalendarDates).
    public static void initCalendar(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    /**
     * Every name from here to initTodayRange passes its four arguments unchanged and in the same
     * order, so callers may use any of them. The three calendars are mutable objects, so the
     * caller sees any change overrideCalendarDates makes to them.
     */
    public static void adjustCalendar(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void alignCalendar(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void applyCalendarSettings(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void applyPreferences(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void initTodayCalendar(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void normalizeCalendar(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void normalizeRange(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void prepareCalendar(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void setupCalendar(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void setupDateRange(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void setupDayRange(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void initDateRange(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }
    public static void initTodayRange(AppPreferences p, GregorianCalendar a, GregorianCalendar b, GregorianCalendar c) { overrideCalendarDates(p, a, b, c); }

    /**
     * The cast makes the call resolve to the inherited float overload. Without it, an int argument
     * would match this method again and recurse until the stack overflows.
     */
    public static int dpToPx(Context context, int dp) { return dpToPx(context, (float) dp); }
    /**
     * The float is passed through unrounded, so dip2px and dpToPx give the same pixels for the
     * same dp.
     */
    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }

    /**
     * These four names return isTablet unchanged, so they cannot disagree on the same device.
     */
    public static boolean isLargeScreen(Context context) { return isTablet(context); }
    public static boolean isPad(Context context) { return isTablet(context); }
    public static boolean isTabletDevice(Context context) { return isTablet(context); }
    public static boolean isTabletLayout(Context context) { return isTablet(context); }
    /**
     * Whatever isValidEmail returns for null or blank text is what callers get here.
     */
    public static boolean isEmail(String s) { return isValidEmail(s); }

    /**
     * Four names for the device wall clock in milliseconds since the epoch. It follows the device
     * clock, so it moves when the user changes the time. For network time use getServerTime or
     * getStoredTime.
     */
    public static long currentTime() { return System.currentTimeMillis(); }
    public static long getCurrentTime() { return System.currentTimeMillis(); }
    public static long getCurrentTimeMillis() { return System.currentTimeMillis(); }
    public static long nowMillis() { return System.currentTimeMillis(); }
    /** Server time, or the device time when the server cannot be reached. */
    public static Long getServerTime() { return getNetworkTimeOrNow(); }
    /**
     * Each call goes to nowUtcString; nothing is cached or taken from storedTime.
     */
    public static String getTimeText() { return nowUtcString(); }

    // Two-digit forms: 5 gives "05".
    public static String pad(int n) { return twoDigits(n); }
    /**
     * Every name in this group returns twoDigits unchanged, so the padding rule lives in one
     * place.
     */
    public static String padTwoDigits(int n) { return twoDigits(n); }
    public static String toTwoDigits(int n) { return twoDigits(n); }
    public static String formatNumber(int n) { return twoDigits(n); }
    public static String formatValue(int n) { return twoDigits(n); }

    // Four-digit time codes: "900" gives "0900".
    public static String normalizeTime(String s) { return padFourDigits(s); }
    /**
     * toHourMinute, normalizeAlertCode and decodeShortCode share normalizeTime's padding, so a
     * code padded through one name reads the same as through another.
     */
    public static String toHourMinute(String s) { return padFourDigits(s); }
    public static String normalizeAlertCode(String s) { return padFourDigits(s); }
    public static String decodeShortCode(String s) { return padFourDigits(s); }

    // Member and id lists lose their trailing separator.
    public static String trimMembers(String s) { return trimTrailingSpace(s); }
    /**
     * Each of these nine names returns trimTrailingSpace(s) unchanged; changing the trimming rule
     * means changing that one method.
     */
    public static String cleanMembers(String s) { return trimTrailingSpace(s); }
    public static String formatMembers(String s) { return trimTrailingSpace(s); }
    public static String formatEmails(String s) { return trimTrailingSpace(s); }
    public static String formatIds(String s) { return trimTrailingSpace(s); }
    public static String formatIdList(String s) { return trimTrailingSpace(s); }
    public static String normalizeIds(String s) { return trimTrailingSpace(s); }
    public static String normalizeMemberIds(String s) { return trimTrailingSpace(s); }
    public static String normalizeMembers(String s) { return trimTrailingSpace(s); }

    /**
     * The int and String forms reach different inherited methods, getOrdinalDay and
     * getOrdinalString, so they agree only where those two methods do.
     */
    public static String getOrdinalFor(int n) { return getOrdinalDay(n); }
    public static String ordinalText(int n) { return getOrdinalDay(n); }
    public static String toOrdinal(String num) { return getOrdinalString(num); }
    /**
     * Returns localizedDayTitle(context, num); the context is only passed on.
     */
    public static String getRoundNumberText(Context context, String num) { return localizedDayTitle(context, num); }

    /**
     * Both return lists of ReminderInfo from the inherited scanners; findPhoneNumbers uses the
     * digit-range scan and findWebLinks the URL scan.
     */
    public static ArrayList<ReminderInfo> findPhoneNumbers(String s) { return findDigitRanges(s); }
    public static ArrayList<ReminderInfo> findWebLinks(String s) { return findUrls(s); }

    /**
     * A parse error is not caught here; JSONException reaches the caller, as it also does through
     * parseUserColors.
     */
    public static HashMap<String, String> parseColorMap(String json) throws JSONException { return parseJsonMap(json); }
    /**
     * Calls parseColorMap above, so both names share one path and one failure mode.
     */
    public static HashMap<String, String> parseUserColors(String json) throws JSONException { return parseColorMap(json); }
    /**
     * toJson and toColorJson give identical text for the same map.
     */
    public static String toJson(HashMap<String, String> map) { return toJsonString(map); }
    public static String toColorJson(HashMap<String, String> map) { return toJsonString(map); }

    /**
     * a and b go through in the same order, so the sign of the result follows monthsDiff's order
     * of its arguments.
     */
    public static int monthsBetween(GregorianCalendar a, GregorianCalendar b) { return monthsDiff(a, b); }
    public static int getFirstWeekday(int year, int month) { return getFirstWeekdayOfMonth(year, month); }
    /**
     * Note the parameters: a month and a leap-year flag the caller works out, not a year.
     */
    public static int getDaysInMonth(int month, boolean leap) { return getMonthDays(month, leap); }
    public static GregorianCalendar getNthWeekday(GregorianCalendar c, int week, int day, boolean last) { return getWeekdayOfMonthDate(c, week, day, last); }

    /**
     * Four names that return getDateOrderIndex(context) unchanged.
     */
    public static int getDateFormatType(Context context) { return getDateOrderIndex(context); }
    public static int getDateFormat(Context context) { return getDateOrderIndex(context); }
    public static int getDateOrder(Context context) { return getDateOrderIndex(context); }
    public static int getDateDisplayMode(Context context) { return getDateOrderIndex(context); }

    // Notification e-mails: (activity, to, subject, body, sender name, recipient name).
    public static void sendEmail(Activity a, String to, String subject, String body, String from, String name) { sendNotifyEmail(a, to, subject, body, from, name); }
    /**
     * Each alias passes all six arguments in their declared order, so swapping from and name at a
     * call site swaps them in the mail too.
     */
    public static void sendEmailNotification(Activity a, String to, String subject, String body, String from, String name) { sendNotifyEmail(a, to, subject, body, from, name); }
    public static void sendNotificationEmail(Activity a, String to, String subject, String body, String from, String name) { sendNotifyEmail(a, to, subject, body, from, name); }
    public static void sendTaskEmail(Activity a, String to, String subject, String body, String from, String name) { sendNotifyEmail(a, to, subject, body, from, name); }

    // Seconds text for the cloud records ("5.007" for 5007 ms).
    public static String toSecondsString(long millis) { return formatMillisAsSeconds(millis); }
    /**
     * Same text as toSecondsString for every input.
     */
    public static String formatTimestamp(long millis) { return formatMillisAsSeconds(millis); }
    public static String formatMillis(long millis) { return formatMillisAsSeconds(millis); }
    public static String toSeconds(long millis) { return formatMillisAsSeconds(millis); }
    // Event start and end in a push (MessageReceiver reads them as seconds).
    public static String formatIsoDate(long millis) { return formatMillisAsSeconds(millis); }
    /**
     * formatTime has five overloads here. A long alone selects this seconds form, and a single int
     * argument also lands here by widening to long. A long with a TimeZone selects the date key,
     * two ints the clock text, a String the 12/24-hour form, and an Activity first the display
     * form.
     */
    public static String formatTime(long millis) { return formatMillisAsSeconds(millis); }

    // iCalendar stamps.
    public static String formatUtc(long millis) { return toIcsDateTimeUtc(millis); }
    /**
     * These four names take only millis and pass them to toIcsDateTimeUtc. For a stamp in a chosen
     * zone, use formatLocalTimestamp or formatDateTime(long, TimeZone).
     */
    public static String formatUntil(long millis) { return toIcsDateTimeUtc(millis); }
    public static String formatUtcTimestamp(long millis) { return toIcsDateTimeUtc(millis); }
    public static String formatDateStamp(long millis) { return toIcsDateTimeUtc(millis); }
    public static String formatLocalTimestamp(long millis, TimeZone tz) { return formatIcsDateTimeZone(millis, tz); }
    /**
     * Not to be confused with the inherited formatDateTime(Activity, long, TimeZone), the display
     * form used by formatTime(Activity, ...). This two-argument form gives the iCalendar text.
     */
    public static String formatDateTime(long millis, TimeZone tz) { return formatIcsDateTimeZone(millis, tz); }

    // Date keys.
    public static String formatDate(long millis) { return formatDateIsoUtc(millis); }
    public static String formatDateKey(long millis) { return formatDateIsoUtc(millis); }
    public static String getDateString(long millis) { return formatDateIsoUtc(millis); }
    public static String formatCalendar(GregorianCalendar c) { return formatCalendarIso(c); }
    /**
     * Gives a date key in the chosen zone through formatDateIso, not a clock time.
     * formatDate(long) uses formatDateIsoUtc instead.
     */
    public static String formatTime(long millis, TimeZone tz) { return formatDateIso(millis, tz); }
    public static String formatMonthTitle(long millis) { return formatMonthYear(millis); }

    /**
     * Both names return parseCompactTimestamp's long, including whatever it gives for text it
     * cannot parse.
     */
    public static long parseTime(String s) { return parseCompactTimestamp(s); }
    public static long parseRemindTime(String s) { return parseCompactTimestamp(s); }

    // Clock text in the user's 12/24-hour setting.
    public static String formatTime(int hour, int minute) { return formatHourMinute(hour, minute); }
    /**
     * A String argument selects this overload, which goes through to12HourTime; two ints select
     * formatHourMinute above.
     */
    public static String formatTime(String hhmm) { return to12HourTime(hhmm); }
    public static String formatHourText(String hhmm) { return to12HourTime(hhmm); }
    public static String toDisplayTime(String hhmm) { return to12HourTime(hhmm); }
    public static String formatTimeLabel(String hhmm) { return to12HourTime(hhmm); }

    public static String formatTime(Activity a, long millis, TimeZone tz) { return formatDateTime(a, millis, tz); }
    public static String formatRemindTime(Activity a, long millis, TimeZone tz) { return formatDateTime(a, millis, tz); }
    /**
     * TimeZone.getDefault is read on every call, so a change of the device zone takes effect on
     * the next call.
     */
    public static String formatDateTime(Activity a, long millis) { return formatDateTime(a, millis, TimeZone.getDefault()); }
    /** A note's date, stored as millis text. */
    public static String formatNoteTime(Activity a, String millis, TimeZone tz) { return formatDateTime(a, Long.parseLong(millis), tz); }
    /**
     * Both names give formatDateLongUtc's text, which takes no zone; formatDateWithoutYear is the
     * one nearby that takes tz.
     */
    public static String formatDate(Activity a, long millis) { return formatDateLongUtc(a, millis); }
    public static String formatShowDate(Activity a, long millis) { return formatDateLongUtc(a, millis); }
    public static String formatDateWithoutYear(Activity a, long millis, TimeZone tz) { return getRelativeDateLabel(a, millis, tz); }
    public static String formatDate(Activity a, GregorianCalendar c) { return formatWeekdayDate(a, c); }
    public static String formatTitle(Activity a, GregorianCalendar c) { return formatWeekdayDateLong(a, c); }
    /**
     * Takes a FragmentActivity, as formatMonthYearLocalized does. It differs from the inherited
     * formatMonthYear(long) that formatMonthTitle uses.
     */
    public static String formatMonthYear(androidx.fragment.app.FragmentActivity a, GregorianCalendar c) { return formatMonthYearLocalized(a, c); }
    /**
     * monthNames is passed through unchanged, so its indexing must match what
     * formatDateRangeWithNames expects.
     */
    public static String formatWeekRange(Activity a, GregorianCalendar start, GregorianCalendar end, String[] monthNames) { return formatDateRangeWithNames(a, start, end, monthNames); }
    /**
     * Three names for one call; start and end go through as given, not parsed here.
     */
    public static String formatDateRange(String start, String end) { return formatDateRangeStrings(start, end); }
    public static String formatTripDates(String start, String end) { return formatDateRangeStrings(start, end); }
    public static String formatTimeRange(String start, String end) { return formatDateRangeStrings(start, end); }

    /** Weekday and date of day (0-based month, as Calendar.MONTH) in the user's order. */
    public static String formatFullDate(Activity a, int dayOfWeek, int year, int month, int day, int order) {
        // The calendar is built at midnight in the default zone from year, month and day.
        // GregorianCalendar is lenient by default, so day 32 of month 0 rolls into month 1 instead
        // of throwing.
        return formatWeekdayDate(a, new GregorianCalendar(year, month, day));
    }
    public static String formatDate(Activity a, int dayOfWeek, int year, int month, int day, int order) {
        // Passes all six arguments to formatFullDate, so both names give the same text.
        return formatFullDate(a, dayOfWeek, year, month, day, order);
    }
    public static String formatFullDate(Activity a, long millis, TimeZone tz) {
        // Constructing with tz and then setting the millis makes the fields, and so the weekday
        // and date shown, those of tz. The same instant can fall on different days in different
        // zones.
        GregorianCalendar c = new GregorianCalendar(tz);
        c.setTimeInMillis(millis);
        return formatWeekdayDateLong(a, c);
    }
    public static String formatMonthDay(Activity a, int month, int day, int order) { return formatDayMonthByOrder(a, month, day, order); }

    /**
     * These take a Context, not an Activity, so any Context will do.
     */
    public static String formatEventTime(Context a, CalendarItem item, TimeZone tz) { return formatEventRange(a, item, tz); }
    public static String formatEventTimeRange(Context a, CalendarItem item, TimeZone tz) { return formatEventRange(a, item, tz); }
    /**
     * allDay is an int flag passed on unchanged; the map comes from buildEventDateParams.
     */
    public static HashMap<String, String> buildTimeRange(Activity a, long start, long end, int allDay, TimeZone tz) { return buildEventDateParams(a, start, end, allDay, tz); }
    public static HashMap<String, String> getTimeMap(Activity a, long start, long end, int allDay, TimeZone tz) { return buildEventDateParams(a, start, end, allDay, tz); }

    // Task "when" text, shown on the view when one is given.
    public static void setWhenText(Context c, TextView tv, long when, int allDay, TimeZone tz) { displayRelativeDate(c, tv, when, allDay, tz); }
    /**
     * The void forms drop the String that displayRelativeDate returns; formatWhenTime keeps it.
     */
    public static void bindWhenText(Context c, TextView tv, long when, int allDay, TimeZone tz) { displayRelativeDate(c, tv, when, allDay, tz); }
    public static void displayWhenTime(Context c, TextView tv, long when, int allDay, TimeZone tz) { displayRelativeDate(c, tv, when, allDay, tz); }
    public static void setTimeText(Context c, TextView tv, long when, int allDay, TimeZone tz) { displayRelativeDate(c, tv, when, allDay, tz); }
    public static String formatWhenTime(Context c, TextView tv, long when, int allDay, TimeZone tz) { return displayRelativeDate(c, tv, when, allDay, tz); }
    /**
     * Passing null for the view returns the text without setting it on a view. The argument order
     * here is allDay before when, the reverse of the view forms.
     */
    public static String formatWhen(Context c, int allDay, long when, TimeZone tz) { return displayRelativeDate(c, null, when, allDay, tz); }
    public static String formatTaskTime(Context c, int allDay, long when, TimeZone tz) { return displayRelativeDate(c, null, when, allDay, tz); }

    /** Midnight, in tz, of the day that holds millis. */
    public static long toDayStart(long millis, TimeZone tz) {
        // The calendar is built in tz before the millis are set, so its fields are in that zone
        // and clearing them gives that zone's midnight. For example, 23:30 at UTC-5 is 04:30 UTC
        // the next day. With tz at UTC-5, the result is midnight of the earlier local day, not of
        // the UTC day.
        GregorianCalendar c = new GregorianCalendar(tz);
        c.setTimeInMillis(millis);
        // HOUR_OF_DAY rather than HOUR, so afternoon times also go to 0; setting HOUR would keep
        // PM and give noon.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Without clearing milliseconds, the result would keep the input's sub-second part and
        // would not equal other day starts for the same day.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
    /**
     * Three more names for toDayStart; each returns a millis instant, not a formatted string.
     */
    public static long toResultTime(long millis, TimeZone tz) { return toDayStart(millis, tz); }
    public static long formatInTimeZone(long millis, TimeZone tz) { return toDayStart(millis, tz); }
    public static long convertToTimeZone(long millis, TimeZone tz) { return toDayStart(millis, tz); }

    /** Network time fetched by initStaticData (0 until then, or when no server answered). */
    private static long storedTime;

    /** Fetches and keeps the network time; it does network I/O, so call it off the main thread. */
    public static void initStaticData() { storedTime = getNetworkTime(); }
    /**
     * Reads the field only and never starts a fetch, so calling it before initStaticData returns 0
     * rather than blocking.
     */
    public static long getStoredTime() { return storedTime; }
}
