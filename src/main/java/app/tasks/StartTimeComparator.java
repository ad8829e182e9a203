package app.tasks;

import java.util.Comparator;

import com.obrevio.melleria.dao.TripRecord;

/**
 * Sorts by start time, ascending. The values are parsed as Longs, so a null start time throws
 * NumberFormatException.
 */
public final class StartTimeComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            final TripRecord k1 = (TripRecord) o1;
            final TripRecord k2 = (TripRecord) o2;

            
            Long starttime1=Long.valueOf(k1.getFc_startTime());
            Long starttime2=Long.valueOf(k2.getFc_startTime());
            return starttime1.compareTo(starttime2);
        }
    }
