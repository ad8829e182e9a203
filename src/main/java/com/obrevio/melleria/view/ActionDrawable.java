/*
 * Draws a 24dp-square action icon: a bitmap looked up by resource name and tinted with the color
 * given at construction, with a small red dot near its upper right. dip2px converts each dp size
 * to pixels for the screen density, and getRes decodes the bitmap again on every draw call.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ActionDrawable extends Drawable {
    private Context context;
    private Paint mPaint;
    private Rect mBounds;
    private int backcolor;
    private Typeface typeface; //字体样式

    public ActionDrawable(Context context,int backcolor) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
        this.backcolor=backcolor;
        mBounds = new Rect();
    }

    @Override
    public int getIntrinsicWidth() {
        return dip2px(context,24.0f);
    }

    @Override
    public int getIntrinsicHeight() {
        return dip2px(context,24.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // SRC_IN keeps the bitmap's alpha shape but fills it entirely with backcolor. The filter
        // is reset before each shape, so the red filter from the previous draw never tints the
        // bitmap.
        mPaint.setColorFilter(new PorterDuffColorFilter(backcolor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(getRes("title_action"),0,0,mPaint);

        mPaint.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN));
        // The dot is centered at (16dp, 6dp) with a 3dp radius, inside the 24dp bounds.
        canvas.drawCircle(dip2px(context,16),dip2px(context,6),dip2px(context,3),mPaint);
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public Bitmap getRes(String NameResource) {
        ApplicationInfo appInfo2 = context.getApplicationInfo();
        int resID2 = context.getResources().getIdentifier(NameResource, "drawable", appInfo2.packageName);
        return BitmapFactory.decodeResource(context.getResources(), resID2);
    }
}
