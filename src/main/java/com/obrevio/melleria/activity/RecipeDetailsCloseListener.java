/*
 * Click listener that only finishes the RecipeDetails activity passed to its constructor,
 * whichever view was clicked.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class RecipeDetailsCloseListener
implements View.OnClickListener
{
  public final RecipeDetails activity;
  
  public RecipeDetailsCloseListener(RecipeDetails activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
