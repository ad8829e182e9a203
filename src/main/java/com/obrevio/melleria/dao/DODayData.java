package com.obrevio.melleria.dao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One day column of the week grid: the laid-out events (result) and, for each group of
 * overlapping events (keyed by the events' type), how many side-by-side lines it splits into (map).
 */
public class DODayData {
	private HashMap<Integer, Integer> map;
	private ArrayList<UIDOEvent> result;

	public HashMap<Integer, Integer> getMap() {
		return map;
	}

	public void setMap(HashMap<Integer, Integer> map) {
		this.map = map;
	}

	public ArrayList<UIDOEvent> getResult() {
		return result;
	}

	public void setResult(ArrayList<UIDOEvent> result) {
		this.result = result;
	}
}
