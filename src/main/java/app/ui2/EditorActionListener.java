package app.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/** IME done action in the quick-add field: creates a task from the entered name. */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final TaskListFragment2 fragment;

    public EditorActionListener(TaskListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
        // The registration check runs before the action code, so any editor action is consumed by
        // the prompt while registration is skipped.
        if (fragment.settings != null && fragment.settings.isSkipRegister()) {
            // Registration is required -- show dialog instead of proceeding
            RegisterPromptDialog dialog = new RegisterPromptDialog(fragment.activity, fragment.settings);
            dialog.showRegisterDialog();
            return true;
        }
        if (keyCode == EditorInfo.IME_ACTION_DONE) {
            String addStr = fragment.newTaskEdit.getText().toString();
            // Whitespace-only names are rejected, and the text stays in the field.
            if (addStr.trim().equals("")) {
                Toast.makeText(fragment.activity, R.string.notasknametip, Toast.LENGTH_SHORT).show();
                return true;
            }
            // The title is passed untrimmed.
            String title = fragment.newTaskEdit.getText().toString();
            fragment.createTask(fragment.priorityMode, title);
            MyApplication.needupdate = true;
            // Tasks reload before updateData so the adapter gets the new task.
            fragment.loadTasks();
            fragment.adapter.updateData(fragment.tasks, fragment.childrenByParent);
            fragment.newTaskEdit.setText("");
            // Reset high priority flag after creating the task
            if (fragment.priorityMode == 1) {
                fragment.priorityMode = 0;
                fragment.priorityImage.setImageDrawable(fragment.activity.getResources().getDrawable(fragment.normalIconRes));
            }
            return true;
        }
        return false;
    }
}
