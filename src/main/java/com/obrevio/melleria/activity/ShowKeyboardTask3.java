/*
 * When its timer fires, asks the InputMethodManager from the field's context to show the soft
 * keyboard for that EditText, with flags 0.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

public final class ShowKeyboardTask3 extends TimerTask {
    public final EditText text;
    public ShowKeyboardTask3(EditText text) {
        this.text = text;
    }
    @Override
    public void run() {
        InputMethodManager inputManager =(InputMethodManager) text.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(text, 0);
    }
}
