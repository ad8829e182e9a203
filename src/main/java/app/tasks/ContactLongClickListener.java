/*
 * Handles a long press on a contact row. The row is resolved the same way as a tap: unGroups for
 * "all", else the selected group's list. The contact is then handed to the fragment's long-click
 * dialog.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.dao.Contact;

import java.util.ArrayList;

public final class ContactLongClickListener implements AdapterView.OnItemLongClickListener {

    public final GroupContactsFragment fragment;

    public ContactLongClickListener(GroupContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Contact contact;
        if (fragment.selectedGroup.equals("all")) {
            contact = fragment.unGroups.get(position);
        } else {
            ArrayList<Contact> items = fragment.groupMap.get(fragment.selectedGroup);
            contact = items.get(position);
        }

        // Only the contact and the code 4 are passed. Returning true consumes the long press, so
        // no item click follows it.
        fragment.contactSyncer.showItemMenu(null, null, null, contact, null, 4);
        return true;
    }
}
