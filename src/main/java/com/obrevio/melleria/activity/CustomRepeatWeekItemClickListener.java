/*
 * Keeps CustomRepeatActivity's weekday bit mask in step with the checked rows of its week list and
 * rebuilds the readable summary of the chosen days. Each tap sets or clears that row's bit from
 * MyApplication.weekints and pushes the mask to the WeekAdapter for a redraw. It then collects the
 * set bit indexes in order and calls updateRepeatSummary.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import adapter.WeekAdapter;

public final class CustomRepeatWeekItemClickListener implements AdapterView.OnItemClickListener {

    public final CustomRepeatActivity activity;
    public final WeekAdapter adapter;

    public CustomRepeatWeekItemClickListener(final CustomRepeatActivity activity,
                                             final WeekAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        if (activity.weekListView.isItemChecked(position)) {
            activity.weekMask = activity.weekMask | MyApplication.weekints[position];
        } else if (activity.weekListView.getCheckedItemCount() == 0) {
            activity.weekListView.setItemChecked(position, true);
        } else {
            activity.weekMask = activity.weekMask & ~MyApplication.weekints[position];
        }
        adapter.selectedWeekMask = activity.weekMask;
        adapter.notifyDataSetChanged();

        final ArrayList<Integer> select = new ArrayList<Integer>();
        for (int i = 0; i < MyApplication.weekints.length; i++) {
            if ((activity.weekMask & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                select.add(i);
            }
        }
        // With indexes 1, 3 and 5 set, the summary is weekNames[1], then a comma and space, then
        // weekNames[3], " and ", weekNames[5]. A single day uses weekdayNames instead.
        if (select.size() >= 2) {
            activity.weekSummary = activity.weekNames[select.get(select.size() - 2)]
                    + " and "
                    + activity.weekNames[select.get(select.size() - 1)];
            String leading = "";
            for (int i = 0; i < select.size() - 2; i++) {
                leading = leading + activity.weekNames[select.get(i)] + ", ";
            }
            activity.weekSummary = leading + activity.weekSummary;
        } else {
            activity.weekSummary = activity.weekdayNames[select.get(0)];
        }
        activity.updateRepeatSummary();
    }

}
