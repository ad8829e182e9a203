/*
 * Returning true reports every group click as handled, so the ExpandableListView never expands or
 * collapses a group on tap.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.ExpandableListView;

public final class DisableGroupClickListener implements ExpandableListView.OnGroupClickListener {

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v,
                                final int groupPosition, final long id) {
        return true;
    }

}
