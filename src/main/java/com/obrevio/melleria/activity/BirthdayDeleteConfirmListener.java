/*
 * Confirms a delete. It marks the activity's currentBirthday as deleted, with the update time set
 * to now and syncstatus 1, then passes it to deleteBirthday with the current user's name and id.
 * It then sends the "Birthday deleted" notification and closes the screen. It reaches the activity
 * through the toolbar listener, so currentBirthday must be loaded; the delete item is hidden for
 * new birthdays.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

public final class BirthdayDeleteConfirmListener implements View.OnClickListener {
  public final AlertDialog dialog;
  public final BirthdayToolbarMenuListener toolbarListener;

  public BirthdayDeleteConfirmListener(BirthdayToolbarMenuListener toolbarListener, AlertDialog dialog) {
    this.toolbarListener = toolbarListener;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    MyApplication.needupdate = true;
    this.dialog.dismiss();
    // The fields are set before deleteBirthday and the notification, so both see the record
    // already marked as deleted.
    this.toolbarListener.birthdayActivity.currentBirthday.setIsDelete(1);
    this.toolbarListener.birthdayActivity.currentBirthday.setLastUpdateTime(System.currentTimeMillis());
    this.toolbarListener.birthdayActivity.currentBirthday.setSyncstatus(1);
    this.toolbarListener.birthdayActivity.dbHelper.deleteBirthday(this.toolbarListener.birthdayActivity.currentBirthday, this.toolbarListener.birthdayActivity.currentUser.getUserName(), this.toolbarListener.birthdayActivity.currentUser.getUserID());
    this.toolbarListener.birthdayActivity.sendBirthdayNotification("Birthday deleted", this.toolbarListener.birthdayActivity.currentBirthday);
    // The notification runs on its own thread and is not awaited, so finishing does not wait for
    // it.
    this.toolbarListener.birthdayActivity.finish();
  }
}
