/*
 * Opens ReminderDialogFragment for a tapped reminder row, seeded with the row's tagged AlertItem
 * and the activity's reminderList. The dialog is stored in reminderEditDialog, and its results go
 * to a ReminderEditListener. That listener uses this object's text view and row view to relabel or
 * remove the row.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.dao.AlertItem;
import app.dialog.ReminderDialogFragment;

public final class ReminderRowClickListener implements View.OnClickListener {
  public final BirthdayActivity birthdayActivity;
  public final TextView textView;
  public final View itemView;

  public ReminderRowClickListener(BirthdayActivity birthdayActivity, TextView textView, View itemView) {
    this.birthdayActivity = birthdayActivity;
    this.textView = textView;
    this.itemView = itemView;
  }

  @Override
  public final void onClick(View v) {
    // The tag holds the row's current AlertItem, which may have been replaced by an earlier save.
    AlertItem tag = (AlertItem) this.textView.getTag();
    birthdayActivity.reminderEditDialog = new ReminderDialogFragment(this.birthdayActivity, 1, false, this.birthdayActivity.reminderList, tag);
    ReminderDialogFragment dialog = birthdayActivity.reminderEditDialog;
    dialog.listener = new ReminderEditListener(this);
    dialog.show(this.birthdayActivity.getFragmentManager(), "");


  }
}
