/*
 * Wraps the task list fragment as a TaskAdapter item listener; other listeners reach the fragment
 * through adapterState.
 */
package app.ui2;

import adapter.TaskAdapter;

public final class ListenerHolder implements TaskAdapter.TaskItemListener {
    public final TaskListFragment2 adapterState;

    public ListenerHolder(TaskListFragment2 adapterState) {
        this.adapterState = adapterState;
    }
}
