/*
 * Holds a category's label, count, color text and position in public fields.
 */
package com.obrevio.melleria.dao;

public final class CategoryInfo {
	public int count;
	public String label;
	public String colorHex;
	public int position;

	public String getLabel() {
		return label;
	}

	public int getCount() {
		return count;
	}
}
