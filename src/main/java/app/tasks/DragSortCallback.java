package app.tasks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import touch.ItemTouchCallback;

/**
 * Drag callback for the fragment's group RecyclerView. Long-press drags are allowed only while the
 * fragment is in edit mode, and swiping is turned off. onMove moves the dragged group inside
 * fragment.groups and tells the adapter about the move. The fragment's done handler later
 * renumbers every group by its list index and saves it.
 */
public final class DragSortCallback extends ItemTouchCallback.DragSwipeCallback {

    public final GroupContactsFragment fragment;

    public DragSortCallback(GroupContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwiped(int position) {
    }

    @Override
    public final boolean onMove(@NonNull RecyclerView.ViewHolder source,
                                    @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A target at or past the end of the group list is refused, so a move never indexes
        // outside fragment.groups.
        if (toPosition >= fragment.groups.size()) {
            return false;
        } else {
            fragment.groupAdapter.notifyItemMoved(fromPosition, toPosition);
            if (fromPosition < toPosition) {
                // Adjacent swaps shift every item in between by one place, which works like
                // remove-then-insert. For example, moving 1 to 3 turns [A,B,C,D] into [A,C,D,B].
                for (int i = fromPosition; i < toPosition; ++i) {
                    Collections.swap(fragment.groups, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; --i) {
                    Collections.swap(fragment.groups, i, i - 1);
                }
            }

            // Swap the stored sort order of the two positions
            int order = fragment.groups.get(fromPosition).groupSortNumber;
            // This runs after the shuffle, so it exchanges the numbers of the items now at the two
            // indices. In the example above, C at index 1 and B at index 3 trade values.
            fragment.groups.get(fromPosition).groupSortNumber = fragment.groups.get(toPosition).groupSortNumber;
            fragment.groups.get(toPosition).groupSortNumber = order;
            return true;
        }
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public final boolean canDrag(int position) {
        // isEditMode is set to true by the fragment's refresh and back to false by its done
        // button.
        return fragment.isEditMode;
    }

    @Override
    public final void onDragFinished() {
    }
}
