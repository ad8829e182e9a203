/*
 * Back button for the ICS export screen. With resultMode 0 it finishes directly; any other mode
 * goes through onBackPressed, so the activity's own back handling runs.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class ICSExportBackListener implements View.OnClickListener {
    public final ICSExportActivity activity;

    public ICSExportBackListener(ICSExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.resultMode == 0) {
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }
}
