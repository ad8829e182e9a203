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
        // The tag must be an AlertItem, as set by TagChipDialogListener; any other tag fails the
        // cast.
        AlertItem alertItem = (AlertItem) tagView.getTag();

        // The repeat option is offered only when active is 1 and simpleRadio is not 1.
        boolean needRepeat = editTask.active == 1 && editTask.simpleRadio != 1;

        editTask.reminderDialog = new ReminderDialogFragment(editTask,
                editTask.timeType,
                needRepeat,
                editTask.reminderList,
                alertItem);
        
        // Set before show so the dialog's result reaches this chip.
        editTask.reminderDialog.listener = new TagChipDialogListener(TagChipClickListener.this);
        editTask.reminderDialog.show(editTask.getFragmentManager(), "");
    }
}
