/*
 * Handles the editor's toolbar menu. Delete shows a confirmation whose OK button runs
 * DeleteConfirmListener. Save checks the form and builds a fresh EventRecord from the activity's
 * fields and reminder rows. It then stores that record as new or as an update of the loaded one,
 * e-mails the chosen users and closes the activity. The listener holds no state of its own beyond
 * its reference to the activity.
 */
package com.obrevio.melleria.activity;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import util.DialogHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.google.android.gms.measurement.internal.Snippets;

import java.util.Calendar;
import java.util.UUID;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {


    public final AnniverActivity activity;

    public ToolbarMenuListener(AnniverActivity anniverActivity) {
        this.activity = anniverActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.delete_iv:

                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(R.string.deleteannivertap)
                        .setPositiveButton(R.string.dialogok, null);
                AlertDialog deleteSureDialog = DialogHelper.showWithNegativeButton(builder, R.string.dialogcancel, null, builder);
                // The positive button exists only after show. Replacing its listener
                // stops the automatic dismiss, so DeleteConfirmListener dismisses the dialog
                // itself.
                deleteSureDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener( new DeleteConfirmListener(this, deleteSureDialog));
                break;
            case R.id.save_rl:
                // The refresh flag is set before the checks, so it is raised even when a missing
                // name or date stops the save.
                MyApplication.needupdate = true;
                // A name is required first, then a date label; each failed check only shows a
                // toast and keeps the screen open.
                if (DialogHelper.textEquals(this.activity.nameEdit, "")) {
                    Toast.makeText(this.activity, R.string.nameisneed, Toast.LENGTH_SHORT).show();
                } else if (this.activity.dateText.getText().toString().equals("")) {
                        Toast.makeText(this.activity, R.string.dateisneed, Toast.LENGTH_SHORT).show();
                    } else {


                        // Zeroing the time in the UTC calendar stores the date as UTC midnight.
                        // Read back into a UTC calendar in onCreate, the same millis give the same
                        // day in any user time zone.
                        this.activity.calendar.set(Calendar.HOUR_OF_DAY, 0);
                        this.activity.calendar.set(Calendar.MINUTE, 0);
                        this.activity.calendar.set(Calendar.SECOND, 0);
                        this.activity.calendar.set(Calendar.MILLISECOND, 0);

                        EventRecord anniversary = new EventRecord();
                        // Trailing spaces are trimmed from the ID lists, because onWhoChanged
                        // builds notifyUsers with a space after each ID.
                        if (this.activity.whoMembers != null && !this.activity.whoMembers.equals("")) {
                            this.activity.whoMembers = DateTimeUtils.trimTrailingSpace(this.activity.whoMembers);
                        }

                        if (this.activity.notifyUsers != null && !this.activity.notifyUsers.equals("")) {
                            this.activity.notifyUsers = DateTimeUtils.trimTrailingSpace(this.activity.notifyUsers);
                        }

                        anniversary.setIsdelete(0);
                        anniversary.setNote(this.activity.noteEdit.getText().toString());
                        anniversary.setNotify(this.activity.notifyUsers);
                        anniversary.setRepeat(this.activity.repeatRule);
                        anniversary.setTitle(this.activity.nameEdit.getText().toString());
                        anniversary.setWhoMembers(this.activity.whoMembers);
                        anniversary.setCircleID(this.activity.circleId);


                        // The alerts field gets one legacy code per row from encodeAlertDays,
                        // joined by the activity's separator; for example, rows of 0 days and 1
                        // week give "0 3". dataSpareField1 gets the fuller days:hours:minutes
                        // form, which onCreate prefers when reading.
                        int childCount = this.activity.alertLayout.getChildCount();
                        String alertbuf = "";

                        if (childCount > 0) {
                            for (int i = 0; i < childCount; ++i) {
                                AlertItem item = (AlertItem) ((TextView) this.activity.alertLayout
                                        .getChildAt(i)
                                        .findViewById(R.id.remind_tv)).getTag();

                                if (alertbuf != null && !alertbuf.equals("")) {
                                    alertbuf = Snippets.builderOf(alertbuf)
                                            .append(this.activity.separator)
                                            .append(this.activity.encodeAlertDays(item)).toString();
                                } else {
                                    alertbuf = Snippets.builderOf(alertbuf)
                                            .append(this.activity.encodeAlertDays(item)).toString();
                                }
                            }
                        }

                        anniversary.setAlerts(alertbuf);
                        anniversary.getAlerts();
                        anniversary.setDataSpareField1(this.activity.buildAlertsString());
                        anniversary.setDate(this.activity.calendar.getTimeInMillis());
                        anniversary.setLastupdatetime(System.currentTimeMillis());
                        // Same sync status and update-time stamp as the delete path.
                        anniversary.setSyncstatus(1);


                        String action;
                        // A new record gets a random UUID, the current user as creator, the
                        // creation time and the localized type name. After saving, a DelayedTask
                        // is scheduled with that type name.
                        if (this.activity.newOrUpdate == 0) {
                            anniversary.setDataID(UUID.randomUUID().toString());
                            anniversary.setCreateUserID(this.activity.currentUserId);
                            anniversary.setCreateDate(System.currentTimeMillis());
                            String typeName = this.activity.getResources().getString(R.string.itemname6);
                            anniversary.setIsaddorType(typeName);

                            this.activity.dataManager.saveAnniversary(anniversary, true, this.activity.currentUserId, this.activity.currentUser.getUserName());
                            DelayedTask delayedTask = new DelayedTask(this.activity, anniversary.getIsaddorType());
                            delayedTask.scheduleDelayedTask();
                            action = "Anniversary added";
                        } else {
                            // An update keeps the loaded record's ID, creator, creation date and
                            // spare fields 2 to 5. Spare field 1 is replaced by the reminder
                            // string set above, and every other field comes from the form.
                            anniversary.setDataID(this.activity.anniver.getDataID());
                            anniversary.setCreateDate(this.activity.anniver.getCreateDate());
                            anniversary.setCreateUserID(this.activity.anniver.getCreateUserID());
                            anniversary.setDataSpareField2(this.activity.anniver.getDataSpareField2());
                            anniversary.setDataSpareField3(this.activity.anniver.getDataSpareField3());
                            anniversary.setDataSpareField4(this.activity.anniver.getDataSpareField4());
                            anniversary.setDataSpareField5(this.activity.anniver.getDataSpareField5());
                            this.activity.dataManager.updateAnniversary(anniversary, true, this.activity.currentUserId, this.activity.currentUser.getUserName());
                            action = "Anniversary updated";
                        }


                        // The e-mails use the record just saved, so they go to its notify list;
                        // sendNotifyEmails returns at once and does its work on its own thread.
                        this.activity.sendNotifyEmails(action, anniversary);

                        this.activity.finish();
                    }

                break;
            default:
                break;
        }

        // Every menu click is reported as handled, including items not matched above.
        return true;
    }
}
