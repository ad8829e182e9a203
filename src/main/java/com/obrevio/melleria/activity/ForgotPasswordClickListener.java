/*
 * Submits the forgot-password form. A trimmed address that passes the email check starts the
 * server query, and anything else shows a toast. Before the query it sets the activity's type to
 * 4, closes the forgot-password dialog if one exists, and calls deleteTestFamilyData.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

import app.sync.ServerOperation;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final RemoveChangePasword passwordActivity;
    public final EditText emailField;
    public final Context context;

    public ForgotPasswordClickListener(RemoveChangePasword passwordActivity, EditText emailField, Context context) {
        this.passwordActivity = passwordActivity;
        this.emailField = emailField;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String email = emailField.getText().toString().trim();
        // Validity is decided by DateTimeUtils.isValidEmail. Surrounding spaces are trimmed first,
        // so they never make an address fail.
        if (null != email && DateTimeUtils.isValidEmail(email)) {
            passwordActivity.type = 4;
            if (null != passwordActivity.forgetPasswordDialog) {
                passwordActivity.forgetPasswordDialog.dismiss();
            }
            passwordActivity.deleteTestFamilyData();
            // The email and the progress callback must be set on circleRequest before the task
            // starts; the request reports back to the activity.
            passwordActivity.circleRequest.email = email;
            passwordActivity.circleRequest.getProgressCallback = passwordActivity;
            passwordActivity.circleRequest.runSyncTaskOnPool(ServerOperation.FORGET_PASSWORD_QUERY);
        } else {
            Toast.makeText(context, R.string.emailnotavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
