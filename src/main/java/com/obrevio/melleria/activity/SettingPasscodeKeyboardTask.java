/*
 * Timer task that asks the input method service to show the soft keyboard for
 * SettingPasscodeActivity's passcode field, getting the service from that field's own context.
 */
package com.obrevio.melleria.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class SettingPasscodeKeyboardTask extends TimerTask {
    public final SettingPasscodeActivity activity;

    public SettingPasscodeKeyboardTask(SettingPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final InputMethodManager inputMgr;
        inputMgr = ((InputMethodManager) this.activity.passEdit.getContext()
                .getSystemService("input_method"));
        inputMgr.showSoftInput(activity.passEdit, 0);
    }
}
