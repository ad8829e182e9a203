/*
 * Handles a click on a TaskAdapter row, toggling the task between done (status 1) and open (status
 * 0) while keeping parent tasks and their subtasks consistent. The task is looked up again from
 * the fragment's tasks list by the stored position, each status change goes through
 * TaskListFragment2.syncTaskState, and the list is refreshed once at the end. Repeating parent
 * tasks outside shopping lists go to RepeatUtil instead of being marked done. Users who skipped
 * registration see the register prompt and nothing changes.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import com.obrevio.melleria.dao.ScheduleInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;

import app.ui2.ListenerHolder;
import app.ui2.TaskListFragment2;

import java.util.ArrayList;
import java.util.TreeMap;

public final class TaskItemClickListener implements View.OnClickListener {

    public final TaskAdapter owner;
    public final TaskDao task;
    public final int position;

    public TaskItemClickListener(TaskAdapter owner, TaskDao task, int position) {
        this.owner = owner;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TaskAdapter adapter = this.owner;

        // The registration check comes first, so neither the listener nor any task state is
        // touched for such users.
        if (adapter.helper != null && adapter.helper.isSkipRegister()) {
            new RegisterPromptDialog((Activity) adapter.context, adapter.helper).showRegisterDialog();
        } else if (adapter.listener != null) {

            String id = this.task.getTpLocalPK();
            // The adapter's listener must be a ListenerHolder; its adapterState fragment owns the
            // task lists, the subtask map and the state used below.
            TaskListFragment2 fragment = ((ListenerHolder) adapter.listener).adapterState;
            TaskDao clicked = fragment.tasks.get(TaskItemClickListener.this.position);
            int tpStatus = clicked.getTpStatus();
            TreeMap<String, ArrayList<TaskDao>> subTaskMap = fragment.childrenByParent;
            if (tpStatus == 1) {
                // 取消完成：同时取消父任务或子任务的完成状态
                fragment.syncTaskState(clicked, 0);
                // For a subtask only the first parent whose tpLocalPK equals this task's tpLocalFK
                // is checked, and only reopened if it is done.
                if (!clicked.isIsparenttask()) {
                    for (int i = 0; i < fragment.parentTasks.size(); i++) {
                        if (fragment.parentTasks.get(i).getTpLocalPK().equals(clicked.getTpLocalFK())) {
                            if (fragment.parentTasks.get(i).getTpStatus() == 1) {
                                fragment.syncTaskState(fragment.parentTasks.get(i), 0);
                            }
                            break;
                        }
                    }
                } else {
                    // The map can have no entry for a parent, giving null, which is treated like
                    // having no subtasks.
                    ArrayList<TaskDao> subTasks = subTaskMap.get(clicked.getTpLocalPK());
                    if (subTasks != null && subTasks.size() > 0) {
                        for (int i = 0; i < subTasks.size(); i++) {
                            if (subTasks.get(i).getTpStatus() == 1) {
                                fragment.syncTaskState(subTasks.get(i), 0);
                            }
                        }
                    }
                }
            } else {
                String whenRepeat = clicked.getWhenRepeat();
                long whenTime = clicked.getWhenTime();
                boolean isRepeat = whenRepeat != null && !whenRepeat.equals("");
                // A repeating parent task is handed to RepeatUtil.saveRepeatedEvent, and no status is changed
                // here unless the list is a shopping list (shopping lists ignore repeats).
                if (clicked.isIsparenttask() && isRepeat && !fragment.isShopping) {
                    // 重复的父任务交给重复处理
                    TaskDao currentList = fragment.parentTask;
                    boolean spareFlag = currentList != null && currentList.getDataSpareField2() != null
                            && fragment.parentTask.getDataSpareField2().equals("1");
                    ArrayList<TaskDao> subTasks = subTaskMap.get(clicked.getTpLocalPK());
                    ScheduleInfo info = new ScheduleInfo();
                    info.reminder = clicked;
                    info.title = whenRepeat;
                    info.startMillis = whenTime;
                    info.color = fragment.dbHelper;
                    info.reminders = subTasks;
                    info.allDay = spareFlag;
                    info.timeZone = fragment.timeZone;
                    info.repeatInfo = fragment.user;
                    RepeatUtil.saveRepeatedEvent(info);
                } else if (clicked.isIsparenttask()) {
                    // Completing a non-repeating parent completes it and each still-open subtask;
                    // a parent with subtasks at status 0, 1 and 0 ends with all four at 1.
                    ArrayList<TaskDao> subTasks = subTaskMap.get(clicked.getTpLocalPK());
                    if (subTasks != null && subTasks.size() > 0) {
                        fragment.syncTaskState(clicked, 1);
                        for (int i = 0; i < subTasks.size(); i++) {
                            if (subTasks.get(i).getTpStatus() == 0) {
                                fragment.syncTaskState(subTasks.get(i), 1);
                            }
                        }
                    } else {
                        fragment.syncTaskState(clicked, 1);
                    }
                } else {
                    // Completing a subtask leaves its parent's status as it was, even when this
                    // was the last open subtask.
                    fragment.syncTaskState(clicked, 1);
                }
            }
            // One refresh after all status changes redraws the list with the parent and subtask
            // updates together.
            fragment.refresh();

        }
    }
}
