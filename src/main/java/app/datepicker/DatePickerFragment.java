/*
 * Shows a month grid dialog built in code and reports the tapped day. onCreateDialog builds a
 * header with previous and next arrows around the month title, plus a CalendarGridView that reads
 * calendar, firstDayOfWeek, weekMode and darkTheme from this fragment. moveMonth and refresh keep
 * the title and grid in step with calendar. onDayPicked stores the day, calls the callback and
 * dismisses. The option fields must be set before the dialog is created, since they are read while
 * it is built.
 */
package app.datepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A month grid dialog for picking a day. The month shown is the one of calendar; the arrows move
 * it by a month. A tap sets calendar to that day, reports it to callback and closes the dialog.
 * In weekMode the row of the chosen day is highlighted, since the caller takes its week.
 */
public class DatePickerFragment extends DialogFragment {

    public interface DatePickerCallback {
        void onDateSet(DatePickerFragment picker, int year, int month, int day);
    }

    public DatePickerCallback callback;
    /**
     * Holds the picked date and decides which month is shown; the grid reads it directly.
     */
    public final Calendar calendar = Calendar.getInstance();
    public TimeZone timeZone = TimeZone.getDefault();
    /**
     * Uses Calendar's day constants; the grid computes its blank leading cells from it.
     */
    public int firstDayOfWeek = Calendar.SUNDAY;
    public boolean showTitle = true;
    public boolean weekMode;
    public boolean darkTheme;
    public boolean animate = true;
    public CalendarGridView gridView;
    public TextView monthText;

    /** Redraws the month title and the grid from calendar. */
    public void refresh() {
        // Both views are null until onCreateDialog builds them, so calling refresh earlier does
        // nothing.
        if (monthText != null) {
            SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
            // The title uses the calendar's own time zone, so it shows the same month the grid is
            // built from.
            format.setTimeZone(calendar.getTimeZone());
            monthText.setText(format.format(calendar.getTime()));
        }
        if (gridView != null) {
            gridView.rebuild();
        }
    }

    public final void moveMonth(int amount) {
        // Setting day 1 first makes the shown month land on its first day, so after paging the
        // grid marks day 1 rather than the old day number.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, amount);
        refresh();
    }

    public final void onDayPicked(Calendar day) {
        // Copies the tapped day's time into calendar, whose position in the month the grid then
        // marks.
        calendar.setTimeInMillis(day.getTimeInMillis());
        if (callback != null) {
            // The month passed on is Calendar's zero-based value: January is 0.
            callback.onDateSet(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
        // The callback runs before the dialog is dismissed.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int textColor = darkTheme ? Color.WHITE : Color.BLACK;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 0 sizes the arrows to their text; the title gets weight 1 and takes the rest of
        // the row.
        TextView prev = headerText("<", textColor, 0);
        monthText = headerText("", textColor, 1);
        TextView next = headerText(">", textColor, 0);
        prev.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(prev);
        header.addView(monthText);
        header.addView(next);
        root.addView(header);
        // The grid's constructor already calls rebuild, and the refresh below fills the title as
        // well.
        gridView = new CalendarGridView(getActivity(), this);
        gridView.setAdapter(gridView.adapter);
        root.addView(gridView);
        refresh();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                darkTheme ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setView(root);
        if (showTitle) {
            builder.setTitle(android.R.string.untitled);
        }
        Dialog dialog = builder.create();
        // Without animation the window's enter and exit animations are turned off.
        if (!animate && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
        return dialog;
    }

    /**
     * A weight of 0 keeps the natural width; any other weight sets the width to 0, so the weight
     * alone shares out the space. Padding is 12 dp and the text is 18 sp.
     */
    public final TextView headerText(String text, int color, float weight) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : 0,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }
}
