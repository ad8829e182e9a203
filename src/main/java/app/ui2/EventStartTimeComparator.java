/*
 * Orders TripRecord items by start time, earliest first, by comparing the values as Long objects.
 */
package app.ui2;

import java.util.Comparator;

import com.obrevio.melleria.dao.TripRecord;

public final class EventStartTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.valueOf(((TripRecord) first).getFc_startTime()).compareTo(Long.valueOf(((TripRecord) second).getFc_startTime()));
    }
}
