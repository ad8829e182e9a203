/*
 * Drives drag reordering of task lists in TaskListFragment. Dragging is on only while the fragment
 * is in list-edit mode, and swiping only outside it. Each move notifies the adapter and shifts
 * items one slot at a time in allTasks. It then passes the sort numbers along the moved range, so
 * each slot keeps its number while the items move.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.dao.TaskDao;

import touch.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;

public final class ListDragCallback extends ItemTouchCallback.DragSwipeCallback{
    public final TaskListFragment listAdapter;

    public ListDragCallback(TaskListFragment listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public boolean isDragEnabled() {
        return listAdapter.isListEditing;
    }

    @Override
    public boolean isSwipeEnabled() {
        return !listAdapter.isListEditing;
    }

    @Override
    public boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        // A move onto a position at or past the end of allTasks is refused, and returning false
        // reports that nothing moved.
        boolean enable = toPosition < listAdapter.allTasks.size();
        if (enable) {
            listAdapter.groupAdapter.notifyItemMoved(fromPosition, toPosition);

            ArrayList<TaskDao> mData = listAdapter.allTasks;
            // Adjacent swaps shift every item between the two positions by one slot. For example,
            // moving 0 to 2 turns A,B,C into B,C,A.
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }


            // The sort numbers are shifted back along the moved range, so that every slot from
            // fromPosition to toPosition keeps the sort number it had before the move.
            int mSort = mData.get(toPosition).getTpListSortNumber();
            // Example: A,B,C have sorts 10,20,30 and A moves from 0 to 2. The list becomes B,C,A
            // and mSort is A's 10. The loop gives A 30 and C 20, and B at slot 0 takes 10. i +
            // step never passes fromPosition, so it stays in range.
            final int step = fromPosition < toPosition ? -1 : 1;
            for (int i = toPosition; i != fromPosition; i += step) {
                mData.get(i).setTpListSortNumber(mData.get(i + step).getTpListSortNumber());
            }
            mData.get(fromPosition).setTpListSortNumber(mSort);
        }
        return enable;
    }

    @Override
    public void onDragFinished() {

    }

    @Override
    public boolean canDrag(int orientation) {
        return true;
    }

    @Override
    public void onSwiped(int direction) {

    }


}
