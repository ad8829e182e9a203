/*
 * Opens the CircleEvent screen for the event held in an EventDetailsPopup. The popup's
 * selectedChoice may be remapped, then it goes into the extras as savewhich, with neworupdate set
 * to 1. The event itself is passed through the static MyApplication.setevent, not the bundle. The
 * popup's own dialogs are closed before the activity starts.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;

public final class EventSyncOpenListener implements View.OnClickListener {
    public final EventDetailsPopup state;
    public final AlertDialog dialog;

    public EventSyncOpenListener(EventDetailsPopup state, AlertDialog dialog) {
        this.state = state;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(state.activity, CircleEvent.class);
        Bundle bundle = new Bundle();
        // Without a sync id the row index is sent unchanged: each case assigns the value it
        // already holds.
        if (state.event.getEvent_sync_id() == null) {
            switch (state.selectedChoice) {
                case 0:
                    state.selectedChoice = 0;
                    break;
                case 1:
                    state.selectedChoice = 1;
                default:
                    break;
            }
        } else {
            // With a sync id the index is rotated: 0 becomes 2, 1 becomes 0 and 2 becomes 1. Any
            // other value passes through.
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
        }
        bundle.putInt("savewhich", state.selectedChoice);
        bundle.putInt("neworupdate", 1);
        MyApplication.setevent = state.event;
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
