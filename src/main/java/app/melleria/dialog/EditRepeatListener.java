/*
 * Handles OK in the edit-scope dialog for a repeating app event. It dismisses the dialog, turns
 * the owner's picked row (pendingChoice) into the savewhich code, and starts CircleEvent for a
 * result. The bundle carries that code, an update flag and the occurrence's times, while the event
 * object itself is handed over through the static MyApplication.setevent.
 */
package app.melleria.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;

/**
 * OK of the edit choice for a repeating app event. The rows (only this, this and following, all)
 * map to savewhich 2, 0 and 1; the occurrence and series times go along in the bundle.
 */
public final class EditRepeatListener implements View.OnClickListener {
    public final ItemLongClickDialog owner;
    public final AlertDialog dialog;

    public EditRepeatListener(ItemLongClickDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        CalendarItem event = owner.event;
        // Row 0 (only this) becomes 2, and the event is passed on as a one-time event; any value
        // outside 0..2 goes through unchanged.
        if (owner.pendingChoice == 0) {
            owner.pendingChoice = 2;
            event.setRepeat("one time event");
        } else if (owner.pendingChoice == 1) {
            owner.pendingChoice = 0;
        } else if (owner.pendingChoice == 2) {
            owner.pendingChoice = 1;
        }
        Intent it = new Intent();
        it.setClass(owner.activity, CircleEvent.class);
        Bundle b = new Bundle();
        b.putInt("savewhich", owner.pendingChoice);
        b.putInt("neworupdate", 1);
        // The event travels in a static field rather than in the bundle, and it must be set before
        // startActivityForResult so CircleEvent finds it.
        MyApplication.setevent = event;
        b.putLong("starttime", event.getEventstarttime());
        b.putLong("repeatstarttime", event.getRepeatStartTime());
        b.putLong("repeatendtime", event.getRepeatEndTime());
        b.putInt("occurtimes", event.getOccurretimes());
        b.putString("eventID", event.getEventID());
        it.putExtras(b);
        owner.activity.startActivityForResult(it, 1);
    }
}
