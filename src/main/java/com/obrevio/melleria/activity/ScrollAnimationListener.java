/*
 * On each animation frame, scrolls the activity's NestedScrollView toward the animated vertical
 * position.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;

import androidx.core.widget.NestedScrollView;

public final class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollToBottomTask task;
    
    public ScrollAnimationListener(ScrollToBottomTask task) {
        this.task = task;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        NestedScrollView scrollView = task.delayedTask.owner.activity.scrollView;
        // The deltas run from the current position to the target: x goes back to 0 and y goes to
        // the animated value. With value 300 at scrollY 120, it scrolls 180 more.
        scrollView.smoothScrollBy(0 - scrollView.getScrollX(),
                (int) value - scrollView.getScrollY());
    }
}
