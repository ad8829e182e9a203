/*
 * Removes one address row from AddContactActivity's addressContainer when that row's remove
 * control is clicked. It then hides the remove control if only one row is left.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;

public final class ContactRemoveClickListener implements View.OnClickListener {

    public final AddContactActivity activity;

    public final View removedView;

    public ContactRemoveClickListener(final AddContactActivity activity, final View removedView) {
        this.activity = activity;
        this.removedView = removedView;
    }

    @Override
    public void onClick(final View v) {
        activity.addressContainer.removeView(removedView);

        int childCount = activity.addressContainer.getChildCount();
        // Only when exactly one row remains is its remove_rl hidden, so that last row offers no
        // remove control. With two or more rows left, nothing is hidden.
        if (childCount == 1) {
            for (int i = 0; i < childCount; i++) {
                final View view = activity.addressContainer.getChildAt(i);
                final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.remove_rl);
                rl.setVisibility(View.GONE);
            }
        }
    }

}
