/*
 * Closes the hosting screen when the toolbar's navigation arrow is tapped; finish() returns the
 * user to the screen beneath.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.view.View;

/** The toolbar's back arrow: closes the screen. */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
