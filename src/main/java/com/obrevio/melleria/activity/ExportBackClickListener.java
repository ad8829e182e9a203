/*
 * Back-button click handler that finishes the export screen, so the activity closes and the
 * previous screen shows.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class ExportBackClickListener implements View.OnClickListener {
    public final ExportActivity activity;
    
    public ExportBackClickListener(ExportActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
