/*
 * Handles a tap on a task row and decides between a registration prompt, closing a swiped row,
 * toggling selection and opening an editor. The adapter's helper is checked first, then the row's
 * horizontal offset, then the fragment reached through the adapter's listener. That fragment's
 * state (tasks, editMode, editedIds, flatList) drives the rest. In edit mode the tap adds or
 * removes the task in the selection and refreshes the list and action icons; otherwise it starts
 * EditTask or EditSubTask with the task's key.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui2.ListenerHolder;
import app.ui2.TaskListFragment2;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.EditSubTask;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import java.util.ArrayList;

public final class TaskClickListener implements View.OnClickListener
{
    public final TaskAdapter owner;
    public final TaskAdapter.TaskViewHolder holder;
    public final int position;

    public TaskClickListener(TaskAdapter owner, TaskAdapter.TaskViewHolder holder, int position)
    {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Users who skipped registration get the prompt instead of any row action.
        if (owner.helper != null && owner.helper.isSkipRegister())
        {
            new RegisterPromptDialog((Activity)owner.context, owner.helper).showRegisterDialog();
            return;
        }
        // A row that is shifted sideways is only slid back; the tap does nothing else.
        if (holder.rowLayout.getTranslationX() != 0)
        {
            holder.rowLayout.setTranslationX(0);
        }
        else
        {
            TaskAdapter.TaskItemListener listener = owner.listener;
            if (listener != null)
            {
                // The listener is cast to ListenerHolder to reach the fragment, so any other
                // listener type throws ClassCastException.
                TaskListFragment2 fragment = ((ListenerHolder) listener).adapterState;
                AppPreferences preferences = fragment.settings;
                if (preferences != null && preferences.isSkipRegister())
                {
                    new RegisterPromptDialog(fragment.activity, fragment.settings).showRegisterDialog();
                }
                else
                {
                    int size = fragment.tasks.size();
                    // Taps on a position no longer inside tasks are ignored.
                    if (this.position < size)
                    {
                        int i = 0;
                        if (fragment.editMode)
                        {
                            TaskDao task = fragment.tasks.get(this.position);
                            boolean isedit = task.isIsedit();
                            ArrayList<String> selectedKeys = fragment.editedIds;
                            // isedit and editedIds change together, so the flag and the key list
                            // stay in step; remove drops one occurrence of the key.
                            if (isedit)
                            {
                                task.setIsedit(false);
                                selectedKeys.remove(task.getTpLocalPK());
                            }
                            else
                            {
                                task.setIsedit(true);
                                selectedKeys.add(task.getTpLocalPK());
                            }
                            // updateData re-renders rows from the changed flags, and
                            // updateActionIcons is then called for the new selection.
                            fragment.adapter.updateData(fragment.tasks, fragment.childrenByParent);
                            fragment.updateActionIcons();
                        }
                        else
                        {
                            TaskDao task = fragment.tasks.get(this.position);
                            Intent intent = new Intent();
                            // The editor is always opened with neworupdate set to 1, the task's
                            // key as pk and isshopping copied from the fragment.
                            Bundle bundle = ActivityUtils.makeIntBundle("neworupdate", 1);
                            bundle.putString("pk", task.getTpLocalPK());
                            // Subtasks open EditSubTask. parentpk is the foreign key of the task
                            // whose key equals this task's foreign key, and it is left out when
                            // flatList holds no such task.
                            if (!task.isIsparenttask())
                            {
                                intent.setClass(fragment.activity, EditSubTask.class);
                                for (; i < fragment.flatList.size(); i++)
                                {
                                    if (fragment.flatList.get(i).getTpLocalPK().equals(task.getTpLocalFK()))
                                    {
                                        bundle.putString("parentpk", fragment.flatList.get(i).getTpLocalFK());
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                intent.setClass(fragment.activity, EditTask.class);
                            }
                            bundle.putBoolean("isshopping", fragment.isShopping);
                            intent.putExtras(bundle);
                            fragment.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
