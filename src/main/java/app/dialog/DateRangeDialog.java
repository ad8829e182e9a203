/*
 * Lets the user pick a date range for export: today, week, month, year or a custom span. onAttach
 * stores the context, and onCreateDialog inflates the chooser and sends each row's click to
 * onClick. onClick sets selectedMode (0 to 4) and calls showDateDialog. Modes 0 to 3 close the
 * chooser and pass the mode to the host with an empty value. Mode 4 opens a second dialog holding
 * a scrolling CalendarList, prefilled from selectedRange when one exists, and hands the result to
 * an ExportRangeListener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ICSExportActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.date.CalendarList;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarUtil;

import calendarmodel.CalendarDay;
import calendarmarker.DayMarker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateRangeDialog extends DialogFragment implements View.OnClickListener {
    public Context context;
    /**
     * Receives the chosen filter; showDateDialog casts it to ICSExportActivity, so any other
     * implementation fails there with a ClassCastException.
     */
    public ExportHost host;
    public RelativeLayout todayLayout, weekLayout, monthLayout, yearLayout, customLayout;
    public int screenHeight, selectedMode;
    /**
     * Custom range as two millisecond timestamps joined by '-', such as "A-B"; showDateDialog
     * splits on '-' and parses each part with Long.parseLong.
     */
    public String selectedRange;
    public ImageView todayIcon, weekIcon, monthIcon, yearIcon, customIcon;

    /**
     * rangeDialog is the custom calendar window; dialog (below) is the chooser AlertDialog from
     * onCreateDialog, kept so showDateDialog can close it.
     */
    public Dialog rangeDialog;
    public CalendarList calendarList;
    public AlertDialog dialog;

    /**
     * Copied into calendarList.rangeState and passed as the first-day argument to setWeekdayLabels
     * in both list-building branches.
     */
    public int weekStart;
    public TimeZone timeZone;

    public DateRangeDialog() {
        // Starts in mode 0, so the today icon is the one shown until a row is tapped.
        selectedMode = 0;
    }

    /**
     * Acts only on selectedMode, which onClick sets just before calling. Every path first
     * refreshes the icons and closes the chooser if it is showing.
     */
    public final void showDateDialog() {
        if (selectedMode == 4) {
            updateSelectionIcons();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }


            // Local copies of mode and range are what the prefill check below tests.
            final int mode = selectedMode;
            final String range = selectedRange;

            rangeDialog = new Dialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.layout_date, null);
            rangeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rangeDialog.setContentView(view);
            // The window size is changed after show() and applied with setAttributes below; the
            // 480dp width becomes pixels through CalendarUtil.dpToPx.
            rangeDialog.show();
            WindowManager.LayoutParams params = rangeDialog.getWindow().getAttributes();
            // With screenHeight 2000 the height is 1600 px; on a tablet in portrait it drops to
            // 1200 px, and tablets also get the fixed 480dp width.
            params.height = (int) (screenHeight * 0.8);
            if (MyApplication.ispad) {
                params.width = CalendarUtil.dpToPx(context, 480.00f);
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    params.height = (int) (screenHeight * 0.6);
                }

            }
            rangeDialog.getWindow().setAttributes(params);

            calendarList = (CalendarList) view.findViewById(R.id.calendarList);
            // Prefill runs only for a non-empty range; otherwise the else branch builds the
            // default list with no start or end selected.
            if (mode == 4 && range != null && !range.equals("")) {
                // timeParts[0] is the start and timeParts[1] the end; both are parsed outside the
                // try block, so a part that is not a number throws NumberFormatException out of
                // this method.
                String[] timeParts = range.split("-");
                // Build start calendar-day data
                GregorianCalendar start = new GregorianCalendar();
                start.setTimeInMillis(Long.parseLong(timeParts[0]));
                CalendarDay startCalendarDay = new CalendarDay();
                startCalendarDay.date = start.getTime();
                // state 1 marks the range start and state 2 the end; viewType 1 is a day cell like
                // the loop's day items, while month headers use viewType 2.
                startCalendarDay.state = 1;
                startCalendarDay.viewType = 1;
                // monthKey and dayText are the fields the loop matches on to swap this object into
                // the list, so they use the loop's formats: yyyy-MM and an unpadded day number.
                startCalendarDay.monthKey = formatYearMonth(start);
                startCalendarDay.dayText = start.get(Calendar.DAY_OF_MONTH) + "";

                // Build end calendar-day object
                GregorianCalendar end = new GregorianCalendar();
                end.setTimeInMillis(Long.parseLong(timeParts[1]));
                CalendarDay endCalendarDay = new CalendarDay();
                endCalendarDay.date = end.getTime();
                endCalendarDay.state = 2;
                endCalendarDay.viewType = 1;
                endCalendarDay.monthKey = formatYearMonth(end);
                endCalendarDay.dayText = end.get(Calendar.DAY_OF_MONTH) + "";

                // Compute the display range (one month before start, one month after end)
                GregorianCalendar rangeStartCal = (GregorianCalendar) start.clone();
                // Padding one month each side: a start on the 15th of month M and an end in month
                // M+2 give rows from day 1 of M-1 to the last day of M+3.
                rangeStartCal.add(Calendar.MONTH, -1);
                rangeStartCal.set(Calendar.DAY_OF_MONTH, 1);

                GregorianCalendar rangeEndCal = (GregorianCalendar) end.clone();
                rangeEndCal.add(Calendar.MONTH, 1);
                // The month is added before getActualMaximum is read, so the maximum belongs to
                // the new month; an end on the 31st moved into a 30-day month clamps to the 30th
                // and stays there.
                rangeEndCal.set(Calendar.DAY_OF_MONTH, rangeEndCal.getActualMaximum(Calendar.DAY_OF_MONTH));

                Date rangeStart = rangeStartCal.getTime();
                Date rangeEnd = rangeEndCal.getTime();
                // weekStart is set on calendarList (rangeState) before any rows are built, because the
                // blank padding reads calendarList.rangeState.
                int firstDay = calendarList.rangeState = weekStart;
                // days is the adapter's own list; rows go into the separate items list and are
                // appended only after the loop ends.
                calendarList.adapter.items.clear();
                ArrayList<CalendarDay> days = calendarList.adapter.items;
                ArrayList<CalendarDay> items = new ArrayList<>();
                try {
                    Calendar monthCursor = Calendar.getInstance();
                    DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
                    // Formatting and re-parsing with yyyy-MM-dd drops the time of day, so the
                    // cursor starts at midnight on day 1 of the first month and the loop bound is
                    // midnight of the last day.
                    Date lastDate = dayFormat.parse(dayFormat.format(rangeEnd));
                    monthCursor.setTime(dayFormat.parse(dayFormat.format(rangeStart)));
                    Calendar dayCursor = Calendar.getInstance();
                    // Each pass emits one month, a header row followed by its days, and then moves
                    // monthCursor forward one month.
                    while (monthCursor.getTimeInMillis() <= lastDate.getTime()) {
                        // Month header followed by the days of that month
                        CalendarDay monthItem = new CalendarDay();
                        // The header key comes from monthFormat (yyyy-MM with US digits), and
                        // every day of this month copies the same string.
                        monthItem.monthKey = monthFormat.format(monthItem.date = monthCursor.getTime());
                        monthItem.viewType = 2;
                        items.add(monthItem);
                        dayCursor.setTime(monthCursor.getTime());
                        // Finds the month's last day by going to the 1st, adding a month and
                        // stepping back a day, then rewinds to the 1st; for a 28-day month this
                        // lands on the 28th.
                        dayCursor.set(Calendar.DAY_OF_MONTH, 1);
                        monthCursor.getTime();
                        dayCursor.add(Calendar.MONTH, 1);
                        dayCursor.add(Calendar.DAY_OF_MONTH, -1);
                        Date monthEnd = dayCursor.getTime();
                        dayCursor.set(Calendar.DAY_OF_MONTH, 1);
                        while (dayCursor.getTimeInMillis() <= monthEnd.getTime()) {
                            // On the 1st, the decorator is given the week start and that day's
                            // weekday, and markMonthStart works on items before the first day is
                            // appended.
                            if (dayCursor.get(Calendar.DAY_OF_MONTH) == 1) {
                                int dayOfWeek = dayCursor.get(Calendar.DAY_OF_WEEK);
                                DayMarker helper = calendarList.decorator;
                                helper.rangeState = calendarList.rangeState;
                                helper.dayOfWeek = dayOfWeek;
                                helper.markMonthStart(items, monthItem);
                            }
                            CalendarDay dayItem = new CalendarDay();
                            dayItem.viewType = 1;
                            dayItem.date = dayCursor.getTime();
                            dayItem.dayText = "" + dayCursor.get(Calendar.DAY_OF_MONTH);
                            String dayMonth = dayItem.monthKey = monthItem.monthKey;
                            // A day whose month key and day text match the start or end is
                            // replaced by the prebuilt start or end object, so those exact
                            // instances sit in the list. When start and end fall on the same day,
                            // only the start object is added.
                            if (startCalendarDay.monthKey.equals(dayMonth) && startCalendarDay.dayText.equals(dayItem.dayText)) {
                                items.add(startCalendarDay);
                            } else if (endCalendarDay.monthKey.equals(dayItem.monthKey) && endCalendarDay.dayText.equals(dayItem.dayText)) {
                                items.add(endCalendarDay);
                            } else {
                                items.add(dayItem);
                            }
                            // Equal millis mark the last day because both values sit at midnight;
                            // markMonthEnd then runs after that day has been added.
                            if (dayCursor.getTimeInMillis() == monthEnd.getTime()) {
                                int dayOfWeek = dayCursor.get(Calendar.DAY_OF_WEEK);
                                DayMarker helper = calendarList.decorator;
                                helper.rangeState = calendarList.rangeState;
                                helper.dayOfWeek = dayOfWeek;
                                helper.markMonthEnd(items, monthItem);
                            }
                            dayCursor.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        monthCursor.add(Calendar.MONTH, 1);
                    }
                } catch (Exception e) {
                    // a failed date parse keeps the months built so far
                }
                days.addAll(items);
                // startDate and endDate are the same objects placed in the list, which is what the
                // indexOf lookup below relies on.
                calendarList.startDate = startCalendarDay;
                calendarList.endDate = endCalendarDay;
                calendarList.highlightRange();
                calendarList.refreshButtons();
                calendarList.decorator.setWeekdayLabels(calendarList.weekdayLabel1, calendarList.weekdayLabel2,
                        calendarList.weekdayLabel3, calendarList.weekdayLabel4, calendarList.weekdayLabel5,
                        calendarList.weekdayLabel6, calendarList.weekdayLabel7, firstDay);
                if (calendarList.endDate != null) {
                    CalendarDay selectedStart = calendarList.startDate;
                    if (selectedStart != null) {
                        int index = calendarList.adapter.items.indexOf(selectedStart);
                        // Scrolls to seven rows before the start so it appears a week's row down
                        // instead of at the top; a start at index 40 scrolls to 33.
                        calendarList.recyclerView.scrollToPosition(index - 7);
                    }
                }
                // One notify after all list changes redraws every row at once.
                calendarList.adapter.notifyDataSetChanged();
            } else {
                // Without a saved range, buildDateList(null, null) supplies the rows, with the
                // same week start.
                int firstDay = calendarList.rangeState = weekStart;
                calendarList.adapter.items.clear();
                calendarList.adapter.items.addAll(calendarList.buildDateList(null, null));
                calendarList.decorator.setWeekdayLabels(calendarList.weekdayLabel1, calendarList.weekdayLabel2,
                        calendarList.weekdayLabel3, calendarList.weekdayLabel4, calendarList.weekdayLabel5,
                        calendarList.weekdayLabel6, calendarList.weekdayLabel7, firstDay);
                // Scroll to the current day when it is in the list
                for (CalendarDay day : calendarList.adapter.items) {
                    // Rows without a monthKey or dayText are skipped by the null checks, and the
                    // loop stops at the first row matching today's month key and day text.
                    if (day.monthKey != null && day.dayText != null
                            && day.monthKey.equals(calendarList.today.monthKey)
                            && day.dayText.equals(calendarList.today.dayText)) {
                        int index = calendarList.adapter.items.indexOf(day);
                        calendarList.recyclerView.scrollToPosition(index - 7);
                        calendarList.adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }



            // The result listener is attached last, after the list content is in place, and is
            // given this fragment.
            calendarList.setOnResultButtom(new ExportRangeListener(this));
        } else {
            updateSelectionIcons();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Modes 0 to 3 need no extra value, so the host gets the mode and an empty string;
            // with no host, nothing is reported.
            if (host != null) {
                int mode = selectedMode;
                ((ICSExportActivity) host).applyDateFilter(mode, "");
            }
        }
    }

    /**
     * Shows exactly one check icon for selectedMode, and any value outside 1 to 4 falls to the
     * today icon. The five icon fields must already be bound by onCreateDialog.
     */
    public final void updateSelectionIcons() {
        if (selectedMode == 4) {
            customIcon.setVisibility(View.VISIBLE);
            todayIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.GONE);
            monthIcon.setVisibility(View.GONE);
            yearIcon.setVisibility(View.GONE);
        } else if (selectedMode == 1) {
            customIcon.setVisibility(View.GONE);
            todayIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.VISIBLE);
            monthIcon.setVisibility(View.GONE);
            yearIcon.setVisibility(View.GONE);
        } else if (selectedMode == 2) {
            customIcon.setVisibility(View.GONE);
            todayIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.GONE);
            monthIcon.setVisibility(View.VISIBLE);
            yearIcon.setVisibility(View.GONE);
        } else if (selectedMode == 3) {
            customIcon.setVisibility(View.GONE);
            todayIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.GONE);
            monthIcon.setVisibility(View.GONE);
            yearIcon.setVisibility(View.VISIBLE);
        } else {
            customIcon.setVisibility(View.GONE);
            todayIcon.setVisibility(View.VISIBLE);
            weekIcon.setVisibility(View.GONE);
            monthIcon.setVisibility(View.GONE);
            yearIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here because onCreateDialog and showDateDialog inflate and size their views with
        // it.
        this.context = context;
        this.timeZone = AppPreferences.getInstance(context).getTimeZone();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.ics_date_dialog, null);

        todayLayout = (RelativeLayout) view.findViewById(R.id.today);
        weekLayout = (RelativeLayout) view.findViewById(R.id.week);
        monthLayout = (RelativeLayout) view.findViewById(R.id.month);
        yearLayout = (RelativeLayout) view.findViewById(R.id.year);
        customLayout = (RelativeLayout) view.findViewById(com.appsflyer.R.id.custom);
        todayIcon = (ImageView) view.findViewById(R.id.iv_today);
        weekIcon = (ImageView) view.findViewById(R.id.iv_week);
        monthIcon = (ImageView) view.findViewById(R.id.iv_month);
        yearIcon = (ImageView) view.findViewById(R.id.iv_year);
        customIcon = (ImageView) view.findViewById(R.id.iv_custom);

        // Icons are synced before the listeners are attached, so the chooser opens showing the
        // current mode.
        updateSelectionIcons();
        todayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setView(view).setTitle("");
        // The created AlertDialog is also kept in dialog so showDateDialog can close it after a
        // choice.
        dialog = adb.create();
        // Tapping outside closes the chooser without reporting any mode.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Each row stores its mode before showDateDialog runs, since that method reads nothing
        // else from the click.
        if (v.getId() == R.id.today) {
            selectedMode = 0;
            showDateDialog();
        } else if (v.getId() == R.id.week) {
            selectedMode = 1;
            showDateDialog();
        } else if (v.getId() == R.id.month) {
            selectedMode = 2;
            showDateDialog();
        } else if (v.getId() == R.id.year) {
            selectedMode = 3;
            showDateDialog();
        } else if (v.getId() == com.appsflyer.R.id.custom) {
            selectedMode = 4;
            showDateDialog();
        }
    }

    /**
     * Builds the yyyy-MM key used to match days, zero-padding the month: Calendar.MONTH 0 gives
     * "-01" and 10 gives "-11".
     */
    public static String formatYearMonth(GregorianCalendar start) {
        int month = start.get(Calendar.MONTH) + 1;
        if (month < 10) {
            return start.get(Calendar.YEAR) + "-0" + month;
        }
        return start.get(Calendar.YEAR) + "-" + month;
    }

    /**
     * Receives the chosen mode and a value string; showDateDialog passes an empty string for modes
     * 0 to 3.
     */
    public interface ExportHost {
        void applyDateFilter(int mode, String selectedValue);
    }
}
