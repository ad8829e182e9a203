/*
 * Sorts notes newest first by their calendar day in UTC. Within the same day it sorts by record
 * time, newest first. Both getnDate instants are cut to midnight UTC before comparing. Only when
 * the days match are the full getnRecordDate instants compared.
 */
package app.tasks;

import com.obrevio.melleria.dao.NoteRecord;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class NoteDateComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        final NoteRecord date1 = (NoteRecord) o1;
        final NoteRecord date2 = (NoteRecord) o2;

        // Both calendars use UTC, so day boundaries follow UTC rather than the device or session
        // time zone.
        GregorianCalendar calendar1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar1.setTimeInMillis(date1.getnDate());

        GregorianCalendar calendar2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar2.setTimeInMillis(date2.getnDate());

        // HOUR_OF_DAY, HOUR and AM_PM are all reset, so the time of day is fully cleared. Notes at
        // 15:30 and 09:00 UTC on one day both become that day's midnight, and their record times
        // then decide the order.
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.HOUR, 0);
        calendar1.set(Calendar.AM_PM, Calendar.AM);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.HOUR, 0);
        calendar2.set(Calendar.AM_PM, Calendar.AM);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        //同一天则按记录时间排序，新的在前
        if (calendar1.equals(calendar2)){
            GregorianCalendar calendar3 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            calendar3.setTimeInMillis(date1.getnRecordDate());

            GregorianCalendar calendar4 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            calendar4.setTimeInMillis(date2.getnRecordDate());
            if(calendar3.equals(calendar4))
            {
                return 0;
            }else if(calendar3.after(calendar4))
            {
                return -1;
            }
            else if(!calendar3.after(calendar4))
            {
                // Anything not equal and not after is earlier, so it sorts after the other.
                return 1;
            }
        }
        else if (calendar1.after(calendar2)) {
            return -1;
        } else if (!calendar1.after(calendar2)) {
            // An earlier day sorts later, keeping the newest day first.
            return 1;
        }

        return 0;
    }
}
