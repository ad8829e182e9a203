/*
 * Confirms deletion of one expense from the list. It closes the confirmation dialog, soft-deletes
 * the record through the list activity's database helper, reloads the list and raises needupdate.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.TripRecord;

public final class ExpenseDeleteClickListener implements View.OnClickListener {
        public final int type;
        public final ExpenseItemActionListener listener;
        public final AlertDialog dialog;
        public final TripRecord expense;

        public ExpenseDeleteClickListener(ExpenseItemActionListener listener, AlertDialog dialog, TripRecord expense, int type) {
            this.type = type;
            this.listener = listener;
            this.dialog = dialog;
            this.expense = expense;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The record is flagged, time-stamped, given sync status 1 and stripped of its image
            // id before deleteTrip. These are the same steps as the expense branch of
            // DialogActionClickListener.
            expense.setFc_hasDelete(1);
            expense.setFc_dataUpdateTime(System.currentTimeMillis());
            expense.setSyncstatus(1);
            expense.setFc_imageId(null);
            // Reaches the list activity through the item listener that created this one.
            ShowExpenseListActivity activity = listener.activity;
            activity.dbHelper.deleteTrip(expense,activity.userId,activity.currentUser.getUserName());
            activity.refreshExpenses();
            MyApplication.needupdate=true;

        }

}
