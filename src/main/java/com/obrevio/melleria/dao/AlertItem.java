/*
 * Serializable value for one alert: a name, a minute count, an int type code and an attime string
 * that starts empty, with plain accessors.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public final class AlertItem implements Serializable {

	// alert time before event
	String name;

	// minute
	int minute;

	int type;

	String attime="";



	/**
	 * Overloads rather than overrides Object.equals, so collections never call it, and the name is
	 * ignored. It throws NullPointerException if attime was set to null.
	 */
	public boolean equals(AlertItem alertItem) {
		if (minute == alertItem.getMinute()) {
			if (type == alertItem.getType()) {
				if (attime.equals(alertItem.getAttime())) {
					return true;
				}
			}
		}
		return false;
	}

	public String getAttime() {
		return attime;
	}

	public int getMinute() {
		return minute;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setAttime(String attime) {
		this.attime = attime;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

}
