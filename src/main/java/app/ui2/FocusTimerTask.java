/*
 * Timer task that asks the InputMethodManager to show the soft keyboard for the given EditText.
 */
package app.ui2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/** Shows the keyboard for {@link #text} when the timer fires. */
public final class FocusTimerTask extends TimerTask {

    public final EditText text;

    public FocusTimerTask(EditText text) {
        this.text = text;
    }

    /**
     * run executes on the Timer's own thread, not the UI thread, once the scheduled delay ends;
     * flag 0 passes no extra show options.
     */
    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) text.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(text, 0);
    }
}
