/*
 * Draws a 48dp round badge that holds the upper-cased first character of a string. The circle is
 * filled with a color taken by index from the application's COLOR_RGB_CALEN table, and the letter
 * is drawn in white at its center. All sizes are given in dp and converted with dip2px at draw
 * time, so the badge scales with screen density. Alpha set through setAlpha stays on the shared
 * Paint and is blended into both the circle and the letter on each draw.
 */
package com.obrevio.melleria.view;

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

public class MyIconDrawable extends Drawable {
	private Context context;
	private Paint mPaint;
	private String string;
	private Rect mBounds;
	private int showcolor;
	private Typeface typeface;
	
	public MyIconDrawable(Context context,String string,int showcolor) {
		this.context=context;
		// A null or empty input becomes an empty string, so draw still runs and only the circle
		// appears.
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
		// showcolor must be a valid index into COLOR_RGB_CALEN, or this line throws.
		int color = MyApplication.COLOR_RGB_CALEN[showcolor];
		int alpha = mPaint.getAlpha();
		mPaint.setColor(color);
		// Combines the table color's own alpha with the caller's alpha, e.g. 255 * 128 / 255 =
		// 128; alpha is read before setColor because setColor replaces it.
		mPaint.setAlpha(Color.alpha(color) * alpha / 255);
		canvas.drawCircle(dip2px(context, 24), dip2px(context,24), dip2px(context, 23), mPaint);
		mPaint.setColor(Color.WHITE);
		// Restores the caller's alpha, which setColor(WHITE) reset to 255, so the letter fades
		// with the circle and the next draw reads the same base alpha.
		mPaint.setAlpha(alpha);
		mPaint.setTextSize(dip2px(context, 14));
		// Glyph bounds center the letter: x is the center minus half its width, and the baseline
		// is the center plus half its height.
		mPaint.getTextBounds(string, 0, string.length(), mBounds);
		float textWidth = mBounds.width();
		float textheight=mBounds.height();;
		mPaint.setTypeface(typeface);
		canvas.drawText(string, dip2px(context, 24) - textWidth/2, dip2px(context,24)+textheight/2, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return dip2px(context, 48);
	}

	@Override
	public int getIntrinsicHeight() {
		return dip2px(context, 48);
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
		// Rounds to the nearest pixel, e.g. 23dp at density 1.5 gives 34.5 + 0.5 = 35.
		return (int) (dpValue * scale + 0.5f);
	}



	
}
