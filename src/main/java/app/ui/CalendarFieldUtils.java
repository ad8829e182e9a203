package app.ui;

import java.util.GregorianCalendar;

public final class CalendarFieldUtils {
    /**
     * Copies field fromField of source into field toField of target and returns field resultField
     * of source. clampDay(begin, MONTH, d, MONTH, DAY_OF_MONTH) moves d to begin's month and gives
     * the day to set next, so d lands on begin's date.
     */
    public static int clampDay(GregorianCalendar source, int fromField, GregorianCalendar target, int toField, int resultField) {
        target.set(toField, source.get(fromField));
        return source.get(resultField);
    }
}
