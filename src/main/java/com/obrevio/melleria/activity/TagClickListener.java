/*
 * Click handler for one reminder row. It opens a ReminderDialogFragment for the AlertItem stored
 * as the row's tag and attaches a TagDialogCallback that later updates or removes that same row.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.dao.AlertItem;

import app.dialog.ReminderDialogFragment;

public final class TagClickListener implements View.OnClickListener {
    public final CircleEvent event;
    public final TextView tagView;
    public final View rowView;

    public TagClickListener(CircleEvent event, TextView tagView, View rowView) {
        this.event = event;
        this.tagView = tagView;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View v) {
        AlertItem remindItem = (AlertItem) tagView.getTag();
        // allDay is true only when event.isLocal equals 1; it is passed after event.allDayFlag as
        // a separate argument.
        boolean allDay = event.isLocal == 1 ? true : false;
        event.remindDialog = new ReminderDialogFragment(event, event.allDayFlag, allDay, event.remindersTemp, remindItem);
        event.remindDialog.listener = new TagDialogCallback(this);
        event.remindDialog.show(event.getFragmentManager(), "");
    }
}
