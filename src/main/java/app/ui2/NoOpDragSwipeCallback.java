package app.ui2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemTouchCallback;

/**
 * Disables swiping for every position and disables dragging, and refuses every move. The swipe and
 * drag-clear hooks do nothing.
 */
public final class NoOpDragSwipeCallback extends ItemTouchCallback.DragSwipeCallback {
    @Override
    public boolean isSwipeEnabled(int position) {
        return false;
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    @Override
    public boolean onItemMove(@NonNull RecyclerView.c0_2 srcHolder,
                              @NonNull RecyclerView.c0_2 dstHolder) {
        return false;
    }

    @Override
    public void onItemSwiped(int position) {

    }

    @Override
    public void onDragClear() {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
