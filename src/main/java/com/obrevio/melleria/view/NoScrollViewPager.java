/*
 * ViewPager whose swipe paging can be switched off: while scrollEnabled is false both touch hooks
 * return false without handling the gesture, yet setCurrentItem still changes pages from code.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁用滑动的 ViewPager
 */

public class NoScrollViewPager extends ViewPager{
	 public boolean scrollEnabled;
	
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts true, so swiping works until setNoScroll(false) is called.
		scrollEnabled = true;
	}
	
	@Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override 
	public void setCurrentItem(int item) { 
		super.setCurrentItem(item); 
	} 

    @Override 
    public final void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    
    @Override
    public final void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Despite the method name, true allows swiping and false blocks it.
     */
    public void setNoScroll(boolean enable) {

        scrollEnabled = enable;
    }
}
