/*
 * Sleeps one second on whatever thread runs it, then sends empty message 1 to the owner's
 * refreshHandler; any exception skips the send.
 */
package app.tasks;

public final class DelayedMessageTask implements Runnable{

    public final TaskListFragment mOwner;

    public DelayedMessageTask(TaskListFragment context) {
        mOwner = context;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            mOwner.refreshHandler.sendEmptyMessage(1);
        }catch (Exception e){

        }


    }
}
