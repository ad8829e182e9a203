/*
 * Holds one calendar reminder: row id, event id, minutes and method as nullable boxed values, plus
 * an attime string.
 */
package com.obrevio.melleria.dao;

/**
 * 用于存储reminderCalendar的信息
 *
 */

public class DOReminder {
	/**
	 * Fields are public, so callers can set them directly without going through the setters.
	 */
	public Long _id;
	public Long event_id;
	/**
	 * Boxed, so unboxing an unset value into an int throws NullPointerException.
	 */
	public Integer minutes;
	public Integer method;
	/**
	 * Starts as an empty string rather than null in both constructors; the four-argument
	 * constructor leaves it that way.
	 */
	private String attime = "";

	public DOReminder() {

	}

	public DOReminder(Long id, Long event_id, Integer minutes, Integer method) {
		this._id = id;
		this.event_id = event_id;
		this.minutes = minutes;
		this.method = method;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long id) {
		this._id = id;
	}

	public Long getEvent_id() {
		return event_id;
	}

	public void setEvent_id(Long event_id) {
		this.event_id = event_id;
	}

	public Integer getMinutes() {
		return minutes;
	}

	public void setMinutes(Integer minutes) {
		this.minutes = minutes;
	}

	public Integer getMethod() {
		return method;
	}

	public void setMethod(Integer method) {
		this.method = method;
	}

	public String getAttime() {
		return attime;
	}

	public void setAttime(String attime) {
		this.attime = attime;
	}
}
