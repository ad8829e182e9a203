/*
 * Shows a dialog listing users in a list view so a new owner can be picked, with OK and cancel
 * buttons. The user list and the selected email come from the argument constructor or, after
 * recreation, from the bundle written by onSaveInstanceState. onCreateDialog hands both to the
 * adapter and passes this fragment to the row-click and OK-button listener objects.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import adapter.SortUserAdapter2;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import listeners.OnUserChangedListener;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class OwnerChoiceDialog extends DialogFragment {
    public ListView userList;
    public SortUserAdapter2 adapter;
    public AlertDialog dialog;
    public ArrayList<UserSettings> users = new ArrayList<UserSettings>();
    public String selectedEmail;
    public Activity activity;
    public OnUserChangedListener listener;

    /**
     * Fragments rebuilt by the framework use this constructor, which leaves users empty and
     * selectedEmail null until onCreateDialog restores them from the saved bundle.
     */
    public OwnerChoiceDialog() {
    }

    public OwnerChoiceDialog(Activity context, ArrayList<UserSettings> u, String userEmail) {
        this.activity = context;
        users = u;
        selectedEmail = userEmail;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        activity = getActivity();
        if (savedInstanceState != null){
            // These keys must match the ones written in onSaveInstanceState, and the cast back to
            // ArrayList is unchecked.
            users = (ArrayList<UserSettings>) savedInstanceState.getSerializable("userdaos");
            selectedEmail = savedInstanceState.getString("showwhoemail");
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view_user = inflater.inflate(R.layout.savewhicheventchoice, null);
        AlertDialog.Builder userChoice = new AlertDialog.Builder(
                activity);
        userChoice.setView(view_user).setTitle(activity.getResources().getString(R.string.changeownerto))
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);

        dialog = userChoice.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before getButton is called because an AlertDialog's buttons do not
        // exist until it is shown, so calling getButton earlier would return null.
        dialog.show();
        userList = (ListView) view_user.findViewById(R.id.choice_item_lv);
        userList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        adapter = new SortUserAdapter2(activity, users, selectedEmail);
        userList.setAdapter(adapter);
        userList.setDivider(null);
        userList.setOnItemClickListener(new UserItemClickListener(this));
        // Setting the listener on the button itself replaces the builder's default handling, so OK
        // no longer closes the dialog on its own.
        dialogButton.setOnClickListener(new DismissClickListener(this));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userdaos", users);
        outState.putString("showwhoemail", selectedEmail);
    }
}
