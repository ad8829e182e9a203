package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

/**
 * Confirm button of a delete dialog. It deletes every task in the host list that is marked for
 * edit, then refreshes the host.
 */
public final class DialogConfirmListener implements View.OnClickListener {
    public final TaskListFragment2 host;
    public final AlertDialog dialog;

    public DialogConfirmListener(TaskListFragment2 host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        TaskDao parentTask = host.parentTask;
        // Deletions are flagged as private only when a parent task exists and its spare field 2 is
        // exactly "1". The flag applies to every task deleted here.
        boolean shareDataFlag = parentTask != null
                && parentTask.getDataSpareField2() != null
                && host.parentTask.getDataSpareField2().equals("1");

        for (int i = 0; i < host.tasks.size(); i++) {
            TaskDao task = host.tasks.get(i);
            if (task.isIsedit()) {
                // The task's key is removed from editedIds before its row is deleted.
                host.editedIds.remove(task.getTpLocalPK());
                host.dbHelper.deleteTask(task, host.user.getUserID(), host.user.getUserName(), shareDataFlag);
            }
        }
        // Refresh and icon update run once, after all deletions.
        host.refresh();
        host.updateActionIcons();
    }
}
