/*
 * Relays CustomNotificationDialog's reminder callback to the owning ReminderDialogFragment. The
 * minute count and time text become an AlertItem of type 0 for the fragment's listener.
 */
package app.dialog;

import com.obrevio.melleria.dao.AlertItem;

import android.app.Dialog;

/**
 * 提醒时间设置回调：通知监听器保存提醒并关闭对话框
 */
public final class ReminderPickListener implements CustomNotificationDialog.ReminderListener {
    public final ReminderDialogFragment.ReminderSelectionListener source;

    public ReminderPickListener(ReminderDialogFragment.ReminderSelectionListener source) {
        this.source = source;
    }

    @Override
    public void onReminderSet(int minutes, String timeText) {
        ReminderDialogFragment fragment = source.owner;
        // With no listener no item is built, but the fragment's dialog is still dismissed below.
        if (fragment.listener != null) {
            AlertItem alertItem = new AlertItem();
            alertItem.setType(0);
            alertItem.setAttime(timeText);
            alertItem.setMinute(minutes);
            fragment.listener.onReminderSaved(alertItem);
        }
        Dialog dialog = fragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
