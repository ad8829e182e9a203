/*
 * Returns a reminder editor's result to the row named in its RemindRowClickListener. A cancel
 * removes that row and rechecks the add link against the five-row limit. A save relabels the row
 * through getAlertLabel and replaces its tagged AlertItem, which is what buildAlertsString and the
 * save path read.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import app.dialog.ReminderDialogFragment;

import com.obrevio.melleria.dao.AlertItem;

public final class RemindEditCallback implements ReminderDialogFragment.ReminderListener {

    public final RemindRowClickListener listener;

    public RemindEditCallback(RemindRowClickListener rowListener) {
        super();
        this.listener = rowListener;
    }

    @Override
    public final void onCancel() {
        this.listener.activity.alertLayout.removeView(this.listener.rowView);
        if (this.listener.activity.alertLayout.getChildCount() >= 5)
            this.listener.activity.addRemindText.setVisibility(View.GONE);
        else
            this.listener.activity.addRemindText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReminderSaved(AlertItem item) {
        this.listener.remindText.setText(this.listener.activity.getAlertLabel(item));
        this.listener.remindText.setTag(item);
    }
}
