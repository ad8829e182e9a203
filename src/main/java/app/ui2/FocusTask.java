package app.ui2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/** Shows the soft keyboard for an edit text when the timer fires. */
public final class FocusTask extends TimerTask {
    public final EditText text;

    public FocusTask(EditText text) { this.text = text; }

    /**
     * run is called on the Timer's thread, not the UI thread.
     */
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) text.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra options.
        imm.showSoftInput(text, 0);
    }
}
