package app.ui2;

import android.view.View;
import android.widget.ExpandableListView;

/** Group headers in the contact grid are ignored (fixed sections). */
public final class IgnoreGroupClickListener implements ExpandableListView.OnGroupClickListener {

    /**
     * Returning true consumes the click, so section headers never expand or collapse.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Disable group expand/collapse by returning true
        return true;
    }
}
