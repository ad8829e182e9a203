/*
 * Turns a list of CalendarItem objects into one iCalendar text. The text is a fixed VCALENDAR
 * header, one VEVENT per item built by buildEvent, and a closing END:VCALENDAR with no trailing
 * newline. Each VEVENT holds the summary, UID, stamp, optional location and description, start and
 * end, and VALARM blocks. Timed values use the time zone given to the constructor, while all-day
 * dates are taken in UTC. Reminders for local items are read through CalendarReminderHelper using
 * the activity; other items supply alarms in their alarm string.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventExtras;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

public final class IcsBuilder {
    public final TimeZone timeZone;
    /**
     * Cached ID of timeZone, written as the TZID parameter on timed DTSTART and DTEND lines.
     */
    public final String timeZoneId;
    /**
     * Used only as the context for CalendarReminderHelper when local reminders are read.
     */
    public final Activity activity;

    public IcsBuilder(Activity activity, TimeZone timeZone) {
        this.activity = activity;
        this.timeZone = timeZone;
        this.timeZoneId = timeZone.getID();
    }

    /**
     * Replaces each line feed with a backslash followed by 'n', so multi-line text stays on one
     * content line; 'a', newline, 'b' becomes 'a', '\', 'n', 'b'. Carriage returns, commas and
     * semicolons pass through unchanged. Input must be non-null because contains is called on it.
     */
    public static String escape(String input) {
        if (input.contains("\n")) {
            String replacement = "";
            for (int i = 0; i < input.length(); i++) {
                if (input.charAt(i) == '\n') {
                    replacement += "\\n";
                } else {
                    replacement += input.charAt(i);

                }
            }
            return replacement;
        }

        return input;

    }

    /**
     * Events are appended in list order. An empty list yields just the header lines followed by
     * END:VCALENDAR.
     */
    public final String buildCalendar(ArrayList<CalendarItem> events) {
        String icsData = "BEGIN:VCALENDAR\n" +
                "CALSCALE:GREGORIAN\n" +
                "VERSION:2.0\n" +
                "METHOD:PUBLISH\n" +
                "PRODID:-//Example Labs Ltd.//MelleRia//EN\n";

        StringBuilder calendarBuilder = new StringBuilder(icsData);
        for (CalendarItem event : events) {
            String eventContent = buildEvent(event);
            calendarBuilder.append(eventContent);
        }

        String result = calendarBuilder.toString();
        result += "END:VCALENDAR";
        return result;
    }

    /**
     * Builds one VEVENT block ending in a newline, with no RRULE or EXDATE lines. It overwrites
     * the item's eventstarttime and eventendtime with its repeat start and end, so the caller's
     * object is changed.
     */
    private String buildEvent(CalendarItem event) {
        String eventContent =
                "BEGIN:VEVENT" + "\n" +
                        "SUMMARY:" + escape(event.getTitle()) + "\n";
        // Remote items keep their event ID as UID. Local items use their sync ID, or a new random
        // UUID when they have none, so exporting the same unsynced item twice gives two different
        // UIDs.
        String uid = event.getEventID();
        if (event.getIslocal() == 1) {
            if (event.getEvent_sync_id() == null) {
                uid = UUID.randomUUID().toString();
            } else {
                uid = event.getEvent_sync_id();
            }
        }
        eventContent += "UID:" + uid + "\n";
        eventContent += "DTSTAMP:" + DateTimeUtils.formatUtcTimestamp(System.currentTimeMillis()) + "\n";
        // Null or empty location and description fields leave out their lines entirely.
        if (event.getWhere() != null && !event.getWhere().equals("")) {
            eventContent += "LOCATION:" + escape(event.getWhere()) + "\n";
        }
        if (event.getContent() != null && !event.getContent().equals("")) {
            eventContent += "DESCRIPTION:" + escape(event.getContent()) + "\n";
        }
        event.setEventstarttime(event.getRepeatStartTime());
        event.setEventendtime(event.getRepeatEndTime());
        String dtstart;
        String dtend;
        // All-day events are written as DATE values from the UTC calendar day of the stored time,
        // not from the configured zone.
        if (event.getRepeatIsAllDay() == 1) {
            long startTimestamp = event.getEventstarttime();
            Timestamp instant = new Timestamp(startTimestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            dtstart = "DTSTART;VALUE=DATE:" + sdf.format(instant);

            // One second is added before the end date is formatted. An end stored at 23:59:59 UTC
            // on the 5th becomes 00:00:00 on the 6th, so DTEND reads the 6th; an end at 23:59:58
            // keeps the 5th.
            long endTimestamp = event.getEventendtime() + 1000;
            instant = new Timestamp(endTimestamp);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
            sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
            dtend = "DTEND;VALUE=DATE:" + sdf2.format(instant);
        } else {
            String timeZoneId = this.timeZoneId;
            dtstart = "DTSTART;TZID=" + timeZoneId + ":" + DateTimeUtils.formatLocalTimestamp(event.getEventstarttime(), this.timeZone);
            dtend = "DTEND;TZID=" + timeZoneId + ":" + DateTimeUtils.formatLocalTimestamp(event.getEventendtime(), this.timeZone);
        }

        eventContent = eventContent + dtstart + "\n";
        eventContent = eventContent + dtend + "\n";

        String alarmsstring = "";
        // Local reminders come from CalendarReminderHelper, keyed by local_id. The syncState of
        // each reminder is used as a count of minutes before the event.
        if (event.getIslocal() == 1) {
            CalendarReminderHelper calendarReminderHelper = new CalendarReminderHelper(activity);
            String _id = event.getLocal_id();
            ArrayList<EventExtras> reminders = calendarReminderHelper.queryReminders(_id);

            if (reminders != null && reminders.size() > 0) {
                for (int i = 0; i < reminders.size(); i++) {
                    alarmsstring = alarmsstring + "BEGIN:VALARM\n";
                    int reminder = reminders.get(i).syncState;
                    // All-day mapping: 0 gives TRIGGER:P0DT9H, a time after the start. Whole days
                    // give (days-1) days plus 15 hours before, so 1440 gives -P0DT15H and 2880
                    // gives -P1DT15H. Other whole hours, such as 120, give -P0DT2H0M0S. Any other
                    // count, such as 90, stays in minutes as -P0DT0H90M0S.
                    if (event.getRepeatIsAllDay() == 1) {
                        if (reminder % 60 == 0) {
                            if (reminder == 0) {
                                alarmsstring = alarmsstring + "TRIGGER:P0DT9H" + "\n";
                            } else if (reminder / 60 % 24 == 0) {
                                alarmsstring = alarmsstring + "TRIGGER:-" + "P" + (reminder / 60 / 24 - 1) + "DT" + 15 + "H" + "\n";
                            } else {
                                alarmsstring = alarmsstring + "TRIGGER:-" + "P0DT" + reminder / 60 + "H0M0S" + "\n";
                            }

                        } else {
                            alarmsstring = alarmsstring + "TRIGGER:-" + "P0DT0H" + reminder + "M0S" + "\n";
                        }

                    } else {
                        // Timed mapping: whole days become days (1440 gives -P1DT0H0M0S) and whole
                        // hours become hours (120 gives -P0DT2H0M0S). A count of 0 gives
                        // -P0DT0H0M0S, and any other count stays in minutes (45 gives
                        // -P0DT0H45M0S).
                        int t_day = 0;
                        int t_hour = 0;
                        int t_min = reminder;

                        if (t_min % 60 == 0) {
                            t_hour = t_min / 60;
                            if (t_hour % 24 == 0) {
                                if (t_min != 0) {
                                    t_day = t_hour / 24;
                                    t_hour = 0;
                                }
                            }
                            alarmsstring = alarmsstring + "TRIGGER:-" + "P" + t_day + "DT" + t_hour + "H" + 0 + "M" + 0 + "S" + "\n";
                        } else {
                            alarmsstring = alarmsstring + "TRIGGER:-" + "P0DT0H" + t_min + "M0S" + "\n";
                        }
                    }
                    // Every alarm is written with ACTION:AUDIO, whatever its source.
                    alarmsstring = alarmsstring + "ACTION:AUDIO" + "\n";
                    alarmsstring = alarmsstring + "END:VALARM" + "\n";


                }
                eventContent = eventContent + alarmsstring;

            }
        } else {
            // Remote items keep their alarms in one space-separated string. Each token is split on
            // ':' into day, hour and minute fields, and Math.abs drops their signs. A non-numeric
            // field makes parseInt throw NumberFormatException.
            String alarms = event.getAlarmsString();
            if (alarms != null && !alarms.equals("")) {
                String[] alams = alarms.split(" ");
                for (int i = 0; i < alams.length; i++) {
                    alarmsstring = alarmsstring + "BEGIN:VALARM\n";
                    String[] subStrings = alams[i].split(":");
                    // All-day alarms use only the day field: 0 gives P0DT9H and n gives
                    // -P(n-1)DT15H, so "2:0:0" yields -P1DT15H.
                    if (event.getRepeatIsAllDay() == 1) {
                        int daynum = Math.abs(Integer.parseInt(subStrings[0]));
                        if (daynum == 0) {
                            alarmsstring = alarmsstring + "TRIGGER:P0DT9H" + "\n";
                        } else {
                            alarmsstring = alarmsstring + "TRIGGER:-" + "P" + (daynum - 1) + "DT" + 15 + "H" + "\n";
                        }

                    } else {
                        int day;
                        int hour;
                        // Timed alarms need at least three fields. A non-zero minute field is used
                        // alone; otherwise the day and hour fields are combined. So "0:0:30"
                        // yields -P0DT0H30M0S and "1:0:0" yields -P1DT0H0M0S.
                        int minute = Math.abs(Integer.parseInt(subStrings[2]));

                        if (minute != 0) {
                            alarmsstring = alarmsstring + "TRIGGER:-" + "P0DT0H" + minute + "M0S" + "\n";
                        } else {
                            day = Math.abs(Integer.parseInt(subStrings[0]));
                            hour = Math.abs(Integer.parseInt(subStrings[1]));
                            alarmsstring = alarmsstring + "TRIGGER:-" + "P" + day + "DT" + hour + "H0M0S" + "\n";
                        }
                    }
                    alarmsstring = alarmsstring + "ACTION:AUDIO" + "\n";
                    alarmsstring = alarmsstring + "END:VALARM" + "\n";
                }
                eventContent = eventContent + alarmsstring;
            }
        }


        eventContent += "END:VEVENT" + "\n";
        return eventContent;
    }
}
