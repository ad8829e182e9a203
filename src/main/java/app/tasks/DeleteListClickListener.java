/*
 * Deletes a task list when clicked. It dismisses the dialog, marks the item deleted with the
 * current time, and, if it was the chosen list, stores a replacement choice in the app's
 * preferences. It then deletes through the owner's database and refreshes the list screen.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obrevio.melleria.dao.TaskDao;

public final class DeleteListClickListener implements View.OnClickListener {
    public final ListChooserListener owner;
    public final AlertDialog dialog;
    public final TaskDao item;
    public final int position;

    public DeleteListClickListener(ListChooserListener owner, AlertDialog dialog, TaskDao item, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TaskDao task = item;
        task.setDelete(true);
        task.setLastUpdateTime(System.currentTimeMillis());
        String listChoose = "";
        // Only deleting the currently chosen list changes the stored choice. Deleting position 0
        // picks the list at index 1, or an empty string if it was the only one; any other position
        // falls back to index 0.
        if (task.getTpLocalPK().equals(owner.taskList.currentListId)) {
            if (position == 0) {
                if (owner.taskList.allTasks.size() > 1) {
                    listChoose = owner.taskList.allTasks.get(1).getTpLocalPK();
                }
            } else {
                listChoose = owner.taskList.allTasks.get(0).getTpLocalPK();
            }
            SharedPreferences preferences = owner.taskList.activity.getSharedPreferences(owner.taskList.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Shopping lists and ordinary task lists keep separate stored choices under different
            // keys.
            if (owner.taskList.isShopping) {
                editor.putString("chooseshoppinglist", listChoose);
            } else {
                editor.putString("chooselist", listChoose);
            }
            // commit writes synchronously, so the new choice is stored before the delete and
            // refresh below run.
            editor.commit();
        }
        owner.taskList.database.deleteTask(task, owner.taskList.userSettings.getUserID(), owner.taskList.userSettings.getUserName());
        owner.taskList.refresh();
    }
}
