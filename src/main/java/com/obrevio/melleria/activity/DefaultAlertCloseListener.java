/*
 * Click listener holding one DefaultAlertActivity; a click on any view it is attached to finishes
 * that activity and closes it.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class DefaultAlertCloseListener implements View.OnClickListener {
    public final DefaultAlertActivity activity;

    public DefaultAlertCloseListener(DefaultAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
