/*
 * Toggles the done state of a subtask shown in the edit-task screen. The tapped position indexes
 * visibleSubTasks, and the matching entry in subTasks is found by local primary key. That entry is
 * flipped, flagged as edited and written back, and the subtask list is then redrawn. The adapter's
 * listener must be an EditTaskListener.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.EditTaskListener;
import com.obrevio.melleria.dao.TaskDao;

public final class TaskToggleClickListener implements View.OnClickListener {
    public final SubtaskAdapter adapter;
    public final SubtaskAdapter.SubtaskViewHolder holder;
    public final int position;

    public TaskToggleClickListener(SubtaskAdapter subtaskAdapter, SubtaskAdapter.SubtaskViewHolder subtaskViewHolder, int i) {
        this.adapter = subtaskAdapter;
        this.holder = subtaskViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        SubtaskAdapter.SubtaskListener listener = adapter.listener;
        if (listener != null) {
            RelativeLayout checkLayout = holder.completeContainer;
            EditTask editTask = ((EditTaskListener) listener).editTask;
            // Set before the search, so it stays true even when no subtask matches the key.
            editTask.childChanged = true;
            TaskDao subtask = editTask.visibleSubTasks.get(position);
            int i = 0;
            while (i < editTask.subTasks.size()) {
                if (!editTask.subTasks.get(i).getTpLocalPK().equals(subtask.getTpLocalPK())) {
                    i++;
                    continue;
                }
                // Only subtasks that are not new receive the edited flag.
                if (!subtask.isIsnew()) {
                    subtask.setIsedit(true);
                }
                // Status 1 becomes 0 and any other value becomes 1, so a status of 2 would turn
                // into 1.
                subtask.setTpStatus(subtask.getTpStatus() == 1 ? 0 : 1);
                // an unchecked subtask also unchecks the task itself
                if (subtask.getTpStatus() == 0 && editTask.completeStatus == 1) {
                    editTask.completeStatus = 0;
                    editTask.completeIv.setImageResource(editTask.uncompleteIconRes);
                }
                editTask.subTasks.set(i, subtask);
                break;
            }
            editTask.refreshSubTaskList();
        }
    }
}
