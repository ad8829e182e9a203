/*
 * A step click listener for PrepStepAdapter that only holds the RecipeActivity and adapter given
 * to its constructor. It declares no methods of its own.
 */
package com.obrevio.melleria.activity;

import adapter.PrepStepAdapter;

public final class RecipeSelectionListener implements PrepStepAdapter.StepClickListener {
    public final RecipeActivity recipeActivity;
    public final PrepStepAdapter choiceDialog;

    public RecipeSelectionListener(RecipeActivity activity, PrepStepAdapter choice) {
        recipeActivity = activity;
        choiceDialog = choice;
    }
}
