/*
 * Resizes the main banner once, just before a draw, unless skipResize or bannerMeasured is set. It
 * stores the measured width in MyApplication.drawablewidth and sets the height to 14/25 of it. The
 * listener removes itself on its first call in every case and returns false, which cancels that
 * draw pass.
 */
package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public final class MainActivityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;
    public MainActivityPreDrawListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onPreDraw() {
        if (!activity.skipResize && !activity.bannerMeasured) {
            activity.bannerMeasured = true;
            int measuredWidth = activity.bannerView.getMeasuredWidth();
            if (measuredWidth != 0) {
                MyApplication.drawablewidth = measuredWidth;
                // Keep the banner at a 25:14 aspect ratio
                int height = measuredWidth * 14 / 25;
                // For example, a measured width of 1000 px gives a height of 560 px; a width of 0
                // leaves the layout untouched.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                activity.bannerView.setLayoutParams(params);
            }
        }
        activity.bannerView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
