/*
 * Orders TripRecord objects by start time: ascending when the activity's orderMode is 0 and
 * descending for any other value. orderMode is read on each compare, so it must not change while a
 * sort is running.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.TripRecord;

import java.util.Comparator;

/**
 * Comparator for ordering trips by start time.
 */
public final class TripStartTimeComparator implements Comparator {
    public final TripExportActivity activity;

    public TripStartTimeComparator(TripExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        TripRecord trip1 = (TripRecord) lhs;
        TripRecord trip2 = (TripRecord) rhs;
        if (activity.orderMode == 0) {
            return Long.valueOf(trip1.getFc_startTime()).compareTo(Long.valueOf(trip2.getFc_startTime()));
        }
        return Long.valueOf(trip2.getFc_startTime()).compareTo(Long.valueOf(trip1.getFc_startTime()));
    }
}
