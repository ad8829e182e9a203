/*
 * Opens ReminderDialogFragment for an existing reminder chip, preloaded with the AlertItem held in
 * the chip's text view tag and with the task's all-day and remind settings. The dialog's result
 * goes to a TagChipDialogListener that keeps this listener, so the result lands on the same chip.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.dao.AlertItem;

import app.dialog.ReminderDialogFragment;

/**
 * Listener for clicking an existing alert to edit the value
 */
public final class TagChipClickListener implements View.OnClickListener {
    public final TextView tagView;
    public final EditTask editTask;
    public final View tagChip;

    public TagChipClickListener(EditTask mEditTask,
                                TextView mTagView, View mTagChip) {
        this.editTask = mEditTask;
        this.tagView = mTagView;
        this.tagChip = mTagChip;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold an AlertItem, or the cast throws ClassCastException.
        AlertItem alertItem = (AlertItem) tagView.getTag();

        // The repeat option is offered only for a timed date (hasRemind 1, whenMode not 1).
        boolean needRepeat = editTask.hasRemind == 1 && editTask.whenMode != 1;

        // Stored on EditTask so the dialog instance stays reachable from the activity.
        editTask.remindDialog = new ReminderDialogFragment(editTask,
                editTask.isAllDay,
                needRepeat,
                editTask.remindOptions,
                alertItem);
        
        // Set after construction and before show, so the result callbacks reach this chip.
        editTask.remindDialog.listener = new TagChipDialogListener(TagChipClickListener.this);
        editTask.remindDialog.show(editTask.getFragmentManager(), "");
    }
}
