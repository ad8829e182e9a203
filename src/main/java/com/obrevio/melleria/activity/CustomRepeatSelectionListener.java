/*
 * Toggles a month in CustomRepeatActivity's selectedMonths when a cell of the year grid is tapped.
 * list turns the tapped position into a month value. A value not yet selected is added, and a
 * selected one is removed unless it is the only one. Then the year adapter gets the list and
 * redraws, and the repeat summary is rebuilt.
 */
package com.obrevio.melleria.activity;

import java.util.ArrayList;

import adapter.MonthDayAdapter;

public final class CustomRepeatSelectionListener implements MonthDayAdapter.DayClickListener {
    public final CustomRepeatActivity activity;
    public final ArrayList list;

    public CustomRepeatSelectionListener(CustomRepeatActivity customRepeatActivity, ArrayList list) {
        this.activity = customRepeatActivity;
        this.list = list;
    }

    @Override
    public final void onDayClick(int position) {
        boolean found;
        int intValue = ((Integer) this.list.get(position)).intValue();
        int index = 0;
        CustomRepeatActivity customRepeatActivity = this.activity;
        while (true) {
            if (index >= customRepeatActivity.selectedMonths.size()) {
                found = false;
                break;
            } else if (customRepeatActivity.selectedMonths.get(index).intValue() == intValue) {
                found = true;
                break;
            } else {
                index++;
            }
        }
        if (found) {
            // At least one month always stays selected: tapping the last one leaves it in place,
            // but the grid and summary still refresh.
            if (customRepeatActivity.selectedMonths.size() != 1) {
                // Because list yields an Object, remove(Object) runs, so the month value is
                // removed rather than the element at an index.
                customRepeatActivity.selectedMonths.remove(this.list.get(position));
            }
        } else {
            customRepeatActivity.selectedMonths.add(Integer.valueOf(intValue));
        }
        MonthDayAdapter monthDayAdapter = customRepeatActivity.yearAdapter;
        monthDayAdapter.selectedDays = customRepeatActivity.selectedMonths;
        monthDayAdapter.notifyDataSetChanged();
        customRepeatActivity.updateRepeatSummary();
    }
}
