/*
 * Draws a single bitmap unscaled at the canvas origin and reports the bitmap's size as both its
 * intrinsic and its minimum size. That size is captured once in the constructor. Alpha and color
 * filter are applied through the shared paint that draw uses.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A Drawable that draws a Bitmap at its top-left corner.
 */
public final class BitmapDrawableWrapper extends Drawable {
    public final Paint paint;
    public final Bitmap bitmap;

    public final int width;

    public final int height;


    public BitmapDrawableWrapper(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap gives a 0 by 0 drawable that draws nothing.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Skipped for a recycled bitmap, since Canvas throws when asked to draw one.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0 /*left*/, 0 /*top*/, paint);
        }
    }

    @Override
    public void setAlpha(int x) {
        paint.setAlpha(x);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of the bitmap's content or the alpha set.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }
}
