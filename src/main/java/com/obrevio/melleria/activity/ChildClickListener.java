package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;

/**
 * A tap on a device contact in the import list ticks or unticks it. The "completed" item is shown
 * while at least one contact is ticked, since only ticked contacts are imported.
 */
public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final SysContacts activity;

    public ChildClickListener(SysContacts activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Contact contact = activity.groupedContacts.get(activity.groupKeys.get(groupPosition)).get(childPosition);
        contact.selected = !contact.selected;
        activity.adapter.notifyDataSetChanged();
        boolean any = false;
        for (int i = 0; i < activity.contacts.size(); i++) {
            if (activity.contacts.get(i).selected) {
                any = true;
                break;
            }
        }
        activity.toolbar.getMenu().findItem(R.id.save_rl).setVisible(any);
        return true;
    }
}
