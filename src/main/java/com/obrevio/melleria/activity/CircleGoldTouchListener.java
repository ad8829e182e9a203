/*
 * Touch listener that cancels the activity's pulse and fade animations as soon as the view is
 * touched, if either one is running.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public final class CircleGoldTouchListener implements View.OnTouchListener {
    public final CircleGoldNewNew activity;

    public CircleGoldTouchListener(CircleGoldNewNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ValueAnimator pulseAnimator = activity.pulseAnimator;
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            activity.pulseAnimator.cancel();
        }

        ValueAnimator fadeAnimator = activity.fadeAnimator;
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            activity.fadeAnimator.cancel();
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs after the animations are stopped.
        return false;
    }
}
