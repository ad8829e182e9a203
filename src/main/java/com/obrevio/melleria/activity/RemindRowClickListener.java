/*
 * Opens the reminder editor for one row. The row's tagged AlertItem and the activity's alertItems
 * choices go to a new ReminderDialogFragment, which is also stored in the activity's alertDialog.
 * A RemindEditCallback built on this listener receives the result, and its onCancel removes
 * rowView whether the row was just added or already existed.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.TextView;

import app.dialog.ReminderDialogFragment;

import com.obrevio.melleria.dao.AlertItem;

public final class RemindRowClickListener implements View.OnClickListener {


    public final AnniverActivity activity;
    public final TextView remindText;
    public final View rowView;

    public RemindRowClickListener(AnniverActivity anniverActivity, TextView text, View row) {
        super();
        this.activity = anniverActivity;
        this.remindText = text;
        this.rowView = row;
    }

    @Override
    public final void onClick(View view) {
        AlertItem item = (AlertItem) this.remindText.getTag();
        ReminderDialogFragment dialog = new ReminderDialogFragment(this.activity, 1, false, this.activity.alertItems, item);
        this.activity.alertDialog = dialog;
        ReminderDialogFragment alertDialog = this.activity.alertDialog;
        alertDialog.listener = new RemindEditCallback(this);
        alertDialog.show(this.activity.getFragmentManager(), "");
    }
}
