package com.obrevio.melleria.dao;

/**
 * Only note gets an initial value; the boxed fields start null.
 */
public final class EventExtras {

    public Integer syncState;
    public Long createdTime;
    public Long updatedTime;
    public String note = "";
    public Integer flags;
    /** A task reminder offset as EditTask reads it from its stored rules: type, minutes before and the all-day "HHMM" time. */
    public int type;
    public int minute;
    public String attime;
}
