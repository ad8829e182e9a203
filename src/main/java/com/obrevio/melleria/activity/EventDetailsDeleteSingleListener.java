package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

/** OK of the delete confirmation for a one-time family event: the soft delete of deleteEvent. */
public final class EventDetailsDeleteSingleListener implements View.OnClickListener {
    public final EventDetails details;
    public final AlertDialog dialog;

    public EventDetailsDeleteSingleListener(EventDetails details, AlertDialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EventDetails.deleteEvent(details);
    }
}
