package com.obrevio.melleria.dao;

import java.util.ArrayList;

/**
 * A repeat rule taken apart by EditEventHelper.getdealrepeatstr: repeattype 1 daily, 2 weekly,
 * 3 monthly, 4 yearly (0 none); weekweekwhich holds the weekday bits of a weekly rule;
 * bydayorweek tells a monthly or yearly rule by day of month (true) from one by weekday, with
 * bysetpos and monthweekwhich; endtype tells how it ends, with count or until.
 */
public final class RepeatInFoDao {
	int repeattype;
	int interval;
	int weekweekwhich;
	int monthweekwhich;
	int endtype;
	int count;
	String until;
	ArrayList<Integer> monthdays;
	ArrayList<Integer> months;
	int bysetpos;
	boolean bydayorweek;

	public int getRepeattype() {
		return repeattype;
	}

	public void setRepeattype(int repeattype) {
		this.repeattype = repeattype;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getWeekweekwhich() {
		return weekweekwhich;
	}

	public void setWeekweekwhich(int weekweekwhich) {
		this.weekweekwhich = weekweekwhich;
	}

	public int getMonthweekwhich() {
		return monthweekwhich;
	}

	public void setMonthweekwhich(int monthweekwhich) {
		this.monthweekwhich = monthweekwhich;
	}

	public int getEndtype() {
		return endtype;
	}

	public void setEndtype(int endtype) {
		this.endtype = endtype;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUntil() {
		return until;
	}

	public void setUntil(String until) {
		this.until = until;
	}

	public ArrayList<Integer> getMonthdays() {
		return monthdays;
	}

	public void setMonthdays(ArrayList<Integer> monthdays) {
		this.monthdays = monthdays;
	}

	public ArrayList<Integer> getMonths() {
		return months;
	}

	public void setMonths(ArrayList<Integer> months) {
		this.months = months;
	}

	public int getBysetpos() {
		return bysetpos;
	}

	public void setBysetpos(int bysetpos) {
		this.bysetpos = bysetpos;
	}

	public boolean isBydayorweek() {
		return bydayorweek;
	}

	public void setBydayorweek(boolean bydayorweek) {
		this.bydayorweek = bydayorweek;
	}
}
