/*
 * Converts user default alert settings and stored alarm strings into EventExtras reminder records,
 * and reads and writes rows of the Android calendar Reminders table through a ContentResolver. In
 * each EventExtras built here, syncState holds the minutes before the event, flags carries the
 * Reminders METHOD value, and note holds an HHMM time of day for all-day reminders. For provider
 * rows, createdTime carries the reminder _ID and updatedTime the event ID. formatDefaultAlert
 * writes the same "days:hours:minutes" text with negated parts that parseAlarmString and
 * parseFcAlerts read back. The instance methods share one reminders list, which queryReminders
 * clears and refills on every call.
 */
package com.obrevio.melleria.helper;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventExtras;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;

import java.util.ArrayList;

public final class CalendarReminderHelper {
    public final ContentResolver resolver;
    /**
     * Every queryReminders call reuses and clears this list first, so a list returned by an
     * earlier call changes on the next query.
     */
    public final ArrayList<EventExtras> reminders;
    /**
     * Holds the last row read by queryReminders; each row replaces it, and a query that finds
     * nothing does not reset it.
     */
    public EventExtras current;

    public CalendarReminderHelper(Context ctx) {
        this.resolver = ctx.getContentResolver();
        this.reminders = new ArrayList<>();
    }

    /**
     * Returns a list with exactly one EventExtras built from the user's defaults. event_type 1
     * reads the all-day alert setting, and any other value reads the timed alert setting;
     * syncState gets the lead time in minutes and flags is always 0.
     */
    public static ArrayList defaultReminders(int event_type, UserSettings us) {
        ArrayList remindersList = new ArrayList<EventExtras>();
        EventExtras reminder = new EventExtras();

        int b;
        if (event_type == 1) {
            // All-day settings of 4 and above encode a day count offset by 4, e.g. 5 gives
            // (5-4)*24*60 = 1440 minutes, with the time of day taken from spare field 5.
            if (us.getDefaultAllDayAlert() >= 4) {
                b = (us.getDefaultAllDayAlert() - 4) * 24 * 60;
                String hour_minute = us.getUserSpareField5();
                // An unset spare field, including the literal text "(null)", falls back to 09:00.
                if (hour_minute == null || hour_minute.equals("") || hour_minute.equals("(null)")) {
                    hour_minute = "0900";
                } else {
                    hour_minute = DateTimeUtils.toHourMinute(hour_minute);
                }
                reminder.syncState = b;
                reminder.flags = 0;
                reminder.note = hour_minute;
                remindersList.add(reminder);
            } else {
                // Settings 0 to 3 map to the same day and to 1, 2 and 7 days before, always at
                // 09:00; negative or other values fall to 0.
                switch (us.getDefaultAllDayAlert()) {
                    case 0:
                        b = 0;
                        break;
                    case 1:
                        b = 24 * 60;
                        break;
                    case 2:
                        b = 2 * 24 * 60;
                        break;
                    case 3:
                        b = 7 * 24 * 60;
                        break;
                    default:
                        b = 0;
                        break;
                }
                reminder.syncState = b;
                reminder.flags = 0;
                reminder.note = "0900";
                remindersList.add(reminder);
            }
        } else {
            // Timed settings 0 and 12 both mean no lead time.
            if (us.getDefaultAlert() != 0 && us.getDefaultAlert() != 12) {
                if (us.getDefaultAlert() >= 12) {
                    // Values above 12 store the minutes directly, offset by 12, e.g. 102 gives 90
                    // minutes.
                    b = us.getDefaultAlert() - 12;
                } else {
                    // Switching on the setting plus one maps 1 to 11 onto fixed choices: 1 is 5
                    // minutes, 6 is 24*60 = 1440 and 9 is 3*60 = 180. Negative settings reach the
                    // default and get 0.
                    switch (us.getDefaultAlert() + 1) {
                        case 2:
                            b = 5;
                            break;
                        case 3:
                            b = 15;
                            break;
                        case 4:
                            b = 30;
                            break;
                        case 5:
                            b = 1 * 60;
                            break;
                        case 6:
                            b = 2 * 60;
                            break;
                        case 7:
                            b = 24 * 60;
                            break;
                        case 8:
                            b = 2 * 24 * 60;
                            break;
                        case 9:
                            b = 7 * 24 * 60;
                            break;
                        case 10:
                            b = 3 * 60;
                            break;
                        case 11:
                            b = 4 * 60;
                            break;
                        case 12:
                            b = 12 * 60;
                            break;
                        default:
                            b = 0;
                            break;
                    }
                }
                reminder.syncState = b;
                reminder.flags = 0;
                remindersList.add(reminder);
            } else {
                reminder.syncState = 0;
                reminder.flags = 0;
                remindersList.add(reminder);
            }
        }
        return remindersList;
    }

