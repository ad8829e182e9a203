/*
 * Advances the activity's pager by one page. RotateTask posts it to the UI thread on each timer
 * tick, and it reaches the pager and its adapter through the task's activity reference.
 */
package com.obrevio.melleria.activity;

import android.util.Log;

public final class PageAdvanceRunnable implements Runnable {

    public final RotateTask rotateTask;

    public PageAdvanceRunnable(RotateTask rotateTask) {
        this.rotateTask = rotateTask;
    }

    // Moves the banner to the next page, cycling through pages 1 to count - 1.
    @Override
    public void run() {
        int currentItem = rotateTask.activity.binding.viewpage.getCurrentItem();
        Log.v("mtest","aaaaaaass"+currentItem);
        // With four pages, 1 goes to 2, 2 goes to 3, and 3 wraps to 1 because 3 % 3 = 0. Page 0
        // goes to 1.
        int nextItem = currentItem % (rotateTask.activity.pagerAdapter.getCount() - 1) + 1;
        Log.v("mtest","aaaaaaassee"+nextItem);
        rotateTask.activity.binding.viewpage.setCurrentItem(nextItem, true);
    }
}
