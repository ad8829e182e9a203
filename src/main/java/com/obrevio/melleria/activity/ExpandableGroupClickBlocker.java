/*
 * Returning true marks every group click as handled, so tapping a group never expands or collapses
 * it.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.ExpandableListView;

public final class ExpandableGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
