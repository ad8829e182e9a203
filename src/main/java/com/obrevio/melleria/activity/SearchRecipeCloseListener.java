/*
 * Click listener that finishes the SearchRecipeActivity passed to its constructor whenever the
 * view it is set on is clicked.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class SearchRecipeCloseListener implements View.OnClickListener {

    public final SearchRecipeActivity activity;

    public SearchRecipeCloseListener(SearchRecipeActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
