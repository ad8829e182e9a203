package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.DateTimeUtils;

/**
 * OK of the delete choice for a repeating device-calendar event. With a sync id (hassync) the rows
 * are only this, this and following, all; without one, this and following, all. The screen
 * closes with result 1 as after deleteLocalEvent.
 */
public final class EventDetailsDeleteAllListener implements View.OnClickListener {
    public final EventDetails details;
    public final AlertDialog dialog;
    public final boolean hassync;
    public final Activity activity;

    public EventDetailsDeleteAllListener(EventDetails details, AlertDialog dialog, boolean hassync, Activity activity) {
        this.details = details;
        this.dialog = dialog;
        this.hassync = hassync;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CalendarItem event = details.event;
        int row = hassync ? details.saveWhich : details.saveWhich + 1;
        if (row == 0) {
            details.calendarProvider.cancelOccurrence(activity, event);
        } else if (row == 1 && event.getDtstart() != event.getRepeatStartTime()) {
            // The series ends with an UNTIL just before this occurrence.
            details.calendarProvider.endSeriesBefore(activity, event, details.timeZone);
        } else if (row == 1 || row == 2) {
            // On the first occurrence nothing would remain of the series, so it all goes.
            EventDetails.deleteLocalEvent(details, activity);
            return;
        } else {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("time", DateTimeUtils.toResultTime(event.getRepeatStartTime(), details.timeZone));
        details.setResult(1, intent);
        MyApplication.needupdate = true;
        details.finish();
    }
}
