/*
 * Confirms a circle name typed into a dialog. Empty input shows a toast and leaves the dialog
 * open. Otherwise the dialog is dismissed and the name is written to each user of the family
 * activity's circle in its data store, then to circleOwner and the on-screen name label.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;

import java.util.ArrayList;

import app.ui.StringUtils2;

public final class CircleNameConfirmListener implements View.OnClickListener {
    public final Activity activity;

    public final AlertDialog dialog;

    public final MyFamilyActivity familyActivity;

    public final EditText nameText;

    public CircleNameConfirmListener(Activity activity, AlertDialog dialog,
                               EditText nameText, MyFamilyActivity familyActivity) {
        this.familyActivity = familyActivity;
        this.nameText = nameText;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EditText nameText = this.nameText;
        // The dialog is dismissed only on the non-empty path, so the user can fix an empty name
        // without reopening it.
        if (StringUtils2.textEquals(nameText, "")) {
            Toast.makeText(this.activity, R.string.nofmailynametip,
                    Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();

            MyFamilyActivity familyActivity = this.familyActivity;
            ArrayList<UserSettings> list = familyActivity.dataStore.getCircleUsers(familyActivity.circleId);
            // Each member record gets the new name and is saved by updateUserField with the field
            // name "circleName". An empty member list skips storage but still renames the owner
            // object and the label.
            for (int i = 0; i < list.size(); i++) {
                UserSettings userSettings = list.get(i);
                userSettings.setCircleName(nameText.getText().toString());
                familyActivity.dataStore.updateUserField(userSettings, "circleName");
            }
            familyActivity.circleOwner.setCircleName(nameText.getText().toString());
            // The label reads the name back from circleOwner instead of from the text field.
            familyActivity.circleNameText.setText(familyActivity.circleOwner.getCircleName());
        }

    }
}
