/*
 * On click, closes the dialog and marks a trip record as deleted. The record is flagged as
 * deleted, stamped with the current time and given sync status 1, and its image ID is cleared. It
 * is then passed to the fragment's data manager together with the fragment's user ID and user
 * name. The list is reloaded and the shared needupdate flag is raised. Every action value takes
 * the same steps, because case 0 and the default branch are identical.
 */
package app.tasks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;

public final class DeleteConfirmListener implements View.OnClickListener {
    public final int action;
    public final TripExpenseFragment.ExpenseMenuHolder holder;
    public final AlertDialog dialog;
    public final TripRecord record;

    public DeleteConfirmListener(TripExpenseFragment.ExpenseMenuHolder holder, AlertDialog dialog, TripRecord record, int action) {
        this.action = action;
        this.holder = holder;
        this.dialog = dialog;
        this.record = record;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        switch (action) {
            case 0: {
                dialog.dismiss();
                // These fields are set on the record object before deleteTrip receives it, so the
                // call sees the record already flagged and timestamped.
                record.setFc_hasDelete(1);
                record.setFc_dataUpdateTime(System.currentTimeMillis());
                record.setSyncstatus(1);
                record.setFc_imageId(null);
                TripExpenseFragment fragment = holder.fragment;
                fragment.dataManager.deleteTrip(record, fragment.userId, fragment.currentUser.getUserName());
                // The reload starts only after deleteTrip has returned.
                fragment.loadDataAsync();
                MyApplication.needupdate = true;
                break;
            }

            default: {
                dialog.dismiss();
                record.setFc_hasDelete(1);
                record.setFc_dataUpdateTime(System.currentTimeMillis());
                record.setSyncstatus(1);
                record.setFc_imageId(null);
                TripExpenseFragment fragment = holder.fragment;
                fragment.dataManager.deleteTrip(record, fragment.userId, fragment.currentUser.getUserName());
                fragment.loadDataAsync();
                MyApplication.needupdate = true;
                break;
            }
        }
    }
}
