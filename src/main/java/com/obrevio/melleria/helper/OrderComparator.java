package com.obrevio.melleria.helper;

import java.io.File;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * The comparison depends on kind: 0 compares GregorianCalendar objects and any other value
 * compares Files by name (1 ascending, others descending), the order the merged crash-report
 * file sorts used. Passing the wrong type throws ClassCastException.
 */
public final class OrderComparator implements Comparator {
    public final int kind;

    public OrderComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Orders by time: negative when obj is earlier, positive when later, 0 when equal.
                return ((GregorianCalendar) obj).compareTo((GregorianCalendar) obj2);
            case 1:
                return ((File) obj).getName().compareTo(((File) obj2).getName());
            default:
                return ((File) obj2).getName().compareTo(((File) obj).getName());
        }
    }
}
