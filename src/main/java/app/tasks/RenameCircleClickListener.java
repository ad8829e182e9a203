/*
 * Renames the fragment's circle using the text from the dialog's input field. An empty entry shows
 * a toast and leaves the dialog open. Otherwise the dialog closes and each user that the purchase
 * manager lists for circleId is given the new name. Each of those users is saved through
 * updateUserField for the circleName field alone. Finally the in-memory current user and the
 * circle name label are updated to match.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;

import java.util.ArrayList;

/**
 * Click handler that renames the current circle (family/group) for every
 * member, after checking that the entered name is not empty.
 */
public final class RenameCircleClickListener implements View.OnClickListener {

    public final MyFamilyFragment fragment;
    public final EditText input;
    public final Activity activity;
    public final AlertDialog dialog;

    public RenameCircleClickListener(MyFamilyFragment fragment, EditText input,
                                       Activity activity, AlertDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only an exactly empty string is rejected, so a name made only of spaces is accepted.
        if (input.getText().toString().equals("")) {
            Toast.makeText(activity, R.string.nofmailynametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            ArrayList<UserSettings> users =
                    fragment.purchaseManager.getUsersInCircle(fragment.circleId);
            // The input text is read again on each pass; it does not change while the loop runs.
            for (int i = 0; i < users.size(); i++) {
                UserSettings currentUser = users.get(i);
                currentUser.setCircleName(input.getText().toString());
                fragment.purchaseManager.updateUserField(currentUser,"circleName");
            }
            // The current user object is updated on its own, because it is not taken from the
            // fetched list; the label then shows its new name.
            fragment.currentUser.setCircleName(input.getText().toString());
            fragment.circleNameTv.setText(fragment.currentUser.getCircleName());
        }
    }
}
