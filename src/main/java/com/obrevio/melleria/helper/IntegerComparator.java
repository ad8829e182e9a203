package com.obrevio.melleria.helper;

import java.util.Comparator;

/**
 * Orders Integer values ascending; used to sort parsed month days and months.
 */
public final class IntegerComparator implements Comparator {

    @Override
    public final int compare(Object p1, Object p2) {
        Integer i1 = (Integer)p1;
        Integer i2 = (Integer)p2;
        return i1.intValue() == i2.intValue() ? 0 : i1.intValue() > i2.intValue() ? 1 : -1;
    }
}
