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
        if (StringUtils2.isEmpty(nameField, "")) {
            Toast.makeText(owner.activity, R.string.nogroupnametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            String groupName = nameField.getText().toString();
            int sortOrders = 0;
            for (int i = 0; i < owner.groups.size(); i++) {
                if (owner.groups.get(i).sortOrder > sortOrders) {
                    sortOrders = owner.groups.get(i).sortOrder;
                }
            }
            Contact group = new Contact();
            group.circleId = owner.circleId;
            group.uuid = UUID.randomUUID().toString();
            group.createdTime = System.currentTimeMillis();
            group.name = groupName;
            group.sortOrder = sortOrders + 1;
            group.deleted = 0;
            group.kind = 1;
            group.updatedTime = System.currentTimeMillis();
            group.state = 1;
            owner.db.saveContact(group, true);
            owner.updateList();
        }
    }
}
