/*
 * Handles the result of a date-range pick for export. A zero result only closes the owner's range
 * dialog if it is showing. Any other result also closes it and, when both dates are present,
 * widens them to whole days in the owner's time zone. It then passes the span as a "start-end"
 * string of epoch milliseconds, with filter code 4, to the owner's host, which must be an
 * ICSExportActivity or the cast throws.
 */
package app.dialog;

import android.app.Dialog;

import com.obrevio.melleria.activity.ICSExportActivity;
import com.obrevio.melleria.date.CalendarList;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final
class ExportRangeListener implements CalendarList.ResultListener {
    public ExportRangeListener(DateRangeDialog dialog) {
        this.owner = dialog;
    }

    public void onDateRangeSet(Date date, Date date2, int ret) {
        DateRangeDialog dialog = this.owner;
        // A zero result never applies a filter, even when both dates are set.
        if (ret == 0) {
            if (dialog.rangeDialog != null && dialog.rangeDialog.isShowing()) {
                dialog.rangeDialog.dismiss();
            }
        } else {
            if (dialog.rangeDialog != null) {
                if (dialog.rangeDialog.isShowing()) {
                    dialog.rangeDialog.dismiss();
                }
            }
            // If either date is missing, the dialog still closes but no filter is applied.
            if (!(date == null || date2 == null)) {
                Calendar start = new GregorianCalendar(dialog.timeZone);
                start.setTime(date);
                // Zeroing every field below the day moves start to midnight in the dialog's zone,
                // so the whole first day is included.
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                Calendar linshiEnd = new GregorianCalendar(dialog.timeZone);
                linshiEnd.setTime(date2);
                // The end moves to the day's last millisecond, so picking the same day twice gives
                // a span of 86,399,999 ms rather than zero.
                linshiEnd.set(Calendar.HOUR_OF_DAY, 23);
                linshiEnd.set(Calendar.MINUTE, 59);
                linshiEnd.set(Calendar.SECOND, 59);
                linshiEnd.set(Calendar.MILLISECOND, 999);
                String numberRange = String.valueOf(start.getTimeInMillis()) + "-" + linshiEnd.getTimeInMillis();
                ((ICSExportActivity)dialog.host).applyDateFilter(4, numberRange);
            }
        }
    }

    /**
     * The dialog whose range dialog, time zone and host this listener reads on each callback.
     */
    public final DateRangeDialog owner;
}
