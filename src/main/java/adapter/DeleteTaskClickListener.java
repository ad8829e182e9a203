/*
 * Handles a click for a SubtaskAdapter row by asking for confirmation before deleting a task. When
 * the adapter's listener is set, the listener must be an EditTaskListener. The click then shows an
 * OK and cancel dialog and sends the OK button to a DeleteEventClickListener carrying the row
 * position. With no listener the click does nothing.
 */
package adapter;

import android.app.AlertDialog;
import android.view.View;

import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.DeleteEventClickListener;
import com.obrevio.melleria.activity.EditTaskListener;
import com.obrevio.melleria.dao.TaskDao;

public final class DeleteTaskClickListener implements View.OnClickListener {

    public final SubtaskAdapter adapter;

    public final TaskDao task;

    public final int position;

    public DeleteTaskClickListener(SubtaskAdapter adapter, TaskDao task, int p) {
        this.adapter = adapter;
        this.task = task;
        this.position = p;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            TaskDao currentTask = this.task;
            currentTask.getTpLocalPK();
            EditTaskListener editTaskListener = (EditTaskListener) this.adapter.listener;
            AlertDialog.Builder builder = new AlertDialog.Builder(editTaskListener.editTask);
            // shows the dialog so its positive button can be reached
            AlertDialog dialog = StringUtils2.showWithNegativeButton(builder.setMessage(R.string.deletetasktap)
                    .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
            // Setting the handler on the button view after the dialog is shown replaces the
            // builder's null handler. The dialog then does not close by itself, and it is passed
            // to DeleteEventClickListener to handle.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new DeleteEventClickListener(editTaskListener, dialog, this.position));
        }
    }
}
