/*
 * Opens the CircleEvent screen for the popup's repeating event. It remaps selectedChoice, puts it
 * in the extras as savewhich with neworupdate 1, and adds the event's start time, repeat start and
 * end times, occurrence count and event ID. The event object goes through the static
 * MyApplication.setevent. The popup's dialogs are closed before the activity starts.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;

public final class RepeatOpenListener implements View.OnClickListener {
    public final EventDetailsPopup state;
    public final AlertDialog dialog;

    public RepeatOpenListener(EventDetailsPopup state, AlertDialog dialog) {
        this.state = state;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(state.activity, CircleEvent.class);
        Bundle bundle = new Bundle();
        // This runs for every event: 0 becomes 2, 1 becomes 0 and 2 becomes 1. Any other value is
        // sent unchanged.
        switch (state.selectedChoice) {
            case 0:
                state.selectedChoice = 2;
                break;
            case 1:
                state.selectedChoice = 0;
                break;
            default:
                if (state.selectedChoice == 2) {
                    state.selectedChoice = 1;
                }
        }

        bundle.putInt("savewhich", state.selectedChoice);
        bundle.putInt("neworupdate", 1);
        MyApplication.setevent = state.event;
        // These extras are copied from the event alongside the static setevent, so the screen gets
        // them both ways.
        bundle.putLong("starttime", state.event.getEventstarttime());
        bundle.putLong("repeatstarttime", state.event.getRepeatStartTime());
        bundle.putLong("repeatendtime", state.event.getRepeatEndTime());
        bundle.putInt("occurtimes", state.event.getOccurretimes());
        bundle.putString("eventID", state.event.getEventID());
        intent.putExtras(bundle);
        if (state.dialog != null && state.dialog.isShowing()) {
            state.dialog.dismiss();
        }
        if (state.alertDialog != null && state.alertDialog.isShowing()) {
            state.alertDialog.dismiss();
        }
        state.activity.startActivity(intent);
    }
}
