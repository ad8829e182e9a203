/*
 * Click handler that holds a NewTaskList activity and finishes it when its view is tapped, with no
 * other effect.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class CloseOnClickListener implements View.OnClickListener {
    public final NewTaskList activity;

    public CloseOnClickListener(NewTaskList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
