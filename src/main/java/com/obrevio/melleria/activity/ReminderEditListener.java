/*
 * Receives editor results for an existing reminder row. Cancelling removes that row and reapplies
 * the five-row limit to the add link. Saving relabels the row through getReminderText, which also
 * adds the item to reminderList, and retags it with the returned item. The activity and the row
 * views are reached through the ReminderRowClickListener that created this listener.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import com.obrevio.melleria.dao.AlertItem;
import app.dialog.ReminderDialogFragment;

public final class ReminderEditListener implements ReminderDialogFragment.ReminderListener {
  public final ReminderRowClickListener rowClickListener;

  public ReminderEditListener(ReminderRowClickListener rowClickListener) {
    this.rowClickListener = rowClickListener;
  }

  @Override
  public final void onCancel() {
    // Cancelling the editor of an existing row removes the row, just as the delete area does.
    rowClickListener.birthdayActivity.reminderContainer.removeView(rowClickListener.itemView);
    if (rowClickListener.birthdayActivity.reminderContainer.getChildCount() >= 5) {
      rowClickListener.birthdayActivity.addReminderTextView.setVisibility(View.GONE);
    } else {
      rowClickListener.birthdayActivity.addReminderTextView.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public final void onReminderSaved(AlertItem item) {
    String remindText = rowClickListener.birthdayActivity.getReminderText(item);
    rowClickListener.textView.setText(remindText);
    rowClickListener.textView.setTag(item);
  }
}
