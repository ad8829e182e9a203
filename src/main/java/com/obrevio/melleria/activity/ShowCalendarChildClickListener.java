/*
 * Shows or hides a calendar when its row is tapped in ShowCalendarActivity's expandable list. Only
 * child views tagged 1 under R.id.fab_type react. The calendar is found by group position in
 * accountNames and child position in eventsByAccount, and its visibility is flipped in the
 * database. The activity then reloads its calendars, and the adapter is handed the reloaded
 * collections. Both paths return false, leaving the click unconsumed.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarAccount;

import java.util.ArrayList;
import java.util.TreeMap;

import adapter.CalendarListAdapter;

public final class ShowCalendarChildClickListener implements ExpandableListView.OnChildClickListener {
    public final ShowCalendarActivity activity;

    public ShowCalendarChildClickListener(ShowCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ShowCalendarActivity activity = this.activity;
        if (((Integer) v.getTag(R.id.fab_type)).intValue() == 1) {
            CalendarAccount calendarAccount = activity.eventsByAccount.get(activity.accountNames.get(groupPosition)).get(childPosition);
            if (calendarAccount.getFamcalvisible() == 1) {
                // A flag of 1 becomes 0, and any other value becomes 1. The id is passed as a
                // string.
                activity.databaseHelper.setCalendarVisibility(0, "" + calendarAccount.get_id());
            } else {
                activity.databaseHelper.setCalendarVisibility(1, "" + calendarAccount.get_id());
            }
            activity.loadCalendars();
            CalendarListAdapter calendarListAdapter = activity.calendarAdapter;
            TreeMap<String, ArrayList<CalendarAccount>> treeMap = activity.eventsByAccount;
            ArrayList<String> accountNames = activity.accountNames;
            // These reads come after loadCalendars, so the adapter gets the collections as
            // loadCalendars left them before it redraws.
            calendarListAdapter.childrenByGroup = treeMap;
            calendarListAdapter.groupNames = accountNames;
            calendarListAdapter.notifyDataSetChanged();
            MyApplication.needupdate = true;
            return false;
        }
        return false;
    }
}
