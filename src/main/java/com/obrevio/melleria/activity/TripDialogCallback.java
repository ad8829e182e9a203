/*
 * Listener for one reminder row's dialog in CreateTripActivity. A saved reminder is shown as text
 * in titleView and attached to it as its tag. A cancel removes the row's view from
 * reminderContainer.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.dao.AlertItem;
import app.dialog.ReminderDialogFragment;

public final class TripDialogCallback implements ReminderDialogFragment.ReminderListener {
    public final TextView titleView;
    public final CreateTripActivity activity;
    public final View dialogView;

    public TripDialogCallback(CreateTripActivity activity, TextView titleView, View dialogView) {
        this.activity = activity;
        this.titleView = titleView;
        this.dialogView = dialogView;
    }

    @Override
    public final void onReminderSaved(AlertItem item) {
        String displayText = activity.formatReminderText(item);
        titleView.setText(displayText);
        // The tag carries the AlertItem itself, so the row's data travels with the view.
        titleView.setTag(item);
    }

    @Override
    public final void onCancel() {
        CreateTripActivity activity = this.activity;
        activity.reminderContainer.removeView(dialogView);
        // After the removal, the add button is hidden while five or more rows remain and shown
        // otherwise. For example, 6 rows dropping to 5 keeps it hidden, and 5 dropping to 4 shows
        // it.
        if (activity.reminderContainer.getChildCount() >= 5) {
            activity.addReminderButton.setVisibility(View.GONE);
        } else {
            activity.addReminderButton.setVisibility(View.VISIBLE);
        }
    }
}
