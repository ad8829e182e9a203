/*
 * On each frame, scrolls horizontally to the animated value and vertically to distance minus that
 * value; for a distance of 500 and a value of 200, it scrolls to (200, 300).
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;

public final class CircleGoldSmoothScrollListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleGoldSlider owner;
    public final int distance;
    public CircleGoldSmoothScrollListener(CircleGoldSlider owner, int distance) {
        this.owner = owner;
        this.distance = distance;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float floatValue = (Float) animation.getAnimatedValue();
        owner.owner.activity.viewHolder.scrollview.smoothScrollTo((int) floatValue, (int) (distance - floatValue));
    }
}
