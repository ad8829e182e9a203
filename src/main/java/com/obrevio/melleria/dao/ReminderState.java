package com.obrevio.melleria.dao;

/**
 * What a reminder picker holds while it is open: the chosen entry (position, selected), the
 * chosen time and whether it is all-day.
 */
public class ReminderState {
    public int position;
    public boolean selected;
    public boolean allDay;
    public int mode;
    public long time;
    public long timeMillis;
    public long timestamp;
}
