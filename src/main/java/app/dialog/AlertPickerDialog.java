package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.adapter.DefaultRemindShowAdapter;
import com.obrevio.melleria.dao.AlertItem;

import java.util.ArrayList;

/**
 * Picks the default alert in the settings: one row per preset summary and a trailing "custom"
 * row, whose position is summaries.length. The custom row opens CustomNotificationDialog, in days
 * and weeks before the event day for all-day alerts, in minutes to weeks otherwise.
 */
public final class AlertPickerDialog {
    public final Activity activity;
    public final String[] summaries;
    public final boolean allDay;
    /** Position of the current choice; summaries.length when a custom alert is set. */
    public final int selected;
    /** The custom offset now set: minutes for timed alerts, days for all-day ones. */
    public final int custom;
    /** Time of day of all-day alerts in HHmm form, or null. */
    public final String time;
    public AlertChoiceListener choiceListener;
    public AlertDialog dialog;

    /**
     * hm is the HHmm time of day (only meaningful for all-day alerts). For a preset, selectPosition
     * is its row and customMinute 0; for a custom alert, selectPosition is summaries.length and
     * customMinute the offset in minutes.
     */
    public interface AlertChoiceListener {
        void onSelected(String hm, int selectPosition, int customMinute, boolean isCustom);
    }

    public AlertPickerDialog(Activity activity, String[] summaries, boolean allDay, int selected, int custom, String time) {
        this.activity = activity;
        this.summaries = summaries;
        this.allDay = allDay;
        this.selected = selected;
        this.custom = custom;
        this.time = time;
    }

    public final void show() {
        // The adapter highlights the row equal to the current item; each preset carries its own
        // position as minute so only the chosen one matches.
        ArrayList<AlertItem> items = new ArrayList<>();
        for (int i = 0; i < summaries.length; i++) {
            AlertItem item = new AlertItem();
            item.setName(summaries[i]);
            item.setMinute(i);
            items.add(item);
        }
        AlertItem current = new AlertItem();
        current.setMinute(selected);

        DefaultRemindShowAdapter adapter = new DefaultRemindShowAdapter(activity, items, current);
        adapter.setOnItemClickListener(new DefaultRemindShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                if (position < summaries.length) {
                    if (choiceListener != null) {
                        choiceListener.onSelected(time, position, 0, false);
                    }
                } else {
                    showCustomPicker();
                }
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        dialog = new AlertDialog.Builder(activity).setView(list)
                .setNegativeButton(R.string.dialogcancel, null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public final void showCustomPicker() {
        CustomNotificationDialog picker = new CustomNotificationDialog(activity, allDay, false);
        // The all-day picker opens on the saved time of day.
        if (allDay && time != null && time.length() == 4) {
            picker.hour = Integer.parseInt(time.substring(0, 2));
            picker.minute = Integer.parseInt(time.substring(2, 4));
        }
        // A custom alert already set opens in the largest unit that divides it.
        if (selected == summaries.length && custom > 0) {
            int minutes = allDay ? custom * 24 * 60 : custom;
            int[] units = allDay ? new int[]{1440, 10080} : new int[]{1, 60, 1440, 10080};
            for (int t = units.length - 1; t >= 0; t--) {
                if (minutes % units[t] == 0) {
                    picker.type = t;
                    picker.computeMaxValue();
                    picker.amount = Math.min(minutes / units[t], picker.maxValue);
                    break;
                }
            }
        }
        picker.show(activity.getFragmentManager(), "");
        picker.listener = new CustomNotificationDialog.ReminderListener() {
            @Override
            public void onReminderSet(int number, String hm) {
                if (choiceListener != null) {
                    choiceListener.onSelected(hm, summaries.length, number, true);
                }
            }
        };
    }
}
