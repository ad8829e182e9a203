/*
 * Receives the reminder dialog's result for the row held by a TagClickListener: on save it
 * relabels the tag, and on cancel it removes the row and rechecks the add button.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import com.obrevio.melleria.dao.AlertItem;

import app.dialog.ReminderDialogFragment;

public final class TagDialogCallback implements ReminderDialogFragment.ReminderListener {
    public final TagClickListener tagClickListener;

    public TagDialogCallback(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    @Override
    public void onReminderSaved(AlertItem reminderItem) {
        tagClickListener.tagView.setText(tagClickListener.event.formatReminderLabel(reminderItem));
        // Storing the item as the tag lets the next click reopen the dialog with it.
        tagClickListener.tagView.setTag(reminderItem);
    }

    @Override
    public void onCancel() {
        tagClickListener.event.alertLayout.removeView(tagClickListener.rowView);

        // The add button stays hidden while 5 or more rows remain; for example, removing one of 5
        // rows leaves 4 and shows the button again.
        if (tagClickListener.event.alertLayout.getChildCount() >= 5) {
            tagClickListener.event.addRemindButton.setVisibility(View.GONE);
        } else {
            tagClickListener.event.addRemindButton.setVisibility(View.VISIBLE);
        }
    }
}
