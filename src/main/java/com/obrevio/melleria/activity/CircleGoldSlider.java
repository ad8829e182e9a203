package com.obrevio.melleria.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * When the hint scroll down by distance ends, scrolls back to the top. A touch cancels the scroll
 * (CircleGoldTouchListener), and then it does not scroll back.
 */
public final class CircleGoldSlider extends AnimatorListenerAdapter {
    public final TimeSetListener owner;
    public final int distance;
    public boolean cancelled;

    public CircleGoldSlider(TimeSetListener owner, int distance) {
        this.owner = owner;
        this.distance = distance;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        CircleGoldNewNew goldActivity = owner.activity;
        goldActivity.fadeAnimator = ValueAnimator.ofFloat(distance, 0.0F);
        goldActivity.fadeAnimator.setDuration(2000L);
        goldActivity.fadeAnimator.addUpdateListener(new CircleGoldScrollUpdateListener(owner));
        goldActivity.fadeAnimator.start();
    }
}
