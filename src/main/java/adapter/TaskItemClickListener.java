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

/**
 * Toggles completion of the task row at position, after showing the registration prompt if
 * registration is still required.
 */
public final class TaskItemClickListener implements View.OnClickListener {

    public final TaskListAdapter4 owner;
    public final TaskDao task;
    public final int position;

    public TaskItemClickListener(TaskListAdapter4 owner, TaskDao task, int position) {
        this.owner = owner;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TaskListAdapter4 adapter = this.owner;

        if (adapter.helper != null && adapter.helper.needsRegister()) {
            new RegisterPromptDialog((Activity) adapter.context, adapter.helper).show();
        } else if (adapter.listener != null) {

            String id = this.task.getTpLocalPK();
            TaskListFragment2 fragment = ((ListenerHolder) adapter.listener).fragment;
            // The row is read again from fragment.tasks by position; the task passed to the
            // constructor is not used for the status change.
            TaskDao clicked = fragment.tasks.get(TaskItemClickListener.this.position);
            int tpStatus = clicked.getTpStatus();
            TreeMap<String, ArrayList<TaskDao>> subTaskMap = fragment.subTaskMap;
            // Reopening a subtask also reopens its parent when that parent is complete, matching
            // the subtask's tpLocalFK to the parent's tpLocalPK; only the first match is checked.
            // Reopening a parent reopens its completed subtasks.
            if (tpStatus == 1) {
                // 取消完成：同时取消父任务或子任务的完成状态
                fragment.updateStatus(clicked, 0);
                if (!clicked.isIsparenttask()) {
                    for (int i = 0; i < fragment.parentTasks.size(); i++) {
                        if (fragment.parentTasks.get(i).getTpLocalPK().equals(clicked.getTpLocalFK())) {
                            if (fragment.parentTasks.get(i).getTpStatus() == 1) {
                                fragment.updateStatus(fragment.parentTasks.get(i), 0);
                            }
                            break;
                        }
                    }
                } else {
                    ArrayList<TaskDao> subTasks = subTaskMap.get(clicked.getTpLocalPK());
                    if (subTasks != null && subTasks.size() > 0) {
                        for (int i = 0; i < subTasks.size(); i++) {
                            if (subTasks.get(i).getTpStatus() == 1) {
                                fragment.updateStatus(subTasks.get(i), 0);
                            }
                        }
                    }
                }
            } else {
                String whenRepeat = clicked.getWhenRepeat();
                long whenTime = clicked.getWhenTime();
                boolean isRepeat = whenRepeat != null && !whenRepeat.equals("");
                // A repeating parent task is handed to the repeat dialog, and no status is changed
                // here unless fragment.skipRepeatPrompt is set.
                if (clicked.isIsparenttask() && isRepeat && !fragment.skipRepeatPrompt) {
                    // 重复的父任务交给重复处理
                    TaskDao currentList = fragment.currentList;
                    // spareFlag is set only when the current list's DataSpareField2 is exactly
                    // "1".
                    boolean spareFlag = currentList != null && currentList.getDataSpareField2() != null
                            && fragment.currentList.getDataSpareField2().equals("1");
                    ArrayList<TaskDao> subTasks = subTaskMap.get(clicked.getTpLocalPK());
                    ScheduleInfo info = new ScheduleInfo();
                    info.task = clicked;
                    info.repeatRule = whenRepeat;
                    info.whenTime = whenTime;
                    info.context = fragment.context;
                    info.subTasks = subTasks;
                    info.spareFlag = spareFlag;
                    info.listener = fragment.listener;
                    info.dbHelper = fragment.dbHelper;
                    RepeatUtil.showRepeatDialog(info);
                } else if (clicked.isIsparenttask()) {
                    ArrayList<TaskDao> subTasks = subTaskMap.get(clicked.getTpLocalPK());
                    if (subTasks != null && subTasks.size() > 0) {
                        fragment.updateStatus(clicked, 1);
                        for (int i = 0; i < subTasks.size(); i++) {
                            if (subTasks.get(i).getTpStatus() == 0) {
                                fragment.updateStatus(subTasks.get(i), 1);
                            }
                        }
                    } else {
                        fragment.updateStatus(clicked, 1);
                    }
                } else {
                    fragment.updateStatus(clicked, 1);
                }
            }
            // Runs after every branch, including the one that only opens the repeat dialog.
            fragment.refresh();

        }
    }
}
