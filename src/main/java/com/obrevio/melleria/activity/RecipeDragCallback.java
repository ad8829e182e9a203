/*
 * Drag-and-swipe rules for the recipe's preparation step list. Every position can be swiped, and
 * items can be dragged, though not by long press. Each move is mirrored into
 * RecipeActivity.sortedPreparations so the data order follows the adapter's order.
 */
package com.obrevio.melleria.activity;

import androidx.recyclerview.widget.RecyclerView;

import adapter.PrepStepAdapter;
import java.util.Collections;
import touch.ItemTouchCallback;

public final class RecipeDragCallback extends ItemTouchCallback.DragSwipeCallback {
    public final PrepStepAdapter adapter;
    public final RecipeActivity recipeActivity;


    public RecipeDragCallback(RecipeActivity activity, PrepStepAdapter adapter) {
        recipeActivity = activity;
        this.adapter = adapter;
    }

    @Override
    public boolean canSwipe(int position) {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Notify the adapter of the move
        int prevPos = viewHolder.getAdapterPosition();
        int nextPos = target.getAdapterPosition();
        adapter.notifyItemMoved(prevPos, nextPos);
        // The moved item is carried along by adjacent swaps, shifting everything in between by one
        // place; e.g. moving 1 to 4 swaps (1,2), (2,3) and (3,4), so the old items at 2–4 end up
        // at 1–3.
        if (prevPos < nextPos) {
            for (int i = prevPos; i < nextPos; i++) {
                Collections.swap(recipeActivity.sortedPreparations, i, i + 1);
            }
        } else {
            for (int i = prevPos; i > nextPos; i--) {
                Collections.swap(recipeActivity.sortedPreparations, i, i - 1);
            }
        }
        // Returning true reports the move as done.
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onDragFinished() {
    }

    @Override
    public void onSwiped(int position) {

    }
}