    /**
     * Computes the same default reminder as defaultReminders, then encodes it as the text that
     * parseAlarmString and parseFcAlerts read back.
     */
    public static String formatDefaultAlert(int event_type, UserSettings us) {
        EventExtras reminder = new EventExtras();

        int c;
        String hour;
        String minute;
        if (event_type == 1) {
            if (us.getDefaultAllDayAlert() >= 4) {
                c = (us.getDefaultAllDayAlert() - 4) * 24 * 60;
                String hour_minute = us.getUserSpareField5();
                if (hour_minute == null || hour_minute.equals("") || hour_minute.equals("(null)")) {
                    hour_minute = "0900";
                } else {
                    hour_minute = DateTimeUtils.toHourMinute(hour_minute);
                }
                reminder.syncState = c;
                reminder.flags = 0;
                reminder.note = hour_minute;
            } else {
                switch (us.getDefaultAllDayAlert()) {
                    case 0:
                        c = 0;
                        break;
                    case 1:
                        c = 24 * 60;
                        break;
                    case 2:
                        c = 2 * 24 * 60;
                        break;
                    case 3:
                        c = 7 * 24 * 60;
                        break;
                    default:
                        c = 0;
                        break;
                }
                reminder.syncState = c;
                reminder.flags = 0;
                reminder.note = "0900";
            }
        } else {
            if (us.getDefaultAlert() != 0 && us.getDefaultAlert() != 12) {
                if (us.getDefaultAlert() >= 12) {
                    c = us.getDefaultAlert() - 12;
                } else {
                    switch (us.getDefaultAlert() + 1) {
                        case 2:
                            c = 5;
                            break;
                        case 3:
                            c = 15;
                            break;
                        case 4:
                            c = 30;
                            break;
                        case 5:
                            c = 1 * 60;
                            break;
                        case 6:
                            c = 2 * 60;
                            break;
                        case 7:
                            c = 24 * 60;
                            break;
                        case 8:
                            c = 2 * 24 * 60;
                            break;
                        case 9:
                            c = 7 * 24 * 60;
                            break;
                        case 10:
                            c = 3 * 60;
                            break;
                        case 11:
                            c = 4 * 60;
                            break;
                        case 12:
                            c = 12 * 60;
                            break;
                        default:
                            c = 0;
                            break;
                    }
                }
                reminder.syncState = c;
                reminder.flags = 0;
            } else {
                reminder.syncState = 0;
                reminder.flags = 0;
            }
        }
        // From here on only syncState and, for all-day events, the HHMM note are used.
        c = reminder.syncState;
        // Result format is "days:hours:minutes", each part negated
        String result;
        if (event_type == 1) {
            hour = reminder.note;
            // The all-day branch above always assigns the note, so the "-9" fallback runs only if
            // toHourMinute returned null or an empty string. A non-empty note must have at least
            // four characters, HHMM, or substring throws.
            if (hour != null && !hour.equals("")) {
                int hours = Integer.parseInt(hour.substring(0, 2));
                int minutes = Integer.parseInt(hour.substring(2, 4));
                // Zero parts are written as "0" rather than "-0", e.g. note "0830" becomes hour
                // "-8" and minute "-30".
                if (hours != 0) {
                    hour = "-" + hours;
                } else {
                    hour = "0";
                }
                if (minutes != 0) {
                    minute = "-" + minutes;
                } else {
                    minute = "0";
                }
            } else {
                hour = "-9";
                minute = "0";
            }
            if (c == 0) {
                result = "0:" + hour + ":" + minute;
            } else {
                String days = "0";
                // This is the number of whole days before the event, e.g. 2880 minutes gives "-2",
                // so a 2-day reminder at 08:30 reads "-2:-8:-30".
                int days_ = c / 60 / 24;
                if (days_ != 0) {
                    days = "-" + days_;
                }
                result = days + ":" + hour + ":" + minute;
            }
        } else {
            if (c == 0) {
                result = "0:0:0";
            } else {
                // Timed lead times use only the largest exact unit: 2880 gives "-2:0:0", 120 gives
                // "0:-2:0", and 90, not a whole hour, gives "0:0:-90".
                if (c % 60 == 0) {
                    int d = c / 60;
                    if (d % 24 == 0) {
                        // -d / 24 is (-d)/24, which equals -(d/24) here because d is a multiple of
                        // 24.
                        result = new StringBuilder().append(-d / 24).append(":0:0").toString();
                    } else {
                        result = new StringBuilder().append("0:").append(-d).append(":0").toString();
                    }
                } else {
                    result = "0:0:" + -c;
                }
            }
        }
        return result;
    }

