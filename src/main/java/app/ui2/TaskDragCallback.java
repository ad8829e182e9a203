/*
 * Drives drag reordering of the task list through state shared on the fragment. onDragStarted
 * records the start index and, for a parent that has children, removes every child row. onMove
 * checks each step against the ordering rules and shifts the row. onDragFinished gives the row a
 * new record date and parent link, saves it, refreshes the list and notifies three widget
 * providers. Dates are set so they fall from top to bottom, using an offset of 10000 from a
 * neighbour or the average of two neighbours.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import touch.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag and swipe callback for the task list: reorders tasks, keeps child tasks
 * attached to their parent and refreshes the widgets after a drag.
 */
public final class TaskDragCallback extends ItemTouchCallback.DragSwipeCallback {
    /**
     * lastPosition, pendingCount, searchText and hasChanges are written in onDragStarted and
     * onMove and read in onDragFinished.
     */
    public final TaskListFragment2 adapterState;

    public TaskDragCallback(TaskListFragment2 adapterState) {
        this.adapterState = adapterState;
    }

    @Override
    public final boolean isDragEnabled() {
        // Dragging is off while rows are being selected.
        return !adapterState.selectionMode;
    }

    @Override
    public final void onDragFinished() {
        TaskListFragment2 s = adapterState;
        // When enabled is false, both drag hooks return at once, so no drag state is recorded or
        // applied.
        if (!s.enabled) {
            return;
        }
        int position = s.lastPosition;
        TaskDao movedTask = s.tasks.get(position);
        ArrayList<TaskDao> list = s.tasks;
        String parentFK = "";
        // pendingCount still holds the start index, so equality means the row ended where it began
        // and only a refresh runs; a one-row list is also left as it is.
        if (s.pendingCount != s.lastPosition && list != null && list.size() > 1) {
            // At the top there is no row above, so the date goes 10000 above the row below; for
            // example, 50000 below gives 60000.
            if (position == 0) {
                parentFK = s.parentTask.getTpLocalPK();
                list.get(position).setTpRecordDate(list.get(position + 1).getTpRecordDate() + 10000L);
            } else if (position == list.size() - 1) {
                // At the bottom, a row that follows a parent becomes top level, dated 10000 under
                // that parent.
                if (list.get(position - 1).isIsparenttask()) {
                    parentFK = s.parentTask.getTpLocalPK();
                    list.get(position).setTpRecordDate(list.get(position - 1).getTpRecordDate() - 10000L);
                } else if (!s.searchText.equals("") && s.searchText.equals(list.get(position - 1).getTpLocalFK())) {
                    parentFK = list.get(position - 1).getTpLocalFK();
                    list.get(position).setTpRecordDate(list.get(position - 1).getTpRecordDate() - 10000L);
                } else {
                    parentFK = s.parentTask.getTpLocalPK();
                    // Child rows are skipped so the date is taken from the nearest parent above.
                    for (int i = position - 2; i >= 0; i--) {
                        if (list.get(i).isIsparenttask()) {
                            list.get(position).setTpRecordDate(list.get(i).getTpRecordDate() - 10000L);
                            break;
                        }
                    }
                }
            } else if (!list.get(position + 1).isIsparenttask()) {
                parentFK = list.get(position + 1).getTpLocalFK();
                // completeThis is true for status 0; such a row reopens a status-1 parent above it
                // through syncTaskState(..., 0).
                boolean completeThis = list.get(position).getTpStatus() == 0;
                if (list.get(position - 1).isIsparenttask()) {
                    // Directly under the parent, the row becomes the group's first child, dated
                    // 10000 above the child below it.
                    list.get(position).setTpRecordDate(list.get(position + 1).getTpRecordDate() + 10000L);
                    if (completeThis && list.get(position - 1).getTpStatus() == 1) {
                        s.syncTaskState(list.get(position - 1), 0);
                    }
                } else {
                    if (!s.flagUnused || list.get(position + 1).getTpStatus() != 1) {
                        // Between two children the date is their average; for example, 50000 and
                        // 30000 give 40000. With flagUnused set and the next child at status 1,
                        // the row goes 10000 under the row above instead.
                        list.get(position).setTpRecordDate((list.get(position + 1).getTpRecordDate() + list.get(position - 1).getTpRecordDate()) / 2);
                    } else {
                        list.get(position).setTpRecordDate(list.get(position - 1).getTpRecordDate() - 10000L);
                    }
                    if (completeThis) {
                        // Only the nearest parent above, which owns the group, is checked.
                        for (int j = position - 2; j >= 0; j--) {
                            if (list.get(j).isIsparenttask()) {
                                if (list.get(j).getTpStatus() == 1) {
                                    s.syncTaskState(list.get(j), 0);
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (!s.searchText.equals("") && s.searchText.equals(list.get(position - 1).getTpLocalFK())) {
                parentFK = list.get(position - 1).getTpLocalFK();
                list.get(position).setTpRecordDate(list.get(position - 1).getTpRecordDate() - 10000L);
            } else {
                // Otherwise the row becomes top level; dates come from parent rows so the children
                // in between do not skew the average.
                parentFK = s.parentTask.getTpLocalPK();
                if (!list.get(position - 1).isIsparenttask()) {
                    if (s.flagUnused && list.get(position + 1).getTpStatus() == 1) {
                        for (int j = position - 2; j >= 0; j--) {
                            if (list.get(j).isIsparenttask()) {
                                list.get(position).setTpRecordDate(list.get(j).getTpRecordDate() - 10000L);
                                break;
                            }
                        }
                    } else {
                        for (int j = position - 2; j >= 0; j--) {
                            if (list.get(j).isIsparenttask()) {
                                list.get(position).setTpRecordDate((list.get(position + 1).getTpRecordDate() + list.get(j).getTpRecordDate()) / 2);
                                break;
                            }
                        }
                    }
                } else if (s.flagUnused && list.get(position + 1).getTpStatus() == 1) {
                    list.get(position).setTpRecordDate(list.get(position - 1).getTpRecordDate() - 10000L);
                } else {
                    list.get(position).setTpRecordDate((list.get(position + 1).getTpRecordDate() + list.get(position - 1).getTpRecordDate()) / 2);
                }
            }
            list.get(position).setTpLocalFK(parentFK);
            s.dbHelper.updateTaskLocalLink(list.get(position));
            s.refresh();
        } else {
            s.refresh();
        }
        // One intent is reused, and its class is swapped between sends so each of the three widget
        // providers gets the "taskinfochange" action. This runs whether or not the row moved.
        Intent nudge = new Intent(s.activity, ProvideToday.class);
        nudge.setAction("taskinfochange");
        s.activity.sendBroadcast(nudge);
        nudge.setClass(s.activity, ProvideList.class);
        s.activity.sendBroadcast(nudge);
        nudge.setClass(s.activity, ProvideShopping.class);
        s.activity.sendBroadcast(nudge);
    }

    @Override
    public final boolean canSwipe(int position) {
        TaskListFragment2 s = adapterState;
        // Swipe depends on the shopping or task sort setting and on the completed lock.
        if (s.isShopping ? s.settings.isSortByAlphat() : s.settings.getTaskSortType() != 1) {
            // Task lists allow swipe only in sort type 1; shopping lists allow it unless sorted
            // alphabetically.
            return false;
        }
        // With uncompleted-first on, completed (status 1) rows cannot be swiped.
        if (s.settings.isUncompletedUp() && s.tasks.get(position).getTpStatus() == 1) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isSwipeEnabled() {
        // Swipe works only in edit mode.
        return adapterState.editMode;
    }

    @Override
    public final void onDragStarted(int position) {
        TaskListFragment2 s = adapterState;
        if (!s.enabled) {
            return;
        }
        // pendingCount keeps the start index while onMove advances lastPosition, and
        // onDragFinished compares the two.
        s.lastPosition = position;
        s.pendingCount = position;
        TaskDao movedTask = s.tasks.get(position);
        Log.v("mtest", new StringBuilder().append("position").append(position).append(movedTask.getTpTitle()).toString());
        s.hasChanges = false;
        // searchText holds the dragged child's parent key and stays empty for a parent; onMove and
        // onDragFinished use it to tell a child drag.
        s.searchText = "";
        // A parent with children collapses the list to parent rows and sets hasChanges, so onMove
        // applies its simpler rule.
        if (movedTask.isIsparenttask()) {
            ArrayList<TaskDao> children = s.childrenByParent.get(movedTask.getTpLocalPK());
            if (children != null && children.size() > 0) {
                s.hasChanges = true;
                // The start index becomes the parent's index in visibleParentTasks because child
                // rows are removed next; if the key repeats, the last match wins.
                for (int m = 0; m < s.visibleParentTasks.size(); m++) {
                    if (movedTask.getTpLocalPK().equals(s.visibleParentTasks.get(m).getTpLocalPK())) {
                        s.lastPosition = m;
                        s.pendingCount = m;
                    }
                }
                for (int k = 0; k < s.tasks.size(); k++) {
                    if (!s.tasks.get(k).isIsparenttask()) {
                        Log.v("mtest", new StringBuilder().append("moved").append(k).append(" ").append(s.tasks.get(k).getTpTitle()).append("  ").append(s.tasks.size()).toString());
                        s.tasks.remove(k);
                        s.adapter.notifyItemRemoved(k);
                        // Stepping k back re-checks the slot the next row shifted into after each
                        // removal.
                        k--;
                    }
                }
            }
        } else {
            s.searchText = movedTask.getTpLocalFK();
        }
    }

    @Override
    public final boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        boolean reject = false;  // true when the move is not allowed
        TaskListFragment2 s = adapterState;
        if (s.hasChanges) {
            // In a collapsed drag the only rule is that, with uncompleted-first on, the row cannot
            // land on a status-1 row.
            if (s.settings.isUncompletedUp() && s.tasks.get(toPos).getTpStatus() == 1) {
                reject = true;
            }
        } else if (s.settings.isUncompletedUp()) {
            if (fromPos < toPos) {
                if (!s.tasks.get(toPos).isIsparenttask()) {
                    // When the target is the last child of its group, the move is rejected if any
                    // status-1 parent lies above it, or if the target is a status-1 sibling in the
                    // dragged child's own group.
                    if (toPos + 1 < s.tasks.size() && s.tasks.get(toPos + 1).isIsparenttask()) {
                        if (s.searchText.equals("") || !s.searchText.equals(s.tasks.get(toPos).getTpLocalFK()) || s.tasks.get(toPos).getTpStatus() != 1) {
                            for (int j = toPos - 1; j >= 0; j--) {
                                if (s.tasks.get(j).isIsparenttask() && s.tasks.get(j).getTpStatus() == 1) {
                                    reject = true;
                                    break;
                                }
                            }
                        } else {
                            reject = true;
                        }
                    } else if (s.tasks.get(toPos).getTpStatus() == 1) {
                        reject = true;
                    }
                } else if (!(s.tasks.get(toPos).getTpStatus() != 1 || (toPos != s.tasks.size() - 1 && (toPos + 1 >= s.tasks.size() || !s.tasks.get(toPos + 1).isIsparenttask())))) {
                    reject = true;
                }
            } else if (!s.tasks.get(toPos).isIsparenttask()) {
                // Moving up onto a child is rejected when the row above the target is a status-1
                // child.
                if (toPos - 1 >= 0 && !s.tasks.get(toPos - 1).isIsparenttask() && s.tasks.get(toPos - 1).getTpStatus() == 1) {
                    reject = true;
                }
            } else if (!((s.tasks.get(toPos).getTpStatus() != 1 || toPos - 1 < 0 || s.tasks.get(toPos - 1).getTpStatus() != 1) && (s.searchText.equals("") || toPos - 1 < 0 || !s.searchText.equals(s.tasks.get(toPos - 1).getTpLocalFK()) || s.tasks.get(toPos - 1).getTpStatus() != 1))) {
                reject = true;
            }
        }
        Log.v("mtest", new StringBuilder()
                .append("onMove").append(fromPos).append("   ").append(toPos)
                .append(" ").append(source.itemView.getTag())
                .append("  ").append(reject).toString());
        if (reject) {
            return false;
        }
        s.lastPosition = toPos;
        if (fromPos < toPos) {
            // Adjacent swaps shift the row one step at a time; for example, moving from 2 to 5
            // swaps 2-3, 3-4 and 4-5, which moves rows 3 to 5 up by one.
            for (int k = fromPos; k < toPos; k++) {
                Collections.swap(s.tasks, k, k + 1);
            }
        } else {
            for (int k = fromPos; k > toPos; k--) {
                Collections.swap(s.tasks, k, k - 1);
            }
        }
        s.adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }
}
