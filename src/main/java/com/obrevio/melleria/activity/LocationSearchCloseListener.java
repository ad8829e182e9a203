/*
 * Click listener holding one LocationSearchActivity; a click on any view it is attached to
 * finishes that activity and closes the search.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class LocationSearchCloseListener implements View.OnClickListener {
    public final LocationSearchActivity activity;

    public LocationSearchCloseListener(LocationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
