/*
 * Drag-swipe callback that allows dragging every item but no swiping; onMove returns false, so no
 * move is reported as done, and the swipe and drag-finished hooks do nothing.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

public final class DragCallbackStub extends touch.ItemTouchCallback.DragSwipeCallback {
    @Override
    public boolean onMove(RecyclerView.ViewHolder c0_2, RecyclerView.ViewHolder c0_22) {
        return false;
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public boolean canDrag(int i) {
        return true;
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onDragFinished() {

    }
}
