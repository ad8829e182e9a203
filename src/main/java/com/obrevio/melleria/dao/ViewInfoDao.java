package com.obrevio.melleria.dao;

import com.obrevio.melleria.view.MonthView;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * The state of one month page, kept as the page view's tag: its position, selected cell, the
 * "yyyy-MM-dd" text of each cell, the cells, the first day of the week and the month shown.
 */
public class ViewInfoDao {
	private int position;
	private int selwhich;
	private String[] daynum;
	private ArrayList<MonthView> monthViews;
	private int firstdayofweek;
	private GregorianCalendar gc;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSelwhich(int selwhich) {
		this.selwhich = selwhich;
	}

	public void setDaynum(String[] daynum) {
		this.daynum = daynum;
	}

	public void setMonthViews(ArrayList<MonthView> monthViews) {
		this.monthViews = monthViews;
	}

	public void setFirstdayofweek(int firstdayofweek) {
		this.firstdayofweek = firstdayofweek;
	}

	public void setGc(GregorianCalendar gc) {
		this.gc = gc;
	}
}
