/*
 * Clears TripActivity.isRunning on every back click. It then either switches the trip screen's
 * layout or leaves through the normal back handling.
 */
package com.obrevio.melleria.activity;

import android.view.View;

/**
 * Handles the toolbar back click of the trip screen.
 */
public final class TripBackClickListener implements View.OnClickListener {
    public final TripActivity tripActivity;

    public TripBackClickListener(TripActivity activity) {
        tripActivity = activity;
    }

    @Override
    public void onClick(View v) {
        TripActivity.isRunning = false;
        // The screen stays and calls updateLayoutForTab(1) only on page 1, with the new UI on and
        // isTabulateData unset.
        if (tripActivity.binding.viewPager.getCurrentItem() == 1 && MyApplication.newUI && !tripActivity.isTabulateData) {
            tripActivity.updateLayoutForTab(1);
        } else {
            tripActivity.onBackPressed();
        }

    }
}
