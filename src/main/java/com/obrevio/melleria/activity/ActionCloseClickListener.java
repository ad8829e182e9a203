/*
 * Click handler that sets the static MyApplication.whichview field to 1 and then finishes the
 * ActionActivity it was built with.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class ActionCloseClickListener implements View.OnClickListener {
    public final ActionActivity activity;

    public ActionCloseClickListener(ActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyApplication.whichview = 1;
        activity.finish();
    }
}
