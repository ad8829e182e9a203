/*
 * On each animation frame, scrolls the gold screen's scroll view vertically to the animated value,
 * so a value running from 0 to distance moves the content down by that distance.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;

public final class CircleGoldScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TimeSetListener owner;
    public CircleGoldScrollUpdateListener(TimeSetListener owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float floatValue = (Float) animation.getAnimatedValue();
        owner.activity.viewHolder.scrollview.smoothScrollTo(0, (int) floatValue);
    }
}
