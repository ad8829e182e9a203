/*
 * Builds a one-day, all-day calendar event for RecipeDetails' current recipe when the
 * add-to-calendar dialog's button is clicked, and saves it through the activity's dataManager. The
 * click first works out who to notify and which members the event is for. It reads these from
 * stored preferences and the circle user list, and writes both into the activity's pendingValue
 * and pendingText fields. It then derives the start time, end time and alarm string. After
 * insertion it raises MyApplication.needupdate, starts a RecipeEventNotifier thread when there is
 * anyone to notify, and shows a toast.
 */
package com.obrevio.melleria.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public final class AddToCalendarClickListener implements
        DialogInterface.OnClickListener {

    /**
     * All state this click reads and writes lives on this activity, including pendingText and
     * pendingValue, which are changed in place.
     */
    public final RecipeDetails outer;

    public AddToCalendarClickListener(final RecipeDetails outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The dialog is dismissed first; the null check lets the handler run without a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }

        // The preference holds space-separated user IDs, and only IDs that match a circle user are
        // kept, each passed through findCircleUser and followed by a space. pendingValue is
        // overwritten only when the preference is non-empty; otherwise it keeps its earlier value.
        final String noButImportance = outer.settingsHelper.prefs.getString("defaultnofify", "");
        if (!noButImportance.equals("")) {
            final String[] usersshortname = noButImportance.split(" ");
            String notifyMembers = "";
            for (int s = 0; s < usersshortname.length; s++) {
                boolean isFound = false;
                for (int d = 0; d < outer.circleUsers.size(); d++) {
                    if (usersshortname[s].equals(outer.circleUsers.get(d).getUserID())) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    notifyMembers = notifyMembers + outer.findCircleUser(usersshortname[s]) + " ";
                }
            }
            outer.pendingValue = notifyMembers;
        }

        final String defaultMembers = outer.settingsHelper.getDefaultMembers();
        // Every circle user's ID plus a space is appended to whatever pendingText already holds,
        // giving the member list used when no default filter applies.
        for (final UserSettings settings : outer.circleUsers) {
            outer.pendingText = outer.pendingText + settings.getUserID() + " ";
        }

        // Any value other than all is taken as a space-separated ID list and filtered like the
        // notify list above. If no ID matches, the full list built above is kept.
        if (!defaultMembers.equals("all")) {
            final String[] usersshortname = defaultMembers.split(" ");
            String filteruserids = "";
            for (int s = 0; s < usersshortname.length; s++) {
                boolean isFound = false;
                for (int d = 0; d < outer.circleUsers.size(); d++) {
                    if (usersshortname[s].equals(outer.circleUsers.get(d).getUserID())) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    filteruserids = filteruserids + outer.findCircleUser(usersshortname[s]) + " ";
                }
            }
            if (filteruserids.equals("")) {
                outer.pendingText = outer.pendingText;
            } else {
                outer.pendingText = filteruserids;
            }
        }

        final List<UserSettings> whomembers = new ArrayList<UserSettings>();
        // Both strings are trimmed here, so the whoMembers and notifyMembers values stored on the
        // event carry no trailing space.
        if ((outer.pendingText != null) && (!outer.pendingText.equals(""))) {
            outer.pendingText = DateTimeUtils.trimTrailingSpace(outer.pendingText);
        }

        if ((outer.pendingValue != null) && (!outer.pendingValue.equals(""))) {
            outer.pendingValue = DateTimeUtils.trimTrailingSpace(outer.pendingValue);
        }

        // whomembers gets one entry per space-separated token and later decides the event colour.
        if ((outer.pendingText != null) && (!outer.pendingText.equals(""))) {
            final String[] usersshortname3 = outer.pendingText.split(" ");
            for (int a = 0; a < usersshortname3.length; a++) {
                whomembers.add(outer.findCircleUser(usersshortname3[a]));
            }
        }

        final CalendarItem newevent = new CalendarItem();
        newevent.setContent("");
        newevent.seteCircleID(outer.currentUser.getCircleID());
        newevent.setEventID(UUID.randomUUID().toString());
        newevent.setHasDeleted(0);
        newevent.setLastUpdatateTime(System.currentTimeMillis());
        newevent.setRepeat("one time event");
        newevent.setNotifyMembers(outer.pendingValue);
        newevent.setWhoMembers(outer.pendingText);
        newevent.setRepeatIsAllDay(1);

        final GregorianCalendar mycalendar = new GregorianCalendar(outer.timeZone);
        final GregorianCalendar enddate = new GregorianCalendar(outer.timeZone);
        // Switching both calendars to UTC before setting fields makes the start and end fall at
        // 00:00:00.000 and 23:59:59.000 UTC on the chosen day. For example, selectedDay 15 gives a
        // start at midnight UTC on the 15th of selectedCalendar's month.
        mycalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        enddate.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Year and month come from selectedCalendar, but the day comes from selectedDay.
        mycalendar.set(Calendar.YEAR, outer.selectedCalendar.get(Calendar.YEAR));
        mycalendar.set(Calendar.MONTH, outer.selectedCalendar.get(Calendar.MONTH));
        mycalendar.set(Calendar.DAY_OF_MONTH, outer.selectedDay);
        mycalendar.set(Calendar.HOUR_OF_DAY, 0);
        mycalendar.set(Calendar.MINUTE, 0);
        mycalendar.set(Calendar.SECOND, 0);
        mycalendar.set(Calendar.MILLISECOND, 0);

        enddate.set(Calendar.YEAR, outer.selectedCalendar.get(Calendar.YEAR));
        enddate.set(Calendar.MONTH, outer.selectedCalendar.get(Calendar.MONTH));
        enddate.set(Calendar.DAY_OF_MONTH, outer.selectedDay);
        enddate.set(Calendar.HOUR_OF_DAY, 23);
        enddate.set(Calendar.MINUTE, 59);
        enddate.set(Calendar.SECOND, 59);
        enddate.set(Calendar.MILLISECOND, 0);


        newevent.setRepeatStartTime(mycalendar.getTimeInMillis());
        newevent.setRepeatEndTime(enddate.getTimeInMillis());
        newevent.setTitle(outer.recipe.title);
        newevent.setWhere("");
        newevent.setWhoEdit("Android");
        newevent.setSharebylocal(0);

        // Convert the default all-day alert option to an alarm offset
        int noalert = outer.currentUser.getDefaultAllDayAlert();
        // Values 1 and 2 stay as they are and 3 becomes 7. Values of 4 and above drop by 4, so 6
        // gives 2. Zero and negative values pass through unchanged.
        switch (noalert) {
            case 1:
                noalert = 1;
                break;

            case 2:
                noalert = 2;
                break;
            case 3:
                noalert = 7;
                break;
            default:
                if (noalert >= 4) {
                    noalert = noalert - 4;
                }
                break;
        }

        String notifyAlarms;
        String notifyalertstart;
        String notifyalertend;

        final String tempalertstr = outer.currentUser.getUserSpareField5();

        // A missing, empty or literal null field falls back to start -9 and end 0.
        if ((tempalertstr == null) || (tempalertstr.equals("")) ||
                (tempalertstr.equals("null"))) {

            notifyalertstart = "-9";
            notifyalertend = "0";
        } else {

            // The normalized code needs at least four characters, else substring throws. Its first
            // two and next two characters are parsed as integers: for example, 0530 gives start -5
            // and end -30, while a 00 pair gives 0.
            final String ba = DateTimeUtils.normalizeAlertCode(tempalertstr);
            final String astr = ba.substring(0, 2);
            final String bstr = ba.substring(2, 4);


            final int aint = Integer.parseInt(astr);
            final int bint = Integer.parseInt(bstr);

            final int allDayatTime = bint;

            if (aint != 0) {
                notifyalertstart = "-" + aint;
            } else {
                notifyalertstart = "0";
            }


            if (allDayatTime != 0) {
                notifyalertend = "-" + allDayatTime;
            } else {
                notifyalertend = "0";
            }


        }
        // The alarm string has the form offset:start:end. For example, offset 7 with the defaults
        // gives -7:-9:0, and offset 0 gives 0:-9:0.
        if (noalert == 0) {
            notifyAlarms = ("" + 0 + ":" + notifyalertstart + ":" +
                    notifyalertend);
        } else {
            notifyAlarms = "-" + noalert + ":" + notifyalertstart + ":" +
                    notifyalertend;
        }

        newevent.setAlarmsString(notifyAlarms);

        newevent.setSyncstatus(1);
        newevent.setEventstarttime(mycalendar.getTimeInMillis());
        newevent.setDataauserID(outer.userId);

        // With more than one member the joint colour key is used, with exactly one that member's
        // user ID, and with none an empty string.
        if (whomembers.size() > 0) {
            if (whomembers.size() > 1) {
                newevent.setShowcolor("ColorForJointEvents");
            } else {
                newevent.setShowcolor(whomembers.get(0).getUserID());
            }
        } else {
            newevent.setShowcolor("");
        }
        newevent.setDataSpareField2("0");
        // The spare fields tie the event to this recipe's ID and store selectedTime as text.
        newevent.setDataSpareField1(outer.recipeId);
        newevent.setDataSpareField3(outer.selectedTime + "");
        newevent.setIsaddorType(outer.getResources().getString(R.string.event));
        // needupdate is raised, and any notifier thread is started, only after insertEvent has
        // returned.
        outer.dataManager.insertEvent(newevent, outer.currentUser.getUserID(), outer.currentUser.getUserName(), true);
        MyApplication.needupdate = true;

        // Notification runs on a new thread only when someone is to be notified, and a space is
        // first appended back onto pendingValue.
        if ((outer.pendingValue != null) && (!outer.pendingValue.equals(""))) {
            outer.pendingValue = outer.pendingValue + " ";

            final Thread thread = new Thread(new RecipeEventNotifier(outer, newevent));
            thread.start();
        }

        // The toast appears at once, without waiting for the notifier thread.
        Toast.makeText(outer, outer.getResources().getString(R.string.addtocalenndar), Toast.LENGTH_LONG).show();
    }
}
