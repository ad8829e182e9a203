package com.obrevio.melleria.activity;

import adapter.PreparationAdapter;

/** Ties the preparation step rows to the recipe editor. */
public final class PreparationChangeListener implements PreparationAdapter.Callback2 {
    public final RecipeActivity activity;

    public PreparationChangeListener(RecipeActivity activity) {
        this.activity = activity;
    }
}
