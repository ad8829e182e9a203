/*
 * Moves RecipeDetails' date picker one month back and redraws it through the binding.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import java.util.GregorianCalendar;

import app.ui.binding.AddToCalendarBinding;

public final class RecipePreviousMonthClickListener implements View.OnClickListener {

    public final RecipeDetails outer;

    public final GregorianCalendar calendar;

    public final AddToCalendarBinding listener;

    public RecipePreviousMonthClickListener(
            final RecipeDetails outer,
            final GregorianCalendar calendar,
            final AddToCalendarBinding listener) {
        this.outer = outer;
        this.calendar = calendar;
        this.listener = listener;
    }

    @Override
    public void onClick(final View x) {
        // pickerMode is a month offset from the fixed base calendar. selectedCalendar is rebuilt
        // from a clone each click, so the base is never altered; after three clicks back from 0,
        // selectedCalendar is the base minus three months.
        outer.pickerMode = outer.pickerMode - 1;
        outer.selectedCalendar = (GregorianCalendar) calendar.clone();
        outer.selectedCalendar.add(GregorianCalendar.MONTH, outer.pickerMode);
        outer.updateDatePicker(listener);
    }
}
