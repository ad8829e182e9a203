/*
 * Handles a tap on one reminder option row inside a ReminderDialogFragment, which it reaches
 * through the adapter's listener. The position just past the last reminder opens a custom
 * notification picker. Position 0 dismisses the dialog and reports a cancel, and any other
 * position dismisses it and saves reminders.get(position). Nothing happens while the adapter has
 * no listener.
 */
package adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.dialog.CustomNotificationDialog;
import app.dialog.ReminderDialogFragment;
import app.dialog.ReminderPickListener;

public final class OptionClickListener2 implements View.OnClickListener {
    public final int position;
    public final RemindPopAdapter.RemindPopViewHolder holder;
    public final RemindPopAdapter owner;

    public OptionClickListener2(RemindPopAdapter owner, RemindPopAdapter.RemindPopViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RemindPopAdapter.SelectionListener listener = owner.listener;
        if (listener != null) {
            TextView textView = holder.titleView;

            // The listener must be a ReminderSelectionListener, or this cast throws
            // ClassCastException.
            ReminderDialogFragment.ReminderSelectionListener popListener = (ReminderDialogFragment.ReminderSelectionListener) listener;
            ReminderDialogFragment outer = popListener.owner;
            // For example, with 4 reminders, position 4 is the extra custom-entry row.
            if (position == (outer.reminders.size())) {
                CustomNotificationDialog tp = new CustomNotificationDialog(outer.activity, outer.isTimeType, outer.allowAll);
                outer.timePicker = tp;
                tp.show(outer.activity.getFragmentManager(), "");
                // Set after show, and it wraps the same selection listener, so a custom pick is
                // sent back through this fragment.
                outer.timePicker.listener = new ReminderPickListener(popListener);
            } else {
                // Row 0 counts as cancel even though reminders holds an entry at index 0.
                if (position == 0) {
                    Dialog dialog = outer.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (outer.listener != null) {
                        outer.listener.onCancel();
                    }
                } else {
                    Dialog dialog = outer.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (outer.listener != null) {
                        outer.listener.onReminderSaved(outer.reminders.get(position));
                    }
                }
            }
        }
    }
}
