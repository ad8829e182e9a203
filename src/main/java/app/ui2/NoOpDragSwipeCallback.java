/*
 * Drag and swipe callback whose answers block row gestures: canSwipe is false for any position,
 * dragging is disabled, every move is rejected, and the swipe and drag-finished hooks do nothing.
 * Only long-press drag reports true.
 */
package app.ui2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import touch.ItemTouchCallback;

public final class NoOpDragSwipeCallback extends ItemTouchCallback.DragSwipeCallback {
    @Override
    public boolean canSwipe(int position) {
        return false;
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView.ViewHolder srcHolder,
                              @NonNull RecyclerView.ViewHolder dstHolder) {
        return false;
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onDragFinished() {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
