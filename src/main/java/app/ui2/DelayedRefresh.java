/*
 * AnniverFragment runs this on a new thread after highlighting a row. It sleeps about one second,
 * then sends message 0 so the handler clears that highlight.
 */
package app.ui2;

public final class DelayedRefresh implements Runnable {
    public final AnniverFragment fragment;

    public DelayedRefresh(AnniverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
            fragment.handler.sendEmptyMessage(0);
        } catch (Exception e) {

        }
    }
}
