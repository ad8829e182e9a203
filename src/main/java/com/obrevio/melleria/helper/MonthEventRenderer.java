/*
 * Builds the event overlay for a row of day cells in a month grid. groupEventsByDate files
 * CalendarItems under "yyyy-MM-dd" keys through distributeEvent, which also stores each item's
 * visible day span (kuaday) and its pre/next flags. buildMonthLayout then walks the day keys and
 * gives each item a vertical slot from a shared map of day key to taken slot numbers. A slot above
 * the overflow row gets an event view; a full day gets a "+ n" label. buildMonthLayout must run
 * first because it sets cellX and rowCount, and each method resets the shared dateFormat's time
 * zone before formatting.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeMap;

import app.calendar.view.GestureView;

/**
 * Holds sizes, colors and per-layout state for the layout methods; one instance is reused across
 * calls, so cellX, rowCount, moreShown and listenerNotified carry over from one call to the next.
 */
public final class MonthEventRenderer {

    public final Activity activity;
    public final Typeface typeface;
    /**
     * Height of one event slot in pixels; slot y positions are slot * cellHeight plus one pixel
     * per slot plus an offset.
     */
    public final int cellHeight;
    public final int viewWidth;
    /**
     * Vertical start of the "+ n" labels, while event views start at eventOffset; both are fixed
     * in pixels when the renderer is built.
     */
    public final int topOffset;
    public final int eventOffset;

    /**
     * Not final because the new UI replaces the theme color at the end of the constructor.
     */
    public int textColor;
    public final int dimTextColor;
    /**
     * Passed to TextView.setTextSize(int), so it is in scaled pixels.
     */
    public final int textSize;

    public final EventViewListener viewListener;

    /**
     * X offsets of the day columns, set by buildMonthLayout; addEventView also reads cellX.get(n)
     * as the width of an n-day span, and addMoreView indexes it by day.
     */
    public ArrayList<Integer> cellX;
    /**
     * Cell count of the grid as given to buildMonthLayout; 28 and 35 pick 5 and 4 as the overflow
     * slot, any other value picks 3, and 42 also drops the per-slot pixel gap for "+ n" labels.
     */
    public int rowCount;
    /**
     * True once a "+ n" label exists for the current day; buildMonthLayout clears it per day, so
     * addMoreView adds at most one label per day and the count of the first call is the one shown.
     */
    public boolean moreShown = false;

    /**
     * Shared formatter for day keys; its zone is switched to UTC for all-day items and to the
     * local zone otherwise, so a key reflects whichever zone was set last. distributeEvent formats
     * without setting it and relies on groupEventsByDate having done so.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Guards the single onDataChanged call in addEventView; nothing in this class sets it back to
     * false.
     */
    public boolean listenerNotified = false;

    // ===================== Interfaces =====================

    public interface EventViewListener {
        void onEventAction(
                int dayIndex,
                View anchorView,
                CalendarItem item,
                long actionId,
                float x,
                float y
        );

        /**
         * Fired by addEventView before the first event view it builds is added to its layout.
         */
        void onDataChanged();

        void onTimeChanged(long timeMillis);
    }

    public interface RefreshCallback {
        void onActionDone();
    }

    // ===================== Constructor =====================

    public MonthEventRenderer(
            Activity activity,
            Typeface typeface,
            int cellWidth,
            int cellHeight,
            EventViewListener viewListener
    ) {
        this.viewListener = viewListener;
        this.activity = activity;
        this.typeface = typeface;
        // The cellWidth argument is treated as the width of all seven columns: addMoreView gives
        // labels viewWidth / 7 and a seven-day span is drawn viewWidth - 1 wide.
        this.viewWidth = cellWidth;
        this.cellHeight = cellHeight;
        // Tablets get 18dp and 19dp, other devices 20dp and 22dp; the pixel values are fixed here,
        // so a density change needs a new renderer.
        if (MyApplication.ispad) {
            this.topOffset = dpToPx(activity, 18f);
            this.eventOffset = dpToPx(activity, 19f);
        }else {
            this.topOffset = dpToPx(activity, 20f);
            this.eventOffset = dpToPx(activity, 22f);
        }

        AppPreferences.getInstance(activity);
        ForegroundColorSpan grayTextSpan = new ForegroundColorSpan(Color.rgb(155, 155, 155));
        ForegroundColorSpan blueTextSpan = new ForegroundColorSpan(Color.rgb(229, 122, 10));
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();

        // In the dark theme both colors come from the same resource; in the light theme
        // dimTextColor is a lighter gray, used for single-day timed items drawn without a fill.
        if (MyApplication.backtheme) {
            this.textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            this.dimTextColor = activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            this.textColor = Color.rgb(29, 29, 29);
            this.dimTextColor = Color.rgb(62, 62, 62);
        }

        // Only textColor follows the new UI theme; dimTextColor keeps the value chosen above.
        if (MyApplication.newUI){
            this.textColor = ThemeUtils.getPrimaryTextColor(activity);
        }
        // DisplayTextSize 2 gives 12; every other setting, including unset values, gives 10.
        this.textSize = (MyApplication.DisplayTextSize == 2) ? 12 : 10;
    }

    // ===================== Helpers =====================

