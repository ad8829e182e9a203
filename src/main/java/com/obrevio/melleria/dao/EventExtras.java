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
}
