/*
 * Draws a 24dp round badge with a white upper-cased first letter on a circle whose color comes by
 * index from COLOR_RGB_CALEN. The letter is centered horizontally with Paint.Align.CENTER. It is
 * centered vertically from font metrics rather than from measured glyph bounds, so the baseline
 * does not depend on the shape of the letter. Sizes are converted from dp with dip2px on every
 * draw.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.obrevio.melleria.activity.MyApplication;

public class MywidgetIconDrawable extends Drawable {
   private Context context;
   private Paint mPaint;
   private String string;
   private Rect mBounds;
   private int showcolor;
   private Typeface typeface;
   private FontMetrics fm=null;
   
   public MywidgetIconDrawable(Context context,String string,int showcolor) {
      this.context=context;
      // An empty or null input leaves only the colored circle to draw.
      if (string==null || string.isEmpty()) {
         this.string="";
      }else{
            this.string=string.substring(0, 1).toUpperCase();
         }
      
      mPaint=new Paint();
      mPaint.setAntiAlias(true);
      mBounds=new Rect();
      this.showcolor=showcolor;
   }
   
   

   @Override
   public void draw(Canvas canvas) {
      int color = MyApplication.COLOR_RGB_CALEN[showcolor];
      mPaint.setColor(color);
      // A 12dp radius centered at (12dp, 12dp) exactly fills the 24dp intrinsic box.
      canvas.drawCircle(dip2px(context, 12), dip2px(context,12), dip2px(context, 12), mPaint);
      mPaint.setColor(Color.WHITE);
      mPaint.setTextSize(dip2px(context, 11));
      fm = mPaint.getFontMetrics();
      Float textWidth = mPaint.measureText(string);//文字的长度
   // Baseline for vertical centering in the 24dp box: (box - (bottom - top)) / 2 - top, where top
   // is negative. For example, with box 48, top -20 and bottom 5 this gives (48 - 25) / 2 + 20 =
   // 31.5.
   float textHeight=((dip2px(context, 24) - fm.bottom + fm.top) / 2)-fm.top;
      mPaint.setTypeface(typeface);
      // With CENTER alignment the x passed to drawText is the middle of the text, so half the box
      // width (integer division) centers it.
      mPaint.setTextAlign(Paint.Align.CENTER); 
      canvas.drawText(string, dip2px(context, 24)/2 , textHeight, mPaint);
   }

   @Override
   public int getIntrinsicWidth() {
      return dip2px(context, 24);
   }

   @Override
   public int getIntrinsicHeight() {
      return dip2px(context, 24);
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
   
   public static int dip2px(Context context, float dpValue) {
      final float scale = context.getResources().getDisplayMetrics().density;
      return (int) (dpValue * scale + 0.5f);
   }

}
