/*
 * Starts selection mode when a task row is long-pressed. It first decides whether rows may be
 * dragged. It then switches the fragment's toolbar, floating button, title and sort item to their
 * selection state, marks the pressed task as selected and redraws the list in edit mode. Returning
 * true consumes the long press.
 */
package adapter;

import android.graphics.PorterDuff;
import android.view.View;

import app.ui2.ListenerHolder;
import app.ui2.TaskListFragment2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;

public final class TaskLongClickListener implements View.OnLongClickListener
{
    public final TaskAdapter owner;
    public final int position;
    public TaskLongClickListener(TaskAdapter owner, TaskAdapter.TaskViewHolder holder, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v)
    {
        TaskAdapter.TaskItemListener listener = owner.listener;
        if (listener != null)
        {
            TaskListFragment2 fragment = ((ListenerHolder) listener).adapterState;
            // Shopping lists allow dragging only when not sorted alphabetically, and other lists
            // only when the sort type is 1. grouped is updated only when dragging is allowed and
            // otherwise keeps its earlier value.
            if (fragment.isShopping ? fragment.settings.isSortByAlphat() : fragment.settings.getTaskSortType() != 1)
            {
                fragment.canDrag = false;
            }
            else
            {
                fragment.canDrag = true;
                if (fragment.settings.isTaskGrouped())
                {
                    fragment.grouped = true;
                }
                else
                {
                    fragment.grouped = false;
                }
            }
            fragment.selectionMode = true;
            fragment.setSelectionMenu(true);
            // The navigation icon is replaced with a fixed drawable tinted with the theme's icon
            // color.
            fragment.toolbar.setNavigationIcon(fragment.getResources().getDrawable(2131230996));
            fragment.toolbar.getNavigationIcon().setColorFilter(ThemeUtils.getIconColor(fragment.activity), PorterDuff.Mode.SRC_IN);
            fragment.fab.setVisibility(View.GONE);
            View extraView = fragment.titleView;
            // titleView may be null, so it is hidden only when present.
            if (extraView != null)
            {
                extraView.setVisibility(View.GONE);
            }
            fragment.setMenuItemVisible(fragment.sortItem, false, R.id.title_tasksort_rl);
            ArrayList<TaskDao> tasks = fragment.tasks;
            int index = this.position;
            // The task is marked and its key recorded before updateEditState, so the adapter shows the
            // row as selected.
            tasks.get(index).setIsedit(true);
            fragment.editedIds.add(fragment.tasks.get(index).getTpLocalPK());
            fragment.editMode = true;
            fragment.adapter.updateEditState(fragment.tasks, fragment.canDrag, true, fragment.grouped);
            fragment.updateActionIcons();
        }
        return true;
    }
}
