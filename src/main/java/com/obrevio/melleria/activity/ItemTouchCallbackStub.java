/*
 * Drag-and-swipe callback that makes every gesture a no-op: long press is reported enabled, but no
 * position can be dragged, moves are refused and swiping is off.
 */
package com.obrevio.melleria.activity;

import androidx.recyclerview.widget.RecyclerView;

import touch.ItemTouchCallback;

public final class ItemTouchCallbackStub extends ItemTouchCallback.DragSwipeCallback {
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public boolean canDrag(int position) {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onDragFinished() {

    }
}
