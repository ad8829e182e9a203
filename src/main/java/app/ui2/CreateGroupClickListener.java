/*
 * Handles the confirm button of the new-group dialog. A non-empty name becomes a new group record
 * in the fragment's circle, placed after all existing groups. The record is saved through the
 * database helper, a DelayedTask is scheduled with its type label, and the adapter is updated.
 * With no name, only a toast appears.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.DelayedTask;

import java.util.UUID;

import app.ui.StringUtils2;

/**
 * Click handler for the "new group" alert dialog in {@link ContactListFragment}.
 *
 * <p>Validates that a group name has been entered, persists a new group via the database
 * helper, and refreshes the contact list adapter.
 */
public final class CreateGroupClickListener implements View.OnClickListener {

    public final ContactListFragment owner;
    public final EditText text;
    public final AlertDialog dialog;

    public CreateGroupClickListener(ContactListFragment owner, EditText text, AlertDialog dialog) {
        this.owner = owner;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // On this branch dismiss is not called; it runs only when a name was given.
        if (StringUtils2.textEquals(text, "")) {
            Toast.makeText(owner.activity, R.string.nogroupnametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            String listName = text.getText().toString();
            // The next sort number is the highest existing one plus one. Numbers 2, 5 and 3 give
            // 6, and an empty list, or only values at or below 0, gives 1.
            int tempnum = 0;
            for (int l = 0; l < owner.groups.size(); l++) {
                if (owner.groups.get(l).groupSortNumber > tempnum) {
                    tempnum = owner.groups.get(l).groupSortNumber;
                }
            }
            Contact group = new Contact();
            group.circleID = owner.circleId;
            // A random UUID becomes the new group's contactID.
            group.contactID = UUID.randomUUID().toString();
            group.createDate = System.currentTimeMillis();
            group.groupName = listName;
            group.groupSortNumber = tempnum + 1;
            group.isDelete = 0;
            group.isGroup = 1;
            group.lastUpdateTime = System.currentTimeMillis();
            group.syncstatus = 1;
            // itemType holds the localized group label, which is also what DelayedTask receives.
            group.itemType = owner.getResources().getString(R.string.group);
            owner.database.saveGroup(group, true);
            new DelayedTask(owner.activity, group.itemType).scheduleDelayedTask();
            owner.updateAdapter();
        }
    }
}