    /**
     * Parses a space-separated list of "days:hours:minutes" alarms into one EventExtras per entry,
     * and Math.abs drops the signs so "-1" and "1" give the same lead time. An entry with fewer
     * than three fields throws ArrayIndexOutOfBoundsException, a non-numeric field throws
     * NumberFormatException, and a null or empty string gives an empty list.
     */
    public static ArrayList parseAlarmString(CalendarItem item) {
        ArrayList result = new ArrayList();
        String alarms_string = item.getAlarmsString();
        if (alarms_string != null && !alarms_string.equals("")) {
            String[] all_alarm = alarms_string.split(" ");
            EventExtras reminder;
            for (int i = 0; i < all_alarm.length; i++) {
                String[] fields = all_alarm[i].split(":");
                reminder = new EventExtras();
                // All-day items turn only the day part into minutes and keep hours and minutes as
                // the time-of-day note, e.g. "-1:-8:-30" gives 1440, with hour 8 and minute 30
                // passed through padTwoDigits.
                if (item.getRepeatIsAllDay() == 1) {
                    int c = Math.abs(Integer.parseInt(fields[0])) * 24 * 60;
                    reminder.syncState = c;
                    reminder.flags = 0;
                    int a = Math.abs(Integer.parseInt(fields[1]));
                    int b = Math.abs(Integer.parseInt(fields[2]));
                    String hour = DateTimeUtils.padTwoDigits(a);
                    String minute = DateTimeUtils.padTwoDigits(b);
                    reminder.note = hour + minute;
                    result.add(reminder);
                } else {
                    // Timed items sum all three parts into minutes, e.g. "0:-2:-15" gives 120 + 15
                    // = 135.
                    int b = Math.abs(Integer.parseInt(fields[0])) * 24 * 60
                            + Math.abs(Integer.parseInt(fields[1])) * 60
                            + Math.abs(Integer.parseInt(fields[2]));
                    reminder.syncState = b;
                    reminder.flags = 0;
                    result.add(reminder);
                }
            }
        }
        return result;
    }

    /**
     * Applies the all-day path of parseAlarmString to every entry of the trip record's alert
     * string, with no all-day flag checked, under the same parsing rules and exceptions.
     */
    public static ArrayList parseFcAlerts(TripRecord t) {
        ArrayList result = new ArrayList();
        String alert_strings = t.getFc_alertString();
        if (alert_strings != null && !alert_strings.equals("")) {
            String[] all_alerts = alert_strings.split(" ");
            EventExtras reminder;
            for (int i = 0; i < all_alerts.length; i++) {
                String[] fields = all_alerts[i].split(":");
                reminder = new EventExtras();
                int c = Math.abs(Integer.parseInt(fields[0])) * 24 * 60;
                reminder.syncState = c;
                reminder.flags = 0;
                int a = Math.abs(Integer.parseInt(fields[1]));
                int b = Math.abs(Integer.parseInt(fields[2]));
                String hour = DateTimeUtils.padTwoDigits(a);
                String minute = DateTimeUtils.padTwoDigits(b);
                reminder.note = hour + minute;
                result.add(reminder);
            }
        }
        return result;
    }

