/*
 * Orders strings by their integer value, so 9 comes before 10; text that isn't an integer throws
 * NumberFormatException.
 */
package com.obrevio.melleria.activity;

import java.util.Comparator;

public final class NumberComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        int number1 = Integer.parseInt((String) lhs);
        int number2 = Integer.parseInt((String) rhs);
        return number1 == number2 ? 0 : (number1 - number2 > 0 ? 1 : -1);
    }
}
