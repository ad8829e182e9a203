/*
 * Opens the contact detail screen for a tapped child row and passes the contact's id in the
 * "contactID" extra.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.melleria.activity.ContactDetailsActivity;

/** Child row click listener: opens the contact detail screen. */
public final class ContactClickListener implements ExpandableListView.OnChildClickListener {

    public final ContactListFragment2 fragment;

    public ContactClickListener(ContactListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Open contact details when a child item is clicked
        Intent intent = new Intent();
        intent.setClass(fragment.activity, ContactDetailsActivity.class);
        Bundle b = new Bundle();
        // The group position picks a letter from letters, that letter keys groupedContacts, and
        // the child position indexes the returned list. Both positions must fit the current
        // contents.
        b.putString("contactID", fragment.groupedContacts.get(fragment.letters.get(groupPosition))
                .get(childPosition).contactID);
        intent.putExtras(b);
        fragment.startActivity(intent);
        // Returning false reports the click to ExpandableListView as not consumed.
        return false;
    }
}
