/*
 * Copies each new picker value into recipeDetails.extraCounter, overwriting the previous one. The
 * old value and the picker argument are ignored.
 */
package com.obrevio.melleria.activity;

import android.widget.NumberPicker;

/**
 * Stores the value picked in the number picker.
 */
public final class YearChangeListener implements NumberPicker.OnValueChangeListener {
    public final RecipeDetails recipeDetails;

    public YearChangeListener(RecipeDetails details) {
        recipeDetails = details;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        recipeDetails.extraCounter = newVal;
    }
}
