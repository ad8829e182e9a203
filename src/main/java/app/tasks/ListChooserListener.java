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

/**
 * Receives taps from the list-chooser adapter. An index inside allTasks switches the current list,
 * and the index one past the end opens the create-list dialog.
 */
public final class ListChooserListener implements TaskListAdapter.TaskClickListener {
    public final TaskListFragment taskList;

    public ListChooserListener(TaskListFragment taskListFragment) {
        this.taskList = taskListFragment;
    }

    @Override
    public final void onItemSelected(int i8) {
        TaskListFragment taskListFragment = this.taskList;
        // Taps are ignored entirely while isListEditing is set.
        if (taskListFragment.isListEditing) {
            return;
        }
        // An index equal to allTasks.size() is the trailing create row. Any other index must be a
        // valid position in allTasks.
        if (i8 != taskListFragment.allTasks.size()) {
            taskListFragment.exitEditMode();
            taskListFragment.currentListId = taskListFragment.allTasks.get(i8).getTpLocalPK();
            TaskListAdapter taskListAdapter = taskListFragment.groupAdapter;
            taskListAdapter.selectedTaskId = taskListFragment.currentListId;
            taskListAdapter.notifyDataSetChanged();
            // Shopping and to-do modes store the choice under separate keys, so each mode reopens
            // its own list. commit() writes synchronously.
            SharedPreferences.Editor edit = taskListFragment.activity.getSharedPreferences(taskListFragment.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
            if (taskListFragment.isShopping) {
                edit.putString("chooseshoppinglist", taskListFragment.currentListId);
            } else {
                edit.putString("chooselist", taskListFragment.currentListId);
            }
            edit.commit();
            taskListFragment.showCompleted = taskListFragment.settings.prefs.getBoolean("showcompleted", false);
            taskListFragment.selectedList = taskListFragment.allTasks.get(i8);
            taskListFragment.currentSubtasks = taskListFragment.subtasksByParent.get(taskListFragment.currentListId);
            // All derived lists and flags are reset before the rebuild so nothing carries over
            // from the previous list. If the list has no entry in subtasksByParent, they stay
            // empty and hasSubtasks stays false.
            taskListFragment.visibleParentTasks.clear();
            taskListFragment.orderedTasks.clear();
            taskListFragment.visibleTasks.clear();
            taskListFragment.hasSubtasks = false;
            taskListFragment.hasUncompleted = false;
            taskListFragment.hasCompletedVisible = false;
            taskListFragment.hasCompletedItems = false;
            ArrayList<TaskDao> arrayList = taskListFragment.currentSubtasks;
            if (arrayList != null) {
                taskListFragment.hasSubtasks = true;
                // Sort times are filled in for this batch before it is ordered with the comparator
                // from settings.
                DataMapper.computeSortTimes(arrayList, taskListFragment.timeZone);
                Collections.sort(taskListFragment.currentSubtasks, taskListFragment.settings.taskSortComparator);
                // Flattens into parent-then-children order. Each top-level task is marked as a
                // parent and followed by its own sorted children. For example, parents A and B,
                // where A has a1 and a2, give A, a1, a2, B.
                for (int i9 = 0; i9 < taskListFragment.currentSubtasks.size(); i9++) {
                    TaskDao taskDao = taskListFragment.currentSubtasks.get(i9);
                    taskDao.setIsparenttask(true);
                    taskListFragment.orderedTasks.add(taskDao);
                    ArrayList<TaskDao> arrayList2 = taskListFragment.subtasksByParent.get(taskDao.getTpLocalPK());
                    if (arrayList2 != null && arrayList2.size() > 0) {
                        DataMapper.computeSortTimes(arrayList2, taskListFragment.timeZone);
                        Collections.sort(arrayList2, taskListFragment.settings.taskSortComparator);
                        taskListFragment.orderedTasks.addAll(arrayList2);
                    }
                }
                // With completed items hidden, only status 0 entries are shown. Any other status
                // sets hasCompletedItems, so the adapter still knows hidden completed work exists.
                if (!taskListFragment.showCompleted) {
                    for (int i10 = 0; i10 < taskListFragment.orderedTasks.size(); i10++) {
                        if (taskListFragment.orderedTasks.get(i10).getTpStatus() == 0) {
                            taskListFragment.visibleTasks.add(taskListFragment.orderedTasks.get(i10));
                        } else {
                            taskListFragment.hasCompletedItems = true;
                        }
                    }
                    // visibleParentTasks holds top-level tasks only and never children.
                    for (int i11 = 0; i11 < taskListFragment.currentSubtasks.size(); i11++) {
                        if (taskListFragment.currentSubtasks.get(i11).getTpStatus() == 0) {
                            taskListFragment.visibleParentTasks.add(taskListFragment.currentSubtasks.get(i11));
                        }
                    }
                } else {
                    // With completed items shown, every flattened entry and every top-level task
                    // is copied unfiltered.
                    for (int i12 = 0; i12 < taskListFragment.orderedTasks.size(); i12++) {
                        taskListFragment.visibleTasks.add(taskListFragment.orderedTasks.get(i12));
                    }
                    for (int i13 = 0; i13 < taskListFragment.currentSubtasks.size(); i13++) {
                        taskListFragment.visibleParentTasks.add(taskListFragment.currentSubtasks.get(i13));
                    }
                }
            }
            taskListFragment.markOverdue(taskListFragment.visibleTasks);
            // When completed items are hidden, hasCompletedVisible stays false and hasUncompleted
            // reflects only whether anything remains visible.
            if (!taskListFragment.showCompleted) {
                taskListFragment.hasCompletedVisible = false;
                if (taskListFragment.visibleTasks.size() > 0) {
                    taskListFragment.hasUncompleted = true;
                } else {
                    taskListFragment.hasUncompleted = false;
                }
            } else {
                // Otherwise the flags come from each task. A non-zero status sets both completed
                // flags, and status 0 sets hasUncompleted.
                for (int i14 = 0; i14 < taskListFragment.visibleTasks.size(); i14++) {
                    if (taskListFragment.visibleTasks.get(i14).getTpStatus() != 0) {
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
        // Users who skipped registration get the register prompt instead of the create dialog.
        if (appPreferences != null && appPreferences.isSkipRegister()) {
            new RegisterPromptDialog(taskListFragment.activity, taskListFragment.settings).showRegisterDialog();
            return;
        }
        View inflate = LayoutInflater.from(taskListFragment.activity).inflate(R.layout.addnewtasklist, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(taskListFragment.activity);
        builder.setView(inflate);
        taskListFragment.activity.getResources().getString(R.string.newtodolist);
        String string = taskListFragment.isShopping ? taskListFragment.activity.getResources().getString(R.string.newshoppinglist) : taskListFragment.activity.getResources().getString(R.string.newtodolist);
        builder.setTitle(string);
        // The positive listener is null here and is set on the button itself below. Replacing the
        // button's own click listener bypasses the dialog's automatic dismiss, so
        // CreateListClickListener decides when the dialog closes.
        builder.setPositiveButton(com.obrevio.melleria.R.string.dialogok, null);
        AlertDialog create = StringUtils.create(builder, com.obrevio.melleria.R.string.dialogcancel, null, builder, true);
        final EditText editText = (EditText) inflate.findViewById(R.id.send_name);
        final CheckBox checkBox = (CheckBox) inflate.findViewById(com.appsflyer.R.id.checkbox);
        editText.setHint(R.string.listname);
        editText.requestFocus();
        // The keyboard is requested 200 ms later through the view's message queue rather than right
        // after the focus request.
        editText.postDelayed(new ShowKeyboardTask(editText), 200L);
        create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateListClickListener(taskListFragment, editText, create, checkBox));
    }
}
