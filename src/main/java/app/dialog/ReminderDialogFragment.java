/*
 * Dialog that lists reminder options in a RecyclerView through RemindPopAdapter, with the current
 * reminder passed along. onCreateDialog builds a new Dialog each time and connects the adapter to
 * a ReminderSelectionListener. restoreTimePicker replaces a showing CustomNotificationDialog with
 * a new one in the same state. The new picker's callback turns the picked time into an AlertItem
 * for listener and closes this dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.RemindPopAdapter;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class ReminderDialogFragment extends DialogFragment {
    /**
     * True only when the constructor's addType is 1. It is passed to each CustomNotificationDialog
     * this class builds.
     */
    public boolean isTimeType;
    public Activity activity;
    /**
     * Set from hasUserAdded and passed on to new time pickers.
     */
    public boolean allowAll;
    /**
     * The Dialog from the latest onCreateDialog. The time picker callback set in restoreTimePicker
     * dismisses it.
     */
    public Dialog dialog;
    /**
     * Starts empty so an instance made by the no-argument constructor still has a list. The other
     * constructor replaces it with the caller's list, which the adapter then uses.
     */
    public ArrayList<AlertItem> reminders = new ArrayList<>();
    public AlertItem reminder;
    public ReminderListener listener;
    /**
     * The time picker restoreTimePicker replaces with a new instance.
     */
    public CustomNotificationDialog timePicker;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public ReminderDialogFragment() {
    }

    public ReminderDialogFragment(Activity activity, int addType, boolean hasUserAdded, ArrayList<AlertItem> reminders, AlertItem reminder) {
        if (addType == 1) {
            isTimeType = true;
        } else {
            isTimeType = false;
        }
        this.activity = activity;
        this.reminders = reminders;
        this.reminder = reminder;
        this.allowAll = hasUserAdded;
    }

    /**
     * Does nothing unless timePicker exists and its dialog is showing. The order matters: the old
     * picker is dismissed, and the new one gets all six values and runs computeMaxValue before
     * show, so it opens in the old state.
     */
    public final void restoreTimePicker() {
        if (timePicker != null) {
            final CustomNotificationDialog tp = timePicker;
            final Dialog _dialog = tp.dialog;
            final boolean showing_dialog;
            if (_dialog != null && _dialog.isShowing()) {
                showing_dialog = true;
            } else {
                showing_dialog = false;
            }

            if (showing_dialog) {
                // The Bundle only carries the values across the dismiss and is read back
                // immediately. The keys must match between the put and get calls.
                Bundle bundle = new Bundle();
                CustomNotificationDialog current = timePicker;
                bundle.putInt("cur_type", current.type);
                bundle.putInt("cur_time", current.amount);
                bundle.putInt("hour", current.hour);
                bundle.putInt("minute", current.minute);
                bundle.putBoolean("isam", current.amSelected);
                bundle.putBoolean("isselectedday", current.dayMode);
                timePicker.dismiss();
                final CustomNotificationDialog picker = new CustomNotificationDialog(activity, isTimeType, allowAll);
                timePicker = picker;
                picker.amount = bundle.getInt("cur_time");
                picker.type = bundle.getInt("cur_type");
                picker.hour = bundle.getInt("hour");
                picker.minute = bundle.getInt("minute");
                picker.amSelected = bundle.getBoolean("isam");
                picker.dayMode = bundle.getBoolean("isselectedday");
                picker.computeMaxValue();
                // Shown through the platform fragment manager, because this class uses android.app
                // fragments. The listener is assigned after show and replaces any listener the new
                // picker had.
                timePicker.show(activity.getFragmentManager(), "");

                timePicker.listener = new CustomNotificationDialog.ReminderListener() {
                    @Override
                    public final void onReminderSet(int time, String type) {
                        Log.e("Tag", "999999994");
                        if (listener != null) {
                            final AlertItem reminder = new AlertItem();
                            reminder.setType(0);
                            reminder.setAttime(type);
                            reminder.setMinute(time);
                            listener.onReminderSaved(reminder);
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                };
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Refreshed from getActivity on every build, so the Dialog and the adapter use the
        // activity the fragment is currently attached to.
        activity = this.getActivity();
        dialog = new Dialog(activity);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View dialogView = View.inflate(activity, R.layout.reminddialog, null);
        final RecyclerView reminderList = (RecyclerView) dialogView.findViewById(R.id.remind_ry);
        // The adapter receives the caller's reminder list and the current reminder.
        final RemindPopAdapter adapter = new RemindPopAdapter(activity, reminders, reminder);
        reminderList.setLayoutManager(new LinearLayoutManager(activity));
        reminderList.setAdapter(adapter);

        adapter.listener = new ReminderSelectionListener(this);

        // Set only after requestWindowFeature, which must come before the content is installed.
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * The reminder list's selection listener; OptionClickListener2 reaches this dialog through
     * owner.
     */
    public static final class ReminderSelectionListener implements RemindPopAdapter.SelectionListener {
        public final ReminderDialogFragment owner;

        public ReminderSelectionListener(ReminderDialogFragment owner) {
            this.owner = owner;
        }
    }

    /**
     * Callbacks to the host. onReminderSaved receives the AlertItem built in restoreTimePicker.
     */
    public interface ReminderListener {
        void onCancel();

        void onReminderSaved(AlertItem reminder);
    }
}
