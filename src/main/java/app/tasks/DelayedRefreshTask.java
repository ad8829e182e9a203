/*
 * Runnable that sleeps one second on whichever thread runs it, then sends empty message 1 to
 * controller.handler; any exception, including an interrupt, is silently swallowed.
 */
package app.tasks;

public final class DelayedRefreshTask implements Runnable {
    public final NotesFragment controller;

    public DelayedRefreshTask(NotesFragment notesFragment) {
        this.controller = notesFragment;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
            this.controller.handler.sendEmptyMessage(1);
        } catch (Exception e) {
        }
    }
}
