/*
 * Orders notes newest first by the UTC calendar day of getnDate. Notes on the same day are ordered
 * by getnRecordDate, also newest first. Only identical record times give 0.
 */
package app.ui2;

import com.obrevio.melleria.dao.NoteRecord;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class NoteDateComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        NoteRecord m1 = (NoteRecord) first;
        NoteRecord m2 = (NoteRecord) second;

        GregorianCalendar temp1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        temp1.setTimeInMillis(m1.getnDate());
        Calendar temp2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        temp2.setTimeInMillis(m2.getnDate());
        // Setting HOUR_OF_DAY, HOUR and AM_PM together pins the time to midnight. Notes at 08:00
        // and 20:00 of one UTC day therefore compare as the same day here.
        temp1.set(GregorianCalendar.HOUR_OF_DAY, 0);
        temp1.set(GregorianCalendar.HOUR, 0);
        temp1.set(GregorianCalendar.AM_PM, GregorianCalendar.AM);
        temp1.set(GregorianCalendar.MINUTE, 0);
        temp1.set(GregorianCalendar.SECOND, 0);
        temp1.set(GregorianCalendar.MILLISECOND, 0);

        temp2.set(GregorianCalendar.HOUR_OF_DAY, 0);
        temp2.set(GregorianCalendar.HOUR, 0);
        temp2.set(GregorianCalendar.AM_PM, GregorianCalendar.AM);
        temp2.set(GregorianCalendar.MINUTE, 0);
        temp2.set(GregorianCalendar.SECOND, 0);
        temp2.set(GregorianCalendar.MILLISECOND, 0);

        // Both calendars are built the same way in UTC, so equals comes down to comparing their
        // instants.
        if (temp1.equals(temp2)) {
            GregorianCalendar time1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            time1.setTimeInMillis(m1.getnRecordDate());
            Calendar time2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            time2.setTimeInMillis(m2.getnRecordDate());
            if (time1.equals(time2))
                return 0;
            else if (time1.after(time2))
                return -1;
            else
                return 1;
        } else {
            // On different days, the later day returns -1 and sorts first.
            if (temp1.after(temp2))
                return -1;
            else
                return 1;
        }

    }
}
