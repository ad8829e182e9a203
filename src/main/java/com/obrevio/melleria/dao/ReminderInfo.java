/*
 * Holds a reminder's label, minutes and type as public fields.
 */
package com.obrevio.melleria.dao;

public final class ReminderInfo {
	public String label;
	public int minutes;
	public int type;
}
