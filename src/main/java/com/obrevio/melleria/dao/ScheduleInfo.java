/*
 * Holder with public mutable fields and no methods; until assigned, every reference is null,
 * allDay is false and startMillis is 0.
 */
package com.obrevio.melleria.dao;

import java.util.ArrayList;
import java.util.TimeZone;
import app.melleria.store.FamilyDataStore;

public final class ScheduleInfo {
    public String title;
    public boolean allDay;
    public long startMillis;
    public FamilyDataStore color;
    public TaskDao reminder;
    public UserSettings repeatInfo;
    public ArrayList<TaskDao> reminders;
    public TimeZone timeZone;
}
