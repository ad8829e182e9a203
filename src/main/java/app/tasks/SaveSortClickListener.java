package app.tasks;

import android.app.AlertDialog;
import android.view.View;

import app.melleria.store.DataMapper;

import java.util.Collections;

/**
 * Confirm button of the delete-checked dialog. It closes the dialog, re-sorts every row of the
 * list and hands them to the database, which deletes the checked ones.
 */
public final class SaveSortClickListener implements View.OnClickListener {
    public final TaskListFragment owner;
    public final AlertDialog dialog;

    public SaveSortClickListener(TaskListFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        TaskListFragment fragment = owner;
        // Sort times are computed before sorting with the settings comparator.
        DataMapper.computeSortTimes(fragment.orderedTasks, fragment.timeZone);
        Collections.sort(fragment.orderedTasks, fragment.settings.taskSortComparator);
        boolean spareFieldSet;

        // The flag is true only when selectedList and its DataSpareField2 are both non-null and
        // the field equals "1".
        if (fragment.selectedList != null && fragment.selectedList.getDataSpareField2() != null && fragment.selectedList.getDataSpareField2().equals("1")) {
            spareFieldSet = true;
        } else {
            spareFieldSet = false;
        }

        fragment.database.deleteTasks(fragment.orderedTasks, owner.userSettings.getUserID(),owner.userSettings.getUserName(), spareFieldSet);
        fragment.refresh();
    }
}
