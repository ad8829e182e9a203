package app.ui2;

import adapter.TaskListAdapter4;

/**
 * Gives listeners such as ConfirmClickListener access to the task list fragment's state.
 */
public final class ListenerHolder implements TaskListAdapter4.TaskItemListener {
    public final TaskListFragment2 adapterState;

    public ListenerHolder(TaskListFragment2 adapterState) {
        this.adapterState = adapterState;
    }
}
