/*
 * Finishes RecipeActivity when the attached view is clicked; no other state is touched.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class RecipeCloseListener implements View.OnClickListener {
    public final RecipeActivity activity;
    public RecipeCloseListener(RecipeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
