/*
 * Pairs a fixed CalendarItem with a Rect that stays null until assigned.
 */
package com.obrevio.melleria.dao;

import android.graphics.Rect;

public final class BoundsHolder {
	public BoundsHolder(CalendarItem host) {
		this.host = host;
	}
	
	public final CalendarItem host;
	public Rect bounds;
}
