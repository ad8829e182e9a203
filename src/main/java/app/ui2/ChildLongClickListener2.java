package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;

import java.util.List;

/**
 * Long-click listener for items within the child expandable list view.
 *
 * <p>When a long-press occurs on a child row (fab_type == 1), retrieves the contact at that
 * position and shows the fragment's contact menu for it.
 * Returns {@code true} to consume the event regardless of item type.
 */
public final class ChildLongClickListener2 implements AdapterView.OnItemLongClickListener {

    public final ContactListFragment2 fragment;

    public ChildLongClickListener2(ContactListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows carry their type and positions as view tags. Unboxing throws if a row lacks the
        // tag.
        int fab_type = (Integer) view.getTag(R.id.fab_type);
        // Only rows tagged type 1 open the contact menu. Other rows are consumed with no action.
        if (fab_type == 1) {
            int childPosition = (Integer) view.getTag(R.id.fab_childposition);
            int groupPosition = (Integer) view.getTag(R.id.fab_groupposition);

            // The group position picks a letter, and the letter keys the contact list.
            String currentS = fragment.letters.get(groupPosition);
            List<Contact> ContactList = fragment.groupedContacts.get(currentS);
            Contact currentC = ContactList.get(childPosition);
            fragment.contactSelector.showItemMenu(null, null, null, currentC, null, 4);
        }
        // Always returning true consumes the long press, so no click follows it.
        return true;
    }
}
