/*
 * Builds iCalendar text from calendar items and writes it to basic.ics. resetCalendarFile and
 * exportEvents both create the directories if needed, empty SUBFILE and then call writeIcsFile.
 * writeIcsFile writes either a fixed placeholder calendar for an empty list or the output of
 * buildIcsContent. buildIcsContent reads the time zone, calendar id and name that configure
 * stores, so configure must run before a non-empty export. Within buildIcsContent, items linked to
 * a parent repeating event become exclusions (EXDATE) or overrides (RECURRENCE-ID) of that parent.
 */
package com.obrevio.melleria.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

import com.obrevio.melleria.dao.CalendarItem;

import app.melleria.store.DataMapper;

/**
 * Writes calendar items as iCalendar text to MelleRia/SUBFILE/basic.ics under the app's external
 * files dir. Every call rebuilds the file from scratch.
 */
public final class CalendarIcsExporter {
    /**
     * Used for the external files directory and for looking up the package version written into
     * PRODID.
     */
    public final Context context;
    /**
     * Set only by configure, like the three fields below.
     */
    public TimeZone timeZone;
    public String timeZoneId;
    public String calendarId;
    public String calendarName;

	public CalendarIcsExporter(Context context) {
		this.context = context;
	}

    public final void resetCalendarFile() {
        // Both directory levels are created if missing; mkdirs failures are ignored here, and the
        // later write then fails with an IOException that writeIcsFile prints.
        File file = new File(context.getExternalFilesDir("") + "/MelleRia");
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
        File subfile = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE");
        if (!subfile.exists()) {
            try {
                subfile.mkdirs();
            } catch (Exception e) {
            }
        } else {
            try {
                if (subfile.isDirectory()) {
                    // Removes the entries of SUBFILE. File.delete does not remove non-empty
                    // directories, and a null listing after an I/O error is absorbed by the
                    // surrounding catch.
                    File[] files = subfile.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            } catch (Exception e) {
            }
        }
        File basicfile = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/"
                + "basic" + ".ics");
        // Whichever branch runs, writeIcsFile reopens this path with a new FileOutputStream, which
        // creates the file again.
        if (!basicfile.exists()) {
            try {
                basicfile.createNewFile();
            } catch (Exception e) {
            }
        } else {
            basicfile.delete();
        }
        // An empty list makes writeIcsFile emit the fixed placeholder calendar, which reads none
        // of the configured fields.
        writeIcsFile(new ArrayList<CalendarItem>());
    }

    /**
     * Does the same preparation as resetCalendarFile but passes the caller's list on.
     * buildIcsContent appends generated copies to that list and overwrites the items' start and
     * end times, so the call changes the caller's list.
     */
    public final void exportEvents(ArrayList<CalendarItem> itemArrayList) {
        File file = new File(context.getExternalFilesDir("") + "/MelleRia");
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
        File subfile = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE");
        if (!subfile.exists()) {
            try {
                subfile.mkdirs();
            } catch (Exception e) {
            }
        } else {
            try {
                if (subfile.isDirectory()) {
                    File[] files = subfile.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            } catch (Exception e) {
            }
        }
        File basicfile = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/"
                + "basic" + ".ics");
        if (!basicfile.exists()) {
            try {
                basicfile.createNewFile();
            } catch (Exception e) {
            }
        } else {
            basicfile.delete();
        }
        writeIcsFile(itemArrayList);
    }

    /**
     * Sets the timezone, timezone id, subscription id and subscription
     * description.
     */
    public final void configure(String pCalendarId, String pCalendarDescription, TimeZone pTimeZone) {
        this.timeZone = pTimeZone;
        // pTimeZone must be non-null, since getID is called on it.
        this.timeZoneId = pTimeZone.getID();
        this.calendarId = pCalendarId;
        this.calendarName = pCalendarDescription;
    }

