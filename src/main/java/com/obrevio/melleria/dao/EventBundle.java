/*
 * Groups a named list of CalendarItem entries with paging state (count, cursor, hasMore) and
 * flags, all in public fields with simple setters.
 */
package com.obrevio.melleria.dao;

import java.util.ArrayList;

public final class EventBundle {

	public String name;
	public int count;
	public boolean loaded;
	public boolean hasMore;
	public String cursor;
	public ArrayList<CalendarItem> events;
	public boolean complete;
	public CalendarItem event;

	public void setEvent(CalendarItem event) {
		this.event = event;
	}

	public void setEvents(ArrayList<CalendarItem> events) {
		this.events = events;
	}


	/**
	 * Only ever sets complete to true; to clear it, write the public field directly.
	 */
	public void setComplete() {
		this.complete = true;
	}

	public void setLoaded(boolean loaded){
		this.loaded = loaded;
	}

	public void setHasMore(boolean hasMore)
	{
		this.hasMore = hasMore;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
