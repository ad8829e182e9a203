/*
 * Receives export settings: a start date, share email addresses and a private flag.
 */
package com.obrevio.melleria.impletems;

import java.util.GregorianCalendar;

public interface ExportInterface {
    void setdate(GregorianCalendar starttime);

    void setShareemails(String emailstr);

    void setisprivate(boolean setShowtext);
}
