/*
 * Creates a new list from a dialog on the recipe details screen. An empty name shows a toast and
 * leaves the dialog open. Otherwise it builds a TaskDao marked as a list with status 10, stores it
 * through details.dataManager.insertTask, and then passes it to RecipeDetails.addToShoppingList.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;

import java.util.UUID;

import app.ui.StringUtils2;

public final class CreateListClickListener implements View.OnClickListener {
    public final RecipeDetails details;

    public final AlertDialog dialog;

    public final CheckBox checkBox;

    public final EditText nameText;

    /**
     * The new list's sort number is this value plus one; for example, 4 stores 5.
     */
    public final int sortIndex;

    public CreateListClickListener(RecipeDetails details, EditText nameText,
                                   AlertDialog dialog, CheckBox checkBox, int sortIndex) {
        this.details = details;
        this.nameText = nameText;
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.sortIndex = sortIndex;
    }

    @Override
    public final void onClick(View v) {
        EditText nameText = this.nameText;
        if (StringUtils2.textEquals(nameText, "")) {
            Toast.makeText(this.details, R.string.nolistnametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            String name = nameText.getText().toString();
            boolean sharable = checkBox.isChecked();
            int sortIndex = this.sortIndex;
            RecipeDetails details = this.details;
            int i = RecipeDetails.DEFAULT_STATE;
            TaskDao task = new TaskDao();
            task.setDelete(false);
            task.setIsshowlist(1);
            task.setLastUpdateTime(System.currentTimeMillis());
            task.setTpIsList(true);
            task.setTpCircleID(details.circleId);
            task.setTpTitle(name);
            task.setWhoEdit("Android");
            task.setTpRecordDate(System.currentTimeMillis());
            // A random UUID becomes the local key, so two lists with the same name stay separate
            // records.
            task.setTpLocalPK(UUID.randomUUID().toString());
            task.setTpShowCompleted(true);
            task.setTpListSortNumber(sortIndex + 1);
            task.setSyncstatus(1);
            task.setTpStatus(10);
            // The checkbox state is stored as spare field 2 ("1" when checked, "0" when not) and
            // is also passed to insertTask as its last argument. Spare field 1 records the current
            // user's id.
            if (sharable) {
                task.setDataSpareField2("1");
            } else {
                task.setDataSpareField2("0");
            }
            task.setDataSpareField1(details.userId);
            details.dataManager.insertTask(task, true,
                    details.userId, details.currentUser.getUserName(), sharable);
            // The task is inserted before it is handed on, so addToShoppingList receives a record
            // that is already stored.
            RecipeDetails.addToShoppingList(details, task);
        }

    }
}
