/*
 * Builds a single-choice AlertDialog over every id from TimeZone.getAvailableIDs, each labelled at
 * the event's start time so that offsets follow daylight time on that day; a click maps the row
 * index back to its id.
 */
package timezonepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.TimeZone;

/**
 * Lists the time zones the device knows, labelled by TimeZoneFormatter, with the zone given in
 * "bundle_event_time_zone" checked. A choice goes to listener and closes the dialog.
 */
public class TimeZonePickerDialog extends DialogFragment {

    public interface OnTimeZoneSetListener {
        void onTimeZoneSet(String timeZoneId);
    }

    public OnTimeZoneSetListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Arguments must be set before the dialog is shown, or the next lines throw
        // NullPointerException.
        Bundle args = getArguments();
        // Without a start time, the labels use the current instant.
        long time = args.getLong("bundle_event_start_time", System.currentTimeMillis());
        String current = args.getString("bundle_event_time_zone");
        final String[] ids = TimeZone.getAvailableIDs();
        String[] labels = new String[ids.length];
        // -1 leaves no row checked when the current zone is absent or is not a known id.
        int checked = -1;
        TimeZoneFormatter formatter = new TimeZoneFormatter(activity);
        for (int i = 0; i < ids.length; i++) {
            labels[i] = formatter.formatLabel(activity, ids[i], time);
            if (ids[i].equals(current)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, the choice is dropped but the dialog still closes.
                        if (listener != null) {
                            listener.onTimeZoneSet(ids[which]);
                        }
                        dismiss();
                    }
                })
                .create();
    }
}
