/*
 * Click handler that closes the given alert dialog first. It then passes the popup state and
 * activity to EventDetailsPopup.deleteFromCalendar, so the dialog is gone before that call runs.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public final class DismissAndRunListener implements View.OnClickListener {
    public final EventDetailsPopup state;
    public final AlertDialog dialog;
    public final Activity activity;

    public DismissAndRunListener(EventDetailsPopup state, AlertDialog dialog, Activity activity) {
        this.state = state;
        this.dialog = dialog;
        this.activity = activity;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        EventDetailsPopup.deleteFromCalendar(state, activity);
    }
}
