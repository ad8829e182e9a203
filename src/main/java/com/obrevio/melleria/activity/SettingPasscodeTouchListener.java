/*
 * Touch listener that moves focus to the activity's passEdit field on any touch. It returns false,
 * so the touched view still handles the event as usual.
 */
package com.obrevio.melleria.activity;

import android.view.MotionEvent;
import android.view.View;

public final class SettingPasscodeTouchListener implements View.OnTouchListener {
    public final SettingPasscodeActivity activity;

    public SettingPasscodeTouchListener(SettingPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.passEdit.requestFocus();
        return false;
    }
}
