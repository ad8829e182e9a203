/*
 * Opens SearchRecipeActivity from the host RecipeFragment, passing the pager's current page index
 * as the "isfavorites" extra.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.activity.SearchRecipeActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final RecipeFragment host;

    public SearchClickListener(RecipeFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        RecipeFragment recipe = this.host;
        // The extra holds the int page index, not a boolean.
        intent.putExtra("isfavorites",recipe.viewPager.getCurrentItem());
        intent.setClass(recipe.activity, SearchRecipeActivity.class);
        recipe.startActivity(intent);
    }
}
