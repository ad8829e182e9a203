/*
 * Touch listener that consumes every touch while the Welcoming activity's busy flag is clear and
 * lets touches through while it is set.
 */
package com.obrevio.melleria.activity;

import android.view.MotionEvent;
import android.view.View;

public final class WelcomingTouchListener implements View.OnTouchListener {
    public final Welcoming activity;

    public WelcomingTouchListener(Welcoming activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return !activity.busy;
    }
}
