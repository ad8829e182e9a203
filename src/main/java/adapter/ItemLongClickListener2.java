/*
 * Handles a long press on a RecipeAdapter row. If the adapter's settings report skipped
 * registration, a register prompt is shown instead. Otherwise the adapter's listener, if set, gets
 * onItemClick with the position captured when this listener was built.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class ItemLongClickListener2 implements View.OnLongClickListener {
    public final RecipeAdapter adapter;
    public final int position;

    public ItemLongClickListener2(RecipeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        RecipeAdapter recipeAdapter = this.adapter;
        AppPreferences appPreferences = recipeAdapter.settings;
        // Users who skipped registration are asked to register instead
        if (appPreferences != null && appPreferences.isSkipRegister()) {
            new RegisterPromptDialog(recipeAdapter.activity, recipeAdapter.settings).showRegisterDialog();
            return true;
        }
        RecipeAdapter.RecipeItemListener recipeItemListener = recipeAdapter.listener;
        if (recipeItemListener != null) {
            recipeItemListener.onItemClick(this.position);
        }
        // Both paths return true, so the long press is consumed and no click is delivered after
        // it.
        return true;
    }
}
