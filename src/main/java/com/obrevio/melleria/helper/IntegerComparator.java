package com.obrevio.melleria.helper;

import java.util.Comparator;

/**
 * Orders Integer values ascending; used to sort parsed month days and months.
 */
public final class IntegerComparator implements Comparator {

    @Override
    public final int compare(Object p1, Object p2) {
        Integer first = (Integer)p1;
        Integer second = (Integer)p2;
        return first.intValue() == second.intValue() ? 0 : first.intValue() > second.intValue() ? 1 : -1;
    }
}
