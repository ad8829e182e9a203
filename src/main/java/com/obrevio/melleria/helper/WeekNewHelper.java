/*
 * Lays out one week of calendar events as bars. getWeekData sorts the events by start, works out
 * for each one how many day columns it spans inside the week window and whether it carries over
 * from before the window or past its end, then files copies under yyyy-MM-dd keys in two sorted
 * maps: one for all-day, midnight-to-midnight and multi-day bars, one for single-day timed events.
 * getRectbyTime turns a start column and a span into pixel bounds on a seven-column grid.
 * addWeekView2Show builds a TextViewBorder for each prepared UIDOEvent at its rectangle, adds it
 * to the container and wires taps and long presses to birthday, anniversary, event and trip
 * screens or dialogs. getWeekData resets the time zone of the shared date formatter as it goes,
 * and getCopyEvent keeps each day's isFirst flag apart from the original event.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.DoWeekData;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.UIDOEvent;
import com.obrevio.melleria.dialog.EventDetailsDailog;
import com.obrevio.melleria.dialog.RemindGoldDialog;
import com.obrevio.melleria.dialog.TripDetailsDailog;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.view.MyImageSpan;
import com.obrevio.melleria.view.TextViewBorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Instance methods need the host activity for views, drawables, intents and dialogs; the
 * comparators are static and shared by every instance.
 */
public class WeekNewHelper {

    /**
     * Context for every view, image span, intent and dialog built here.
     */
    private Activity mActivity;
    /**
     * Shared yyyy-MM-dd formatter. getWeekData sets its zone to UTC for all-day events and to the
     * display zone for timed ones, so each use depends on the zone set just before it.
     */
    private SimpleDateFormat sdf;
    /**
     * Receives long presses on a bar; when null, long presses do nothing.
     */
    private EventDataHelper.LongViewClick longViewClick;
    /**
     * Text size given to every bar; it is fixed when the helper is constructed.
     */
    private int testzise;
    /**
     * Passed to the event and trip detail dialogs on a tap; when null, taps on non-birthday bars
     * reported by the view listener open nothing.
     */
    private LongClickInterface longClickInterface;


