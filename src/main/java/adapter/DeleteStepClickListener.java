/*
 * Handles a tap on a preparation step's delete icon by removing the step at the position captured
 * when the row was bound from the recipe screen's sortedPreparations. It then points the
 * refreshing adapter at that list and redraws it.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeSelectionListener;

public final class DeleteStepClickListener implements View.OnClickListener {
    public final PrepStepAdapter adapter;
    public final int position;
    public DeleteStepClickListener(PrepStepAdapter stepAdapter, int pos){adapter=stepAdapter;position=pos;}

    @Override
    public final void onClick(View v) {

        PrepStepAdapter.StepClickListener l = adapter.listener;
        // Nothing happens until a listener is set; a set listener must be a
        // RecipeSelectionListener or the casts fail.
        if (l != null) {
            RecipeActivity recipeActivity = ((RecipeSelectionListener) l).recipeActivity;
            recipeActivity.sortedPreparations.remove(position);
            RecipeSelectionListener recipeSelectionListener = (RecipeSelectionListener) l;
            PrepStepAdapter adapter = recipeSelectionListener.choiceDialog;
            adapter.items = recipeSelectionListener.recipeActivity.sortedPreparations;
            adapter.notifyDataSetChanged();
        }
    }
}
