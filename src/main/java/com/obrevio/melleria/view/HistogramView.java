/*
 * A frame layout that hosts a RangeBarView child, which fills it, and itself draws only an
 * optional title centred over that child. The constructor reads style attributes, builds three
 * paints, then creates the child, passes it the paddings and adds it. onMeasure caches the
 * measured size, which dispatchDraw later uses to centre the title. Item clicks are forwarded to
 * the child's listener.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obrevio.melleria.R;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends FrameLayout {
	public int barColor = Color.argb(255, 29, 148, 255);
	public int labelColor = Color.argb(255, 217, 217, 217);
	public int labelTextSize = 42;
	public int textSize = 20;
	public int viewWidth;
	public int viewHeight;
	public List<Double> values = new ArrayList<Double>();
	public String label;
	public Paint barPaint;
	public Paint textPaint;
	public Paint labelPaint;
	public int textColor;
	public RangeBarView rangeBar;
	public int leftPadding;
	public int topPadding;
	public int bottomPadding;
	
	public HistogramView(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index from the HistogramView styleable, with the field values or
		// literal pixel numbers as defaults when the layout omits them; the TypedArray is recycled
		// once every value has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HistogramView);
		barColor = a.getColor(1, barColor);
		labelColor = a.getColor(13, 0xff888888);
		labelTextSize = (int) a.getDimension(14, labelTextSize);
		textSize = (int) a.getDimension(9, textSize);
		textColor = a.getColor(8, 0xff888888);
		leftPadding = (int) a.getDimension(10, 30);
		bottomPadding = (int) a.getDimension(2, 30);
		topPadding = (int) a.getDimension(15, 40);
		label = a.getString(12);
		a.recycle();
		// 画柱形图
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(barColor);
		// The cast binds to density alone, so the stroke is the density truncated to whole pixels:
		// a density of 2.75 gives a 2 px stroke.
		barPaint.setStrokeWidth((int)context.getResources().getDisplayMetrics().density * 1);
		// 画坐标文字
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		// 画标签
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setColor(labelColor);
		labelPaint.setTextSize(labelTextSize);

		// 添加条形布局
		rangeBar = new RangeBarView(context, attrs);
		// The child is built from the same attribute set as this view, fills it and is inset
		// horizontally by leftPadding on both sides; it also receives the three paddings for its
		// own drawing offsets.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(leftPadding, 0, leftPadding, 0);
		rangeBar.setLayoutParams(layoutParams);
		rangeBar.setBottomDrawPadding(bottomPadding);
		rangeBar.setLeftDrawPadding(leftPadding);
		rangeBar.setTopDrawPadding(topPadding);

		addView(rangeBar);
	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(label!=null){
			// Drawn after super.dispatchDraw, so the title lies over the child; centring subtracts
			// half the measured text width from half the viewWidth cached by the last onMeasure.
			canvas.drawText(label, viewWidth/2-labelPaint.measureText(label)/2, topPadding-labelTextSize, labelPaint);
		}
		canvas.translate(leftPadding, viewHeight - bottomPadding);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Cached because dispatchDraw reads these fields rather than querying the size again.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	/**
	 * The child exists from construction, so the listener can be set at any time after the view is
	 * created.
	 */
	public void setOnItemClick(RangeBarView.OnRangeBarItemClickListener onItemClick) {
		rangeBar.setOnRangeBarItemClickListener(onItemClick);
	}

}
