/*
 * Timer task that opens the soft keyboard on one of the activity's input fields: the email field
 * when the activity's type is 1, and the name field otherwise.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class DelayedFocusTask extends TimerTask {
    public final RemoveChangePasword activity;

    public DelayedFocusTask(RemoveChangePasword activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any type other than 1 targets the name field, including type 4, which
        // ForgotPasswordClickListener sets.
        if (activity.type == 1) {
            InputMethodManager inputManager = (InputMethodManager) activity.emailEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(activity.emailEt, 0);
        } else {
            InputMethodManager inputManager = (InputMethodManager) activity.nameEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(activity.nameEt, 0);
        }
    }
}
