/*
 * Confirm handler for a ReminderTimeDialog: it closes the dialog, builds a timestamp from owner's
 * calendars and passes it to timeSetListener with a flag. If the time label still shows the
 * choosetime prompt, meaning no time was picked, it sends flag 1 with UTC midnight of the chosen
 * day. Otherwise it sends flag 0 with the picked hour and minute on the displayed date, in owner's
 * time zone.
 */
package app.dialog;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.obrevio.melleria.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class ConfirmClickListener2 implements View.OnClickListener {
    public final ReminderTimeDialog owner;
    public final AlertDialog dialog;

    public ConfirmClickListener2(ReminderTimeDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // The label's CharSequence is compared with the prompt string, so the first branch runs
        // only while the label still holds exactly that prompt.
        if (owner.timeText.getText().equals(owner.getResources().getString(R.string.choosetime))) {
            if (owner.timeSetListener != null) {
                // All-day case. Every time field is cleared and year, month and day are set, so
                // the result is 00:00 UTC of that day. The day comes from owner.dayOfMonth, not
                // from displayCalendar.
                final GregorianCalendar ct = new GregorianCalendar();
                ct.setTimeZone(TimeZone.getTimeZone("UTC"));
                ct.set(Calendar.SECOND, 0);
                ct.set(Calendar.MILLISECOND, 0);
                ct.set(Calendar.MINUTE, 0);
                ct.set(Calendar.HOUR_OF_DAY, 0);
                ct.set(Calendar.YEAR, owner.displayCalendar.get(Calendar.YEAR));
                ct.set(Calendar.MONTH, owner.displayCalendar.get(Calendar.MONTH));
                ct.set(Calendar.DAY_OF_MONTH, owner.dayOfMonth);
                owner.timeSetListener.onTimeSet(1, ct.getTimeInMillis());
                Log.e("Tag", "88888--------" + ct.getTimeInMillis() + " getGc:" + owner.displayCalendar.get(Calendar.DAY_OF_MONTH) + " "  + owner.displayCalendar.getTimeInMillis() + " " + owner.startCalendar.getTimeInMillis()+" ");
            }
        } else {
            if (owner.timeSetListener != null) {
                // Starts from the current time in owner's time zone, then overwrites every field
                // down to the millisecond, so the result depends only on picked values. For
                // example, hour 14 and minute 30 from startCalendar on displayCalendar's date give
                // 14:30 local wall time in timeZone.
                final GregorianCalendar ct = new GregorianCalendar();
                ct.setTimeZone(owner.timeZone);
                ct.set(Calendar.SECOND, 0);
                ct.set(Calendar.MILLISECOND, 0);
                ct.set(Calendar.MINUTE, owner.startCalendar.get(Calendar.MINUTE));
                ct.set(Calendar.HOUR_OF_DAY, owner.startCalendar.get(Calendar.HOUR_OF_DAY));
                ct.set(Calendar.YEAR, owner.displayCalendar.get(Calendar.YEAR));
                ct.set(Calendar.MONTH, owner.displayCalendar.get(Calendar.MONTH));
                ct.set(Calendar.DAY_OF_MONTH, owner.displayCalendar.get(Calendar.DAY_OF_MONTH));
                owner.timeSetListener.onTimeSet(0, ct.getTimeInMillis());
                Log.e("Tag", "99999--------" + ct.getTimeInMillis()+":" + owner.calendarView.getDate());
            }
        }
    }
}
