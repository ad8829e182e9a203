/*
 * Calendar callback: getdaydate takes a day int, getlastclickrl returns a MonthView, setlistview
 * takes nothing.
 */
package com.obrevio.melleria.impletems;

import com.obrevio.melleria.view.MonthView;

public interface calendarclick {
    void getdaydate(int day);

    MonthView getlastclickrl();

    void setlistview();
}
