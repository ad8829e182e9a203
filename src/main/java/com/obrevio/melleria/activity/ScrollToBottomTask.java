/*
 * On the UI thread, measures how far the toplin content is taller than the scroll view and
 * animates a scroll from 0 to that overflow.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.obrevio.melleria.R;

public final class ScrollToBottomTask implements Runnable {
    public final DelayedBottomScrollTask delayedTask;
    
    public ScrollToBottomTask(DelayedBottomScrollTask delayedTask) {
        this.delayedTask = delayedTask;
    }
    
    @Override
    public final void run() {
        LinearLayout toplin = delayedTask.owner.activity.findViewById(R.id.toplin);
        
        // When the content fits within the scroll view, no animation starts.
        if (toplin.getHeight() - delayedTask.owner.activity.scrollView.getHeight() > 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat((float) 0, toplin.getHeight() - delayedTask.owner.activity.scrollView.getHeight());
            // Tablets, as flagged by MyApplication.ispad, get a 1500 ms animation; other devices
            // get 1000 ms.
            if (MyApplication.ispad) {
                valueAnimator.setDuration(1500);
            } else {
                valueAnimator.setDuration(1000);
            }
            valueAnimator.addUpdateListener(new ScrollAnimationListener(this));
            valueAnimator.start();
        }
    }
}
