/*
 * Handles OK in the delete confirmation. It dismisses the dialog, deletes the owner's event
 * through ItemLongClickDialog.deleteLocalEvent, then asks the owner's refresher to redraw.
 */
package app.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** OK of the delete confirmation for a one-time device-calendar event. */
public final class EventDeleteListener implements View.OnClickListener {
    public final ItemLongClickDialog owner;
    public final AlertDialog dialog;
    public final Activity activity;

    public EventDeleteListener(ItemLongClickDialog owner, AlertDialog dialog, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ItemLongClickDialog.deleteLocalEvent(owner, activity);
        // The refresh runs after the delete, so the redrawn list no longer holds the event.
        owner.refresher.refresh();
    }
}
