/*
 * Handles a tap on an entry of an expense row's pop-up menu. Both branches close the fragment's
 * pop-up first. Mode 0 then opens a confirmation dialog whose OK button hands the delete to
 * DeleteConfirmClickListener. Any other mode opens CreateExpenseActivity to edit the record.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.dao.TripRecord;

import app.ui.StringUtils2;

/** Overflow menu entries for an expense row: delete (mode 0) or edit (any other mode). */
public final class ExpenseMenuClickListener implements View.OnClickListener {

    public final int mode;
    public final ExpenseReportFragment.ExpenseItemListener listener;
    public final TripRecord expense;

    public ExpenseMenuClickListener(ExpenseReportFragment.ExpenseItemListener listener,
                                    TripRecord expense, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.expense = expense;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // delete entry: confirm before deleting the expense
                listener.fragment.popup.dismiss();
                String message = listener.fragment.activity.getResources()
                        .getString(R.string.expensedeletemessage);
                AlertDialog.Builder builder = new AlertDialog.Builder(listener.fragment.activity);
                // The positive button is built with a null listener and replaced below. Its click
                // then runs DeleteConfirmClickListener, which dismisses the dialog itself.
                AlertDialog alertDialog = StringUtils2.createAndShow(builder.setMessage(message)
                                .setPositiveButton(R.string.dialogok, null),
                        R.string.dialogcancel, null, builder);
                // -1 is DialogInterface.BUTTON_POSITIVE. getButton only returns the button once
                // the dialog has been shown, so this runs after createAndShow.
                final Button nButton = alertDialog.getButton(-1);
                nButton.setOnClickListener(new DeleteConfirmClickListener(listener, alertDialog, expense, 1));
                break;
            default:
                // edit entry: open the expense editor
                listener.fragment.popup.dismiss();
                Intent editIntent = new Intent();
                editIntent.setClass(listener.fragment.activity, CreateExpenseActivity.class);
                // The editor receives neworupdate 1 and the record's fc_dataId as extras.
                editIntent.putExtra("neworupdate", 1);
                editIntent.putExtra("fc_dataId", expense.getFc_dataId());
                listener.fragment.startActivity(editIntent);
                break;
        }
    }
}
