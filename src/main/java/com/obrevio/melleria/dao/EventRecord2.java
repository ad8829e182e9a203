/*
 * Mutable holder of one event's values; every field is public and may be null.
 */
package com.obrevio.melleria.dao;

public final class EventRecord2 {
	public String title;
	public String description;
	public Long startTime;
	public Long endTime;
	public Integer allDay;
	public Integer reminderMinutes;
	public Integer repeatType;
}
