package com.obrevio.melleria.dao;

/**
 * A row of the calendar table: a device calendar's ID and whether its events are shown.
 */
public class CalendarDao {
    private String calendarid;
    private int visible;

    public void setCalendarid(String calendarid) {
        this.calendarid = calendarid;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
