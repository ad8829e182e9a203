/*
 * Handles a tap on a task's delete control. Users who skipped registration get a register prompt
 * and no deletion. Otherwise it picks a warning message from the fragment's task list and shows a
 * confirm dialog. The actual deletion goes to ConfirmClickListener. The adapter's listener must be
 * a ListenerHolder whose adapterState is the TaskListFragment2 holding the tasks.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import app.ui2.ConfirmClickListener;
import app.ui2.ListenerHolder;
import app.ui2.TaskListFragment2;
import app.ui.StringUtils2;

public final class TaskDeleteClickListener implements View.OnClickListener {
    public final TaskAdapter taskAdapter;
    public final TaskDao task;
    public final int position;

    public TaskDeleteClickListener(TaskAdapter taskAdapter, TaskDao task, int position) {
        this.taskAdapter = taskAdapter;
        this.task = task;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // The registration check comes before the listener check, so the prompt appears even when
        // no listener is set.
        if (taskAdapter.helper != null && taskAdapter.helper.isSkipRegister()) {
            RegisterPromptDialog registerDialog = new RegisterPromptDialog((Activity) taskAdapter.context, taskAdapter.helper);
            registerDialog.showRegisterDialog();
            return;
        }
        if (taskAdapter.listener == null) return;
        task.getTpLocalPK();
        ListenerHolder holder = (ListenerHolder) taskAdapter.listener;
        TaskListFragment2 fragment = holder.adapterState;
        // The task is looked up again by position in the fragment's list, and that entry, not the
        // task field, is what gets deleted.
        TaskDao selected = fragment.tasks.get(position);
        Log.v("mtest  onclick", "onDeleteSelected" + position);
        String message;
        if (selected.isIsparenttask()) {
            if (fragment.isShopping) {
                // A parent is warned about when the next row is not a parent, which means it has
                // children. For tasks [P, c, P2], tapping 0 gives the parent warning, while
                // tapping 2, the last row, gives the plain prompt.
                if (position != fragment.tasks.size() - 1 && !fragment.tasks.get(position + 1).isIsparenttask()) {
                    message = fragment.getResources().getString(R.string.Title_DeleteFatherItem1);
                } else {
                    message = fragment.getResources().getString(R.string.deletetasktap);
                }

            } else {
                // The same rule applies as for shopping items, but it uses the wording for tasks.
                if (position != fragment.tasks.size() - 1 && !fragment.tasks.get(position + 1).isIsparenttask()) {
                    message = fragment.getResources().getString(R.string.Title_DeleteFatherTask1);
                } else {
                    message = fragment.getResources().getString(R.string.deletetasktap);
                }
            }
        } else {
            message = fragment.getResources().getString(R.string.deletetasktap);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        // The positive button starts with a null listener and is then rebound, so a confirm tap
        // runs ConfirmClickListener with the selected task and the dialog.
        AlertDialog alert = StringUtils2.createDialog(builder.setMessage(message).setPositiveButton(R.string.dialogok, null),
                R.string.dialogcancel, null, builder);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ConfirmClickListener(holder, alert, selected));
    }
}
