/*
 * Handles a tap on a subtask row inside the task editor: a row slid sideways is snapped back,
 * otherwise the tapped subtask opens in EditSubTask. The extras carry the subtask, the parent
 * task's current title (or the untitled label when it is empty), the parent key, the shopping flag
 * and, when isNewOrUpdate is 0, the local key; the result returns to EditTask with request code 1.
 */
package adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditSubTask;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.EditTaskListener;
import com.obrevio.melleria.dao.TaskDao;

public final class SubtaskEditClickListener
        implements View.OnClickListener {

    public final SubtaskAdapter adapter;
    public final SubtaskAdapter.SubtaskViewHolder holder;

    public final int position;

    public SubtaskEditClickListener(SubtaskAdapter subtaskAdapter, SubtaskAdapter.SubtaskViewHolder viewHolder, int p) {
        adapter = subtaskAdapter;
        holder = viewHolder;
        position = p;
    }

    @Override
    public final void onClick(View v) {
        // Any non-zero offset means the row's content has been moved, so that tap only resets it.
        if (holder.contentLayout.getTranslationX() != 0f) {
            holder.contentLayout.setTranslationX(0f);
        } else {
            SubtaskAdapter.SubtaskListener subtaskListener = adapter.listener;
            if (subtaskListener != null) {
                View itemView = holder.itemView;
                // The adapter's listener must be an EditTaskListener or the cast fails, and
                // position indexes EditTask's visibleSubTasks, so it must still match that list.
                EditTaskListener editTaskListener = (EditTaskListener)subtaskListener;
                EditTask editTask = editTaskListener.editTask;
                TaskDao task = editTask.visibleSubTasks.get(position);

                Intent subEditintent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                bundle.putSerializable("subtaskdao", task);

                // Takes the title from the editor's text field as it currently reads.
                String current_title = editTask.titleEditText.getText().toString();
                if (current_title == null || current_title.equals("")) {
                    current_title = editTask.getResources().getString(R.string.untitled);
                }

                // The new local key is sent only when isNewOrUpdate is 0.
                if (editTask.isNewOrUpdate == 0) {
                    bundle.putString("newlocalpk", editTask.localPK);
                }

                bundle.putString("newtitle", current_title);
                bundle.putString("parentpk", editTask.parentTask.getTpLocalPK());
                bundle.putBoolean("isshopping", editTask.isShopping);
                subEditintent.putExtras(bundle);
                subEditintent.setClass(editTask, EditSubTask.class);

				editTask.startActivityForResult(subEditintent, 1);
            }
        }
    }
}
