/*
 * Click listener that finishes the ChangePasscodeActivity it was built with, so any view it is set
 * on closes that screen when tapped.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class ChangePasscodeCloseListener implements View.OnClickListener {

    public final ChangePasscodeActivity passcodeActivity;

    public ChangePasscodeCloseListener(ChangePasscodeActivity activity) {
        passcodeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        passcodeActivity.finish();
    }

}
