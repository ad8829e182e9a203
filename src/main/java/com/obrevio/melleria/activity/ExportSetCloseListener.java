/*
 * Closes ExportSetActivity. The listener keeps the activity passed to its constructor and calls
 * finish on it for every click, whatever view was clicked.
 */
package com.obrevio.melleria.activity;

import android.view.View;

/**
 * Returns to the previous screen.
 */
public final class ExportSetCloseListener implements View.OnClickListener {
    public final ExportSetActivity exportSetActivity;

    public ExportSetCloseListener(ExportSetActivity activity) {
        exportSetActivity = activity;
    }

    @Override
    public void onClick(View v) {
        exportSetActivity.finish();
    }
}
