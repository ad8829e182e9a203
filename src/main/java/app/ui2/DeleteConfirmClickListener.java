/*
 * Confirms an expense deletion. It dismisses the dialog, marks the TripRecord deleted with a fresh
 * update time, sync status 1 and no image id, and saves it through the fragment's manager. When
 * the fragment's activity is a TripActivity, the trip data and the fragment are reloaded. The
 * global needupdate flag is set in every case.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.dao.TripRecord;

/** Confirms deleting an expense record. */
public final class DeleteConfirmClickListener implements View.OnClickListener {

    public final int mode;
    public final ExpenseReportFragment.ExpenseItemListener listener;
    public final AlertDialog dialog;
    public final TripRecord expense;

    public DeleteConfirmClickListener(ExpenseReportFragment.ExpenseItemListener listener, AlertDialog dialog,
                                      TripRecord expense, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.dialog = dialog;
        this.expense = expense;
    }

    @Override
    public void onClick(View v) {
        // Both cases run the same steps, so any mode value deletes the record;
        // ExpenseMenuClickListener passes 1.
        switch (mode) {
            case 0:
                // Shared delete confirmation logic
                dialog.dismiss();
                // The record is kept and flagged rather than removed, and updateExpense saves it
                // with the user id and name.
                expense.setFc_hasDelete(1);
                expense.setFc_dataUpdateTime(System.currentTimeMillis());
                expense.setSyncstatus(1);
                expense.setFc_imageId(null);
                ExpenseReportFragment da = listener.fragment;
                da.manager.updateExpense(expense, da.userId, da.user.getUserName());
                // The instanceof test is also false for null. Any other host gets no reload here.
                if (da.activity != null && da.activity instanceof TripActivity) {
                    ((TripActivity) da.activity).loadTripData();
                    da.reload();
                }
                MyApplication.needupdate = true;
                break;
            default:
                // Shared delete confirmation logic
                dialog.dismiss();
                expense.setFc_hasDelete(1);
                expense.setFc_dataUpdateTime(System.currentTimeMillis());
                expense.setSyncstatus(1);
                expense.setFc_imageId(null);
                ExpenseReportFragment db = listener.fragment;
                db.manager.updateExpense(expense, db.userId, db.user.getUserName());
                if (db.activity != null && db.activity instanceof TripActivity) {
                    ((TripActivity) db.activity).loadTripData();
                    db.reload();
                }
                MyApplication.needupdate = true;
                break;
        }
    }
}
