package com.obrevio.melleria.dao;

/**
 * A label with a count; for the saved device-calendar visibility, the calendar ID and its
 * visible flag.
 */
public class TextCountPair {
    public String label;
    public int count;
}
