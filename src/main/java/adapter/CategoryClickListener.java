/*
 * Handles a tap on a category row. When the adapter has a listener, it stores the recipe id of the
 * row's recipe on the owning activity and then closes that activity through its back action.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.activity.CategoryActivity;
import com.obrevio.melleria.activity.CategoryActivityCallback;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryListAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        if (adapter.listener != null) {
            // The listener must be a CategoryActivityCallback, or this cast throws
            // ClassCastException.
            CategoryActivity cat = ((CategoryActivityCallback) adapter.listener).activity;
            cat.selectedRecipeId = cat.recipes.get(position).getFc_dataId();
            cat.onBackPressed();
        }
    }
}
