/*
 * Waits 300 ms on its own thread, then posts a ScrollAnimationTask to the LifeTimeGold UI thread.
 * Any exception, including an interrupt, silently skips the post.
 */
package com.obrevio.melleria.activity;

public final class DelayedScrollTask implements Runnable {

    public final LifeTimeGoldPreDrawListener listener;

    public DelayedScrollTask(final LifeTimeGoldPreDrawListener o) {
        this.listener = o;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            listener.activity.runOnUiThread(new ScrollAnimationTask(this));
        } catch (Exception e) {
        }
    }

}
