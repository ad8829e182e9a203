/*
 * A single calendar day cell that draws a selection or today background, up to four category
 * icons, a grid of coloured event dots and the right-aligned day number, its look switched by
 * global MyApplication flags (newUI, backtheme, DisplayTextSize). The constructor fixes text size
 * and colours from resources and ThemeHelper. setCellLayout then sets dot, icon and text geometry
 * and loads the icon bitmaps, so it has to run before the cell is drawn. Setters store state and
 * mostly call invalidate, and onDraw adds nothing to the superclass drawing unless the day is in
 * the shown month or forceHighlight is set.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.ArrayList;

public class LargeMonthView extends AppCompatTextView {
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 13 dp at density 2.625 is
     * 34.125, plus 0.5 gives 34.625, so 34 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    public final Context context;
    public boolean hasBirthday;
    public boolean hasAnniversary;
    public int dayNumber;
    public boolean isToday;
    public Typeface typeface;
    public int cellSize;

    public int textSize;
    public final int textColor;
    public boolean forceHighlight;
    public boolean isSelected;
    public Paint.FontMetrics fontMetrics = null;
    public boolean isThisMonth;
    /**
     * Dot radius in pixels; it and the two gaps below are set by setCellLayout and read by the
     * event-dot loop in onDraw.
     */
    public float dotRadius;
    public ArrayList<CalendarItem> events = new ArrayList<>();
    public boolean showEvents;
    public final int hintColor;
    public final int cardColor;
    public float columnGap;
    public float rowGap;
    /**
     * Top of the dot area; first-row dot centres sit dotRadius below it.
     */
    public int eventY;
    public final Paint paint = new Paint();
    public final int todayColor;
    public final int selectedColor;
    /**
     * Assigned only in setCellLayout when newUI is on, where onDraw uses it to fill today's cell.
     */
    public int todayBackgroundColor;
    public boolean hasTrip;
    public boolean hasRecipe;
    public Bitmap anniversaryIcon;
    public Bitmap birthdayIcon;
    public Bitmap tripIcon;
    public Bitmap recipeIcon;
    /**
     * Icon geometry in pixels: icons go left to right starting at firstIconX, later slots at
     * multiples of iconWidth plus one iconSpacing.
     */
    public float iconTop;
    public float firstIconX;
    public float iconSpacing;
    public float iconWidth;


    public LargeMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        // DisplayTextSize 2 selects 15 dp for the day number, any other value 13 dp; setCellLayout
        // repeats this choice.
        if (MyApplication.DisplayTextSize==2){
            textSize=dpToPx(context,15f);
        }else {
            textSize=dpToPx(context,13f);
        }
        // backtheme selects the dark palette: textColor for current-month numbers, hintColor for
        // other-month numbers under newUI, cardColor for the other-month fill in the old UI.
        if (MyApplication.backtheme){
            textColor=context.getResources().getColor(R.color.blackthemetextcolor);
            hintColor=context.getResources().getColor(R.color.blacktexthintnew);
            cardColor=context.getResources().getColor(R.color.blackthemecard);
        } else {
            textColor=context.getResources().getColor(R.color.circle_black);
            hintColor=context.getResources().getColor(R.color.addphotograynew);
            cardColor=context.getResources().getColor(R.color.notthismonthback);
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int px = ColorUtil.dpToPx(context,100.0f);
        gd.setCornerRadii(new float[]{px, px, px, px, px, px, px, px});

        // Read once here into final fields, so a view keeps the theme colours it was created with.
        todayColor = ThemeHelper.getThemeColor(context);
        selectedColor = ThemeHelper.getCalendarBackColor(context);


    }

    /**
     * Names are resolved at run time rather than through R; getIdentifier returns 0 when no
     * drawable in the package has that name.
     */
    public final Bitmap loadIconBitmap(String key) {
        ApplicationInfo aInfo = this.context.getApplicationInfo();
        int resId = getResources().getIdentifier(key, "drawable", aInfo.packageName);
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * hasAnniversary, hasTrip and hasRecipe are set through their public fields by callers, while
     * this flag has a setter that also redraws.
     */
    public final void setHasBirthday(boolean hasBirthday) {
        this.hasBirthday = hasBirthday;
        invalidate();
    }


    /**
     * The list is stored by reference and null is accepted, since onDraw checks for null before
     * drawing dots.
     */
    public final void setEvents(ArrayList<CalendarItem> events, boolean showEvents) {
        this.showEvents = showEvents;
        this.events = events;
        invalidate();
    }


    /**
     * Takes the available width vg, the cell size, the dot radius dr and the typeface; it must run
     * before the first draw and before setistoday, because it reloads the normal icon set.
     */
    public final void setCellLayout(float vg, int cellSize, int dr, Typeface mat) {
        this.cellSize=cellSize;
        this.typeface=mat;
        eventY=cellSize*12/6/3;
        dotRadius=dr;
        // Five dots of diameter 2 * dr take 10 * dr, and the rest is split into six equal gaps,
        // one before, four between and one after: vg 130 and dr 5 give (130 - 50) / 6 ≈ 13.33 px.
        columnGap = (vg - 10*dr) / 6;
        rowGap = dpToPx(context,4f);


        int tt=18;

        int textH=dpToPx(context,tt);
        // Dots start below an 18 dp text band plus 5 dp: at density 2 that is 36 + 10 = 46 px.
        eventY=textH+dpToPx(context,5f);
        if (MyApplication.DisplayTextSize==2){
            textSize=dpToPx(context,15f);
        }else {
            textSize=dpToPx(context,13f);
        }

        // At density 2 these are 6, 6, 10 and 36 px, giving icon slots at 6, 46, 82 and 118 px.
        iconTop = dpToPx(context, 3f);
        firstIconX = dpToPx(context, 3f);
        iconSpacing = dpToPx(context, 5f);
        iconWidth = dpToPx(context, 18f);
        // newUI loads the _s icon set and the accent colour for today's background; the old UI
        // loads the small set, which setistoday later swaps for white versions.
        if (MyApplication.newUI){
            anniversaryIcon = loadIconBitmap("icon_anniversaries_s");
            birthdayIcon = loadIconBitmap("icon_birthdya_s");
            tripIcon = loadIconBitmap("icon_trip_s");
            recipeIcon = loadIconBitmap("icon_recipe_s");

            todayBackgroundColor = ThemeHelper.getThemeAccentColor(context);
        }else {
            anniversaryIcon = loadIconBitmap("smallanniver");
            birthdayIcon = loadIconBitmap("smallbirthday");
            tripIcon = loadIconBitmap("smalltrip");
            recipeIcon = loadIconBitmap("smallrecipe_icon");
        }


    }

    public boolean getisthismonth (){
        return isThisMonth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint paint = this.paint;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        // Other-month days draw nothing of their own unless forceHighlight is set, leaving only
        // what super.onDraw painted.
        if(forceHighlight || isThisMonth) {
            String text = "" + this.dayNumber;

            fontMetrics = paint.getFontMetrics();


            float textWidth = paint.measureText(text);


            final float textY = cellSize/3;


            int spacing = dpToPx(this.context,4f);

            float bottom = fontMetrics.bottom;
            float top = fontMetrics.top;


            // A selected day is filled in the theme colour; today keeps its own look, as its number
            // is drawn in that colour.
            if (isSelected && !isToday){
                paint.setColor(selectedColor);
                canvas.drawRect(0f, 0f, (float)this.getWidth(), (float)this.getHeight(), paint);
            }

            // In the old UI today gets an 18 dp strip across the top in todayColor, and the paint
            // then turns white.
            if (isToday) {
                paint.setColor(todayColor);
                if (!MyApplication.newUI){
                    canvas.drawRect(0,0f, (float)this.getWidth(),dpToPx(this.context,18f), paint);
                    paint.setColor(Color.rgb(255, 255, 255));
                }

            }else {
                paint.setColor(getResources().getColor(R.color.circle_black));
            }




            // Counts the four category flags; the branches below place the icons in fixed slots,
            // keeping the order anniversary, birthday, trip, recipe when more than one is set.
            int count = 0;
            if (hasAnniversary)
                count++;
            if (hasBirthday)
                count++;
            if (hasRecipe)
                count++;
            if (hasTrip)
                count++;

            // A lone icon always sits at 3 dp, the same value as firstIconX.
            if (count == 1) {
                if (hasBirthday)
                    canvas.drawBitmap(birthdayIcon, dpToPx(this.context, 3f), iconTop, paint);
                else if (hasAnniversary)
                    canvas.drawBitmap(anniversaryIcon, dpToPx(this.context, 3f), iconTop, paint);
                else if (hasTrip)
                    canvas.drawBitmap(tripIcon, dpToPx(this.context, 3f), iconTop, paint);
                else
                    canvas.drawBitmap(recipeIcon, dpToPx(this.context, 3f), iconTop, paint);
            } else if (count == 2) {
                // The second slot is iconSpacing + iconWidth = 23 dp, so after an 18 dp icon
                // starting at 3 dp the gap is 2 dp.
                if (hasBirthday && hasAnniversary) {
                    canvas.drawBitmap(anniversaryIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(birthdayIcon, iconSpacing + iconWidth, iconTop, paint);
                } else if (hasAnniversary && hasTrip) {
                    canvas.drawBitmap(anniversaryIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(tripIcon, iconSpacing + iconWidth, iconTop, paint);
                } else if (hasAnniversary && hasRecipe) {
                    canvas.drawBitmap(anniversaryIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(recipeIcon, iconSpacing + iconWidth, iconTop, paint);
                } else if (hasBirthday && hasTrip) {
                    canvas.drawBitmap(birthdayIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(tripIcon, iconSpacing + iconWidth, iconTop, paint);
                } else if (hasBirthday && hasRecipe) {
                    canvas.drawBitmap(birthdayIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(recipeIcon, iconSpacing + iconWidth, iconTop, paint);
                } else {
                    canvas.drawBitmap(tripIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(recipeIcon, iconSpacing + iconWidth, iconTop, paint);
                }
            } else if (count == 3) {
                // The third slot is 2 * iconWidth + iconSpacing = 41 dp.
                if (hasAnniversary && hasBirthday && hasTrip) {
                    canvas.drawBitmap(anniversaryIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(birthdayIcon, iconSpacing + iconWidth, iconTop, paint);
                    canvas.drawBitmap(tripIcon, 2 * iconWidth + iconSpacing, iconTop, paint);
                } else if (hasAnniversary && hasBirthday && hasRecipe) {
                    canvas.drawBitmap(anniversaryIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(birthdayIcon, iconSpacing + iconWidth, iconTop, paint);
                    canvas.drawBitmap(recipeIcon, 2 * iconWidth + iconSpacing, iconTop, paint);
                } else if (hasAnniversary && hasTrip && hasRecipe) {
                    canvas.drawBitmap(anniversaryIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(tripIcon, iconSpacing + iconWidth, iconTop, paint);
                    canvas.drawBitmap(recipeIcon, 2 * iconWidth + iconSpacing, iconTop, paint);
                } else if (hasBirthday && hasTrip && hasRecipe) {
                    canvas.drawBitmap(birthdayIcon, firstIconX, iconTop, paint);
                    canvas.drawBitmap(tripIcon, iconSpacing + iconWidth, iconTop, paint);
                    canvas.drawBitmap(recipeIcon, 2 * iconWidth + iconSpacing, iconTop, paint);
                }
            } else if (count == 4) {
                // With all four flags set the slots are 3, 23, 41 and 59 dp from the left.
                canvas.drawBitmap(anniversaryIcon, firstIconX, iconTop, paint);
                canvas.drawBitmap(birthdayIcon, iconSpacing + iconWidth, iconTop, paint);
                canvas.drawBitmap(tripIcon, 2 * iconWidth + iconSpacing, iconTop, paint);
                canvas.drawBitmap(recipeIcon, 3 * iconWidth + iconSpacing, iconTop, paint);
            }

            // Dots are drawn only when setEvents enabled them, each in the colour its CalendarItem
            // reports, five per row.
            if(showEvents && events != null) {
                final int count1 = events.size();
                for(int i = 0; i < count1; i++) {
                    // i = 7 gives row 1 and column j = 2, so its centre lies one row pitch (2 *
                    // dotRadius + rowGap) below the first row, whose centres sit dotRadius below
                    // eventY.
                    final int row = i / 5;
                    float y = eventY;
                    final int rowStart = row * 5;
                    if(i >= rowStart)
                        y += row * (2 * dotRadius + rowGap) + dotRadius;
                    final int j = i >= rowStart ? i - rowStart : i;
                    int u = MyApplication.COLOR_RGB_CALEN[0];
                    paint.setColor(events.get(i).getWhichcolor());
                    Log.v("mtest","xxxx"+(j+1)*0+"yyyy"+y+"sss"+j);
                    // The centre x is j * (2 * dotRadius + columnGap) + columnGap + dotRadius:
                    // with dotRadius 5 and columnGap 13.33, column 0 is at 18.33 and column 4 at
                    // 111.67, leaving 13.33 px after the last dot.
                    canvas.drawCircle(j * (2 * dotRadius + columnGap) + columnGap + dotRadius, y, dotRadius, paint);
                }
            }

            paint.setTextSize(textSize);

                int c1 = textColor;
                // Current-month numbers are white on today and textColor otherwise; other-month
                // days use hintColor under newUI, or in the old UI a cardColor fill with textColor
                // for the number.
                if (isThisMonth) {
                    if (isToday) {
                        paint.setColor(getResources().getColor(R.color.white));
                    } else {
                        paint.setColor(c1);
                    }
                } else {
                    if (MyApplication.newUI){
                        paint.setColor(hintColor);
                    }else {
                        // The fill runs from 1 dp on the left to the width minus half of 1 dp in
                        // whole pixels (1 px at density 2, 0 at density 1), from the top down to
                        // getBottom.
                        paint.setColor(cardColor);
                        float l = dpToPx(this.context,1f);
                        float r = (float)this.getWidth() - dpToPx(this.context,1f)/2;
                        float t = 0f;
                        float b = (float)this.getBottom();
                        canvas.drawRect(l, t, r, b, paint);
                        paint.setColor(c1);
                    }

                }


            // Under newUI today's cell is filled with the accent colour over the same inset and
            // the number is drawn in todayColor.
            if(MyApplication.newUI){
                if (isToday) {
                    paint.setColor(todayBackgroundColor);
                    float l = dpToPx(this.context,1f);
                    float r = (float)this.getWidth() - dpToPx(this.context,1f)/2;
                    float t = 0f;
                    float b = (float)this.getBottom();

                    canvas.drawRect(l,0,r, b,paint);
                    paint.setColor(todayColor);
                }
                canvas.drawText(text,this.getWidth()-textWidth-dpToPx(this.context,1f),dpToPx(this.context,14f),paint);
            }

            // The number ends 1 dp from the right edge with its baseline 14 dp from the top: width
            // 100 px, text width 30 px and density 2 give x = 100 - 30 - 2 = 68 and y = 28.
            canvas.drawText(text,this.getWidth()-textWidth-dpToPx(this.context,1f),dpToPx(this.context,14f),paint);
        }
    }


    /**
     * No invalidate here, so the change shows on the next redraw. In the old UI the white icon set
     * is loaded for today and the normal set otherwise; a later setCellLayout would load the
     * normal set again.
     */
    public void setistoday(boolean today) {
        isToday=today;
        if (!MyApplication.newUI){
            if (isToday){
                anniversaryIcon = loadIconBitmap("smallanniverwhite");
                birthdayIcon = loadIconBitmap("smallbirthdaywhite");
                tripIcon = loadIconBitmap("smalltrip_white");
                recipeIcon = loadIconBitmap("smallrecipe_whiteicon");
            }else {
                anniversaryIcon = loadIconBitmap("smallanniver");
                birthdayIcon = loadIconBitmap("smallbirthday");
                tripIcon = loadIconBitmap("smalltrip");
                recipeIcon = loadIconBitmap("smallrecipe_icon");
            }
        }

    }

    /**
     * Redraws at once; a day that is both selected and today keeps today's look instead of the
     * selection fill.
     */
    public void setisselected(boolean selected) {

        isSelected = selected;
        invalidate();
    }

    public void setlinecount(int lineCount) {
    }
}
