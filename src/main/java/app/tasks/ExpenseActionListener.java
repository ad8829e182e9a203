/*
 * Handles a tap on one entry of an expense's long-click menu, using the fragment held by the menu
 * holder. Action 0 closes the menu and asks for confirmation in an AlertDialog, whose OK button is
 * bound to DeleteConfirmListener. Any other action closes the menu, opens CreateExpenseActivity
 * for the expense's id and raises the app-wide needupdate flag.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.ui.StringUtils2;
import app.tasks.TripExpenseFragment.ExpenseMenuHolder;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import android.content.DialogInterface;

public final class ExpenseActionListener implements View.OnClickListener {
    /**
     * Only 0 selects the delete path; every other value, negative ones included, falls to the edit
     * path.
     */
    public final int action;
    public final ExpenseMenuHolder owner;
    public final TripRecord expense;

    public ExpenseActionListener(ExpenseMenuHolder menuHolder, TripRecord tripRecord, int action) {
        this.action = action;
        this.owner = menuHolder;
        this.expense = tripRecord;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TripRecord expense = this.expense;
        ExpenseMenuHolder owner = this.owner;
        switch (action) {
            case 0:
                // Ask for confirmation before deleting the expense
                TripExpenseFragment fragment = owner.fragment;
                // Both paths dismiss the long-click menu first, so it is not left open behind the
                // confirmation dialog or the editor.
                fragment.longClickDialog.dismiss();
                String msg = fragment.context.getResources().getString(R.string.expensedeletemessage);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                AlertDialog dialog = StringUtils2.addCancelAndShow(builder.setMessage(msg).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
                // Setting the listener on the button itself, once the dialog exists, replaces the
                // builder's null handler, and the dialog is passed in so DeleteConfirmListener can
                // close it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DeleteConfirmListener(owner, dialog, expense, 1));
                return;
            default:
                // Open the expense editor for this entry
                TripExpenseFragment fragment2 = owner.fragment;
                fragment2.longClickDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(fragment2.context, CreateExpenseActivity.class);
                // The editor receives the mode value 1 together with the expense's fc_dataId.
                intent.putExtra("neworupdate", 1);
                intent.putExtra("fc_dataId", expense.getFc_dataId());
                fragment2.startActivity(intent);
                MyApplication.needupdate = true;
                return;
        }
    }
}
