/*
 * Validates the group name typed into a dialog and, when it is not empty, builds a new group
 * record ranked after every existing group, saves it through the owner's database and refreshes
 * the owner's list.
 */
package app.tasks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.StringUtils2;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;

import java.util.UUID;

public final class CreateGroupListener implements View.OnClickListener {
    public final GroupContactsFragment owner;
    public final EditText nameField;
    public final AlertDialog dialog;

    public CreateGroupListener(GroupContactsFragment owner, EditText nameField, AlertDialog dialog) {
        this.owner = owner;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // An empty name only shows a hint, and the dialog is left open so the user can type again.
        if (StringUtils2.isEmpty(nameField, "")) {
            Toast.makeText(owner.activity, R.string.nogroupnametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            String groupName = nameField.getText().toString();
            // The new sort number is the highest existing one plus one, e.g. groups numbered 2 and
            // 5 give 6, and an empty list gives 1.
            int sortOrders = 0;
            for (int i = 0; i < owner.groups.size(); i++) {
                if (owner.groups.get(i).groupSortNumber > sortOrders) {
                    sortOrders = owner.groups.get(i).groupSortNumber;
                }
            }
            Contact group = new Contact();
            group.circleID = owner.circleId;
            group.contactID = UUID.randomUUID().toString();
            group.createDate = System.currentTimeMillis();
            group.groupName = groupName;
            group.groupSortNumber = sortOrders + 1;
            group.isDelete = 0;
            group.isGroup = 1;
            group.lastUpdateTime = System.currentTimeMillis();
            group.syncstatus = 1;
            // The list is refreshed only after the save, so it shows the new group.
            owner.db.saveContact(group, true);
            owner.updateList();
        }
    }
}
