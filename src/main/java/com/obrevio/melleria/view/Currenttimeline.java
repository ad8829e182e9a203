/*
 * A TextView that, after its normal text drawing, paints a blue marker. The marker is a filled
 * circle of radius height touching the left edge, plus a line from the circle's right side to x =
 * width at the circle's center height, stroked at strokewidth.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

public class Currenttimeline extends TextView {
    private Paint mPaint;
    private float width;
    private float height;
    private float strokewidth;

    /**
     * With this constructor width, height and strokewidth stay 0, so the marker collapses to
     * nothing.
     */
    public Currenttimeline(Context context) {
        super(context);
        mPaint = new Paint();
    }
    public Currenttimeline(Context context, float width, float height,float strokewidth) {
       super(context);
        mPaint = new Paint();
        this.width=width;
        this.height=height;
        this.strokewidth=strokewidth;

    }
    @Override
    protected void onDraw(Canvas canvas) {

            super.onDraw(canvas);

        mPaint.setColor(Color.rgb(0,108,255));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        canvas.drawCircle(height,height,height,mPaint);
        mPaint.setStrokeWidth(strokewidth);
        canvas.drawLine(height*2,height,width,height,mPaint);

    }

}
