/*
 * Closes the CalendarShowEventList screen when the attached view is clicked, by calling finish on
 * the held activity.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class CalendarListCloseListener implements View.OnClickListener {

    public final CalendarShowEventList activity2;


    public CalendarListCloseListener(final CalendarShowEventList activity) {
        this.activity2 = activity;
    }

    @Override

    public void onClick(final View v) {
        this.activity2.finish();
    }

}
