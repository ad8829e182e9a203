/*
 * Orders month keys newest first. It parses a four-character year at positions 0 to 3 and a month
 * at positions 5 to 6. With the same year and months 03 and 01 it returns -1, so 03 comes first.
 * Either key being null gives 1.
 */
package app.ui2;

import java.util.Comparator;

public final class MonthKeyComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        String date1 = (String) lhs;
        String date2 = (String) rhs;
        int result = 1;
        if (date1 != null && date2 != null) {
            int year1 = Integer.parseInt(date1.substring(0, 4));
            int year2 = Integer.parseInt(date2.substring(0, 4));
            int month1 = Integer.parseInt(date1.substring(5, 7));
            int month2 = Integer.parseInt(date2.substring(5, 7));
            if (year1 == year2) {
                if (month1 > month2) {
                    result = -1;
                } else if (month1 == month2) {
                    result = 0;
                }
            } else if (year1 > year2) {
                result = -1;
            }
        }

        return result;
    }

}
