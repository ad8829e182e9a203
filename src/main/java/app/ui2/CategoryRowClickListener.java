/*
 * Lets the user reorder the group list by long-press dragging while the fragment is in sort mode;
 * swiping is turned off. Each move shifts one item through the fragment's groups list and then
 * exchanges the sort numbers at the two positions.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import touch.ItemTouchCallback;

/** Drag swipe callback for the category/group list. */
public final class CategoryRowClickListener extends ItemTouchCallback.DragSwipeCallback {

    public final ContactListFragment fragment;

    public CategoryRowClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canDrag(int viewType) {
        // Only allow reordering in sort mode
        return fragment.sortMode;
    }

    @Override
    public boolean onMove(RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        ContactListFragment f = fragment;
        f.adapter.notifyItemMoved(fromPosition, toPosition);
        // Reorder groups list
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(f.groups, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(f.groups, i, i - 1);
            }
        }
        // Swap sort order values
        int tempSort = f.groups.get(fromPosition).groupSortNumber;
        f.groups.get(fromPosition).groupSortNumber = f.groups.get(toPosition).groupSortNumber;
        f.groups.get(toPosition).groupSortNumber = tempSort;
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onDragFinished() {
    }

    @Override
    public void onDragStarted(int actionState) {
    }
}
