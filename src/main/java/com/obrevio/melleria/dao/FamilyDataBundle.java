/*
 * Groups three lists of family data with a hasMore flag, all public fields.
 */
package com.obrevio.melleria.dao;

import java.util.ArrayList;

public final class FamilyDataBundle {
	public boolean hasMore;
	public ArrayList<FamilyAllData> allData;
	public ArrayList<FamilyComments> comments;
	public ArrayList<FamilyOtherTable> otherTables;
}
