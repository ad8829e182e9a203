/*
 * One click listener class serving three actions chosen by actionType, with target, sourceView and
 * data cast to different types for each. Action 0 and the default branch both flag a trip record
 * as deleted, save it and refresh a list, one through CategoryActivity and one through
 * CategorySyncHolder. Action 1 opens a reminder dialog for CreateTripActivity. The casts are
 * checked only on click, so pairing an actionType with the wrong argument types fails there with
 * ClassCastException.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.dialog.ReminderDialogFragment;
import app.melleria.dialog.CategorySyncHolder;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.TripRecord;


public final class MultiActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;
    /**
     * Typed as KeyEvent.Callback because both AlertDialog and TextView implement it, so one field
     * can hold either.
     */
    public final KeyEvent.Callback sourceView;
    public final Object data;

    public MultiActionClickListener(Object target, KeyEvent.Callback sourceView, Object data, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.sourceView = sourceView;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // 0: delete a category from the activity, 1: pick a trip reminder, otherwise: delete a category from the holder
        switch (actionType) {
            case 0: {
                CategoryActivityCallback callback = (CategoryActivityCallback) target;
                Dialog dialog = (AlertDialog) sourceView;
                TripRecord tripRecord = (TripRecord) data;
                dialog.dismiss();
                // The record is flagged deleted instead of removed; a fresh update time and sync
                // status 1 are set before it is saved.
                tripRecord.setFc_hasDelete(1);
                tripRecord.setFc_dataUpdateTime(System.currentTimeMillis());
                tripRecord.setSyncstatus(1);
                CategoryActivity activity = callback.activity;
                activity.dataManager.updateFamilyRecord(tripRecord, true, activity.userId, activity.user.getUserName());
                // Reloaded only after the save so the list reflects the updated record.
                activity.loadRecipes();
                return;
            }
            case 1: {
                CreateTripActivity activity = (CreateTripActivity) target;
                TextView reminderField = (TextView) sourceView;
                View spacerField = (View) data;
                // The reminder field's tag holds its current AlertItem, which is handed to the
                // dialog along with the trip's startTime.
                AlertItem alertItem = (AlertItem) reminderField.getTag();
                ReminderDialogFragment reminderDialog = new ReminderDialogFragment(activity, 1, false, activity.startTime, alertItem);
                // The callback receives both the reminder field and the spacer view so it can act
                // on them after a choice is made.
                reminderDialog.listener = new TripDialogCallback(activity, reminderField, spacerField);
                reminderDialog.show(activity.getFragmentManager(), "");
                return;
            }
            default: {
                CategorySyncHolder holder = (CategorySyncHolder) target;
                Dialog dialog = (AlertDialog) sourceView;
                TripRecord tripRecord = (TripRecord) data;
                dialog.dismiss();
                tripRecord.setFc_hasDelete(1);
                tripRecord.setFc_dataUpdateTime(System.currentTimeMillis());
                tripRecord.setSyncstatus(1);
                // Same deletion steps as action 0, but saved through the holder's dataStore and
                // reported through its listener instead of reloading an activity.
                holder.dataStore.updateFamilyRecord(tripRecord, true, holder.userId, holder.settings.getUserName());
                holder.listener.onDataChanged();
                return;
            }
        }
    }

}
