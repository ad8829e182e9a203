package app.melleria.dialog;

import android.app.AlertDialog;
import android.view.View;

/** OK of the delete confirmation for a one-time app event; the event's members are notified. */
public final class DeleteEventListener implements View.OnClickListener {
    public final ItemLongClickDialog owner;
    public final AlertDialog dialog;

    public DeleteEventListener(ItemLongClickDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ItemLongClickDialog.deleteEvent(owner);
        owner.refresher.refresh();
        ItemLongClickDialog.syncDeletedItem(owner, owner.event, null, null, null, null, owner.event.getNotifyMembers());
    }
}
