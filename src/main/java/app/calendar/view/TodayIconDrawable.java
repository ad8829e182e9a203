/*
 * A square "today" drawable that paints an app bitmap at its top-left and centers a short label
 * over it. The constructor picks the bitmap, text color and font from the global
 * MyApplication.newUI flag; draw lays the text out in dp units with the label centred horizontally
 * at 12 dp and vertically within a 27 dp band.
 */
package app.calendar.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ThemeUtils;

public final class TodayIconDrawable extends Drawable {
    public final Context context;
    public final Bitmap icon;
    public final Paint paint;
    public final String label;
    public final int textColor;
    public final Rect textBounds;
    public Typeface typeface;

    public TodayIconDrawable(Context context, String label) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.label = label;
        this.textBounds = new Rect();
        if (MyApplication.newUI) {
            ApplicationInfo applicationInfo = this.context.getApplicationInfo();
            // The bitmap is looked up by resource name in the app's own package.
            int todayicon = this.context.getResources().getIdentifier("icon_navbar_today", "drawable", applicationInfo.packageName);
            this.icon = BitmapFactory.decodeResource(this.context.getResources(), todayicon);
            // Only the new UI loads this font from assets; the old UI leaves typeface null.
            this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            this.textColor = ThemeUtils.getPrimaryTextColor(context);
        } else {
            ApplicationInfo applicationInfo = this.context.getApplicationInfo();
            int todayicon = this.context.getResources().getIdentifier("title_today", "drawable", applicationInfo.packageName);
            this.icon = BitmapFactory.decodeResource(this.context.getResources(), todayicon);
            // Opaque white. typeface stays null here, so draw() sets the default
            // typeface.
            this.textColor = Color.WHITE;
        }

    }

    @Override
    public final int getIntrinsicWidth() {
        // Both intrinsic sizes are 24 dp, e.g. density 2 gives (48 + 0.5) truncated to 48 px.
        return dipToPixels(this.context, 24.0f);
    }

    @Override
    public final int getIntrinsicHeight() {
        return dipToPixels(this.context, 24.0f);
    }

    @Override
    public final void setAlpha(int alpha) {
        // The one paint draws both the bitmap and the label, so alpha and color filter apply to
        // both.
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Translucent, since the bitmap and text may not cover every pixel.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint paint = this.paint;
        Bitmap bitmap = this.icon;
        // The bitmap is drawn at its own pixel size from the origin, not scaled to the bounds.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(dipToPixels(this.context, 11.0f));
        Paint labelPaint = this.paint;
        String text = this.label;
        labelPaint.getTextBounds(text, 0, text.length(), this.textBounds);
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        this.paint.measureText(this.label);

        // Baseline that centres the text's top-to-bottom box in a 27 dp band: with band 54, top
        // -20 and bottom 5, (54 - 5 - 20)/2 + 20 = 34.5.
        float offset = ((dipToPixels(context, 27) - fontMetrics.bottom) + fontMetrics.top) / 2.0f - fontMetrics.top;
        // The typeface is set after the metrics above are read, so they reflect whatever typeface
        // the paint held before.
        this.paint.setTypeface(typeface);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, x 12 dp puts the text's middle at the centre of the 24 dp width.
        int x = dipToPixels(context, 12);
        canvas.drawText(this.label, x, offset, this.paint);
    }

    public static int dipToPixels(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel.
        return (int) ((context.getResources().getDisplayMetrics().density * dipValue) + 0.5f);
    }
}
