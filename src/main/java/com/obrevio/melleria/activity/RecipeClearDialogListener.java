/*
 * When the dialog button is pressed, the contents of preparations are replaced with the entries of
 * sortedPreparations and the adapter is rebound.
 */
package com.obrevio.melleria.activity;

import android.content.DialogInterface;

import adapter.PreparationAdapter;

public final class RecipeClearDialogListener implements DialogInterface.OnClickListener {
    public final RecipeActivity activity;
    
    public RecipeClearDialogListener(RecipeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecipeActivity act = activity;
        act.preparations.clear();
        
        for (int i = 0; i < act.sortedPreparations.size(); i++) {
            act.preparations.add(act.sortedPreparations.get(i));
        }
        
        PreparationAdapter preparationAdapter = act.preparationAdapter;
        // The adapter is pointed at preparations, not sortedPreparations, so the two lists stay
        // separate after the copy.
        preparationAdapter.items = act.preparations;
        preparationAdapter.notifyDataSetChanged();
    }
}
