/*
 * Handles results of a reminder dialog opened by RemindClickListener on a given row, through the
 * activity, label and row that listener holds. Saving relabels the row and replaces its tag, which
 * buildAlarmsString and saveReminders read later on.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.dao.AlertItem;

import app.dialog.ReminderDialogFragment;

/**
 * Cancelling removes the row, and the add button is shown again under 5 rows.
 */
public final class RemindDialogListener implements ReminderDialogFragment.ReminderListener
{
    public final RemindClickListener clickListener;

    public RemindDialogListener(RemindClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCancel()
    {
        clickListener.details.alertContainer.removeView(clickListener.row);
        if (clickListener.details.alertContainer.getChildCount() >= 5)
        {
            clickListener.details.addRemindButton.setVisibility(View.GONE);
        } else
        {
            clickListener.details.addRemindButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReminderSaved(AlertItem alertItem)
    {
        TextView textView = clickListener.label;
        // formatReminderLabel runs before the tag is set, and it may clear attime on the item and
        // add it to reminderItems as a new option.
        textView.setText(clickListener.details.formatReminderLabel(alertItem));
        clickListener.label.setTag(alertItem);
    }
}
