/*
 * Runs off the UI thread and fills fields of ICSExportActivity that the handler's message 2 then
 * uses. Selected events are added to filteredEvents, sorted by startTimeComparator, grouped into a
 * TreeMap keyed by formatted date string, and copied into eventsByDate.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.CalendarItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

// Background task: collect the selected events, group them by start date
// (UTC for all-day events), then post to the UI handler.
public final class ICSExportRunnable implements Runnable {
    public final ICSExportActivity activity;

    public ICSExportRunnable(ICSExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Events are appended to filteredEvents, which is not cleared here, so whatever it already
        // holds stays in the sort and grouping.
        for (Map.Entry<String, CalendarItem> entry : activity.initialSelected.entrySet()) {
            activity.filteredEvents.add(entry.getValue());
        }

        Collections.sort(activity.filteredEvents, activity.startTimeComparator);

        TreeMap<String, ArrayList<CalendarItem>> map = new TreeMap<>();

        for (CalendarItem day : activity.filteredEvents) {
            GregorianCalendar dayC = new GregorianCalendar(activity.timeZone);

            // dateFormat is shared and its zone is reset each pass, so every key is formatted in
            // the zone that suits that event. All-day events use UTC so the stored day is kept; a
            // 00:00 UTC start would otherwise fall on the previous day in a zone west of UTC.
            if (day.getRepeatIsAllDay() == 1) {
                activity.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                dayC.setTimeZone(TimeZone.getTimeZone("UTC"));
                dayC.setTimeInMillis(day.getRepeatStartTime());
            } else {
                activity.dateFormat.setTimeZone(activity.timeZone);
                dayC.setTimeInMillis(day.getRepeatStartTime());
            }

            String dayBasekey = activity.dateFormat.format(dayC.getTime());

            ArrayList<CalendarItem> calendarDays;
            // The first event for a date makes a new list; later events with the same key go into
            // the list already in the map.
            if (!map.containsKey(dayBasekey)) {
                calendarDays = new ArrayList<>();
            } else {
                calendarDays = map.get(dayBasekey);
            }

            calendarDays.add(day);
            map.put(dayBasekey, calendarDays);
        }

        // TreeMap iterates keys in ascending string order, so the date keys follow that order, not
        // the start-time order.
        ArrayList<String> selectedDateKeys = new ArrayList<>();

        for (Map.Entry<String, ArrayList<CalendarItem>> entry : map.entrySet()) {
            String key = entry.getKey();
            selectedDateKeys.add(entry.getKey());
        }

        activity.eventsByDate = activity.copyEntriesForKeys(selectedDateKeys, map);

        // The adapter gets new data and the selected set only when at least one date group exists;
        // otherwise it keeps what it had.
        if (activity.eventsByDate.size() > 0) {
            activity.adapter.updateData(activity.eventsByDate, activity.dateKeys, activity.timeZone);
            activity.adapter.selectedEvents = activity.selectedEvents;
        }

        // Message 2 is sent even when nothing was grouped, so the handler runs in both cases.
        activity.handler.sendEmptyMessage(2);
    }
}
