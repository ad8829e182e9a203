package app.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;

/**
 * OK of the edit choice for a repeating family event. The picked row (only this, this and
 * following, all) is remapped to the savewhich code CircleEvent reads (2, 0, 1), and the editor
 * gets the occurrence extras as for a one-time family event.
 */
public final class EditSaveListener implements View.OnClickListener {
    public final EventDetailsPopup state;
    public final AlertDialog dialog;

    public EditSaveListener(EventDetailsPopup state, AlertDialog dialog) {
        this.state = state;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (state.selectedChoice == 0) {
            state.selectedChoice = 2;
        } else if (state.selectedChoice == 1) {
            state.selectedChoice = 0;
        } else if (state.selectedChoice == 2) {
            state.selectedChoice = 1;
        }
        Intent intent = new Intent();
        intent.setClass(state.activity, CircleEvent.class);
        Bundle bundle = new Bundle();
        bundle.putInt("savewhich", state.selectedChoice);
        bundle.putInt("neworupdate", 1);
        MyApplication.setevent = state.event;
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
