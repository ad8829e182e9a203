/*
 * Draws a ring chart of weighted LabelStyle items, clockwise from twelve o'clock, with a centre
 * disc and centre text, and reports which slice a tap lands on. Each weight is a share of the full
 * circle, so a weight of 0.25 gives 90 degrees. setData stores new items only when they differ
 * from the current ones, then starts SweepAnimation. Its frames rebuild sweepAngles from the
 * weights and the animation progress and redraw, and onDraw paints those angles. The view is
 * always a square of twice radius, and bounds must stay in step with radius, as both the
 * constructor and setOuterRadius do.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.LabelStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PieChartView extends View {
	 /**
	  * Oval for drawArc: the square from (0, 0) to (2·radius, 2·radius), so the chart sits in the
	  * top-left of the view.
	  */
	 public final RectF bounds = new RectF();

	  public List<LabelStyle> items;

	    public float radius;
	    public Paint textPaint, fillPaint, strokePaint,centerPaint;
	    public String centerText;
	    public DisplayMetrics displayMetrics;

	    // Anime
	    public float[] sweepAngles; // 数据各项的角度
	    
	    /**
	     * Run with a 10 ms duration, so slices reach full size almost at once.
	     */
	    public SweepAnimation animation; // 数据显示动画

	    public OnSpecialTypeClickListener listener;
	    public int textColor;

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	      if (MyApplication.backtheme) {
				textColor = context.getResources().getColor(R.color.blackthemetextcolor);
			} else {
				textColor = context.getResources().getColor(R.color.trip_text_black1);
			}
	        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
		 	 displayMetrics = new DisplayMetrics();
		        WindowManager wm = (WindowManager)
		        context.getSystemService(Context.WINDOW_SERVICE);
		        wm.getDefaultDisplay().getMetrics(displayMetrics);
		        // Three extra pixels are added to the dimension; setOuterRadius adds the same.
		        radius = context.getResources().getDimension(R.dimen.piechartmRadius)+3;
		        // 边线
		        strokePaint = new Paint();
		        strokePaint.setAntiAlias(true);
		        strokePaint.setStyle(Paint.Style.STROKE);
		        strokePaint.setStrokeWidth(3);
		        strokePaint.setColor(0xFFFFFFFF);
		        // 扇形
		        fillPaint = new Paint();
		        fillPaint.setAntiAlias(true);
		        fillPaint.setStyle(Paint.Style.FILL);
		        // 中心文字
		        textPaint = new Paint();
		        textPaint.setAntiAlias(true);
		        textPaint.setStyle(Paint.Style.FILL);
		        textPaint.setColor(textColor);
		        textPaint.setTypeface(type);
		        // 16 dp rounded to whole pixels; density 2 gives 32.5, which becomes 32 px.
		        textPaint.setTextSize((int) (16 * displayMetrics.density + 0.5f));
		        
		        animation = new SweepAnimation();
		        animation.setDuration(10); // 设置动画毫秒

		        centerPaint=new Paint();
		        if(MyApplication.backtheme){
		        	centerPaint.setColor(context.getResources().getColor(R.color.blackthemecard));
		        }else {
		        	centerPaint.setColor(0xFFFFFFFF);
				}

		        centerPaint.setStyle(Paint.Style.FILL);
		        centerPaint.setAntiAlias(true);
		        
		        // Bounds must match radius, because onDraw's arcs use bounds while the centre
		        // disc, the grey fallback and the touch test use radius.
		        bounds.left = 0f;
		        bounds.top = 0f;
		        bounds.right = radius * 2f;
		        bounds.bottom = radius * 2f;


	}
	// 中心文字，标签及权重值
		 public final void setData(String centerText, ArrayList<LabelStyle> items) {
		        boolean isDataChange = false;
		        try {
					// A change is a missing old list, a different size, or a new item with no old
					// item of equal subtitle and weight; order is ignored. With old [A, B] and new
					// [A, A], every new item finds a match, so nothing changes.
					if (this.items == null
		        		|| this.items.size() != items.size()) {
		        	isDataChange = true;
			        } else {
			        	for (LabelStyle item : items) {
			        		boolean flag = false;
			        		Iterator<LabelStyle> iterator = this.items.iterator();
			        		while (iterator.hasNext()) {
			        			LabelStyle i = iterator.next();
			        			if (item.subtitle.equals(i.subtitle) && item.weight == i.weight) {
			        				flag = true;
			        			}
			        		}
			        		if (!flag) {
			        			isDataChange = true;
			        		}
			        	}
			        }
				} catch (Exception e) {
					// An exception during the comparison, such as a null subtitle, is printed, and
					// the result found so far is used.
					e.printStackTrace();
				}
		        if (isDataChange) {
		            this.items = items;
		            // centerText is only taken together with new items; a new text with unchanged
		            // items is dropped.
		            this.centerText = centerText;
		            
		            // Allocated only when absent; each animation frame replaces the array anyway.
		            if (null == sweepAngles) {
		            	sweepAngles = new float[items.size()];
		            }
		            
		            startAnimation(animation);
		        }
		    }

	  @Override
	    public final void onDraw(Canvas canvas) {
	        super.onDraw(canvas);

	        // 画扇形
	        if (items != null && !items.isEmpty()) {
	        	if(sweepAngles==null){
	        		 sweepAngles = new float[items.size()];
	        	}
	 
	            // drawArc counts angles clockwise from three o'clock, so −90 starts the first
	            // slice at twelve o'clock.
	            float start = -90;
	                for (int i = 0; i < items.size(); i++) {
	                	fillPaint.setColor(items.get(i).color);
	 
	                    final float sweep = items.get(i).weight * 360f;
	                    // The arc uses the animated angle, but start advances by the full share,
	                    // so each slice grows from its final start. With weights 0.25 and 0.75,
	                    // the second slice always starts at 0 degrees while the first is still
	                    // growing.
	                    canvas.drawArc(bounds, start, sweepAngles[i], true, fillPaint);
	                    
	                    start += sweep;
	                }
	        } else {
	        	// With no items the chart is a plain grey disc.
	        	fillPaint.setColor(Color.parseColor("#dadada"));
	            canvas.drawCircle(radius, radius, radius, fillPaint);
	        }	
	        // Covering the middle with a disc of 0.56·radius turns the pie into a ring; radius 100
	        // leaves a ring 44 px wide.
	        canvas.drawCircle(radius, radius, (float)(radius*0.56), centerPaint);
	        
	        
	        // 画中心文字
	        if(centerText!=null){
	        	 float strokeWidth = textPaint.measureText(centerText);
	             // Horizontally centred on the view width, which equals 2·radius after onMeasure.
	             float x = getWidth() / 2 - strokeWidth / 2;
	             Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
	             // ascent is negative, so this centres the text's ascent-to-descent box on the
	             // mid-height; ascent −30 and descent 8 give a baseline 11 px below centre.
	             float baseline = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
	                    + getHeight() / 2;
	           
	             canvas.drawText(centerText, x, baseline, textPaint);
	        }
	        
	        
	    }

	    @Override
	    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        // The parent's measure specs are ignored; the size is always a 2·radius square.
	        setMeasuredDimension((int) (radius * 2), (int) (radius * 2));
	    }

	    @Override
	    public final boolean onTouchEvent(MotionEvent event) {
	        switch (event.getAction()) {
	            // Down, move and cancel are consumed so that the view receives the later
	            // ACTION_UP.
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_CANCEL:
	            case MotionEvent.ACTION_MOVE:
	                return true;
	            case MotionEvent.ACTION_UP:
	                if (items == null || items.isEmpty()) {
	                    return true;
	                }

	                final float x = event.getX();
	                final float y = event.getY();

	                double distance = Math.pow(x - radius, 2) + Math.pow(y - radius, 2);
	                // Taps on or outside the outer edge, or within 0.6·radius of the centre, hit
	                // no slice; with radius 100 only distances between 60 and 100 count.
	                if (distance >= Math.pow(radius, 2) || distance <= Math.pow(radius * 0.6, 2)) {
	                    return true;
	                }

	                double degree = 0;
	                int area = 0; // 判断触摸点所在区域

	                // Quadrants with y growing downwards: 1 top-right, 2 bottom-right, 3
	                // bottom-left, 4 top-left.
	                if (event.getX() > radius && event.getY() > radius) {
	                	area = 2;
	                } else if (event.getX() > radius) {
	                	area = 1;
	                } else if (event.getY() > radius) {
	                	area = 3;
	                } else {
	                	area = 4;
	                }

	                // Each case turns atan2 into degrees clockwise from twelve o'clock, adding 0,
	                // 90, 180 or 270 by quadrant, which matches the −90 start in onDraw. With
	                // radius 100, a tap at (170, 30) lies in quadrant 1 and gives atan2(70, 70),
	                // about 45 degrees.
	                switch (area) {
	                case 1:
	                	degree = Math.atan2(x - radius, radius - y) * 180 / 3.1415f;
	                	break;
	                case 2:
	                	degree = Math.atan2(y - radius, x - radius) * 180 / 3.1415f + 90;
	                	break;
	                case 3:
	                	degree = Math.atan2(radius - x, y - radius) * 180 / 3.1415f + 180;
	                	break;
	                case 4:
	                	degree = Math.atan2(radius - y, radius - x) * 180 / 3.1415f + 270;
	                	break;
	                default:
	                	break;
	                }

	                // 查找触摸点所在的扇形
	                float area_one = 0;
	                float area_two;
	                // Walks the cumulative shares, and the first item whose end angle exceeds
	                // degree is hit; with weights 0.25 and 0.75, 45 degrees falls in the first (0
	                // to 90). A degree of exactly 0 matches no item.
	                for (final LabelStyle item : items) {
	                	area_two = (item.weight * 360f) + area_one;
	                	if (degree != 0 && degree < area_two) {
	                		if (null != listener) {
	                			// The item's title is passed as the id and its subtitle as the
	                			// label.
	                			listener.onSpecialTypeClick(item.title, item.subtitle);
	                		}
	                		break;
	                	}
	                	area_one = (item.weight * 360f) + area_one;
	                }
	                return true;
	            default:
	                return false;
	        }
	    }

	    public interface OnSpecialTypeClickListener {
	        void onSpecialTypeClick(String id, String label);
	    }

	    public void setOnSpecialTypeClickListener(final OnSpecialTypeClickListener listener) {
	        this.listener = listener;
	    }

	    public void setOuterRadius(float outRadius) {
	        // outRadius is in dp; 50 dp at density 2 gives 100.5, which becomes 100, plus 3 gives
	        // 103 px, and bounds become 206 px wide.
	        radius = (int) (outRadius * displayMetrics.density + 0.5f)+3;
	        bounds.left = 0f;
	        bounds.top = 0f;
	        bounds.right = radius * 2f;
	        bounds.bottom = radius * 2f;
	    }
	    
	    public final class SweepAnimation extends Animation {
	    	
			@Override
			public final void applyTransformation(float interpolatedTime, Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				
				// A fresh array sized to the current items is built each frame, so its length
				// matches items during the animation.
				sweepAngles = new float[items.size()];
				
				if (interpolatedTime < 1.0f) {
					for (int i = 0; i < items.size(); i++) {
						// The ×100 and ÷100 cancel, leaving weight × progress × 360; weight 0.5 at
						// progress 0.4 gives 72 degrees.
						sweepAngles[i] = (items.get(i).weight * 100f * interpolatedTime) / 100f * 360f; // 当前图形动画中的角度
					}
	            } else {
	            	for (int i = 0; i < items.size(); i++) {
						// At the end, the exact full angles are set, free of interpolation.
						sweepAngles[i] = items.get(i).weight * 360f;
					}
	            }
				
				// Redraws with this frame's angles.
				invalidate();
			}
	    }
}
