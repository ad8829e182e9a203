/*
 * Builds the day grid of a DatePickerFragment and forwards taps on days to it. rebuild() fills
 * days with one null per blank leading cell, then one Calendar per day of the picker's current
 * month. DayAdapter draws those entries and marks the picked day, or its whole row in week mode.
 * The picker calls rebuild() through refresh() whenever its month changes.
 */
package app.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The seven-column day grid of DatePickerFragment. rebuild() lays out the month of the picker's
 * calendar starting on the picker's firstDayOfWeek, with empty cells before day 1.
 */
public class CalendarGridView extends GridView {
    /**
     * Supplies the month, first weekday, picked date and theme read on every rebuild and redraw.
     */
    public final DatePickerFragment picker;
    /**
     * Nulls appear only at the start, one per blank cell before day 1.
     */
    public final ArrayList<Calendar> days = new ArrayList<>();
    public final DayAdapter adapter = new DayAdapter();

    public CalendarGridView(Context context, DatePickerFragment picker) {
        super(context);
        this.picker = picker;
        setNumColumns(7);
        // Blank cells are ignored; only real days reach the picker.
        setOnItemClickListener((parent, view, position, id) -> {
            if (days.get(position) != null) {
                picker.onDayPicked(days.get(position));
            }
        });
        rebuild();
    }

    public void rebuild() {
        days.clear();
        // Works on a copy, so setting day 1 here does not change the picker's chosen date.
        Calendar first = (Calendar) picker.calendar.clone();
        first.set(Calendar.DATE, 1);
        // A month starting on a Wednesday (4), with Monday (2) as first weekday, gives (4 - 2 + 7)
        // % 7 = 2 blanks; the + 7 keeps the result non-negative when the start day is earlier in
        // the week.
        int blanks = (first.get(Calendar.DAY_OF_WEEK) - picker.firstDayOfWeek + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            days.add(null);
        }
        // Uses the month's real length, for example 29 for a leap-year February.
        int count = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            Calendar day = (Calendar) first.clone();
            day.set(Calendar.DATE, d);
            days.add(day);
        }
        adapter.notifyDataSetChanged();
    }

    public final class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when it is a TextView, which is safe because every property
            // is set again below.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(0, pad, 0, pad);
            Calendar day = days.get(position);
            cell.setText(day == null ? "" : String.valueOf(day.get(Calendar.DATE)));
            int selected = picker.calendar.get(Calendar.DATE);
            // The picked day's cell is its date minus one plus the blank count (the nulls sit only
            // at the start); with 2 blanks, day 5 is cell 6.
            int selectedCell = days.indexOf(null) < 0 ? selected - 1 : selected - 1 + (days.lastIndexOf(null) + 1);
            // In week mode every real day in the picked day's row of seven is marked; blank cells
            // stay unmarked.
            boolean mark = picker.weekMode ? position / 7 == selectedCell / 7 && day != null : position == selectedCell;
            cell.setBackgroundColor(mark ? 0x552196F3 : Color.TRANSPARENT);
            cell.setTextColor(picker.darkTheme ? Color.WHITE : Color.BLACK);
            return cell;
        }
    }
}
