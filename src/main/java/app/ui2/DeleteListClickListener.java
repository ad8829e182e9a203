/*
 * Handles the confirm button of the delete-list dialog. It flags the task list deleted and, if it
 * was the selected list, moves the stored selection off it. It then deletes the list through the
 * data manager and refreshes the fragment. The selection key is "chooseshoppinglist" in shopping
 * mode and "chooselist" otherwise.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

/** Confirms deleting a task list and moves the selection away from a deleted list. */
public final class DeleteListClickListener implements View.OnClickListener {

    public final TaskListFragment.ListSelectionListener listener;
    public final AlertDialog dialog;
    public final TaskDao task;
    public final int position;

    public DeleteListClickListener(TaskListFragment.ListSelectionListener listener, AlertDialog dialog,
                                   TaskDao task, int position) {
        this.listener = listener;
        this.dialog = dialog;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Soft delete: the list is flagged with a fresh update time and saved through deleteTask.
        task.setDelete(true);
        task.setLastUpdateTime(System.currentTimeMillis());
        // Only the selected list needs a replacement. Deleting index 0 picks the list at index 1,
        // or an empty id when it is the only list; deleting any other index picks index 0.
        if (task.getTpLocalPK().equals(listener.fragment.selectedListId)) {
            String taskString;
            if (position == 0) {
                if (listener.fragment.tasks.size() > 1) {
                    taskString = listener.fragment.tasks.get(1).getTpLocalPK();
                } else {
                    taskString = "";
                }
            } else {
                taskString = listener.fragment.tasks.get(0).getTpLocalPK();
            }
            // The file name packageName + "_preferences" is the one
            // PreferenceManager.getDefaultSharedPreferences uses.
            SharedPreferences settings = listener.fragment.activity.getSharedPreferences(
                    listener.fragment.activity.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            if (listener.fragment.shoppingMode) {
                editor.putString("chooseshoppinglist", taskString);
            } else {
                editor.putString("chooselist", taskString);
            }
            // commit writes synchronously, before the delete and the refresh run.
            editor.commit();
        }
        listener.fragment.dataManager.deleteTask(task, listener.fragment.userInfo.getUserID(),
                listener.fragment.userInfo.getUserName());
        listener.fragment.refresh();
    }
}
