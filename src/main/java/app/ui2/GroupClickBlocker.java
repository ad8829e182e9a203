/*
 * Consumes every group click by returning true, so ExpandableListView never expands or collapses
 * the tapped group.
 */
package app.ui2;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;// 拦截事件
    }

}
