/*
 * Moves RecipeDetails' date picker one month forward and redraws it through the binding.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import java.util.GregorianCalendar;

import app.ui.binding.AddToCalendarBinding;

public final class RecipeNextMonthClickListener implements View.OnClickListener {

    public final RecipeDetails outer;

    public final GregorianCalendar calendar;

    public final AddToCalendarBinding listener;

    public RecipeNextMonthClickListener(
            final RecipeDetails outer,
            final GregorianCalendar calendar,
            final AddToCalendarBinding listener) {
        this.outer = outer;
        this.calendar = calendar;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // pickerMode is a month offset from the fixed base calendar. selectedCalendar is rebuilt
        // from a clone each click, so the base is never altered; after two clicks,
        // selectedCalendar is the base plus two months.
        outer.pickerMode = outer.pickerMode + 1;
        outer.selectedCalendar = (GregorianCalendar) calendar.clone();
        outer.selectedCalendar.add(GregorianCalendar.MONTH, outer.pickerMode);
        outer.updateDatePicker(listener);
    }
}
