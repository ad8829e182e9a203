/*
 * Records which row of AddContactActivity's list was tapped by storing its position in
 * selectedGroupIndex. The click refreshes no view itself.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;

public final class ContactItemClickListener implements AdapterView.OnItemClickListener {

    public final AddContactActivity activity;

    public ContactItemClickListener(final AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        activity.selectedGroupIndex = position;
    }

}
