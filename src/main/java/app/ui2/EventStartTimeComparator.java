package app.ui2;

import java.util.Comparator;

import com.obrevio.melleria.dao.TripRecord;

public final class EventStartTimeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Earliest start time first; equal times compare as 0.
        return Long.valueOf(((TripRecord) obj).getFc_startTime()).compareTo(Long.valueOf(((TripRecord) obj2).getFc_startTime()));
    }
}
