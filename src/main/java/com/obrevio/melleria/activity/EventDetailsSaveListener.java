/*
 * Confirms a choice from a dialog about one occurrence of a repeating event, acting on
 * details.saveWhich. Value 0 stores a separate, deleted, one-time record that points at the series
 * and holds this occurrence's times. Value 1 cuts the series off before this occurrence by
 * rewriting the UNTIL part of its repeat rule and moving its start back to the event's start.
 * Value 2 hands off to EventDetails.deleteEvent. Cases 0 and 1 return result code 1 with the
 * occurrence time, set MyApplication.needupdate and finish the screen, and every case then
 * notifies members.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.ui.StringUtils;
import app.ui.StringUtils2;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.android.gms.measurement.internal.Snippets;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

public final class EventDetailsSaveListener implements View.OnClickListener {
    public final EventDetails details;
    public final AlertDialog dialog;
    
    public EventDetailsSaveListener(EventDetails details, AlertDialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        // The dialog is closed before any branch runs, including for saveWhich values that the
        // switch ignores.
        dialog.dismiss();
        
        // When the occurrence's start equals the event's own start, an UNTIL ending the day before
        // it would leave no occurrences, so choice 1 becomes a full delete.
        if (details.saveWhich == 1 && details.event != null && details.event.getRepeatStartTime() == details.event.getEventstarttime()) {
            details.saveWhich = 2;
        }
        
        switch (details.saveWhich) {
            case 0:
                // The new item gets a fresh id, hasDeleted set to 1, and the original id and times
                // of this occurrence, so it records one removed instance rather than editing the
                // series.
                CalendarItem calendarItem = new CalendarItem();
                calendarItem.setContent(details.event.getContent());
                calendarItem.seteCircleID(details.event.geteCircleID());
                calendarItem.setEventID(UUID.randomUUID().toString());
                calendarItem.setHasDeleted(1);
                calendarItem.setLastUpdatateTime(System.currentTimeMillis());
                calendarItem.setOriginalEventID(details.event.getEventID());
                calendarItem.setOriginalStartTime(details.event.getRepeatStartTime());
                calendarItem.setOriginalEndTime(details.event.getRepeatEndTime());
                calendarItem.setRepeat("one time event");
                
                // A null or empty member list is stored unchanged; only a non-empty one is
                // normalised, and the normalised value is also written back into details.
                if (details.shareMembers != null && !details.shareMembers.equals("")) {
                    details.shareMembers = DateTimeUtils.normalizeMembers(details.shareMembers);
                }
                calendarItem.setWhoMembers(details.shareMembers);
                calendarItem.setRepeatIsAllDay(details.event.getRepeatIsAllDay());
                calendarItem.setRepeatStartTime(details.event.getRepeatStartTime());
                calendarItem.setRepeatEndTime(details.event.getRepeatEndTime());
                calendarItem.setTitle(details.event.getTitle());
                calendarItem.setWhere(details.event.getWhere());
                calendarItem.setWhoEdit("Android");
                calendarItem.setSyncstatus(1);
                
                details.familyStore.insertEvent(calendarItem, details.currentUser.getUserID(), details.currentUser.getUserName(), true);
                
                Intent intent = new Intent();
                // The result carries this occurrence's start, formatted in the screen's time zone.
                intent.putExtra("time", DateTimeUtils.formatTime(details.event.getRepeatStartTime(), details.timeZone));
                details.setResult(1, intent);
                MyApplication.needupdate = true;
                details.finish();
                break;
            
            case 1:
                String repeatString = details.event.getRepeat();
                
                // All-day occurrences stay in UTC and only step back one day; timed ones step back
                // a day in the event's zone and move to 23:59:59 there. For example, an occurrence
                // at 10:00 local on the 15th gives an UNTIL of 23:59:59 local on the 14th.
                GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                if (details.event.getRepeatIsAllDay() == 1) {
                    gregorianCalendar.setTimeInMillis(details.event.getRepeatStartTime());
                    gregorianCalendar.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    gregorianCalendar.setTimeZone(details.timeZone);
                    gregorianCalendar.setTimeInMillis(details.event.getRepeatStartTime());
                    gregorianCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    
                    gregorianCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    gregorianCalendar.set(Calendar.MINUTE, 59);
                    gregorianCalendar.set(Calendar.SECOND, 59);
                }
                
                // The new clause ends with ';' so it can replace an existing UNTIL clause in
                // place.
                String until = Snippets.concat("UNTIL=", DateTimeUtils.formatUtc(gregorianCalendar.getTimeInMillis()), ";");
                String wkstString = "";
                
                // Handle WKST
                if (repeatString.contains("WKST")) {
                    // The value runs from just after 'WKST=' to the next ';' or to the end of the
                    // rule.
                    int start = repeatString.indexOf("WKST=") + "WKST=".length();
                    String wkst = "";
                    
                    for (int i = start; i < repeatString.length() && i < repeatString.length() && repeatString.charAt(i) != ';'; i++) {
                        wkst = StringUtils2.appendCharAt(repeatString, i, Snippets.builderOf(wkst));
                    }
                    
                    wkstString = Snippets.concat("WKST=", wkst, ";");
                    // A clause at the end of the rule has no ';' after it, so the key built by
                    // StringUtils2.buildKey is removed instead. WKST is taken out here and
                    // appended again after UNTIL.
                    if (!repeatString.contains(wkstString)) {
                        wkstString = StringUtils2.buildKey("WKST=", wkst);
                    }
                    
                    repeatString = repeatString.replace(wkstString, "");
                }
                
                // Handle COUNT
                if (repeatString.contains("COUNT")) {
                    // COUNT is dropped outright, because a repeat rule may not carry both COUNT
                    // and UNTIL; the series now ends by date alone.
                    int start = repeatString.indexOf("COUNT=") + "COUNT=".length();
                    String count = "";
                    
                    for (int i = start; i < repeatString.length() && i < repeatString.length() && repeatString.charAt(i) != ';'; i++) {
                        count = StringUtils2.appendCharAt(repeatString, i, Snippets.builderOf(count));
                    }
                    
                    String countStr = Snippets.concat("COUNT=", count, ";");
                    if (!repeatString.contains(countStr)) {
                        countStr = StringUtils2.buildKey("COUNT=", count);
                    }
                    repeatString = repeatString.replace(countStr, "");
                }
                
                String portions_of_RepeatString;
                
                // Handle UNTIL
                if (repeatString.contains("UNTIL")) {
                    // An existing UNTIL is swapped for the new clause in the same position.
                    int start = repeatString.indexOf("UNTIL=") + "UNTIL=".length();
                    String existingUntil = "";
                    
                    for (int i = start; i < repeatString.length() && i < repeatString.length() && repeatString.charAt(i) != ';'; i++) {
                        existingUntil = StringUtils2.appendCharAt(repeatString, i, Snippets.builderOf(existingUntil));
                    }
                    String existingUntilStr = Snippets.concat("UNTIL=", existingUntil, ";");
                    if (!repeatString.contains(existingUntilStr)) {
                        existingUntilStr = StringUtils2.buildKey("UNTIL=", existingUntil);
                    }
                    portions_of_RepeatString = repeatString.replace(existingUntilStr, until);
                } else {
                    if (repeatString.length() >= 1) {
                        String lastChar = repeatString.substring(repeatString.length() - 1, repeatString.length());
                        // For example, 'FREQ=DAILY;COUNT=5;' becomes 'FREQ=DAILY;' once COUNT is
                        // removed; it already ends in ';', so the UNTIL clause is joined on with
                        // no extra separator.
                        if (lastChar.equals(";")) {
                            portions_of_RepeatString = StringUtils.concat(repeatString, until);
                        } else {
                            portions_of_RepeatString = StringUtils2.joinThree(repeatString, ";", until);
                        }
                    } else {
                        // An empty rule becomes the UNTIL clause alone.
                        portions_of_RepeatString = StringUtils.concat(repeatString, until);
                    }
                }
                
                // Add WKST back
                portions_of_RepeatString = StringUtils.concat(portions_of_RepeatString, wkstString);
                
                details.event.setRepeat(portions_of_RepeatString);
                details.event.setLastUpdatateTime(System.currentTimeMillis());
                // The end moves by the same amount as the start, which keeps the duration. It must
                // be set before the start because it reads the old start; a one-hour occurrence
                // ends one hour after the event start.
                details.event.setRepeatEndTime(details.event.getEventstarttime() + details.event.getRepeatEndTime() - details.event.getRepeatStartTime());
                details.event.setRepeatStartTime(details.event.getEventstarttime());
                
                details.familyStore.updateRepeatEvent(details.event, details.currentUser.getUserID(), details.currentUser.getUserName());
                Log.v("mtest", "repeat rrr" + portions_of_RepeatString);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("time", DateTimeUtils.formatTime(details.event.getRepeatStartTime(), details.timeZone));
                details.setResult(1, resultIntent);
                MyApplication.needupdate = true;
                details.finish();
                break;
            
            case 2:
                EventDetails.deleteEvent(details);
                break;
        }
        
        // This runs after every branch, even after finish(), using the member list held by the
        // event.
        EventDetails.notifyMembersAsync(details, details.event, details.event.getNotifyMembers());
    }
}
