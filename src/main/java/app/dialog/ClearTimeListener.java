/*
 * Resets the reminder dialog's chosen time when clicked: it sets the reminder setting's selected
 * flag, puts the choose-time prompt back in the time label and hides the delete row.
 */
package app.dialog;

import android.view.View;

import com.obrevio.melleria.R;

public final class ClearTimeListener implements View.OnClickListener {
    public final ReminderTimeDialog eventEdit;

    public ClearTimeListener(ReminderTimeDialog eventEdit) {
        this.eventEdit = eventEdit;
    }

    public final void onClick(View view) {
        this.eventEdit.reminderSetting.selected = true;
        this.eventEdit.timeText.setText(this.eventEdit.getResources().getString(R.string.choosetime));
        this.eventEdit.deleteLayout.setVisibility(View.GONE);
    }
}
