/*
 * Applies each value of ScrollAnimationTask's ValueAnimator as a vertical smoothScrollTo target on
 * LifeTimeGold's scroll view. The float is cast to int, dropping the fraction, and the horizontal
 * position stays at 0.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;

public final class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ScrollAnimationTask task;

    public ScrollAnimatorUpdateListener(final ScrollAnimationTask o) {
        this.task = o;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float value = ((Float) (animation.getAnimatedValue())).floatValue();
        task.task.listener.activity.viewHolder.srcollview.smoothScrollTo(0, (int) value);
    }

}
