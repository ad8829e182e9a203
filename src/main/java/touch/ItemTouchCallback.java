package touch;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import swipe.SwipeItemView;

/**
 * ItemTouchHelper callback that hands the drag and swipe decisions of a list to its
 * DragSwipeCallback. Rows are dragged up and down and swiped to the left. A row that is a
 * SwipeItemView does not leave the list when swiped: only its content layout slides, by at most the
 * swipe width, and the row stays open on its menu until the adapter rebinds it or another row is
 * swiped or dragged.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /** What a list allows and does on drag and swipe. Only onMove has no default. */
    public abstract static class DragSwipeCallback {
        /** Whether a long press starts a drag. */
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /** Whether the list can be reordered at all now. */
        public boolean isDragEnabled() {
            return true;
        }

        /** Whether rows can be swiped at all now. */
        public boolean isSwipeEnabled() {
            return false;
        }

        public boolean canDrag(int position) {
            return true;
        }

        public boolean canSwipe(int position) {
            return true;
        }

        /** Moves the row of source to the place of target in the data and the adapter. */
        public abstract boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

        public void onSwiped(int position) {
        }

        public void onDragStarted(int position) {
        }

        /** Called when a dragged row is dropped. */
        public void onDragFinished() {
        }
    }

    public final DragSwipeCallback callback;

    /** The helper this callback is attached with (DragSwipeAttacher). */
    public ItemTouchHelper helper;

    /** Background of the row while it is dragged; 0 leaves the row as it is. */
    public int highlightColor;

    private RecyclerView.ViewHolder dragged;
    private Drawable draggedBackground;
    private RecyclerView.ViewHolder opened;

    public ItemTouchCallback(DragSwipeCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return 0;
        }
        int dragFlags = callback.isDragEnabled() && callback.canDrag(position)
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlags = callback.isSwipeEnabled() && callback.canSwipe(position)
                ? ItemTouchHelper.LEFT : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return callback.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return callback.isSwipeEnabled();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return callback.onMove(source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof SwipeItemView) {
            opened = viewHolder;
            View content = ((SwipeItemView) viewHolder).getContentLayout();
            if (content != null) {
                content.setTranslationX(-((SwipeItemView) viewHolder).getSwipeWidth());
            }
            // The helper lets go of the open row; holding it, it would take the next touch on the
            // row back as a swipe and the menu's buttons would never get their tap.
            if (helper != null) {
                helper.onChildViewDetachedFromWindow(viewHolder.itemView);
            }
        }
        callback.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A swipe row opens once it was pulled past half of its menu.
        if (viewHolder instanceof SwipeItemView && viewHolder.itemView.getWidth() > 0) {
            return ((SwipeItemView) viewHolder).getSwipeWidth() / 2f / viewHolder.itemView.getWidth();
        }
        return super.getSwipeThreshold(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder == null || actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            return;
        }
        closeOpened(viewHolder);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragged = viewHolder;
            if (highlightColor != 0) {
                draggedBackground = viewHolder.itemView.getBackground();
                viewHolder.itemView.setBackgroundColor(highlightColor);
            }
            callback.onDragStarted(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof SwipeItemView && viewHolder != opened) {
            View content = ((SwipeItemView) viewHolder).getContentLayout();
            if (content != null) {
                content.setTranslationX(0);
            }
        }
        if (viewHolder == dragged) {
            dragged = null;
            if (highlightColor != 0) {
                viewHolder.itemView.setBackground(draggedBackground);
            }
            draggedBackground = null;
            callback.onDragFinished();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder instanceof SwipeItemView) {
            // Only the content slides, never past the menu, so the row stays in place.
            SwipeItemView row = (SwipeItemView) viewHolder;
            View content = row.getContentLayout();
            if (content != null) {
                content.setTranslationX(Math.max(dX, -row.getSwipeWidth()));
            }
            return;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /** Closes the row left open by an earlier swipe by having the adapter rebind it. */
    private void closeOpened(RecyclerView.ViewHolder current) {
        RecyclerView.ViewHolder open = opened;
        if (open == null || open == current) {
            return;
        }
        opened = null;
        View content = ((SwipeItemView) open).getContentLayout();
        if (content != null) {
            content.setTranslationX(0);
        }
        RecyclerView.Adapter<?> adapter = open.getBindingAdapter();
        int position = open.getAdapterPosition();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
    }
}
