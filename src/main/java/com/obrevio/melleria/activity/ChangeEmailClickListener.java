/*
 * Handles the confirm button of a change-email dialog. It checks the typed address, then hands the
 * change to a SyncManager that runs the CHANGE_EMAIL server operation on its pool while a progress
 * dialog is shown. An empty field, or an address that isValidEmail rejects, shows a toast and
 * leaves the dialog open.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ProgressDialogHelper;

import app.data.callback.BillingAwsLogger;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.DialogHelper;

public final class ChangeEmailClickListener
implements View.OnClickListener
{
  public final Activity activity;
  public final AlertDialog dialog;
  public final EditText emailField;
  public final MyFamilyActivity familyActivity;
  
  public ChangeEmailClickListener(Activity activity, AlertDialog dialog, EditText emailField, MyFamilyActivity familyActivity)
  {
    this.familyActivity = familyActivity;
    this.emailField = emailField;
    this.dialog = dialog;
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    if (DialogHelper.textEquals(emailField, ""))
    {
      Toast.makeText(familyActivity, R.string.nousernametip, Toast.LENGTH_SHORT).show();
      return;
    }
    // Only the trimmed text is validated and sent, so leading or trailing spaces never reach the
    // server.
    String strEmail = emailField.getText().toString().trim();
    if (DateTimeUtils.isValidEmail(strEmail))
    {
      // pendingAction is set to 4 before the sync starts; the family activity also serves as the
      // sync's progress callback.
      familyActivity.pendingAction = 4;
      dialog.dismiss();
      Dialog progressDialog = ProgressDialogHelper.createProgressDialog(activity);
      progressDialog.show();
      // The SyncManager needs every field set before runSyncTaskOnPool: the progress dialog, the
      // family activity as callback, the old email taken from the activity's userId, the new email
      // and the current user.
      SyncManager syncManager = new SyncManager(activity, new BillingAwsLogger(activity), familyActivity.dataStore);
      syncManager.getProgressDialog = progressDialog;
      syncManager.getProgressCallback = familyActivity;
      String oldEmail = familyActivity.userId;
      syncManager.getNewEmail = strEmail;
      syncManager.getOldEmail = oldEmail;
      syncManager.currentUser = familyActivity.currentUser;
      syncManager.runSyncTaskOnPool(ServerOperation.CHANGE_EMAIL);
      return;
    }
    Toast.makeText(familyActivity, R.string.unvaliableemail, Toast.LENGTH_SHORT).show();
  }
}
