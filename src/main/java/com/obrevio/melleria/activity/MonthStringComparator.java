/*
 * Sorts strings that start like "2021-03" by year and month, newest first, reading the year from
 * characters 0–3 and the month from characters 5–6.
 */
package com.obrevio.melleria.activity;

import java.util.Comparator;

public final class MonthStringComparator implements Comparator{

	@Override
	public final int compare(Object o1, Object o2) {
		String date1 = (String) o1;
		String date2 = (String) o2;
		int yearOfDate1 = Integer.parseInt(date1.substring(0, 4));
		int yearOfDate2 = Integer.parseInt(date2.substring(0, 4));
		int monthOfDate1 = Integer.parseInt(date1.substring(5, 7));
		int monthOfDate2 = Integer.parseInt(date2.substring(5, 7));
		if (yearOfDate1 == yearOfDate2){
			if (monthOfDate1 == monthOfDate2){
				return 0;
			} else if (monthOfDate1 < monthOfDate2){
				return 1;
			} else {
				return -1;
			}
		} else {
			// Example: "2020-12" vs "2021-01" has years 2020 < 2021, so it returns 1 and the older
			// string sorts later.
			if (yearOfDate1 <= yearOfDate2){
				return 1;
			} else {
				return -1;
			}
		}
	}

}
