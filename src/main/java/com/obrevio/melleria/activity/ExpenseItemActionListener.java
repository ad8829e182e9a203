/*
 * Reacts to taps on rows of the expense list, looking up each record by position in
 * activity.expenses. A long press shows a title-less menu with delete and edit rows, both served
 * by ExpenseDialogClickListener. A plain tap opens CreateExpenseActivity with neworupdate 1 and
 * the record's data id. The action button asks for confirmation and hands the delete to
 * ExpenseDeleteClickListener. Positions must be valid indices of activity.expenses.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;

import adapter.ExpenseAdapter;
import util.DialogHelper;

public final class ExpenseItemActionListener implements ExpenseAdapter.ExpenseItemListener{
        public final ShowExpenseListActivity activity;

        public ExpenseItemActionListener(ShowExpenseListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLongClick(int position) {
            final TripRecord expense = activity.expenses.get(position);
            LayoutInflater inflater = LayoutInflater.from(activity.context);
            View dialogView = inflater.inflate(R.layout.longclick,null);
            // The dialog is stored on the activity, replacing any earlier reference held there.
            activity.dialog = new AlertDialog.Builder(activity.context).create();
            // FEATURE_NO_TITLE has to be requested before show().
            activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.dialog.setCanceledOnTouchOutside(true);
            activity.dialog.setView(dialogView);
            activity.dialog.show();
            // The rows are looked up in the inflated view after show(). delete_rl is given code 0
            // and edit_rl code 1.
            RelativeLayout delete_rl = (RelativeLayout) dialogView.findViewById(R.id.longclickdelete_rl);
            RelativeLayout edit_rl = (RelativeLayout) dialogView.findViewById(R.id.longclickedit_rl);
            delete_rl.setOnClickListener(new ExpenseDialogClickListener(this, expense, 0));
            edit_rl.setOnClickListener(new ExpenseDialogClickListener(this, expense, 1));
        }

        @Override
        public void onItemClick(int position) {


            TripRecord expense = activity.expenses.get(position);

            Intent intent = new Intent();
            intent.setClass(activity.context,CreateExpenseActivity.class);
            intent.putExtra("neworupdate",1);
            // Only the record's data id is passed to the editor, not the record itself.
            intent.putExtra("fc_dataId",expense.getFc_dataId());
            activity.startActivity(intent);
        }


        @Override
        public void onItemActionClick(int position) {
            String s = activity.context.getResources().getString(R.string.expensedeletemessage);
            TripRecord expense = activity.expenses.get(position);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            AlertDialog dialog1 = DialogHelper.showDialog(builder.setMessage(s).setPositiveButton(R.string.dialogok, null),
                    R.string.dialogcancel, null, builder);

            // The positive button gets its listener only after the dialog is shown, so the
            // builder's automatic dismiss never runs. ExpenseDeleteClickListener dismisses the
            // dialog itself.
            dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ExpenseDeleteClickListener(this, dialog1, expense, 0));
        }
    }
