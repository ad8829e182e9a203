/*
 * Holds a RecipeDetails screen, an AlertDialog, an item index and a ShoppingListAdapter so it can
 * serve as that adapter's ListItemListener. It declares no methods of its own.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import adapter.ShoppingListAdapter;

public final class RecipeDialogListener implements ShoppingListAdapter.ListItemListener {
    public final RecipeDetails recipeDetails;
    public final AlertDialog dialog;
    public final int index;
    public final ShoppingListAdapter adapter;

    public RecipeDialogListener(RecipeDetails recipeDetails, AlertDialog builder, int index, ShoppingListAdapter adapter) {
        this.recipeDetails = recipeDetails;
        this.dialog = builder;
        this.index = index;
        this.adapter = adapter;
    }
}
