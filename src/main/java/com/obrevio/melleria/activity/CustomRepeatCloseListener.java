/*
 * Closes CustomRepeatActivity when the attached view is clicked, by calling finish on it.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class CustomRepeatCloseListener implements View.OnClickListener {

    public final CustomRepeatActivity activity;

    public CustomRepeatCloseListener(final CustomRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }

}
