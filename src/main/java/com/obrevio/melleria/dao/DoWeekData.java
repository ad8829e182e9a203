package com.obrevio.melleria.dao;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A week's events split for the week grid: upData for the band at the top (all-day and
 * multi-day events), downData for the timed single-day part, each keyed by day.
 */
public class DoWeekData {
	private TreeMap<String, ArrayList<EventDao>> upData;
	private TreeMap<String, ArrayList<EventDao>> downData;

	public TreeMap<String, ArrayList<EventDao>> getUpData() {
		return upData;
	}

	public void setUpData(TreeMap<String, ArrayList<EventDao>> upData) {
		this.upData = upData;
	}

	public TreeMap<String, ArrayList<EventDao>> getDownData() {
		return downData;
	}

	public void setDownData(TreeMap<String, ArrayList<EventDao>> downData) {
		this.downData = downData;
	}
}
