/*
 * Starts a location search for one row of AddContactActivity. The row's index is saved in the
 * activity's pendingIndex and sent as extra "id" with request code 10.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public final class AddContactLocationClickListener implements View.OnClickListener {
    public final AddContactActivity activity;
    public final TextView view;

    public AddContactLocationClickListener(AddContactActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The index comes from the stored view's tag, not from the clicked v, and the tag must be
        // a non-null Integer.
        int pendingIndex = ((Integer) view.getTag()).intValue();
        AddContactActivity activity = this.activity;
        activity.pendingIndex = pendingIndex;
        Intent intent = new Intent();
        intent.setClass(activity, LocationSearchActivity.class);
        intent.putExtra("id", activity.pendingIndex);
        activity.startActivityForResult(intent, 10);
    }
}
