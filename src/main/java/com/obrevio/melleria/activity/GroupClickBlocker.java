/*
 * Consumes every group click on an expandable list by returning true, so tapping a group header
 * never collapses or expands it.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
