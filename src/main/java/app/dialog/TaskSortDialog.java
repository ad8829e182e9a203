/*
 * Shows task or item display options stored in AppPreferences and tells a NewTaskSubmitListener
 * when the dialog closes. onCreateDialog inflates the layout and shows the dialog. It then sets
 * the marks from saved preferences with updateVisibility and passes the same views, with this
 * fragment, to three toggle listeners. Every dismissal, whether by OK, Cancel or an outside touch,
 * reaches onSubmit through onDismiss, and OK also calls it directly.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import listeners.NewTaskSubmitListener;

public final class TaskSortDialog extends DialogFragment {
    /**
     * Set by the caller; when null, closing notifies no one.
     */
    public NewTaskSubmitListener listener;
    public Activity activity;
    public AlertDialog dialog;
    /**
     * Loaded in onCreateDialog, so updateVisibility works only after that assignment.
     */
    public AppPreferences settings;
    /**
     * Chooses the title: true gives the items string, and the default false gives the tasks
     * string.
     */
    public boolean isItems;

    /**
     * With showcompleted (default false) set, shows the show-top row and the show mark and hides
     * the hide mark; unset does the reverse. The show-top mark follows isUncompletedUp on its own,
     * even while its row is hidden.
     */
    public final void updateVisibility(RelativeLayout showTopLayout, ImageView chooseShowIv, ImageView chooseHideIv, ImageView chooseShowTopIv) {
        if (this.settings.prefs.getBoolean("showcompleted", false)) {
            showTopLayout.setVisibility(View.VISIBLE);
            chooseShowIv.setVisibility(View.VISIBLE);
            chooseHideIv.setVisibility(View.GONE);
        } else {
            showTopLayout.setVisibility(View.GONE);
            chooseShowIv.setVisibility(View.GONE);
            chooseHideIv.setVisibility(View.VISIBLE);
        }

        if (this.settings.isUncompletedUp()) {
            chooseShowTopIv.setVisibility(View.VISIBLE);
        } else {
            chooseShowTopIv.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        settings = AppPreferences.getInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.tasksortdialog, null);

        String title;
        // Default false, so the tasks title is used unless the caller sets isItems first.
        if (!this.isItems) {
            title = activity.getResources().getString(R.string.tasks);
        } else {
            title = activity.getResources().getString(R.string.items);
        }
        builder.setView(v)
                .setTitle(title)
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel,null);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Shown before getButton because AlertDialog creates its buttons only on show.
        dialog.show();
        Button okbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        RelativeLayout showLayout = v.findViewById(R.id.show_rl);
        RelativeLayout hideLayout = v.findViewById(R.id.hide_rl);
        RelativeLayout showTopLayout = (RelativeLayout) v.findViewById(R.id.showtop_rl);
        ImageView chooseShowIv = (ImageView) v.findViewById(R.id.choose_show_iv);
        ImageView chooseHideIv = (ImageView) v.findViewById(R.id.choose_hide_iv);
        ImageView chooseShowTopIv = (ImageView) v.findViewById(R.id.choose_showtop_iv);
        // Initial marks come from saved preferences before any toggle can change them.
        updateVisibility(showTopLayout,chooseShowIv,chooseHideIv,chooseShowTopIv);

        showLayout.setOnClickListener(new ToggleClickListener(this,showTopLayout,chooseShowIv,chooseHideIv,chooseShowTopIv));
        hideLayout.setOnClickListener(new ViewToggleListener(this,showTopLayout,chooseShowIv,chooseHideIv,chooseShowTopIv));
        showTopLayout.setOnClickListener(new UncompletedToggleListener(this,showTopLayout,chooseShowIv,chooseHideIv,chooseShowTopIv));
        // Replacing the button's click listener stops AlertDialog's automatic dismissal, so
        // SortDialogDismissListener closes the dialog itself.
        okbutton.setOnClickListener(new SortDialogDismissListener(this));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first; onSubmit then follows every dismissal, whatever caused it.
        super.onDismiss(dialog);
        NewTaskSubmitListener newTaskSubmitListener = listener;
        if (newTaskSubmitListener != null) {
            newTaskSubmitListener.onSubmit();
        }
    }
}
