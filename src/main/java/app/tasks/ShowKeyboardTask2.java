/*
 * TimerTask that asks the input method service to show the soft keyboard for one text field, with
 * no extra flags, when the timer runs it.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

public final class ShowKeyboardTask2 extends TimerTask {
    public final EditText editText;

    public ShowKeyboardTask2(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

    }
}
