/*
 * Handles the confirm button of a delete dialog: it dismisses the dialog, deletes the held task
 * through the fragment's database helper, then refreshes the list.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ListenerHolder holder;
    public final AlertDialog dialog;
    public final TaskDao task;

    public ConfirmClickListener(ListenerHolder holder, AlertDialog dialog, TaskDao task) {
        this.holder = holder;
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        TaskListFragment2 state = holder.adapterState;
        // Cascade is true only when a parent task is set and its spare field 2 equals "1"; a null
        // parent or a null field gives false.
        boolean cascade = state.parentTask != null
                && state.parentTask.getDataSpareField2() != null
                && state.parentTask.getDataSpareField2().equals("1");
        state.dbHelper.deleteTask(task, state.user.getUserID(), state.user.getUserName(), cascade);
        holder.adapterState.refresh();
    }
}
