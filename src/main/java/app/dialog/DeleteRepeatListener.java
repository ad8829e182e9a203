package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;

/**
 * OK of the delete choice for a repeating device-calendar event in the details popup. With a sync
 * id the rows are only this, this and following, all; without one, this and following, all.
 */
public final class DeleteRepeatListener implements View.OnClickListener {
    public final EventDetailsPopup state;
    public final AlertDialog dialog;
    public final boolean noonlythisevent;
    public final Activity activity;

    public DeleteRepeatListener(EventDetailsPopup state, AlertDialog dialog, boolean noonlythisevent, Activity activity) {
        this.state = state;
        this.dialog = dialog;
        this.noonlythisevent = noonlythisevent;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        int row = noonlythisevent ? state.selectedChoice : state.selectedChoice + 1;
        if (row == 0) {
            deleteOnlyThis();
        } else if (row == 1 && state.event.getDtstart() != state.event.getRepeatStartTime()) {
            deleteFollowing();
        } else if (row == 1 || row == 2) {
            // On the first occurrence nothing would remain of the series, so it all goes.
            EventDetailsPopup.deleteFromCalendar(state, activity);
            return;
        } else {
            return;
        }
        EventDetailsPopup.closeAndRefresh(state);
    }

    private void deleteOnlyThis() {
        state.calendarHelper.cancelOccurrence(activity, state.event);
        MyApplication.needupdate = true;
    }

    private void deleteFollowing() {
        state.calendarHelper.endSeriesBefore(activity, state.event, state.timeZone);
        MyApplication.needupdate = true;
    }
}
