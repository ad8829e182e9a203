package com.obrevio.melleria.dao;

import android.graphics.Rect;

/**
 * An event of the week/day grid with the rectangle it is drawn in. d is fixed at construction;
 * rect stays null until the layout assigns it.
 */
public class UIDOEvent {
	public final EventDao d;
	private Rect rect;

	public UIDOEvent(EventDao d) {
		this.d = d;
	}

	public EventDao getDoEvent() {
		return d;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}
}
