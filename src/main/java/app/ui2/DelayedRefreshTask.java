/*
 * Waits about a second on its own thread, then sends message 0 to BirthdayFragment's handler. An
 * interruption skips the message.
 */
package app.ui2;

public final class DelayedRefreshTask implements Runnable {

    public final BirthdayFragment birthdayFragment;

    public DelayedRefreshTask(BirthdayFragment birthdayFragment) {
        this.birthdayFragment = birthdayFragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            this.birthdayFragment.handler.sendEmptyMessage(0);
        } catch (Exception exception) {
        }
    }
}
