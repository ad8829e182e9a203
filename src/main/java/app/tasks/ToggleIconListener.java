/*
 * Flips the owner's pending new-task priority between 0 and 1 on each click and swaps the icon to
 * match.
 */
package app.tasks;

import android.view.View;
import android.widget.ImageView;

public final class ToggleIconListener implements View.OnClickListener {
    public final TaskListFragment owner;
    public final ImageView icon;

    public ToggleIconListener(TaskListFragment owner, ImageView icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        // Any value other than 0 counts as raised and is reset to 0.
        if (owner.newTaskPriority == 0) {
            owner.newTaskPriority = 1;
            icon.setImageDrawable(owner.activity.getResources().getDrawable(owner.highPriorityIconRes));
        } else {
            owner.newTaskPriority = 0;
            icon.setImageDrawable(owner.activity.getResources().getDrawable(owner.priorityIconRes));
        }
    }
}