    public static int dpToPx(Activity activity, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast; e.g. 18dp at density 2.75
        // is 49.5 + 0.5 = 50 px.
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Reserves slot startIndex in hash on each day after the item's first visible day, up to its
     * last day or displayEndDate, whichever comes first, and sets kuaday to that count plus one.
     * The first day's own list is not touched here, and the start is clamped to today rather than
     * to the window start. Items whose kuaday is already 1 are left unchanged.
     */
    public final void addRepeatDays(
            int startIndex,
            CalendarItem item,
            String today,
            HashMap<String, ArrayList<Integer>> hash,
            GregorianCalendar displayEndDate,
            TimeZone timezone
    ) {
        if (item.getKuaday() != 1) {

            Log.v("mtest", "endtime6" + item.getTitle() + "   " + item.getKuaday());

            GregorianCalendar repeatStart = new GregorianCalendar(timezone);
            GregorianCalendar repeatEnd   = new GregorianCalendar(timezone);
            int duration = 0;

            // All-day items are read in UTC with the end pulled back 1 ms, so an exclusive end at
            // midnight counts as the day before; an item ending at 00:00 UTC on the 6th ends on
            // the 5th.
            if (item.getRepeatIsAllDay() == 1) {
                repeatStart.setTimeZone(TimeZone.getTimeZone("UTC"));
                repeatEnd.setTimeZone(TimeZone.getTimeZone("UTC"));

                repeatStart.setTimeInMillis(item.getRepeatStartTime());
                repeatEnd.setTimeInMillis(item.getRepeatEndTime() - 1);

                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            } else {
                repeatStart.setTimeInMillis(item.getRepeatStartTime());
                repeatEnd.setTimeInMillis(item.getRepeatEndTime());
                // A timed item ending exactly at local midnight (seconds are not checked) is
                // pulled back 1 ms so it does not claim the following day.
                if ((repeatEnd.get(Calendar.HOUR_OF_DAY) == 0) && (repeatEnd.get(Calendar.MINUTE) == 0) && (repeatEnd.get(Calendar.MILLISECOND) == 0)
                ) {
                    repeatEnd.setTimeInMillis(item.getRepeatEndTime() - 1);
                }
                dateFormat.setTimeZone(timezone);
            }

            // today is parsed from fixed positions of a yyyy-MM-dd key; only the date fields are
            // set, so todayCal keeps the current time of day, which the before() test below
            // compares against.
            GregorianCalendar todayCal = new GregorianCalendar(timezone);
            int year = Integer.valueOf(today.substring(0, 4));
            int month = Integer.valueOf(today.substring(5, 7));
            int day = Integer.valueOf(today.substring(8, 10));
            todayCal.set(Calendar.YEAR, year);
            todayCal.set(Calendar.MONTH, month - 1);
            todayCal.set(Calendar.DAY_OF_MONTH, day);

            // 计算跨度
            int realduration = 1;
            // A start before today is moved onto today's date while keeping its own time of day;
            // the month comes from StringUtil.copyFieldThenGet over the year fields and the day of
            // month from todayCal.
            if (repeatStart.before(todayCal)) {
                repeatStart.set(Calendar.MONTH, StringUtil.copyFieldThenGet(todayCal, Calendar.YEAR, repeatStart, Calendar.YEAR, Calendar.MONTH));
                repeatStart.set(Calendar.DAY_OF_MONTH, todayCal.get(Calendar.DAY_OF_MONTH));
            }

            ArrayList<String> arr = new ArrayList<>();

            // Days are counted only when the end is on or after the start and on a different date;
            // otherwise arr stays empty and kuaday becomes 1.
            if (!repeatEnd.before(repeatStart)) {
                if ((repeatEnd.get(Calendar.YEAR) != repeatStart.get(Calendar.YEAR))
                        || (repeatEnd.get(Calendar.MONTH) != repeatStart.get(Calendar.MONTH))
                        || (repeatEnd.get(Calendar.DAY_OF_MONTH) != repeatStart.get(Calendar.DAY_OF_MONTH))) {

                    // Steps one day at a time and records each new key, stopping when the date
                    // reaches the end date or displayEndDate; a start on Monday and end on
                    // Wednesday adds Tuesday and Wednesday, so duration is 2.
                    while (!((repeatEnd.get(Calendar.YEAR) == repeatStart.get(Calendar.YEAR)
                            && repeatEnd.get(Calendar.MONTH) == repeatStart.get(Calendar.MONTH)
                            && repeatEnd.get(Calendar.DAY_OF_MONTH) == repeatStart.get(Calendar.DAY_OF_MONTH))

                            || (displayEndDate.get(Calendar.YEAR) == repeatStart.get(Calendar.YEAR)
                            && displayEndDate.get(Calendar.MONTH) == repeatStart.get(Calendar.MONTH)
                            && displayEndDate.get(Calendar.DAY_OF_MONTH) == repeatStart.get(Calendar.DAY_OF_MONTH))
                    )) {

                        repeatStart.add(Calendar.DATE, 1);

                        // Keys use dateFormat's zone as just set, so all-day items are keyed by
                        // their UTC date.
                        String today_abc = dateFormat.format(repeatStart.getTime());
                        duration++;
                        arr.add(today_abc);
                    }
                } else {
                    realduration = 1;
                }
            } else {
                realduration = 1;
            }

            // realduration is 1 on every path, so kuaday becomes the visible day count including
            // the first day; e.g. duration 2 gives 3.
            item.setKuaday(duration + realduration);

            // Each later day gets startIndex appended to its list, created on first use; no check
            // is made for a slot already in the list.
            if (!arr.isEmpty()) {
                for (String ele : arr) {
                    Log.v("mtest", "endtime6" + item.getTitle() + "   " + ele + "   " + startIndex);
                    if (!hash.containsKey(ele)) {
                        ArrayList<Integer> eventIdArr = new ArrayList<>();
                        eventIdArr.add(startIndex);
                        hash.put(ele, eventIdArr);
                    } else {
                        ArrayList<Integer> eventIdArr = hash.get(ele);
                        eventIdArr.add(startIndex);
                        hash.put(ele, eventIdArr);
                    }
                }
            }
        }
    }

    /**
     * Adds a "+ anInt" label whose x is cellX.get(rowIndex) and whose vertical slot is
     * columnIndex. With rowCount 42 its y is columnIndex * cellHeight + topOffset, otherwise one
     * extra pixel per slot; e.g. cellHeight 40, slot 3 and topOffset 55 give 175 or 178.
     */
    public final void addMoreView(int rowIndex, int columnIndex, FrameLayout layout, int anInt) {
        TextView more = new TextView(activity);
        more.setTextColor(textColor);
        more.setText("+ " + anInt);
        more.setSingleLine();
        more.setTextSize(11);
        // One seventh of the full width and exactly one slot high, matching a single day cell.
        more.setLayoutParams(new LinearLayout.LayoutParams(viewWidth / 7, cellHeight));
        more.setX(cellX.get(rowIndex));

        if (rowCount == 42) {
            more.setY(columnIndex * cellHeight + topOffset);
        } else {
            more.setY(cellHeight * columnIndex + columnIndex + topOffset);
        }

        more.setTypeface(typeface);
        more.setPadding(dpToPx(activity, 7), 0, 0, 0);
        more.setGravity(Gravity.CENTER_VERTICAL);
        // Only the first call for a day adds a view; later calls keep moreShown set and their
        // count is dropped.
        if (!moreShown) {
            layout.addView(more);
        }
        Log.v("mtest", "" + moreShown + "endtime huoguole");
        moreShown = true;
    }

    /**
     * Files one item under its first visible day key and under each later day up to its end or
     * viewEnd, and sets its kuaday, is_pre and is_next. flag 0 files only items that start before
     * the window, span more than one day or are all-day; any other flag files only the remaining
     * single-day timed items. start is moved forward in place.
     */
    public final void distributeEvent(
            int flag,
            CalendarItem item,
            TreeMap arr,
            GregorianCalendar start,
            GregorianCalendar end,
            GregorianCalendar viewStart,
            GregorianCalendar viewEnd,
            TimeZone timezone
    ) {
        long eventEndMillis = end.getTimeInMillis();
        long viewEndMillis  = viewEnd.getTimeInMillis();

        // Flags are cleared first, so an item passed through again for another window does not
        // keep flags from an earlier call.
        item.setIs_pre(0);
        item.setIs_next(0);

        int timeZoneOffset = timezone.getRawOffset();

        // pre is the margin for the is_pre test: 0 for timed items and the zone's raw offset for
        // all-day items, whose times are in UTC.
        int pre = 0;
        if (item.getRepeatIsAllDay() != 0) {
            pre = timeZoneOffset;
        }

        String pass = "";

        if (!start.before(viewStart)) {
            // A start inside the window keys the item by its own date.
            pass = dateFormat.format(start.getTime());
        } else {
            // start is before viewStart here, so the difference is negative: with pre 0 is_pre is
            // always set, while an all-day item in a UTC-5 zone (pre -18000000) starting only 3
            // hours early (-10800000) is not marked.
            if ((start.getTimeInMillis() - viewStart.getTimeInMillis()) < pre) {
                item.setIs_pre(1);
            }
            // The start is moved onto viewStart's date, keeping its time of day, so pass names the
            // first visible day.
            start.set(Calendar.MONTH, StringUtil.copyFieldThenGet(viewStart, Calendar.YEAR, start, Calendar.YEAR, Calendar.MONTH));
            start.set(Calendar.DAY_OF_MONTH, viewStart.get(Calendar.DAY_OF_MONTH));

            pass = dateFormat.format(start.getTime());
        }

        // is_next marks an end more than 1 ms past viewEnd, so the item continues beyond the
        // window.
        if ((eventEndMillis - viewEndMillis) > 1) {
            item.setIs_next(1);
        }

        ArrayList<String> arr2 = new ArrayList<>();

        // read counts visible days including the first; a Friday-to-Sunday item inside the window
        // gives read 3, with Saturday and Sunday in arr2.
        int read = 1;

        if (!end.before(start)) {
            if ((end.get(Calendar.YEAR) != start.get(Calendar.YEAR))
                    || (end.get(Calendar.MONTH) != start.get(Calendar.MONTH))
                    || (end.get(Calendar.DAY_OF_MONTH) != start.get(Calendar.DAY_OF_MONTH))) {

                // Same walk as addRepeatDays: one day per pass until the date reaches the end date
                // or viewEnd.
                while (!((end.get(Calendar.YEAR) == start.get(Calendar.YEAR)
                        && end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                        && end.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH))

                        || (viewEnd.get(Calendar.YEAR) == start.get(Calendar.YEAR)
                        && viewEnd.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                        && viewEnd.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH))
                )) {
                    start.add(Calendar.DATE, 1);

                    String today_abc = dateFormat.format(start.getTime());

                    arr2.add(today_abc);

                    read++;
                }
            }
        }

