/*
 * Draws the drawable resource named "title_today", looked up by name, as a backdrop at the origin,
 * then writes the given string over it in white 11dp text. The text is centered horizontally at x
 * = 12dp and vertically within a 27dp band using font metrics. The intrinsic size is 24dp square,
 * but the bitmap is drawn at its decoded size and is not scaled to the bounds.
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
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TodayDrawable extends Drawable {
	private Context context;
	private Paint mPaint;
	private String string;
	private Rect mBounds;
	private Typeface typeface;
	
	public TodayDrawable(Context context,String string) {
		this.context=context;
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
        // The text is kept whole rather than cut to one letter; draw calls string.length(), so it
        // must not be null.
        this.string =string;
        mBounds=new Rect();
	}

	@Override
	public void draw(Canvas canvas) {
		// The resource is looked up and decoded again on every draw.
		Bitmap bitmap = getRes("title_today");  
		canvas.drawBitmap(bitmap, 0, 0, mPaint);
		
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(dip2px(context, 11));
		mPaint.getTextBounds(string, 0, string.length(), mBounds);
		FontMetrics fm=mPaint.getFontMetrics();
		Float textWidth = mPaint.measureText(string);
		// Baseline that centers the text in a 27dp band: (band - (bottom - top)) / 2 - top, where
		// top is negative.
		float textHeight=((dip2px(context, 27) - fm.bottom + fm.top) / 2)-fm.top;
		mPaint.setTypeface(typeface);
		mPaint.setTextAlign(Paint.Align.CENTER); 
		
		
		// Because CENTER alignment is set, x = 12dp is the middle of the text.
		canvas.drawText(string, dip2px(context, 12), textHeight, mPaint);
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
	
	
	public Bitmap getRes(String name) {  
        ApplicationInfo appInfo = context.getApplicationInfo();  
        // getIdentifier returns 0 when the app's package has no drawable with that name.
        int resID = context.getResources().getIdentifier(name, "drawable", appInfo.packageName);  
        return BitmapFactory.decodeResource(context.getResources(), resID);  
    }  


}
