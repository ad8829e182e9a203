package touch;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;

/** Attaches an ItemTouchCallback to the list of a screen (attachToRecyclerView). */
public class DragSwipeAttacher extends ItemTouchHelper {

    public DragSwipeAttacher(ItemTouchCallback callback, Context context) {
        super(callback);
        callback.helper = this;
    }
}
