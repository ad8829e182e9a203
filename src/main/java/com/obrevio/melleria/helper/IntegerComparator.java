/*
 * Orders boxed Integers ascending by int value; both arguments are cast to Integer, so other types
 * throw ClassCastException.
 */
package com.obrevio.melleria.helper;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Integer first = (Integer)o1;
        Integer second = (Integer)o2;
        return first.intValue() == second.intValue() ? 0 : first.intValue() > second.intValue() ? 1 : -1;
    }
}
