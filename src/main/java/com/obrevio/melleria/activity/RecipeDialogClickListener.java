/*
 * Dismisses the dialog on a click and adds an item from the given list to the shopping list,
 * choosing it by the details' selectedQuantity.
 */
package com.obrevio.melleria.activity;

import android.content.DialogInterface;

import com.obrevio.melleria.dao.TaskDao;

import java.util.ArrayList;

/**
 * Click listener for Recipe dialogs in RecipeDetails.
 */
public final class RecipeDialogClickListener implements DialogInterface.OnClickListener {
    public final RecipeDetails details;
    public final ArrayList items;

    public RecipeDialogClickListener(RecipeDetails details, ArrayList items) {
        this.details = details;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // selectedQuantity is read as 1-based, so a quantity of 1 takes items.get(0). A value of
        // 0, or one above items.size(), throws IndexOutOfBoundsException.
        RecipeDetails.addToShoppingList(details, (com.obrevio.melleria.dao.TaskDao)items.get(details.selectedQuantity - 1));
    }
}
