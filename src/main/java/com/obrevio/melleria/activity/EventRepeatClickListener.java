/*
 * Click listener that closes the repeat dialog and opens CircleEvent for the shown event, passing
 * its repeat settings as bundle extras and waiting for a result.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public final class EventRepeatClickListener implements View.OnClickListener {
    public final EventDetails details;
    public final AlertDialog dialog;

    public EventRepeatClickListener(EventDetails details, AlertDialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog does not stay over the event details while the next screen
        // is open.
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(details,CircleEvent.class);
        Bundle bundle = new Bundle();
        // Remaps the list position to the savewhich code: 0 becomes 2, 1 becomes 0, and 2 becomes
        // 1. Any other value passes through unchanged. The remapped value also stays in
        // saveWhich.
        switch (details.saveWhich) {
            case 0:
                details.saveWhich=2;
                break;
            case 1:
                details.saveWhich=0;
                break;
            case 2:
                details.saveWhich=1;
                break;
        }
        bundle.putInt("savewhich", details.saveWhich);
        bundle.putInt("neworupdate", 1);
        // The event object itself goes through the static MyApplication.setevent field, not the
        // bundle; only its start, repeat bounds, occurrence count and ID travel as extras.
        MyApplication.setevent=details.event;
        bundle.putLong("starttime", details.event.getEventstarttime());
        bundle.putLong("repeatstarttime", details.event.getRepeatStartTime());
        bundle.putLong("repeatendtime", details.event.getRepeatEndTime());
        bundle.putInt("occurtimes", details.event.getOccurretimes());
        bundle.putString("eventID", details.event.getEventID());
        intent.putExtras(bundle);
        // Request code 1 is the code EventDetails receives back together with this screen's
        // result.
        details.startActivityForResult(intent, 1);
    }
}
