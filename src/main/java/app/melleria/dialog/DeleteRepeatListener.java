package app.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;

/**
 * OK of the delete choice for a repeating device-calendar event. With a sync id the rows are
 * only this, this and following, all; without one, this and following, all.
 */
public final class DeleteRepeatListener implements View.OnClickListener {
    public final ItemLongClickDialog owner;
    public final AlertDialog dialog;
    public final boolean followsync;
    public final Activity activity;

    public DeleteRepeatListener(ItemLongClickDialog owner, AlertDialog dialog, boolean followsync, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.followsync = followsync;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        int row = followsync ? owner.pendingChoice : owner.pendingChoice + 1;
        if (row == 0) {
            deleteOnlyThis();
        } else if (row == 1) {
            deleteFollowing();
        } else if (row == 2) {
            ItemLongClickDialog.deleteLocalEvent(owner, activity);
        } else {
            return;
        }
        owner.refresher.refresh();
    }

    private void deleteOnlyThis() {
        owner.eventHelper.cancelOccurrence(activity, owner.event);
        MyApplication.needupdate = true;
    }

    /** On the first occurrence nothing would remain, so the whole event is deleted. */
    private void deleteFollowing() {
        CalendarItem event = owner.event;
        if (event.getDtstart() == event.getRepeatStartTime()) {
            ItemLongClickDialog.deleteLocalEvent(owner, activity);
            return;
        }
        owner.eventHelper.endSeriesBefore(activity, event, owner.timeZone);
        MyApplication.needupdate = true;
    }
}
