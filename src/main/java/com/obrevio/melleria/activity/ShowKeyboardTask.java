/*
 * Timer task that requests the soft keyboard for the EditText it was built with, getting the input
 * method service from that field's context and passing flags 0.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

public final class ShowKeyboardTask extends TimerTask {
    public final EditText text;

    public ShowKeyboardTask(EditText text) {
        this.text = text;
    }

    @Override
    public final void run() {
        View text = this.text;
        InputMethodManager inputMgr = ((InputMethodManager) text.getContext()
                .getSystemService("input_method"));
        inputMgr.showSoftInput(text, 0);
    }
}
