package com.obrevio.melleria.itemtouch;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper of the older screens. A long press drags a row only while the callback is in
 * long mode (islongmode), long-press drag is on and isPressDragEnable allows that row; longclick
 * reports the row before the drag starts, and isDragFinish is called when the dragged row is let
 * go. Swipes are left to the base helper.
 */
public class MyItemTouchHelper extends ItemTouchHelper {

    public final Callback callback;
    public RecyclerView recyclerView;
    public final GestureDetector gestureDetector;
    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            return false;
        }
    };

    public MyItemTouchHelper(Callback callback, Context context) {
        super(new Relay(callback));
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDragAt(e);
            }
        });
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (this.recyclerView != null) {
            this.recyclerView.removeOnItemTouchListener(touchListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnItemTouchListener(touchListener);
        }
    }

    public final void startDragAt(MotionEvent e) {
        if (recyclerView == null || !callback.isLongPressDragEnabled() || !callback.islongmode()) {
            return;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || !callback.isPressDragEnable(position)) {
            return;
        }
        callback.longclick(position, e.getRawX(), e.getRawY());
        startDrag(holder);
    }

    /** The callback of the older screens: the base callback plus the long-press hooks. */
    public abstract static class Callback extends ItemTouchHelper.Callback {

        /** Whether long presses may drag rows now. */
        public boolean islongmode() {
            return true;
        }

        /** Whether the row at this position may be dragged. */
        public boolean isPressDragEnable(int position) {
            return true;
        }

        /** The row at position is about to be dragged; x and y are the press on screen. */
        public void longclick(int position, float x, float y) {
        }

        /** The dragged row was let go. */
        public void isDragFinish() {
        }
    }

    /**
     * Hands every call of the base helper to the screen's callback, except that the base helper
     * starts no long-press drag of its own (startDragAt does), and it reports the end of a drag.
     */
    public static final class Relay extends ItemTouchHelper.Callback {
        public final Callback callback;
        public boolean dragging;

        public Relay(Callback callback) {
            this.callback = callback;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return callback.getMovementFlags(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return callback.onMove(recyclerView, viewHolder, target);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            callback.onSwiped(viewHolder, direction);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return callback.isItemViewSwipeEnabled();
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return callback.getSwipeThreshold(viewHolder);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ACTION_STATE_DRAG) {
                dragging = true;
            }
            callback.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            callback.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            callback.clearView(recyclerView, viewHolder);
            if (dragging) {
                dragging = false;
                callback.isDragFinish();
            }
        }
    }
}
