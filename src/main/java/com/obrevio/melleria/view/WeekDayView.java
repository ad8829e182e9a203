/*
 * Draws seven equal columns across the view's width, each with one short weekday name centred in
 * both directions. The text size follows the view's height, and the two setters only swap a colour
 * and redraw.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The weekday header row over MonthDateView: the seven short day names, Sunday first like the
 * grid below it. Saturday and Sunday are drawn in mWeekendColor, the other days in mWeedayColor.
 */
public class WeekDayView extends View {
    private int mWeedayColor = Color.BLACK;
    private int mWeekendColor = Color.RED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * getShortWeekdays is indexed by the Calendar day constants, so index 0 is unused and Sunday
     * to Saturday sit at 1 to 7.
     */
    private final String[] weekNames = new DateFormatSymbols().getShortWeekdays();

    public WeekDayView(Context context) {
        this(context, null);
    }

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmWeedayColor(int color) {
        mWeedayColor = color;
        invalidate();
    }

    public void setmWeekendColor(int color) {
        mWeekendColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        paint.setTextSize(getHeight() * 0.35f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts the midpoint of ascent and descent on the view's vertical centre; ascent is
        // negative, so this moves the baseline below the centre.
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < 7; i++) {
            // Column i shows day SUNDAY + i; for example, i = 0 gives SUNDAY (1) and i = 6 gives
            // SATURDAY (7), the two weekend columns.
            int day = Calendar.SUNDAY + i;
            paint.setColor(day == Calendar.SUNDAY || day == Calendar.SATURDAY ? mWeekendColor : mWeedayColor);
            canvas.drawText(weekNames[day], (i + 0.5f) * cellWidth, y, paint);
        }
    }
}
