/*
 * Timer task that either hides or shows the soft keyboard for EditTask's titleEditText, depending
 * on the activity's isNewOrUpdate value.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class ShowHideKeyboardTask extends TimerTask {
    public final EditTask activity;

    public ShowHideKeyboardTask(EditTask activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditTask activity = this.activity;
        // isNewOrUpdate 1 (editing a saved task) hides the keyboard; any other value shows it for titleEditText.
        if (activity.isNewOrUpdate == 1) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            View target = activity.titleEditText;
            // Hiding uses the field's window token, so the field must be attached to a window when
            // the task runs, or there is no window to hide the keyboard from.
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.titleEditText.getContext().getSystemService("input_method");
            imm.showSoftInput(activity.titleEditText, 0);
        }
    }
}
