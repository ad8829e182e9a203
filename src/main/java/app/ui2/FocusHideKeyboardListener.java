/*
 * Reacts to focus changes of the quick-add field in TaskListFragment2. When the settings say
 * registration is skipped, a registration prompt appears instead.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrevio.melleria.helper.RegisterPromptDialog;

/** Prompts for registration when required; otherwise hides the keyboard when the quick-add field loses focus. */
public final class FocusHideKeyboardListener implements View.OnFocusChangeListener {

    public final TaskListFragment2 fragment;

    public FocusHideKeyboardListener(TaskListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The prompt fires on both gaining and losing focus and takes the place of hiding the
        // keyboard.
        if (fragment.settings != null && fragment.settings.isSkipRegister()) {
            RegisterPromptDialog dialog = new RegisterPromptDialog(fragment.activity, fragment.settings);
            dialog.showRegisterDialog();
        } else if (!hasFocus) {
            ((InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.newTaskEdit.getWindowToken(), 0);
        }
    }
}
