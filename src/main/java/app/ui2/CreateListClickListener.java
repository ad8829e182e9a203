/*
 * Handles the confirm button of the new-list dialog in TaskListFragment. A non-empty name becomes
 * a TaskDao list record sorted after the existing lists. The fragment's shoppingMode decides the
 * record's status and type label, and the checkbox marks it shared. The record is inserted through
 * the data manager, a DelayedTask is scheduled with the type label, and the fragment reloads its
 * tasks and refreshes its adapter.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DelayedTask;

import java.util.UUID;

import app.ui.StringUtils2;

/** Creates a new task list (or shopping list) after validating the list name. */
public final class CreateListClickListener implements View.OnClickListener {

    public final TaskListFragment owner;
    public final EditText text;
    public final AlertDialog dialog;
    public final CheckBox checkBox;

    public CreateListClickListener(TaskListFragment owner, EditText text, AlertDialog dialog, CheckBox checkBox) {
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils2.textEquals(text, "")) {
            Toast.makeText(owner.activity, R.string.nolistnametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            String listName = text.getText().toString();
            boolean isShared = checkBox.isChecked();
            // The next sort number is the highest tpListSortNumber plus one. Sort numbers 1, 4 and
            // 2 give 5, and no lists gives 1.
            int tempNum = 0;
            for (int i = 0; i < owner.tasks.size(); i++) {
                if (owner.tasks.get(i).getTpListSortNumber() > tempNum) {
                    tempNum = owner.tasks.get(i).getTpListSortNumber();
                }
            }
            TaskDao newlist = new TaskDao();
            newlist.setDelete(false);
            newlist.setIsshowlist(1);
            newlist.setLastUpdateTime(System.currentTimeMillis());
            newlist.setTpIsList(true);
            newlist.setTpCircleID(owner.circleId);
            newlist.setTpTitle(listName);
            newlist.setWhoEdit("Android");
            newlist.setTpRecordDate(System.currentTimeMillis());
            newlist.setTpLocalPK(UUID.randomUUID().toString());
            newlist.setTpShowCompleted(true);
            newlist.setTpListSortNumber(tempNum + 1);
            newlist.setSyncstatus(1);
            // Shopping lists get status 10; task lists leave the status unset here.
            if (owner.shoppingMode) {
                newlist.setTpStatus(10);
            }
            // The shared flag is stored as the string "1" or "0" in spare field 2 and is also
            // passed to insertList.
            if (isShared) {
                newlist.setDataSpareField2("1");
            } else {
                newlist.setDataSpareField2("0");
            }
            // Spare field 1 records the owning user id.
            newlist.setDataSpareField1(owner.userId);
            if (owner.shoppingMode) {
                newlist.setIsaddorType(owner.getResources().getString(R.string.shop_list));
            } else {
                newlist.setIsaddorType(owner.getResources().getString(R.string.task_list));
            }
            // insertList receives the user id, the user name and the shared flag along with the
            // record.
            owner.dataManager.insertList(newlist, true, owner.userId,
                    owner.userInfo.getUserName(), isShared);
            new DelayedTask(owner.activity, newlist.getIsaddorType()).scheduleDelayedTask();
            // Tasks are reloaded before refreshData so the adapter receives the new list. The adapter
            // may still be null.
            owner.loadTasks();
            if (owner.adapter != null) {
                owner.adapter.refreshData(owner.selectedListId, owner.tasks);
            }
        }
    }
}
