/*
 * Plain mutable record of an int position, a long timestamp and a selected flag.
 */
package com.obrevio.melleria.dao;

public final class MonthPageFragment {
    public int position;
    public long timestamp;
    public boolean selected;
}
