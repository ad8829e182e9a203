package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars inside a HistogramView: one horizontal bar per value, its length the value's share of
 * total, with the label above it and the amount at its end. A tap on a bar reports its index.
 */
public class RangeBarView extends View {
	public interface OnRangeBarItemClickListener {
		void onItemClick(int position);
	}

	public final List<Double> values = new ArrayList<Double>();
	public List<String> labels = new ArrayList<String>();
	public Double total = 0d;
	public int barCount;
	public int barHeight;
	/** 0..1, the share of each bar's length drawn. */
	public float progress;
	public final ArrayList<RectF> bars = new ArrayList<RectF>();
	public int leftDrawPadding;
	public int topDrawPadding;
	public int bottomDrawPadding;
	public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public OnRangeBarItemClickListener listener;

	public RangeBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		barPaint.setColor(Color.argb(255, 29, 148, 255));
		textPaint.setColor(0xff888888);
		textPaint.setTextSize(12 * density);
	}

	public void setLeftDrawPadding(int padding) {
		leftDrawPadding = padding;
	}

	public void setTopDrawPadding(int padding) {
		topDrawPadding = padding;
	}

	public void setBottomDrawPadding(int padding) {
		bottomDrawPadding = padding;
	}

	public void setOnRangeBarItemClickListener(OnRangeBarItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Lays out one full-length slot per bar; each row holds the label line and the bar below it.
	 * The rows share the height below topDrawPadding, the bar thinning from barHeight where they
	 * would not all fit.
	 */
	public void measureBars() {
		bars.clear();
		int width = getWidth();
		if (width <= 0 || barCount <= 0) {
			return;
		}
		float rowHeight = Math.min(barHeight + textPaint.getTextSize() * 2, (getHeight() - topDrawPadding) / (float) barCount);
		for (int i = 0; i < barCount; i++) {
			float top = topDrawPadding + i * rowHeight + textPaint.getTextSize() * 1.5f;
			bars.add(new RectF(0, top, width, top + rowHeight - textPaint.getTextSize() * 2));
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		measureBars();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bars.size() != barCount) {
			measureBars();
		}
		for (int i = 0; i < bars.size() && i < values.size(); i++) {
			RectF slot = bars.get(i);
			double value = values.get(i);
			if (i < labels.size()) {
				canvas.drawText(labels.get(i), slot.left, slot.top - textPaint.getTextSize() * 0.4f, textPaint);
			}
			String amount = MyApplication.symbol + ColorUtil.formatMoney("" + value);
			float room = slot.width() - textPaint.measureText(amount) - textPaint.getTextSize() / 2;
			float length = total != null && total > 0 ? (float) (value / total) * room * progress : 0;
			canvas.drawRect(slot.left, slot.top, slot.left + length, slot.bottom, barPaint);
			canvas.drawText(amount, slot.left + length + textPaint.getTextSize() / 4,
					slot.centerY() + textPaint.getTextSize() / 3, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return listener != null;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			float half = textPaint.getTextSize();
			for (int i = 0; i < bars.size(); i++) {
				RectF slot = bars.get(i);
				if (event.getY() >= slot.top - half * 1.5f && event.getY() <= slot.bottom + half / 2) {
					listener.onItemClick(i);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
