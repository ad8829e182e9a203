/*
 * Orders month keys newest first. Each key is read as a year from characters 0–3 and a month from
 * 5–6, so "2023-11" sorts before "2023-02", which sorts before "2022-12". A key shorter than seven
 * characters throws, and null keys go last.
 */
package app.tasks;

import java.util.Comparator;

public final class MonthKeyComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        String key1 = (String) o1;
        String key2 = (String) o2;

        int year1, year2, month1, month2;
        if (key1 != null && key2 != null) {
            year1 = Integer.parseInt(key1.substring(0, 4));
            year2 = Integer.parseInt(key2.substring(0, 4));
            month1 = Integer.parseInt(key1.substring(5, 7));
            month2 = Integer.parseInt(key2.substring(5, 7));
            if (year1 == year2) {
                return Integer.compare(month2, month1);
            } else {
                return year1 > year2 ? -1 : 1;
            }
        }

        // At least one key is null here: two nulls are equal, otherwise the null one sorts after.
        if (key1 == key2) {
            return 0;
        }
        return key1 == null ? 1 : -1;
    }
}
