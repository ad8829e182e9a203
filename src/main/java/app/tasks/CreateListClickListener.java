/*
 * Creates a new task list or shopping list from a dialog. It requires a non-empty name and builds
 * a TaskDao flagged as a list, with a sort number one above the highest in owner.allTasks. It
 * inserts that record through the owner's database and schedules a DelayedTask tagged with the
 * list type. It then reloads the owner's data and, if an adapter exists, refreshes it.
 */
package app.tasks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DelayedTask;

import java.util.UUID;

public final class CreateListClickListener implements View.OnClickListener {
    public final TaskListFragment owner;
    public final EditText nameInput;
    public final AlertDialog dialog;
    public final CheckBox checkBox;

    public CreateListClickListener(TaskListFragment owner, EditText nameInput, AlertDialog dialog, CheckBox checkBox) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        var nameInput = this.nameInput;
        var owner = this.owner;
        // An empty name leaves the dialog open and shows a toast instead.
        if (!StringUtils2.isTextEqual(nameInput, "")) {
            dialog.dismiss();
            var name = nameInput.getText().toString();
            boolean isShow = checkBox.isChecked();
            // Starts at 0, so with no tasks, or only non-positive sort numbers, the new list gets
            // 1; sort numbers 2, 5 and 3 give 6.
            int maxSortNumber = 0;
            for (int i = 0; i < owner.allTasks.size(); i++) {
                if (owner.allTasks.get(i).getTpListSortNumber() > maxSortNumber) {
                    maxSortNumber = owner.allTasks.get(i).getTpListSortNumber();
                }
            }
            TaskDao taskDao = new TaskDao();
            taskDao.setDelete(false);
            taskDao.setIsshowlist(1);
            taskDao.setLastUpdateTime(System.currentTimeMillis());
            taskDao.setTpIsList(true);
            taskDao.setTpCircleID(owner.circleId);
            taskDao.setTpTitle(name);
            taskDao.setWhoEdit("Android");
            taskDao.setTpRecordDate(System.currentTimeMillis());
            taskDao.setTpLocalPK(UUID.randomUUID().toString());
            taskDao.setTpShowCompleted(true);
            taskDao.setTpListSortNumber(maxSortNumber + 1);
            taskDao.setSyncstatus(1);
            if (owner.isShopping) {
                // Shopping lists are stored with status 10.
                taskDao.setTpStatus(10);
            }
            // The checkbox state is stored as "1" or "0" and also passed to insertTaskList.
            if (isShow) {
                taskDao.setDataSpareField2("1");
            } else {
                taskDao.setDataSpareField2("0");
            }
            taskDao.setDataSpareField1(owner.userId);

            if (owner.isShopping) {
                taskDao.setIsaddorType(owner.getResources().getString(R.string.shop_list));
            } else {
                taskDao.setIsaddorType(owner.getResources().getString(R.string.task_list));
            }
            owner.database.insertTaskList(taskDao, true, owner.userId, owner.userSettings.getUserName(), isShow);
            new DelayedTask(owner.activity, taskDao.getIsaddorType()).scheduleDelayedTask();
            // loadData runs before the adapter update, which reads owner.allTasks.
            owner.loadData();
            // The adapter may not exist yet, so it is refreshed only when present.
            if (owner.groupAdapter != null) {
                owner.groupAdapter.updateData(owner.currentListId, owner.allTasks);
            }
        } else {
            Toast.makeText(owner.activity, R.string.nolistnametip, Toast.LENGTH_SHORT).show();
        }
    }
}
