/*
 * Handles the two row actions on a trip expense. If the preferences report that registration was
 * skipped, either action only shows a register prompt and nothing else happens. Otherwise the
 * fragment's dialog is closed first. The delete action then opens an OK/Cancel alert whose
 * positive button is handed to a DeleteConfirmClickListener. Any other action sets a static flag
 * and starts CreateExpenseActivity for the expense's data id.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * Popup-menu click listener on a trip-expense list row. Action 0 asks for
 * confirmation and then deletes the expense; any other action opens
 * {@code CreateExpenseActivity} in update mode.
 */
public final class ExpenseMenuClickListener implements View.OnClickListener {

    public final TabulateFragment.ExpenseDetailHolder holder;
    public final TripRecord trip;
    public final int action; // 0 = delete, 1 = edit

    public ExpenseMenuClickListener(TabulateFragment.ExpenseDetailHolder holder,
                                    TripRecord trip, int action) {
        this.holder = holder;
        this.trip = trip;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                TabulateFragment frag = holder.fragment;
                AppPreferences prefs = frag.prefs;
                // A null prefs falls through to the normal action, so the prompt appears only when
                // prefs exist and report that registration was skipped.
                if (prefs != null && prefs.isSkipRegister()) {
                    new RegisterPromptDialog(frag.context, prefs).showRegisterDialog();
                } else {
                    frag.dialog.dismiss();
                    String deleteTitle = frag.context.getResources()
                            .getString(R.string.expensedeletemessage);
                    AlertDialog.Builder builder = new AlertDialog.Builder(frag.context);
                    // Null button listeners leave both buttons with the default behaviour of
                    // closing the alert; the positive one is replaced below.
                    builder.setMessage(deleteTitle).setPositiveButton(R.string.dialogok, null)
                            .setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog dialog = builder.show();
                    // getButton only returns a button once the alert is shown, so the listener is
                    // attached after builder.show(). With a listener set this way, OK no longer
                    // closes the alert on its own; DeleteConfirmClickListener dismisses it itself.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new DeleteConfirmClickListener(holder, dialog, trip, 1));
                }
                break;
            }
            default: {
                TabulateFragment frag = holder.fragment;
                AppPreferences prefs = frag.prefs;
                if (prefs != null && prefs.isSkipRegister()) {
                    new RegisterPromptDialog(frag.context, prefs).showRegisterDialog();
                } else {
                    frag.dialog.dismiss();
                    // This static flag in MyApplication is set just before the editor activity
                    // starts.
                    MyApplication.nostopsnycTimer = true;
                    Intent intent = new Intent();
                    intent.setClass(frag.context, CreateExpenseActivity.class);
                    // neworupdate 1 together with fc_dataId tells the activity which stored
                    // expense to open for update.
                    intent.putExtra("neworupdate", 1);
                    intent.putExtra("fc_dataId", trip.getFc_dataId());
                    frag.startActivity(intent);
                }
                break;
            }
        }
    }
}
