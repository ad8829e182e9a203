/*
 * Click handler that finishes the CircleEvent activity it was constructed with, closing that
 * screen on tap.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class CircleEventCloseListener implements View.OnClickListener {
    public final CircleEvent event;

    public CircleEventCloseListener(CircleEvent event) {
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        event.finish();
    }
}
