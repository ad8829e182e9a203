/*
 * Draws a 24 dp avatar: a circle filling the square in the calendar color chosen by colorIndex,
 * with the upper-cased first letter of the given string centered in white at 11 dp. Unlike the
 * larger letter avatar, it centers the text with font metrics rather than glyph bounds. A filter
 * set through setColorFilter applies to both the circle and the letter.
 */
package app.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.obrevio.melleria.activity.MyApplication;

final public class SmallLetterAvatarDrawable extends Drawable {

    public final Paint paint;
    public final Context context;

    public final String letter;

    public final int colorIndex;

    public SmallLetterAvatarDrawable(Context context, String averageStr,int colorIndex) {
        this.context = context;
        // Null or empty input gives an empty letter, so only the circle shows.
        if(averageStr==null || averageStr.isEmpty()){
            letter = "";
        }else {
            letter = averageStr.substring(0, 1).toUpperCase();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        Rect textBounds = new Rect();
        this.colorIndex = colorIndex;
    }

    /**
     * Refreshed on each draw from the current text size, so it holds the metrics of the last draw.
     */
    public Paint.FontMetrics fontMetrics = null;
    @Override
    public final void draw(Canvas canvas) {
        int circleColor = MyApplication.COLOR_RGB_CALEN[colorIndex];
        paint.setColor(circleColor);
        int centerX = dpToPx(context,12);
        int centerY = dpToPx(context,12);
        // The radius equals the center offset, so the circle touches all four edges of the 24 dp
        // square.
        int radius = dpToPx(context,12);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(Color.WHITE);
        float textSize = dpToPx(context, 11);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();

        float textWidth = paint.measureText(letter);
        float height = dpToPx(context,24);
        // The baseline formula below puts the middle of the font's top-to-bottom span at the
        // middle of the square. With height 66, top -30 and bottom 8: (58 - 30) / 2 + 30 = 44.
        float canvasBottom = height-fontMetrics.bottom;
        float canvasTop = fontMetrics.top;
        // dpToPx returns an int, so the division by 2 is integer division: 24 dp at density 2.75
        // is 66 px, giving x = 33.
        float textX = dpToPx(context,24) / 2;
        float textY = (canvasBottom + canvasTop) / 2 - canvasTop;
        Typeface font = null;
        paint.setTypeface(font);
        // Center alignment makes textX the letter's horizontal center.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(letter, textX, textY, paint);
    }


    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static int dpToPx(Context context,float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public final int getIntrinsicWidth() {
        return dpToPx(context, 24);
    }

    @Override
    public final int getIntrinsicHeight() {
        return dpToPx(context, 24);
    }


}
