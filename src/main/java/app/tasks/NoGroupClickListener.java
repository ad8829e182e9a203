/*
 * Returns true for every group click, consuming it, so tapping a month header does not expand or
 * collapse it.
 */
package app.tasks;

import android.view.View;
import android.widget.ExpandableListView;

public final class NoGroupClickListener implements ExpandableListView.OnGroupClickListener {

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}
