/*
 * Lays out one day's timed events as rectangles, for a whole day view or for one day column of a
 * week view. Events are sorted by repeat start time and chained into overlap groups: an event
 * opens a new group unless an earlier overlap window gave it a non-zero line number. Within each
 * group a greedy pass puts every event in the first column whose last event ended by its begin,
 * and the group's column count sets each event's width. The caller's EventDao objects are sorted
 * in place and have their type and line number overwritten; the returned DODayData holds the
 * rectangles and the group-to-column-count map.
 */
package com.obrevio.melleria.helper;

import android.graphics.Rect;
import android.util.Log;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.DODayData;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.UIDOEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class EventDataDayHelper {

    /**
     * 按重复开始时间排序
     */
    static Comparator<EventDao> comparator2 = new Comparator<EventDao>() {
        // Sorts ascending by repeat start time. Equal times compare as 0, so Collections.sort
        // keeps them in their input order.
        public int compare(EventDao s1, EventDao s2) {
            if (s1.getRepeatStartTime() > s2.getRepeatStartTime()) {
                return 1;
            } else if (s1.getRepeatStartTime() == s2.getRepeatStartTime()) {
                return 0;
            }
            return -1;
        }
    };


    /**
     * Static and synchronized, so concurrent calls queue on the class lock. weekwidth/7 is the
     * width of one day column, and left is that column's index in the week view.
     */
    public static synchronized DODayData getUIDoevents(boolean issingleday, int left, int weekwidth, ArrayList<EventDao> eventDaoArrayList, int timeheigh, String currenttimeZone, int paddingheigh) {
        double gap;
        double width;
        // horizontal offset of the day column in the week view
        double leftoffset = 0;
        // Half the padding is the gap used between event columns and as the inset of the week
        // column. For example, weekwidth 700, paddingheigh 10 and left 2 give gap 5, width 95 and
        // leftoffset 205.
        gap = paddingheigh / 2.0;
        if (issingleday) {
            width = weekwidth / 7.0;
        } else {
            width = (weekwidth / 7.0) - gap;
            leftoffset = left * (weekwidth / 7.0) + gap;
        }

        int line_num = 0;
        ArrayList<UIDOEvent> mUIDOEvents = new ArrayList<>();


        //  生成UIDOEvents

        // key: type, value: line count
        HashMap<Integer, Integer> lineNum_mHashMap = new HashMap<Integer, Integer>();
        if (eventDaoArrayList != null && !eventDaoArrayList.isEmpty()) {


            // Current group id. It starts at -1 so that the first group is 0.
            int n = -1;

            Collections.sort(eventDaoArrayList, comparator2);
            // Working copy whose head is the first event not yet visited, because each visited
            // event is removed from it at the end of the loop body.
            ArrayList<EventDao> eventDaoArrayList2 = (ArrayList<EventDao>) eventDaoArrayList.clone();
            for (EventDao l1 : eventDaoArrayList) {
                line_num = 0;
                // The overlap window is seeded from that head. Each event beginning inside
                // [begin2, end2) stretches end2 to the largest end seen so far.
                long begin2 = eventDaoArrayList2.get(0).getBegin();
                long end2 = eventDaoArrayList2.get(0).getEnd();


                for (int j = 0; j < eventDaoArrayList.size(); j++) {
                    long begin1 = eventDaoArrayList.get(j).getBegin();
                    long end1 = eventDaoArrayList.get(j).getEnd();
                    if (begin1 >= begin2 && begin1 < end2) {
                        begin2 = begin2 < begin1 ? begin2 : begin1;
                        end2 = end2 > end1 ? end2 : end1;
                        // 设置line_num
                        if (eventDaoArrayList.get(j).getLine_numb() == 0) {
                            eventDaoArrayList.get(j).setLine_numb(line_num);
                            line_num++;
                        }
                    }
                }


                // An event still at 0 after the scan opens a new group; any other event joins the
                // current group n.
                if (l1.getLine_numb() == 0) {
                    n++;
                    l1.setType(n);  // 设置组group the type
                } else {
                    l1.setType(n);
                }

                // Provisional entry; the column pass below overwrites it with the group's column
                // count.
                lineNum_mHashMap.put(n, l1.getLine_numb());
                eventDaoArrayList2.remove(l1);
            }

            // 按type分组
            HashMap<Integer, ArrayList<EventDao>> datas_section = new HashMap<>();
            // Buckets events by group id, keeping their sorted order inside each bucket.
            for (EventDao l : eventDaoArrayList) {
                if (!datas_section.containsKey(l.getType())) {
                    ArrayList<EventDao> childList = new ArrayList<>();
                    childList.add(l);
                    datas_section.put(l.getType(), childList);
                } else {
                    ArrayList<EventDao> node = datas_section.get(l.getType());
                    node.add(l);
                    datas_section.put(l.getType(), node);
                }
            }
            // 收集所有type
            Set<Map.Entry<Integer, ArrayList<EventDao>>> entrys = datas_section.entrySet();
            ArrayList<Integer> types = new ArrayList<>();
            for (Map.Entry<Integer, ArrayList<EventDao>> e : entrys) {
                types.add(e.getKey());
            }


            // 计算每一组的分段个数
            for (int re : types) {

                // Columns of the current group; each inner list holds, in order, the events placed
                // in that column.
                ArrayList<ArrayList<EventDao>> datas_sections_childs_1 = new ArrayList<>();

                ArrayList<EventDao> nn = datas_section.get(re);
                for (EventDao m : nn) {

                    if (datas_sections_childs_1.isEmpty()) {
                        ArrayList<EventDao> list_child = new ArrayList<>();
                        m.setLine_numb(0);
                        list_child.add(m);
                        datas_sections_childs_1.add(list_child);
                    } else {
                        // 只要后来的条件匹配到相应满足条件的，end > begin,false else true
                        boolean is_finish = false;
                        boolean is_break = false;


                        for (int i = 0; i < datas_sections_childs_1.size(); i++) {
                            boolean is_matching = true;
                            ArrayList<EventDao> list_child = datas_sections_childs_1.get(i);
                            // Each pass overwrites is_matching, so only the column's last event
                            // decides the result: the column fits when that event ends at or
                            // before m begins.
                            for (int j = 0; j < list_child.size(); j++) {

                                is_matching = list_child.get(j).getEnd() > m.getBegin() ? false : true;
                            }

                            // 设置值及退出
                            if (is_matching) {

                                // The first fitting column wins, and m takes its index as its line
                                // number. For example, events at 9:00-10:00, 9:30-10:30 and
                                // 10:00-11:00 land in columns 0, 1 and 0, which gives 2 columns.
                                is_finish = true;
                                m.setLine_numb(i);
                                list_child.add(m);
                                break;
                            }
                            is_break = true;
                        }

                        // 没有适配的末组时，必需新增
                        if (!is_finish && is_break) {
                            // No existing column fitted, so m opens a new column at the next
                            // index.
                            is_finish = true;
                            ArrayList<EventDao> list_child = new ArrayList<>();
                            m.setLine_numb(datas_sections_childs_1.size());
                            list_child.add(m);
                            datas_sections_childs_1.add(list_child);
                        }
                    }
                }

                if (!datas_sections_childs_1.isEmpty()) {
                    // Replaces the provisional value with the number of columns, which is later
                    // the divisor for event widths.
                    lineNum_mHashMap.put(re, datas_sections_childs_1.size());
                }

            }

        }
        // A null list iterates nothing, which leaves an empty result list and an empty map.
        for (EventDao l : eventDaoArrayList != null ? eventDaoArrayList : new ArrayList<EventDao>()) {


            if (issingleday) {

                double currentwidthoflineN;
                double currentleftoflineN;
                int currentDesNum = lineNum_mHashMap.get(l.getType());
                // The single-day view splits the full column width evenly. Neither leftoffset nor
                // gap is applied on this path.
                currentwidthoflineN = width / currentDesNum;

                currentleftoflineN = l.getLine_numb() * currentwidthoflineN;

                GregorianCalendar calendar_begin = new GregorianCalendar(TimeZone.getTimeZone(currenttimeZone));
                calendar_begin.setTimeInMillis(l.getBegin());
                int minutes_begin = calendar_begin.get(Calendar.MINUTE);
                GregorianCalendar calendar_end = new GregorianCalendar(TimeZone.getTimeZone(currenttimeZone));
                calendar_end.setTimeInMillis(l.getEnd());
                // Duration in whole minutes, truncated. Events of 30 minutes or less get a fixed
                // height of half an hour row.
                long minutes_gap = (l.getEnd() - l.getBegin()) / (1000 * 60);
                int currentheigh = (int) (minutes_gap * (float) timeheigh / 60f);
                if (minutes_gap <= 30) {
                    currentheigh = timeheigh / 2;
                }

                int hour = calendar_begin.get(Calendar.HOUR_OF_DAY);
                // Vertical position comes from the begin hour and minute in currenttimeZone. For
                // example, timeheigh 60 and a 9:30 begin give top 570, and a 90-minute event is
                // then 90 high.
                float top = hour * timeheigh + minutes_begin * (timeheigh / 60f);

                UIDOEvent mUIDOEvent = new UIDOEvent(l);
                // The +2 insets each rectangle from its column's left edge.
                Rect mrect = new Rect((int) currentleftoflineN + 2, (int) top, (int) ((currentleftoflineN + currentwidthoflineN)), (int) (top + currentheigh));

                mUIDOEvent.setRect(mrect);
                mUIDOEvents.add(mUIDOEvent);
            } else {


                GregorianCalendar calendar_begin = new GregorianCalendar(TimeZone.getTimeZone(currenttimeZone));
                calendar_begin.setTimeInMillis(l.getBegin());


                int minutes_begin = calendar_begin.get(Calendar.MINUTE);
                GregorianCalendar calendar_end = new GregorianCalendar(TimeZone.getTimeZone(currenttimeZone));
                calendar_end.setTimeInMillis(l.getEnd());

                long minutes_gap = (l.getEnd() - l.getBegin()) / (1000 * 60);


                int currentDesNum = lineNum_mHashMap.get(l.getType());
                double currentTxtWidth;
                double currentTxtLeft;
                // The week view leaves a gap between columns. For example, width 95, gap 5 and 2
                // columns give columns 45 wide, with the second one starting at 50.
                currentTxtWidth = (width - (currentDesNum - 1) * gap) / currentDesNum;
                currentTxtLeft = l.getLine_numb() * currentTxtWidth + l.getLine_numb() * gap;
                // Integer arithmetic truncates the height: timeheigh 50 and 45 minutes give 37.
                int currentTxtHeigh = (int) (timeheigh * minutes_gap / 60);
                if (minutes_gap <= 30) {
                    currentTxtHeigh = timeheigh / 2;
                }

                Log.v("mtest", currentTxtWidth + "txtwidth " + currentTxtLeft + "  " + l.getTitle());

                int hour = calendar_begin.get(Calendar.HOUR_OF_DAY);
                float top = hour * timeheigh + (minutes_begin * timeheigh / 60f);

                // When MyApplication.paddaxiao is 1, the top moves down by one more pixel.
                if (MyApplication.paddaxiao == 1) {
                    top = hour * timeheigh + (minutes_begin * timeheigh / 60f) + 1;

                }


                UIDOEvent mUIDOEvent = new UIDOEvent(l);
                // The rectangle is shifted right by the day column offset plus 2, with one pixel
                // trimmed from its top and from its bottom.
                Rect mrect = new Rect((int) (currentTxtLeft + leftoffset + 2), (int) top + 1, (int) (currentTxtLeft + leftoffset + 2 + currentTxtWidth), (int) (top + currentTxtHeigh - 1));
                mUIDOEvent.setRect(mrect);
                mUIDOEvents.add(mUIDOEvent);

            }

        }

        // The map lets callers read the column count of each group id, matching the type stored on
        // each event.
        DODayData mDODayData = new DODayData();
        mDODayData.setResult(mUIDOEvents);
        mDODayData.setMap(lineNum_mHashMap);
        return mDODayData;
    }

}
