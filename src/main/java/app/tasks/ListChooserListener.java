/*
 * Handles taps in the list chooser. A tap on an existing list makes it the current one, saves that
 * choice and rebuilds the task rows that taskAdapter shows. A tap on the extra row after the last
 * list opens a dialog for creating a new list. All state lives in the TaskListFragment passed in:
 * on every selection this listener clears and refills its collections and recomputes its flags,
 * then hands them together to taskAdapter.updateData.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import app.melleria.store.DataMapper;
import app.tasklist.TaskListAdapter;
import app.ui.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import android.content.Context;
import android.content.DialogInterface;

public final class ListChooserListener implements TaskListAdapter.TaskClickListener {
    public final TaskListFragment taskList;

    public ListChooserListener(TaskListFragment taskListFragment) {
        this.taskList = taskListFragment;
    }

    @Override
    public final void onItemSelected(int position) {
        TaskListFragment taskListFragment = this.taskList;
        // Taps are ignored entirely while isListEditing is set.
        if (taskListFragment.isListEditing) {
            return;
        }
        // Indexes 0 to allTasks.size()-1 are lists, and index allTasks.size() is the extra
        // trailing row. With three lists, a tap at index 3 skips this branch and reaches the
        // new-list path below.
        if (position != taskListFragment.allTasks.size()) {
            taskListFragment.exitEditMode();
            taskListFragment.currentListId = taskListFragment.allTasks.get(position).getTpLocalPK();
            TaskListAdapter taskListAdapter = taskListFragment.groupAdapter;
            // Copying the id into the adapter's selectedTaskId and notifying it moves the
            // highlight to the chosen list row.
            taskListAdapter.selectedTaskId = taskListFragment.currentListId;
            taskListAdapter.notifyDataSetChanged();
            // The choice goes into the "<package>_preferences" file under a key chosen by
            // isShopping, so shopping lists and ordinary lists each remember their own selection.
            // commit writes synchronously before the rebuild continues.
            SharedPreferences.Editor editor = taskListFragment.activity.getSharedPreferences(taskListFragment.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
            if (taskListFragment.isShopping) {
                editor.putString("chooseshoppinglist", taskListFragment.currentListId);
            } else {
                editor.putString("chooselist", taskListFragment.currentListId);
            }
            editor.commit();
            // showcompleted is read again on every selection and defaults to false, so a change
            // made elsewhere takes effect at the next tap.
            taskListFragment.showCompleted = taskListFragment.settings.prefs.getBoolean("showcompleted", false);
            taskListFragment.selectedList = taskListFragment.allTasks.get(position);
            // Looked up by the list id, subtasksByParent yields the list's top-level tasks. If the
            // list has none it yields null, and then every collection below stays empty and every
            // flag stays false.
            taskListFragment.currentSubtasks = taskListFragment.subtasksByParent.get(taskListFragment.currentListId);
            // Everything derived from the previous list is cleared first, because the loops below
            // only ever add.
            taskListFragment.visibleParentTasks.clear();
            taskListFragment.orderedTasks.clear();
            taskListFragment.visibleTasks.clear();
            taskListFragment.hasSubtasks = false;
            taskListFragment.hasUncompleted = false;
            taskListFragment.hasCompletedVisible = false;
            taskListFragment.hasCompletedItems = false;
            ArrayList<TaskDao> subtasks = taskListFragment.currentSubtasks;
            if (subtasks != null) {
                taskListFragment.hasSubtasks = true;
                DataMapper.computeSortTimes(subtasks, taskListFragment.timeZone);
                Collections.sort(taskListFragment.currentSubtasks, taskListFragment.settings.taskSortComparator);
                // Builds orderedTasks as each top-level task followed by its own children. Sort
                // times are computed before each Collections.sort with taskSortComparator. For
                // tasks A and B, where A has children a1 and a2, the result is A, a1, a2, B. Only
                // the top-level tasks are marked with setIsparenttask(true).
                for (int i = 0; i < taskListFragment.currentSubtasks.size(); i++) {
                    TaskDao taskDao = taskListFragment.currentSubtasks.get(i);
                    taskDao.setIsparenttask(true);
                    taskListFragment.orderedTasks.add(taskDao);
                    ArrayList<TaskDao> children = taskListFragment.subtasksByParent.get(taskDao.getTpLocalPK());
                    if (children != null && children.size() > 0) {
                        DataMapper.computeSortTimes(children, taskListFragment.timeZone);
                        Collections.sort(children, taskListFragment.settings.taskSortComparator);
                        taskListFragment.orderedTasks.addAll(children);
                    }
                }
                if (!taskListFragment.showCompleted) {
                    // Filtering is done row by row, so a status-0 child stays visible even when
                    // its parent has a non-zero status and is dropped. Each dropped row sets
                    // hasCompletedItems.
                    for (int i = 0; i < taskListFragment.orderedTasks.size(); i++) {
                        if (taskListFragment.orderedTasks.get(i).getTpStatus() == 0) {
                            taskListFragment.visibleTasks.add(taskListFragment.orderedTasks.get(i));
                        } else {
                            taskListFragment.hasCompletedItems = true;
                        }
                    }
                    // visibleParentTasks holds top-level tasks only and never children.
                    for (int i = 0; i < taskListFragment.currentSubtasks.size(); i++) {
                        if (taskListFragment.currentSubtasks.get(i).getTpStatus() == 0) {
                            taskListFragment.visibleParentTasks.add(taskListFragment.currentSubtasks.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < taskListFragment.orderedTasks.size(); i++) {
                        taskListFragment.visibleTasks.add(taskListFragment.orderedTasks.get(i));
                    }
                    for (int i = 0; i < taskListFragment.currentSubtasks.size(); i++) {
                        taskListFragment.visibleParentTasks.add(taskListFragment.currentSubtasks.get(i));
                    }
                }
            }
            taskListFragment.markOverdue(taskListFragment.visibleTasks);
            // When completed rows are hidden, none can be visible, and hasUncompleted is just
            // whether any row is left. When they are shown, each row is classified by its status:
            // two status-0 rows plus one non-zero row set hasUncompleted, hasCompletedVisible and
            // hasCompletedItems all to true.
            if (!taskListFragment.showCompleted) {
                taskListFragment.hasCompletedVisible = false;
                if (taskListFragment.visibleTasks.size() > 0) {
                    taskListFragment.hasUncompleted = true;
                } else {
                    taskListFragment.hasUncompleted = false;
                }
            } else {
                for (int i = 0; i < taskListFragment.visibleTasks.size(); i++) {
                    if (taskListFragment.visibleTasks.get(i).getTpStatus() != 0) {
                        taskListFragment.hasCompletedVisible = true;
                        taskListFragment.hasCompletedItems = true;
                    } else {
                        taskListFragment.hasUncompleted = true;
                    }
                }
            }
            taskListFragment.taskAdapter.updateData(taskListFragment.visibleTasks, taskListFragment.hasCompletedVisible, taskListFragment.hasUncompleted, taskListFragment.showCompleted, taskListFragment.hasCompletedItems, taskListFragment.hasSubtasks, taskListFragment.subtasksByParent, taskListFragment.isEditMode);
            return;
        }
        AppPreferences appPreferences = taskListFragment.settings;
        // Users who skipped registration get the register prompt instead, and no dialog is built.
        if (appPreferences != null && appPreferences.isSkipRegister()) {
            new RegisterPromptDialog(taskListFragment.activity, taskListFragment.settings).showRegisterDialog();
            return;
        }
        View dialogView = LayoutInflater.from(taskListFragment.activity).inflate(R.layout.addnewtasklist, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(taskListFragment.activity);
        builder.setView(dialogView);
        taskListFragment.activity.getResources().getString(R.string.newtodolist);
        String title = taskListFragment.isShopping ? taskListFragment.activity.getResources().getString(R.string.newshoppinglist) : taskListFragment.activity.getResources().getString(R.string.newtodolist);
        builder.setTitle(title);
        // The positive button gets a null listener here; its real listener is attached to the
        // button itself after the dialog exists.
        builder.setPositiveButton(com.obrevio.melleria.R.string.dialogok, null);
        AlertDialog dialog = StringUtils.create(builder, com.obrevio.melleria.R.string.dialogcancel, null, builder, true);
        final EditText editText = (EditText) dialogView.findViewById(R.id.send_name);
        final CheckBox checkBox = (CheckBox) dialogView.findViewById(com.appsflyer.R.id.checkbox);
        editText.setHint(R.string.listname);
        editText.requestFocus();
        // The keyboard is requested 200 ms later through the view's message queue rather than right
        // after the focus request.
        editText.postDelayed(new ShowKeyboardTask(editText), 200L);
        // getButton returns the button only once the dialog is showing, so this line relies on
        // StringUtils.create having shown it. A listener set directly on the button, unlike one
        // given to the builder, does not dismiss the dialog by itself, so closing it is left to
        // CreateListClickListener, which receives the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateListClickListener(taskListFragment, editText, dialog, checkBox));
    }
}
