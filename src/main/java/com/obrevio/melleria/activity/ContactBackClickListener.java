/*
 * Back-button click handler that finishes the contact details screen, so the activity closes and
 * the previous screen in the task shows.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class ContactBackClickListener implements View.OnClickListener {
    public final ContactDetailsActivity activity;
    
    public ContactBackClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
