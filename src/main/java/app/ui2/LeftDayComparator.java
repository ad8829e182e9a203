/*
 * Orders EventRecords by getLeftday, fewest days left first. Equal values compare as 0, so the
 * stable Collections.sort keeps their original order.
 */
package app.ui2;

import com.obrevio.melleria.dao.EventRecord;

import java.util.Comparator;

public final class LeftDayComparator implements Comparator {
    @Override
    public final int compare(Object p1, Object p2) {
        EventRecord item1 = (EventRecord) p1;
        EventRecord item2 = (EventRecord) p2;
        return item1.getLeftday() == item2.getLeftday() ? 0 :
                item1.getLeftday() > item2.getLeftday() ? 1 : -1;
    }
}
