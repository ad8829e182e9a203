/*
 * Shows the contact's name as the collapsing toolbar title only while the app bar is fully
 * collapsed, and clears the title otherwise.
 */
package com.obrevio.melleria.activity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ContactDetailsActivity detailsActivity;
    public final CollapsingToolbarLayout toolbarLayout;

    public ToolbarOffsetListener(ContactDetailsActivity activity, CollapsingToolbarLayout layout) {
        detailsActivity = activity;
        toolbarLayout = layout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a scroll range of 300, an offset of -300 shows the name and -299 clears it. If the
        // bar is collapsed but there is no name, the title is left unchanged.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            if (detailsActivity.contact != null && detailsActivity.contact.personName != null) {
                toolbarLayout.setTitle(detailsActivity.contact.personName);
            }
        } else {
            toolbarLayout.setTitle("");
        }
    }
}
