package app.tasks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;

import app.ui.StringUtils2;

/**
 * Confirm button for a task-name dialog. When the text matches "" according to
 * StringUtils2.isSameText, a toast is shown and the dialog stays open. Otherwise the dialog
 * closes, the text becomes a task at the fragment's current priority, and the fragment refreshes.
 * The priority itself is not reset here.
 */
public final class NameInputClickListener implements View.OnClickListener {

    public final TaskListFragment fragment;
    public final EditText text;
    public final AlertDialog dialog;

    public NameInputClickListener(TaskListFragment fragment, EditText text, AlertDialog dialog) {
        this.fragment = fragment;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (StringUtils2.isSameText(text, "")) {
            Toast.makeText(fragment.activity, R.string.notasknametip, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            String name = text.getText().toString();
            fragment.addTask(fragment.newTaskPriority, name);
            fragment.refresh();
        }
    }
}
