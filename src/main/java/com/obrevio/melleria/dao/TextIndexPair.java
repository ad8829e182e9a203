/*
 * Mutable holder of three public strings and an int, with no logic.
 */
package com.obrevio.melleria.dao;

public final class TextIndexPair {

	public String primaryText;
	public String secondaryText;
	public String tertiaryText;
	public int number;
}
