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

/**
 * Worker that loads every event in the export range and publishes it to the activity as allEvents.
 */
public final class ICSExportLoadTask
implements Runnable
{
  public final ICSExportActivity activity;
  public final GregorianCalendar endCalendar;
  public final GregorianCalendar startCalendar;
  
  public ICSExportLoadTask(ICSExportActivity paramICSExportActivity, GregorianCalendar paramGregorianCalendar1, GregorianCalendar paramGregorianCalendar2)
  {
    this.activity = paramICSExportActivity;
    this.startCalendar = paramGregorianCalendar1;
    this.endCalendar = paramGregorianCalendar2;
  }
  
  private void execute()
  {
    // Clones so the caller's calendars stay untouched, then moves the start to 00:00:00.000
    // (HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND) in the activity's time zone.
    this.activity.startDate = ((GregorianCalendar)this.startCalendar.clone());
    this.activity.startDate.setTimeZone(this.activity.timeZone);
    this.activity.startDate.set(Calendar.HOUR_OF_DAY, 0);
    this.activity.startDate.set(Calendar.MINUTE, 0);
    this.activity.startDate.set(Calendar.SECOND, 0);
    this.activity.startDate.set(Calendar.MILLISECOND, 0);
    // The end moves to 23:59:59.999 so the whole last day falls inside the range.
    this.activity.endDate = ((GregorianCalendar)this.endCalendar.clone());
    this.activity.endDate.setTimeZone(this.activity.timeZone);
    this.activity.endDate.set(Calendar.HOUR_OF_DAY, 23);
    this.activity.endDate.set(Calendar.MINUTE, 59);
    this.activity.endDate.set(Calendar.SECOND, 59);
    this.activity.endDate.set(Calendar.MILLISECOND, 999);
    FamilyDataStore localFamilyDataStore = this.activity.dbHelper;
    String str1 = this.activity.circleId;
    String str2 = this.activity.userId;
    long l1 = this.activity.startDate.getTimeInMillis();
    long l2 = this.activity.endDate.getTimeInMillis();
    TimeZone localTimeZone = this.activity.timeZone;
    ArrayList localArrayList2 = new ArrayList();
    Log.v("mtest", "repeat" + " " + " add begin" + localArrayList2.size());
    try
    {
      GregorianCalendar localGregorianCalendar1 = new GregorianCalendar(localTimeZone);
      GregorianCalendar localGregorianCalendar2 = new GregorianCalendar(localTimeZone);
      localGregorianCalendar1.setTimeInMillis(l1);
      localGregorianCalendar2.setTimeInMillis(l2);
      // One-time events overlapping the range: they start no later than the range end and end no
      // earlier than the range start. Both bounds are compared as quoted text.
      Cursor localCursor1 = localFamilyDataStore.database.query("event", null, "eCircleID = ?" + " and " + "repeat" + " = " + "'one time event'" + " and " + "hasDeleted" + "=0" + " and " + "repeatStartTime" + "<= " + "'" + l2 + "'" + " and " + "repeatEndTime" + ">= " + "'" + l1 + "'", new String[] { str1 }, null, null, null);
      localArrayList2 = DataMapper.filterEvents(localCursor1, l1, str2, true);
      // Repeating events are fetched without a time filter; addRepeatEvents expands them into
      // occurrences inside the range.
      Cursor localCursor2 = localFamilyDataStore.database.query("event", null, "eCircleID" + " = " + "?" + " and " + "repeat" + " != " + "'one time event'" + " and " + "hasDeleted" + "=0", new String[] { str1 }, null, null, null);
      ArrayList localArrayList1 = new ArrayList();
      CalendarProvider.addRepeatEvents(localCursor2, localTimeZone, localGregorianCalendar1, localGregorianCalendar2, localArrayList1, false, str2, true);
      localArrayList2.addAll(localArrayList1);
      Iterator localIterator = localArrayList1.iterator();
      while (localIterator.hasNext()) {
        ((CalendarItem)localIterator.next()).setIsnote(true);
      }
      // Rows with an originalEventID are single-occurrence exceptions to a series.
      Cursor localCursor3 = localFamilyDataStore.database.query("event", null, "eCircleID = " + "? and " + "originalEventID" + " != " + "'null'", new String[] { str1 }, null, null, null);
      int i = 0;
      ArrayList localArrayList4 = DataMapper.cursorToEventList(localCursor3);
      // Drops each item whose ID, start date and end date match an exception's original ID and
      // dates. Only the first match counts, and after a removal i is not advanced, so the item
      // that shifted into slot i is checked next.
      for (;;)
      {
        if (i >= localArrayList2.size()) {
          break;
        }
        CalendarItem localCalendarItem1 = (CalendarItem)localArrayList2.get(i);
        for (int j = 0;; j++)
        {
          if (j < localArrayList4.size())
          {
            CalendarItem localCalendarItem2 = (CalendarItem)localArrayList4.get(j);
            localCalendarItem1.getEventID().equals(localCalendarItem2.getOriginalEventID());
            if ((!localCalendarItem1.getEventID().equals(localCalendarItem2.getOriginalEventID())) || (!FamilyDataStore.formatDate(localCalendarItem1.getRepeatEndTime()).equals(FamilyDataStore.formatDate(localCalendarItem2.getOriginalEndTime()))) || (!FamilyDataStore.formatDate(localCalendarItem1.getRepeatStartTime()).equals(FamilyDataStore.formatDate(localCalendarItem2.getOriginalStartTime())))) {
              continue;
            }
            localArrayList2.remove(i);
            i--;
          }
          localCalendarItem1.isIsnote();
          i++;
          break;
        }
      }
      // Runs after matching, so matching used the bare series IDs. Each occurrence becomes a
      // one-time event with ID "<id>_<start>", giving occurrences of one series distinct IDs.
      Iterator localIterator2 = localArrayList1.iterator();
      while (localIterator2.hasNext())
      {
        CalendarItem localCalendarItem3 = (CalendarItem)localIterator2.next();
        localCalendarItem3.setRepeat("one time event");
        localCalendarItem3.setEventID(localCalendarItem3.getEventID() + "_" + localCalendarItem3.getRepeatStartTime());
      }
    }
    catch (Exception localException) {}
    this.activity.allEvents = localArrayList2;
    this.activity.refreshEvents();
  }
  
  public final void run()
  {
    execute();
  }
}
