/*
 * Draws one antialiased circle in a fixed color, centered in the canvas, with a radius of half the
 * canvas width.
 */
package app.calendar.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

final public class ColorDotView extends View {

    public final int color;
    public final Paint paint;

    public ColorDotView(Activity context, int color) {
        super(context,null);
        this.color = color;
        paint = new Paint();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(color);
        int centerX = canvas.getWidth() / 2;
        int centerY = canvas.getHeight() / 2;
        // The radius comes from the width alone, so on a canvas shorter than it is wide the
        // circle's top and bottom are cut off.
        int radius = canvas.getWidth() / 2;

        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
