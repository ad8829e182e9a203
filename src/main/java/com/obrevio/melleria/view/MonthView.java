/*
 * Draws one day cell of a month grid on top of a text view. setdata must run before the first
 * draw, to load the event-type icons and set the dot metrics; the caller then sets the public
 * flags and the events list, and onDraw paints the cell from them. Each draw paints, in order, the
 * selection fill, a today band in the old UI, up to four event-type icons at the top left, one
 * coloured dot per event in rows of five, and the day number right-aligned at the top. Colours
 * come from the theme flags and theme helpers read in the constructor, and a single Paint is
 * recoloured for every step.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.ArrayList;

public class MonthView extends AppCompatTextView {

    /**
     * Kept for the dpToPx and loadBitmap calls made after construction.
     */
    public final Context context;

    /**
     * The number shown in the cell, turned into text again on each draw.
     */
    public int day;
    public boolean selectedDay;
    public boolean isThisMonth;
    /**
     * Switches the icons to their Today variants and changes the number colour, plus the top band
     * or the whole-cell fill depending on the UI style; setistoday stores it without redrawing.
     */
    public boolean today;
    /**
     * The four has* flags choose which icons are drawn; only which of them are set matters, not
     * the order they were set in.
     */
    public boolean hasBirthday;
    public boolean hasAnniversary;
    public boolean hasTask;
    public boolean hasHoliday;
    /**
     * Dots are drawn only when this is true and events is non-null; an empty list draws none.
     */
    public boolean showEvents;
    public Paint paint;
    /**
     * Each item gives one dot coloured by its getWhichcolor value; items past the fifth wrap onto
     * further rows, with no cap on the row count.
     */
    public ArrayList<CalendarItem> events = new ArrayList<>();
    public Paint.FontMetrics fontMetrics = null;

    /**
     * Null until setdata loads them, so setdata must run before any draw that shows an icon.
     */
    public Bitmap birthdayIcon, anniversaryIcon, holidayIcon, taskIcon;
    /**
     * In the new UI these are the same bitmaps as the normal icons; in the old UI they are
     * separate white variants.
     */
    public Bitmap birthdayIconToday, anniversaryIconToday, holidayIconToday, taskIconToday;

    public boolean isPressed;
    /**
     * Top of the first dot row in pixels: 18dp and 5dp, each rounded on its own by dpToPx; a dot's
     * centre sits dotRadius below its row top.
     */
    public float firstRowY;
    public float dotRadius;
    /**
     * Gap between neighbouring dots, and also the margin before the first dot and after the fifth.
     */
    public float dotSpacing;
    /**
     * Vertical gap between dot rows, 4dp.
     */
    public float rowSpacing;


    /**
     * Today's old-UI band and paint colour, and the colour of today's number in the new UI.
     */
    public int accentColor;
    /**
     * Fill for days outside this month.
     */
    public int cardColor;
    /**
     * Whole-cell fill for a selected day that is not today.
     */
    public int selectedBackgroundColor;
    public int textColor;
    /**
     * Set only in the new-UI branch of setdata, which is the only style that reads it: it fills
     * today's whole cell.
     */
    public int todayColor;

    /**
     * Assigned by setdata from its cellHeight argument.
     */
    public int cellWidth;

    /**
     * Pixel size of the day number; the constructor and setdata both derive it from
     * DisplayTextSize.
     */
    public int textSize;
    /**
     * Number colour for out-of-month days in the new UI.
     */
    public int hintColor;
    public Typeface typeface;
    public GradientDrawable background;


    /**
     * Reads the theme flag, display text size and theme colours once; this class does not read
     * them again after construction.
     */
    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // At this point typeface has not been assigned yet, so the paint keeps the default
        // typeface until setdata sets it on the paint.
        paint = new Paint();
        // Every draw sets textSize on the paint before measuring and drawing the number.
        paint.setTextSize(dpToPx(context, 15));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        // Each value of the flag picks one set of colours for the text, the hints and the
        // out-of-month fill.
        if (MyApplication.backtheme) {
            textColor = context.getResources().getColor(R.color.blackthemetextcolor);
            hintColor = context.getResources().getColor(R.color.blacktexthintnew);
            cardColor = context.getResources().getColor(R.color.blackthemecard);
        } else {
            textColor = context.getResources().getColor(R.color.circle_black);
            hintColor = context.getResources().getColor(R.color.addphotograynew);
            cardColor = context.getResources().getColor(R.color.notthismonthback);
        }

        // DisplayTextSize 2 gives 15dp, and any other value gives 14dp; setdata makes the same
        // choice again.
        if (MyApplication.DisplayTextSize == 2) {
            textSize = dpToPx(context, 15);
        } else {
            textSize = dpToPx(context, 14);
        }

        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        int radius = ColorUtil.dpToPx(context, 100);
        // The eight values are x/y radius pairs for the four corners, so every corner gets 100dp
        // on both axes.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        //主题颜色
        accentColor = ThemeHelper.getThemeColor(context);
        selectedBackgroundColor = ThemeHelper.getCalendarBackColor(context);
    }

    /**
     * Adds 0.5 before truncating so positive values round to the nearest pixel: at density 2.75,
     * 14dp gives 38.5 + 0.5 = 39px and 15dp gives 41.25 + 0.5 = 41.75, so 41px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Resolves the name to a drawable id in the app's own package at run time; getIdentifier
     * yields 0 when no drawable has that name.
     */
    public final Bitmap loadBitmap(String palette_circle_red) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int resID = getResources().getIdentifier(palette_circle_red, "drawable", appInfo.packageName);
        Bitmap drawable = BitmapFactory.decodeResource(getResources(), resID);
        return drawable;
    }

    /**
     * Cell metrics and icons, set before the first draw: five dots of radius dotRadius fit across
     * columnWidth with six equal gaps; the icons follow the UI style (MyApplication.newUI).
     */
    public void setdata(float columnWidth, int cellHeight, int dotRadius, Typeface typeface) {
        this.cellWidth = cellHeight;
        this.typeface = typeface;
        paint.setTypeface(typeface);
        this.dotRadius = dotRadius;
        this.dotSpacing = (columnWidth - dotRadius * 2.0F * 5.0F) / 6.0F;
        this.rowSpacing = dpToPx(context, 4.0F);
        this.firstRowY = dpToPx(context, 18.0F) + dpToPx(context, 5.0F);
        this.textSize = dpToPx(context, MyApplication.DisplayTextSize == 2 ? 15.0F : 14.0F);
        // In the new UI the Today icons alias the normal bitmaps and todayColor comes from the
        // theme accent; the old UI loads separate white Today icons and leaves todayColor unset.
        if (MyApplication.newUI) {
            anniversaryIcon = anniversaryIconToday = loadBitmap("icon_anniversaries_s");
            birthdayIcon = birthdayIconToday = loadBitmap("icon_birthdya_s");
            taskIcon = taskIconToday = loadBitmap("icon_trip_s");
            holidayIcon = holidayIconToday = loadBitmap("icon_recipe_s");
            todayColor = ThemeHelper.getThemeAccentColor(context);
        } else {
            anniversaryIcon = loadBitmap("smallanniver");
            birthdayIcon = loadBitmap("smallbirthday");
            taskIcon = loadBitmap("smalltrip");
            holidayIcon = loadBitmap("smallrecipe_icon");
            anniversaryIconToday = loadBitmap("smallanniverwhite");
            birthdayIconToday = loadBitmap("smallbirthdaywhite");
            taskIconToday = loadBitmap("smalltrip_white");
            holidayIconToday = loadBitmap("smallrecipe_whiteicon");
        }
    }

    public boolean getisthismonth() {
        return isThisMonth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Days outside the current month show only what the superclass draws, unless isPressed
        // (the "show next" setting: show the adjacent months' days) is set.
        if (!isThisMonth && !isPressed) return;

        String dayStr = ActivityUtils.appendIntAndString(new StringBuilder(), day, "");
        fontMetrics = paint.getFontMetrics();
        // The width is measured at textSize, the same size the number is drawn at.
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(dayStr);
        int dotRadius2 = cellWidth / 3;
        float dotRadius2f = dpToPx(context, 4);
        float bottomline = fontMetrics.bottom;
        // A selected day is filled in the theme colour; today keeps its own look, as its number
        // is drawn in that colour.
        if (selectedDay && !today) {
            paint.setColor(selectedBackgroundColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }

        // For today the paint takes the accent colour; the old UI also paints a 21dp band across
        // the top of the cell, under the icons and number, then turns the paint white before the
        // icons are drawn with it.
        if (today) {
            paint.setColor(accentColor);
            if (!MyApplication.newUI) {
                canvas.drawRect(0, 0, getWidth(), dpToPx(context, 21), paint);
                paint.setColor(Color.rgb(255,255,255));
            }
        } else {
            // Other days reset the paint from whatever colour the previous step or the previous
            // draw left on it.
            paint.setColor(getResources().getColor(R.color.circle_black));
        }

        // Counts the event types so that the branches below pick a layout for one to four icons; a
        // count of zero draws no icon.
        int iconTotal = 0;
        if (hasBirthday) {
            iconTotal = iconTotal+1;
        }
        if (hasAnniversary) {
            iconTotal = iconTotal +1;
        }
        if (hasHoliday) {
            iconTotal = iconTotal+1;
        }
        if (hasTask) {
            iconTotal = iconTotal+1;
        }

        // A single icon sits 3dp from the top, 1dp from the left on today and 2dp otherwise; the
        // chain tests anniversary, birthday and task, and falls back to holiday.
        if (iconTotal == 1) {
            if (hasAnniversary) {
                if (today) {
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 2), dpToPx(context,3), paint);
                }
            } else if (hasBirthday) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 2), dpToPx(context,3), paint);
                }
            } else if (hasTask) {
                if (today) {
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(taskIcon, dpToPx(context, 2), dpToPx(context,3), paint);
                }
            } else {
                if (today) {
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 2), dpToPx(context,3), paint);
                }
            }
        } else if (iconTotal == 2) {
            if (hasAnniversary && hasBirthday) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 12), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 12), dpToPx(context,3), paint);
                }
            } else if (hasBirthday && hasTask) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 12), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIcon, dpToPx(context, 12), dpToPx(context,3), paint);
                }
            } else if (hasBirthday && hasHoliday) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 12), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 12), dpToPx(context,3), paint);
                }
            } else if (hasAnniversary && hasTask) {
                if (today) {
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 12), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIcon, dpToPx(context, 12), dpToPx(context,3), paint);
                }
            } else if (hasAnniversary && hasHoliday) {
                if (today) {
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 12), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 12), dpToPx(context,3), paint);
                }
            } else {
                if (today) {
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 12), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(taskIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 12), dpToPx(context,3), paint);
                }
            }

        } else if (iconTotal == 3) {
            if (hasBirthday && hasAnniversary && hasTask) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 21), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIcon, dpToPx(context, 21), dpToPx(context,3), paint);
                }
            } else if (hasBirthday && hasAnniversary && hasHoliday) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 21), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 21), dpToPx(context,3), paint);
                }

            } else if (hasBirthday && hasTask && hasHoliday) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 21), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIcon, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 21), dpToPx(context,3), paint);
                }
            } else if (hasAnniversary && hasTask && hasHoliday) {
                if (today) {
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 21), dpToPx(context,3), paint);
                } else {
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIcon, dpToPx(context, 11), dpToPx(context,3), paint);
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 21), dpToPx(context,3), paint);
                }
            }
        } else if (iconTotal == 4) {
            if (hasBirthday && hasAnniversary && hasHoliday && hasTask) {
                if (today) {
                    canvas.drawBitmap(birthdayIconToday, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIconToday, dpToPx(context, 12), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIconToday, dpToPx(context, 1), dpToPx(context,11), paint);
                    canvas.drawBitmap(holidayIconToday, dpToPx(context, 12), dpToPx(context,11), paint);
                } else {
                    canvas.drawBitmap(birthdayIcon, dpToPx(context, 1), dpToPx(context,3), paint);
                    canvas.drawBitmap(anniversaryIcon, dpToPx(context, 12), dpToPx(context,3), paint);
                    canvas.drawBitmap(taskIcon, dpToPx(context, 1), dpToPx(context,11), paint);
                    canvas.drawBitmap(holidayIcon, dpToPx(context, 12), dpToPx(context,11), paint);
                }

            }
        }

        // Draw event dots, five per row
        if (showEvents && events != null) {
            int total = events.size();
            for (int i = 0; i < total; i++) {
                // The row is i / 5 and the column is i - row * 5, so index 7 lands in row 1,
                // column 2.
                int row = i / 5;
                float y = firstRowY;
                int x;
                if (i >= row * 5) {
                    x = i - row * 5;
                    // With firstRowY 69, dotRadius 4 and rowSpacing 12 (density 3), row 0 centres
                    // at 73 and row 1 at 69 + 4 + (8 + 12) = 93.
                    y = y + dotRadius + (dotRadius * 2 + rowSpacing) * row;
                } else {
                    x = i;
                }
                int color = MyApplication.COLOR_RGB_CALEN[0];
                // The dot takes the event's own colour.
                color = events.get(i).getWhichcolor();
                paint.setColor(color);
                // Centre x is (2 * dotRadius + dotSpacing) * column + dotSpacing + dotRadius; with
                // columnWidth 100 and dotRadius 4, dotSpacing is (100 - 40) / 6 = 10, and the five
                // columns centre at 14, 32, 50, 68 and 86.
                canvas.drawCircle((dotRadius * 2 + dotSpacing) * x + (dotSpacing + dotRadius),
                        y,
                        dotRadius,
                        paint);
            }
        }

        // Draw day number
        paint.setTextSize(textSize);

        // In this month the number is white on today and textColor on other days.
        if (isThisMonth) {
            if (today) {
                paint.setColor(getResources().getColor(R.color.white));
            } else {
                paint.setColor(textColor);
            }
        } else {
            // Out-of-month days are filled with cardColor from 1dp in to the width minus dpToPx(1)
            // / 2 (integer division, so 1px at density 3), down to getBottom(); this fill is
            // painted over any icons and dots already drawn.
            paint.setColor(cardColor);
            canvas.drawRect(dpToPx(context, 1), 0, this.getWidth() - dpToPx(context, 1) / 2, this.getBottom(), paint);
            // The number then takes hintColor in the new UI and textColor in the old one.
            if (MyApplication.newUI) {
                paint.setColor((hintColor));
            } else {
                paint.setColor(textColor);
            }
        }
        if (MyApplication.newUI) {
            // In the new UI today's cell is filled with todayColor over everything drawn so far,
            // and the number goes on top in accentColor, replacing the white chosen above.
            if (today) {
                paint.setColor(todayColor);
                canvas.drawRect(dpToPx(context, 1), 0, this.getWidth() - dpToPx(context, 1) / 2, this.getBottom(), paint);
                paint.setColor((accentColor));
            }
            // Right-aligns the number 1dp from the edge, using the width measured at textSize,
            // with its baseline 16dp from the top; both UI branches place it the same way.
            canvas.drawText(dayStr, this.getWidth() - textWidth - dpToPx(context, 1), dpToPx(context, 16), paint);
        } else {
            canvas.drawText(dayStr, this.getWidth() - textWidth - dpToPx(context, 1), dpToPx(context, 16), paint);
        }
    }

    /**
     * Redraws at once, unlike setistoday, which only stores its flag.
     */
    public void setisselected(boolean isday) {
        selectedDay = isday;
        invalidate();
    }

    public void setistoday(boolean istoday) {
        today = istoday;
    }

}
