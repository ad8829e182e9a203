/*
 * A square view that draws a band rotated 45 degrees clockwise about its centre, with the text
 * centred on the band, like a corner ribbon. The constructor reads the text, colours and size from
 * the MarkerView style attributes into two paints. onMeasure forces a square, so the pivot
 * (width/2, width/2) is the centre. onDraw sizes the band from the text's font metrics.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obrevio.melleria.R;

public class MarkerView extends View {
	public int bgColor;
	public String mText = "";
	public final Paint textPaint;
	public final Paint bgPaint;
	public final float strokeMultiplier=2.0f;
	
	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		TypedArray ta = context.obtainStyledAttributes(attrs,  R.styleable.MarkerView);
		mText = ta.getString(2);
		int txtColor = ta.getColor(
				1, Color.WHITE);
		// The default is 10 sp in pixels, rounded: a scaledDensity of 3 gives 30.5, so 30 px.
		float txtSize = ta.getDimension(3,
				(int) (context.getResources().getDisplayMetrics().scaledDensity * 10.0F + 0.5F));
		bgColor = ta.getColor(0,
				Color.RED);
		ta.recycle();
		
		bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(bgColor);
		
		textPaint= new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(txtColor);
		textPaint.setTextSize(txtSize);
		
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//顺时针旋转45'
		canvas.rotate(45, getWidth() / 2, getWidth() / 2);
		if (!TextUtils.isEmpty(mText)) {

			Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
			// Distance from the baseline down to the text's vertical middle, in integer metrics:
			// top -30 and bottom 8 give 38 / 2 - 8 = 11, so adding it to the band's centre line
			// centres the text on the band.
			final float textOffset = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
			// 横线的宽度
			final float strokeWidth = textOffset * 2 * strokeMultiplier;
			bgPaint.setStrokeWidth(strokeWidth);
			final float Line_Y_Position = (getWidth() - strokeWidth) / 2;
			
			
		    double bigAngle = Math.sqrt(2*getWidth()*getWidth()); //利用勾股定理求对角线长度
			float add = (float)((bigAngle-getWidth())/2); //横线多出来的X坐标
			
			// The line extends past both sides by half the excess of the diagonal over the side:
			// width 100 gives a diagonal of about 141.42 and add ≈ 20.71, so after rotation the
			// band spans the whole square.
			canvas.drawLine(-add, Line_Y_Position, getWidth() + add, Line_Y_Position, bgPaint); // 画横横条
			
			float textWidth = textPaint.measureText(mText, 0, mText.length());
			float textX = (getWidth() - textWidth) / 2;
			canvas.drawText(mText, textX, Line_Y_Position + textOffset, textPaint); // 画文字

		}
	}
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The side is the smaller of the two spec sizes whatever the spec modes: 300 by 200 gives
        // 200 by 200.
        int result = widthSize < heightSize ? widthSize : heightSize;
        setMeasuredDimension(result, result);
		
	}

	/**
	 * Neither setter calls invalidate, so a new text or colour appears only when the view is next
	 * drawn.
	 */
	public void setmText(String text) {
		mText = text;
	}

	public void setmTextBgColor(int color) {
		this.bgColor = color;
		bgPaint.setColor(bgColor);
	}


}
