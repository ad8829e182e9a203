/*
 * Keeps the recipe's ingredient list in step with drag reordering. onMove tells the adapter about
 * the move and shifts the same entry through activity.ingredients by adjacent swaps.
 * onDragFinished then copies the text of each visible row back into the list, records the focused
 * row in selectedIndex, rebinds the adapter and calls startImageDownload. Long-press dragging is
 * off, and swipes are accepted but onSwiped does nothing.
 */
package com.obrevio.melleria.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;

import java.util.ArrayList;
import java.util.Collections;

import touch.ItemTouchCallback;

public final class RecipeItemTouchCallback extends ItemTouchCallback.DragSwipeCallback {
    public final RecipeActivity activity;
    
    public RecipeItemTouchCallback(RecipeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }
    
    @Override
    public final void onDragFinished() {
        RecipeActivity recipeActivity = activity;
        // Rows are counted from the adapter, so ingredients must have at least that many entries
        // for set(i) to succeed.
        int count = recipeActivity.ingredientAdapter.getItemCount();
        
        for (int i = 0; i < count; i++) {
            // Rows that are not laid out are skipped, because findViewByPosition returns null for
            // them.
            View itemView = recipeActivity.ingredientsRv.getLayoutManager().findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            EditText titleEditText = itemView.findViewById(R.id.title_et);
            String text = titleEditText.getText().toString();
            
            if (text != null) {
                recipeActivity.ingredients.set(i, text);
            }
            
            // selectedIndex changes only when a visible row holds focus; otherwise it keeps its
            // earlier value.
            if (titleEditText.isFocused()) {
                recipeActivity.selectedIndex = i;
            }
            
            Log.v("mtest", "aaaaafff" + titleEditText.isFocused() + "  " + recipeActivity.selectedIndex);
        }
        
        // The adapter is rebound to the same list that was just updated from the rows.
        recipeActivity.ingredientAdapter.items = recipeActivity.ingredients;
        recipeActivity.ingredientAdapter.notifyDataSetChanged();
        recipeActivity.startImageDownload();
    }
    
    @Override
    public final boolean canSwipe(int position) {
        return true;
    }
    
    @Override
    public final void onSwiped(int position) {
    }
    
    @Override
    public final boolean isSwipeEnabled() {
        return true;
    }
    
    @Override
    public final boolean onMove(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int fromPosition = current.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        
        RecipeActivity recipeActivity = activity;
        recipeActivity.ingredientAdapter.notifyItemMoved(fromPosition, toPosition);
        
        ArrayList<String> list = recipeActivity.ingredients;
        // Swapping neighbours one step at a time moves one item and shifts the rest. Moving from 1
        // to 3 on [a,b,c,d] gives [a,c,b,d] and then [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int currentFrom = fromPosition; currentFrom < toPosition; currentFrom++) {
                int nextPosition = currentFrom + 1;
                Collections.swap(list, currentFrom, nextPosition);
            }
        } else {
            for (int currentFrom = fromPosition; currentFrom > toPosition; currentFrom--) {
                int previousPosition = currentFrom - 1;
                Collections.swap(list, currentFrom, previousPosition);
            }
        }
        
        return true;
    }
}
