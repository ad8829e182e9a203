/*
 * Handles the toolbar items of the birthday screen, and every field it reads or writes belongs to
 * the BirthdayActivity passed in. Delete builds a confirmation dialog and, once it is shown, gives
 * its positive button a BirthdayDeleteConfirmListener, which reaches the same activity through
 * this listener. Save first requires a name, then fills a new BirthdayRecord from the activity's
 * fields and either inserts it (neworupdate 0) or updates the stored one by id. After either kind
 * of save it sends a notification and finishes the activity.
 */
package com.obrevio.melleria.activity;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import app.ui.StringUtils2;

import java.util.Calendar;
import java.util.UUID;

/**
 * Toolbar handler for save and delete on the birthday screen.
 */
public final class BirthdayToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
  /**
   * Keeps the activity so that this class and BirthdayDeleteConfirmListener can both reach its
   * fields and dbHelper.
   */
  public BirthdayToolbarMenuListener(BirthdayActivity birthdayActivity) {
    this.birthdayActivity = birthdayActivity;
  }

  public final BirthdayActivity birthdayActivity;

  /**
   * Returns true for every item, including ids other than delete and save, so the toolbar treats
   * each click as handled.
   */
  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    // Handle menu item clicks
    int itemId = item.getItemId();
    if (itemId == R.id.delete_iv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.birthdayActivity);
        // The positive button's listener is replaced after the dialog is shown, because getButton
        // returns null before show. Replacing it stops the button closing the dialog by itself.
        AlertDialog dialog = StringUtils2.showWithNegativeButton(builder.setMessage(R.string.deletebirthdaytap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new BirthdayDeleteConfirmListener(this, dialog));
    } else if (itemId == R.id.save_rl) {
        // Set before the name check, so it is set even when saving is refused.
        MyApplication.needupdate = true;
        // When the name field matches the empty string, only the toast is shown, nothing is
        // written and the activity stays open.
        if (StringUtils2.textEquals(this.birthdayActivity.nameEditText, "")) {
          Toast.makeText(this.birthdayActivity, R.string.nameisneed, Toast.LENGTH_SHORT).show();
        } else {
          // Zero hour, minute, second and millisecond in the UTC calendar, so the stored value is
          // UTC midnight of the chosen date.
          this.birthdayActivity.birthdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
          this.birthdayActivity.birthdayCalendar.set(Calendar.MINUTE, 0);
          this.birthdayActivity.birthdayCalendar.set(Calendar.SECOND, 0);
          this.birthdayActivity.birthdayCalendar.set(Calendar.MILLISECOND, 0);
          // A new record is filled every time rather than changing currentBirthday in place, so
          // any field not set below keeps what a new BirthdayRecord starts with.
          BirthdayRecord birthdayItem = new BirthdayRecord();
          String pushTitle;
          if (this.birthdayActivity.neworupdate == 0) {
            // Both alert formats are written: old codes in alert and "day:hour:minute" in
            // dataSpareField1, which onCreate prefers.
            birthdayItem.setAlert(this.birthdayActivity.getReminderCodes());
            birthdayItem.getAlert();
            birthdayItem.setDataSpareField1(this.birthdayActivity.buildAlertString());
            // Both branches build the date the same way and differ only in the year and the
            // withoutyear flag.
            if (this.birthdayActivity.withoutYear == 1) {
              // No-year birthdays are stored in 2000, a leap year, so 29 February (index 28) is
              // valid. birthDay is zero-based, hence +1.
              this.birthdayActivity.birthdayCalendar.set(Calendar.YEAR, 2000);
              // birthMonth goes straight into the zero-based Calendar.MONTH. For example,
              // birthMonth 1 with birthDay 28 gives 29 February 2000.
              this.birthdayActivity.birthdayCalendar.set(Calendar.MONTH, this.birthdayActivity.birthMonth);
              this.birthdayActivity.birthdayCalendar.set(Calendar.DATE, this.birthdayActivity.birthDay + 1);
              birthdayItem.setBirthdayDate(this.birthdayActivity.birthdayCalendar.getTimeInMillis());
              birthdayItem.setWithoutyear(1);
            } else {
              birthdayItem.setWithoutyear(0);
              // With a year, the date already in birthdayCalendar is stored as it is, with only
              // its time of day zeroed above.
              birthdayItem.setBirthdayDate(this.birthdayActivity.birthdayCalendar.getTimeInMillis());
            }

            // A new record gets a random UUID and syncstatus 1.
            birthdayItem.setBirthdayID(UUID.randomUUID().toString());
            birthdayItem.setBirthdayName(this.birthdayActivity.nameEditText.getText().toString());
            birthdayItem.setBirthdayNote(this.birthdayActivity.noteEditText.getText().toString());
            birthdayItem.setCircleID(this.birthdayActivity.circleId);
            birthdayItem.setCreateDate(System.currentTimeMillis());
            birthdayItem.setIsDelete(0);
            birthdayItem.setLastUpdateTime(System.currentTimeMillis());
            birthdayItem.setSyncstatus(1);
            // Only a non-empty list is reformatted. The result is written back into the activity,
            // so the record and any later save both get the formatted form, while null or "" is
            // stored unchanged.
            if (this.birthdayActivity.notifyUserIds != null && !this.birthdayActivity.notifyUserIds.equals("")) {
              this.birthdayActivity.notifyUserIds = DateTimeUtils.formatIdList(this.birthdayActivity.notifyUserIds);
            }

            birthdayItem.setBirthdayNotify(this.birthdayActivity.notifyUserIds);
            // The type text comes from a string resource and is also handed to DelayedTask below.
            birthdayItem.setIsaddorType(this.birthdayActivity.getResources().getString(R.string.itemname5));
            this.birthdayActivity.dbHelper.saveBirthday(birthdayItem, true, this.birthdayActivity.userId, this.birthdayActivity.currentUser.getUserName());
            // The delayed task and the analytics event run only for new birthdays, after the
            // insert.
            DelayedTask delayedTask = new DelayedTask(this.birthdayActivity, birthdayItem.getIsaddorType());
            delayedTask.scheduleDelayedTask();
            this.birthdayActivity.analytics.logEvent("S_Birthday_CreateQuantity", null);
            pushTitle = "Birthday added";
          } else {
            // The update branch builds the alert fields and the date the same way as the insert
            // branch.
            birthdayItem.setAlert(this.birthdayActivity.getReminderCodes());
            birthdayItem.getAlert();
            birthdayItem.setDataSpareField1(this.birthdayActivity.buildAlertString());
            if (this.birthdayActivity.withoutYear == 1) {
              this.birthdayActivity.birthdayCalendar.set(Calendar.YEAR, 2000);
              this.birthdayActivity.birthdayCalendar.set(Calendar.MONTH, this.birthdayActivity.birthMonth);
              this.birthdayActivity.birthdayCalendar.set(Calendar.DATE, this.birthdayActivity.birthDay + 1);
              birthdayItem.setBirthdayDate(this.birthdayActivity.birthdayCalendar.getTimeInMillis());
              birthdayItem.setWithoutyear(1);
            } else {
              birthdayItem.setWithoutyear(0);
              birthdayItem.setBirthdayDate(this.birthdayActivity.birthdayCalendar.getTimeInMillis());
            }

            // An update keeps the original id, createDate and spare fields 2 to 5.
            birthdayItem.setBirthdayID(this.birthdayActivity.currentBirthday.getBirthdayID());
            birthdayItem.setBirthdayName(this.birthdayActivity.nameEditText.getText().toString());
            birthdayItem.setBirthdayNote(this.birthdayActivity.noteEditText.getText().toString());
            birthdayItem.setCircleID(this.birthdayActivity.circleId);
            // createDate is copied from the stored record, so an edit does not change when the
            // birthday was first made.
            birthdayItem.setCreateDate(this.birthdayActivity.currentBirthday.getCreateDate());
            birthdayItem.setIsDelete(0);
            if (this.birthdayActivity.notifyUserIds != null && !this.birthdayActivity.notifyUserIds.equals("")) {
              this.birthdayActivity.notifyUserIds = DateTimeUtils.formatIdList(this.birthdayActivity.notifyUserIds);
            }

            birthdayItem.setBirthdayNotify(this.birthdayActivity.notifyUserIds);
            // Unlike the insert branch, no DelayedTask or analytics event follows the update.
            birthdayItem.setLastUpdateTime(System.currentTimeMillis());
            birthdayItem.setSyncstatus(1);
            birthdayItem.setDataSpareField2(this.birthdayActivity.currentBirthday.getDataSpareField2());
            birthdayItem.setDataSpareField3(this.birthdayActivity.currentBirthday.getDataSpareField3());
            birthdayItem.setDataSpareField4(this.birthdayActivity.currentBirthday.getDataSpareField4());
            birthdayItem.setDataSpareField5(this.birthdayActivity.currentBirthday.getDataSpareField5());
            this.birthdayActivity.dbHelper.updateBirthday(birthdayItem, true, this.birthdayActivity.userId, this.birthdayActivity.currentUser.getUserName());
            pushTitle = "Birthday updated";
          }

          // The push title decides created versus updated in sendBirthdayNotification.
          this.birthdayActivity.sendBirthdayNotification(pushTitle, birthdayItem);
          // finish comes last, after both the database write and the notification have been
          // started.
          this.birthdayActivity.finish();
        }
    }

    // Returning true here also covers a save refused for an empty name.
    return true;
  }
}
