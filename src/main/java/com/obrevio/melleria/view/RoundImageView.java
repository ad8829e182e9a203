/*
 * Rebuilds a circular copy of the bitmap on every draw. An offscreen ARGB bitmap the size of the
 * source first receives an opaque circle, then the source bitmap drawn with SRC_IN, and the result
 * is scaled onto the view.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Draws its bitmap clipped to a circle and stretched to the view's size. Without a bitmap drawable
 * it falls back to normal ImageView drawing.
 */
public class RoundImageView extends AppCompatImageView{

    public final Paint paint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    @Override
    public final void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();

        if (drawable instanceof BitmapDrawable){
            // Only a BitmapDrawable is rounded here; other drawable types use normal drawing.
            Bitmap shadowBitmap = ((BitmapDrawable) drawable).getBitmap();

            Bitmap roundBitmap = Bitmap.createBitmap(shadowBitmap.getWidth(), shadowBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas shadowCanvas = new Canvas(roundBitmap);
            Rect drawableRect = new Rect(0, 0, shadowBitmap.getWidth(), shadowBitmap.getHeight());
            paint.setAntiAlias(true);
            // Clearing to transparent leaves everything outside the circle see-through.
            shadowCanvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // Radius is half the bitmap width, centred at (radius, radius); a 200x300 bitmap gets
            // a circle of radius 100 at (100, 100), and its lower 100 rows stay transparent.
            float radius = shadowBitmap.getWidth() / 2;
            shadowCanvas.drawCircle(radius, radius, radius, paint);

            // SRC_IN keeps source pixels only where the circle was drawn; the grey only supplies
            // opaque alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            shadowCanvas.drawBitmap(shadowBitmap, drawableRect, drawableRect, paint);

            Rect roundRect = new Rect(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
            Rect dstRect = new Rect(0, 0, getWidth(), getHeight());

            // Clears the xfermode from the reused field paint, so neither this draw nor the next
            // frame's circle uses SRC_IN.
            paint.reset();
            // The destination is the full view, so the image matrix and scale type are not
            // applied.
            canvas.drawBitmap(roundBitmap, roundRect, dstRect, paint);
        }else{

            super.onDraw(canvas);
        }
    }
}
