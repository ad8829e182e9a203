package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.CalendarItem;

/**
 * Dismisses the dialog, deletes the event through the owner, then notifies the members on its
 * notify list.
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

        EventDetailsPopup.deleteEvent(owner);

        CalendarItem calendarItem = owner.event;
        String selectMembers = calendarItem.getNotifyMembers();
        EventDetailsPopup.sendInvitations(owner, calendarItem, selectMembers);
    }
}