    /**
     * Lint's Range check is suppressed because getColumnIndex may return -1; the null projection
     * in the query requests all columns, so the columns read below are present.
     */
    @SuppressLint("Range")
    public final ArrayList<EventExtras> queryReminders(String event_id) {
        // A non-numeric event_id throws NumberFormatException before the shared list is cleared.
        long event = Long.parseLong(event_id);
        Cursor cur = null;
        ContentResolver cr = resolver;
        final ArrayList<EventExtras> remindersList = this.reminders;

        // Clear the existing contents of the ArrayList
        remindersList.clear();

        // Issue the query
        try {
            // Any failure of the query, such as a missing calendar permission, is swallowed and
            // leaves cur null, so the method returns the empty list.
            cur = CalendarContract.Reminders.query(cr, event, null);
        } catch (Exception e) {

        }

        if (cur != null) {
            // Use the cursor to move through the returned records
            while (cur.moveToNext()) {
                // Get the field values
                current = new EventExtras();
                // Row fields go into EventExtras slots: _ID to createdTime, EVENT_ID to
                // updatedTime, MINUTES to syncState and METHOD to flags. updateReminder relies on
                // createdTime being the _ID.
                current.createdTime = cur.getLong(cur.getColumnIndex(CalendarContract.Reminders._ID));
                current.updatedTime = cur.getLong(cur.getColumnIndex(CalendarContract.Reminders.EVENT_ID));
                current.syncState = cur.getInt(cur.getColumnIndex(CalendarContract.Reminders.MINUTES));
                current.flags = cur.getInt(cur.getColumnIndex(CalendarContract.Reminders.METHOD));

                remindersList.add(current);
            }

            cur.close();
        }

        return remindersList;
    }

    /**
     * Inserts a new provider row from syncState, updatedTime as the event ID and flags as the
     * method. createdTime is ignored and the returned row URI is discarded, so the new _ID can
     * only be learned by querying again.
     */
    public final void insertReminder(EventExtras reminder) {
        ContentResolver cr = resolver;
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Reminders.MINUTES, reminder.syncState);
        values.put(CalendarContract.Reminders.EVENT_ID, reminder.updatedTime);
        values.put(CalendarContract.Reminders.METHOD, reminder.flags);

        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    /**
     * Rewrites minutes, event ID and method of the row whose _ID equals createdTime; if no row
     * matches, nothing changes and the discarded count is 0.
     */
    public final void updateReminder(EventExtras reminder) {
        ContentResolver cr = resolver;
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Reminders.MINUTES, reminder.syncState);
        values.put(CalendarContract.Reminders.EVENT_ID, reminder.updatedTime);
        values.put(CalendarContract.Reminders.METHOD, reminder.flags);
        Uri updateUri = CalendarContract.Reminders.CONTENT_URI;

        String selection = CalendarContract.Reminders._ID + " = ?";
        String[] selectionArgs = {"" + reminder.createdTime};

        cr.update(updateUri, values, selection, selectionArgs);
    }

    /**
     * Deletes the reminder row whose _ID equals reminderID, which is bound as its decimal text
     * through the selection argument.
     */
    public final void deleteReminder(Long reminderID) {
        // Defines selection criteria for the rows you want to delete
        ContentResolver cr = resolver;
        final String WHERE_REMINDER_CALENDAR = CalendarContract.Reminders._ID + " = ?";
        Uri uri = CalendarContract.Reminders.CONTENT_URI;

        String[] selectionArgs = {"" + reminderID};
        cr.delete(uri, WHERE_REMINDER_CALENDAR, selectionArgs);
    }
}
