package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag is reported as enabled but every move is refused; swipe is off and no position is locked.
 */
public final class DragCallbackStub extends touch.ItemTouchCallback.DragSwipeCallback {
    @Override
    public boolean onItemMove(RecyclerView.c0_2 c0_2, RecyclerView.c0_2 c0_22) {
        return false;
    }

    @Override
    public void onItemDismiss(int i) {

    }

    @Override
    public boolean isPositionLocked(int i) {
        return false;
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
    public void onDragEnd() {

    }
}
