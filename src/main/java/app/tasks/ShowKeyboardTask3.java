/*
 * Shows the soft keyboard for the held EditText. GroupSelectListener posts it with
 * View.postDelayed, so run executes on the UI thread rather than on a Timer.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

public final class ShowKeyboardTask3 extends TimerTask {
    public final EditText editText;

    public ShowKeyboardTask3(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        View editText = this.editText;
        InputMethodManager manager = (InputMethodManager) (editText).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra options.
        manager.showSoftInput(editText, 0);
    }
}
