/*
 * Exports a single CalendarItem as a standalone iCalendar file and offers it to other apps through
 * a share chooser. buildEvent produces the full VCALENDAR text. For repeating items it adds an
 * RRULE, rewriting a single-weekday BYSETPOS rule into a numbered BYDAY. It also adds EXDATE lines
 * for rows that point back to the series, read either from the system calendar provider or from
 * the event table of the FamilyDataStore database. shareEvent writes that text into a freshly
 * cleared ICSFILE folder under the app's external files directory and launches the chooser with a
 * FileProvider URI. Timed values use the constructor's zone; all-day dates use UTC.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.core.content.FileProvider;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventExtras;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public final class IcsExporter {
    public final Activity activity;
    /**
     * Gives buildEvent the database it queries for rows tied to a repeating series when the item
     * is not a local item with a sync ID.
     */
    public final FamilyDataStore dataStore;
    public final TimeZone timeZone;
    /**
     * Cached ID of timeZone, used as the TZID parameter on timed DTSTART, DTEND and EXDATE lines.
     */
    public final String timeZoneId;

    public IcsExporter(Activity activity, FamilyDataStore store, TimeZone timeZone) {
        this.activity = activity;
        this.dataStore = store;
        this.timeZone = timeZone;
        this.timeZoneId = timeZone.getID();
    }

    /**
     * Formats the UTC calendar date of a millisecond time as yyyyMMdd; for example, 0 gives
     * 19700101. It builds a new SimpleDateFormat on each call and serves every all-day DTSTART,
     * DTEND and EXDATE value.
     */
    public static String formatDate(long timestamp) {
        Timestamp instant = new Timestamp(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = sdf.format(instant);
        return date;
    }

    /**
     * Uses the same newline escaping as IcsBuilder.escape: each line feed becomes a backslash
     * followed by 'n'. Input must be non-null.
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
     * The file is named from the current local time with the pattern "MelleRia-yyyyMMdd-HHmmss.ics".
     */
    public final void shareEvent(CalendarItem event) {
        // Writes buildEvent's output plus a line separator to a new file as UTF-8, then starts a
        // share chooser for that file. Failures while creating folders, creating the file or
        // launching the chooser are swallowed, and an IOException during the write is only
        // printed. Runtime exceptions thrown from buildEvent are not caught here.
        Activity context = activity;
        Timestamp instant = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String timeStamp = sdf.format(instant);
        String fileName = "MelleRia" + "-" + timeStamp + ".ics";
        File famcalroot = new File(String.valueOf(context.getExternalFilesDir("")) + "/MelleRia");
        if (!famcalroot.exists()) {// 判断文件目录是否存在
            try {
                famcalroot.mkdirs();
            } catch (Exception e) {
            }

        }
        // Each export first deletes every entry in ICSFILE, so only the file about to be written
        // stays there. Any exception while listing or deleting is ignored.
        File file1 = new File(String.valueOf(context.getExternalFilesDir(""))
                + "/MelleRia/ICSFILE");
        try {
            if (!file1.exists()) {// 判断文件目录是否存在
                file1.mkdirs();
            } else {
                if (file1.isDirectory()) {
                    File[] files = file1.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
        }
        File out = new File(String.valueOf(context.getExternalFilesDir(""))
                + "/MelleRia/ICSFILE/");
        File file = new File(out, fileName);

        // A missing file is created empty. The FileOutputStream below creates the file again in
        // any case, including after the delete in the other branch.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        } else {
            // 判断文件是否存在，如果存在就删除
            file.delete();
        }
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(String.valueOf(context.getExternalFilesDir(""))
                    + "/MelleRia/ICSFILE/" + fileName, true);
            // The text is encoded as UTF-8 explicitly rather than with the platform default
            // charset.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    String.valueOf(context.getExternalFilesDir(""))
                            + "/MelleRia/ICSFILE/" + fileName), "UTF-8"));
            bw.write(buildEvent(event));
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (Exception exception) {
            }
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception exception) {
            }

        }
        try {
            // The authority must match a FileProvider declared for the app. getUriForFile throws
            // if the file lies outside the provider's configured paths, and the catch below
            // swallows that.
            Uri uri = FileProvider.getUriForFile(context,
                    "com.obrevio.melleria.fileProvider", file);
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/calendar");
            // From API 24 the content URI is attached. Older versions attach a plain file URI,
            // which API 24 and later refuse to expose to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            } else {
                emailIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.fromFile(file));
            }
            // The chooser title comes from R.string.user_email.
            Intent chooser = Intent.createChooser(emailIntent,
                    context.getString(R.string.user_email));
            // No grant flags are set on the intent itself. Instead, read and write access to the
            // content URI is granted to each package that resolves the chooser intent.
            List<ResolveInfo> resInfoList = context
                    .getPackageManager().queryIntentActivities(
                            chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Started for a result with request code 3, so the activity's onActivityResult
            // receives it under that code.
            context.startActivityForResult(chooser, 3);
        } catch (Exception e) {
        }

    }

    /**
     * Returns one complete VCALENDAR holding a single VEVENT, ready to be written to a file. Like
     * IcsBuilder it changes the item's eventstarttime and eventendtime. For repeating items it
     * also queries the calendar provider or the local database on the calling thread.
     */
    public final String buildEvent(CalendarItem event) {
        String uid;
        // Local items use their sync ID as UID, or a fresh random UUID when they have none. Remote
        // items use their event ID.
        if (event.getIslocal() == 1) {
            if (event.getEvent_sync_id() == null) {
                uid = UUID.randomUUID().toString();
            } else {
                uid = event.getEvent_sync_id();
            }
        } else {
            uid = event.getEventID();
        }
        String result1 = "BEGIN:VCALENDAR\n" + "CALSCALE:GREGORIAN\n" + "VERSION:2.0" + "\n" + "METHOD:PUBLISH" + "\n" + "PRODID:-" + "//Example Labs Ltd.//MelleRia" + "//EN" + "\n" + "BEGIN:VEVENT" + "\n" + "SUMMARY:" + escape(event.getTitle()) + "\n" + "UID:" + uid + "\n" + "DTSTAMP:" + DateTimeUtils.formatUtcTimestamp(System.currentTimeMillis()) + "\n";
        if (event.getWhere() != null && !event.getWhere().equals("")) {
            result1 = result1 + "LOCATION:" + escape(event.getWhere()) + "\n";
        }
        if (event.getContent() != null && !event.getContent().equals("")) {
            result1 = result1 + "DESCRIPTION:" + escape(event.getContent()) + "\n";
        }
        // A repeat value that is null, empty or the literal "one time event" means a single
        // occurrence. Any other value is treated as an RRULE body and written after "RRULE:".
        boolean multiDayRepeat = false;
        String defaultRepeat = event.getRepeat();
        if (defaultRepeat != null && !defaultRepeat.equals("") && !defaultRepeat.equals("one time event")) {
            multiDayRepeat = true;
            // A rule is rewritten only when it is MONTHLY or YEARLY, has exactly one BYDAY weekday
            // without an ordinal (no digit or minus sign) and has a BYSETPOS part. The BYSETPOS
            // part is removed and its number is put in front of the weekday. For example,
            // "FREQ=MONTHLY;BYDAY=MO;BYSETPOS=2" becomes "FREQ=MONTHLY;BYDAY=2MO;".
            if ((defaultRepeat.contains("MONTHLY") || defaultRepeat.contains("YEARLY")) && defaultRepeat.contains("BYDAY")) {
                // Adding 6 skips past "BYDAY=". The loop then collects characters up to the next
                // ';' or the end of the rule.
                int loc = defaultRepeat.indexOf("BYDAY=") + 6;
                String originalday = "";
                while (loc < defaultRepeat.length() && loc < defaultRepeat.length() && defaultRepeat.charAt(loc) != ';') {
                    originalday = originalday + defaultRepeat.charAt(loc);
                    loc++;
                }
                String[] days;
                days = originalday.split(",");
                if (!originalday.contains(",")) {
                    String onlyday = days[0];
                    boolean haspositiveorNegative = onlyday.contains("-") || (onlyday.charAt(0) >= '0' && onlyday.charAt(0) <= '9');
                    if (!haspositiveorNegative) {
                        if (defaultRepeat.contains("BYSETPOS")) {
                            // Adding 9 skips past "BYSETPOS=". Only digits and minus signs are
                            // collected; if none are found, index stays 1 and the weekday becomes
                            // "1MO".
                            int location = defaultRepeat.indexOf("BYSETPOS=") + 9;
                            String indexnum = "";
                            while (location < defaultRepeat.length() && location < defaultRepeat.length() && defaultRepeat.charAt(location) != ';' && ((defaultRepeat.charAt(location) >= '0' && defaultRepeat.charAt(location) <= '9') || defaultRepeat.charAt(location) == '-')) {
                                indexnum = indexnum + defaultRepeat.charAt(location);
                                location++;
                            }
                            int index = 1;
                            if (!indexnum.equals("")) {
                                index = Integer.parseInt(indexnum);
                            }

                            // The trailing ';' is removed together with the part when it is
                            // present, so the rule is not left with an empty segment between two
                            // semicolons.
                            String indexstring = "BYSETPOS=" + indexnum + ";";
                            if (!defaultRepeat.contains(indexstring)) {
                                indexstring = "BYSETPOS=" + indexnum;
                            }
                            defaultRepeat = defaultRepeat.replace(indexstring, "");
                            String oldday = "BYDAY=" + onlyday + ";";
                            if (!defaultRepeat.contains(oldday)) {
                                oldday = "BYDAY=" + onlyday;
                            }
                            String newday = "";
                            newday = "BYDAY=" + index + onlyday + ";";
                            defaultRepeat = defaultRepeat.replace(oldday, newday);
                        }
                    }
                }
            }

            // Repeating items keep their own eventstarttime, and the end keeps the length of the
            // repeat span. A start of 10:00 with a 09:00–10:30 span gives an end of 11:30.
            long a = event.getEventstarttime();
            long interval = event.getRepeatEndTime() + a - event.getRepeatStartTime();
            event.setEventendtime(interval);

        } else {
            // Single events take the repeat start and end directly, and these are written back
            // into the item.
            event.setEventstarttime(event.getRepeatStartTime());
            event.setEventendtime(event.getRepeatEndTime());
        }
        boolean isAllDay = event.getRepeatIsAllDay() == 1;
        TimeZone timeZone1 = timeZone;
        String timeZoneIds = timeZoneId;
        String result = result1;
        String dtstart;
        String dtend;
        // All-day values are UTC dates. The end gets one extra second first, so an end at 23:59:59
        // UTC moves to the next day's date.
        if (isAllDay) {
            dtstart = "DTSTART;VALUE=DATE:" + formatDate(event.getEventstarttime());
            dtend = "DTEND;VALUE=DATE:" + formatDate(event.getEventendtime() + 1000);
        } else {
            dtstart = "DTSTART;TZID=" + timeZoneIds + ":" + DateTimeUtils.formatLocalTimestamp(event.getEventstarttime(), timeZone1);
            dtend = "DTEND;TZID=" + timeZoneIds + ":" + DateTimeUtils.formatLocalTimestamp(event.getEventendtime(), timeZone1);
        }
        result = result + dtstart + "\n";
        result = result + dtend + "\n";
        if (multiDayRepeat) {
            // Local items with a sync ID read their exceptions from the system calendar provider,
            // which requires calendar read permission. Each Events row whose original_sync_id
            // equals the sync ID adds its originalInstanceTime as an EXDATE.
            if ((event.getIslocal() == 1) && (event.getEvent_sync_id() != null)) {
                result = result + "RRULE:" + defaultRepeat + "\n";
                String sync_idz = event.getEvent_sync_id();

                ContentResolver contentResolver = activity.getContentResolver();
                Uri uri = CalendarContract.Events.CONTENT_URI
                        .buildUpon()
                        .build();
                Cursor cursor = contentResolver.query(uri, null,
                        "original_sync_id = ?",
                        new String[]{sync_idz},
                        null);
                ArrayList<CalendarItem> list = new ArrayList<>();
                // A null cursor adds no EXDATE lines. Rows with an empty original_sync_id are
                // skipped, and the cursor is closed once it has been read.
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        String originalID = cursor.getString(cursor
                                .getColumnIndex("original_sync_id"));
                        if (originalID != null && !"".equals(originalID)) {
                            CalendarItem calendarItem = new CalendarItem();
                            calendarItem.setOriginalEventID(cursor.getString(cursor
                                    .getColumnIndex("original_sync_id")));
                            calendarItem.setOriginalStartTime(cursor
                                    .getLong(cursor.getColumnIndex("dtstart")));
                            calendarItem
                                    .setInstancetime(cursor.getLong(cursor
                                            .getColumnIndex("originalInstanceTime")));
                            list.add(calendarItem);
                        }
                    }

                    cursor.close();
                }
                if (list.size() > 0) {

                    for (int j = 0; j < list.size(); j++) {
                        CalendarItem calendarItem = list.get(j);
                        if (isAllDay) {
                            // Each EXDATE uses the same form as DTSTART, a UTC date for all-day
                            // events and TZID-local time otherwise, so the excluded instances line
                            // up with the rule's occurrences.
                            result = result + "EXDATE;VALUE=DATE:" + formatDate(calendarItem.getInstancetime()) + "\n";
                        } else {
                            result = result + "EXDATE;TZID=" + timeZoneIds + ":" + DateTimeUtils.formatLocalTimestamp(calendarItem.getInstancetime(), timeZone1) + "\n";
                        }
                    }
                }

            } else {
                // In this branch, exceptions are rows of the app's event table that share the
                // item's eCircleID and whose originalEventID equals its event ID. Their original
                // start time becomes the EXDATE. String.valueOf turns a null ID into the text
                // "null".
                result = result + "RRULE:" + defaultRepeat + "\n";
                String circleid = event.geteCircleID();
                String originalID = event.getEventID();
                ArrayList<CalendarItem> list;
                list = DataMapper.cursorToEventList(dataStore.database.query("event", null, "eCircleID = ? and "
                        + "originalEventID" + " = ?", new String[]{String.valueOf(circleid), String.valueOf(originalID)}, null, null, null));
                for (int j = 0; j < list.size(); j++) {
                    CalendarItem calendarItem = list.get(j);
                    if (isAllDay) {
                        result = result + "EXDATE;VALUE=DATE:" + formatDate(calendarItem.getOriginalStartTime()) + "\n";
                    } else {
                        result = result + "EXDATE;TZID=" + timeZoneIds + ":" + DateTimeUtils.formatLocalTimestamp(calendarItem.getOriginalStartTime(), timeZone1) + "\n";
                    }
                }
            }
        }
        String alarmsstring = "";
        // Alarm generation follows the same rules as IcsBuilder.buildEvent. Local items read
        // reminder minutes (syncState) through CalendarReminderHelper; other items parse their
        // space-separated alarm string.
        if (event.getIslocal() == 1) {
            CalendarReminderHelper calendarReminderHelper = new CalendarReminderHelper(activity);
            String _id = event.getLocal_id();
            ArrayList<EventExtras> reminders = calendarReminderHelper.queryReminders(_id);

            if (reminders != null && reminders.size() > 0) {
                for (int i = 0; i < reminders.size(); i++) {
                    alarmsstring = alarmsstring + "BEGIN:VALARM\n";
                    int reminder = reminders.get(i).syncState;
                    // All-day examples: 0 gives P0DT9H, 1440 gives -P0DT15H, 2880 gives -P1DT15H,
                    // 180 gives -P0DT3H0M0S, and 30 gives -P0DT0H30M0S.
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
                        // Timed examples: 2880 gives -P2DT0H0M0S, 60 gives -P0DT1H0M0S, 0 gives
                        // -P0DT0H0M0S, and 10 gives -P0DT0H10M0S.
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
                    alarmsstring = alarmsstring + "ACTION:AUDIO" + "\n";
                    alarmsstring = alarmsstring + "END:VALARM" + "\n";


                }
                result = result + alarmsstring;
            }
        } else {
            // Tokens are read as day:hour:minute with signs dropped. All-day alarms use only the
            // day field, so "1:0:0" gives -P0DT15H. Timed alarms use a non-zero minute field
            // alone, so "0:0:15" gives -P0DT0H15M0S; otherwise they combine day and hour, so
            // "0:2:0" gives -P0DT2H0M0S.
            String alarms = event.getAlarmsString();
            if (alarms != null && !alarms.equals("")) {
                String[] alams = alarms.split(" ");
                for (int i = 0; i < alams.length; i++) {
                    alarmsstring = alarmsstring + "BEGIN:VALARM\n";
                    String[] subStrings = alams[i].split(":");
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
                result = result + alarmsstring;
            }
        }

        // The text ends with END:VCALENDAR and no newline; shareEvent adds one through newLine().
        result = result + "END:VEVENT" + "\n";
        result = result + "END:VCALENDAR";
        return result;
    }
}
