/*
 * Click handler that leaves edit mode on the given task list fragment by calling its exitEditMode.
 */
package app.tasks;

import android.view.View;

public final class DelegateClickListener implements View.OnClickListener {
    public final TaskListFragment fragment;

    public DelegateClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.exitEditMode();
    }
}
