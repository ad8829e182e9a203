/*
 * Opens the reminder dialog for one existing reminder row: it seeds the dialog with the row's
 * tagged AlertItem, the event's all-day and local flags and the shared reminderItems, and uses
 * RemindDialogListener to update or remove that row.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.dao.AlertItem;

import app.dialog.ReminderDialogFragment;

public final class RemindClickListener implements View.OnClickListener
{
    public final com.obrevio.melleria.activity.EventDetails details;
    /**
     * The row's label; its tag holds the row's current AlertItem.
     */
    public final TextView label;
    /**
     * The whole row view; removing it from alertContainer drops the reminder from what is saved.
     */
    public final View row;

    public RemindClickListener(EventDetails details, TextView labelView, View rowView)
    {
        this.details = details;
        label = labelView;
        row = rowView;
    }

    @Override
    public final void onClick(View view)
    {
        AlertItem item = (AlertItem)label.getTag();
        EventDetails details = this.details;
        boolean islocal = details.event.getIslocal() == 1;
        EventDetails eventDetails = this.details;
        // Stored in details.reminderDialog so onConfigurationChanged can restore its time picker.
        details.reminderDialog = new ReminderDialogFragment(eventDetails, eventDetails.event.getRepeatIsAllDay(), islocal, details.reminderItems, item);
        details.reminderDialog.listener = new RemindDialogListener(this);
        details.reminderDialog.show(details.getFragmentManager(), "");
    }
}
