package com.obrevio.melleria.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contact and task list that can be reordered by dragging. Dragging is on unless the host
 * turns it off with setDragEnabled(false).
 */
public class DragSortListView extends ListView {
    private boolean dragEnabled = true;

    /** Supplies the floating view shown under the finger while a row is dragged. */
    public interface FloatViewManager {
    }

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }
}
