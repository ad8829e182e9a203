/*
 * Plain mutable pair of a text label and an integer count.
 */
package com.obrevio.melleria.dao;

public final class DividerDecoration {
    public String label;
    public int count;

}
