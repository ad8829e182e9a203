/*
 * On the UI thread, sets userBackLayout's height to 14/25 of its measured width and saves that
 * width in MyApplication.drawablewidth; a width of 0 changes nothing.
 */
package com.obrevio.melleria.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LayoutWidthRunnable implements Runnable {
    public final DelayedLayoutRunnable delayedLayoutRunnable;

    public LayoutWidthRunnable(DelayedLayoutRunnable delayedLayoutRunnable) {
        this.delayedLayoutRunnable = delayedLayoutRunnable;
    }

    public void run() {
        int m = delayedLayoutRunnable.layoutPreDrawListener.activity.userBackLayout.getMeasuredWidth();
        if (m != 0) {
            MyApplication.drawablewidth = m;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    m * 14 / 25);
            delayedLayoutRunnable.layoutPreDrawListener.activity.userBackLayout.setLayoutParams(params);
        }
    }
}
