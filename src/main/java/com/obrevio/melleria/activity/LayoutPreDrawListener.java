/*
 * One-time pre-draw hook that starts the delayed resize only in portrait and only while
 * hasPendingDialog is still false. It then removes itself and returns false, which cancels the
 * current draw.
 */
package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;

public final class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;

    public LayoutPreDrawListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (!activity.isLandscape&&!activity.hasPendingDialog) {
            activity.hasPendingDialog = true;
            new Thread(new DelayedLayoutRunnable(this)).start();
        }
        activity.userBackLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
