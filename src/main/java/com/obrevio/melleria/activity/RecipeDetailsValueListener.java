package com.obrevio.melleria.activity;

import android.widget.NumberPicker;

/**
 * 菜谱 NumberPicker 值变化监听器。
 *
 * 回调 onValueChange(picker, oldVal, newVal):
 *   将新值赋给 {@link RecipeDetails#selectedDay}。
 *
 * @see RecipeDetails#selectedDay
 */
public final class RecipeDetailsValueListener implements NumberPicker.OnValueChangeListener {

    public final RecipeDetails details;

    public RecipeDetailsValueListener(RecipeDetails details) {
        this.details = details;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // oldVal is ignored, so selectedDay always equals the picker's latest value.
        details.selectedDay = newVal;
    }
}
