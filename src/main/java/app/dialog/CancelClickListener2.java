/*
 * Cancel handler for a ReminderTimeDialog: it closes the given alert dialog, then tells owner's
 * delete listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class CancelClickListener2 implements View.OnClickListener {
    public final ReminderTimeDialog owner;
    public final AlertDialog dialog;

    public CancelClickListener2(ReminderTimeDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // The dialog is already dismissed at this point. Without a listener, the click only closes
        // it.
        if (owner.deleteListener != null) {
            owner.deleteListener.onDelete();
        }
    }
}
