/*
 * Carries out the delete picked for a repeating app event once its choice dialog closes, reading
 * the pick from the owner's pendingChoice. Each branch changes storage through owner.database or
 * ItemLongClickDialog.deleteEvent and refreshes the view, then the members are told through
 * syncDeletedItem with the same event object.
 */
package app.melleria.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * OK of the delete choice for a repeating app event: 0 = only this, 1 = this and following,
 * 2 = all. The event's members are notified whatever the choice.
 */
public final class DeleteRepeatConfirmListener implements View.OnClickListener {
    public final ItemLongClickDialog owner;
    public final AlertDialog dialog;

    public DeleteRepeatConfirmListener(ItemLongClickDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        CalendarItem event = owner.event;
        // "This and following" on the first occurrence would leave nothing, so it deletes all.
        if (owner.pendingChoice == 1 && event.getRepeatStartTime() == event.getEventstarttime()) {
            owner.pendingChoice = 2;
        }
        // Any value outside 0 to 2 deletes nothing, yet the sync below still runs.
        switch (owner.pendingChoice) {
            case 0:
                deleteOnlyThis(event);
                owner.refresher.refresh();
                break;
            case 1:
                deleteFollowing(event);
                owner.refresher.refresh();
                break;
            case 2:
                ItemLongClickDialog.deleteEvent(owner);
                owner.refresher.refresh();
                break;
        }
        // For choice 1, event has already been edited in place, so the sync sees the shortened
        // rule and the moved start.
        ItemLongClickDialog.syncDeletedItem(owner, event, null, null, null, null, event.getNotifyMembers());
    }

    /** Inserts a one-time record, already deleted, that points back at this occurrence. */
    private void deleteOnlyThis(CalendarItem event) {
        // The marker gets a fresh random id, and both its original times and its own times copy
        // the event's repeat start and end rather than eventstarttime.
        CalendarItem item = new CalendarItem();
        item.setContent(event.getContent());
        item.seteCircleID(event.geteCircleID());
        item.setEventID(UUID.randomUUID().toString());
        item.setHasDeleted(1);
        item.setLastUpdatateTime(System.currentTimeMillis());
        item.setOriginalEventID(event.getEventID());
        item.setOriginalStartTime(event.getRepeatStartTime());
        item.setOriginalEndTime(event.getRepeatEndTime());
        item.setRepeat("one time event");
        item.setWhoMembers("");
        item.setRepeatIsAllDay(event.getRepeatIsAllDay());
        item.setRepeatStartTime(event.getRepeatStartTime());
        item.setRepeatEndTime(event.getRepeatEndTime());
        item.setTitle(event.getTitle());
        item.setWhere(event.getWhere());
        item.setWhoEdit("Android");
        item.setSharebylocal(0);
        item.setSyncstatus(1);
        item.setShowcolor(event.getShowcolor());
        owner.database.insertEvent(item, owner.user.getUserID(), owner.user.getUserName(), true);
        MyApplication.needupdate = true;
    }

    /**
     * Ends the series with an UNTIL the day before this occurrence (23:59:59 UTC for timed events,
     * that day taken in the app time zone) and restarts the stored series at this occurrence.
     */
    private void deleteFollowing(CalendarItem event) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(event.getRepeatStartTime());
        // All-day events skip this block: c keeps the repeat start instant in UTC and only moves
        // back one day.
        if (event.getRepeatIsAllDay() != 1) {
            GregorianCalendar day = new GregorianCalendar(owner.timeZone);
            day.setTimeInMillis(event.getRepeatStartTime());
            // The date comes from owner.timeZone but is written into the UTC calendar: a repeat
            // start at 22:00 local in a zone five hours behind UTC falls on the next UTC day, yet
            // keeps its local day D and yields D minus one at 23:59:59 UTC.
            c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
        }
        c.add(Calendar.DATE, -1);
        EventRecurrence recurrence = new EventRecurrence();
        recurrence.parse(event.getRepeat());
        // Only until is replaced; the other parts of the parsed rule are written back as read.
        recurrence.until = DateTimeUtils.formatUntil(c.getTimeInMillis());
        event.setRepeat(recurrence.toString());
        event.setLastUpdatateTime(System.currentTimeMillis());
        // Runs before setRepeatStartTime because it reads the old repeat start: start 1000, end
        // 4600 and eventstarttime 9000 give a new range of 9000 to 12600.
        event.setRepeatEndTime(event.getEventstarttime() + event.getRepeatEndTime() - event.getRepeatStartTime());
        event.setRepeatStartTime(event.getEventstarttime());
        owner.database.updateRepeatEvent(event, owner.user.getUserID(), owner.user.getUserName());
        MyApplication.needupdate = true;
    }
}
