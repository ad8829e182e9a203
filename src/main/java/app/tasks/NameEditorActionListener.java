package app.tasks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * Handles the keyboard action on the new-task field. Users skipping registration get the register
 * prompt for any action, and it is consumed. Actions other than Done return false, so default
 * handling continues. On Done, a blank trimmed name shows a toast. Otherwise, when a list is
 * selected, the untrimmed text becomes a task at the current priority. The view is refreshed, the
 * field is cleared, and priority 1 drops back to 0 along with its icon. With no list selected,
 * Done is consumed and nothing else happens.
 */
public final class NameEditorActionListener implements TextView.OnEditorActionListener {

    public final TaskListFragment fragment;

    public NameEditorActionListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((fragment.settings != null) && fragment.settings.isSkipRegister()) {
            new RegisterPromptDialog(fragment.activity, fragment.settings).showRegisterDialog();
            return true;
        } else if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        } else {
            if (fragment.newTaskEdit.getText().toString().trim().equals("")) {
                Toast.makeText(fragment.activity, R.string.notasknametip, Toast.LENGTH_SHORT).show();
            } else if (fragment.selectedList != null) {
                String name = fragment.newTaskEdit.getText().toString();
                fragment.addTask(fragment.newTaskPriority, name);
                fragment.refresh();

                fragment.newTaskEdit.setText("");
                if (fragment.newTaskPriority == 1) {
                    fragment.newTaskPriority = 0;
                    // The icon is reset from priorityIconRes so it matches priority 0.
                    fragment.priorityImage.setImageDrawable(fragment.activity.getResources().getDrawable(fragment.priorityIconRes));
                }
            }
            return true;
        }
    }
}
