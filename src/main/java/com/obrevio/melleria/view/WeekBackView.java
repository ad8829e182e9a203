/*
 * Paints hour rows: for each hour from 1 to numlow - 1 it draws a gray label in the left column
 * and a horizontal line from firstwidth to width. The label format follows
 * MyApplication.systemhour, where 2 gives "H:00" and any other value gives a 12-hour "H AM/PM"
 * label. The line color switches with MyApplication.backtheme. Row height, column widths and text
 * size are pixel values supplied by the caller.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class WeekBackView extends TextView {
	float height;
	int calendarheight;
	int calendarwidth;
	int firstwidth;
	float strokewidth;
	int width;
	private int numlow;
	private int textsize;
	private int linecolor;
	private int textmarleft;
	private float mOffSet;
	public WeekBackView(Context context,
			int height,int firstwidth,float strokewidth,int width,int numlow,int textsize,int textmarleft) {
		super(context);
		SharedPreferences preferences = context.getSharedPreferences("first",
                context.MODE_PRIVATE);
		calendarheight=preferences.getInt("calendarheight", 0);
		calendarwidth=preferences.getInt("calendarwidth", 0);
		this.height=height;
		this.firstwidth=firstwidth;
		// Line width and the label offsets below use this fixed 1px value.
		this.strokewidth=1;
		this.width=width;
		this.numlow=numlow;
		this.textsize=textsize;	
		this.textmarleft=textmarleft;
		if (MyApplication.backtheme) {
			linecolor=context.getResources().getColor(R.color.blackline_color);
		}else{
			linecolor=context.getResources().getColor(R.color.line_color);
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Starts at 1, so no label or line is drawn at the top edge; row i sits at i * height.
		for (int i = 1; i < numlow; i++) {
			Paint mPaint=new Paint();
			String st;
			int left=textmarleft;
			if (MyApplication.systemhour==2) {
				st=String.valueOf(i)+":00";	
				if (i<10) {
					// Pads one-digit hours, e.g. textsize 24 shifts the label by 12 + 2 = 14px.
					left=(int) (left+(textsize/2)+strokewidth*2);
				}
			} else {
				// For example, i = 15 gives "3 PM", and i = 24 gives "12 PM".
				if (i >= 13) {
					st = String.valueOf(i - 12) + " PM";
				} else if (i == 12) {
					st = "12" + " PM";
				} else {
					st = String.valueOf(i) + " AM";
				}
				// single-digit labels are shifted right
				if ((10 <=i && i<=12)||(22 <=i && i<=24)) {
					
				}else{
					left=(int) (left+(textsize/2)+strokewidth*2);
				}
			}
			mPaint.setStrokeWidth(0);
			mPaint.setTextSize(textsize);
			mPaint.setColor(Color.parseColor("#A5A5A5"));
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true); 
			// The baseline sits half a text size below the row line, minus 3px, so the label lies
			// roughly across the line.
			canvas.drawText(st, left,(i*height)+(textsize/2)-3*strokewidth , mPaint);
			
			mPaint.setStrokeWidth(strokewidth);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(linecolor);
			// The line is drawn 1px below the row boundary.
			canvas.drawLine(firstwidth, 1+(i*height), width, 1+(i*height), mPaint);
		}
	}

}
