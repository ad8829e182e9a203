/*
 * Controls drag-to-reorder for task rows: which rows may be dragged, which drop positions are
 * allowed, and how a finished drag is saved. onDragStarted records the start index in both
 * scrollPosition and scrollOffset. If the dragged task is a parent with subtasks, it also removes
 * every subtask row so that only parents move. onMove checks the target against the ordering of
 * completed tasks, then moves the item in visibleTasks through adjacent swaps and notifies the
 * adapter. onDragFinished reads the final index, chooses the task's new parent key and a record
 * date taken from its neighbours, saves the link and refreshes. The start and finish steps run
 * only while guideEnabled is set.
 */
package app.tasks;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.dao.TaskDao;

import java.util.ArrayList;
import java.util.Collections;

import touch.ItemTouchCallback;

/**
 * Drag-to-reorder callback for the task list of a {@link TaskListFragment}.
 */
public final class TaskDragCallback extends ItemTouchCallback.DragSwipeCallback {

    /**
     * All state shared across the drag callbacks lives on this fragment: visibleTasks,
     * scrollPosition, scrollOffset, guideListId and isHeaderShown.
     */
    public final TaskListFragment fragment;

    public TaskDragCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canDrag(int position) {
        if (position >= fragment.visibleTasks.size()) {
            return false;
        }
        // Dragging is refused whenever the active sort is not manual: for shopping lists when they
        // are sorted alphabetically, and for other lists when the task sort type is anything other
        // than 1.
        if (((fragment.isShopping) ? fragment.settings.isSortByAlphat()
                : (fragment.settings.getTaskSortType() != 1))) {
            return false;
        }
        if (fragment.settings.isUncompletedUp()) {
            if	(fragment.visibleTasks.get(position).getTpStatus() == 1) {
                 /* Completed tasks stay below the uncompleted ones */
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return !fragment.isEditMode;
    }

    @Override
    public boolean isSwipeEnabled() {
        // Swiping is enabled only when every task is selected.
        if (fragment.isSelectAll) {
            return true;
        }
        return false;
    }

    @Override
    public void onDragStarted(final int position) {
        // A position past the end of visibleTasks starts nothing, which leaves the scroll fields
        // from the previous drag in place.
        if (position >= fragment.visibleTasks.size()) {
            return;
        }

        if (fragment.guideEnabled) {
            // scrollPosition and scrollOffset both start at the drag position. onDragFinished treats
            // them still being equal as "not moved" and saves nothing.
            fragment.scrollPosition = position;
            fragment.scrollOffset = position;
            final ArrayList<TaskDao> tasks = fragment.visibleTasks;
            TaskDao task = tasks.get(position);
            Log.v("mtest", "position" + position + task.getTpTitle());
            fragment.isHeaderShown = false;
            // An empty guideListId marks a parent drag. For a subtask it holds the former
            // parent's key (its tpLocalFK).
            fragment.guideListId = "";
            // Example: with rows P1, s1, s2, P2 and P1 being dragged, P1's index in
            // visibleParentTasks is stored, s1 and s2 are removed, and the rows become P1, P2.
            if (task.isIsparenttask()) {
                ArrayList<TaskDao> subtasks = fragment.subtasksByParent.get(task.getTpLocalPK());
                // A parent with subtasks is dragged among the parents only, so its subtasks are hidden
                if (subtasks != null && subtasks.size() > 0) {
                    fragment.isHeaderShown = true;
                    // The scroll fields are reset to the parent's index within visibleParentTasks,
                    // because the subtask rows are about to be removed from the list being
                    // dragged.
                    for (int i = 0; i < fragment.visibleParentTasks.size(); i++) {
                        if (task.getTpLocalPK().equals(fragment.visibleParentTasks.get(i).getTpLocalPK())) {
                            fragment.scrollPosition = i;
                            fragment.scrollOffset = i;
                        }
                    }
                    // The i-- after each removal keeps the loop on the row that slid into the
                    // freed index. Each removal is also reported to the adapter so that adapter
                    // positions stay in step with the list.
                    for (int i = 0 ; i < tasks.size(); i++) {
                        if (!tasks.get(i).isIsparenttask()) {
                            Log.v("mtest","moved" + i + " " +tasks.get(i).getTpTitle() + "  " + tasks.size() );
                            tasks.remove(i);
                            fragment.taskAdapter.notifyItemRemoved(i);
                            i--;
                        }
                    }
                }
            }
            else {
                fragment.guideListId = task.getTpLocalFK();
            }
        }
    }

    @Override
    public boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int sourcePositon = source.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();

        if (targetPosition >= fragment.visibleTasks.size()) {
            return false;
        }
        boolean legalMove = true;
        // While only parents are shown, the single rule is that, with uncompleted tasks kept on
        // top, a parent may not land on a completed row.
        if(fragment.isHeaderShown ) {
            if ((fragment.settings.isUncompletedUp() && (fragment.visibleTasks.get(targetPosition).getTpStatus() == 1))) {
                /* No move onto a completed task */
                legalMove = false;
            }
        } else {
            // Without uncompleted-on-top, every move is allowed. With it, the checks below keep
            // completed parents and their subtasks beneath uncompleted ones, with separate rules
            // for moving down and moving up.
            if (fragment.settings.isUncompletedUp()) {
                if (sourcePositon < targetPosition) {
                    if(fragment.visibleTasks.get(targetPosition).isIsparenttask()){
                        if ((fragment.visibleTasks.get(targetPosition).getTpStatus() == 1)) {
                            // Moving down onto a completed parent is refused when that parent is
                            // the last row or is directly followed by another parent, which means
                            // it has no subtasks after it.
                            if (targetPosition == (fragment.visibleTasks.size() - 1)
                                    || ((targetPosition+1) < fragment.visibleTasks.size() && fragment.visibleTasks.get(targetPosition+1).isIsparenttask())) {
                                legalMove = false;
                            }
                        }

                    } else {
                        // The target is the last subtask of its group, because the next row is a
                        // parent. The drop is refused outright when the dragged subtask came from
                        // the target's parent and the target is completed. Otherwise it is refused
                        // only if some completed parent sits above the target.
                        if((targetPosition + 1) < (fragment.visibleTasks.size())
                                && fragment.visibleTasks.get(targetPosition+1).isIsparenttask()){
                            if(fragment.guideListId.equals("") || !fragment.guideListId.equals(fragment.visibleTasks.get(targetPosition).getTpLocalFK())
                                    || (fragment.visibleTasks.get(targetPosition).getTpStatus() != 1)) {
                                for (int i =targetPosition -1 ; i >= 0; i--) {
                                    if (fragment.visibleTasks.get(i).isIsparenttask() && (fragment.visibleTasks.get(i).getTpStatus() == 1)) {
                                        legalMove = false;
                                        break;
                                    }
                                }
                            } else {
                                legalMove = false;
                            }
                        } else {
                            // The target is inside a group but is not its last row.
                            if ((fragment.visibleTasks.get(targetPosition).getTpStatus() == 1)) {
                                /* No move onto a completed task */
                                legalMove = false;
                            }
                        }
                    }
                }  else {
                    if(fragment.visibleTasks.get(targetPosition).isIsparenttask()){
                        if ((fragment.visibleTasks.get(targetPosition).getTpStatus() == 1)) {
                            // Moving up onto a completed parent is refused when the row above it
                            // is also completed.
                            if (targetPosition -1 >= 0 && fragment.visibleTasks.get(targetPosition -1).getTpStatus() == 1) {
                                legalMove = false;
                            } else {
                                if (!fragment.guideListId.equals("")) {
                                    if (targetPosition -1 >= 0 && fragment.guideListId.equals(fragment.visibleTasks.get(targetPosition -1).getTpLocalFK()) && fragment.visibleTasks.get(targetPosition -1).getTpStatus() == 1) {
                                        legalMove = false;
                                    }
                                }
                            }
                        } else {
                            // Moving up onto an uncompleted parent: a dragged subtask is refused
                            // when the row above belongs to its former parent and is completed.
                            if (!fragment.guideListId.equals("")) {
                                if (targetPosition -1 >= 0 && fragment.guideListId.equals(fragment.visibleTasks.get(targetPosition -1).getTpLocalFK()) && fragment.visibleTasks.get(targetPosition -1).getTpStatus() == 1) {
                                    legalMove = false;
                                }
                            }
                        }
                    } else {
                        // The target is a subtask whose row above is not a parent: landing under a
                        // completed row is refused.
                        if (targetPosition - 1 < 0 || !fragment.visibleTasks.get(targetPosition - 1).isIsparenttask()) {
                            if (targetPosition -1 >= 0 && fragment.visibleTasks.get(targetPosition -1).getTpStatus() == 1) {
                                legalMove = false;
                            }
                        }
                    }
                }
            }
        }

        Log.v("mtest","onMove" + sourcePositon +"   "+ targetPosition+ " " + source.itemView.getTag() +"  "+ !legalMove);

        // Example: for source 2 and target 5, swapping (2,3), (3,4) and (4,5) carries the item to
        // index 5 while the rows in between shift up by one, which matches what notifyItemMoved(2,
        // 5) shows.
        if (legalMove) {
            // Holds the latest drop position for onDragFinished.
            fragment.scrollPosition = targetPosition;
            // move the item in the backing list as well
            if (sourcePositon < targetPosition) {
                for (int i = sourcePositon; i < targetPosition ; i++) {
                    Collections.swap(fragment.visibleTasks, i, i+1);
                }
            } else {
                for (int i = sourcePositon; i > targetPosition ; i--) {
                    Collections.swap(fragment.visibleTasks, i, i-1);
                }
            }
            fragment.taskAdapter.notifyItemMoved(sourcePositon, targetPosition);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDragFinished() {
        if (fragment.guideEnabled) {
            // Nothing is saved when the drop index still equals the start index or the list has at
            // most one row; the fragment is only refreshed. Having at least two rows guarantees
            // that prevIndex or nextIndex exists in the branches below.
            if ((fragment.scrollPosition == fragment.scrollOffset) ||
                    fragment.visibleTasks == null ||
                    fragment.visibleTasks.size() <= 1) {
                fragment.refresh();
            }
            else {
                TaskDao current_tp = fragment.visibleTasks.get(fragment.scrollPosition);
                /* Pick the dropped task's new parent and a record date that keeps it at its new place */
                String df;
                // Record dates fall from top to bottom here. Examples: at index 0 with the next
                // row dated 50000, the task gets 60000. At the last index after a parent dated
                // 20000, it gets 10000. Between rows dated 50000 and 30000, it gets the midpoint,
                // 40000.
                int targetIndex = fragment.scrollPosition;
                ArrayList<TaskDao> tasks = fragment.visibleTasks;
                int prevIndex = targetIndex -1;
                int nextIndex = targetIndex +1;
                if (targetIndex == 0) {
                    /* Moved to the top: becomes a task of the list itself */
                    df = fragment.selectedList.getTpLocalPK();
                    tasks.get(targetIndex).setTpRecordDate(tasks.get(nextIndex).getTpRecordDate() +10000);
                } else if(targetIndex == (tasks.size() -1 )) {
                    /* Moved to the bottom */
                    if (tasks.get(prevIndex).isIsparenttask()) {
                        df = fragment.selectedList.getTpLocalPK();
                        tasks.get(targetIndex).setTpRecordDate(tasks.get(prevIndex).getTpRecordDate() -10000);
                    } else {
                        // A bottom row that follows a subtask stays with its former parent when
                        // that subtask belongs to it. Otherwise it becomes a top-level task dated
                        // 10000 below the nearest parent above prevIndex. If no such parent is
                        // found, its date is left unchanged.
                        if (!fragment.guideListId.equals("") && fragment.guideListId.equals(tasks.get(prevIndex).getTpLocalFK())) {
                            df = tasks.get(prevIndex).getTpLocalFK();
                            tasks.get(targetIndex).setTpRecordDate(tasks.get(prevIndex).getTpRecordDate() -10000);
                        } else {
                            df = fragment.selectedList.getTpLocalPK();
                            for (int i = prevIndex - 1 ; i >= 0; i--) {
                                if (tasks.get(i).isIsparenttask()) {
                                    tasks.get(targetIndex).setTpRecordDate(tasks.get(i).getTpRecordDate() -10000);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // When the next row is a parent, the dropped task either closes a group or
                    // sits between two parents.
                    if (tasks.get(nextIndex).isIsparenttask()) {
                        if (!fragment.guideListId.equals("") && fragment.guideListId.equals(tasks.get(prevIndex).getTpLocalFK())) {
                            /* Previous item belongs to the task's former parent, so keep that parent */
                            df = tasks.get(prevIndex).getTpLocalFK();
                            tasks.get(targetIndex).setTpRecordDate(tasks.get(prevIndex).getTpRecordDate() -10000);
                        } else {

                            df = fragment.selectedList.getTpLocalPK();
                            if  (tasks.get(prevIndex).isIsparenttask()) {
                                // With isInitialized set and a completed parent next, the date is
                                // placed 10000 below the previous parent instead of at the
                                // midpoint.
                                if (fragment.isInitialized && (tasks.get(nextIndex).getTpStatus() == 1)) {
                                    tasks.get(targetIndex).setTpRecordDate(tasks.get(prevIndex).getTpRecordDate() -10000);
                                } else {
                                    tasks.get(targetIndex).setTpRecordDate((tasks.get(prevIndex).getTpRecordDate() + tasks.get(nextIndex).getTpRecordDate())/2);
                                }
                            } else {
                                if (fragment.isInitialized && (tasks.get(nextIndex).getTpStatus() == 1)) {
                                    // The previous row is a subtask of another group, so the
                                    // nearest parent above prevIndex becomes the base. If no
                                    // parent is found, the date is left unchanged.
                                    for (int i = prevIndex - 1 ; i >= 0; i--) {
                                        if (tasks.get(i).isIsparenttask()) {
                                            tasks.get(targetIndex).setTpRecordDate(tasks.get(i).getTpRecordDate() -10000);
                                            break;
                                        }
                                    }
                                } else {
                                    for (int i = prevIndex -1  ; i >= 0; i--) {
                                        if (tasks.get(i).isIsparenttask()) {
                                            tasks.get(targetIndex).setTpRecordDate((tasks.get(i).getTpRecordDate() + tasks.get(nextIndex).getTpRecordDate())/2);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // complete is true when the dropped task is uncompleted (status 0).
                        // Joining a group then sets that group's completed parent back to status
                        // 0.
                        boolean complete = false;
                        if (tasks.get(targetIndex).getTpStatus() == 0) {
                            complete = true;
                        }

                        // The next row is a subtask, so the dropped task joins that subtask's
                        // parent.
                        df = tasks.get(nextIndex).getTpLocalFK();
                        if (tasks.get(prevIndex).isIsparenttask()) {
                            // Dropped directly after the parent, the task is dated 10000 above the
                            // group's first subtask.
                            tasks.get(targetIndex).setTpRecordDate(tasks.get(nextIndex).getTpRecordDate() +10000);
                            if (complete) {
                                if (tasks.get(prevIndex).getTpStatus() == 1) {
                                    fragment.updateTaskStatus(tasks.get(prevIndex), 0);
                                }
                            }
                        } else {
                            if ((fragment.isInitialized && (tasks.get(nextIndex).getTpStatus() == 1))) {
                                tasks.get(targetIndex).setTpRecordDate(tasks.get(prevIndex).getTpRecordDate() -10000);
                            } else {
                                tasks.get(targetIndex).setTpRecordDate((tasks.get(prevIndex).getTpRecordDate() + tasks.get(nextIndex).getTpRecordDate())/2);
                            }
                            if (complete) {
                                // Only the nearest parent above prevIndex is examined; the loop
                                // stops at the first parent it finds, whatever that parent's
                                // status.
                                for (int i = prevIndex -1  ; i >= 0; i--) {
                                    if (tasks.get(i).isIsparenttask()) {
                                        if (tasks.get(i).getTpStatus() == 1) {
                                            fragment.updateTaskStatus(tasks.get(i), 0);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The parent key chosen above is written to the dropped task, the link is saved,
                // and refresh then rebuilds the list.
                tasks.get(fragment.scrollPosition).setTpLocalFK(df);
                fragment.database.updateTaskLocalLink(tasks.get(fragment.scrollPosition));

                fragment.refresh();
            }
        }
    }
}
