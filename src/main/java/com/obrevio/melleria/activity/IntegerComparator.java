/*
 * Orders Integer values ascending for Collections.sort, unboxing both arguments and returning 0, 1
 * or -1.
 */
package com.obrevio.melleria.activity;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {

    public IntegerComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        Integer a = (Integer) first;
        Integer b = (Integer) second;
        return a == b || a.intValue() == b.intValue() ? 0 : a.intValue() > b.intValue() ? 1 : -1;
    }
}
