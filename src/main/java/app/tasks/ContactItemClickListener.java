/*
 * Opens the details screen for a tapped contact. The row position is looked up in the list the
 * fragment is showing. When the selected group is "all", that list is unGroups. Otherwise it is
 * the selected group's list in groupMap. The contact's ID goes to ContactDetailsActivity under the
 * "contactID" extra.
 */
package app.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.activity.ContactDetailsActivity;
import com.obrevio.melleria.dao.Contact;

import java.util.ArrayList;

public final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    public final GroupContactsFragment fragment;

    public ContactItemClickListener(GroupContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Contact contact;
        // The "all" test must match how the fragment fills its contact adapter, or a position
        // would point into a different list than the one on screen.
        if (fragment.selectedGroup.equals("all")) {
            contact = fragment.unGroups.get(position);
        } else {
            ArrayList<Contact> items = fragment.groupMap.get(fragment.selectedGroup);
            contact = items.get(position);
        }

        Intent intent = new Intent();
        intent.setClass(fragment.activity, ContactDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("contactID", contact.contactID);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
