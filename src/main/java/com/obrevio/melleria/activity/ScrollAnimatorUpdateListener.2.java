package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;

public final class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TimeSetListener owner;
    public ScrollAnimatorUpdateListener(TimeSetListener owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float floatValue = (Float) animation.getAnimatedValue();
        // Each frame, the animated value becomes the vertical scroll offset, truncated to int.
        owner.activity.binding.scrollView.smoothScrollTo(0, (int) floatValue);
    }
}
