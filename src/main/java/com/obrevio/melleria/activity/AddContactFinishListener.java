/*
 * Click listener that closes the add-contact screen by calling finish on the activity it holds,
 * without setting any result itself.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class AddContactFinishListener implements View.OnClickListener {
    public final AddContactActivity activity;

    public AddContactFinishListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
