/*
 * Sends a tap on a row of CalendarShowEventList's events to the matching detail screen or popup,
 * chosen by the entry's flags. A birthday-flagged entry either prompts registration or starts
 * AnniverActivity or BirthdayActivity with its ID. A trip opens TripDetailsDialog, and anything
 * else opens EventDetailsPopup, with the list handed to both dialogs.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.helper.RegisterPromptDialog;

import app.dialog.EventDetailsPopup;
import app.dialog.TripDetailsDialog;

public final class CalendarShowEventItemClickListener implements AdapterView.OnItemClickListener {

    public final CalendarShowEventList list;

    public CalendarShowEventItemClickListener(final CalendarShowEventList o) {
        this.list = o;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        int p = position;
        // The position indexes list.events directly, so the adapter rows and events must stay in
        // the same order.
        if (list.events.get(p).isIsbirthday()) {
            // The registration prompt takes priority and returns before any activity starts; a
            // null calendarHelper skips this check.
            if (list.calendarHelper != null && list.calendarHelper.isSkipRegister()) {
                final RegisterPromptDialog d = new RegisterPromptDialog(
                        list.activity, list.calendarHelper);
                d.showRegisterDialog();
                return;
            }

            // Anniversaries are keyed by event ID, whereas birthdays use getBirthdayID.
            if (list.events.get(p).isIsanniverary()) {
                final Intent i = new Intent();
                i.setClass(list.activity, AnniverActivity.class);
                final Bundle b = new Bundle();

                b.putString("anniverID", list.events.get(p).getEventID());

                // neworupdate is put as 1 in both branches.
                b.putInt("neworupdate", 1);
                i.putExtras(b);
                list.activity.startActivity(i);
            } else {
                final Intent i = new Intent();
                i.setClass(list.activity, BirthdayActivity.class);
                final Bundle b = new Bundle();
                b.putString("birthdayID", list.events.get(p).getBirthdayID());
                b.putInt("neworupdate", 1);
                i.putExtras(b);
                list.activity.startActivity(i);
            }
        } else if (list.events.get(p).isIstrip()) {
            TripDetailsDialog d = new TripDetailsDialog(list.activity, list.events.get(p).getEventID(), list);
            d.showTripDialog();
        } else {
            EventDetailsPopup eventDetailsPopup = new EventDetailsPopup(list.activity,
                    list.events.get(p), list);
            eventDetailsPopup.showDetails();
        }

    }

}
