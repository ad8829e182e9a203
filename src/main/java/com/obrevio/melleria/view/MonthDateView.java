package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A small month grid for picking a day, Sunday first, six rows. It shows the month of the selected
 * date (mSelYear, mSelMonth zero-based, mSelDay); the selected day gets a filled circle in
 * mSelectBGColor, today's number is drawn in mCurrentColor, and the days in setDaysHasThingList
 * get a dot in mCircleColor. Tapping a day selects it and tells the date-click listener. yearText,
 * when set, shows the month and year being displayed. Dates are UTC calendar days, as in the trip
 * filter that uses it.
 */
public class MonthDateView extends View {

    /** The host of the grid (the trip filter dialog). */
    public interface OnSlideClickListener {
        /** A day of the grid was tapped; it is now the selected date. */
        default void onClickOnDate() {
        }
    }

    private static final int ROWS = 6;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public TextView yearText;

    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;
    private int mDayColor = Color.BLACK;
    private int mSelectBGColor = Color.BLUE;
    private int mCurrentColor = Color.BLUE;
    private int mCircleColor = Color.BLUE;
    private ArrayList<Integer> daysHasThing = new ArrayList<>();
    private OnSlideClickListener slideListener;
    private OnSlideClickListener dateClick;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy");

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GregorianCalendar today = new GregorianCalendar(UTC);
        mSelYear = today.get(Calendar.YEAR);
        mSelMonth = today.get(Calendar.MONTH);
        mSelDay = today.get(Calendar.DAY_OF_MONTH);
        titleFormat.setTimeZone(UTC);
    }

    /** 00:00:00.000 UTC of the day; month is zero-based. */
    public static GregorianCalendar getStartOfDay(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(UTC);
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    /** 23:59:59.999 UTC of the day; month is zero-based. */
    public static GregorianCalendar getEndOfDay(int year, int month, int day) {
        GregorianCalendar calendar = getStartOfDay(year, month, day);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public void setSelectedDate(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
    }

    /** Redraws the grid for the date given to setSelectedDate. */
    public void updateSelection() {
        invalidate();
    }

    public void setmDayColor(int color) {
        mDayColor = color;
    }

    public void setmSelectBGColor(int color) {
        mSelectBGColor = color;
    }

    public void setmCurrentColor(int color) {
        mCurrentColor = color;
    }

    public void setmCircleColor(int color) {
        mCircleColor = color;
    }

    public void setDaysHasThingList(ArrayList<Integer> days) {
        daysHasThing = days;
        invalidate();
    }

    public void setOnSlideClickListener(OnSlideClickListener listener) {
        slideListener = listener;
    }

    public void setDateClick(OnSlideClickListener listener) {
        dateClick = listener;
    }

    /** The selected day keeps its number, clamped to the length of the new month. */
    public void showPreviousMonth() {
        moveMonth(-1);
    }

    public void showNextMonth() {
        moveMonth(1);
    }

    private void moveMonth(int delta) {
        GregorianCalendar calendar = getStartOfDay(mSelYear, mSelMonth, 1);
        calendar.add(Calendar.MONTH, delta);
        mSelYear = calendar.get(Calendar.YEAR);
        mSelMonth = calendar.get(Calendar.MONTH);
        mSelDay = Math.min(mSelDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        invalidate();
    }

    /** Column of day 1 (0 = Sunday) and the number of days of the shown month. */
    private int[] monthShape() {
        GregorianCalendar first = getStartOfDay(mSelYear, mSelMonth, 1);
        return new int[]{first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY,
                first.getActualMaximum(Calendar.DAY_OF_MONTH)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (yearText != null) {
            String title = titleFormat.format(getStartOfDay(mSelYear, mSelMonth, 1).getTime());
            if (!title.contentEquals(yearText.getText())) {
                yearText.setText(title);
            }
        }
        int[] shape = monthShape();
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        paint.setTextSize(radius * 0.9f);
        paint.setTextAlign(Paint.Align.CENTER);
        GregorianCalendar today = new GregorianCalendar(UTC);
        boolean thisMonth = today.get(Calendar.YEAR) == mSelYear && today.get(Calendar.MONTH) == mSelMonth;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int day = 1; day <= shape[1]; day++) {
            int cell = shape[0] + day - 1;
            float cx = (cell % 7 + 0.5f) * cellWidth;
            float cy = (cell / 7 + 0.5f) * cellHeight;
            if (day == mSelDay) {
                paint.setColor(mSelectBGColor);
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setColor(Color.WHITE);
            } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                paint.setColor(mCurrentColor);
            } else {
                paint.setColor(mDayColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, paint);
            if (daysHasThing != null && daysHasThing.contains(day)) {
                paint.setColor(mCircleColor);
                canvas.drawCircle(cx, cy + radius + radius * 0.15f, radius * 0.1f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / (float) ROWS));
            int[] shape = monthShape();
            int day = row * 7 + column - shape[0] + 1;
            if (column >= 0 && column < 7 && day >= 1 && day <= shape[1]) {
                mSelDay = day;
                invalidate();
                if (dateClick != null) {
                    dateClick.onClickOnDate();
                }
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
