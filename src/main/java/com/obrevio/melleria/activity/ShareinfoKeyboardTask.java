/*
 * Timer task that shows the soft keyboard on the circle-name field of the share-info screen, using
 * the input service from that field's context.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class ShareinfoKeyboardTask extends TimerTask {
    public final ShareinfoActivity activity;

    public ShareinfoKeyboardTask(ShareinfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final InputMethodManager inputManager = (InputMethodManager) activity.circleNameEditText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.circleNameEditText, 0);
    }
}
