/*
 * Timer task that, on each tick of the activity's two-second timer, posts a PageAdvanceRunnable to
 * the UI thread, since pager views may only change there.
 */
package com.obrevio.melleria.activity;

import java.util.TimerTask;

public final class RotateTask extends TimerTask {

    public final CircleGoldNew activity;

    public RotateTask(CircleGoldNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PageAdvanceRunnable runnable = new PageAdvanceRunnable(this);
        activity.runOnUiThread(runnable);
    }
}
