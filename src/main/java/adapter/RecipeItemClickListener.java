/*
 * Click handler for one PreparationAdapter item: when the adapter has a callback, it stores the
 * item's index and click action 1 on the RecipeActivity reached through that callback, which must
 * be a PreparationChangeListener, then calls its handleItemClick.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.activity.PreparationChangeListener;
import com.obrevio.melleria.activity.RecipeActivity;

public final class RecipeItemClickListener implements View.OnClickListener {

    public final PreparationAdapter owner;
    public final int updateIndex;

    public RecipeItemClickListener(final PreparationAdapter adapter, final int index) {
        owner = adapter;
        updateIndex = index;
    }

    @Override
    public void onClick(View v) {
        PreparationAdapter.Callback2 callback = owner.callback;
        if (callback != null) {
            RecipeActivity activity = ((PreparationChangeListener) callback).activity;
            activity.clickedPosition = updateIndex;
            activity.clickAction = 1;
            activity.handleItemClick();
        }
    }
}
