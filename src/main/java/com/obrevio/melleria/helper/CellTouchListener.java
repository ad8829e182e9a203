/*
 * Handles gestures for one laid-out calendar item, which sits in data.host. A tap opens the
 * matching screen: birthday-type items go to the registration prompt, the anniversary or birthday
 * editor, or a subscription dialog. Other items go to a trip or event details dialog when
 * holder.callback is set. A long press works out the date under the touch and hands it, with the
 * view and the item, to holder.listener. lengthLike is the row width that the seven day columns
 * divide.
 */
package com.obrevio.melleria.helper;

import android.content.Intent;
import android.os.Bundle;

import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BoundsHolder;
import com.obrevio.melleria.dao.CalendarItem;

import app.dialog.EventDetailsPopup;
import app.dialog.SubscriptionDialog;
import app.dialog.TripDetailsDialog;
import com.obrevio.melleria.helper.StringUtil;
import app.calendar.view.GestureView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CellTouchListener implements GestureView.GestureCallback {
    public final EventLayoutHelper holder;
    public final BoundsHolder data;
    public final int lengthLike;
    public final TimeZone timeZone;
    public final GestureView view;

    public CellTouchListener(EventLayoutHelper holder, BoundsHolder data,
                             int lengthLike, TimeZone timeZone, GestureView view) {
        this.holder = holder;
        this.data = data;
        this.lengthLike = lengthLike;
        this.timeZone = timeZone;
        this.view = view;
    }

    @Override
    public void onTap(float x) {
        // Birthday-type items are checked first, and the anniversary flag only picks between the
        // two editors. An item that is an anniversary but not flagged as a birthday therefore
        // takes the event branch.
        if (data.host.isIsbirthday()) {
            if (holder.colorHelper != null && holder.colorHelper.isSkipRegister()) {
                RegisterPromptDialog dialog = new RegisterPromptDialog(holder.activity, holder.colorHelper);
                dialog.showRegisterDialog();
            } else if (data.host.isIsanniverary()) {
                Intent intent = new Intent();
                // Without isIAB the editor is not opened; a SubscriptionDialog is shown instead,
                // with 4 here and 3 for birthdays.
                if (MyApplication.isIAB) {
                    intent.setClass(holder.activity, AnniverActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("anniverID", data.host.getBirthdayID());
                    bundle.putInt("neworupdate", 1);
                    intent.putExtras(bundle);
                    holder.activity.startActivity(intent);
                } else {
                    SubscriptionDialog subscriptionDialog = new SubscriptionDialog(holder.activity, 4);
                    subscriptionDialog.showDialog();
                }
            } else {
                Intent intent = new Intent();
                if (MyApplication.isIAB) {
                    intent.setClass(holder.activity, BirthdayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("birthdayID", data.host.getBirthdayID());
                    bundle.putInt("neworupdate", 1);
                    intent.putExtras(bundle);
                    holder.activity.startActivity(intent);
                } else {
                    SubscriptionDialog subscriptionDialog = new SubscriptionDialog(holder.activity, 3);
                    subscriptionDialog.showDialog();
                }
            }
        } else if (holder.callback != null) {
            if (data.host.isIstrip()) {
                TripDetailsDialog detailsDialog = new TripDetailsDialog(holder.activity, data.host.getEventID(), holder.callback);
                detailsDialog.showTripDialog();
            } else {
                EventDetailsPopup detailsPopup = new EventDetailsPopup(holder.activity,data.host,holder.callback);
                detailsPopup.showDetails();
            }
        }
    }

    @Override
    public void onLongPress2(float x, float y) {
        CalendarItem event = data.host;
        // This writes the birthday ID into the shared item before the listener check, so the
        // change sticks even when no listener is set.
        if (event.isIsbirthday() && event.isIsanniverary()) {
            event.setEventID(event.getBirthdayID());
        }

        if (holder.listener != null) {
            // lengthLike / 7 is integer division: with 705 each column is 100 wide, so x 350 gives
            // column 3.
            int hour = (int) (x / (lengthLike / 7));
            GregorianCalendar calendar = new GregorianCalendar(timeZone);
            // The anchor is the birthday date for birthday items and the repeat start for all
            // others.
            if (event.isIsbirthday()) {
                calendar.setTimeInMillis(event.getBirthdaydate());
            } else {
                calendar.setTimeInMillis(event.getRepeatStartTime());
                // When getRepeatIsAllDay() is 0, the anchor moves to midnight UTC of the date,
                // using the day of month read in timeZone. The year and month are supplied through
                // StringUtil.copyFieldThenGet. calendar stays in timeZone, so the day addition
                // below starts from that UTC instant.
                if (event.getRepeatIsAllDay() == 0) {
                    GregorianCalendar calendar2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    calendar2.set(Calendar.MONTH, StringUtil.copyFieldThenGet(calendar, Calendar.YEAR, calendar2, Calendar.YEAR, Calendar.MONTH));
                    calendar2.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                    calendar2.set(Calendar.HOUR_OF_DAY, 0);
                    calendar2.set(Calendar.MINUTE, 0);
                    calendar2.set(Calendar.SECOND, 0);
                    calendar2.set(Calendar.MILLISECOND, 0);
                    calendar.setTimeInMillis(calendar2.getTimeInMillis());
                }
            }
            if (hour < 0) {
                hour = 0;
            }
            if (hour > 6) {
                hour = 6;
            }
            // The column index is added as days, so column 3 is three
            // days after the anchor.
            calendar.add(Calendar.DAY_OF_MONTH, hour);
            // Unlike the month-row listener, the cell is marked here whatever MyApplication.newUI
            // says.
            view.setbackcolor(true);
            holder.listener.onEventAction(1, view, data.host, calendar.getTimeInMillis(), x, y);
        }
    }
}
