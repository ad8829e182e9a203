package support;

import androidx.recyclerview.widget.RecyclerView;

import touch.ItemTouchCallback;

/** Base callbacks that list screens extend when they keep the default behaviour. */
public final class Callbacks {

    /** Drag and swipe hooks with the defaults of DragSwipeCallback; a drag never moves a row. */
    public static class AdapterBaseListener extends ItemTouchCallback.DragSwipeCallback {
        @Override
        public boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            return false;
        }
    }
}
