/*
 * Runs on the LifeTimeGold UI thread to scroll the scroll view down through the chahua layout. It
 * animates a float from 0 to the difference between the layout height and the scroll view height.
 * The animation lasts 1500 ms on tablets and 1000 ms otherwise, and ScrollAnimatorUpdateListener
 * applies each value.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.obrevio.melleria.R;

public final class ScrollAnimationTask implements Runnable {

    public final DelayedScrollTask task;

    public ScrollAnimationTask(final DelayedScrollTask o) {
        this.task = o;
    }

    @Override
    public void run() {

        final LinearLayout ll = (LinearLayout) task.listener.activity.findViewById(R.id.chahua);

        final int clHeigh = ll.getHeight();
        int rvHeigh = task.listener.activity.viewHolder.srcollview.getHeight();
        // No animation runs when the content fits; for example, a 1800 px layout in a 1200 px view
        // animates from 0 to 600.
        if (clHeigh - rvHeigh > 0) {
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, clHeigh - rvHeigh);
            if (MyApplication.ispad) {
                valueAnimator.setDuration(1500);
            } else {
                valueAnimator.setDuration(1000);
            }
            final ScrollAnimatorUpdateListener animatorUpdateListener = new ScrollAnimatorUpdateListener(this);
            valueAnimator.addUpdateListener(animatorUpdateListener);
            valueAnimator.start();
        }
    }

}
