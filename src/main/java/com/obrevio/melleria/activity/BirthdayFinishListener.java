/*
 * Click listener that closes the birthday screen by calling finish on the activity it holds, with
 * no result set here.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class BirthdayFinishListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public BirthdayFinishListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