    public final void writeIcsFile(ArrayList<CalendarItem> itemArrayList) {
        FileWriter fwriter = null;
        BufferedWriter out = null;
        try {
            fwriter = new FileWriter(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/" + "basic" + ".ics", true);
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/" + "basic" + ".ics"), "UTF-8"));
            // An empty list yields a placeholder with one empty VEVENT and a hard-coded name and
            // id; otherwise the built content is written. Either way a newline follows, and the
            // text is encoded as UTF-8.
            if (itemArrayList.size() > 0) {
                out.write(buildIcsContent(itemArrayList));
            } else {
                out.write("BEGIN:VCALENDAR\n" +
                        "VERSION:2.0\n" +
                        "PRODID:-//Acme Labs//MelleRia 7.1.5//EN\n" +
                        "METHOD:PUBLISH\n" +
                        "X-WR-CALDESC:Calendar for the Family. Generated by MelleRia\n" +
                        "X-WR-CALNAME:MelleRia Calendar\n" +
                        "X-WR-RELCALID:my-family-id\n" +
                        "BEGIN:VEVENT\n" +
                        "END:VEVENT\n" +
                        "END:VCALENDAR");
            }
            out.newLine();
            out.flush();
            out.close();
            fwriter.close();
        } catch (IOException e) {
            // Only IOException is handled here; exceptions thrown by buildIcsContent, such as a
            // parse error on an alarm string, leave this method after finally closes the streams.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception exception) {
            }
            try {
                if (fwriter != null) fwriter.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Builds the whole document in memory in three passes: split off modified occurrences, sort
     * items into exclusions and written events, then emit one VEVENT per written event.
     */
    public final String buildIcsContent(ArrayList<CalendarItem> itemArrayList) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String vCalendar = "BEGIN:VCALENDAR\n" +
                "VERSION:2.0\n" +
                "PRODID:-//Acme Labs//MelleRia " + info.versionName + "//EN\n" +
                "METHOD:PUBLISH\n" +
                "X-WR-CALDESC:Calendar for the Family. Generated by MelleRia\n" +
                "X-WR-CALNAME:" + calendarName + "\n" +
                "X-WR-TIMEZONE:" + timeZoneId + "\n" +
                "X-WR-RELCALID:" + calendarId + "\n";

        ArrayList<CalendarItem> singleItemArrayList = new ArrayList<>();
        ArrayList<CalendarItem> mvpItemArrayList = new ArrayList<>();
        ArrayList<CalendarItem> otherItemArrayList = new ArrayList<>();
        // Pass 1 splits each non-deleted item that is linked to a parent and not marked one-time.
        // Its copy becomes a deleted one-time item with a fresh UID at the original start and end.
        // The item itself loses the link, so it is later written as an independent event.
        for (CalendarItem q : itemArrayList) {
            // 单次修改的一次性事件
            if (q.getOriginalEventID() != null && !q.getOriginalEventID().equals("") && q.getHasDeleted() == 0
                    && (q.getRepeat() == null || !(q.getRepeat().equals("one time event")))) {
                CalendarItem calendarItem = DataMapper.copyEvent(q);
                calendarItem.setRepeat("one time event");
                calendarItem.setEventID(UUID.randomUUID().toString());
                calendarItem.setHasDeleted(1);
                calendarItem.setEventstarttime(calendarItem.getOriginalStartTime());
                calendarItem.setEventendtime(calendarItem.getOriginalEndTime());
                otherItemArrayList.add(calendarItem);
                q.setOriginalEventID(null);
            }
        }
        // The copies go into the caller's list so that pass 2 sees them.
        itemArrayList.addAll(otherItemArrayList);

        // Pass 2: deleted items that still carry a parent link serve only as exclusions. Every
        // other item, including a deleted item with no parent link, is written as a VEVENT.
        for (CalendarItem item : itemArrayList) {
            // delete单次删除的重复主事件
            if (item.getOriginalEventID() != null && !item.getOriginalEventID().equals("") && item.getHasDeleted() == 1) {
                mvpItemArrayList.add(item);
            } else {
                singleItemArrayList.add(item);
            }
        }

        for (CalendarItem item : singleItemArrayList) {
            vCalendar += "BEGIN:VEVENT\n";
            String eventId = item.getEventID();
            // Null, empty and one time event mean a single occurrence; any other value is used as
            // an RRULE body.
            boolean isRepeat = item.getRepeat() != null && !item.getRepeat().equals("") && !item.getRepeat().equals("one time event");
            //summary
            vCalendar += "SUMMARY:" + escapeIcsText(item.getTitle()) + "\n";
            if (isRepeat) {
                //EXDATE
                for (CalendarItem deleteddate : mvpItemArrayList) {
                    // Each exclusion linked to this event adds one EXDATE at the exclusion's start
                    // time in the configured zone.
                    if (deleteddate.getOriginalEventID().equals(eventId)) {//mvpItemArrayList里面的事件只有repeat事件的单事件删除事件（HasDelete==1），获得的event的EXDATE只和重复性事件相关
                        vCalendar += "EXDATE;TZID=" + timeZoneId + ":" + DateTimeUtils.formatDateTime(deleteddate.getEventstarttime(), timeZone) + "\n";
                    }
                }
            }
            //RECURRENCE-ID和UID
            if (item.getOriginalEventID() != null && !item.getOriginalEventID().equals("")) {
                // A linked item that got past pass 1, that is one marked one-time, is written as
                // an override of its parent, with the parent's UID and a RECURRENCE-ID at the
                // original start.
                vCalendar += "UID:" + item.getOriginalEventID() + "\n" +
                        "RECURRENCE-ID;TZID=" + timeZoneId + ":" + DateTimeUtils.formatDateTime(item.getOriginalStartTime(), timeZone) + "\n";
            } else {
                //UID
                vCalendar += "UID:" + eventId + "\n";
            }
            //DTSTAMP
            vCalendar += "DTSTAMP:" + DateTimeUtils.formatDateStamp(System.currentTimeMillis()) + "\n";
            //location
            if (item.getWhere() != null && !item.getWhere().equals("")) {
                vCalendar += "LOCATION:" + escapeIcsText(item.getWhere()) + "\n";
            }
            //description
            if (item.getContent() != null && !item.getContent().equals("")) {
                vCalendar += "DESCRIPTION:" + escapeIcsText(item.getContent()) + "\n";
            }

            //dtstart,dtend
            item.setEventstarttime(item.getRepeatStartTime());
            // The repeat start and end overwrite the event times on the item itself before they
            // are formatted.
            item.setEventendtime(item.getRepeatEndTime());
            // All-day dates are formatted in UTC, not in the configured zone.
            if (item.getRepeatIsAllDay() == 1) {
                Timestamp timestamp1 = new Timestamp(item.getEventstarttime());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                sdf1.setTimeZone(TimeZone
                        .getTimeZone("UTC"));
                vCalendar += "DTSTART;VALUE=DATE:" + sdf1.format(timestamp1) + "\n";

                // Adding one second moves an end stored at 23:59:59 UTC to the next midnight.
                // DTEND then names the following day, which is the exclusive end date iCalendar
                // expects.
                long millis = item.getEventendtime() + 1000;
                Timestamp timestamp2 = new Timestamp(millis);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                sdf2.setTimeZone(TimeZone
                        .getTimeZone("UTC"));
                vCalendar += "DTEND;VALUE=DATE:" + sdf2.format(timestamp2) + "\n";
            } else {
                vCalendar += "DTSTART;TZID=" + timeZoneId + ":" + DateTimeUtils.formatDateTime(item.getEventstarttime(), timeZone) + "\n"
                        + "DTEND;TZID=" + timeZoneId + ":" + DateTimeUtils.formatDateTime(item.getEventendtime(), timeZone) + "\n";
            }

            //rrule
            if (isRepeat) {
                String rrule = item.getRepeat();
                try {// Merge the BYSETPOS value into a single BYDAY value (BYSETPOS=2;BYDAY=SU -> BYDAY=2SU); the BYSETPOS part is dropped
                    // Worked example: FREQ=MONTHLY;BYSETPOS=2;BYDAY=SU becomes
                    // FREQ=MONTHLY;BYDAY=2SU; with a trailing semicolon. With several days, as in
                    // BYDAY=MO,TU, singleBYDAY is false and the rule is kept unchanged.
                    if (rrule.contains("BYDAY=") && rrule.contains("BYSETPOS=")) {
                        String[] sperate = rrule.split(";");
                        String BYDAY = "";
                        String BYSETPOS = "";
                        boolean singleBYDAY = true;
                        for (String temppart : sperate) {
                            if (temppart.contains("BYDAY=")) {
                                if (temppart.contains(",")) {
                                    singleBYDAY = false;
                                }
                                BYDAY = temppart;
                            }
                            if (temppart.contains("BYSETPOS=")) {
                                BYSETPOS = temppart.replace("BYSETPOS=", "");
                            }
                        }
                        BYDAY = BYDAY.replace("BYDAY=", "BYDAY=" + BYSETPOS);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String temppart : sperate) {
                            if (temppart.contains("BYDAY=")) {
                                temppart = BYDAY;
                            }
                            if (temppart.contains("BYSETPOS=")) {
                                continue;
                            }
                            stringBuilder.append(temppart);
                            stringBuilder.append(";");
                        }
                        if (singleBYDAY) rrule = stringBuilder.toString();
                    }
                } catch (Exception e) {

                }
                // A weekly rule without WKST gets WKST=SU appended, so FREQ=WEEKLY;BYDAY=MO
                // becomes FREQ=WEEKLY;BYDAY=MO;WKST=SU. A rule that already ends in a semicolon
                // gets no extra separator.
                if (!rrule.contains("FREQ=WEEKLY")) {
                    vCalendar += "RRULE:" + rrule + "\n";
                } else {
                    if (rrule.contains("WKST=")) {
                        vCalendar += "RRULE:" + rrule + "\n";
                    } else if (!rrule.endsWith(";")) {
                        vCalendar += "RRULE:" + rrule + ";WKST=SU" + "\n";
                    } else {
                        vCalendar += "RRULE:" + rrule + "WKST=SU" + "\n";
                    }
                }
            }
            //alarm
            String alarmsString = item.getAlarmsString();
            if (alarmsString != null && !alarmsString.equals("")) {
                String alarmtemp = "";
                // Entries are separated by spaces; each holds colon-separated integers whose signs
                // Math.abs drops.
                String[] alarmsarry = alarmsString.split(" ");
                for (int i = 0; i < alarmsarry.length; i++) {
                    alarmtemp += ("BEGIN:VALARM\n");
                    String temp = alarmsarry[i];
                    String[] temparr = temp.split(":");
                    if (item.getRepeatIsAllDay() == 1) {
                        // For all-day events the first field counts days before the event. 0 gives
                        // a trigger 9 hours after the start (09:00 on the day), 1 gives -P0DT15H
                        // (09:00 the day before), and 2 gives -P1DT15H.
                        int day = Math.abs(Integer.parseInt(temparr[0]));
                        if (day == 0) {
                            alarmtemp += "TRIGGER:P" + 0 + "DT" + 9 + "H" + "\n";
                        } else {
                            alarmtemp += "TRIGGER:-P" + (day - 1) + "DT" + 15 + "H" + "\n";
                        }
                    } else {
                        // Timed events read the fields as days, hours and minutes, and each entry
                        // needs at least three fields. A non-zero minute field wins and the other
                        // two are ignored: 0:2:30 gives 30 minutes before, while 1:2:0 gives
                        // -P1DT2H0M0S.
                        int min = Math.abs(Integer.parseInt(temparr[2]));
                        if (min != 0) {
                            alarmtemp += "TRIGGER:-P" + 0 + "DT" + 0 + "H" + min + "M" + 0 + "S" + "\n";
                        } else {
                            alarmtemp += "TRIGGER:-P" + Math.abs(Integer.parseInt(temparr[0])) + "DT" + Math.abs(Integer.parseInt(temparr[1])) + "H" + 0 + "M" + 0 + "S" + "\n";
                        }
                    }
                    alarmtemp += "ACTION:AUDIO" + "\n";
                    alarmtemp += ("END:VALARM\n");
                }
                vCalendar += alarmtemp;
            }
            vCalendar += "END:VEVENT\n";
        }
        vCalendar += "END:VCALENDAR";
        return vCalendar;
    }

    /**
     * Replaces each line feed with a backslash and n so multi-line text stays on one content line;
     * other characters pass through unchanged, and input must be non-null.
     */
    public static String escapeIcsText(String input) {
        if (input.contains("\n")) {
            String escaped = "";
            for (int i = 0; i < input.length(); i++) {
                if (input.charAt(i) == '\n') {
                    escaped += "\\n";
                } else {
                    escaped += input.charAt(i);
                }
            }
            input = escaped;
        }
        return input;
    }
}
