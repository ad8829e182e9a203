package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.CalendarItem;

/**
 * Dismisses the dialog, soft-deletes through the owner, then publishes the event with its
 * notify-members string.
 */
public final class NotifyMembersClickListener implements View.OnClickListener {

    public final app.dialog.EventDetailsPopup owner;
    public final AlertDialog dialog;

    public NotifyMembersClickListener(app.dialog.EventDetailsPopup owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();

        EventDetailsPopup.softDelete(owner);

        CalendarItem calendarItem = owner.event;
        String selectMembers = calendarItem.getNotifyMembers();
        EventDetailsPopup.mqttPublish(owner, calendarItem, selectMembers);
    }
}
