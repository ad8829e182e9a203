/*
 * ViewPager that leaves a horizontal drag to a zoomable image while the image can still scroll
 * that way, and pages normally once it cannot; setImage supplies that image.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class MyViewPager extends ViewPager{
	
	public float oldX =0;
	public ImageViewTouch imageView;
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		//图片还能朝滑动方向滚动时不拦截，交给图片处理
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			try{
				Log.v("oldX", ""+oldX+"sdfadf"+ev.getX());
				// Direction is measured from the ACTION_DOWN position, not the previous move, so a
				// rightward drag asks canScroll(1) and a leftward one canScroll(-1).
				if(ev.getX()>=oldX){
					if(imageView.canScroll(1)){
						Log.v("oldX", "canscoller1");
						return false;
					}else{
						return super.onInterceptTouchEvent(ev);
					}

				}else{
					if(imageView.canScroll(-1)){
						Log.v("oldX", "canscoller-1");
						return false;
					}else{
						return super.onInterceptTouchEvent(ev);
					}

				}
			}catch(Exception e){
				// Without an image from setImage the call throws, and the pager then does not
				// intercept moves.
				return false;
			}
			
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setImage(ImageViewTouch imageView){
		this.imageView = imageView;
	}

}
