/*
 * Orders NoteRecord objects newest first. It compares the calendar day of getnDate in UTC first,
 * and only when both days match does it compare the exact getnRecordDate instants, later first.
 * Both arguments are cast to NoteRecord, so any other type throws ClassCastException.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.NoteRecord;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class EventDateComparator implements Comparator{

	@Override
	public final int compare(Object o1, Object o2) {
		// Both calendars use UTC, so the day boundary is the same on every device whatever its
		// local time zone.
		GregorianCalendar eventDate1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		GregorianCalendar eventDate2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

		eventDate1.setTimeInMillis(((NoteRecord) o1).getnDate());
		eventDate2.setTimeInMillis(((NoteRecord) o2).getnDate());
		
		/// compare the date part
		eventDate1.set(Calendar.HOUR_OF_DAY, 0);
        // HOUR and AM_PM are zeroed as well as HOUR_OF_DAY, so the calendar lands on midnight
        // whichever hour field it resolves from.
        eventDate1.set(Calendar.HOUR, 0);
        eventDate1.set(Calendar.AM_PM, Calendar.AM);
        eventDate1.set(Calendar.MINUTE, 0);
        eventDate1.set(Calendar.SECOND, 0);
        eventDate1.set(Calendar.MILLISECOND, 0);
        eventDate2.set(Calendar.HOUR_OF_DAY, 0);
        eventDate2.set(Calendar.HOUR, 0);
        eventDate2.set(Calendar.AM_PM, Calendar.AM);
        eventDate2.set(Calendar.MINUTE, 0);
        eventDate2.set(Calendar.SECOND, 0);
        eventDate2.set(Calendar.MILLISECOND, 0);
        
        
		// Both calendars share the UTC zone and settings, so equals is true only when both notes
		// fall on the same day.
		if (eventDate1.equals(eventDate2)){
			/// compare the time part
			GregorianCalendar eventDate11 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			GregorianCalendar eventDate22 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

			eventDate11.setTimeInMillis(((NoteRecord) o1).getnRecordDate());
			eventDate22.setTimeInMillis(((NoteRecord) o2).getnRecordDate());
			
			// Same day: the full record timestamps decide. Equal instants give 0.
			if (eventDate11.equals(eventDate22)){
				return 0;
			} else {
				if (eventDate11.after(eventDate22)){
					return -1;
				} else {
					return 1;
				}
			}
		} else {
			// The later day sorts first. For example, o1 on day 5 and o2 on day 3 gives -1, which
			// places o1 ahead.
			if (eventDate1.after(eventDate2)){
				return -1;
			} else {
				return 1;
			}
		}
	}

}
