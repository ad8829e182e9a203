/*
 * Mutable value object with no setters, so its eleven public fields are written directly and read
 * through final getters.
 */
package com.obrevio.melleria.dao;

import java.util.ArrayList;

public final class RepeatRule {
	public int repeatType;
	public String label;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int interval;
	/**
	 * weekDays and monthDays stay null until assigned, and their getters return the lists
	 * themselves, so callers must null-check them and any change they make alters this rule.
	 */
	public ArrayList<Integer> weekDays;
	public ArrayList<Integer> monthDays;
    public boolean selected;
	
	public RepeatRule(){}
	
	public final int getRepeatType() {
		return repeatType;
	}
	public final String getLabel() {
		return label;
	}

	public final int getHour() {
		return hour;
	}

	public final int getMinute() {
		return minute;
	}

	public final ArrayList<Integer> getWeekDays() {
		return weekDays;
	}

	public final ArrayList<Integer> getMonthDays() {
		return monthDays;
	}

    public final boolean isSelected() {
        return selected;
    }

    public final int getMonth() {
		return month;
	}

	public final int getDay() {
		return day;
	}
	

	public final int getInterval() {
		return interval;
	}
	
	public final int getSecond() {
		return second;
	}
	
}
