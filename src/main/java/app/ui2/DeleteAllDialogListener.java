/*
 * Handles OK on the delete-all dialog opened by ToolbarMenuListener. It dismisses the dialog and
 * re-sorts the fragment's flatList with the same comparator choice loadTasks uses. It then passes
 * the whole list, with the current user's ID and name, to the store's deleteTasks and refreshes
 * the fragment so its lists are rebuilt.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import app.melleria.store.DataMapper;

import java.util.Collections;

public final class DeleteAllDialogListener implements View.OnClickListener {
    public final ToolbarMenuListener owner;
    public final AlertDialog dialog;

    public DeleteAllDialogListener(ToolbarMenuListener f, AlertDialog alertDialog) {
        this.owner = f;
        this.dialog = alertDialog;
    }


    /**
     * Sorts the current list, deletes its checked items and reloads it.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        TaskListFragment2 f = owner.fragment;
        
        if (f.isShopping) {
            Collections.sort(f.flatList, f.settings.taskComparator);
        } else {
            DataMapper.computeSortTimes(f.flatList, f.timeZone);
            Collections.sort(f.flatList, f.settings.taskSortComparator);
        }
        boolean isPrivate = false;
        // isPrivate is true only when the list task's spare field 2 equals "1"; a null list task
        // or null field leaves it false.
        if (f.parentTask != null && f.parentTask.getDataSpareField2() != null && f.parentTask.getDataSpareField2().equals("1")) {
            isPrivate = true;
        }
        f.dbHelper.deleteTasks(f.flatList, f.user.getUserID(), f.user.getUserName(), isPrivate);
        f.refresh();
    }
}
