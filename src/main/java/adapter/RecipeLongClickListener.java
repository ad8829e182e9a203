/*
 * Handles a long press on a RecipeAdapter2 row. If the adapter's AppPreferences report skipped
 * registration, a RegisterPromptDialog is shown instead. Otherwise the adapter's listener, if set,
 * gets onItemClick with the position captured when the row was bound.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class RecipeLongClickListener implements View.OnLongClickListener {
    public final RecipeAdapter2 adapter;
    public final int position;

    public RecipeLongClickListener(RecipeAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        RecipeAdapter2 recipeAdapter2 = this.adapter;
        AppPreferences appPreferences = recipeAdapter2.helper;
        // Users who skipped registration are asked to register instead
        if (appPreferences != null && appPreferences.isSkipRegister()) {
            new RegisterPromptDialog(recipeAdapter2.activity, recipeAdapter2.helper).showRegisterDialog();
            // Both paths return true, so the long press is consumed and no click is delivered
            // after it.
            return true;
        }
        RecipeAdapter.RecipeItemListener recipeItemListener = recipeAdapter2.listener;
        if (recipeItemListener != null) {
            recipeItemListener.onItemClick(this.position);
        }
        return true;
    }
}
