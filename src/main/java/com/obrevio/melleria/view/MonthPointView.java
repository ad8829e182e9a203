package com.obrevio.melleria.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.ArrayList;

/**
 * One day cell of the phone month grid. It draws the day number at the top centre, the marker
 * icons for anniversary, birthday, trip and recipe below it, and one dot per plain event in the
 * event's colour, five dots per row. Cells of other months draw in the hint colour only when the
 * grid shows neighbouring days.
 */
public class MonthPointView extends View {
    public boolean hasBirthday;
    public boolean hasAnniversary;
    /** Set when the day holds a recipe (items with getDataSpareField1). */
    public boolean hasSpareData;
    public boolean hasTrip;
    public boolean isThisMonth;

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> dotColors = new ArrayList<>();
    private int day;
    private int cellWidth;
    private boolean isToday;
    private boolean isSelected;
    private boolean showNextDay;
    private final int textColor;
    private final int hintColor;
    private final int todayColor;
    private final int selectedColor;
    private final Bitmap anniversaryIcon;
    private final Bitmap birthdayIcon;
    private final Bitmap tripIcon;
    private final Bitmap recipeIcon;

    public MonthPointView(Context context) {
        this(context, null);
    }

    public MonthPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (MyApplication.backtheme) {
            textColor = context.getResources().getColor(R.color.blackthemetextcolor);
            hintColor = context.getResources().getColor(R.color.blacktexthintnew);
        } else {
            textColor = context.getResources().getColor(R.color.circle_black);
            hintColor = context.getResources().getColor(R.color.addphotograynew);
        }
        todayColor = ThemeHelper.getThemeColor(context);
        selectedColor = ThemeHelper.getCalendarBackColor(context);
        anniversaryIcon = loadIcon("icon_anniversaries_s");
        birthdayIcon = loadIcon("icon_birthdya_s");
        tripIcon = loadIcon("icon_trip_s");
        recipeIcon = loadIcon("icon_recipe_s");
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** An unknown drawable name gives no bitmap, and that icon is then not drawn. */
    private Bitmap loadIcon(String name) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int resId = getResources().getIdentifier(name, "drawable", appInfo.packageName);
        return resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setday(int day) {
        this.day = day;
        invalidate();
    }

    /** width is the width of the whole grid row; each of the 7 cells gets a seventh of it. */
    public void setdata(int width) {
        cellWidth = width / 7;
        invalidate();
    }

    public void setistoday(boolean istoday) {
        isToday = istoday;
        invalidate();
    }

    public void setisselected(boolean selected) {
        isSelected = selected;
        invalidate();
    }

    public void setisthismonth(boolean thismonth, boolean shownextday) {
        isThisMonth = thismonth;
        showNextDay = shownextday;
        invalidate();
    }

    public boolean getisthismonth() {
        return isThisMonth;
    }

    public void hasbirthday(boolean has) {
        hasBirthday = has;
        invalidate();
    }

    public void hasaniverday(boolean has) {
        hasAnniversary = has;
        invalidate();
    }

    public void hasrecipe(boolean has) {
        hasSpareData = has;
        invalidate();
    }

    public void hastrip(boolean has) {
        hasTrip = has;
        invalidate();
    }

    /** One dot per event, in the event's colour. null clears the dots. */
    public void hasevent(ArrayList<EventDao> events) {
        dotColors.clear();
        if (events != null) {
            for (EventDao event : events) {
                dotColors.add(event.getWhichcolor());
            }
        }
        invalidate();
    }

    public void setEvents(ArrayList<CalendarItem> events) {
        dotColors.clear();
        if (events != null) {
            for (CalendarItem event : events) {
                dotColors.add(event.getWhichcolor());
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Neighbouring months' days stay empty unless the grid shows them.
        if (!isThisMonth && !showNextDay) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : cellWidth;
        float centerX = width / 2f;
        float numberTop = dpToPx(context, 2);
        float numberSize = dpToPx(context, MyApplication.DisplayTextSize == 2 ? 15 : 13);
        paint.setTextSize(numberSize);
        paint.setStyle(Paint.Style.FILL);

        // Selected and today cells get a round badge behind the number; today wins.
        float badgeRadius = numberSize * 0.85f;
        float badgeY = numberTop + badgeRadius;
        if (isToday || isSelected) {
            paint.setColor(isToday ? todayColor : selectedColor);
            canvas.drawCircle(centerX, badgeY, badgeRadius, paint);
        }

        if (!isThisMonth) {
            paint.setColor(hintColor);
        } else if (isToday) {
            paint.setColor(getResources().getColor(R.color.white));
        } else {
            paint.setColor(textColor);
        }
        String text = String.valueOf(day);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = badgeY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, centerX - paint.measureText(text) / 2, baseline, paint);

        // Marker icons in one centred row under the number.
        float rowTop = badgeY + badgeRadius + dpToPx(context, 2);
        ArrayList<Bitmap> icons = new ArrayList<>();
        if (hasAnniversary && anniversaryIcon != null) icons.add(anniversaryIcon);
        if (hasBirthday && birthdayIcon != null) icons.add(birthdayIcon);
        if (hasTrip && tripIcon != null) icons.add(tripIcon);
        if (hasSpareData && recipeIcon != null) icons.add(recipeIcon);
        float iconSize = dpToPx(context, 10);
        float gap = dpToPx(context, 2);
        if (!icons.isEmpty()) {
            float x = centerX - (icons.size() * iconSize + (icons.size() - 1) * gap) / 2;
            for (Bitmap icon : icons) {
                canvas.drawBitmap(icon, null, new RectF(x, rowTop, x + iconSize, rowTop + iconSize), paint);
                x += iconSize + gap;
            }
            rowTop += iconSize + gap;
        }

        // Event dots, five per row, centred.
        float dotRadius = dpToPx(context, 2.5f);
        float dotGap = dpToPx(context, 2);
        for (int i = 0; i < dotColors.size(); i++) {
            int row = i / 5;
            int inRow = Math.min(5, dotColors.size() - row * 5);
            float rowWidth = inRow * dotRadius * 2 + (inRow - 1) * dotGap;
            float x = centerX - rowWidth / 2 + dotRadius + (i % 5) * (dotRadius * 2 + dotGap);
            float y = rowTop + dotRadius + row * (dotRadius * 2 + dotGap);
            if (y + dotRadius > getHeight()) {
                break;
            }
            paint.setColor(dotColors.get(i));
            canvas.drawCircle(x, y, dotRadius, paint);
        }
    }
}
