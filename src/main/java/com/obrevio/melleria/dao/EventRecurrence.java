package com.obrevio.melleria.dao;

import java.util.ArrayList;

/**
 * An RRULE of the device calendar ("FREQ=WEEKLY;BYDAY=MO;COUNT=5"), parsed into its parts so that
 * the end of the series can be changed: set until (an iCalendar UTC stamp) and toString() gives the
 * rule back with UNTIL in place of any COUNT or earlier UNTIL, as a rule may not carry both.
 */
public final class EventRecurrence {
    public String until;
    private final ArrayList<String> parts = new ArrayList<>();

    public void parse(String rule) {
        parts.clear();
        until = null;
        if (rule == null) {
            return;
        }
        if (rule.toUpperCase().startsWith("RRULE:")) {
            rule = rule.substring(6);
        }
        for (String part : rule.split(";")) {
            if (part.length() == 0) {
                continue;
            }
            if (part.toUpperCase().startsWith("UNTIL=")) {
                until = part.substring(6);
            }
            parts.add(part);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        boolean untilWritten = false;
        for (String part : parts) {
            String upper = part.toUpperCase();
            boolean end = upper.startsWith("UNTIL=") || upper.startsWith("COUNT=");
            if (end && until != null) {
                if (untilWritten) {
                    continue;
                }
                part = "UNTIL=" + until;
                untilWritten = true;
            }
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(part);
        }
        if (until != null && !untilWritten) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append("UNTIL=").append(until);
        }
        return sb.toString();
    }
}
