/*
 * Stores the number picked in the time-slot picker on the RecipeDetails instance.
 */
package com.obrevio.melleria.activity;

import android.widget.NumberPicker;

/** Time-slot picker of the add-to-calendar dialog in RecipeDetails. */
public final class RecipeValueChangeListener implements NumberPicker.OnValueChangeListener {

    public final RecipeDetails details;

    public RecipeValueChangeListener(RecipeDetails details) {
        this.details = details;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only the new value is kept. The old value is not used.
        details.selectedTime = newVal;
    }
}
