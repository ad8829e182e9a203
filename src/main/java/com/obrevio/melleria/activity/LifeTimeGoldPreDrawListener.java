/*
 * Starts LifeTimeGold's auto-scroll just before the scroll view draws. It spawns a
 * DelayedScrollTask thread, unregisters itself so this happens once, and returns false to cancel
 * that draw pass.
 */
package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;

public final class LifeTimeGoldPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final LifeTimeGold activity;

    public LifeTimeGoldPreDrawListener(final LifeTimeGold activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        final LifeTimeGoldPreDrawListener u = this;

        final Thread sd = new Thread(new DelayedScrollTask(u));
        sd.start();

        activity.viewHolder.srcollview.getViewTreeObserver().removeOnPreDrawListener(u);
        return false;
    }

}
