/*
 * Meant to be scheduled on a java.util.Timer, which calls run on the timer's own thread. run
 * fetches the input method service from the field's context and requests the keyboard for that
 * field.
 */
package app.tasks;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Opens the soft keyboard for one EditText.
 */
public final class ShowKeyboardTask extends TimerTask {
    public final EditText editText;

    public ShowKeyboardTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        // The service name "input_method" is the value of Context.INPUT_METHOD_SERVICE, and flag 0
        // asks for no special show behaviour.
        View keyboardView = this.editText;
        ((InputMethodManager) keyboardView.getContext().getSystemService("input_method")).showSoftInput(keyboardView, 0);
    }
}
