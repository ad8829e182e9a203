/*
 * Applies a tapped position to the range held in CalendarList. The first tap sets a start; a
 * second tap on the same or a later day sets the end and fills the range; a tap on an earlier day
 * moves the start; and a tap when both ends are set clears the old range and begins a new one.
 * After each tap it redraws the adapter when a day was picked, prompts for an end date while one
 * is missing and refreshes the buttons.
 */
package com.obrevio.melleria.date;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrevio.melleria.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import calendarmodel.CalendarDay;

public final class DayClickHandler implements CalendarList.DateAdapter.DayClickListener {
    public final CalendarList calendarList;
    public final Context context;

    public DayClickHandler(CalendarList calendarList,Context context) {
        this.calendarList = calendarList;
        this.context = context;
    }

    public final void onDayClicked(int position) {
        if (calendarList.adapter.items != null) {

            // While only a start is chosen, the tapped date may be at most one year after it; both
            // are cut to midnight first and after() is strict, so the same date next year is
            // allowed and the following day is refused with a toast.
            if(calendarList.startDate != null && calendarList.endDate == null) {
                Calendar today = new GregorianCalendar();
                today.setTime(calendarList.startDate.date);
                today.set(Calendar.HOUR_OF_DAY,0);
                today.set(Calendar.MINUTE,0);
                today.set(Calendar.SECOND,0);
                today.set(Calendar.MILLISECOND,0);

                Calendar date = new GregorianCalendar();
                date.setTime(calendarList.adapter.items.get(position).date);
                date.set(Calendar.HOUR_OF_DAY,0);
                date.set(Calendar.MINUTE,0);
                date.set(Calendar.SECOND,0);
                date.set(Calendar.MILLISECOND,0);
                today.add(Calendar.YEAR,1);
                if(date.after(today)){
                    Toast.makeText(context, R.string.than_one_year, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            CalendarDay day = calendarList.adapter.items.get(position);
            // Month headers (viewType 2) and cells without dayText change no selection, but still
            // reach the prompt and the button refresh below.
            if (day.viewType != 2) {
                if(!TextUtils.isEmpty(day.dayText)){
                    if(calendarList.startDate == null) {
                        calendarList.startDate = day;
                        day.state = 1;
                    }else if(calendarList.endDate == null){
                        //第二次点击同一天
                        if (calendarList.startDate == day) {
                            // Tapping the start again makes a one-day range, with the same entry
                            // as both ends.
                            calendarList.endDate = day;
                            day.state = 2;
                            calendarList.highlightRange();
                        }
                        //开始和结束位置需保持日期的顺序，如结束位置 < 开始位置的话，就更新开始位置
                        else if (day.date.getTime() < calendarList.startDate.date.getTime()) {
                            // A day before the start replaces it; the old start goes to state 4,
                            // which the adapter draws as a plain cell.
                            calendarList.startDate.state = 4;
                            calendarList.startDate = day;
                            day.state = 1;
                        }
                        else {
                            calendarList.endDate = day;
                            day.state = 2;
                            calendarList.highlightRange();
                        }
                    }else{
                        // With a full range chosen, every entry between the ends, headers
                        // included, is reset to state 4 along with both ends, and the tapped day
                        // starts a new range with no end; the indices are taken before startDate
                        // is reassigned.
                        int index = calendarList.adapter.items.indexOf(calendarList.startDate) + 1;
                        int lastIndex = calendarList.adapter.items.indexOf(calendarList.endDate);
                        while(index < lastIndex){
                            CalendarDay d = calendarList.adapter.items.get(index);
                            d.state = 4;
                            index++;
                        }
                        calendarList.startDate.state = 4;
                        calendarList.startDate = day;
                        calendarList.endDate.state = 4;//结束位置置空
                        calendarList.endDate = null;
                        day.state = 1;
                    }

                    // Full redraw, since states can change across many cells at once.
                    calendarList.adapter.notifyDataSetChanged();
                }
            }

            if(calendarList.startDate != null && calendarList.endDate == null){
                Toast.makeText(context,R.string.choose_end_date,Toast.LENGTH_SHORT).show();
            }
            calendarList.refreshButtons();
        }
    }
}
