/*
 * Reacts to focus changes on the task list's new-task field. If skip-register is set in the
 * fragment's settings, any focus change, gained or lost, shows the register prompt instead.
 * Otherwise, losing focus hides the soft keyboard.
 */
package app.tasks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class FocusKeyboardListener implements View.OnFocusChangeListener {
    public final TaskListFragment host;

    public FocusKeyboardListener(TaskListFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TaskListFragment host = this.host;
        AppPreferences settings = host.settings;
        // Null settings count as not skipping, so the keyboard handling still runs.
        if (settings == null || !settings.isSkipRegister()) {
            // Hide the keyboard once the input loses focus
            if (!hasFocus) {
                FragmentActivity activity = host.activity;
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(host.newTaskEdit.getWindowToken(), 0);
            }
        } else {
            RegisterPromptDialog dialog = new RegisterPromptDialog(host.activity, host.settings);
            dialog.showRegisterDialog();
        }
    }
}
