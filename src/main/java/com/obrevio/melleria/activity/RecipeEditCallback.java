package com.obrevio.melleria.activity;

import adapter.RecipientsAdapter;

/** Ties the ingredient rows to the recipe editor. */
public final class RecipeEditCallback implements RecipientsAdapter.RecipientListener {
    public final RecipeActivity activity;

    public RecipeEditCallback(RecipeActivity activity) {
        this.activity = activity;
    }
}
