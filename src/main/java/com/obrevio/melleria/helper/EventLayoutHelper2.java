/*
 * Lays out one day column of timed calendar items. Each item gets a group and a column within that
 * group, and begin, end and column are then turned into a pixel rectangle. Items are sorted,
 * stretched to at least 30 minutes, grouped into overlapping runs, then packed greedily into
 * side-by-side columns per group. The returned object carries the BoundsHolder list in state and
 * each group's column count, keyed by group, in delegate. Items are changed in place (list order,
 * end, line_numb, type), and synchronized serializes all calls on the class.
 */
package com.obrevio.melleria.helper;

import android.graphics.Rect;
import android.util.Log;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BoundsHolder;
import com.obrevio.melleria.dao.CalendarItem;

import app.data.callback.BillingAwsLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class EventLayoutHelper2 {

    public static final Comparator beginComparator = new Comparator<CalendarItem>() {
        @Override
        public final int compare(CalendarItem lhs, CalendarItem rhs) {
            return lhs.getRepeatStartTime() > rhs.getRepeatStartTime() ? 1
                    : (lhs.getRepeatStartTime() == rhs.getRepeatStartTime() ? 0 : -1);
        }
    };

    public static synchronized BillingAwsLogger layoutEvents(
            int day, int width, ArrayList events, int height, String timeZone, int pad) {
        ArrayList state;
        HashMap delegate;
        // px is half the padding; w is the left edge of column day and width2 its usable width.
        // With width 700, pad 10 and day 2 they are 5, 205 and 95.
        double px = (double) pad / 2.0;
        double w = ((double) width / 7.0) * (double) day + px;
        double width2 = ((double) width / 7.0) - px;
        state = new ArrayList();
        delegate = new HashMap();

        if (events != null && !events.isEmpty()) {
            // Sorting uses getRepeatStartTime, while the grouping below compares getBegin and
            // getEnd; the clone keeps this sorted order and shrinks as items are handled.
            Collections.sort(events, beginComparator);
            ArrayList<CalendarItem> clone = (ArrayList<CalendarItem>) events.clone();

            for (Object item : events) {
                CalendarItem event2 = (CalendarItem) item;
                long begin = event2.getBegin();
                long end = event2.getEnd();
                // Items shorter than 30 minutes get end = begin + 30 minutes, so every later
                // overlap test and height sees at least half an hour.
                if (end - begin < 30 * 60 * 1000L) {
                    event2.setBegin(begin);
                    event2.setEnd(begin + 30 * 60 * 1000L);
                } else {
                    event2.setBegin(begin);
                    event2.setEnd(end);
                }
            }

            int index = -1;

            for (Object item : events) {
                CalendarItem event = (CalendarItem) item;
                // The window starts at the first item not yet handled and grows to the latest end
                // of every item whose begin falls inside it.
                long earliestBegin = clone.get(0).getBegin();
                long latestEnd = clone.get(0).getEnd();

                // 内层 for：逐个看 events 中每个元素，尝试找到哪些与 earliestBegin 时间上相交，然后分配 line_numb
                int lineCount = 0;
                for (int k = 0; k < events.size(); k++) {
                    long b2 = ((CalendarItem) events.get(k)).getBegin();
                    long e2 = ((CalendarItem) events.get(k)).getEnd();

                    if (b2 >= earliestBegin && b2 < latestEnd) {

                        if (earliestBegin >= b2) {
                            earliestBegin = b2;
                        }
                        if (latestEnd <= e2) {
                            latestEnd = e2;
                        }
                        // Only items still at 0 are numbered, so the first item found in a window
                        // keeps 0 and later ones get 1, 2 and so on.
                        if (((CalendarItem) events.get(k)).getLine_numb() == 0) {
                            ((CalendarItem) events.get(k)).setLine_numb(lineCount);
                            lineCount++;
                        }
                    }
                }


                // An item with line_numb 0 opens a new group, while an item with a non-zero number
                // joins the current group. index starts at -1, so the first group is 0.
                if (event.getLine_numb() == 0) {
                    index++;
                    event.setType(index);
                } else {
                    event.setType(index);
                }

                // This entry is provisional: the column count written per group further down
                // replaces it.
                delegate.put(index, event.getLine_numb());
                clone.remove(event);
            }


            HashMap map = new HashMap();
            ArrayList list2 = new ArrayList();

            for (Object item : events) {
                CalendarItem event5 = (CalendarItem) item;
                if (!map.containsKey(event5.getType())) {
                    ArrayList list3 = new ArrayList();
                    list3.add(event5);
                    map.put(event5.getType(), list3);
                } else {
                    ArrayList list4 = (ArrayList) map.get(event5.getType());
                    list4.add(event5);
                    map.put(event5.getType(), list4);
                }
            }

            for (Object entry : map.entrySet()) {
                list2.add((Integer) ((Map.Entry) entry).getKey());
            }

            // Within each group, an item goes into the first column whose last item ends at or
            // before its begin, otherwise into a new column. Example: 9:00–10:00, 9:30–10:30 and
            // 10:00–11:00 land in columns 0, 1 and 0, so the group has 2 columns.
            for (Object typeObj : list2) {
                Integer type = (Integer) typeObj;
                ArrayList columns = new ArrayList();

                for (Object item : (ArrayList) map.get(type)) {
                    CalendarItem event3 = (CalendarItem) item;

                    if (columns.isEmpty()) {
                        ArrayList<CalendarItem> tempList = new ArrayList<CalendarItem>();
                        event3.setLine_numb(0);
                        tempList.add(event3);
                        columns.add(tempList);
                    } else {
                        boolean placed = false;
                        boolean movedOn = false;
                        int column = 0;

                        while (column < columns.size()) {
                            ArrayList list5 = (ArrayList) columns.get(column);
                            boolean flag1 = false;
                            // only the last entry of the column decides whether it overlaps
                            for (int m = 0; m < list5.size(); m++) {
                                flag1 = ((CalendarItem) list5.get(m)).getEnd() > event3.getBegin() ? true :  false ;
                            }
                            if (flag1) {
                                column++;
                                movedOn = true;
                            } else {
                                event3.setLine_numb(column);
                                list5.add(event3);
                                placed = true;
                                break;
                            }
                        }

                        if (!placed && movedOn) {
                            ArrayList newColumn = new ArrayList();
                            event3.setLine_numb(column);
                            newColumn.add(event3);
                            columns.add(newColumn);
                        }
                    }
                }

                if (!columns.isEmpty()) {
                    delegate.put(type, columns.size());
                }
            }
        }

        for (Object item : events) {
            CalendarItem event4 = (CalendarItem) item;
            Calendar beginCalendar = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
            beginCalendar.setTimeInMillis(event4.getBegin());
            int minute = beginCalendar.get(Calendar.MINUTE);
            int hourOfDay = beginCalendar.get(Calendar.HOUR_OF_DAY);
            Calendar endCalendar = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
            endCalendar.setTimeInMillis(event4.getEnd());
            long beg = event4.getBegin();
            long minutes = (event4.getEnd() - beg) / 60000L;
            Object columnCount = delegate.get(event4.getType());
            // Every item's group got a column count above, so columnCount is not null whenever
            // this loop runs.
            double lineNum  = event4.getLine_numb();
            double totalLines = ((Integer) columnCount).intValue();
            // width2 is split into totalLines slots with px between them. With width2 95, px 5 and
            // 2 columns, each slot is 45 and column 1 starts 50 after w.
            double eventW  = (width2 - px * (totalLines - 1.0D)) / totalLines;
            double eventLeft = eventW * lineNum;
            double eventLeft2 = px * lineNum + eventLeft;
            Log.v("mtest", eventW + "txtwidth " + eventLeft2 + "  " + event4.getTitle());
            double leftEdge = eventLeft2 + w;
            // height is the pixel height of one hour: 90 minutes with height 60 gives 90, and any
            // item of 30 minutes or less gets half of height.
            int eventHeight = (int) ((long) height * minutes / 60L);
            if (minutes <= 30L) {
                eventHeight = height / 2;
            }

            // The top offset follows the begin time in timeZone: 9:30 with height 60 gives 570.
            float temppp = (float) minute * height / 60.0F + hourOfDay * height;
            if (MyApplication.paddaxiao == 1) {
                ++temppp;
            }

            BoundsHolder boundsHolder = new BoundsHolder(event4);
            // The rectangle is inset by 2 on the left and by 1 at the top and bottom, and keeps
            // eventW as its width.
            boundsHolder.bounds = new Rect((int) (leftEdge + 2.0), (int) temppp + 1,
                    (int) (leftEdge + 2.0 + eventW), (int) (temppp + eventHeight - 1.0F));
            state.add(boundsHolder);
        }

        BillingAwsLogger result = new BillingAwsLogger((Object) null);
        result.state = state;
        result.delegate = delegate;
        return result;
    }
}