        // addEventView later turns this day count into the view's width.
        item.setKuaday(read);

        if (flag == 0) {
            // This test is the exact negation of the else-if below, so across the two flag values
            // each item lands in one group only.
            if ((item.getIs_pre() == 1) || read > 1 || item.getRepeatIsAllDay() == 1) {
                ArrayList<CalendarItem> dayItems;
                // Lists are created on first use per key; yyyy-MM-dd keys sort in date order
                // inside the TreeMap.
                if (!arr.containsKey(pass)) {
                    dayItems = new ArrayList<>();
                } else {
                    dayItems = (ArrayList<CalendarItem>) arr.get(pass);
                }
                dayItems.add(item);
                arr.put(pass, dayItems);

                if (!arr2.isEmpty()) {
                    for (String ele : arr2) {
                        ArrayList<CalendarItem> dayItems2;
                        if (!arr.containsKey(ele)) {
                            dayItems2 = new ArrayList<>();
                        } else {
                            dayItems2 = (ArrayList<CalendarItem>) arr.get(ele);
                        }
                        dayItems2.add(item);
                        arr.put(ele, dayItems2);
                    }
                }
            }
        } else if (item.getIs_pre() != 1 && read <= 1 && item.getRepeatIsAllDay() != 1) {
            // Non-zero flag: read is at most 1 here, so only the first day key receives the item.
            ArrayList<CalendarItem> dayItems;
            if (!arr.containsKey(pass)) {
                dayItems = new ArrayList<>();
            } else {
                dayItems = (ArrayList<CalendarItem>) arr.get(pass);
            }
            dayItems.add(item);
            arr.put(pass, dayItems);
        }
    }

    /**
     * 追加单个事件视图
     */
    public final void addEventView(
            CalendarItem item,
            int dayIndex,
            int rowIndex,
            FrameLayout layout,
            String today,
            TimeZone timezone
    ) {
        // 使用GregorianCalendar跟踪持续时间
        GregorianCalendar startDate = new GregorianCalendar(timezone);
        // Builds one GestureView for item in day column dayIndex and slot rowIndex, styles it by
        // all-day status, span and flags, sizes it from kuaday and adds it to layout. Its start
        // and end are read in the local zone even for all-day items.
        Calendar endDate = new GregorianCalendar(timezone);
        startDate.setTimeInMillis(item.getRepeatStartTime());
        endDate.setTimeInMillis(item.getRepeatEndTime());
        boolean mz = false;

        // mz marks a timed item whose start and end both fall on local midnight (seconds not
        // checked) but differ; such items are drawn with a fill like multi-day items.
        if ((endDate.get(Calendar.HOUR_OF_DAY) == 0) && (endDate.get(Calendar.MINUTE) == 0) && (endDate.get(Calendar.MILLISECOND) == 0)
                && (startDate.get(Calendar.HOUR_OF_DAY) == 0) && (startDate.get(Calendar.MINUTE) == 0) && (startDate.get(Calendar.MILLISECOND) == 0) && !startDate.equals(endDate)) {
            mz = true;
        }

        // Fill alpha for filled items is 82 in the old UI and 229 in the new one; kuang, handed to
        // configure, is false only in the new UI.
        int ei = 82;
        boolean kuang = true;
        if (MyApplication.newUI){
            ei = 229;
            kuang = false;
        }

        // Masks out the RGB channels and ignores the top byte; e.g. 0xFF3366CC gives red 51, green
        // 102, blue 204 and a fill of argb(82, 51, 102, 204) in the old UI.
        int co = item.getWhichcolor();
        int red = (co & 0x00FF0000) >> 16;
        int green = (co & 0x0000FF00) >> 8;
        int blue = co & 0x000000FF;
        int thisBackcolor = Color.argb(ei, red, green, blue);


        int thisnoBackcolor = Color.argb(15, red, green, blue);
        if (MyApplication.newUI){
            thisnoBackcolor = Color.argb(50, red, green, blue);
        }else if(MyApplication.backtheme){
            thisnoBackcolor = Color.argb(25, red, green, blue);
        }

        // The same channels, shifted before masking; index 2 of the HSV copy is then lowered by
        // 0.6, and Color.HSVToColor turns the result into the first color given to configure.
        int blue12 = co & 0x000000FF;
        int green12 = (co >> 8) & 0x000000FF;
        int red12 = (co >> 16) & 0x000000FF;
        float[] hsv = GuideDismissListener.rgbToHsv(red12, green12, blue12).clone();
        hsv[2] -= 0.6;

        GestureView cell = new GestureView(activity);
        int readuration = item.getKuaday();
        Log.v("mtest", "endtime5" + readuration + "   " + item.getTitle());
        // A null or empty title is shown as "No Title".
        String eventTitle = "No Title";
        if (item.getTitle() != null && !item.getTitle().equals("")) {
            eventTitle = item.getTitle();
        }
        cell.setTypeface(typeface);

        // 绘制样式和文字（跨周显示部分）
        if (item.getRepeatIsAllDay() != 1) {
            // Single-day timed items that neither start before nor end after the window and are
            // not midnight-to-midnight get no fill (setisnoback). The old UI uses dimTextColor;
            // the new UI uses white in the dark theme and translucent black otherwise.
            if ((readuration <= 1) && (item.getIs_pre() != 1) && (item.getIs_next() != 1) && !mz) {
                if (MyApplication.newUI){
                    Color.colorToHSV(co, new float[3]);
                    GradientDrawable background = new GradientDrawable();
                    background.setShape(GradientDrawable.RECTANGLE);
                    int radiusInPixels = ColorUtil.dpToPx(activity, 4);
                    float[] radii = {
                            radiusInPixels, radiusInPixels,
                            radiusInPixels, radiusInPixels,
                            radiusInPixels, radiusInPixels,
                            radiusInPixels, radiusInPixels
                    };
                    background.setCornerRadii(radii);
                    background.setColor(thisnoBackcolor);

                    cell.setisbackcircleline(true);
                    cell.configure(activity, Color.HSVToColor(hsv), false, co, true);
                    if(MyApplication.backtheme == true) {
                        cell.setTextColor(Color.argb(255, 255, 255, 255));
                    }else {
                        cell.setTextColor(Color.argb(178, 0, 0, 0));
                    }
                }else {
                    cell.configure(activity, Color.HSVToColor(hsv), false, co, kuang);
                    cell.setTextColor(dimTextColor);
                }

                cell.setisnoback(true);

                String readd = "" + eventTitle;
                cell.setText(readd);
            }else {
                // Every other timed item gets a solid thisBackcolor fill, with 4dp rounded corners
                // in the new UI.
                if (MyApplication.newUI){
                    GradientDrawable background = new GradientDrawable();
                    background.setShape(GradientDrawable.RECTANGLE);
                    int radiusInPixels = ColorUtil.dpToPx(activity, 4);
                    float[] radii = {
                            radiusInPixels, radiusInPixels,
                            radiusInPixels, radiusInPixels,
                            radiusInPixels, radiusInPixels,
                            radiusInPixels, radiusInPixels
                    };
                    background.setCornerRadii(radii);
                    background.setColor(thisBackcolor);
                    cell.setBackground(background);
                    cell.configure(activity, Color.HSVToColor(hsv), false, co, kuang);
                }else {
                    cell.setBackgroundColor(thisBackcolor);
                    cell.configure(activity, Color.HSVToColor(hsv), false, co, kuang);
                }
                // In the light new UI the text turns white when ColorUtil reports the item's color
                // index as dark.
                if (MyApplication.newUI) {
                    if (!MyApplication.backtheme && ColorUtil.isDarkColorIndexAlt(item.getColorint()) ) {
                        cell.setTextColor(Color.WHITE);
                    } else {
                        cell.setTextColor(textColor);
                    }
                }else
                    cell.setTextColor(textColor);

                item.getIs_pre();

                // For items that continue past the window, the title is padded with spaces; the
                // room xa comes from cellX.get(6 - dayIndex), so dayIndex must be 0 to 6.
                if (item.getIs_next() == 1) {
                    String readd = eventTitle;

                    int xa = cellX.get(7 - dayIndex - 1);
                    Paint pt = cell.getPaint();

                    int widthhhh = (int) pt.measureText(readd);
                    int kuandu = (int) pt.measureText(">>");

                    int kongge = (int) pt.measureText(" ");

                    // Example: xa 300, title 100 px, ">>" 20 px and space 5 px give 300 - 114 =
                    // 186, then (186 - 20) / 5 - 2 = 31 spaces; a count of zero or less adds none.
                    int readuration12 = xa - (widthhhh + 10 + 4);

                    int fillnumbe = (readuration12 - kuandu) / kongge - 2;

                    String fill = "";


                    for (int oo = 0; oo < fillnumbe; oo++) {
                        fill = fill + " ";
                    }
                    readd = readd + fill;

                    cell.setText(readd);

                } else {
                    cell.setText(eventTitle);
                }
            }
        } else {
            // All-day items always get the filled style and the plain title, whatever their span
            // or flags.
            if (MyApplication.newUI){
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.RECTANGLE);
                int radiusInPixels = ColorUtil.dpToPx(activity, 4);
                float[] radii = {
                        radiusInPixels, radiusInPixels,
                        radiusInPixels, radiusInPixels,
                        radiusInPixels, radiusInPixels,
                        radiusInPixels, radiusInPixels
                };
                background.setCornerRadii(radii);
                background.setColor(thisBackcolor);
                cell.setBackground(background);
                cell.configure(activity, Color.HSVToColor(hsv), false, co, kuang);
            }else {
                cell.setBackgroundColor(thisBackcolor);
                cell.configure(activity, Color.HSVToColor(hsv), false, co, kuang);
            }

            if (MyApplication.newUI){
                if (!MyApplication.backtheme && ColorUtil.isDarkColorIndexAlt(item.getColorint()) ){
                    cell.setTextColor(Color.WHITE);
                }else {
                    cell.setTextColor(textColor);
                }
            }else {
                cell.setTextColor(textColor);
            }
            item.getIs_pre();

            if (item.getIs_next() == 1) {
                cell.setText(eventTitle);
            } else {
                cell.setText(eventTitle);
            }
        }

        // Only the first event view built while a listener exists triggers onDataChanged.
        if(viewListener != null) {
            if(!listenerNotified) {
                listenerNotified = true;
                GregorianCalendar rollover = new GregorianCalendar(timezone);
                ActivityUtils.setCalendarField(today, 0, 4, rollover, Calendar.YEAR);
                com.google.android.gms.measurement.internal.Snippets.setFieldFromDigits(today, 5, 7, 1, rollover, Calendar.MONTH);
                ActivityUtils.setCalendarField(today, 8, 10, rollover, Calendar.DAY_OF_MONTH);
                rollover.set(Calendar.HOUR_OF_DAY, 0);
                rollover.set(Calendar.MINUTE, 0);
                rollover.set(Calendar.SECOND, 0);
                rollover.set(Calendar.MILLISECOND, 0);
                rollover.add(Calendar.DAY_OF_MONTH, 0);
                rollover.getTimeInMillis();
                viewListener.onDataChanged();
            }
        }

        // The listener receives this renderer with the zone, day key, view and item of this cell.
        cell.setviewListener(new CellDragListener(this, timezone, today, cell, item));

        cell.setTypeface(typeface);

        cell.setSingleLine();
        // Applied after configure and the text colors, so this size is the one in effect.
        cell.setTextSize(textSize);

        int gao;

        // Width for an n-day span is cellX.get(n), for 1 to 6 days; e.g. a 3-day item is
        // cellX.get(3) wide.
        switch (readuration) {
            case 1:
                gao = cellX.get(1);

                break;
            case 2:
                gao = cellX.get(2);
                break;
            case 3:
                gao = cellX.get(3);
                break;
            case 4:
                gao = cellX.get(4);
                break;
            case 5:
                gao = cellX.get(5);
                break;
            case 6:
                gao = cellX.get(6);
                break;
            case 7:
                // A full seven-day span uses viewWidth - 1 rather than a cellX entry.
                gao = viewWidth - 1;
                break;
            // A span outside 1 to 7 logs an error and gets width 0.
            default:
                Log.e("==========>", "error");
                gao = 0;
                break;
        }

        // paddaxiao 1 widens every event view by one pixel.
        if (MyApplication.paddaxiao == 1) {
            gao = gao + 1;
        }

        Log.v("mtest", "gao" + gao + "  " + item.getTitle() + "  " + readuration);

        // The new UI trims 3 px from width and height and shifts right by 1dp plus 1 px; the old
        // UI trims 1 px of width only.
        if (MyApplication.newUI){
            cell.setLayoutParams(new LinearLayout.LayoutParams(gao - 3, cellHeight - 3));
            cell.setX(cellX.get(dayIndex) + dpToPx(activity, 1) + 1);
        }else {
            cell.setLayoutParams(new LinearLayout.LayoutParams(gao - 1, cellHeight));
            cell.setX(cellX.get(dayIndex) + dpToPx(activity, 1));
        }
        // One extra pixel per slot separates rows; e.g. cellHeight 40, slot 2 and eventOffset 61
        // give 80 + 2 + 61 = 143.
        cell.setY(rowIndex * cellHeight + rowIndex + eventOffset);
        // The negative top padding lifts the single-line title by 2dp inside the slot.
        cell.setPadding(dpToPx(activity, 5), -dpToPx(activity, 2), dpToPx(activity, 5), 0);
        cell.setGravity(Gravity.CENTER_VERTICAL);

        layout.addView(cell);

        item.getIs_pre();

    }

    /**
     * Draws item in slot rowIndex of day column dayIndex, records rowIndex for key today and, for
     * multi-day items, on each later visible day, then stores the recomputed span in kuaday.
     * Unlike addRepeatDays, the start is clamped to displayStartDate rather than to today.
     */
    public final void addEventSpanning(
            HashMap hash,
            CalendarItem item,
            int dayIndex,
            int rowIndex,
            String today,
            ArrayList<Integer> eventIdArr,
            FrameLayout layout,
            GregorianCalendar displayStartDate,
            GregorianCalendar displayEndDate,
            TimeZone timezone
    ) {
        // Drawing happens before the span is recomputed, so the view's width uses the kuaday set
        // by distributeEvent.
        this.addEventView(item, dayIndex, rowIndex, layout, today, timezone);

        // create an arraylist for the event itself.
        if (eventIdArr == null) {
            eventIdArr = new ArrayList<>(); // new arraylist.
        }
        eventIdArr.add(rowIndex); // add the new event.
        // eventIdArr is either the list already stored for today or a fresh one when the day had
        // none; either way it ends up stored under today.
        hash.put(today, eventIdArr); // put new event into hash table.

        int readuration = item.getKuaday();

        if (readuration != 1) {
            // 使用GregorianCalendar跟踪开始和结束日期
            GregorianCalendar startDate = new GregorianCalendar(timezone);
            GregorianCalendar endDate = new GregorianCalendar(timezone);

            // Same end handling as addRepeatDays: UTC with end minus 1 ms for all-day items, and 1
            // ms back for a timed end at local midnight.
            if (item.getRepeatIsAllDay() == 1) {
                startDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                endDate.setTimeZone(TimeZone.getTimeZone("UTC"));

                startDate.setTimeInMillis(item.getRepeatStartTime());
                endDate.setTimeInMillis(item.getRepeatEndTime() - 1);

                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            } else {
                startDate.setTimeInMillis(item.getRepeatStartTime());
                endDate.setTimeInMillis(item.getRepeatEndTime());

                if ((endDate.get(Calendar.HOUR_OF_DAY) == 0) && (endDate.get(Calendar.MINUTE) == 0) && (endDate.get(Calendar.MILLISECOND) == 0)
                ) {
                    endDate.setTimeInMillis(item.getRepeatEndTime() - 1);
                }
                dateFormat.setTimeZone(timezone);
            }

            int realduration = 1;

            // A start before the window is moved onto displayStartDate's date, keeping its time of
            // day.
            if (startDate.before(displayStartDate)) {
                startDate.set(Calendar.MONTH, StringUtil.copyFieldThenGet(displayStartDate, Calendar.YEAR, startDate, Calendar.YEAR, Calendar.MONTH));
                startDate.set(Calendar.DAY_OF_MONTH, displayStartDate.get(Calendar.DAY_OF_MONTH));
            }

            ArrayList<String> arr = new ArrayList<>();

            if (!endDate.before(startDate)) {
                if ((endDate.get(Calendar.YEAR) != startDate.get(Calendar.YEAR))
                        || (endDate.get(Calendar.MONTH) != startDate.get(Calendar.MONTH))
                        || (endDate.get(Calendar.DAY_OF_MONTH) != startDate.get(Calendar.DAY_OF_MONTH))) {
                    // realduration starts at 1 for the first day and grows by one per later day
                    // until the date reaches the end date or displayEndDate.
                    while (!((endDate.get(Calendar.YEAR) == startDate.get(Calendar.YEAR)
                            && endDate.get(Calendar.MONTH) == startDate.get(Calendar.MONTH)
                            && endDate.get(Calendar.DAY_OF_MONTH) == startDate.get(Calendar.DAY_OF_MONTH))

                            || (displayEndDate.get(Calendar.YEAR) == startDate.get(Calendar.YEAR)
                            && displayEndDate.get(Calendar.MONTH) == startDate.get(Calendar.MONTH)
                            && displayEndDate.get(Calendar.DAY_OF_MONTH) == startDate.get(Calendar.DAY_OF_MONTH))
                    )) {

                        // 向前跳转一天
                        startDate.add(Calendar.DATE, 1);
                        String today_abc = dateFormat.format(startDate.getTime());
                        arr.add(today_abc);
                        realduration++;
                    }
                }
            }
            // Set even when the loop does not run, leaving 1 when the end is on the start date or
            // before it.
            item.setKuaday(realduration);

            // Each later day gets rowIndex so later items on those days pick other slots.
            if (!arr.isEmpty()) {
                for (String ele : arr) {
                    // Get and update the ArrayList for the cell's event IDs.
                    // If the current day doesn't have an ID array yet, then create it.
                    if (!hash.containsKey(ele)) {
                        ArrayList<Integer> eventIdArr2 = new ArrayList<>(); // new arraylist.
                        eventIdArr2.add(rowIndex); // add the new event.
                        hash.put(ele, eventIdArr2); // put into HashTable
                    } else {
                        // if an array already exists with events, then add this event to the array.
                        ArrayList<Integer> eventIdArr2 = (ArrayList<Integer>) hash.get(ele);
                        eventIdArr2.add(rowIndex); // add the new event.
                        hash.put(ele, eventIdArr2);
                    }
                }
            }
        }
    }

    /**
     * Returns a new full-size FrameLayout holding event views and "+ n" labels for the day keys in
     * cellDatesKeys, using weekEventsDates as day key to items. hash maps day keys to taken slot
     * numbers and is read and updated throughout; spans reserve slots on later days before those
     * days are processed.
     */
    public final FrameLayout buildMonthLayout(
            ArrayList cellX,
            int rowCount,
            HashMap hash,
            ArrayList cellDatesKeys,
            TreeMap weekEventsDates,
            GregorianCalendar displayStartDate,
            GregorianCalendar displayEndDate,
            TimeZone timezone
    ) {
        // Set before any drawing, since addEventView and addMoreView read these fields.
        this.cellX = cellX;
        this.rowCount = rowCount;

        FrameLayout layout = new FrameLayout(activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // morezaikaneya[d] is set when an overflowing item also covers day d; with seven entries,
        // any day index used to read it must stay below 7.
        boolean[] morezaikaneya = new boolean[]{
                false, false, false, false, false, false, false
        };

        // With no events the empty layout is returned and hash is left unchanged.
        if (weekEventsDates == null || weekEventsDates.isEmpty()) {
            return layout;
        }

        // arr2 holds each day's item count, 0 for days without a list; the overflow checks read it
        // for each day an item covers.
        TreeMap arr2 = new TreeMap<String, Integer>();

        for (int i = 0; i < cellDatesKeys.size(); i++) {

            ArrayList<CalendarItem> weekEventsDateitems =
                    (ArrayList<CalendarItem>) weekEventsDates.get(cellDatesKeys.get(i));
            if (weekEventsDateitems != null) {
                arr2.put(cellDatesKeys.get(i), weekEventsDateitems.size());
            } else {
                arr2.put(cellDatesKeys.get(i), 0);
            }
        }

        for (int i = 0; i < cellDatesKeys.size(); i++) {
            // Cleared per day so each day can show its own "+ n" label.
            moreShown = false;
            String rollover = (String) cellDatesKeys.get(i);

            ArrayList<CalendarItem> weekEventsDateitems =
                    (ArrayList<CalendarItem>) weekEventsDates.get(rollover);

            int cellbuxiarde = 4;//initial
            if (rowCount == 28) {
                cellbuxiarde = 6;
            } else if (rowCount == 35) {
                cellbuxiarde = 5;
            }

            // 检查当前天是否有事件
            if (weekEventsDateitems != null) {
                Log.v("mtest", rollover + "endtime111222    " + weekEventsDateitems.size());
                int cellbuxiard = weekEventsDateitems.size();
                if (cellbuxiard > cellbuxiarde) {
                    cellbuxiard = cellbuxiarde + 1;
                }

                for (int j = 0; j < weekEventsDateitems.size(); j++) {
                    CalendarItem item = weekEventsDateitems.get(j);

                    // Day keys for matching: the window start is formatted in the local zone,
                    // while an all-day item's start is formatted in UTC, as distributeEvent keyed
                    // it.
                    GregorianCalendar startDate = new GregorianCalendar(timezone);
                    dateFormat.setTimeZone(timezone);
                    String displayStartDateString = dateFormat.format(displayStartDate.getTime());

                    if(item.getRepeatIsAllDay()==1){
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        startDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    startDate.setTimeInMillis(item.getRepeatStartTime());
                    String repeatStartDateString = dateFormat.format(startDate.getTime());
                    // Slots already taken on this day, by earlier items here or by spans reserved
                    // from earlier days; null if none.
                    ArrayList<Integer> eventIdArr = (ArrayList<Integer>) hash.get(rollover);

                    // reportTime is the overflow slot: slots below it hold normal events, and it
                    // holds either a "+ n" label or, when the day has exactly reportTime + 1
                    // items, one more event.
                    int reportTime=0;
                    if(rowCount==28){
                        reportTime=5;
                    }else if(rowCount ==35){
                        reportTime=4;
                    }else{
                        reportTime=3;
                    }

                    int maxIdExisting = 0;
                    if(eventIdArr != null && !eventIdArr.isEmpty()) {
                        // Sorting in place also keeps the list stored in hash ordered, so its last
                        // element is the highest taken slot.
                        Collections.sort(eventIdArr, intAscending);
                        maxIdExisting = eventIdArr.get(eventIdArr.size() - 1);
                    }
                    int checkMaxId=maxIdExisting;

                    // checkMaxId caps the scan at the overflow slot.
                    if(maxIdExisting > reportTime){
                        checkMaxId=reportTime;
                    }

                    // 扫描以点亮丢失的行
                    ArrayList<Integer> arr3 = new ArrayList<>();
                    // arr4 collects free slots from 0 to checkMaxId; taken [0, 2] with reportTime
                    // 4 gives checkMaxId 2 and free [1], so the item goes to slot 1. A null list
                    // yields no free slots, while an empty list yields free [0].
                    for(int k=0;k <= checkMaxId; k++) {
                        arr3.add(k);
                    }
                    ArrayList<Integer> arr4 = new ArrayList<>();
                    if(!arr3.isEmpty()) {
                        for(Integer x : arr3) {
                            // 如果当前事件ID未被消耗，则它需要一个空间
                            if(eventIdArr != null && !eventIdArr.contains(x)) {
                                Log.v("mtest","endtime2  "+x+"  "+item.getTitle());
                                arr4.add(x);
                            }
                        }
                    }
                    // A gap exists, so the item is placed in the lowest free slot.
                    if(!arr4.isEmpty()) {
                        // 如果必要，添加更多视图
                        if(checkMaxId == reportTime && morezaikaneya[i]==true) {
                            // When the scan reached the overflow slot on a flagged day, the label
                            // count is recomputed: needintoview starts at the free slots below
                            // reportTime and drops by one per item that starts here, or is carried
                            // into the window's first day, stopping once below zero.
                            int needintoview=0;
                            for(int a=0;a<arr4.size();a++){
                                if(arr4.get(a)<reportTime){
                                    needintoview++;
                                }
                            }
                            for (int a=0;a<weekEventsDateitems.size();a++) {
                                CalendarItem a1 = weekEventsDateitems.get(a);
                                GregorianCalendar startDatea = new GregorianCalendar(timezone);
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                df.setTimeZone(timezone);
                                if(a1.getRepeatIsAllDay()==1){
                                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    startDatea.setTimeZone(TimeZone.getTimeZone("UTC"));
                                }
                                startDatea.setTimeInMillis(a1.getRepeatStartTime());
                                String startDateaString = df.format(startDatea.getTime());

                                if(startDateaString.equals(rollover)||(a1.getIs_pre()==1 && rollover.equals(displayStartDateString))) {
                                    needintoview--;
                                    if(needintoview<0){
                                        break;
                                    }
                                }
                            }
                            if(needintoview<=0){
                                needintoview=0;
                            }
                            // Removes one occurrence of reportTime from the taken list before the
                            // label is placed.
                            eventIdArr.remove((Integer) reportTime);
                            // Example: reportTime 3, free [1], six items of which the first two
                            // start here: needintoview goes 1, 0, -1 and is clamped to 0, so the
                            // label reads 6 - (3 - 0) = 3; it never reads below 1.
                            int needinto=weekEventsDateitems.size()-(reportTime-needintoview);
                            if(needinto<1){
                                needinto=1;
                            }
                            addMoreView(i, reportTime, layout, needinto);
                            Log.v("mtest","endtime  moreshow  num "+needintoview+"   "+checkMaxId +"  "+item.getTitle());
                        }
                        // A gap below the overflow row is used only by items that start here or
                        // are carried into the window's first day. When the lowest gap is the
                        // overflow slot itself, a label counting items beyond reportTime is shown
                        // there, whether or not this item starts here.
                        if (arr4.get(0) < reportTime) {
                            // 只有当这个事件有区域时才添加事件。
                            if (repeatStartDateString.equals(rollover)|| (item.getIs_pre()==1 && rollover.equals(displayStartDateString))) {
                                addEventView(item, i, arr4.get(0), layout, rollover, timezone);
                                // Re-sorted and stored back so the next item on this day sees the
                                // new slot as taken.
                                eventIdArr.add(arr4.get(0));
                                Collections.sort(eventIdArr, intAscending);
                                hash.put(rollover, eventIdArr);
                                int readuration = item.getKuaday();
                                // Repeats the span walk of addEventSpanning, with the gap slot
                                // arr4.get(0) reserved on each later day.
                                if(readuration != 1){
                                    // 使用GregorianCalendar跟踪开始和结束日期
                                    GregorianCalendar startDatec = new GregorianCalendar(timezone);
                                    GregorianCalendar endDatec = new GregorianCalendar(timezone);
                                    if(item.getRepeatIsAllDay()==1){
                                        startDatec.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        endDatec.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        startDatec.setTimeInMillis(item.getRepeatStartTime());
                                        endDatec.setTimeInMillis(item.getRepeatEndTime() - 1);
                                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    }else{
                                        startDatec.setTimeInMillis(item.getRepeatStartTime());
                                        endDatec.setTimeInMillis(item.getRepeatEndTime());
                                        if ((endDatec.get(Calendar.HOUR_OF_DAY) == 0) && (endDatec.get(Calendar.MINUTE) == 0) && (endDatec.get(Calendar.MILLISECOND) == 0)
                                        ) {
                                            endDatec.setTimeInMillis(item.getRepeatEndTime() - 1);
                                        }
                                        dateFormat.setTimeZone(timezone);
                                    }
                                    // 确保事件从正确日期开始
                                    if(startDatec.before(displayStartDate)) {
                                        startDatec.set(Calendar.MONTH, StringUtil.copyFieldThenGet(displayStartDate, Calendar.YEAR, startDatec, Calendar.YEAR, Calendar.MONTH));
                                        startDatec.set(Calendar.DAY_OF_MONTH, displayStartDate.get(Calendar.DAY_OF_MONTH));
                                    }
                                    ArrayList<String> arr = new ArrayList<String>();
                                    int realduration=1;
                                    if(!endDatec.before(startDatec)) {
                                        if((endDatec.get(Calendar.YEAR) != startDatec.get(Calendar.YEAR))
                                                || (endDatec.get(Calendar.MONTH) != startDatec.get(Calendar.MONTH))
                                                || (endDatec.get(Calendar.DAY_OF_MONTH) != startDatec.get(Calendar.DAY_OF_MONTH)))
                                        {
                                            while(!((endDatec.get(Calendar.YEAR) == startDatec.get(Calendar.YEAR)
                                                    && endDatec.get(Calendar.MONTH) == startDatec.get(Calendar.MONTH)
                                                    && endDatec.get(Calendar.DAY_OF_MONTH) == startDatec.get(Calendar.DAY_OF_MONTH))

                                                    || (displayEndDate.get(Calendar.YEAR) == startDatec.get(Calendar.YEAR)
                                                    && displayEndDate.get(Calendar.MONTH) == startDatec.get(Calendar.MONTH)
                                                    && displayEndDate.get(Calendar.DAY_OF_MONTH) == startDatec.get(Calendar.DAY_OF_MONTH))))
                                            {
                                                // 向前跳转一天
                                                startDatec.add(Calendar.DATE, 1);
                                                String today = dateFormat.format(startDatec.getTime());
                                                arr.add(today);
                                                realduration++;
                                            }
                                        }
                                    }
                                    // The item's span is reset to the visible day count from this
                                    // walk.
                                    item.setKuaday(realduration);
                                    if(!arr.isEmpty()) {
                                        for (String ele : arr) {
                                            // 获取并更新单元格事件ID的ArrayList
                                            // 如果当前天还没有ID数组，则创建它。
                                            if(!hash.containsKey(ele)) {
                                                ArrayList<Integer> eventIdArr2 = new ArrayList<Integer>(); // new arraylist.
                                                eventIdArr2.add(arr4.get(0)); // add the new event.
                                                hash.put(ele, eventIdArr2); // put into HashTable
                                            } else {
                                                // 如果一个数组已经存在，则将该事件添加到数组中。
                                                ArrayList<Integer> eventIdArr2 = (ArrayList<Integer>) hash.get(ele);
                                                eventIdArr2.add(arr4.get(0)); // add the new event.
                                                hash.put(ele, eventIdArr2);
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            // 为现在需要的内容添加新视图。
                            addMoreView(i, arr4.get(0), layout, weekEventsDateitems.size() - reportTime);
                        }
                    } else {
                        // No gap: the next slot is one past the highest taken slot, or the item's
                        // index j when the day has no taken list yet.
                        int time=-1;
                        if(eventIdArr != null){
                            time=checkMaxId;
                            time=time+1;
                        }else{
                            time=j;
                        }
                        Log.v("mtest", "endtime3  meiyoushihou  "+time+"  "+item.getTitle());
                        // Below the overflow row the item is drawn and reserved through
                        // addEventSpanning, but only if it starts here or is carried into the
                        // window's first day; other items are skipped.
                        if (time < reportTime) {
                            // 只有当这个事件有区域时才添加事件。
                            if (repeatStartDateString.equals(rollover)|| (item.getIs_pre()==1 && rollover.equals(displayStartDateString))) {
                                Log.v("mtest", "endtime4  addmonthview "+displayStartDateString+"  "+item.getTitle()+"   "+repeatStartDateString+"  "+item.getIs_pre());
                                this.addEventSpanning(hash, item, i, time, rollover, eventIdArr, layout, displayStartDate, displayEndDate, timezone);
                            }else {
                                Log.v("mtest", "endtime4  meiyouaddmonthview "+displayStartDateString+"  "+item.getTitle()+"  "+repeatStartDateString+"   "+item.getIs_pre());
                            }
                        } else if (time == reportTime) {
                            // On the overflow slot of a day flagged by an earlier overflow, a
                            // label is shown, and if any day the item covers has more than
                            // reportTime + 1 items, the days after its first are flagged too.
                            if (morezaikaneya[i]) {
                                addMoreView(i, time, layout, weekEventsDateitems.size() - reportTime);
                                int futureEnd =0;
                                // Covered days run from oneStartDay to futureEnd, capped at 6; an
                                // item starting on day 4 with kuaday 5 covers days 4 to 6. If the
                                // item neither starts here nor is carried in, both stay 0 and the
                                // check below is skipped, as it is for a one-day item on day 0.
                                int oneStartDay = 0;
                                if (repeatStartDateString.equals(rollover)) {
                                    oneStartDay = i;
                                    futureEnd = oneStartDay + item.getKuaday() - 1;
                                    if (futureEnd > 6) {
                                        futureEnd = 6;
                                    }
                                } else if ((item.getIs_pre() == 1 && rollover.equals(displayStartDateString))) {
                                    oneStartDay = 0;
                                    futureEnd = oneStartDay + item.getKuaday() - 1;

                                    if (futureEnd > 6) {
                                        futureEnd = 6;
                                    }
                                }
                                if (oneStartDay + futureEnd != 0) {
                                    boolean showit = false;
                                    for (int oo = oneStartDay; oo <= futureEnd; oo++) {
                                        String sautdh = (String) cellDatesKeys.get(oo);
                                        int numi = (int) arr2.get(sautdh);
                                        if (numi > reportTime + 1) {
                                            showit = true;
                                            Log.v("mtest","endtime  time"+sautdh+"   "+arr2.get(sautdh));
                                            break;
                                        }
                                    }
                                    Log.v("mtest","endtime showmore"+item.getTitle()+"  "+oneStartDay+"  "+futureEnd+"   "+showit);

                                    if (showit == true) {
                                        for (int a1 = oneStartDay + 1; a1 <= futureEnd; a1++) {
                                            morezaikaneya[a1] = true;
                                        }
                                    }
                                }

                                // The slot is reserved even though only a label is drawn, and
                                // addRepeatDays reserves it on the item's later days, so later
                                // items there pick other slots.
                                if(eventIdArr == null) {
                                    eventIdArr = new ArrayList<>();
                                }

                                eventIdArr.add(time); // add the new event
                                hash.put(rollover,eventIdArr);
                                Log.v("mtest","endtime5  mimore view meizai"+item.getTitle());
                                addRepeatDays(time, item, rollover, hash, displayEndDate, timezone);

                            } else {
                                // Unflagged single-day item: it takes the overflow slot as a
                                // normal event only when the day has exactly reportTime + 1 items,
                                // e.g. five items with reportTime 4; with six, a "+ 2" label is
                                // shown and the slot reserved instead.
                                int dayvalue = item.getKuaday();
                                if (dayvalue <= 1) {
                                    if (reportTime + 1 == weekEventsDateitems.size()) {
                                        this.addEventSpanning(hash, item, i, time, rollover, eventIdArr, layout, displayStartDate, displayEndDate, timezone);
                                    } else {
                                        int currentTime = time;
                                        addMoreView(i, time, layout, weekEventsDateitems.size() - reportTime);
                                        if (eventIdArr == null) {
                                            eventIdArr = new ArrayList<>();
                                        }
                                        eventIdArr.add(currentTime); // add the new event
                                        hash.put(rollover, eventIdArr);
                                        Log.v("mtest", "endtime5  mimore view meizai" + item.getTitle());
                                        addRepeatDays(currentTime, item, rollover, hash, displayEndDate, timezone);
                                    }
                                } else {
                                    // Unflagged multi-day item: drawn in the overflow slot unless
                                    // a day it covers has more than reportTime + 1 items, in which
                                    // case it becomes a label, flags its later days and reserves
                                    // the slot across its span. An item that neither starts here
                                    // nor is carried in gets nothing.
                                    int futureEnd = 0;
                                    int oneStartDay = 0;
                                    Log.v("mtest","endtime showmore"+item.getTitle()+item.getKuaday());
                                    if (repeatStartDateString.equals(rollover)) {
                                        oneStartDay = i;
                                        futureEnd = item.getKuaday() + oneStartDay - 1;
                                        if(futureEnd > 6) {
                                            futureEnd = 6;
                                        }
                                    } else if ((item.getIs_pre() == 1 && rollover.equals(displayStartDateString))) {
                                        oneStartDay = 0;
                                        Log.v("mtest","endtime  kueday"+item.getTitle()+"  "+item.getKuaday());
                                        if (item.getKuaday() + oneStartDay - 1 > 6) {
                                            futureEnd = 6;
                                        } else {
                                            futureEnd = item.getKuaday() + oneStartDay - 1;
                                        }
                                    }
                                    if (oneStartDay + futureEnd != 0) {
                                        boolean showit = false;
                                        for (int oo = oneStartDay; oo <= futureEnd; oo++) {
                                            String sautdh = (String) cellDatesKeys.get(oo);
                                            int numi = (int) arr2.get(sautdh);
                                            if (numi > reportTime + 1) {
                                                showit = true;
                                                Log.v("mtest","endtime  time"+sautdh+"   "+arr2.get(sautdh));
                                                break;
                                            }
                                        }
                                        Log.v("mtest","endtime showmore"+item.getTitle()+"  "+oneStartDay+"  "+futureEnd+"   "+showit);

                                        if (showit) {
                                            addMoreView(i, time, layout, weekEventsDateitems.size() - reportTime);
                                            for (int a1 = oneStartDay + 1; a1 <= futureEnd; a1++) {
                                                String address = (String) cellDatesKeys.get(a1);
                                                morezaikaneya[a1] = true;
                                            }

                                            if(eventIdArr == null) {
                                                eventIdArr = new ArrayList<>();
                                            }

                                            eventIdArr.add(time); // add the new event
                                            hash.put(rollover,eventIdArr);
                                            Log.v("mtest","endtime5  mimore view meizai"+item.getTitle());
                                            addRepeatDays(time, item, rollover, hash, displayEndDate, timezone);
                                        } else {
                                            this.addEventSpanning(hash, item, i, time, rollover, eventIdArr, layout, displayStartDate, displayEndDate, timezone);
                                        }
                                    }
                                }
                            }
                        } else if (time > reportTime) {
                            // Past the overflow row on a flagged day the label goes on slot
                            // reportTime; the slot number is not added to this day's list, and
                            // addRepeatDays reserves it on later days only when an overflowing
                            // covered day was found.
                            if (morezaikaneya[i]){
                                int shownRow = time > reportTime ? reportTime : time;
                                // 为现在需要的内容添加新视图。
                                addMoreView(i, shownRow, layout, weekEventsDateitems.size() - reportTime);
                                int futureEnd =0;
                                int oneStartDay = 0;
                                if (repeatStartDateString.equals(rollover)) {
                                    oneStartDay = i;
                                    futureEnd = oneStartDay + item.getKuaday() - 1;
                                    if (futureEnd > 6) {
                                        futureEnd = 6;
                                    }
                                } else if ((item.getIs_pre() == 1 && rollover.equals(displayStartDateString))) {
                                    oneStartDay = 0;
                                    futureEnd = oneStartDay + item.getKuaday() - 1;

                                    if (futureEnd > 6) {
                                        futureEnd = 6;
                                    }
                                }
                                if (oneStartDay + futureEnd != 0) {
                                    boolean showit = false;
                                    for (int oo = oneStartDay; oo <= futureEnd; oo++) {
                                        String sautdh = (String) cellDatesKeys.get(oo);
                                        int numi = (int) arr2.get(sautdh);
                                        if (numi > reportTime + 1) {
                                            showit = true;
                                            Log.v("mtest","endtime  time"+sautdh+"   "+arr2.get(sautdh));
                                            break;
                                        }
                                    }
                                    Log.v("mtest","endtime showmore"+item.getTitle()+"  "+oneStartDay+"  "+futureEnd+"   "+showit);

                                    if (showit == true) {
                                        for (int a1 = oneStartDay + 1; a1 <= futureEnd; a1++) {
                                            morezaikaneya[a1] = true;
                                        }
                                        Log.v("mtest","endtime5  mimore view meizai"+item.getTitle());
                                        addRepeatDays(time, item, rollover, hash, displayEndDate, timezone);
                                    }
                                }
                            } else {
                                // Unflagged and past the overflow row, only items starting here or
                                // carried in show a label at reportTime and reserve their slot
                                // number on this and later days.
                                if(repeatStartDateString.equals(rollover) || (item.getIs_pre()==1 && rollover.equals(displayStartDateString))){
                                    int shownRow = time > reportTime ? reportTime : time;
                                    // 为现在需要的内容添加新视图。
                                    addMoreView(i, shownRow, layout, weekEventsDateitems.size() - reportTime);
                                    if(eventIdArr == null) {
                                        eventIdArr = new ArrayList<>();
                                    }

                                    eventIdArr.add(time); // add the new event
                                    hash.put(rollover,eventIdArr);
                                    Log.v("mtest","endtime5  mimore view meizai"+item.getTitle());
                                    addRepeatDays(time, item, rollover, hash, displayEndDate, timezone);
                                }
                            }
                        }
                    }
                }
            }
        }

        return layout;

    }

    /**
     * Returns day key to items for the window by running distributeEvent on each item with the
     * given flag. The display dates are cloned and each item gets fresh start and end calendars,
     * since distributeEvent moves start forward in place. An empty list gives an empty map.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> groupEventsByDate(
            int flag,
            ArrayList<CalendarItem> items,
            GregorianCalendar displayStartDate,
            GregorianCalendar displayEndDate,
            TimeZone timezone
    ) {
        TreeMap<String, ArrayList<CalendarItem>> forWeeksEventsArray = new TreeMap<>();
        GregorianCalendar tempdisplayStartDate = (GregorianCalendar) displayStartDate.clone();
        GregorianCalendar tempdisplayEndDate = (GregorianCalendar) displayEndDate.clone();

        if (!items.isEmpty()) {
            ArrayList<Integer> marked = new ArrayList<>();

            for (CalendarItem item : items) {

                GregorianCalendar startDate1 = new GregorianCalendar(timezone);
                GregorianCalendar endDate1 = new GregorianCalendar(timezone);
                // All-day items use UTC with the end pulled back 1 ms, and dateFormat is switched
                // to UTC so distributeEvent keys them by their UTC date.
                if(item.getRepeatIsAllDay()==1){
                    startDate1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    endDate1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    startDate1.setTimeInMillis(item.getRepeatStartTime());
                    endDate1.setTimeInMillis(item.getRepeatEndTime()-1);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    // An all-day item is filed only if its exclusive end is after the window start
                    // shifted by the raw offset plus the zone's DST amount. For a window starting
                    // at local midnight in UTC+8 without DST this gives 00:00 UTC of the same
                    // date, so an item ending at that instant, its last day being the day before,
                    // is skipped.
                    long dstSaving=tempdisplayStartDate.getTimeZone().getDSTSavings();
                    long timezoneOffSet=timezone.getRawOffset();
                    if((tempdisplayStartDate.getTimeInMillis()+timezoneOffSet+dstSaving)<item.getRepeatEndTime())
                        this.distributeEvent(flag ,item, forWeeksEventsArray, startDate1, endDate1, tempdisplayStartDate, tempdisplayEndDate, timezone);
                }else{
                    // Timed items are never filtered here; an end at local midnight is pulled back
                    // 1 ms and keys use the local zone.
                    startDate1.setTimeInMillis(item.getRepeatStartTime());
                    endDate1.setTimeInMillis(item.getRepeatEndTime());
                    if ((endDate1.get(Calendar.HOUR_OF_DAY) == 0) && (endDate1.get(Calendar.MINUTE) == 0) && (endDate1.get(Calendar.MILLISECOND) == 0)
                    ) {
                        endDate1.setTimeInMillis(item.getRepeatEndTime() - 1);
                    }
                    dateFormat.setTimeZone(timezone);

                    this.distributeEvent(flag ,item, forWeeksEventsArray, startDate1, endDate1, tempdisplayStartDate, tempdisplayEndDate, timezone);
                }


            }
        }

        return forWeeksEventsArray;
    }

    /**
     * Orders Integer slot numbers ascending; buildMonthLayout sorts taken-slot lists with it so
     * the last element is the highest slot.
     */
    public static final java.util.Comparator intAscending = new java.util.Comparator() {
        @Override
        public int compare(Object a, Object b) {
            Integer ai = (Integer) a;
            Integer bi = (Integer) b;
            if (ai == bi) {
                return 0;
            } else if (ai < bi) {
                return -1;
            } else {
                return 1;
            }

        }
    };

}
