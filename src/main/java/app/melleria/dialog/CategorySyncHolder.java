package app.melleria.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.melleria.store.CalendarProvider;
import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.MonthEventRenderer;

/**
 * Edit and delete actions of the calendar long-press popups. editEvent opens the event editor
 * (CircleEvent) for the pressed item, asking first which occurrences a repeating event's edit
 * covers; deleteEvent asks for confirmation, deletes the event and reports through
 * EditActionCallback.
 */
public final class CategorySyncHolder {
    public final FragmentActivity activity;
    public FamilyDataStore dataStore;
    public UserSettings settings;
    public String userId;
    public MonthEventRenderer.EventViewListener listener;

    /** Told when a delete has been stored. */
    public interface EditActionCallback {
        void onComplete();
    }

    public CategorySyncHolder(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void editEvent(final CalendarItem item) {
        if (item.getRepeat().equals("one time event")) {
            openEditor(item, 1);
            return;
        }
        // Device events without a sync id cannot change a single occurrence, so "only this" is not
        // offered. The list positions map to CircleEvent's saveWhich: only this 2, this and
        // following 0, all 1.
        final boolean onlyThis = item.getIslocal() != 1 || item.getEvent_sync_id() != null;
        String[] labels = activity.getResources().getStringArray(onlyThis ? R.array.delete_repeating_labels : R.array.delete_repeating_noonlythislabel);
        new AlertDialog.Builder(activity).setTitle(R.string.dialogedit).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int saveWhich = which;
                if (onlyThis) {
                    saveWhich = which == 0 ? 2 : which - 1;
                }
                openEditor(item, saveWhich);
            }
        }).setNegativeButton(R.string.dialogcancel, null).show();
    }

    public final void openEditor(CalendarItem item, int saveWhich) {
        Intent intent = new Intent();
        intent.setClass(activity, CircleEvent.class);
        Bundle bundle = new Bundle();
        bundle.putInt("savewhich", saveWhich);
        bundle.putInt("neworupdate", 1);
        // The event reaches the editor through MyApplication.setevent; family events also pass
        // the occurrence and repeat range.
        MyApplication.setevent = item;
        if (item.getIslocal() != 1) {
            bundle.putLong("starttime", item.getEventstarttime());
            bundle.putLong("repeatstarttime", item.getRepeatStartTime());
            bundle.putLong("repeatendtime", item.getRepeatEndTime());
            bundle.putInt("occurtimes", item.getOccurretimes());
            bundle.putString("eventID", item.getEventID());
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * After confirmation a family event is marked deleted and saved for the next sync; a device
     * calendar event is removed from the device calendar.
     */
    public final void deleteEvent(final CalendarItem item, FamilyDataStore store, UserSettings user, final EditActionCallback callback) {
        dataStore = store;
        settings = user;
        userId = user.getUserID();
        new AlertDialog.Builder(activity).setMessage(R.string.deleteeventtap).setPositiveButton(R.string.dialogok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (item.getIslocal() == 1) {
                    CalendarProvider.deleteEvent(activity, Long.parseLong(item.getLocal_id()));
                } else {
                    item.setHasDeleted(1);
                    item.setLastUpdatateTime(System.currentTimeMillis());
                    dataStore.updateEvent2(item, userId, settings.getUserName());
                }
                MyApplication.needupdate = true;
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).setNegativeButton(R.string.dialogcancel, null).show();
    }
}
