/*
 * Handles a click on a task row. Unregistered users are sent to a register prompt; when
 * MyApplication.isIAB is set, the clicked task is re-linked to a parent found from the rows above,
 * an earlier parent may be reset to status 0, and the change is stored and the list refreshed;
 * otherwise a purchase flow starts. owner.listener must be a ListenerHolder and owner.context an
 * Activity, since both are cast.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ui2.ListenerHolder;
import app.ui2.TaskListFragment2;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class TaskCheckListener implements View.OnClickListener{

    public final TaskDao task;

    public final int position;

    public final TaskAdapter owner;

    public TaskCheckListener(TaskAdapter owner, TaskDao task, int position) {
        this.owner = owner;
        this.task = task;
        this.position = position;

    }


    @Override
    public void onClick(View v) {

        // help and helper refer to the same object.
        AppPreferences help = owner.helper;
        AppPreferences helper = owner.helper;
        Context context = owner.context;
        if(help != null && help.isSkipRegister()){
            RegisterPromptDialog rpd = new RegisterPromptDialog((Activity) context,helper);
            rpd.showRegisterDialog();
            return;
        }
        if(owner.listener!=null) {
            if(MyApplication.isIAB) {
                int newState = -1;
                // Starting value from the task given at construction; it is kept only when a
                // parent task sits at position 0.
                String tpLocalpk = task.getTpLocalPK();
                TaskListFragment2 f = ((ListenerHolder) owner.listener).adapterState;
                // Reread from the fragment's current list by position, shadowing the field from
                // here on.
                TaskDao task = f.tasks.get(position);

                if (task.isIsparenttask()) {
                    // The parent's status toggles: 0 gives 1, any other value gives 0; only the
                    // value 1 leads to resetting another parent.
                    if (task.getTpStatus() == 0) {
                        newState = 1;

                    } else {
                        newState = 0;
                    }
                    // Directly under another parent, the task takes that parent's key.
                    if (position > 0 && f.tasks.get(position - 1).isIsparenttask()) {
                        tpLocalpk = f.tasks.get(position - 1).getTpLocalPK();
                        if (newState == 1) {
                            if (f.tasks.get(position - 1).getTpStatus() == 1) {
                                TaskDao pt = f.tasks.get(position - 1);
                                f.syncTaskState(pt, 0);
                            }
                        }
                    } else if (position > 0) {
                        // Otherwise it takes the row above's own parent key, and when turning on,
                        // the nearest parent from position-2 upwards is reset if its status is 1;
                        // the loop stops at the first parent found.
                        tpLocalpk = f.tasks.get(position - 1).getTpLocalFK();
                        if (newState == 1) {
                            for (int i = position - 2; i >= 0; i--) {
                                if (f.tasks.get(i).isIsparenttask()) {
                                    if (f.tasks.get(i).getTpStatus() == 1) {
                                        TaskDao pt = f.tasks.get(i);
                                        f.syncTaskState(pt, 0);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                } else {
                    // A task that is not a parent is linked to the fragment's parentTask.
                    tpLocalpk = f.parentTask.getTpLocalPK();
                }

                task.setTpLocalFK(tpLocalpk);

                f.dbHelper.updateTask(task);
                f.refresh();

            }else {
                if(helper != null) {


                    // In this branch !multiSelect is false, so the call passes 14 and 9; the other
                    // branch passes 15 and 8.
                    if (owner.multiSelect) {
                        ColorUtil.startGoldPurchase((Activity) owner.context, helper.isChristmas(), (!owner.multiSelect) ? 15 : 14, 9);

                    } else {
                        ColorUtil.startGoldPurchase((Activity) owner.context, helper.isChristmas(), (!owner.multiSelect) ? 15 : 14, 8);

                    }

                }

            }

        }

    }


}
