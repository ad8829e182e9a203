/*
 * Waits 200 ms on its own thread and then posts LayoutWidthRunnable to the activity's UI thread;
 * if the sleep throws, nothing is posted.
 */
package com.obrevio.melleria.activity;

public final class DelayedLayoutRunnable implements Runnable {
    public final LayoutPreDrawListener layoutPreDrawListener;

    public DelayedLayoutRunnable(LayoutPreDrawListener layoutPreDrawListener) {
        this.layoutPreDrawListener = layoutPreDrawListener;
    }

    public void run() {
        try {
            Thread.sleep(200L);
            layoutPreDrawListener.activity.runOnUiThread(new LayoutWidthRunnable(this));
        } catch (Exception ignored) {

        }
    }
}
