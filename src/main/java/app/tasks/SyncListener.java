package app.tasks;

import adapter.TaskListAdapter3;

/**
 * Item action listener of {@link TaskListAdapter3}, bound to a
 * {@link TaskListFragment}.
 */
public final class SyncListener implements TaskListAdapter3.ItemActionListener {

    /**
     * Fragment that dialog listeners reach through this object.
     */
    public final TaskListFragment fragment;

    public SyncListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }
}
