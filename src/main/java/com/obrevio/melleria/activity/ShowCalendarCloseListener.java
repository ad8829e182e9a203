/*
 * Closes ShowCalendarActivity when the attached view is clicked, by calling finish on it.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class ShowCalendarCloseListener implements View.OnClickListener {

    public final ShowCalendarActivity activity;

    public ShowCalendarCloseListener(final ShowCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }

}
