/*
 * Timer task that sets the soft keyboard for the circle event screen from its edit mode, hiding it
 * or showing it on the title field.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

public final class CircleEventKeyboardTask extends TimerTask {
    public final CircleEvent event;

    public CircleEventKeyboardTask(CircleEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        // Only editMode 1 hides the keyboard, via the title field's window token; every other
        // value, including 0, shows the keyboard on the title field.
        if (event.editMode == 1) {
            final InputMethodManager inputManager = (InputMethodManager) event
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    event.titleEdit.getWindowToken(), 0);
        } else {
            final InputMethodManager inputManager = (InputMethodManager) event.titleEdit
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(event.titleEdit, 0);
        }
    }
}
