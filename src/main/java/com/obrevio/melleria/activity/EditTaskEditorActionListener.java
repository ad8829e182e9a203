/*
 * Editor-action listener for the subtask name field of the task editor. On the Done action it adds
 * a subtask with the current priority from the typed name, refreshes the list, clears the field
 * and resets a priority of 1 back to 0.
 */
package com.obrevio.melleria.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import util.DialogHelper;
import com.obrevio.melleria.R;

public final class EditTaskEditorActionListener implements TextView.OnEditorActionListener {
    public final EditTask task;

    public EditTaskEditorActionListener(EditTask task) {
        this.task = task;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done action is always consumed by returning true, even when an empty name only shows
        // a toast; other actions return false and get default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (DialogHelper.isEmpty(task.titleEt,
                    "")) {
               Toast.makeText(task, R.string.notasknametip,
                        Toast.LENGTH_SHORT).show();
            } else {
                task.childChanged = true;
                final String name = task.titleEt.getText().toString();
                // The subtask is added with the priority chosen before the reset below, so a
                // priority of 1 applies only to this one subtask.
                task.addSubTask(task.subPriority, name);
                task.refreshSubTaskList();
                task.titleEt.setText("");
                // After a priority-1 subtask, priority returns to 0 and the icon to check_empty,
                // so the next subtask starts unmarked.
                if (task.subPriority == 1) {
                    task.subPriority = 0;
                    task.subPriorityIv.setImageDrawable(task.getResources()
                            .getDrawable(
                                    R.drawable.check_empty));
                }
            }
            return true;
        }
        return false;
    }
}
