/*
 * Draws a 48 dp avatar: a circle in the calendar color chosen by colorIndex, with the upper-cased
 * first letter of the given string drawn in white at its center. The paint's alpha, set through
 * setAlpha, scales both the circle and the letter, and a filter set through setColorFilter applies
 * to both.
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

final public class LetterAvatarDrawable extends Drawable {

    public final Paint paint;
    public final Context context;

    public final String letter;

    /**
     * Index into MyApplication.COLOR_RGB_CALEN; it must be within bounds when draw runs.
     */
    public final int colorIndex;

    public final Rect textBounds;

    public LetterAvatarDrawable(Context context,String averageStr,int colorIndex) {
        this.context = context;
        // A null or empty string gives no letter, so only the circle is drawn.
        if(averageStr==null || averageStr.isEmpty()){
            letter = "";
        }else {
            letter = averageStr.substring(0, 1).toUpperCase();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        this.colorIndex = colorIndex;
    }

    @Override
    public final void draw(Canvas canvas) {

        int circleColor = MyApplication.COLOR_RGB_CALEN[colorIndex];
        // The alpha is read before setColor overwrites it, and the circle's alpha becomes the
        // color's alpha scaled by it. A color alpha of 255 and a paint alpha of 128 give 128.
        int alpha = paint.getAlpha();
        paint.setColor(circleColor);
        paint.setAlpha(Color.alpha(circleColor) * alpha / 255);
        int centerX = dpToPx(context,24);
        int centerY = dpToPx(context,24);
        // A 23 dp radius around a 24 dp center leaves a 1 dp margin inside the 48 dp bounds.
        int radius = dpToPx(context,23);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(Color.WHITE);
        // Restores the caller's alpha for the letter and for the next draw.
        paint.setAlpha(alpha);
        float textSize = dpToPx(context, 14);
        paint.setTextSize(textSize);
        paint.getTextBounds(letter, 0, letter.length(), textBounds);
        // The glyph's measured bounds center it: x is shifted left by half its width, and the
        // baseline sits half its height below center. This centers glyphs that have no descender.
        float textX = dpToPx(context,24) - textBounds.width() / 2f;
        float textY = dpToPx(context,24) + textBounds.height() / 2f;
        Typeface font = null;
        paint.setTypeface(font);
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
        return dpToPx(context, 48);
    }

    @Override
    public final int getIntrinsicHeight() {
        return dpToPx(context, 48);
    }
}
