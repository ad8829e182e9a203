/*
 * Loads the events for an ICS export between two chosen days and hands them to the export
 * activity. The range is widened to whole days in the activity's time zone. The task collects the
 * circle's non-deleted one-time events that overlap the range and expands repeating events into
 * occurrences. It then drops occurrences that have an exception row and turns each remaining
 * occurrence into a standalone one-time item. The result is stored on the activity and
 * refreshEvents is called.
 */
package com.obrevio.melleria.activity;

import android.database.Cursor;
import android.util.Log;

import com.obrevio.melleria.dao.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import app.melleria.store.CalendarProvider;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

public final class ICSExportLoadTask
implements Runnable
{
  public final ICSExportActivity activity;
  public final GregorianCalendar endCalendar;
  public final GregorianCalendar startCalendar;
  
  public ICSExportLoadTask(ICSExportActivity activity, GregorianCalendar startCalendar, GregorianCalendar endCalendar)
  {
    this.activity = activity;
    this.startCalendar = startCalendar;
    this.endCalendar = endCalendar;
  }
  
  private void execute()
  {
    // The clones leave the caller's calendars untouched. The start becomes 00:00:00.000 and the
    // end 23:59:59.999, so picking the 5th for both covers that whole day.
    this.activity.startDate = ((GregorianCalendar)this.startCalendar.clone());
    this.activity.startDate.setTimeZone(this.activity.timeZone);
    this.activity.startDate.set(Calendar.HOUR_OF_DAY, 0);
    this.activity.startDate.set(Calendar.MINUTE, 0);
    this.activity.startDate.set(Calendar.SECOND, 0);
    this.activity.startDate.set(Calendar.MILLISECOND, 0);
    this.activity.endDate = ((GregorianCalendar)this.endCalendar.clone());
    this.activity.endDate.setTimeZone(this.activity.timeZone);
    this.activity.endDate.set(Calendar.HOUR_OF_DAY, 23);
    this.activity.endDate.set(Calendar.MINUTE, 59);
    this.activity.endDate.set(Calendar.SECOND, 59);
    this.activity.endDate.set(Calendar.MILLISECOND, 999);
    FamilyDataStore dataStore = this.activity.dbHelper;
    String circleId = this.activity.circleId;
    String userId = this.activity.userId;
    long startMillis = this.activity.startDate.getTimeInMillis();
    long endMillis = this.activity.endDate.getTimeInMillis();
    TimeZone timeZone = this.activity.timeZone;
    ArrayList allEvents = new ArrayList();
    Log.v("mtest", "repeat" + " " + " add begin" + allEvents.size());
    try
    {
      GregorianCalendar rangeStart = new GregorianCalendar(timeZone);
      GregorianCalendar rangeEnd = new GregorianCalendar(timeZone);
      rangeStart.setTimeInMillis(startMillis);
      rangeEnd.setTimeInMillis(endMillis);
      // A one-time event counts when its repeat start is at or before the range end and its repeat
      // end is at or after the range start, so any overlap includes it.
      Cursor oneTimeCursor = dataStore.database.query("event", null, "eCircleID = ?" + " and " + "repeat" + " = " + "'one time event'" + " and " + "hasDeleted" + "=0" + " and " + "repeatStartTime" + "<= " + "'" + endMillis + "'" + " and " + "repeatEndTime" + ">= " + "'" + startMillis + "'", new String[] { circleId }, null, null, null);
      allEvents = DataMapper.filterEvents(oneTimeCursor, startMillis, userId, true);
      Cursor repeatCursor = dataStore.database.query("event", null, "eCircleID" + " = " + "?" + " and " + "repeat" + " != " + "'one time event'" + " and " + "hasDeleted" + "=0", new String[] { circleId }, null, null, null);
      ArrayList repeatEvents = new ArrayList();
      // Repeating events are expanded into occurrences inside rangeStart to rangeEnd; these are
      // added to allEvents and flagged with setIsnote(true).
      CalendarProvider.addRepeatEvents(repeatCursor, timeZone, rangeStart, rangeEnd, repeatEvents, false, userId, true);
      allEvents.addAll(repeatEvents);
      Iterator repeatIterator = repeatEvents.iterator();
      while (repeatIterator.hasNext()) {
        ((CalendarItem)repeatIterator.next()).setIsnote(true);
      }
      // Exception rows are every circle event whose originalEventID is not the text 'null'; no
      // deleted filter is applied here.
      Cursor exceptionCursor = dataStore.database.query("event", null, "eCircleID = " + "? and " + "originalEventID" + " != " + "'null'", new String[] { circleId }, null, null, null);
      int i = 0;
      ArrayList exceptions = DataMapper.cursorToEventList(exceptionCursor);
      // An item is removed when an exception has its event id and the same formatted start and end
      // times. After a removal i is stepped back, so the following i++ lands on the item that
      // shifted into that slot: removing index 2 sets i to 1, then back to 2.
      for (;;)
      {
        if (i >= allEvents.size()) {
          break;
        }
        CalendarItem event = (CalendarItem)allEvents.get(i);
        for (int j = 0;; j++)
        {
          if (j < exceptions.size())
          {
            CalendarItem exception = (CalendarItem)exceptions.get(j);
            event.getEventID().equals(exception.getOriginalEventID());
            if ((!event.getEventID().equals(exception.getOriginalEventID())) || (!FamilyDataStore.formatDate(event.getRepeatEndTime()).equals(FamilyDataStore.formatDate(exception.getOriginalEndTime()))) || (!FamilyDataStore.formatDate(event.getRepeatStartTime()).equals(FamilyDataStore.formatDate(exception.getOriginalStartTime())))) {
              continue;
            }
            allEvents.remove(i);
            i--;
          }
          event.isIsnote();
          i++;
          break;
        }
      }
      // addAll copied references, so renaming here also changes the items in allEvents. Each
      // becomes a one-time event with id eventID_repeatStartTime, for example abc_1700. The
      // renaming happens after filtering, so matching still uses the parent id.
      Iterator occurrenceIterator = repeatEvents.iterator();
      while (occurrenceIterator.hasNext())
      {
        CalendarItem occurrence = (CalendarItem)occurrenceIterator.next();
        occurrence.setRepeat("one time event");
        occurrence.setEventID(occurrence.getEventID() + "_" + occurrence.getRepeatStartTime());
      }
    }
    catch (Exception e) {}
    // The list is stored even when loading failed part way, in which case it may be empty or
    // partial.
    this.activity.allEvents = allEvents;
    this.activity.refreshEvents();
  }
  
  public final void run()
  {
    execute();
  }
}
