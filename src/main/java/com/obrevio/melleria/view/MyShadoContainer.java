package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A container that draws a soft shadow around its content: a rectangle inset by shadowSize,
 * moved down by shadowOffset and painted with shadowPaint, whose shadow layer makes the blur.
 * Callers may replace the paint and the two sizes and then redraw (postInvalidate); setting both
 * sizes to 0 and a transparent paint removes the shadow.
 */
public class MyShadoContainer extends RelativeLayout {
    public Paint shadowPaint;
    public float shadowSize;
    public float shadowOffset;
    private final RectF rect = new RectF();

    public MyShadoContainer(Context context) {
        this(context, null);
    }

    public MyShadoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        shadowSize = 6 * density;
        shadowOffset = 2 * density;
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowSize, 0, shadowOffset, shadowColor());
        // A shadow layer is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    /** The colour of the blur; a subclass may return another. */
    int shadowColor() {
        return Color.argb(60, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowSize, shadowSize - shadowOffset, getWidth() - shadowSize, getHeight() - shadowSize - shadowOffset);
        canvas.drawRoundRect(rect, shadowSize, shadowSize, shadowPaint);
        super.onDraw(canvas);
    }
}