    public WeekNewHelper(Activity mActivity, EventDataHelper.LongViewClick longViewClick, LongClickInterface longClickInterface){
        this.mActivity = mActivity;
        this.longViewClick = longViewClick;
        this.longClickInterface = longClickInterface;
        // Created without a zone, so it uses the default zone until getWeekData sets one.
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Text size is 13 when DisplayTextSize is 2 and 11 otherwise; the setting is read once, so
        // a later change reaches only helpers built after it.
        if (MyApplication.DisplayTextSize == 2){
            testzise = 13;
        } else {
            testzise = 11;
        }
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before the int cast so positive
     * values round to nearest; for example 10 dp at density 2.75 gives (int) 28.0 = 28.
     */
    public static int dip2px(Activity play, float dipValue) {
        final float scale = play.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Builds the bar rectangle for an event that starts in column x_start and spans e.getKuaday()
     * columns of a seven-column week viewwidth pixels wide; top is fixed at 1 and bottom at
     * height.
     */
    public Rect getRectbyTime(Boolean motified, EventDao e, int viewwidth,
                              int x_start, int yuan_offset, int height) {
        Rect rect = new Rect();
        int kuaday = e.getKuaday();

        double i = yuan_offset;// 偏移量

        // The offset pulls the bar in from its column edge, by default by half of yuan_offset on
        // the left. Example: viewwidth 700, x_start 2 and yuan_offset 4 give left = 2 * 100 + 2 =
        // 202.
        double left = x_start * ((viewwidth + 0.0) / 7) + i / 2;
        // When MyApplication.paddaxiao is 1, the left trim is the whole offset, or 1.5 times it
        // from column 3 onward.
        if (MyApplication.paddaxiao == 1){
            left = x_start * ((viewwidth + 0.0) / 7) + i ;
            if (x_start > 2){
                left = x_start * ((viewwidth + 0.0) / 7) + i * 1.5;
            }
        }

        // Despite its name this value is the bar width, not its right edge: kuaday columns minus
        // the trim. With kuaday 3 and the numbers above, 300 - 2 = 298.
        double right = kuaday * ((viewwidth + 0.0) / 7) - i / 2;
        // Same paddaxiao rule as the left side, but keyed on kuaday instead of x_start.
        if (MyApplication.paddaxiao == 1){
            right = kuaday * ((viewwidth + 0.0) / 7) - i;
            if (kuaday > 2){
                right = kuaday * ((viewwidth + 0.0) / 7) - i * 1.5;
            }
        }

        // The right edge is left plus width, each cast to int first; the example gives Rect(202,
        // 1, 500, height).
        rect.set((int) left, 1, (int) left + (int) right, height);
        return rect;
    }


    /**
     * Spreads events over the window from start to end; weekday is the span given to an event that
     * covers the whole window. The pre, next, first and span fields are written on the passed
     * events, and theDo is sorted in place.
     */
    public DoWeekData getWeekData(ArrayList<EventDao> theDo, GregorianCalendar start,
                                  GregorianCalendar end, int weekday, TimeZone zoon) {
        DoWeekData data = new DoWeekData();
        TreeMap<String,ArrayList<EventDao>> maxData =new  TreeMap<>();
        TreeMap<String,ArrayList<EventDao>> minData =new  TreeMap<>();
        // The clones keep the window bounds fixed while day lists are stepped forward from them;
        // min and max keep start's time zone.
        GregorianCalendar min = (GregorianCalendar) start.clone();
        GregorianCalendar max = (GregorianCalendar) end.clone();

        // The zone's raw offset and its daylight saving amount, used only to shift an all-day end
        // before the early skip test.
        long rawOffset = start.getTimeZone().getRawOffset();
        long dst = start.getTimeZone().getDSTSavings();

        // A null or empty list yields a DoWeekData with two empty maps.
        if (theDo != null && theDo.isEmpty() == false) {
            // Sorting by begin first means each day list receives events in start order, and the
            // stable sort in fillAllData keeps that order among events that comparator2 ranks
            // equal.
            Collections.sort(theDo, comparator);

            for (EventDao dao : theDo) {
                // Flags are reset for each event so values left by an earlier call do not carry
                // over; isFirst 1 marks the copy stored on the event's first shown day.
                int kua_day = 0;
                dao.setIs_next(0);
                dao.setIs_pre(0);
                dao.setIsFirst(1);
                // A fresh formatter for each event; below it gets the display zone and formats
                // keys built from the window bounds.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                // All-day events are stored as UTC midnights and counted in UTC days; every other
                // event takes the timed path further down.
                if (dao.getRepeatIsAllDay() == 1) {

                    // Skips an all-day event whose end, shifted back by the zone offsets, is at or
                    // before the week start.
                    if((dao.getEnd() -rawOffset - dst)<=min.getTimeInMillis()){
                        continue;
                    }
                    // sdf in UTC formats keys from bb, the UTC begin, while sdf1 in the display
                    // zone formats keys from the window bounds.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    sdf1.setTimeZone(zoon);
                    GregorianCalendar bb = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    GregorianCalendar cc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    bb.setTimeInMillis(dao.getBegin());
                    cc.setTimeInMillis(dao.getEnd());
                    // tempbegin and tempend are begin and end passed through
                    // ColorUtil.convertAlldayUtcToLocal for the display zone; the window
                    // comparisons below use these values, not the raw ones.
                    long tempbegin = ColorUtil.convertAlldayUtcToLocal(null, dao.getBegin(), zoon.getID());
                    long tempend = ColorUtil.convertAlldayUtcToLocal(null, dao.getEnd(), zoon.getID());
                    final GregorianCalendar startDay = (GregorianCalendar) bb.clone();
                    final GregorianCalendar endDay = cc;
                    // kua_day counts UTC calendar-day steps from begin to the exclusive end.
                    // Example: begin on the 3rd at 00:00 UTC and end on the 5th at 00:00 UTC give
                    // 2; a one-day event ending at the next midnight gives 1; an end not after
                    // begin gives 0.
                    if (startDay.before(endDay)) {
                        while (startDay.get(Calendar.YEAR) != endDay.get(Calendar.YEAR)
                                || startDay.get(Calendar.MONTH) != endDay.get(Calendar.MONTH)
                                || startDay.get(Calendar.DAY_OF_MONTH) != endDay
                                .get(Calendar.DAY_OF_MONTH)) {
                            kua_day++;
                            startDay.add(Calendar.DATE, 1);
                        }
                    }
                    // A one-day all-day event is placed only if it lies inside the window, with 1
                    // ms of slack at each bound, and is keyed by its UTC date.
                    if (kua_day <= 1) {
                        if (tempbegin >= min.getTimeInMillis() - 1 && tempend <= max.getTimeInMillis() + 1)  {
                            dao.setKuaday(1);
                            String dayKey = sdf.format(bb.getTime());
                            fillAllData(maxData, dao, dayKey, null);
                        }
                    } else if (tempbegin<min.getTimeInMillis()-1&&tempend>max.getTimeInMillis()+1){
                        dao.setIs_pre(1);
                        dao.setIs_next(1);
                        dao.setKuaday(weekday);
                        String dayKey = sdf1.format(min.getTime());
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar addDay = (GregorianCalendar)min.clone();
                        for (int i = 1; i < 7; i++) {
                            addDay.add(Calendar.DATE, 1);
                            arrayList.add(sdf1.format(addDay.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    }else  if(tempbegin<min.getTimeInMillis()-1&&tempend>min.getTimeInMillis()){
                        dao.setIs_pre(1);
                        dao.setIs_next(0);
                        // daykua counts calendar days from the week start to 1 ms before the end,
                        // starting at 1. Example: min on a Sunday at 00:00 and an end of Tuesday
                        // 00:00 UTC give Monday 23:59:59.999, so daykua is 2.
                        GregorianCalendar uu = (GregorianCalendar) min.clone();
                        GregorianCalendar uu1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        uu1.setTimeInMillis(dao.getEnd() - 1);
                        int daykua = 1;
                        if (uu.before(uu1)) {
                            while (uu.get(Calendar.YEAR) != uu1.get(Calendar.YEAR)
                                    || uu.get(Calendar.MONTH) != uu1.get(Calendar.MONTH)
                                    || uu.get(Calendar.DAY_OF_MONTH) != uu1
                                    .get(Calendar.DAY_OF_MONTH)) {
                                uu.add(Calendar.DATE, 1);
                                daykua++;
                            }
                        }

                        dao.setKuaday(daykua);
                        String dayKey = sdf1.format(min.getTime());

                        // Follow-on keys are the dates after the week start, one fewer than the
                        // span, formatted in the display zone.
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar addday = (GregorianCalendar)min.clone();
                        for (int i = 1; i < dao.getKuaday(); i++) {
                            addday.add(Calendar.DATE, 1);
                            arrayList.add(sdf1.format(addday.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    } else if (tempbegin<max.getTimeInMillis()+1&&tempend>max.getTimeInMillis()+1){
                        dao.setIs_pre(0);
                        dao.setIs_next(1);
                        // Example: tempbegin exactly two days before max gives (2 days - 1 ms) / 1
                        // day = 1, plus 1 = 2 columns.
                        int daykua = (int) ((max.getTimeInMillis() - tempbegin - 1) / (24 * 3600000)) + 1;
                        dao.setKuaday(daykua);
                        // The key is the begin date in UTC; the follow-on dates step one day at a
                        // time from tempbegin and are formatted in the display zone.
                        String dayKey = sdf.format(bb.getTime());
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar addday = (GregorianCalendar) min.clone();
                        addday.setTimeInMillis(tempbegin);
                        for (int i = 1; i < dao.getKuaday(); i++) {
                            addday.add(Calendar.DATE, 1);
                            arrayList.add(sdf1.format(addday.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    } else  if(tempbegin>=min.getTimeInMillis()-1&&tempend<=max.getTimeInMillis()+1){
                        String dayKey = sdf.format(bb.getTime());
                        dao.setIs_pre(0);
                        dao.setIs_next(0);
                        dao.setKuaday(kua_day);
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar clone2 = (GregorianCalendar)min.clone();
                        clone2.setTimeInMillis(tempbegin);
                        for (int i = 1; i < dao.getKuaday(); i++) {
                            clone2.add(Calendar.DATE, 1);
                            arrayList.add(sdf1.format(clone2.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    }
                } else {
                    // Timed events use the display zone both for the key formatter and for
                    // counting days.
                    sdf.setTimeZone(zoon);
                    GregorianCalendar begin = new GregorianCalendar(zoon);
                    GregorianCalendar end1 = new GregorianCalendar(zoon);
                    begin.setTimeInMillis(dao.getBegin());
                    end1.setTimeInMillis(dao.getEnd());

                    /*计算end与begin相差的天数逻辑*/

                    int d_a = 1;
                    // is_atpos ends up true only for an event that starts at midnight and ends at
                    // a midnight on a later day, such as Monday 00:00 to Tuesday 00:00.
                    boolean is_atpos = false;
                    // First test: the end falls exactly at midnight in the display zone.
                    if (end1.get(Calendar.HOUR) == 0 && end1.get(Calendar.HOUR_OF_DAY) == 0
                            && end1.get(Calendar.MINUTE) == 0 && end1.get(Calendar.SECOND) == 0
                            && end1.get(Calendar.MILLISECOND) == 0) {
                        is_atpos = true;
                    }
                    // A start at any time other than midnight clears the flag.
                    if (is_atpos && (begin.get(Calendar.HOUR) != 0
                            || begin.get(Calendar.HOUR_OF_DAY) != 0
                            || begin.get(Calendar.MINUTE) != 0
                            || begin.get(Calendar.SECOND) != 0
                            || begin.get(Calendar.MILLISECOND) != 0)) {
                        is_atpos = false;
                    }
                    // An event that starts and ends at the same midnight clears it too.
                    if (is_atpos && begin.get(Calendar.YEAR) == end1.get(Calendar.YEAR)
                            && begin.get(Calendar.MONTH) == end1.get(Calendar.MONTH)
                            && begin.get(Calendar.DAY_OF_MONTH) == end1.get(Calendar.DAY_OF_MONTH)) {
                        is_atpos = false;
                    }
                    // An end at exactly midnight is exclusive, so it moves back one day before
                    // counting. Example: Monday 10:00 to Wednesday 00:00 counts Monday and
                    // Tuesday, d_a 2; Monday 00:00 to Tuesday 00:00 counts only Monday, d_a 1.
                    if (end1.get(Calendar.HOUR) == 0 && end1.get(Calendar.HOUR_OF_DAY) == 0
                            && end1.get(Calendar.MINUTE) == 0 && end1.get(Calendar.SECOND) == 0
                            && end1.get(Calendar.MILLISECOND) == 0) {
                        end1.add(Calendar.DATE, -1);
                    }
                    final GregorianCalendar startDay = (GregorianCalendar) begin.clone();
                    final GregorianCalendar endDay = end1;
                    if (startDay.before(endDay)) {
                        while (startDay.get(Calendar.YEAR) != endDay.get(Calendar.YEAR)
                                || startDay.get(Calendar.MONTH) != endDay.get(Calendar.MONTH)
                                || startDay.get(Calendar.DAY_OF_MONTH) != endDay
                                .get(Calendar.DAY_OF_MONTH)) {
                            d_a++;
                            startDay.add(Calendar.DATE, 1);
                        }
                    }

                    // One-day events are split by kind: a midnight-to-midnight event joins the
                    // bars in maxData and any other one-day event goes to minData, both keyed by
                    // the begin date in the display zone.
                    if (d_a == 1) {
                        if (is_atpos) {
                            dao.setKuaday(1);
                            String dayKey = sdf.format(begin.getTime());
                            fillAllData(maxData, dao, dayKey, null);
                        } else {
                            dao.setKuaday(1);
                            String key = sdf.format(begin.getTime());
                            fillAllData(minData, dao, key, null);
                        }

                    } else if (dao.getBegin()<min.getTimeInMillis()-1&&dao.getEnd()>max.getTimeInMillis()+1){
                        dao.setIs_pre(1);
                        dao.setIs_next(1);

                        dao.setKuaday(weekday);
                        // Keyed by the week start, with the six following dates as follow-on days.
                        String dayKey = sdf.format(min.getTime());
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar c3  = (GregorianCalendar) min.clone();
                        for (int i = 1; i < 7; i++) {
                            c3.add(Calendar.DATE, 1);
                            arrayList.add(sdf.format(c3.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    }else if(dao.getBegin()<min.getTimeInMillis()-1&&dao.getEnd()>min.getTimeInMillis()){
                        dao.setIs_pre(1);
                        dao.setIs_next(0);

                        // This counts the days from the week start to 1 ms before the exclusive
                        // end, rounded down, plus one. Example: an end 1.5 days after min gives
                        // 1 + 1 = 2 columns.
                        int kua = (int) ((dao.getEnd() - min.getTimeInMillis() - 1) / (24 * 3600000l) + 1);
                        dao.setKuaday(kua);

                        String dayKey = sdf.format(min.getTime());
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar c1 = (GregorianCalendar) min.clone();
                        for (int i = 1; i < dao.getKuaday(); i++) {
                            c1.add(Calendar.DATE, 1);
                            arrayList.add(sdf.format(c1.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    }else if (dao.getEnd()>max.getTimeInMillis()+1&&dao.getBegin()<max.getTimeInMillis()+1) {

                        dao.setIs_pre(0);
                        dao.setIs_next(1);
                        dao.setKuaday((int) ((max.getTimeInMillis() - dao.getBegin() - 1) / (24 * 3600000l)) + 1);
                        // Keyed by the begin date; follow-on dates step one day at a time from
                        // begin, one fewer than the span.
                        String dayKey = sdf.format(begin.getTime());
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar c2 =  (GregorianCalendar) min.clone();
                        c2.setTimeInMillis(dao.getBegin());
                        for (int i = 1; i < dao.getKuaday(); i++) {
                            c2.add(Calendar.DATE, 1);
                            arrayList.add(sdf.format(c2.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    }else if(dao.getBegin()>=min.getTimeInMillis()-1&&dao.getEnd()<=max.getTimeInMillis()+1){
                        String dayKey = sdf.format(begin.getTime());
                        dao.setIs_pre(0);
                        dao.setIs_next(0);
                        dao.setKuaday(d_a);
                        ArrayList<String> arrayList = new ArrayList<String>();
                        GregorianCalendar c5 = (GregorianCalendar) min.clone();
                        c5.setTimeInMillis(dao.getBegin());
                        for (int i = 1; i < dao.getKuaday(); i++) {
                            c5.add(Calendar.DATE, 1);
                            arrayList.add(sdf.format(c5.getTime()));
                        }
                        fillAllData(maxData, dao, dayKey, arrayList);
                    }
                }
            }

        }
        Log.v("mtest","mid over");
        // maxData becomes the up data with all-day, midnight-to-midnight and multi-day bars;
        // minData becomes the down data with single-day timed events.
        data.setUpData(maxData);
        data.setDownData(minData);
        return data;
    }


    /**
     * Ascending by begin; equal begins compare as 0, so a stable sort keeps their input order.
     */
    static Comparator<EventDao> comparator = new Comparator<EventDao>() {
        @Override
        public int compare(EventDao lhs, EventDao rhs) {
            if (lhs.getBegin() == rhs.getBegin()) {
                return 0;
            } else if (lhs.getBegin() > rhs.getBegin()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    /**
     * Order within one day: anniversaries first, by birthdayname, then birthdays before other
     * events. Within birthdays, or within other events, a multi-day event goes before a one-day
     * event, then an all-day event before a timed one. Other pairs in those groups compare as 0.
     */
    static Comparator<EventDao> comparator2 = new Comparator<EventDao>() {
        @Override
        public int compare(EventDao o1, EventDao o2) {
            if (o1.isIsanniverary() == o2.isIsanniverary()) {
                if (o1.isIsanniverary()) {
                    // Anniversaries compare by name with String.compareTo, which is
                    // case-sensitive.
                    return (o1.getBirthdayname()).compareTo(o2.getBirthdayname());
                } else {
                    if (o1.isIsbirthday() == o2.isIsbirthday()) {
                        int k1 = o1.getKuaday() > 1 ? 0 : 1;
                        int k2 = o2.getKuaday() > 1 ? 0 : 1;
                        if (k1 != k2) {
                            // Example: kuaday 3 against kuaday 1 gives 0 - 1 = -1, so the
                            // three-day bar comes first.
                            return k1 - k2;
                        }
                        int a1 = o1.getRepeatIsAllDay() == 1 ? 0 : 1;
                        int a2 = o2.getRepeatIsAllDay() == 1 ? 0 : 1;
                        return a1 - a2;
                    } else {
                        if (o1.isIsbirthday()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                }
            } else {
                if (o1.isIsanniverary()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    };

    /**
     * Puts trip events before non-trip ones; two trips or two non-trips compare as 0.
     */
    static Comparator<EventDao> comparator4 = new Comparator<EventDao>() {
        public int compare(EventDao o1, EventDao o2) {

            int flag1 = 0;
            int flag2 = 0;
            if (o1.isIstrip()) {
                flag1 = 1;
            }

            if (o2.isIstrip()) {
                flag2 = 1;
            }

            if (flag1 > flag2) {
                return -1;
            } else if (flag1 == flag2) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * 填充每个天对应的doday
     * @param data
     * @param dao
     * @param showDate 显示在页面
     * @param s
     */
    private void fillAllData(TreeMap<String, ArrayList<EventDao>> data, EventDao dao,
                             String showDate, ArrayList<String> s) {
        // Appends a copy to the list for showDate, creating the list when the key is new, and
        // re-sorts it with comparator2, so each day list is in display order after every insert.
        ArrayList<EventDao> arrayList;
        if (!data.containsKey(showDate)) {
            arrayList = new ArrayList<EventDao>();
        } else {
            arrayList = data.get(showDate);
        }

        // The first-day copy keeps the event's own isFirst value, which getWeekData sets to 1.
        arrayList.add(getCopyEvent(dao,dao.getIsFirst()));
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//解决安卓Timsort问题
        Collections.sort(arrayList, comparator2);
        // The put stores a newly created list; for an existing key it puts back the same list.
        data.put(showDate, arrayList);

        // s holds the follow-on dates; null or empty means the event occupies only showDate.
        if (s != null && s.isEmpty() == false) {
            // One copy with isFirst 0 is made, and that same object goes into every follow-on day,
            // so a change to it shows on all of those days but not on the first-day copy.
            dao  = getCopyEvent(dao,0);
            for (String day : s) {

                ArrayList<EventDao> arrayList2;
                if (!data.containsKey(day)) {
                    arrayList2 = new ArrayList<EventDao>();
                } else {
                    arrayList2 = data.get(day);
                }

                arrayList2.add(dao);
                Collections.sort(arrayList2, comparator2);
                data.put(day, arrayList2);
            }

        }


    }

    /**
     * 复制事件，isFirst 只属于第一天，所以不能用同一个对象
     * @param dao
     * @param s
     * @return
     */
    private EventDao getCopyEvent(EventDao dao,int s){
        // Field-by-field copy that carries only the fields listed in its branch, so a field added
        // to EventDao reaches the week bars only if it is copied here; s becomes the copy's
        // isFirst.
        EventDao dao2 = new EventDao();
        // Birthday and anniversary entries copy their birthday fields, times, span, flags and
        // colours, but no title, local or trip fields.
        if (dao.isIsbirthday()) {
            if (dao.isIsanniverary()) {
                dao2.setBirthdaydate(dao.getBirthdaydate());
                dao2.setIsanniverary(true);
            } else {
                dao2.setIsanniverary(false);
                dao2.setBirthdaydate(dao.getBirthdaydate());
            }
            dao2.setBirthdayID(dao.getBirthdayID());
            dao2.setBirthdayname(dao.getBirthdayname());
            dao2.setBirthdaynofify(dao.getBirthdaynofify());
            dao2.setIs_next(dao.getIs_next());
            dao2.setIs_pre(dao.getIs_pre());
            dao2.setKuaday(dao.getKuaday());
            dao2.setIsFirst(s);
            dao2.setBegin(dao.getBegin());
            dao2.setEnd(dao.getEnd());
            dao2.setIsbirthday(true);
            dao2.setWhichcolor(dao.getWhichcolor());
            dao2.setColorint(dao.getColorint());
            dao2.setRepeatIsAllDay(dao.getRepeatIsAllDay());
        } else {
            // Other events share the span, flag, colour, time, local and trip fields; the rest
            // depends on getIslocal().
            dao2.setIs_next(dao.getIs_next());
            dao2.setIs_pre(dao.getIs_pre());
            dao2.setKuaday(dao.getKuaday());
            dao2.setIsFirst(s);
            dao2.setWhichcolor(dao.getWhichcolor());
            dao2.setColorint(dao.getColorint());

            dao2.setBegin(dao.getBegin());
            dao2.setEnd(dao.getEnd());
            dao2.setIslocal(dao.getIslocal());
            dao2.setIstrip(dao.isIstrip());

            // islocal 1 copies the calendar-sourced fields, such as calendar id, name, colours,
            // time zone and sync id.
            if (dao.getIslocal() == 1) {
                dao2.setCalendaracess_level(dao.getCalendaracess_level());
                dao2.setContent(dao.getContent());
                dao2.setTitle(dao.getTitle());
                dao2.setWhere(dao.getWhere());
                dao2.setCalendar_color(dao.getCalendar_color());
                dao2.setEvent_color(dao.getEvent_color());
                dao2.setLocal_id(dao.getLocal_id());
                dao2.setEvent_color_key(dao.getEvent_color_key());
                dao2.setOldevent_color(dao.getOldevent_color());
                dao2.setIslocal(dao.getIslocal());
                dao2.setIsevent(dao.isIsevent());
                dao2.setCalendar_name(dao.getCalendar_name());
                dao2.setDtstart(dao.getDtstart());
                dao2.setDtend(dao.getDtend());
                dao2.setTimezone(dao.getTimezone());
                dao2.setCalendar_id(dao.getCalendar_id());
                dao2.setRepeat(dao.getRepeat());
                dao2.setRepeatIsAllDay(dao.getRepeatIsAllDay());
                dao2.setRepeatStartTime(dao.getRepeatStartTime());
                dao2.setRepeatEndTime(dao.getRepeatEndTime());
                dao2.setOriginalEventID(dao.getOriginalEventID());
                dao2.setEvent_sync_id(dao.getEvent_sync_id());
                dao2.setEventstatus(dao.getEventstatus());
            } else {
                // Any other islocal value copies the remote event fields, members, alarms and the
                // five spare fields, and marks the copy as an event.
                dao2.setContent(dao.getContent());
                dao2.seteCircleID(dao.geteCircleID());
                dao2.setEventID(dao.getEventID());
                dao2.setHasDeleted(dao.getHasDeleted());
                dao2.setLastUpdatateTime(dao.getLastUpdatateTime());
                dao2.setOriginalEndTime(dao.getOriginalEndTime());
                dao2.setOriginalStartTime(dao.getOriginalStartTime());
                dao2.setOriginalEventID(dao.getOriginalEventID());
                dao2.setRepeat(dao.getRepeat());
                dao2.setRepeatIsAllDay(dao.getRepeatIsAllDay());
                dao2.setRepeatStartTime(dao.getRepeatStartTime());
                dao2.setRepeatEndTime(dao.getRepeatEndTime());
                dao2.setTitle(dao.getTitle());
                dao2.setWhere(dao.getWhere());
                dao2.setWhoEdit(dao.getWhoEdit());
                dao2.setIsevent(true);
                dao2.setAlarmsString(dao.getAlarmsString());
                dao2.setDataauserID(dao.getDataauserID());
                dao2.setWhoMembers(dao.getWhoMembers());
                dao2.setNotifyMembers(dao.getNotifyMembers());
                dao2.setLocal_id(dao.getLocal_id());
                dao2.setIslocal(dao.getIslocal());
                dao2.setSharebylocal(dao.getSharebylocal());
                dao2.setShowcolor(dao.getShowcolor());
                dao2.setDataSpareField1(dao.getDataSpareField1());
                dao2.setDataSpareField2(dao.getDataSpareField2());
                dao2.setDataSpareField3(dao.getDataSpareField3());
                dao2.setDataSpareField4(dao.getDataSpareField4());
                dao2.setDataSpareField5(dao.getDataSpareField5());
            }
        }
        return dao2;

    }

    /**
     * Creates one bar view per UIDOEvent, places it at u.getRect() with height yuan_rad, adds it
     * to container and returns the views in input order; a null list returns an empty list.
     */
    public ArrayList<TextViewBorder> addWeekView2Show(RelativeLayout container, int viewcolor, Typeface typeface,
                                                      ArrayList<UIDOEvent> listevent, int max_hei, int yuan_rad, boolean is_circl, final int weekwidth,final TimeZone zoon) {
        ArrayList<TextViewBorder> list = new ArrayList<>();
        if(listevent!=null) {
            for (final UIDOEvent u : listevent) {
                // Start and end here come from the repeat times, read in the display zone.
                final GregorianCalendar endfather = new GregorianCalendar(zoon);
                final GregorianCalendar startfuther = new GregorianCalendar(zoon);
                startfuther.setTimeInMillis(u.d.getRepeatStartTime());
                endfather.setTimeInMillis(u.d.getRepeatEndTime());

                boolean is_atpos = false;
                // is_atpos marks an event whose start and end both fall at hour 0, minute 0 and
                // millisecond 0.
                if (endfather.get(Calendar.HOUR_OF_DAY) == 0 && endfather.get(Calendar.MINUTE) == 0
                        && endfather.get(Calendar.MILLISECOND) == 0 && startfuther.get(Calendar.HOUR_OF_DAY) == 0
                        && startfuther.get(Calendar.MINUTE) == 0 && startfuther.get(Calendar.MILLISECOND) == 0) {
                    is_atpos = true;
                }


                String titletxt;
                // A null or empty title shows as No Title, and the same text becomes the view's
                // tag.
                if (u.d.getTitle() == null || u.d.getTitle().equals("")) {
                    titletxt = "No Title";
                } else {
                    titletxt = u.d.getTitle();
                }
                int whirchcol = u.d.getWhichcolor();
                TextViewBorder textViewBorder;
                // Events that carry over, span several days, are all-day or run midnight to
                // midnight take their view from ColorUtil.createEventBorderView. The rest are plain text coloured
                // with whichcolor.
                if (u.d.getIs_pre() == 1 || u.d.getIs_next() == 1 || u.d.getKuaday() != 1
                        || u.d.getRepeatIsAllDay() == 1 || is_atpos) {
                    textViewBorder = ColorUtil.createEventBorderView(mActivity, u.d, viewcolor);
                } else {
                    textViewBorder = new TextViewBorder(mActivity);
                    textViewBorder.setTextColor(whirchcol);
                }
                // Final alias so that the listeners below can reach the view.
                final TextViewBorder view = textViewBorder;
                // Icon order: anniversary, then birthday, then a non-empty DataSpareField1
                // (recipe), then trip. ColorUtil.isDarkColorIndex on colorint picks the white icon
                // when it returns true.
                if (u.d.isIsbirthday()){
                    if (u.d.isIsanniverary()){

                        boolean getwhiteorblackcolor = ColorUtil.isDarkColorIndex(u.d.getColorint());
                        view.setText(addAnniverImageSpan(u.d.getBirthdayname(), mActivity,getwhiteorblackcolor));
                    }else{

                        boolean getwhiteorblackcolor = ColorUtil.isDarkColorIndex(u.d.getColorint());
                        view.setText(addImageSpan(u.d.getBirthdayname(), mActivity,getwhiteorblackcolor));
                    }
                }else{
                    if (u.d.getDataSpareField1() != null
                            && !u.d.getDataSpareField1().equals("")) {

                        boolean getwhiteorblackcolor = ColorUtil.isDarkColorIndex(u.d.getColorint());
                        view.setText(addRecipeImageSpan(titletxt, mActivity, getwhiteorblackcolor));
                    } else {
                        if (u.d.isIstrip()){

                            boolean getwhiteorblackcolor = ColorUtil.isDarkColorIndex(u.d.getColorint());
                            view.setText(addTripImageSpan(titletxt, mActivity, getwhiteorblackcolor));
                        }else{
                            view.setText(titletxt);
                        }

                    }
                }


                // Single line with an ellipsis at the end, so a long title stays within the fixed
                // bar height.
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setSingleLine(true);
                view.setTypeface(typeface);
                view.setTextSize(testzise);
                view.setTag(titletxt);
                view.setGravity(Gravity.CENTER_VERTICAL);
                // Width comes from the prepared rectangle and height from yuan_rad; x and y are
                // the rectangle's left and top.
                view.setLayoutParams(new LinearLayout.LayoutParams(u.getRect().width(), yuan_rad));
                view.setX(u.getRect().left);

                view.setY(u.getRect().top);
                view.setPadding(10, 0, 0, 0);
                // Plain tap: birthdays and anniversaries open their editor when
                // MyApplication.isIAB is true, otherwise a RemindGoldDialog with 4 for
                // anniversaries or 3 for birthdays; trips do nothing; other events open
                // EventDetails with the event serialised in the extras.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (u.d.isIsbirthday()){
                            if(u.d.isIsanniverary()){
                                Intent intent = new Intent();
                                if (MyApplication.isIAB){
                                    intent.setClass(mActivity, AnniverActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("anniverID", u.d.getBirthdayID());
                                    bundle.putInt("neworupdate",1);
                                    intent.putExtras(bundle);
                                    mActivity.startActivity(intent);
                                }else{
                                    RemindGoldDialog d = new RemindGoldDialog(mActivity,4);
                                    d.show();
                                }
                            }else{
                                Intent intent =new Intent();
                                if (MyApplication.isIAB){
                                    intent.setClass(mActivity, BirthdayActivity.class);
                                    Bundle bundle =  new Bundle();
                                    bundle.putString("birthdayID", u.d.getBirthdayID());
                                    bundle.putInt("neworupdate",1);
                                    intent.putExtras(bundle);
                                    mActivity.startActivity(intent);
                                }else{
                                    RemindGoldDialog d = new RemindGoldDialog(mActivity,3);
                                    d.show();
                                }

                            }
                        }else{
                            if (u.d.isIstrip()){
                                return;
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(mActivity, EventDetails.class);
                            bundle.putSerializable("eventdao", u.d);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    }
                });
                // TextViewBorder's own listener reports long presses and taps together with the
                // touch coordinates.
                view.setviewListener(new TextViewBorder.ViewListener() {
                    @Override
                    public void onlongclick(float touchX, float touchY) {
                        // For anniversaries the birthday id is written into eventID on the event
                        // object itself before it goes to the callback.
                        if (u.d.isIsbirthday() && u.d.isIsanniverary()) {
                            u.d.setEventID(u.d.getBirthdayID());
                        }
                        if (longViewClick != null) {
                            // weekwidth / 7 is integer division, so weekwidth 700 and touchX 250
                            // give 250 / 100 = 2.
                            int temp;
                            // 按下位置所在的列（第几天）
                            temp = (int)(touchX/(weekwidth / 7));
                            // The base date is the birthday date for birthdays and anniversaries,
                            // otherwise the repeat start.
                            GregorianCalendar gregorianCalendar = new GregorianCalendar(zoon);
                            if (u.d.isIsbirthday()) {
                                gregorianCalendar.setTimeInMillis(u.d.getBirthdaydate());
                            } else {
                                gregorianCalendar.setTimeInMillis(u.d.getRepeatStartTime());
                                // For a timed event the base becomes UTC midnight of the start's
                                // calendar date in the display zone, the same form that all-day
                                // starts use.
                                if(u.d.getRepeatIsAllDay()==0){
                                    GregorianCalendar gg = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                                    gg.set(Calendar.YEAR,gregorianCalendar.get(Calendar.YEAR));
                                    gg.set(Calendar.MONTH,gregorianCalendar.get(Calendar.MONTH));
                                    gg.set(Calendar.DAY_OF_MONTH,gregorianCalendar.get(Calendar.DAY_OF_MONTH));
                                    gg.set(Calendar.HOUR_OF_DAY,0);
                                    gg.set(Calendar.MINUTE,0);
                                    gg.set(Calendar.SECOND,0);
                                    gg.set(Calendar.MILLISECOND,0);
                                    gregorianCalendar.setTimeInMillis(gg.getTimeInMillis());
                                }
                            }
                            // Clamped to 0 to 6, so any touchX maps to one of the seven columns.
                            if(temp<0){
                                temp =0;
                            }
                            if (temp>6){
                                temp = 6;
                            }
                            // The date under the touch is the base date plus that many days;
                            // setbackcolor(true) is called on the bar before the callback gets 1,
                            // the bar, the event, that date and the touch point.
                            gregorianCalendar.add(Calendar.DATE, temp);
                            view.setbackcolor(true);
                            longViewClick.showview(1, view, u.d, gregorianCalendar.getTimeInMillis(), touchX, touchY);
                        }
                    }
                    // Tap through the view listener: birthdays and anniversaries act as in the
                    // plain click listener; other events open the trip or event details dialog,
                    // but only when longClickInterface is not null.
                    @Override
                    public void onclick(float touchX, float touchY) {
                        if (u.d.isIsbirthday()){
                            if(u.d.isIsanniverary()){
                                Intent intent = new Intent();
                                if (MyApplication.isIAB){
                                    intent.setClass(mActivity, AnniverActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("anniverID", u.d.getBirthdayID());
                                    bundle.putInt("neworupdate",1);
                                    intent.putExtras(bundle);
                                    mActivity.startActivity(intent);
                                }else{
                                    RemindGoldDialog d = new RemindGoldDialog(mActivity,4);
                                    d.show();
                                }
                            }else{
                                Intent intent =new Intent();
                                if (MyApplication.isIAB){
                                    intent.setClass(mActivity, BirthdayActivity.class);
                                    Bundle bundle =  new Bundle();
                                    bundle.putString("birthdayID", u.d.getBirthdayID());
                                    bundle.putInt("neworupdate",1);
                                    intent.putExtras(bundle);
                                    mActivity.startActivity(intent);
                                }else{
                                    RemindGoldDialog d = new RemindGoldDialog(mActivity,3);
                                    d.show();
                                }

                            }
                        }else{
                            if (longClickInterface != null) {
                                if (u.d.isIstrip()){
                                    // Trips are looked up by eventID; other events are passed
                                    // whole.
                                    TripDetailsDailog tripDetailsDailog = new TripDetailsDailog(mActivity, u.d.getEventID(), longClickInterface);
                                    tripDetailsDailog.showdialog();
                                }else{
                                    EventDetailsDailog detailsDailog = new EventDetailsDailog(mActivity, u.d, longClickInterface);
                                    detailsDailog.showdialog();
                                }
                            }
                        }
                    }
                });
                // Each view is both added to the container and collected, so the caller can reach
                // the bars afterwards.
                container.addView(view);
                list.add(view);

            }
        }
        return list;
    }

    /**
     * Prefixes "1 " and replaces the 1 with a birthday icon; the space keeps a gap between the
     * icon and the name, and iswhite picks the white drawable.
     */
    private SpannableString addImageSpan(String text, Context context, boolean iswhite) {
        text = "1 " + text;
        SpannableString sp = new SpannableString(text);
        if (iswhite){
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smallbirthdaywhite);

            sp.setSpan(locality, 0, "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else{
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smallbirthday);

            sp.setSpan(locality, 0, "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Same pattern with the anniversary icon; "1 ".length() - 1 is 1, so the span covers only the
     * first character, as in addImageSpan.
     */
    private SpannableString addAnniverImageSpan(String text, Context context, boolean iswhite) {
        text = "1 " + text;
        SpannableString sp = new SpannableString(text);

        if (iswhite){
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smallanniverwhite);

            sp.setSpan(locality, 0, "1 ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else{
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smallanniver);

            sp.setSpan(locality, 0, "1 ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Trip icon version of the same pattern, used for events flagged as trips.
     */
    private SpannableString addTripImageSpan(String text, Context context, boolean iswhite) {
        text = "1 " + text;
        SpannableString sp = new SpannableString(text);

        if (iswhite){
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smalltrip_white);
            sp.setSpan(locality, 0, "1 ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else{
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smalltrip);
            sp.setSpan(locality, 0, "1 ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Recipe icon version, used for events with a non-empty DataSpareField1.
     */
    private SpannableString addRecipeImageSpan(String text, Context context, boolean iswhite) {
        text = "1 " + text;
        SpannableString sp = new SpannableString(text);
        if (iswhite){
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smallrecipe_whiteicon);

            sp.setSpan(locality, 0, "1 ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else{
            MyImageSpan locality = new MyImageSpan(context, R.drawable.smallrecipe_icon);

            sp.setSpan(locality, 0, "1 ".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }


}
