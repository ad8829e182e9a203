package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;

/**
 * On the first draw of the Gold plans screen, starts the one-time hint scroll off the UI thread and
 * removes itself.
 */
public final class TimeSetListener implements ViewTreeObserver.OnPreDrawListener {

    public final CircleGoldNewNew activity;

    public TimeSetListener(CircleGoldNewNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        new Thread(new CircleGoldScrollRunnable(this, 0)).start();
        activity.viewHolder.scrollview.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
