/*
 * Blocks whichever thread runs it for one second, then sends empty message 2 to the fragment's
 * refresh handler, ignoring any exception.
 */
package app.tasks;

public final class DelayedMessageRunnable implements Runnable {
    public final TaskListFragment fragment;
    public DelayedMessageRunnable(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            fragment.refreshHandler.sendEmptyMessage(2);
        } catch (Exception e) {}
    }
}
