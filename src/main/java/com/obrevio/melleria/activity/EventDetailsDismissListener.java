/*
 * On click, dismisses the given dialog first and then calls deleteLocalEvent, passing the same
 * EventDetails instance as both of its arguments.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

public final class EventDetailsDismissListener implements View.OnClickListener {
    public final EventDetails details;
    public final AlertDialog dialog;
    public EventDetailsDismissListener(EventDetails details, AlertDialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EventDetails.deleteLocalEvent(details, details);
    }
}
