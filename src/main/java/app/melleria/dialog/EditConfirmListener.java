package app.melleria.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;

/**
 * OK of the edit choice for a repeating device-calendar event. The picked row is remapped to the
 * savewhich code CircleEvent reads (0 = this and following, 1 = all, 2 = only this).
 */
public final class EditConfirmListener implements View.OnClickListener {
    public final ItemLongClickDialog owner;
    public final AlertDialog dialog;

    public EditConfirmListener(ItemLongClickDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Without a sync id the two rows (following, all) already are 0 and 1. With one, the rows
        // map as 0 -> 2, 1 -> 0, 2 -> 1, and "only this" hands the event on as a one-time event.
        if (owner.event.getEvent_sync_id() != null) {
            if (owner.pendingChoice == 0) {
                owner.pendingChoice = 2;
                owner.event.setRepeat("one time event");
            } else if (owner.pendingChoice == 1) {
                owner.pendingChoice = 0;
            } else if (owner.pendingChoice == 2) {
                owner.pendingChoice = 1;
            }
        }
        Intent it = new Intent();
        it.setClass(owner.activity, CircleEvent.class);
        Bundle b = new Bundle();
        b.putInt("savewhich", owner.pendingChoice);
        b.putInt("neworupdate", 1);
        MyApplication.setevent = owner.event;
        it.putExtras(b);
        owner.activity.startActivityForResult(it, 1);
    }
}
