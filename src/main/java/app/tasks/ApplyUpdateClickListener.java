package app.tasks;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

/**
 * Confirm button of a task dialog opened through {@link SyncListener}.
 * Closes the dialog, deletes the task for the current user and refreshes
 * the task list.
 */
public final class ApplyUpdateClickListener implements View.OnClickListener {

    public final SyncListener listener;
    public final AlertDialog dialog;
    public final TaskDao task;

    public ApplyUpdateClickListener(SyncListener listener, AlertDialog dialog, TaskDao task) {
        this.listener = listener;
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        TaskListFragment frag = listener.fragment;
        TaskDao selectedList = frag.selectedList;
        boolean isLocale = false;
        // isLocale is true only when the selected list exists and its spare field 2 is exactly
        // "1". A null list or field gives false.
        if (selectedList != null && selectedList.getDataSpareField2() != null &&
                frag.selectedList.getDataSpareField2().equals("1")){
            isLocale = true;
        }
        frag.database.deleteTask(task, frag.userSettings.getUserID(), frag.userSettings.getUserName(), isLocale);
        frag.refresh();

    }
}
