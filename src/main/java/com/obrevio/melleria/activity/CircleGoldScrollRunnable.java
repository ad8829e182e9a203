/*
 * Runs a one-off auto-scroll in two stages. Type 0 sleeps 300 ms and then posts a type 1 copy of
 * itself to the UI thread. Any other type animates the scroll view through the hidden part of its
 * content over two seconds. CircleGoldScrollUpdateListener moves the view on each frame, and
 * CircleGoldSlider is attached as the animator's listener.
 */
package com.obrevio.melleria.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import com.obrevio.melleria.R;

public final class CircleGoldScrollRunnable implements Runnable {
    public final int type;
    public final TimeSetListener activity;
    public CircleGoldScrollRunnable(TimeSetListener activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    @Override
    public void run() {
        switch (type) {
            case 0:
            {
                // Wait briefly, then run the scroll animation on the UI thread
                try {
                    Thread.sleep(300L);
                    activity.activity.runOnUiThread(new CircleGoldScrollRunnable(activity, 1));
                } catch (Exception e) {}
                break;
            }
            default:
            {
                CircleGoldNewNew goldActivity = activity.activity;
                int distance = ((LinearLayout) goldActivity.findViewById(R.id.toplin)).getHeight()
                        - goldActivity.viewHolder.scrollview.getHeight();
                // distance is the toplin height minus the scroll view height, for example 1800 -
                // 1200 = 600. Zero or less means nothing is hidden, so no animation runs and the
                // circle_gold_smooth flag is not saved.
                if (distance > 0) {
                    goldActivity.pulseAnimator = ValueAnimator.ofFloat(0.0F, distance);
                    goldActivity.pulseAnimator.setDuration(2000L);
                    goldActivity.pulseAnimator.addUpdateListener(new CircleGoldScrollUpdateListener(activity));
                    goldActivity.pulseAnimator.start();
                    goldActivity.pulseAnimator.addListener(new CircleGoldSlider(activity, distance));
                    ActivityUtils.saveBoolean(goldActivity.appSettings.prefs, "circle_gold_smooth", true);
                }
                break;
            }
        }
    }
}
