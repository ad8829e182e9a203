/*
 * Stores the user ID of a tapped list row as the owner dialog's selection and has its adapter
 * redraw with that user current.
 */
package app.dialog;

import adapter.SortUserAdapter2;

import android.view.View;
import android.widget.AdapterView;

public final
class UserItemClickListener implements AdapterView.OnItemClickListener {
    public final OwnerChoiceDialog owner;

    public UserItemClickListener( OwnerChoiceDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final
    void onItemClick( AdapterView<?> adapter, View v, int position, long id) {
        String email;
        OwnerChoiceDialog dialog = this.owner;
        // The position indexes dialog.users, so that list must stay in the same order as the
        // adapter's rows.
        email = dialog.users.get(position).getUserID();
        dialog.selectedEmail=email;
        SortUserAdapter2 adp = dialog.adapter;
        adp.currentUserId = email;
        // Redraws every row so the previous selection loses its mark and the new one gains it.
        adp.notifyDataSetChanged();
    }
}
