/*
 * Applies the reminder dialog's result to the chip that opened it. On save, the chip shows the new
 * reminder text and keeps the new AlertItem as its tag. On cancel, the chip is removed and the add
 * button's visibility is checked again against the chip count.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import com.obrevio.melleria.dao.AlertItem;

import app.dialog.ReminderDialogFragment;

/**
 * Handle result dialog for an edited alert
 */
public final class TagChipDialogListener implements ReminderDialogFragment.ReminderListener {
    public final TagChipClickListener clickListener;

    public TagChipDialogListener(TagChipClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    @Override
    public final void onReminderSaved(AlertItem ai) {
        clickListener.tagView.setText(clickListener.editTask.formatRemind(ai));
        // Replacing the tag means the next tap on this chip edits the saved value.
        clickListener.tagView.setTag(ai);
    }

    @Override
    public final void onCancel() {
        // Cancel removes the chip itself, not just the changes made in the dialog.
        clickListener.editTask.remindContainer.removeView(clickListener.tagChip);

        // control number of allowed tags
        if (clickListener.editTask.remindContainer.getChildCount() >= 5) {
            clickListener.editTask.addRemindTv.setVisibility(View.GONE);
        } else {
            clickListener.editTask.addRemindTv.setVisibility(View.VISIBLE);
        }

    }
}
