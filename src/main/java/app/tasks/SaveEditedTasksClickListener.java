/*
 * Deletes every task marked for editing in the fragment's visible list. When the selected list's
 * second spare field equals "1", deleteTask receives isLocale true for each of these tasks. Each
 * marked task's local key is removed from editedTaskIds before the task itself is deleted. The
 * list and the toolbar are refreshed only once, after the loop finishes.
 */
package app.tasks;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

/**
 * Confirm button that deletes every task marked in edit mode on a
 * {@link TaskListFragment}, then refreshes the list and the toolbar.
 */
public final class SaveEditedTasksClickListener implements View.OnClickListener {

    public final TaskListFragment fragment;
    public final AlertDialog dialog;

    public SaveEditedTasksClickListener(TaskListFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        TaskDao selectedList = fragment.selectedList;
        boolean isLocale = false;
        // A null list or a null spare field both leave isLocale false.
        if (selectedList != null && selectedList.getDataSpareField2() != null &&
                fragment.selectedList.getDataSpareField2().equals("1")){
            isLocale = true;
        }
        // The loop never removes entries from visibleTasks, so indexes do not shift while it runs,
        // and deleted rows stay in the list until refresh.
        for (int i = 0; i < fragment.visibleTasks.size(); i++) {
            TaskDao selectedTask = fragment.visibleTasks.get(i);
            if (selectedTask.isIsedit()) {
                fragment.editedTaskIds.remove(selectedTask.getTpLocalPK());
                fragment.database.deleteTask(selectedTask,
                        fragment.userSettings.getUserID(),
                        fragment.userSettings.getUserName(),
                        isLocale);
            }
        }
        fragment.refresh();
        fragment.updateToolbarIcons();
    }
}
