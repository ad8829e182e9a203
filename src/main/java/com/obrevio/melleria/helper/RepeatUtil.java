/*
 * Turns recurrence rule strings in the FREQ/INTERVAL/BYDAY/BYMONTHDAY/BYMONTH/BYSETPOS/COUNT/UNTIL
 * style into RepeatRule values, into English sentences describing them, and into the next
 * occurrence of a repeating task. parseRepeatRule scans the text with substring searches and is
 * the shared first step: both sentence builders read its fields, and saveRepeatedEvent calls it
 * for monthly and yearly rules. saveRepeatedEvent stores a copy of the task under a new key, with
 * copies of its child tasks under that copy, then either moves the original task to its next
 * occurrence with COUNT lowered by one, or deletes it once COUNT or UNTIL ends the series.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.RepeatRule;
import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import monthdayhelper.MonthDayCalculator;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public final class RepeatUtil {
    /**
     * Shared ascending order for the Integer lists that are sorted before month days and months
     * are written out.
     */
    public static final IntegerComparator intComparator = new IntegerComparator();


    /**
     * Builds a sentence such as "Repeats occur every 2 weeks on ...; until ..." from a rule
     * string. week supplies defaults for parts the rule leaves out. For an UNTIL end it is itself
     * switched to UTC and set to the end date, so its earlier value is lost. id is the zone the
     * end date is printed in.
     */
    public static String getRepeatDescription(Activity activity, String repeatContent, GregorianCalendar week, TimeZone id) {
        String unitText;
        String weekdaysText = "";
        String monthDaysText = "";
        String monthsText = "";
        // The RepeatRule fields are read with the meanings parseRepeatRule gives them: month is
        // the frequency (1 daily, 2 weekly, 3 monthly, 4 yearly), day the interval, hour the
        // ordinal position, second a weekday code 1 to 7 with Sunday first or 8 to 10 for
        // multi-day BYDAY lists, minute a weekday bit mask and weekDays the BYMONTH months.
        RepeatRule repeatRule=parseRepeatRule(repeatContent, week);
        int repeatType= repeatRule.month;
        int day=  repeatRule.day;
        ArrayList<Integer>list1= repeatRule.monthDays;
        ArrayList<Integer>list2= repeatRule.weekDays;
        int hour= repeatRule.hour;
        int second= repeatRule.second;
        boolean selected=repeatRule.selected;

        // These arrays are read by index: repeatweekstr by day code minus one or by weekints
        // position, weekstringen by weekints position, and monthStringsall by month number minus
        // one, so month 1 reads index 0.
        String[] repeatweekstr = activity.getResources().getStringArray(R.array.repeatweekstringen);
        String[] monthStringsall = activity.getResources().getStringArray(R.array.monthStringsallEN);
        String[] weekstringen = activity.getResources().getStringArray(R.array.weekstringen);

        switch (repeatType) {
            case 1:
                unitText = day != 1 ? "days" : "day";
                break;
            case 2:
                unitText = day != 1 ? "weeks" : "week";

                    // minute is a bit mask of week days. Each position i whose
                    // MyApplication.weekints[i] bits are all set in it is collected, in ascending
                    // position order.
                    int tmpdayofweekint = repeatRule.minute;
                    ArrayList<Integer> weekdays1 = new ArrayList<>();
                    int counttmp = MyApplication.weekints.length;
                    for (int i = 0; i < counttmp; i++) {
                        if ((tmpdayofweekint & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                            weekdays1.add(i);
                        }
                    }

                    String weekText;
                    // Two or more days are joined as "A, B and C": every day except the last two
                    // gets a trailing comma, and the last two are linked with "and". Three days
                    // give "X, Y and Z" and two give "X and Y".
                    if (weekdays1.size() >= 2) {
                        String lastTwoText = weekstringen[weekdays1.get(weekdays1.size() - 2)] + " and " + weekstringen[weekdays1.get(weekdays1.size() - 1)];
                        String leadingText = "";
                        for (int i = 0; i < weekdays1.size() - 2; i++) {
                            leadingText = leadingText + weekstringen[weekdays1.get(i)] + ", ";
                        }
                        weekText = leadingText + lastTwoText;
                    } else {
                        weekText = repeatweekstr[weekdays1.get(0)];
                    }
                    weekdaysText = "on " + weekText;


                break;
            case 3:
                unitText = day != 1 ? "months" : "month";
                // Month days are sorted so the text lists them in ascending order, whatever order
                // BYMONTHDAY gave them in.
                Collections.sort(list1, intComparator);
                // selected is true for day-of-month rules and false for positional ones. BYDAY=2TU
                // parses to hour 2 and second 3 and prints the ordinal for 2 followed by
                // repeatweekstr[2].
                if (selected) {
                    if (list1.size() >= 2) {
                        String last = DateTimeUtils.getOrdinalFor(list1.get(list1.size() - 2)) + " and " + DateTimeUtils.getOrdinalFor(list1.get(list1.size() - 1));
                        String leadingText = "";
                        for (int i = 0; i < list1.size() - 2; i++) {
                            leadingText = leadingText + DateTimeUtils.getOrdinalFor(list1.get(i)) + ", ";
                        }
                        monthDaysText = "on the " + leadingText + last;
                    } else if (list1.size() > 0) {
                        monthDaysText = "on the " + DateTimeUtils.getOrdinalFor(list1.get(0));
                    }
                } else {
                    // A code of 0, left by a BYDAY list whose length is not 7, 5 or 2, is shown as
                    // entry 0 of repeatweekstr instead of reading index -1.
                    if (second == 0) {
                        second = 1;
                    }
                    monthDaysText = "on the " + DateTimeUtils.getOrdinalFor(hour) + " " + repeatweekstr[second - 1];

                }
                break;
            case 4:
                unitText = day != 1 ? "years" : "year";
                    // weekDays holds the BYMONTH month numbers 1 to 12, sorted ascending before
                    // they are named.
                    Collections.sort(list2, intComparator);

                String monthsPrefix;
                // Month-list rules read "in <months>"; positional yearly rules read "on the
                // <ordinal> <day> of <months>".
                if (selected) {
                    monthsPrefix = "in ";
                } else {
                    // A second of 0 is raised to 1 so that repeatweekstr[second - 1] stays in
                    // range.
                    if (second == 0) {
                        second = 1;
                    }
                    monthsPrefix = "on the " + DateTimeUtils.getOrdinalFor(hour) + " " + repeatweekstr[second - 1] + " of ";
                }

                    // The months are joined the same way as week days, with each month number
                    // shifted down by one to index monthStringsall.
                    if (list2.size() >= 2) {
                        String lastTwoText = monthStringsall[list2.get(list2.size() - 2) - 1] + " and " + monthStringsall[list2.get(list2.size() - 1) - 1];
                        String leadingText = "";
                        for (int i = 0; i < list2.size() - 2; i++) {
                            leadingText = leadingText + monthStringsall[list2.get(i) - 1] + ", ";
                        }
                        monthsText = monthsPrefix + leadingText + lastTwoText;
                    } else {
                        monthsText = monthsPrefix + monthStringsall[list2.get(0) - 1];
                    }


                break;
            // An unknown frequency gives an empty unit, so the sentence is still built, only
            // without a unit.
            default:
                unitText = "";
                break;
        }
        // Only one of weekdaysText, monthDaysText and monthsText is set for a given frequency. An
        // interval of 1 drops the number: "every week ..." versus "every 2 weeks ...".
        String everyText = "Repeats occur every " + (day != 1 ? "" + day + " " : "") + unitText + " " + weekdaysText + monthDaysText + monthsText;

        String endText;
        // repeatType here is the end type set by parseRepeatRule: 1 for no end, 2 for UNTIL only,
        // 3 for COUNT only, 4 for both.
        int endtype=repeatRule.repeatType;
        switch (endtype) {
            case 2:
                // label holds only the digits of UNTIL: 8 for a date-only value, or 14 when a time
                // follows in the yyyyMMddTHHmmss form.
                String untilDigits = repeatRule.label;
                int toyear = Integer.parseInt(untilDigits.substring(0, 4));
                int tomonth = Integer.parseInt(untilDigits.substring(4, 6));
                int todat = Integer.parseInt(untilDigits.substring(6, 8));
                // The end value is read as UTC wall time, so the zone is switched before the
                // fields are set.
                week.setTimeZone(TimeZone.getTimeZone("UTC"));
                week.set(GregorianCalendar.YEAR, toyear);
                week.set(GregorianCalendar.MONTH, tomonth - 1);
                week.set(GregorianCalendar.DATE, todat);
                try {
                    // With only 8 digits the first substring throws, and the catch leaves whatever
                    // time of day week already had.
                    int toshour = Integer.parseInt(untilDigits.substring(8, 10));
                    int tosmin = Integer.parseInt(untilDigits.substring(10, 12));
                    int toss = Integer.parseInt(untilDigits.substring(12, 14));
                    week.set(GregorianCalendar.HOUR_OF_DAY, toshour);
                    week.set(GregorianCalendar.MINUTE, tosmin);
                    week.set(GregorianCalendar.SECOND, toss);
                } catch (Exception e) {
                    // the time part of the end date is optional
                }
                // The UTC instant is printed as a date in zone id, so near midnight the day shown
                // can differ from the day in the rule digits.
                DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
                dateFormat.setTimeZone(id);
                endText = "until " + dateFormat.format(week.getTime());
                break;
            case 3:
                // interval carries the COUNT value, not the repeat interval.
                endText = "after " +repeatRule.interval+ " occurrences";
                break;
            // Every other end type prints "forever".
            default:
                endText = "forever";
                break;
        }
        // Example: FREQ=DAILY;INTERVAL=3;COUNT=5 gives "Repeats occur every 3 days ; after 5
        // occurrences", with a space before the semicolon because all three detail texts are
        // empty.
        return everyText + "; " + endText;
    }


    /**
     * Reads a rule string by keyword searches rather than by splitting it into parts, so each key
     * is found at its first occurrence anywhere in the text. startCal fills in the weekday, month
     * day or month a rule omits and is only read. Number parse failures in INTERVAL, BYMONTHDAY,
     * BYMONTH, BYSETPOS and COUNT are caught and leave the earlier value in place.
     */
    public static RepeatRule parseRepeatRule(String json, GregorianCalendar startCal) {
        String copyJson = json;
        // Defaults: frequency 0 (none), interval 1, position 1, weekday code 0, day-of-month mode,
        // an empty weekday mask, end type 1 (no end) and a count of 0.
        int repeatType = 0;
        int day = 1;
        int hour = 1;
        int second = 0;
        boolean selected = true;
        int minute = 0;
        int endType = 1;
        int interval = 0;
        String label = "";

        // BYMONTHDAY=0 is cut out first so it neither counts as a month-day rule nor adds day 0 to
        // the list.
        if (json.contains("BYMONTHDAY=0")) {
            copyJson = json.replace("BYMONTHDAY=0", "");
        }

        ArrayList<Integer> monthDays = new ArrayList<>();
        ArrayList<Integer> weekDays = new ArrayList<>();

        // The frequency is the first of DAILY, WEEKLY, MONTHLY and YEARLY found in the text.
        if (copyJson.contains("DAILY")) {
            repeatType = 1;
        } else if (copyJson.contains("WEEKLY")) {
            repeatType = 2;
            // Without BYDAY a weekly rule repeats on the start's weekday. DAY_OF_WEEK runs from 1
            // (Sunday) to 7, so that value minus one indexes weekints.
            if (!copyJson.contains("BYDAY")) {
                minute = MyApplication.weekints[startCal.get(GregorianCalendar.DAY_OF_WEEK) - 1];
            }
        } else if (copyJson.contains("MONTHLY")) {
            repeatType = 3;
            // A monthly rule with neither BYDAY nor BYMONTHDAY repeats on the start's day of
            // month.
            if (!copyJson.contains("BYDAY") && !copyJson.contains("BYMONTHDAY")) {
                monthDays.add(startCal.get(GregorianCalendar.DATE));
            }
        } else if (copyJson.contains("YEARLY")) {
            repeatType = 4;
            // Checking for "BYMONTH=" keeps BYMONTHDAY from matching. Without it the start's
            // month, counted from 1, becomes the only month.
            if (!copyJson.contains("BYMONTH=")) {
                weekDays.add(startCal.get(GregorianCalendar.MONTH) + 1);
            }
        }

        if (copyJson.contains("INTERVAL")) {
            String intStr = "";
            String templejson=copyJson;
            int interIndex = templejson.indexOf("INTERVAL");
            // Adding 9 skips "INTERVAL=" so reading starts at the first digit, and it stops at ';'
            // or any non-digit. INTERVAL=12;BYDAY=MO gives 12.
            int start = interIndex + 9;
            for (int i = start; i < templejson.length() && i < copyJson.length(); i++) {
                if (copyJson.charAt(i) == ';') break;
                if (copyJson.charAt(i) < '0' || copyJson.charAt(i) > '9') break;
                intStr = intStr + copyJson.charAt(i);
            }
            day = 1;
            if (!intStr.equals("")) {
                try {
                    day = Integer.parseInt(intStr);
                } catch (Exception e) {
                }
            }
        }

        if (copyJson.contains("BYDAY")) {
            String dayStr = "";
            String templejson=copyJson;
            int dayIndex = templejson.indexOf("BYDAY=");
            // Adding 6 skips "BYDAY="; everything up to ';' or the end is taken, letters and signs
            // included.
            int start = dayIndex + 6;
            for (int i = start; i < templejson.length() && i < copyJson.length(); i++) {
                if (copyJson.charAt(i) == ';') break;
                dayStr = dayStr + copyJson.charAt(i);
            }

            String[] days;
            if (dayStr.contains(",")) {
                days = dayStr.split(",");
                // For monthly and yearly lists only the number of days is kept: 8 for seven days,
                // 9 for five, 10 for two and 0 otherwise. The rule then becomes positional.
                if (repeatType == 3 || repeatType == 4) {
                    if (days.length == 7) {
                        second = 8;
                    } else if (days.length == 5) {
                        second = 9;
                    } else if (days.length == 2) {
                        second = 10;
                    } else {
                        second = 0;
                    }
                    selected = false;
                } else if (repeatType == 2) {
                    // Weekly lists become a bit mask, from Sunday 1 doubling up to Saturday 64.
                    // MO,WE,FR gives 2 + 8 + 32 = 42.
                    for (int d = 0; d < days.length; d++) {
                        if (days[d].equals("SU")) minute += 1;
                        if (days[d].equals("MO")) minute += 2;
                        if (days[d].equals("TU")) minute += 4;
                        if (days[d].equals("WE")) minute += 8;
                        if (days[d].equals("TH")) minute += 16;
                        if (days[d].equals("FR")) minute += 32;
                        if (days[d].equals("SA")) minute += 64;
                    }
                }
            } else {
                days = dayStr.split(",");
                // An empty BYDAY value falls back to the start date, as when BYDAY is missing.
                if (days[0] == null || days[0].equals("")) {
                    if (repeatType == 2) {
                        minute = MyApplication.weekints[startCal.get(GregorianCalendar.DAY_OF_WEEK) - 1];
                    } else {
                        monthDays.add(startCal.get(GregorianCalendar.DATE));
                    }
                } else {
                    boolean byAll = false;
                    boolean lastWeek = false;
                    // A leading '-' or digit marks a positional entry such as -1FR or 2TU. A bare
                    // code such as TU sets both the weekday code and its mask bit.
                    if (days[0].contains("-")) {
                        byAll = true;
                        lastWeek = true;
                    } else if (days[0].charAt(0) >= '0' && days[0].charAt(0) <= '9') {
                        byAll = true;
                    }

                    if (!byAll) {
                        if (days[0].equals("SU")) {
                            second = 1;
                            minute = 1;
                        } else if (days[0].equals("MO")) {
                            second = 2;
                            minute = 2;
                        } else if (days[0].equals("TU")) {
                            second = 3;
                            minute = 4;
                        } else if (days[0].equals("WE")) {
                            second = 4;
                            minute = 8;
                        } else if (days[0].equals("TH")) {
                            minute = 16;
                            second = 5;
                        } else if (days[0].equals("FR")) {
                            minute = 32;
                            second = 6;
                        } else if (days[0].equals("SA")) {
                            minute = 64;
                            second = 7;
                        }
                    } else {
                        // a leading "-" means the last occurrence in the period
                        String num = "-1";
                        if (!lastWeek) {
                            // Only the first character is read, so the position is a single digit.
                            // Every entry with a '-' gets position -1, whatever follows the sign.
                            num = days[0].substring(0, 1);
                        }
                        hour = Integer.parseInt(num);

                        // The last two characters give the weekday, so 2TU gives hour 2 and second
                        // 3.
                        String day2date = days[0].substring(days[0].length() - 2, days[0].length());
                        switch (day2date){
                            case "SU":
                                second = 1;
                                break;
                            case "MO":
                                second = 2;
                                break;
                            case "TU":
                                second = 3;
                                break;
                            case "WE":
                                second = 4;
                                break;
                            case "TH":
                                second = 5;
                                break;
                            case "FR":
                                second = 6;
                                break;
                            case "SA":
                                second = 7;
                                break;
                        }
                        selected = false;
                    }
                }
            }
        }


        if (copyJson.contains("BYMONTHDAY")) {
            // A month-day list overrides an earlier positional BYDAY by setting selected back to
            // true, though a BYSETPOS further down sets it false again.
            selected = true;
            String monthDayStr = "";
            String templejson=copyJson;

            int monthDayIndex = templejson.indexOf("BYMONTHDAY=");
            // Adding 11 skips "BYMONTHDAY="; only digits and commas are taken, so BYMONTHDAY=1,15
            // gives [1, 15].
            int start = monthDayIndex + 11;
            for (int i = start; i < templejson.length() && i < copyJson.length(); i++) {
                if (copyJson.charAt(i) == ';') break;
                if ((copyJson.charAt(i) < '0' || copyJson.charAt(i) > '9') && copyJson.charAt(i) != ',') {
                    break;
                }
                monthDayStr = monthDayStr + copyJson.charAt(i);
            }

            String[] monthDays1 = monthDayStr.split(",");
            // An entry that fails to parse, such as the empty one in 1,,15, ends the loop; the
            // entries before it are kept.
            try {
                for (int m = 0; m < monthDays1.length; m++) {
                    monthDays.add(Integer.parseInt(monthDays1[m]));
                }
            } catch (Exception e) {
            }

            // If nothing parsed, the start's day of month is used, so the list is never empty.
            if (monthDays.size() == 0) {
                monthDays.add(startCal.get(GregorianCalendar.DATE));
            }
        }


        // Months are parsed the same way into weekDays, and an empty result falls back to the
        // start's month.
        if (copyJson.contains("BYMONTH=")) {
            String monthStr = "";
            String templejson=copyJson;
            int monthPos = templejson.indexOf("BYMONTH=");
            int start = monthPos + 8;
            for (int i = start; i < templejson.length() && i < copyJson.length(); i++) {
                if (copyJson.charAt(i) == ';') break;
                if ((copyJson.charAt(i) < '0' || copyJson.charAt(i) > '9') && copyJson.charAt(i) != ',') {
                    break;
                }
                monthStr = monthStr + copyJson.charAt(i);
            }

            String[] months = monthStr.split(",");
            try {
                for (int m = 0; m < months.length; m++) {
                    weekDays.add(Integer.parseInt(months[m]));
                }
            } catch (Exception e) {
            }

            if (weekDays.size() == 0) {
                weekDays.add(startCal.get(GregorianCalendar.MONTH) + 1);
            }
        }


        // BYSETPOS makes the rule positional and replaces the position. '-' is allowed, so
        // BYSETPOS=-1 gives hour -1.
        if (copyJson.contains("BYSETPOS")) {
            selected = false;
            String posStr = "";
            String templejson=copyJson;
            int posIndex = templejson.indexOf("BYSETPOS=");
            int start = posIndex + 9;
            for (int i = start; i < templejson.length() && i < copyJson.length(); i++) {
                if (copyJson.charAt(i) == ';') break;
                if ((copyJson.charAt(i) < '0' || copyJson.charAt(i) > '9') && copyJson.charAt(i) != '-') {
                    break;
                }
                posStr = posStr + copyJson.charAt(i);
            }
            if (!posStr.equals("")) {
                try {
                    hour = Integer.parseInt(posStr);
                } catch (Exception e) {
                }
            }
        }


        // COUNT sets end type 3, and its value is stored in interval.
        if (copyJson.contains("COUNT=")) {
            endType = 3;
            String countStr = "";
            String templejson=copyJson;
            int countIndex = templejson.indexOf("COUNT=");
            int start = countIndex + 6;
            for (int i = start; i < templejson.length() && i < copyJson.length(); i++) {
                if (copyJson.charAt(i) == ';') break;
                if (copyJson.charAt(i) < '0' || copyJson.charAt(i) > '9') {
                    break;
                }
                countStr = countStr + copyJson.charAt(i);
            }
            interval = 0;
            try {
                interval = Integer.parseInt(countStr);
            } catch (Exception e) {
            }
        }


        if (copyJson.contains("UNTIL=")) {
            String untilStr = "";
            String templejson=copyJson;
            int untilIndex = templejson.indexOf("UNTIL=");
            int start = untilIndex + 6;
            // Non-digits such as T and Z are skipped instead of ending the scan, so a
            // yyyyMMddTHHmmssZ value gives 14 digits and a date-only one gives 8.
            for (int i = start; i < templejson.length() && i < copyJson.length(); i++) {
                if (copyJson.charAt(i) == ';') break;
                if (copyJson.charAt(i) >= '0' && copyJson.charAt(i) <= '9') {
                    untilStr = untilStr + copyJson.charAt(i);
                }
            }
            // If COUNT is present as well, the end type becomes 4.
            if (copyJson.contains("COUNT")) {
                endType = 4;
            } else {
                endType = 2;
            }
            label = untilStr;
        }


        // A weekly mask that is still empty, for example because BYDAY named no known day code,
        // falls back to the start's weekday bit.
        if (repeatType == 2 && minute == 0) {
            minute = MyApplication.weekints[startCal.get(GregorianCalendar.DAY_OF_WEEK) - 1];
        }

        // The fields are filled as follows: month gets the frequency, repeatType the end type,
        // interval the count, label the UNTIL digits and weekDays the months.
        RepeatRule rule = new RepeatRule();
        rule.month = repeatType;
        rule.day = day;
        rule.hour = hour;
        rule.second = second;
        rule.selected = selected;
        rule.minute = minute;
        rule.monthDays = monthDays;
        rule.weekDays = weekDays;
        rule.repeatType = endType;
        rule.interval = interval;
        rule.label = label;
        return rule;
    }
    /**
     * Builds the same "Repeats occur every ..." text as getRepeatDescription, adding the end part
     * only when modern is true. Unlike that method it prints the UNTIL date in UTC and ignores any
     * time in it. It also switches week to UTC whenever the end type is UNTIL, even when modern is
     * false.
     */
    public static String getRepeatSummary(Activity activity, String repeatContent, GregorianCalendar week, boolean modern) {
        String unitText;
        String weekdaysText = "";
        String monthDaysText = "";
        String monthsText = "";
        RepeatRule repeatRule=parseRepeatRule(repeatContent, week);
        int repeatType= repeatRule.month;
        int day=  repeatRule.day;
        ArrayList<Integer>list1= repeatRule.monthDays;
        ArrayList<Integer>list2= repeatRule.weekDays;
        int hour= repeatRule.hour;
        int second= repeatRule.second;
        boolean selected=repeatRule.selected;

        String[] repeatweekstr = activity.getResources().getStringArray(R.array.repeatweekstringen);
        String[] monthStringsall = activity.getResources().getStringArray(R.array.monthStringsallEN);
        String[] weekstringen = activity.getResources().getStringArray(R.array.weekstringen);

        switch (repeatType) {
            case 1:
                unitText = day != 1 ? "days" : "day";
                break;
            case 2:
                unitText = day != 1 ? "weeks" : "week";
                // Week days come from the minute mask in weekints order and are joined as "A, B
                // and C".
                int tmpdayofweekint = repeatRule.minute;
                ArrayList<Integer> weekdays1 = new ArrayList<>();
                int counttmp = MyApplication.weekints.length;
                for (int i = 0; i < counttmp; i++) {
                    if ((tmpdayofweekint & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                        weekdays1.add(i);
                    }
                }

                String weekText;
                if (weekdays1.size() >= 2) {
                    String lastTwoText = weekstringen[weekdays1.get(weekdays1.size() - 2)] + " and " + weekstringen[weekdays1.get(weekdays1.size() - 1)];
                    String leadingText = "";
                    for (int i = 0; i < weekdays1.size() - 2; i++) {
                        leadingText = leadingText + weekstringen[weekdays1.get(i)] + ", ";
                    }
                    weekText = leadingText + lastTwoText;
                } else {
                    weekText = repeatweekstr[weekdays1.get(0)];
                }
                weekdaysText = "on " + weekText;


                break;
            case 3:
                unitText = day != 1 ? "months" : "month";
                // Month days are sorted ascending. Positional rules print the ordinal for hour
                // followed by the weekday text for second.
                Collections.sort(list1, intComparator);
                if (selected) {
                    if (list1.size() >= 2) {
                        String last = DateTimeUtils.getOrdinalFor(list1.get(list1.size() - 2)) + " and " + DateTimeUtils.getOrdinalFor(list1.get(list1.size() - 1));
                        String leadingText = "";
                        for (int i = 0; i < list1.size() - 2; i++) {
                            leadingText = leadingText + DateTimeUtils.getOrdinalFor(list1.get(i)) + ", ";
                        }
                        monthDaysText = "on the " + leadingText + last;
                    } else if (list1.size() > 0) {
                        // Index 0 is read only when at least one month day is present.
                        monthDaysText = "on the " + DateTimeUtils.getOrdinalFor(list1.get(0));
                    }
                } else {
                    // Code 0 is shown as entry 0 instead of reading index -1.
                    if (second == 0) {
                        second = 1;
                    }
                    monthDaysText = "on the " + DateTimeUtils.getOrdinalFor(hour) + " " + repeatweekstr[second - 1];

                }
                break;
            case 4:
                unitText = day != 1 ? "years" : "year";
                // The BYMONTH months are sorted and named through monthStringsall at month minus
                // one.
                Collections.sort(list2, intComparator);

                String monthsPrefix;
                if (selected) {
                    monthsPrefix = "in ";
                } else {
                    if (second == 0) {
                        second = 1;
                    }
                    monthsPrefix = "on the " + DateTimeUtils.getOrdinalFor(hour) + " " + repeatweekstr[second - 1] + " of ";
                }

                if (list2.size() >= 2) {
                    String lastTwoText = monthStringsall[list2.get(list2.size() - 2) - 1] + " and " + monthStringsall[list2.get(list2.size() - 1) - 1];
                    String leadingText = "";
                    for (int i = 0; i < list2.size() - 2; i++) {
                        leadingText = leadingText + monthStringsall[list2.get(i) - 1] + ", ";
                    }
                    monthsText = monthsPrefix + leadingText + lastTwoText;
                } else {
                    monthsText = monthsPrefix + monthStringsall[list2.get(0) - 1];
                }


                break;
            default:
                unitText = "";
                break;
        }
        String everyText = "Repeats occur every " + (day != 1 ? "" + day + " " : "") + unitText + " " + weekdaysText + monthDaysText + monthsText;

        String endText;
        int endtype=repeatRule.repeatType;
        // End type 2 reads only the first 8 UNTIL digits, and end types 1 and 4 print "forever".
        switch (endtype) {
            case 2:
                String untilDigits = repeatRule.label;
                int toyear = Integer.parseInt(untilDigits.substring(0, 4));
                int tomonth = Integer.parseInt(untilDigits.substring(4, 6));
                int todat = Integer.parseInt(untilDigits.substring(6, 8));
                week.setTimeZone(TimeZone.getTimeZone("UTC"));
                week.set(GregorianCalendar.YEAR, toyear);
                week.set(GregorianCalendar.MONTH, tomonth - 1);
                week.set(GregorianCalendar.DATE, todat);
                // The calendar and the format both use UTC, so the printed day matches the day in
                // the rule digits.
                DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                endText = "until " + dateFormat.format(week.getTime());
                break;
            case 3:
                endText="after " +repeatRule.interval+ " occurrences";
                break;
            default:
                endText="forever";
                break;
        }
        return modern ? everyText + "; " + endText : everyText;
    }

    /**
     * Ends the current occurrence of a repeating task. A copy of the task with a new key and
     * status 1 is inserted, and copies of its child tasks are re-parented under that copy. The
     * original task is then moved to its next occurrence and restored, or it is deleted with its
     * children when COUNT or UNTIL leaves no further occurrence. The ScheduleInfo fields are read
     * as used here: title is the rule text, color the store and repeatInfo the user settings.
     */
    public static void saveRepeatedEvent(ScheduleInfo scheduleInfo) {
        TaskDao reminder=scheduleInfo.reminder;
        String repeatString=scheduleInfo.title;
        long startMillis=scheduleInfo.startMillis;
        ArrayList<TaskDao> reminders=scheduleInfo.reminders;
        boolean allday=scheduleInfo.allDay;
        TimeZone timeZone=scheduleInfo.timeZone;
        FamilyDataStore familyDataStore=scheduleInfo.color;
        ArrayList<TaskDao> chirenlist=new ArrayList<>();
        ArrayList<TaskDao> chirenlist1=new ArrayList<>();
        UserSettings userSettings=scheduleInfo.repeatInfo;
        // circleID holds the user ID; the settings' circle ID is fetched separately wherever the
        // store needs it.
        String circleID=userSettings.getUserID();
        String userName=userSettings.getUserName();
        // With no child list given, the children are found in the store: active tasks that are
        // neither lists nor projects are grouped by parent key, and the group under this task's
        // key is taken.
        if (reminders == null) {
            ArrayList<TaskDao> dbchirenlists= familyDataStore.getActiveTasks(userSettings.getCircleID(), circleID,true);
            TreeMap<String, ArrayList<TaskDao>> treeMap = new TreeMap<>();
            for (int i = 0; i <dbchirenlists.size(); i++) {
                TaskDao taskItem=dbchirenlists.get(i);
                if (taskItem.isTpIsList()) {
                    taskItem.getTpStatus();
                } else if (!taskItem.isTpIsProject()) {
                    String tpLocalFK=taskItem.getTpLocalFK();
                    if(tpLocalFK!=null){
                        ArrayList<TaskDao> taskDaos = treeMap.containsKey(tpLocalFK) ? treeMap.get(tpLocalFK) : new ArrayList<>();
                        taskDaos.add(taskItem);
                        treeMap.put(tpLocalFK, taskDaos);

                    }

                }
            }

            String pk=reminder.getTpLocalPK();
            ArrayList<TaskDao> chirenlists= treeMap.get(pk);
            // All-day status is then read from the task named by the reminder's foreign key,
            // replacing scheduleInfo.allDay. A missing task counts as not all-day.
            TaskDao task= familyDataStore.findTaskByLocalPk(userSettings.getCircleID(),reminder.getTpLocalFK());
            allday = task!=null && task.getDataSpareField2()!=null && task.getDataSpareField2().equals("1");
            if(chirenlists!=null){
                for (TaskDao taskItem : chirenlists) {
                    // Each child is copied twice. The first copies get new keys and are inserted
                    // under the new parent, while the second copies keep the original keys so the
                    // originals can be restored or deleted at the end.
                    TaskDao itemcopy= DataMapper.copyTask(taskItem);
                    TaskDao itemcopy2= DataMapper.copyTask(taskItem);
                    chirenlist.add(itemcopy);
                    chirenlist1.add(itemcopy2);
                }
            }
        } else if (reminder.isIsparenttask()) {
            for (TaskDao taskItem : reminders) {
                TaskDao itemcopy= DataMapper.copyTask(taskItem);
                TaskDao itemcopy2= DataMapper.copyTask(taskItem);
                chirenlist.add(itemcopy);
                chirenlist1.add(itemcopy2);
            }
        }

        TaskDao newparent= DataMapper.copyTask(reminder);
        // The new parent's key also becomes the foreign key of each copied child.
        String pk=UUID.randomUUID().toString();
        newparent.setTpLocalPK(pk);
        newparent.setWhoEdit("Android");
        newparent.setTpStatus(1);

        // A UTC calendar at the start instant, kept for the UNTIL check at the end.
        GregorianCalendar gregorianCalendar=new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gregorianCalendar.setTimeInMillis(startMillis);

        // When the task keeps its schedule as JSON, the copy's schedule is pinned to this
        // occurrence's time with an empty repeat, so the copy does not repeat.
        if(newparent.getDataSpareField5()!=null && !newparent.getDataSpareField5().equals("")){
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("whenTime",DateTimeUtils.formatMillis(startMillis));
            jsonObject.put("whenRepeat","");
            jsonObject.put("whenAllday",reminder.getWhenAllday());
            jsonObject.put("whenAlert",newparent.getWhenAlert());
            newparent.setDataSpareField5(jsonObject.toJSONString());
        }

        // When whenAllday is 0 the calendar uses the event's zone, so its fields match local wall
        // time; otherwise it stays in UTC. gregorian stays at the start, while datgregorian is
        // advanced to the next occurrence.
        int whenAllday=reminder.getWhenAllday();
        GregorianCalendar gregorian = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        if(whenAllday==0){
            gregorian.setTimeZone(timeZone);
        }
        gregorian.setTimeInMillis(startMillis);
        GregorianCalendar datgregorian=(GregorianCalendar)gregorian.clone();
        String repeatContent=repeatString;

        if(repeatContent!=null&&!repeatContent.equals("")){

            // As in parseRepeatRule, BYMONTHDAY=0 is removed so it does not select the month-day
            // branch.
            if(repeatContent.contains("BYMONTHDAY=0")){
                repeatContent=repeatContent.replace("BYMONTHDAY=0","");
            }
            int repeatType=1;
            int interval=1;
            // The interval is read as in parseRepeatRule, using repeatType as a temporary, and
            // stays 1 when INTERVAL is missing or has no digits.
            if(repeatContent.contains("INTERVAL")){
                int start = repeatContent.indexOf("INTERVAL") + 9;
                int endtmp=repeatContent.length();
                String intervalDigits="";
                for (int i = start; i <endtmp && i<repeatContent.length(); i++) {
                    if (repeatContent.charAt(i) == ';') {
                        break;
                    } else {
                        if (repeatContent.charAt(i) >= '0' && repeatContent.charAt(i) <= '9') {
                            intervalDigits = intervalDigits.concat(repeatContent.charAt(i) + "");
                        } else {
                            break;
                        }
                    }
                }
                if(!intervalDigits.equals("")){
                    repeatType = Integer.parseInt(intervalDigits);
                }else{
                    repeatType=1;
                }
                interval=repeatType;
            }

            // Daily rules move the day of month forward by the interval, rolling into later
            // months: interval 3 from the 30th of a 30-day month lands on the 3rd of the next
            // month.
            if(repeatContent.contains("DAILY")){
                datgregorian.add(GregorianCalendar.DAY_OF_MONTH,interval);

            }else if(repeatContent.contains("WEEKLY")){
                if(repeatContent.contains("BYDAY=")){
                    // The BYDAY value runs to the next ';' or the end. Each known code maps to its
                    // Calendar DAY_OF_WEEK value, Sunday 1 to Saturday 7, and unknown codes are
                    // dropped.
                    String byDay=repeatContent.substring(repeatContent.indexOf("BYDAY=") + 6);
                    int index=byDay.indexOf(";");
                    String[] monthdaylist=(index!=-1?byDay.substring(0,index):byDay).split(",");
                    ArrayList<Integer> stringlist=new ArrayList<>();
                    for (String s : monthdaylist) {
                        if (s.equals("SU")) {
                            stringlist.add(1);
                        }
                        if (s.equals("MO")) {
                            stringlist.add(2);
                        }
                        if (s.equals("TU")) {
                            stringlist.add(3);
                        }
                        if (s.equals("WE")) {
                            stringlist.add(4);
                        }
                        if (s.equals("TH")) {
                            stringlist.add(5);
                        }
                        if (s.equals("FR")) {
                            stringlist.add(6);
                        }
                        if (s.equals("SA")) {
                            stringlist.add(7);
                        }
                    }

                    // If no known code is found, the start's weekday is used.
                    if (stringlist.isEmpty()) {
                        stringlist.add(gregorian.get(GregorianCalendar.DAY_OF_WEEK));
                    }
                        Collections.sort(stringlist);
                        ArrayList<GregorianCalendar> gregorianCalendarArrayList = new ArrayList<>();
                        // Each pass tries every listed day in the cursor's week and keeps only
                        // candidates after the start. An empty pass moves the cursor forward by
                        // interval weeks and tries again.
                        while (true) {
                            for (int j = 0; j < stringlist.size(); j++) {
                                // move to the configured first day of the week
                                String startwk = MyApplication.weekString[0];
                                // An unrecognised first-day name is treated as Sunday.
                                switch (startwk) {
                                    case "Monday":
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 2);
                                        break;
                                    case "Tuesday":
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 3);
                                        break;
                                    case "Wednesday":
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 4);
                                        break;
                                    case "Thursday":
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 5);
                                        break;
                                    case "Friday":
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 6);
                                        break;
                                    case "Saturday":
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 7);
                                        break;
                                    case "Sunday":
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 1);
                                        break;
                                    default:
                                        datgregorian.set(GregorianCalendar.DAY_OF_WEEK, 1);
                                        break;
                                }
                                //DAY_OF_WEEK  周日为1 周一为2  周几就为几
                                GregorianCalendar num = (GregorianCalendar) datgregorian.clone();
                                num.set(GregorianCalendar.DAY_OF_WEEK,stringlist.get(j));
                                // Example: a start on a Wednesday with BYDAY=MO,FR and interval 2.
                                // Monday of that week is not after the start and is skipped, while
                                // Friday is kept. With BYDAY=MO alone the first pass is empty and
                                // the Monday two weeks on is found next.
                                if(num.after(gregorian)){
                                    gregorianCalendarArrayList.add(num);
                                }
                            }

                            if (gregorianCalendarArrayList.size() == 0) {
                                datgregorian.add(GregorianCalendar.DAY_OF_MONTH, interval * 7);
                            } else {
                                break;
                            }
                        }

                        // The candidates are sorted, and the earliest one strictly later than
                        // startMillis becomes the next occurrence.
                        Collections.sort(gregorianCalendarArrayList, DateTimeUtils.ascendingComparator);
                        for (int j = 0; j < gregorianCalendarArrayList.size() ; j++) {
                            GregorianCalendar gregorianCalendar1=gregorianCalendarArrayList.get(j);
                            if(gregorianCalendar1.getTimeInMillis()>startMillis){
                                datgregorian=(GregorianCalendar)gregorianCalendar1.clone();
                                break;
                            }

                    }

                }else{

                    // Weekly without BYDAY advances by interval weeks.
                    datgregorian.add(GregorianCalendar.DAY_OF_MONTH,interval * 7);
                }
            }else if(repeatContent.contains("MONTHLY")){
                if(repeatContent.contains("BYDAY")){
                    //月天 按星期 设定
                    RepeatRule repeatRule=parseRepeatRule(repeatContent,gregorian);
                    // hour is the position, and second is the weekday code (1 to 7) or a list code
                    // (8 to 10).
                    int repeatType1 = repeatRule.hour;
                    int selected=repeatRule.second;
                    int dayofweekorday = selected;
                    // A position of -1 is replaced by the start's weekday-in-month count and
                    // flagged 8; other positions are flagged 9. The helpers receive the flag as
                    // true only when it is 8.
                    if (repeatType1 == -1) {
                        repeatType1 = gregorian.get(GregorianCalendar.DAY_OF_WEEK_IN_MONTH);
                        selected = 8;
                    }else{
                        selected=9;
                    }

                    GregorianCalendar tmpgc = (GregorianCalendar) gregorian.clone();
                    ArrayList<GregorianCalendar> datearrs2 = new ArrayList<>();
                    // For a single weekday the candidate comes from DateTimeUtils.getNthWeekday
                    // and is accepted only if its weekday and weekday-in-month match the wanted
                    // ones. When flagged, the wanted position is re-read from the result. A match
                    // that is not after the start moves the candidate on by interval months.
                    if (dayofweekorday <= 7) {
                        while (true) {
                            tmpgc = DateTimeUtils.getNthWeekday(tmpgc, repeatType1, dayofweekorday, selected == 8);
                            if(selected==8){
                                repeatType1=tmpgc.get(GregorianCalendar.DAY_OF_WEEK_IN_MONTH);
                            }

                            int predayofweekint = tmpgc.get(GregorianCalendar.DAY_OF_WEEK);
                            int pretmpnum = tmpgc.get(GregorianCalendar.DAY_OF_WEEK_IN_MONTH);
                            if (pretmpnum == repeatType1 && predayofweekint == dayofweekorday) {
                                if (tmpgc.after(gregorian)) {
                                    datearrs2.add(tmpgc);
                                }
                                if (datearrs2.size() == 0) {
                                    tmpgc.add(GregorianCalendar.MONTH, interval);
                                } else {
                                    if (datearrs2.size() > 0) {
                                        // The first accepted candidate becomes the next
                                        // occurrence.
                                        datgregorian = datearrs2.get(0);
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        while (true) {
                            int thedate = tmpgc.get(GregorianCalendar.MONTH);
                            int springdate = tmpgc.get(GregorianCalendar.YEAR);
                            // For list codes 8 to 10, MonthDayCalculator.computeDay gives the day
                            // of month from the month counted from 1, the year, the position and
                            // the code. A result that is not after the start moves on by interval
                            // months.
                            int tmp = MonthDayCalculator.computeDay((thedate + 1), springdate, repeatRule.hour, dayofweekorday, selected == 8);
                            tmpgc.set(GregorianCalendar.DATE, tmp);
                            if (tmpgc.after(gregorian)) {
                                datearrs2.add(tmpgc);
                            }
                            if (datearrs2.size() == 0) {
                                tmpgc.add(GregorianCalendar.MONTH, interval);
                            } else {
                                if (datearrs2.size() > 0) {
                                    datgregorian = datearrs2.get(0);
                                }
                                break;
                            }

                        }
                    }


                }else{
                    if(repeatContent.contains("BYMONTHDAY")){
                        //月天 按日期设定
                        RepeatRule repeatRule=parseRepeatRule(repeatContent,gregorian);
                        // dateype holds the BYMONTHDAY days and is never empty after parsing.
                        ArrayList<Integer> dateype=repeatRule.monthDays;

                        ArrayList<GregorianCalendar> datearrs2 = new ArrayList<>();
                        while (true) {
                            for (int j = 0; j < dateype.size(); j++) {
                                int dayofmonth = dateype.get(j);
                                GregorianCalendar cloneg = (GregorianCalendar) datgregorian.clone();
                                cloneg.set(GregorianCalendar.DAY_OF_MONTH, dayofmonth);
                                int dateofmonth = cloneg.get(GregorianCalendar.MONTH) + 1;
                                if(gregorian.get(GregorianCalendar.DAY_OF_MONTH)==31){
                                    //判断是不是小月
                                    if(dateofmonth==1||dateofmonth ==3||dateofmonth ==5||dateofmonth ==7||dateofmonth ==8||dateofmonth ==10||dateofmonth ==12){
                                        cloneg.set(GregorianCalendar.DAY_OF_MONTH,31);
                                    }
                                }else if(gregorian.get(GregorianCalendar.DAY_OF_MONTH)==30){
                                    if(dateofmonth!=2){
                                        cloneg.set(GregorianCalendar.DAY_OF_MONTH,30);
                                    }
                                }else if(gregorian.get(GregorianCalendar.DAY_OF_MONTH)==29){
                                    if(!cloneg.isLeapYear(cloneg.get(GregorianCalendar.YEAR))){
                                        if(dateofmonth!=2){
                                            cloneg.set(GregorianCalendar.DAY_OF_MONTH,29);
                                        }
                                    }else{
                                        cloneg.set(GregorianCalendar.DAY_OF_MONTH,29);
                                    }
                                }
                                if(cloneg.after(gregorian)){
                                    datearrs2.add(cloneg);
                                }
                            }

                            // If no candidate in this month is after the start, the cursor moves
                            // forward by interval months. The candidates are then sorted and the
                            // earliest one after startMillis is taken.
                            if (datearrs2.size() == 0) {
                                datgregorian.add(GregorianCalendar.MONTH, interval);
                            }  else {
                                break;
                            }
                        }

                        Collections.sort(datearrs2, DateTimeUtils.ascendingComparator);
                        for (int j = 0; j <datearrs2.size() ; j++) {
                            GregorianCalendar gregorianCalendartmp=datearrs2.get(j);
                            if(gregorianCalendartmp.getTimeInMillis()>startMillis){
                                datgregorian=(GregorianCalendar)gregorianCalendartmp.clone();
                                break;
                            }
                        }
                    }else{
                        // Without BYDAY or BYMONTHDAY the cursor moves interval months at a time
                        // until it lands on the start's day of month. Calendar.add clamps to the
                        // month's end, so from the 31st with interval 1 a 28-day February gives
                        // the 28th, which fails the check. The next step gives March 28th, which
                        // is pinned to the 31st and passes.
                        while (true){
                            datgregorian.add(GregorianCalendar.MONTH,interval);
                            int dateofmonth = datgregorian.get(GregorianCalendar.MONTH) + 1;
                            if(gregorian.get(GregorianCalendar.DAY_OF_MONTH)==31){
                                //判断是不是小月
                                if(dateofmonth ==1||dateofmonth ==3||dateofmonth ==5||dateofmonth ==7||dateofmonth ==8||dateofmonth ==10||dateofmonth ==12){
                                    datgregorian.set(GregorianCalendar.DAY_OF_MONTH,31);
                                }
                            }else if(gregorian.get(GregorianCalendar.DAY_OF_MONTH)==30){
                                if(dateofmonth !=2){
                                    datgregorian.set(GregorianCalendar.DAY_OF_MONTH,30);
                                }
                            }else if(gregorian.get(GregorianCalendar.DAY_OF_MONTH)==29){
                                if(!datgregorian.isLeapYear(datgregorian.get(GregorianCalendar.YEAR))){
                                    if(dateofmonth !=2){
                                        datgregorian.set(GregorianCalendar.DAY_OF_MONTH,29);
                                    }
                                }else{
                                    datgregorian.set(GregorianCalendar.DAY_OF_MONTH,29);
                                }
                            }

                            // The loop ends once pinning restores the start's day. A start on the
                            // 30th skips February, because that month is never pinned.
                            if (datgregorian.get(GregorianCalendar.DATE) == gregorian.get(GregorianCalendar.DATE)) {
                               break;
                           }
                        }
                    }
                }

            }else if(repeatContent.contains("YEARLY")){
                // Yearly rules reuse the parsed months (weekDays) and selected. True means the
                // cursor's day of month in each listed month; false means a position and weekday
                // within each listed month.
                RepeatRule repeatRule=parseRepeatRule(repeatContent,gregorian);
                boolean selected=repeatRule.selected;
                ArrayList<Integer> duqulist=repeatRule.weekDays;
                ArrayList<GregorianCalendar> datearrs2=new ArrayList<GregorianCalendar>();
                if (selected) {
                    while (true) {
                        // Example: months 3 and 9 with a start in May. The March candidate is not
                        // after the start and is dropped, while September is kept. If no month
                        // qualifies, the cursor moves forward by interval years.
                        for (int j = 0; j < duqulist.size(); j++) {
                            int month = duqulist.get(j);
                            GregorianCalendar tmpgc = (GregorianCalendar) datgregorian.clone();
                            tmpgc.set(GregorianCalendar.MONTH, month - 1);
                            tmpgc.set(GregorianCalendar.DAY_OF_MONTH, datgregorian.get(GregorianCalendar.DAY_OF_MONTH));
                            if (tmpgc.after(gregorian)) {
                                datearrs2.add(tmpgc);
                            }
                        }
                        if (datearrs2.size() == 0) {
                            datgregorian.add(GregorianCalendar.YEAR, interval);
                        } else {
                            break;
                        }
                    }
                    Collections.sort(datearrs2, DateTimeUtils.ascendingComparator);
                    for (int j = 0; j <datearrs2.size() ; j++) {
                        GregorianCalendar gregorianCalendartmp=datearrs2.get(j);
                        if(gregorianCalendartmp.getTimeInMillis()>startMillis){
                            datgregorian=(GregorianCalendar)gregorianCalendartmp.clone();
                            break;
                        }
                    }
                } else {
                    // For positional yearly rules a position of -1 becomes the start's
                    // weekday-in-month with flag 9, and other positions get flag 10. The helpers
                    // receive the flag as true only when it is 9.
                    int dayofweekorday = repeatRule.second;
                    int repeatType1 = repeatRule.hour;
                    int selected1 =8;
                    if (repeatType1 == -1) {
                        repeatType1 = gregorian.get(GregorianCalendar.DAY_OF_WEEK_IN_MONTH);
                        selected1 = 9;
                    }else{
                        selected1 =10;
                    }
                    // The labelled outer loop stops at the first month that gives a candidate
                    // after the start; otherwise the cursor moves forward by interval years.
                    out:
                    while (true) {
                        for (int j = 0; j < duqulist.size(); j++) {
                            int month = duqulist.get(j);
                            GregorianCalendar tmpgc = (GregorianCalendar) datgregorian.clone();
                            tmpgc.set(GregorianCalendar.MONTH, month - 1);
                            tmpgc.set(GregorianCalendar.DAY_OF_MONTH, datgregorian.get(GregorianCalendar.DAY_OF_MONTH));
                            Log.e("tag", "111111::::" + dayofweekorday);
                            // Single weekdays use getNthWeekday with the same match check as in
                            // the monthly case, and list codes use computeDay with the position
                            // from the rule.
                            if (dayofweekorday <= 7) {
                                tmpgc = DateTimeUtils.getNthWeekday(tmpgc, repeatType1, dayofweekorday, selected1 == 9);
                                if(selected1==9){
                                    repeatType1=tmpgc.get(GregorianCalendar.DAY_OF_WEEK_IN_MONTH);
                                }
                                int predayofweekint = tmpgc.get(GregorianCalendar.DAY_OF_WEEK);
                                int pretmpnum = tmpgc.get(GregorianCalendar.DAY_OF_WEEK_IN_MONTH);
                                if (pretmpnum == repeatType1 && predayofweekint == dayofweekorday) {
                                    if (tmpgc.after(gregorian)) {
                                        datearrs2.add(tmpgc);
                                    }
                                    if (datearrs2.size() != 0) {
                                        break;
                                    }
                                }
                                if (datearrs2.size() > 0) {
                                    datgregorian = datearrs2.get(0);
                                }

                            } else {
                                int thedate = tmpgc.get(GregorianCalendar.MONTH);
                                int springdate = tmpgc.get(GregorianCalendar.YEAR);
                                int tmp = MonthDayCalculator.computeDay((thedate + 1), springdate, repeatRule.hour, dayofweekorday, selected1 == 9);
                                tmpgc.set(GregorianCalendar.DATE, tmp);
                                if (tmpgc.after(gregorian)) {
                                    datearrs2.add(tmpgc);
                                }
                                if (datearrs2.size() != 0) {
                                    break;
                                }
                            }
                            if (datearrs2.size() > 0) {
                                datgregorian = datearrs2.get(0);
                            }
                        }
                        if (datearrs2.size() == 0) {
                            datgregorian.add(GregorianCalendar.YEAR, interval);
                        } else {
                            break out;
                        }
                    }
                    // The candidates are sorted, and the earliest one after startMillis is kept.
                    if (datearrs2.size() > 0) {
                        Collections.sort(datearrs2, DateTimeUtils.ascendingComparator);
                        for (int j = 0; j <datearrs2.size() ; j++) {
                            GregorianCalendar gregorianCalendartmp=datearrs2.get(j);
                            if(gregorianCalendartmp.getTimeInMillis()>startMillis){
                                datgregorian=(GregorianCalendar)gregorianCalendartmp.clone();
                                break;
                            }
                        }
                    }
                }

                Log.e("Tag","aaa;;;;" + repeatRule.hour+" "+ repeatRule.selected +" "+ repeatRule.second+" "+ repeatRule.weekDays.size()+" "+repeatRule.minute+" "+repeatRule.monthDays.size());
            }

        }

        Log.e("Tag","222::"+datgregorian.getTimeInMillis()+" "+repeatContent);
        // isneed tells whether the series continues after this occurrence, and newRepeat is the
        // rule stored with the next occurrence.
        boolean isneed=true;
        long newtimemilli=datgregorian.getTimeInMillis();
        String newRepeat=repeatString;
        // COUNT is read from the original rule string. Starting at the character after COUNT, up
        // to five characters are scanned and only their digits kept, so COUNT=12 gives 12 and at
        // most four digits fit. The count is lowered by one in place, so COUNT=12 becomes
        // COUNT=11. A result of 0 or below ends the series; that covers a count of 1 and a missing
        // number.
        if (repeatString.contains("COUNT")){
            //直接算countnumber是不是大于0
            int start=repeatString.indexOf("COUNT")+5;
            StringBuilder interval1= new StringBuilder();
            for (int i = start; i < start + 5; i++) {
                if(i < repeatString.length() ){
                    if(repeatString.charAt(i)>='0'&&repeatString.charAt(i)<='9'){
                        interval1.append(repeatString.charAt(i));
                    }
                }
            }

            int countnumber=0;
            if(!interval1.toString().equals("")){
                countnumber=Integer.parseInt(interval1.toString());
            }

            int count=1;
            int count_index=repeatString.indexOf("COUNT=");
            int newcount=countnumber-count;
            // The old digits are cut by the length of the parsed number, so the text after them is
            // kept unchanged.
            String json2=repeatString.substring(0,count_index+6)+newcount+repeatString.substring((count_index+6+(countnumber+"").length()));
            if(newcount<=0){
                isneed=false;
            }else{
                newRepeat=json2;
            }

        }else if(repeatString.contains("UNTIL")){
            //直接算下一次是不是大于UNTIL
            int start=repeatString.indexOf("UNTIL")+5;
            StringBuilder interval2= new StringBuilder();
            // With a Z anywhere in the rule, 16 characters from the '=' are scanned, covering
            // yyyyMMddTHHmmss and giving 14 digits. Otherwise 9 characters give the 8 date digits.
            if(repeatString.contains("Z")){
                for (int i = start; i < start+16; i++) {
                    if(repeatString.charAt(i)>='0'&&repeatString.charAt(i)<='9'){
                        interval2.append(repeatString.charAt(i));
                    }
                }
            }else{
                for (int i = start; i < start+9; i++) {
                    if(repeatString.charAt(i)>='0'&&repeatString.charAt(i)<='9'){
                        interval2.append(repeatString.charAt(i));
                    }
                }
            }
            // The end is set as wall time in the event zone on a copy of the UTC start. A timed
            // end is then shifted by the zone's raw offset in whole hours, because the integer
            // division drops any part hour.
            GregorianCalendar myTime= (GregorianCalendar) gregorianCalendar.clone();
            myTime.setTimeZone(timeZone);
            int endhour = timeZone.getRawOffset()/3600/1000;
            if(interval2.length()>8){
                int syear=Integer.parseInt(interval2.substring(0,4));
                int smonth=Integer.parseInt(interval2.substring(4,6));
                int sday=Integer.parseInt(interval2.substring(6,8));
                int shour=Integer.parseInt(interval2.substring(8,10));
                int sminute=Integer.parseInt(interval2.substring(10,12));
                int ssecond=Integer.parseInt(interval2.substring(12));
                myTime.set(syear,smonth-1,sday,shour,sminute,ssecond);
                myTime.add(GregorianCalendar.HOUR_OF_DAY,endhour);
            }else{
                int syear=Integer.parseInt(interval2.substring(0,4));
                int smonth=Integer.parseInt(interval2.substring(4,6));
                int sday=Integer.parseInt(interval2.substring(6,8));
                myTime.set(syear,smonth-1,sday);
            }
            // A next occurrence later than the end ends the series, and newRepeat stays the
            // original rule.
            if(newtimemilli>myTime.getTimeInMillis()){
                isneed=false;
            }
        }

        if(isneed){
            // The original task's schedule JSON is given the next time and the lowered count
            // before restoreTask runs. restoreTask is passed that JSON, so the restored task
            // carries the next occurrence.
            if(reminder.getDataSpareField5()!=null&&!reminder.getDataSpareField5().equals("")){
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("whenTime", DateTimeUtils.formatMillis(newtimemilli));
                jsonObject.put("whenRepeat",newRepeat);
                jsonObject.put("whenAllday",reminder.getWhenAllday());
                jsonObject.put("whenAlert",reminder.getWhenAlert());
                reminder.setDataSpareField5(jsonObject.toJSONString());
            }

            // The copy for this occurrence is inserted, while the alert is queued for the original
            // task, and only when it is not all-day.
            familyDataStore.insertTaskAndNotify(newparent, true, circleID,userName,true);
            if(!allday){
                familyDataStore.queueTaskAlert(reminder, circleID,userName);
            }

            // Child copies get fresh keys and point at the new parent's key before they are
            // inserted.
            for (TaskDao taskItem : chirenlist) {
                taskItem.setTpLocalPK(UUID.randomUUID().toString());
                taskItem.setTpLocalFK(pk);
                taskItem.setWhoEdit("Android");
                taskItem.setTpStatus(1);
                familyDataStore.insertTaskAndNotify(taskItem, true, circleID,userName,true);
                if(!allday){
                    familyDataStore.queueTaskAlert(taskItem, circleID,userName);
                }
            }


            familyDataStore.restoreTask(reminder.getTpCircleID(),reminder.getTpLocalPK(),reminder.getTpTitle(),circleID,userName,reminder.getTpLocalFK(),reminder.getDataSpareField5());

            // The untouched second copies still hold the original keys, so each original child is
            // restored in place.
            for (TaskDao taskItem : chirenlist1) {
                familyDataStore.restoreTask(taskItem.getTpCircleID(),taskItem.getTpLocalPK(),taskItem.getTpTitle(),circleID,userName,taskItem.getTpLocalFK(),taskItem.getDataSpareField5());
            }
        }else{
            // When the series is over, the same copies are inserted, then the original task and
            // each original child are deleted instead of restored.
            familyDataStore.insertTaskAndNotify(newparent, true, circleID,userName,true);
            if(!allday){
                familyDataStore.queueTaskAlert(reminder, circleID,userName);
            }

            for (TaskDao taskItem : chirenlist) {
                taskItem.setTpLocalPK(UUID.randomUUID().toString());
                taskItem.setTpLocalFK(pk);
                taskItem.setWhoEdit("Android");
                taskItem.setTpStatus(1);
                familyDataStore.insertTaskAndNotify(taskItem, true, circleID,userName,true);
                if(!allday){
                    familyDataStore.queueTaskAlert(taskItem, circleID,userName);
                }
            }

            familyDataStore.deleteTaskOnly(reminder);

            for (TaskDao taskItem : chirenlist1) {
                familyDataStore.deleteTaskOnly(taskItem);
            }
        }

    }

}
