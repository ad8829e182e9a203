/*
 * A TextView that draws a thin rectangle outline in one color, a narrow filled strip along its
 * left edge in a second color, or both. It reports taps and long presses, with their coordinates,
 * to a ViewListener. setColor stores the colors and flags and then invalidates, so onDraw repaints
 * with them. setbackcolor chooses an opaque, translucent or fully transparent background from the
 * second color, depending on a checked flag and on setisnoback. Each constructor builds a
 * GestureDetector, and onTouchEvent passes it every event.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewBorder extends TextView {
	//相对比较简单的自定义view框架，可以自己定义需要的属性之类的，来进行需要的基础绘图
    private int mColor;
    private Paint mPaint = new Paint();
    private boolean mFlag;
    private boolean needstrike;
    private int backcolor;
    private int scolor;
    public ViewListener viewListener;
    private Context mContext;
    private GestureDetector mGestureDetector;
    private OnGestureListener mGestureListener;
    private boolean isnoback;
    /**
     * The detector is built with a null handler and ignoreMultitouch set to true; the listener
     * comes from getGestureListener, which is called during construction.
     */
    private void initgesturelistener(){
        mGestureListener = getGestureListener();
        mGestureDetector = new GestureDetector(getContext(),
                mGestureListener, null, true);
    }
    public TextViewBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initgesturelistener();
    }
    public TextViewBorder(Context context) {
        super(context);
        mContext = context;
        initgesturelistener();
    }

    public TextViewBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initgesturelistener();
    }
    
    public void setisnoback(boolean isnoback){
    	this.isnoback=isnoback;
    }
    
    /**
     * Reads scolor, so setColor must run first. Checked gives scolor fully opaque. Unchecked gives
     * transparent when isnoback is set, and otherwise scolor at alpha 160; e.g. 0xFF3366CC becomes
     * 0xA03366CC.
     */
    public void setbackcolor(boolean ischecked){
    	if (ischecked) {
    		  setBackgroundColor(scolor);
		}else{
			  if (isnoback) {
				  setBackgroundColor(Color.argb(0, 0, 0, 0));
				}else{
					int p=scolor;
					int red=(p&0xff0000)>>16;
					int green=(p&0x00ff00)>>8;
					int blue=(p&0x0000ff);  
					int  color=Color.argb(160, red, green, blue); // 透明背景色
					  setBackgroundColor(color);
				}
			
		}
    }

    /**
     * context is used only when mContext is still null; each constructor has already set it.
     */
    public void setColor(Context context,int color, boolean flag,int scolor,boolean needstrike) {
    	if (mContext==null) {
    		mContext=context;
		}
        mColor = color;
        mFlag = flag;
        this.scolor=scolor;
        this.needstrike=needstrike;
 //设置属性为最后调用，然后需要重画，使用下面的invalidate方法，然后就会进入onDraw方法进行画面的重绘。
        invalidate();
    }

    public static float dip2px(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Returns an unrounded float with 0.5 added, e.g. 1dp at density 2 gives 2.5.
        return dipValue * metrics.density + 0.5f;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float strokeWidth = dip2px(mContext, 1);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        if (mFlag) {
            // The outline is a tenth of the converted 1dp value, e.g. 2.5 / 10 = 0.25px.
            mPaint.setStrokeWidth(strokeWidth / 10);
            mPaint.setStyle(Paint.Style.STROKE);
            // The rectangle is inset by 1px on each side so the stroke is not clipped at the
            // view's edges.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mPaint);
        }else
        	mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        if (needstrike) {
        	   mPaint.setColor(scolor);
               mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
               // The strip runs from x = 1 to strokeWidth / 2 + dip2px(2); at density 2 that is
               // 1.25 + 4.5, so its right edge is at 5.75px.
               canvas.drawRect(1, 1, strokeWidth/2+(dip2px(mContext, 2)), getHeight() - 1, mPaint);
		}
    }


    public void setviewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public interface ViewListener {
        void onclick(float x, float y);

        void onlongclick(float x, float y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so the detector sees the whole gesture, including
        // the up event it needs to confirm a tap. The stock TextView touch handling does not run.
        return true;
    }

    protected OnGestureListener getGestureListener() {
        return new GestureListener();
    }

    public class GestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (viewListener != null) {
                viewListener.onclick(e.getX(), e.getY());
            }
            return false;

        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (viewListener != null) {
                // The coordinates are relative to this view.
                viewListener.onlongclick(e.getX(), e.getY());
            }
        }

    }

}
