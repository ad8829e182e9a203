package com.obrevio.melleria.helper;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * The comparison depends on kind: 0 compares GregorianCalendar objects and any other value
 * compares Files. Passing the wrong type throws ClassCastException.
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
                // Returns -1 when obj is earlier, otherwise 0; it never returns 1.
                return ((GregorianCalendar) obj).before((GregorianCalendar) obj2) ? -1 : 0;
            case 1:
                return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
            default:
                return CrashlyticsReportPersistence.a((File) obj, (File) obj2);
        }
    }
}
