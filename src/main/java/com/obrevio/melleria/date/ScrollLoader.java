/*
 * Extends the calendar when scrolling settles at either end: at the bottom it appends the
 * monthRange months after the last loaded month, at the top it prepends the monthRange months
 * before the first one, both through CalendarList.buildDateList. Each time it rebuilds the
 * adapter's shared items list from a clone plus the new entries and then notifies the adapter.
 * Both checks run on the same idle event, so a list that fits fully on screen grows at both ends
 * at once.
 */
package com.obrevio.melleria.date;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import calendarmodel.CalendarDay;

public final class ScrollLoader extends RecyclerView.OnScrollListener {
    public final CalendarList calendarList;
    public final GridLayoutManager layoutManager;

    public ScrollLoader(CalendarList calendarList, GridLayoutManager gm) {
        super();
        this.calendarList = calendarList;
        this.layoutManager = gm;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastPosition = layoutManager.findLastVisibleItemPosition();  //最后可见位置
            int FirstPosition = layoutManager.findFirstVisibleItemPosition();  //第一可见位置

            // The bottom is reached when the last visible position is the last index.
            if ((lastPosition + 1) == calendarList.adapter.getItemCount())  //说明滑到底部
            {
                // ArrayList.clone copies the list but shares the CalendarDay objects, so selection
                // states and the startDate and endDate references stay valid.
                List<CalendarDay> dataList = (List<CalendarDay>) calendarList.adapter.items.clone();  //原有的数据列表
                // The month of the entry ten from the end is the base: the new range runs from day
                // 1 of the next month to the last day of base plus monthRange, e.g. base M with
                // monthRange 3 gives M+1 through M+3.
                Date startMonth = dataList.get(dataList.size() - 10).date; //显示到底部了，选择最后面的某个月份
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(startMonth); //设置时间
                calendarStart.add(Calendar.MONTH, 1);//加一个月
                calendarStart.set(Calendar.DAY_OF_MONTH, 1); //月份开始

                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTime(startMonth); //设置时间
                calendarEnd.add(Calendar.MONTH, calendarList.monthRange); //加n个月
                calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH)); //月份结束

                List<CalendarDay> dateList = calendarList.buildDateList(calendarStart.getTime(), calendarEnd.getTime());  //得到后面的n个月
                calendarList.adapter.items.clear();
                calendarList.adapter.items.addAll(dataList);
                calendarList.adapter.items.addAll(dateList);
                calendarList.adapter.notifyDataSetChanged();
            }


            if (FirstPosition == 0) //说明滑到顶部
            {
                List<CalendarDay> dataList = (List<CalendarDay>) calendarList.adapter.items.clone();  //原有的数据列表
                // The first entry's month is the base: the new range runs from day 1 of base minus
                // monthRange to the last day of base minus one, e.g. base M gives M-3 through M-1.
                Date endMonth = dataList.get(0).date; //显示到顶部了，选择最前面的某个月份
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTime(endMonth); //设置时间
                calendarEnd.add(Calendar.MONTH, -1);//减一个月
                calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));  //月份结束

                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(endMonth); //设置时间
                calendarStart.add(Calendar.MONTH, -calendarList.monthRange); //减n个月
                calendarStart.set(Calendar.DAY_OF_MONTH, 1); //月份开始

                List<CalendarDay> dateList = calendarList.buildDateList(calendarStart.getTime(), calendarEnd.getTime());  //得到前面的n个月
                CalendarDay stickyItem = dataList.get(0);
                int oldPos = calendarList.adapter.items.indexOf(stickyItem);
                calendarList.adapter.items.clear();
                calendarList.adapter.items.addAll(dateList);
                calendarList.adapter.items.addAll(dataList);
                // oldPos is the old first entry's former index (0 when found at the front) and its
                // new index is the count N of prepended entries, so this scrolls to N - oldPos +
                // monthRange*14, i.e. N+42 with monthRange 3, past the prepended months rather
                // than to the new top.
                recyclerView.scrollToPosition((calendarList.adapter.items.indexOf(stickyItem) - oldPos) + calendarList.monthRange * 14);
                calendarList.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
